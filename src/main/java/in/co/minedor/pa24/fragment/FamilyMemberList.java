/*
 * Shows the members of one organisation that have matrimonial records, lets the user search them
 * by text, and opens a member's matrimonial view on tap. On set-up the list is read from the local
 * database. When that list is empty and the organisation's matrimonials have not been refreshed,
 * it is fetched from the cloud, saved, and re-read in onNetworkSuccessResponse. A background task
 * builds one lowercase search string per member of the complete list, and filter uses those
 * strings by index; until the task finishes, filter builds the same strings itself. The adapter
 * holds its own list and animateTo edits it in place, so row positions stay in line with
 * filteredFamilyMemberList for clicks.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.FamilyMemberMatrimonialCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgDataRefreshCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberList extends AbstractFragment {
    private RecyclerView recyclerView;
    private FamilyMemberListItemRVAdapter familyMemberListItemRVAdapter;

    private String TAG = FamilyMemberList.class.getSimpleName();
    private String orgId;

    /**
     * Every member read for the org; familySearchTextList is matched to this list by position.
     */
    private ArrayList<FamilyMemberCO> completeFamilyMemberList;
    /**
     * Members matching the current search text, kept in complete-list order; item clicks index
     * into this list.
     */
    private ArrayList<FamilyMemberCO> filteredFamilyMemberList;
    /**
     * For each entry of completeFamilyMemberList at the same index, the member's lowercase text
     * followed by its matrimonial text; null while it is being rebuilt.
     */
    private ArrayList<String> familySearchTextList;

    private AlertDialog sortDialog;
    private AlertDialog familyMatrimonialListOptionsDialog;

    @Override
    protected int getViewResource() {
        return R.layout.f_family_member_list;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected boolean isSearchable() {
        return true;
    }

    @Override
    protected void initializeUIValues(View view) {
        // ORG_ID must be in the arguments before this runs, because every database and cloud query
        // below is keyed on it.
        orgId = getArguments().getString("ORG_ID");

        // Must run before the adapter is built, because the adapter takes
        // filteredFamilyMemberList, which this call assigns.
        initialFetchFamilyMatrimonialList();

        recyclerView = (RecyclerView) view.findViewById(R.id.fml_rv_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        familyMemberListItemRVAdapter = new FamilyMemberListItemRVAdapter(filteredFamilyMemberList);
        recyclerView.setAdapter(familyMemberListItemRVAdapter);

        familyMemberListItemRVAdapter.setOnItemClickListener(new FamilyMemberListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position comes from the adapter, and animateTo keeps the adapter's list in
                // the same order as filteredFamilyMemberList, so the two agree.
                FamilyMemberCO familyMemberCO = filteredFamilyMemberList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("CODE", familyMemberCO.code);
                loadFragment(new ViewFamilyMemberMatrimonial(), ViewFamilyMemberMatrimonial.class.getName(), bundle);
            }
        });

        view.findViewById(R.id.fml_fab_options).setOnClickListener(this);

        // Starts indexing the list just read; if a cloud fetch was started instead, the success
        // handler starts indexing again for the new list.
        processInBackground();
    }

    @Override
    protected boolean filter(String newText) {
        filterUsingCompleteList(newText);

        final List<FamilyMemberCO> filteredModelList = filteredFamilyMemberList;
        // Brings the adapter's own list to the new matches with remove, insert and move
        // notifications rather than replacing it.
        familyMemberListItemRVAdapter.animateTo(filteredModelList);
        // Returns to the top so the first match is visible after the list changes.
        recyclerView.scrollToPosition(0);
        return true;
    }

    private void filterUsingCompleteList(String newText) {
        // Lowercasing the query here, and both texts when they are built, makes matching
        // case-insensitive; for example "RAM" matches a member whose text contains "Ram".
        newText =  newText.toLowerCase();
        // A fresh list on every call, so the list held by the adapter is not emptied; animateTo
        // then brings that list to this one.
        filteredFamilyMemberList = new ArrayList<>();
        // Until the background indexing is done, each member's text is built here the same way.
        final List<String> searchTextList = familySearchTextList;
        // Index i selects both the member and its search string, which relies on the index having
        // been built from this same list in the same order.
        for (int i = 0; i < completeFamilyMemberList.size(); i++) {
            FamilyMemberCO familyMemberCO = completeFamilyMemberList.get(i);
            String searchText = searchTextList != null ? searchTextList.get(i)
                    : familyMemberCO.getSearchText().toLowerCase() + AppDbUtilities.getFamilyMemberMatrimonialCOByMemberCode(familyMemberCO.code).getSearchText().toLowerCase();
            // Substring match; an empty query matches every member and so restores the full list.
            if (searchText.contains(newText)) {
                filteredFamilyMemberList.add(completeFamilyMemberList.get(i));
            }
        }
    }


    private void initialFetchFamilyMatrimonialList() {
        completeFamilyMemberList = AppDbUtilities.getFamilyMemberListByMatrimonial(orgId);
        // Read by a second call rather than sharing one reference with the complete list, because
        // the adapter adds, moves and removes items in the list it is given.
        filteredFamilyMemberList = AppDbUtilities.getFamilyMemberListByMatrimonial(orgId);
        if (AppValidate.isEmpty(filteredFamilyMemberList)) {
            // An empty local list is final only if this org's matrimonials were already refreshed;
            // otherwise they are requested from the cloud and handled in onNetworkSuccessResponse.
            if (OrgDataRefreshCO.findByOrgId(orgId).refreshedMatrimonials) {
                showUserMessage(R.string.nothing_to_show);
            }else {
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgFamilyMatrimonialList);
                connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
                processCloudInteraction(connectPrivateCloudBasic);
            }
        }else {
            // Marks the org's matrimonials as read only when there is something local to show.
            AppDbUtilities.updateMatrimonialReadByOrgId(orgId);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // The response data is a map whose "LIST" entry holds one map per matrimonial record.
        ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
        for (LinkedTreeMap linkedTreeMap : arrayList) {
            // Each map is written back to JSON and parsed again so Gson builds a typed
            // FamilyMemberMatrimonialCO, which is then saved locally.
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            AppController.gson.fromJson(jsonString, FamilyMemberMatrimonialCO.class).saveInDB(false);
        }

        // The displayed list, the complete list and its search text are rebuilt from the database.
        filteredFamilyMemberList = AppDbUtilities.getFamilyMemberListByMatrimonial(orgId);
        completeFamilyMemberList = AppDbUtilities.getFamilyMemberListByMatrimonial(orgId);
        // Clears the old index and builds a new one for the complete list just read.
        processInBackground();
        // refresh swaps in the new list with a full data-set change and no item animation.
        familyMemberListItemRVAdapter.refresh(filteredFamilyMemberList);
        if (AppValidate.isEmpty(filteredFamilyMemberList)) {
            showUserMessage(R.string.nothing_to_show);
        }

        AppDbUtilities.updateMatrimonialReadByOrgId(orgId);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fml_fab_options:
                showOptionDialog();
                break;
            default:
                break;
        }
    }


    private void showOptionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_action);
        // Only index 0 of the option array has an action; any other pick just closes the menu.
        builder.setItems(R.array.matrimonial_list_options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                switch (index) {
                    case 0:
                        Bundle bundle = new Bundle();
                        // The selection dialog gets the org and a CLICKED_FOR value through its
                        // arguments.
                        bundle.putInt("CLICKED_FOR", 0);
                        bundle.putString("ORG_ID", orgId);
                        FragmentManager fragmentManager =  getActivity().getSupportFragmentManager();
                        SelectFamilyMemberMatrimonialDialog selectFamilyMemberMatrimonialDialog = new SelectFamilyMemberMatrimonialDialog();
                        selectFamilyMemberMatrimonialDialog.setArguments(bundle);
                        selectFamilyMemberMatrimonialDialog.setOnDialogClickListener(new SelectFamilyMemberMatrimonialDialog.OnDialogFragmentListener() {
                            @Override
                            public void onDialogInteraction(FamilyMemberMatrimonialCO familyMemberMatrimonialCO,FamilyMemberCO familyMemberCO, int clickedFor) {
                                // A member without a matrimonial record opens the plain member
                                // view; a member with one opens the matrimonial view for that
                                // record's member code.
                                if (familyMemberMatrimonialCO == null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CODE", familyMemberCO.code);
                                    loadFragment(new ViewFamilyMember(), ViewFamilyMember.class.getName(), bundle);
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CODE", familyMemberMatrimonialCO.getMemberCO().code);
                                    loadFragment(new ViewFamilyMemberMatrimonial(), ViewFamilyMemberMatrimonial.class.getName(), bundle);
                                }
                            }
                        });
                        selectFamilyMemberMatrimonialDialog.show(fragmentManager, "LOCAL_DIALOG");
                        break;
                    default:
                        break;
                }
                // Runs after every choice, including choices with no action.
                familyMatrimonialListOptionsDialog.dismiss();
            }

        });
        // Stored in a field so the item listener above can dismiss it.
        familyMatrimonialListOptionsDialog = builder.create();
        familyMatrimonialListOptionsDialog.show();
    }

    /**
     * Builds the lowercase search text for each member of the complete list in the background,
     * so that filtering can match against it.
     */
    private void processInBackground() {
        // Captures the list this task indexes, so a later reassignment of completeFamilyMemberList
        // does not change what is being read.
        final ArrayList<FamilyMemberCO> memberList = completeFamilyMemberList;
        // Cleared first so filter builds the text itself instead of using an index made from an
        // earlier list.
        familySearchTextList = null;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                ArrayList<String> searchTextList = new ArrayList<>();
                for (FamilyMemberCO familyMemberCO : memberList) {
                    FamilyMemberMatrimonialCO familyMemberMatrimonialCO = AppDbUtilities.getFamilyMemberMatrimonialCOByMemberCode(familyMemberCO.code);
                    // Same concatenation as the fallback in filterUsingCompleteList; for example,
                    // member text "Ravi" and matrimonial text "Pune" give "ravipune".
                    searchTextList.add(familyMemberCO.getSearchText().toLowerCase() + familyMemberMatrimonialCO.getSearchText().toLowerCase());
                }
                // The result is kept only if the complete list is still the one indexed; if a
                // newer list has replaced it meanwhile, the task started for that list supplies
                // the index.
                if (memberList == completeFamilyMemberList) {
                    familySearchTextList = searchTextList;
                }
                showUserMessage(R.string.search_indexing_done);
                return "";
            }

        }.execute();

    }


    static class FamilyMemberListItemRVAdapter extends RecyclerView.Adapter<FamilyMemberListItemRVAdapter.FamilyMemberItemViewHolder> {

        /**
         * Held by reference; animateTo and the add, move and remove methods change this list
         * directly.
         */
        List<FamilyMemberCO> familyMemberItemList;

        OnItemClickListener mItemClickListener;

        public interface OnItemClickListener {
            public void onItemClick(View view , int position);
        }

        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }


        public FamilyMemberListItemRVAdapter(List<FamilyMemberCO> familyMemberItemList){
            this.familyMemberItemList = familyMemberItemList;
        }

        /**
         * Replaces the held list and redraws every row without per-item animation.
         */
        public void refresh(List<FamilyMemberCO> familyMemberItemList) {
            this.familyMemberItemList = familyMemberItemList;
            notifyDataSetChanged();
        }

        class FamilyMemberItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameTV;
            TextView ageTV;
            TextView qualificationTV;
            TextView occupationTV;

            ImageView imageIV;


            FamilyMemberItemViewHolder(View itemView) {
                super(itemView);
                nameTV = (TextView)itemView.findViewById(R.id.fmi_tv_name);
                ageTV = (TextView)itemView.findViewById(R.id.fmi_tv_age);
                qualificationTV = (TextView)itemView.findViewById(R.id.fmi_tv_qualification);
                occupationTV = (TextView)itemView.findViewById(R.id.fmi_tv_occupation);
                imageIV = (ImageView)itemView.findViewById(R.id.fmi_iv_profile_image);

                itemView.findViewById(R.id.fmi_rv_outer_layout).setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // getAdapterPosition gives the row's current position, which can differ from
                    // its bind position after animateTo moves items.
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }

        }


        @Override
        public FamilyMemberItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_family_member_item, parent, false);
            FamilyMemberItemViewHolder familyMemberItemViewHolder = new FamilyMemberItemViewHolder(view);
            return familyMemberItemViewHolder;
        }

        @Override
        public void onBindViewHolder(FamilyMemberItemViewHolder familyMemberItemViewHolder, int i) {
            FamilyMemberCO familyMemberCO = familyMemberItemList.get(i);

            familyMemberItemViewHolder.nameTV.setText(familyMemberCO.name);
            familyMemberItemViewHolder.qualificationTV.setText(familyMemberCO.qualification);
            familyMemberItemViewHolder.occupationTV.setText(familyMemberCO.occupation);
            // Both branches set visibility because rows are recycled; a present age is shown in
            // brackets, so 27 becomes "[ 27 ]".
            if(AppValidate.isEmpty(familyMemberCO.age)) {
                familyMemberItemViewHolder.ageTV.setVisibility(TextView.GONE);
            }else {
                familyMemberItemViewHolder.ageTV.setVisibility(TextView.VISIBLE);
                familyMemberItemViewHolder.ageTV.setText("[ "+familyMemberCO.age+" ]");
            }

            // Reset to the default first so a recycled row never keeps the previous member's
            // picture.
            familyMemberItemViewHolder.imageIV.setImageResource(R.drawable.default_image);
            // The local image path is built from the member code plus "_member" under the
            // "Families" public directory.
            String imageName = AppUtilities.getPublicStorageDirectory(true, "Families",Utilities.getTempImageName(familyMemberCO.code + "_member"));
            // The image is loaded only when a path was returned; otherwise the default stays.
            if(AppValidate.isNotEmpty(imageName)) {
                AppUtilities.loadImageUsingVolley(familyMemberItemViewHolder.imageIV, familyMemberCO.getFileInfoCO(), imageName) ;
            }
        }

        @Override
        public int getItemCount() {
            return familyMemberItemList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Three passes bring the held list to newModels; for example, held [A,B,C] and new [C,A]:
         * removals drop B to give [A,C], additions find nothing, and moves put A at 1 to give
         * [C,A].
         */
        public void animateTo(List<FamilyMemberCO> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<FamilyMemberCO> newModels) {
            // Walks backward so that removing an item does not shift indices still to be visited.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                final FamilyMemberCO model = familyMemberItemList.get(i);
                // contains and indexOf here and below rely on the equals method of FamilyMemberCO.
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<FamilyMemberCO> newModels) {
            // Inserts in ascending target order, so each new item lands at the index it has in
            // newModels.
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final FamilyMemberCO model = newModels.get(i);
                if (!familyMemberItemList.contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<FamilyMemberCO> newModels) {
            // Walks from the end, moving each model to its target index when it sits elsewhere.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final FamilyMemberCO model = newModels.get(toPosition);
                final int fromPosition = familyMemberItemList.indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        public void removeItem(FamilyMemberCO item) {
            int indexOfItem = familyMemberItemList.indexOf(item);
            // Does nothing when the item is not in the list.
            if (indexOfItem != -1) {
                familyMemberItemList.remove(indexOfItem);
                notifyItemRemoved(indexOfItem);
            }
        }

        public FamilyMemberCO removeItem(int position) {
            final FamilyMemberCO model = familyMemberItemList.remove(position);
            notifyItemRemoved(position);
            return model;
        }

        public void moveItem(int fromPosition, int toPosition) {
            // Removing first and then inserting at toPosition gives the list the order that
            // notifyItemMoved reports.
            final FamilyMemberCO model = familyMemberItemList.remove(fromPosition);
            familyMemberItemList.add(toPosition, model);
            notifyItemMoved(fromPosition, toPosition);
        }

        public void addItem(int position, FamilyMemberCO item) {
            // Skips items already present, so the list never holds the same member twice.
            if (!familyMemberItemList.contains(item)) {
                familyMemberItemList.add(position, item);
                notifyItemInserted(position);
            }
        }
    }

}
