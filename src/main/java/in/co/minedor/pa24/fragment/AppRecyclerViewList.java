package in.co.minedor.pa24.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

/**
 * Screen that lists SimpleListItem entries in a RecyclerView, set up from its arguments:
 * DISPLAY_LIST_ITEMS, LIST_ITEM_LAYOUT, LETTER_ICON, IS_REFRESHEABLE, HAS_FIXED_SIZE and
 * IS_DUMMY_IMPLEMENTATION. It is the fragment form of AppRVListDialog.
 */
public class AppRecyclerViewList extends AbstractFragment {

	private String TAG = AppRecyclerViewList.class.getSimpleName();

	private SimpleListItemRVAdapter itemListRVAdapter;
	private ArrayList<SimpleListItem> itemList;

	private SimpleListItemRVAdapter.OnItemClickListener mItemClickListener;

	public AppRecyclerViewList() {}

	@Override
	protected int getViewResource() {
		return R.layout.f_recycler_view_list;
	}

	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
	protected boolean isRefresheable() {
		return getArguments().getBoolean("IS_REFRESHEABLE");
	}

	@Override
	protected void initializeUIValues(View view) {
		itemList = getArguments().getParcelableArrayList("DISPLAY_LIST_ITEMS");

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);
		recyclerView.setHasFixedSize(getArguments().getBoolean("HAS_FIXED_SIZE"));
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		itemListRVAdapter = new SimpleListItemRVAdapter(itemList, getArguments().getInt("LIST_ITEM_LAYOUT"),
				getArguments().getBoolean("LETTER_ICON"));
		recyclerView.setAdapter(itemListRVAdapter);
		itemListRVAdapter.setOnItemClickListener(mItemClickListener);

		// The shown items are sample data; the user is told so.
		if (getArguments().getBoolean("IS_DUMMY_IMPLEMENTATION")) {
			showDummyImplementationMessage();
		}
	}

	/**
	 * Must be called before the view is created. The listener is passed to the adapter only in
	 * initializeUIValues, so later calls do not reach the shown list.
	 */
	public void setItemClickListener(SimpleListItemRVAdapter.OnItemClickListener itemClickListener) {
		this.mItemClickListener = itemClickListener;
	}

	@Override
	protected void onViewClick(View view) {
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
	}
}
