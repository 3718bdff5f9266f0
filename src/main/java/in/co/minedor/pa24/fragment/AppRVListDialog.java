/*
 * Dialog that shows a RecyclerView of SimpleListItem entries taken from its arguments. The title
 * comes from "DIALOG_TITLE", or is "List Items" when that is empty. Taps go to the listener passed
 * in through setItemClickListener.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

public class AppRVListDialog extends AbstractDialogFragment implements View.OnClickListener {

	private SimpleListItemRVAdapter itemListRVAdapter;
	private ArrayList<SimpleListItem> itemList;
	private int clickedFor;

	private int itemLayoutRes;

	
	private SimpleListItemRVAdapter.OnItemClickListener mItemClickListener;
	
	public AppRVListDialog() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.f_recycler_view_list, container, false);
		
		clickedFor = getArguments().getInt("CLICKED_FOR");
		
		String title = getArguments().getString("DIALOG_TITLE");
		itemLayoutRes = getArguments().getInt("LIST_ITEM_LAYOUT");
		
		if(AppValidate.isEmpty(title))
			getDialog().setTitle("List Items");
		else
			getDialog().setTitle(title);
		
		initializeList(view);
		
		return view;
	}

	private void initializeList(View view){
		
		// Items are read from the "DISPLAY_LIST_ITEMS" argument each time the view is created.
		itemList = getArguments().getParcelableArrayList("DISPLAY_LIST_ITEMS");
		
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(llm);
		
		// The item layout and the "LETTER_ICON" flag from the arguments decide how the adapter
		// draws each row.
		itemListRVAdapter = new SimpleListItemRVAdapter(itemList, itemLayoutRes,
				getArguments().getBoolean("LETTER_ICON"));
		recyclerView.setAdapter(itemListRVAdapter);
		// The listener is handed to the adapter only here, so setItemClickListener must be called
		// before the view is created for taps to be delivered.
		itemListRVAdapter.setOnItemClickListener(mItemClickListener);
	}
	

	// ----------- DIALOG FRAGMENT LISTENER METHODS START ----------//
	
	public void setItemClickListener(SimpleListItemRVAdapter.OnItemClickListener itemClickListener) {
		// Affects only adapters created after this call.
		this.mItemClickListener = itemClickListener;
	}
	
	// ----------- DIALOG FRAGMENT LISTENER METHODS END ----------//

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		switch (id) {
			
		default:
			break;
		}
		
		
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		
	}
	
	
}
