/*
 * Lists the saved contacts with status "C" in a RecyclerView and returns the one tapped to the
 * listener, then closes. When CLICKED_FOR equals the add-in-group code, contacts that already
 * belong to the group named by the "CODE" argument are taken out first, so only non-members are
 * offered. onCreateView reads CLICKED_FOR before building the list, because the filtering depends
 * on it.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.impl.UserContactRVAdapter;

import java.util.ArrayList;

public class SelectUserContactDialog extends AbstractDialogFragment implements View.OnClickListener {
    private ArrayList<UserContactCO> userContactCOList;
    private UserContactRVAdapter userContactRVAdapter;
    private int clickedFor;
    private OnDialogFragmentListener mListener;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult code) {}

    private void initialFetchContactList() {
        userContactCOList = AppDbUtilities.getUserContactCOListByStatus("C");

        // when picking for a group, hide contacts that are already members
        if (IConstants.CLICKED_FOR_ADD_IN_GROUP_LIST == clickedFor) {
            String groupCode = getArguments().getString("CODE");
            GroupCO groupCO = GroupCO.getGroupCOByCode(groupCode);
            groupCO.getGroupContactCOList(true);
            ArrayList<UserContactCO> groupUserContactCOList = groupCO.getUserContactCOList();
            for (UserContactCO groupUserContactCO: groupUserContactCOList) {
                // Each remove takes out the first entry equal to a member, as judged by
                // UserContactCO's equals. Members not in the status "C" list are simply not found.
                userContactCOList.remove(groupUserContactCO);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_recycler_view_list_dialog, container, false);
        getDialog().setTitle(R.string.select_user_string);

        // clickedFor has to be set here, before initialFetchContactList, which reads it to decide
        // on the group filter.
        clickedFor = getArguments().getInt("CLICKED_FOR");
        initialFetchContactList();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        userContactRVAdapter = new UserContactRVAdapter(userContactCOList);
        recyclerView.setAdapter(userContactRVAdapter);
        userContactRVAdapter.setOnItemClickListener(new UserContactRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes the same filtered list that was handed to the adapter, so
                // it matches the row that was tapped.
                mListener.onDialogInteraction(userContactCOList.get(position));
                dismiss();
            }
        });

        // An empty list still opens the dialog, along with a message telling the user to add
        // contacts.
        if (AppValidate.isEmpty(userContactCOList)) {
            AppUtilities.showUserMessage(R.string.add_users_in_contact);
        }

        return view;
    }

    public void setOnDialogClickListener(OnDialogFragmentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            default:
                break;
        }
    }

    public interface OnDialogFragmentListener {
        public void onDialogInteraction(UserContactCO userContactCO);
    }
}
