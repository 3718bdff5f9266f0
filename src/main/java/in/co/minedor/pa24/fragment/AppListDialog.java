package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.impl.SimpleListItemArrayAdapter;

import java.util.ArrayList;

/**
 * Dialog that lists SimpleListItem entries, set up from its arguments (DISPLAY_LIST_ITEMS,
 * CLICKED_FOR, DIALOG_TITLE, LIST_EMPTY_TEXT). A tap is handed to the listener together with
 * CLICKED_FOR and this dialog; the dialog does not dismiss itself, and without a listener the
 * list is only shown.
 */
public class AppListDialog extends AbstractDialogFragment implements AdapterView.OnItemClickListener {

	private ArrayList<SimpleListItem> displayList;
	private int clickedFor;

	private OnListDialogFragmentListener mListener;

	public AppListDialog() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_list, container, false);

		clickedFor = getArguments().getInt("CLICKED_FOR");
		displayList = getArguments().getParcelableArrayList("DISPLAY_LIST_ITEMS");

		String title = getArguments().getString("DIALOG_TITLE");
		if(AppValidate.isEmpty(title))
			getDialog().setTitle("List Items");
		else
			getDialog().setTitle(title);

		AbsListView listView = (AbsListView) view.findViewById(android.R.id.list);
		listView.setAdapter(new SimpleListItemArrayAdapter(getActivity(), R.layout.c_listitem_list, displayList));
		listView.setOnItemClickListener(this);

		// The dialog still opens on an empty list; the caller's text tells the user why.
		if(AppValidate.isEmpty(displayList)) {
			AppUtilities.showUserMessage(getArguments().getString("LIST_EMPTY_TEXT"));
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null) {
			mListener.onListDialogInteraction(displayList.get(position), clickedFor, this);
		}
	}

	/**
	 * Optional; must be called before the dialog is shown.
	 */
	public void setOnDialogListClickListener(OnListDialogFragmentListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {

	}

	public interface OnListDialogFragmentListener {
		void onListDialogInteraction(SimpleListItem item, int clickedFor, AppListDialog dialog);
	}
}
