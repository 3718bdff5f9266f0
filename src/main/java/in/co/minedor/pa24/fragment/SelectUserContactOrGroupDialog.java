/*
 * Shows a dialog with two tabs, all contacts and groups, and hands the row the user taps to a
 * registered listener before closing. Each tab switch reads the matching list from the local
 * database. When that list is empty it starts a cloud fetch, whose result comes back through
 * onNetworkSuccessResponse. That callback saves every received record, swaps in the new list and
 * refreshes the adapter only if the same tab is still on screen. The tab, fetch and click code all
 * share the currentTab field and the two list fields.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.ContactGroupRVAdapter;
import in.co.minedor.pa24.impl.UserContactRVAdapter;

import java.util.ArrayList;

public class SelectUserContactOrGroupDialog extends AbstractDialogFragment implements View.OnClickListener {

    public static final String ALL_CONTACTS_TAB = "ALL_CONTACTS_TAB";
    public static final String GROUPS_TAB = "GROUPS_TAB";
    /**
     * Starting tab. onCreateView can override it from the CLICKED_FOR argument, and
     * refreshUIByTabSelection updates it on every switch.
     */
    private String currentTab = ALL_CONTACTS_TAB;
    /**
     * Must be set through setOnDialogClickListener before a row is tapped, because both item click
     * handlers call it without a null check.
     */
    private OnDialogFragmentListener mListener;
    private View allContactsTabIndicatorView;
    private View groupsTabIndicatorView;
    private RecyclerView recyclerView;
    /**
     * Replaced, not changed in place, on each database read and each network response. Item clicks
     * read this field at click time, so they index the latest list.
     */
    private ArrayList<UserContactCO> userContactCOList;
    private ArrayList<GroupCO> groupCOList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_select_user_group_dialog, container, false);
        getDialog().setTitle(R.string.select_user_or_group_string);

        // Any string is accepted here. A value other than the two tab constants leads
        // refreshUIByTabSelection to show neither indicator and set no adapter.
        if (getArguments() != null && getArguments().getString("CLICKED_FOR") != null) {
            currentTab = getArguments().getString("CLICKED_FOR");
        }

        view.findViewById(R.id.sugd_ll_all_contacts).setOnClickListener(this);
        view.findViewById(R.id.sugd_ll_groups).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.sugd_rv_list);
        // Tells RecyclerView that its own size does not depend on adapter contents, so adapter
        // refreshes need not re-measure the view itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        allContactsTabIndicatorView = view.findViewById(R.id.sugd_view_all_contacts_tab_indicator);
        groupsTabIndicatorView = view.findViewById(R.id.sugd_view_groups_tab_indicator);

        // Must run after both indicator views are looked up, because it changes their visibility.
        refreshUIByTabSelection(currentTab);

        // userContactCOList was just read from the database inside refreshUIByTabSelection. If it
        // is empty, a fetch has already been started, so this message appears before that result
        // is handled.
        if (currentTab.equals(ALL_CONTACTS_TAB) && AppValidate.isEmpty(userContactCOList)) {
            AppUtilities.showUserMessage(R.string.add_users_in_contact);
        }

        return view;
    }

    private void refreshUIByTabSelection(String currentTab) {
        // The field is set first because initialFetchList reads the field, not this parameter.
        this.currentTab = currentTab;
        // Both indicators are hidden and then only the selected tab's indicator is shown again, so
        // one is visible for either known tab.
        allContactsTabIndicatorView.setVisibility(View.GONE);
        groupsTabIndicatorView.setVisibility(View.GONE);

        initialFetchList();

        if (currentTab.equals(ALL_CONTACTS_TAB)) {
            UserContactRVAdapter userContactRVAdapter = new UserContactRVAdapter(userContactCOList);
            recyclerView.setAdapter(userContactRVAdapter);

            userContactRVAdapter.setOnItemClickListener(new UserContactRVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Reads the field, so after a network response replaces the list and refreshes
                    // this adapter, the position maps into the new list.
                    UserContactCO userContactCO = userContactCOList.get(position);
                    // A contact selection passes null as the group; the group branch below does
                    // the reverse.
                    mListener.onDialogInteraction(userContactCO, null);
                    dismiss();
                }
            });

            allContactsTabIndicatorView.setVisibility(View.VISIBLE);
        } else if (currentTab.equals(GROUPS_TAB)) {
            ContactGroupRVAdapter contactGroupRVAdapter = new ContactGroupRVAdapter(groupCOList);
            recyclerView.setAdapter(contactGroupRVAdapter);

            contactGroupRVAdapter.setOnItemClickListener(new ContactGroupRVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    GroupCO groupCO = groupCOList.get(position);
                    mListener.onDialogInteraction(null, groupCO);
                    dismiss();
                }
            });

            groupsTabIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call re-reads the database, so switching tabs shows what is stored. The cloud fetch
     * runs only when AppValidate.isEmpty reports the stored list as empty, and its result is
     * handled in onNetworkSuccessResponse.
     */
    private void initialFetchList() {

        if (currentTab.equals(ALL_CONTACTS_TAB)) {
            // Only contacts stored with status "C" are listed.
            userContactCOList = AppDbUtilities.getUserContactCOListByStatus("C");
            if (AppValidate.isEmpty(userContactCOList)) {
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchContactList);
                processCloudInteraction(connectPrivateCloudBasic);
            }
        } else if (currentTab.equals(GROUPS_TAB)) {
            groupCOList = AppDbUtilities.getGroupCOList();
            if (AppValidate.isEmpty(groupCOList)) {
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchGroupList);
                processCloudInteraction(connectPrivateCloudBasic);
            }
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // The response is matched to its request by comparing its action with the mobRole of the
        // interaction that started it.
        if (NetworkInteractionActivities.fetchContactList.mobRole.equals(response.getAction())) {
            // Gson decodes untyped JSON objects as LinkedTreeMap, so the LIST entry of the payload
            // arrives as a list of maps rather than typed objects.
            ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");

            userContactCOList = new ArrayList<>();

            for (LinkedTreeMap linkedTreeMap : arrayList) {
                // Each map is written back to JSON and parsed as UserContactCO, turning the
                // generic map into the typed object. Every record is saved to the database as it
                // is converted.
                String jsonString = AppController.gson.toJson(linkedTreeMap);
                UserContactCO userContactCO = AppController.gson.fromJson(jsonString, UserContactCO.class);
                userContactCO.saveInDB();
                userContactCOList.add(userContactCO);
            }
            // The user may have switched to the groups tab while the request was pending, so only
            // an attached contacts adapter is refreshed.
            if (recyclerView.getAdapter() instanceof UserContactRVAdapter) {
                ((UserContactRVAdapter) recyclerView.getAdapter()).refresh(userContactCOList);
            }

            // An empty LIST leaves an empty list in place and shows this message.
            if (AppValidate.isEmpty(userContactCOList)) {
                AppUtilities.showUserMessage(R.string.nothing_to_show);
            }

        } else if (NetworkInteractionActivities.fetchGroupList.mobRole.equals(response.getAction())) {
            ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");

            groupCOList = new ArrayList<>();

            for (LinkedTreeMap linkedTreeMap : arrayList) {
                String jsonString = AppController.gson.toJson(linkedTreeMap);
                GroupCO userContactCO = AppController.gson.fromJson(jsonString, GroupCO.class);
                userContactCO.saveInDB();
                groupCOList.add(userContactCO);
            }
            // Same check as for contacts, so a group response that arrives after a tab switch
            // leaves the contacts adapter untouched.
            if (recyclerView.getAdapter() instanceof ContactGroupRVAdapter) {
                ((ContactGroupRVAdapter) recyclerView.getAdapter()).refresh(groupCOList);
            }

            if (AppValidate.isEmpty(groupCOList)) {
                AppUtilities.showUserMessage(R.string.nothing_to_show);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registers the listener used by both item click handlers. It has to be called before any row
     * can be tapped.
     */
    public void setOnDialogClickListener(OnDialogFragmentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        // Tapping a tab header rebuilds that tab, including a fresh database read, even when it is
        // already selected.
        switch (v.getId()) {
            case R.id.sugd_ll_all_contacts:
                refreshUIByTabSelection(ALL_CONTACTS_TAB);
                break;
            case R.id.sugd_ll_groups:
                refreshUIByTabSelection(GROUPS_TAB);
                break;
        }
    }

    /**
     * Receives the tapped contact or group. In this dialog each call passes null for the other
     * argument.
     */
    public interface OnDialogFragmentListener {
        void onDialogInteraction(UserContactCO userContact, GroupCO groupCO);
    }
}
