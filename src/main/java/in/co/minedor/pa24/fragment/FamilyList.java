/*
 * Shows the families of one organisation in a scrollable list that can be searched, sorted and
 * opened. On setup the families are read from the local database by organisation id. If none are
 * stored and the organisation has not been refreshed, they are requested from the cloud and saved
 * when the response arrives. completeFamilyList is the base that search works from, while
 * filteredFamilyList is what the nested adapter displays and what sorting reorders. Lowercase
 * search texts are built in a background task, and search computes each text itself until that
 * task's result is kept.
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
import in.co.minedor.pa24.co.FamilyCO;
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
import java.util.Collections;
import java.util.List;

public class FamilyList extends AbstractFragment {

    private String TAG = FamilyList.class.getSimpleName();
    private RecyclerView recyclerView;
    private FamilyListItemRVAdapter familyListItemRVAdapter;
    private String orgId;
    /**
     * Base list that filter searches; it is only reassigned from database loads.
     */
    private ArrayList<FamilyCO> completeFamilyList;
    /**
     * List shown by the adapter; filter and the sort dialog replace or reorder it, and row clicks
     * index into it by adapter position.
     */
    private ArrayList<FamilyCO> filteredFamilyList;
    /**
     * Lowercase search text per family, where entry i belongs to completeFamilyList entry i; null
     * while a rebuild is running, in which case filtering computes the texts itself.
     */
    private ArrayList<String> familySearchTextList;
    /**
     * Kept as fields so the item click handlers can dismiss the dialog they belong to.
     */
    private AlertDialog familyListOptionsDialog;
    private AlertDialog sortDialog;

    @Override
    protected int getViewResource() {
        return R.layout.f_family_list;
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
        // The organisation id must be read before the fetch below, which uses it for both the
        // database query and the cloud request.
        orgId = getArguments().getString("ORG_ID");
        // Runs before the adapter is created because it assigns filteredFamilyList, which the
        // adapter is built on.
        initialFetchFamilyList();
        recyclerView = (RecyclerView) view.findViewById(R.id.fl_rv_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        familyListItemRVAdapter = new FamilyListItemRVAdapter(filteredFamilyList);
        recyclerView.setAdapter(familyListItemRVAdapter);
        familyListItemRVAdapter.setOnItemClickListener(new FamilyListItemRVAdapter.OnItemClickListener() {
            public void onItemClick(View v, int position) {
                // The position comes from the row's view holder, so it indexes the list the
                // adapter currently shows.
                FamilyCO familyCO = filteredFamilyList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("CODE", familyCO.code);
                loadFragment(new ViewFamily(), ViewFamily.class.getName(), bundle);
            }
        });
        // The options button is handled in onViewClick.
        view.findViewById(R.id.fl_fab_options).setOnClickListener(this);
        // Search texts of the stored list; a fetch builds them again in onNetworkSuccessResponse.
        processInBackground();
    }

    @Override
    protected boolean filter(String newText) {
        filterUsingCompleteList(newText);
        familyListItemRVAdapter.animateTo(filteredFamilyList);
        recyclerView.scrollToPosition(0);
        return true;
    }

    private void filterUsingCompleteList(String newText) {
        // Matching ignores case because both the query and the search texts are lowercased. For
        // example, the query "Sha" becomes "sha" and keeps every family whose search text contains
        // it. An empty query keeps every family.
        newText = newText.toLowerCase();
        filteredFamilyList = new ArrayList<>();
        for(int i=0;i<completeFamilyList.size();i++) {
            // The cached text is used only when the cache exists, because it is aligned with
            // completeFamilyList by index; otherwise the text is lowercased on the spot.
            String searchText = familySearchTextList != null ? familySearchTextList.get(i)
                    : completeFamilyList.get(i).getSearchText().toLowerCase();
            if(searchText.contains(newText)) {
                filteredFamilyList.add(completeFamilyList.get(i));
            }
        }
    }

    private void initialFetchFamilyList() {
        // Read by two separate calls; completeFamilyList is only reassigned from the database,
        // while filteredFamilyList is the list that is later sorted and filtered.
        completeFamilyList = AppDbUtilities.getFamilyListByOrgCode(orgId);
        filteredFamilyList = AppDbUtilities.getFamilyListByOrgCode(orgId);
        // With nothing stored, the organisation's refresh flag decides the path. If families were
        // already refreshed, the list really is empty and only a message is shown. Otherwise the
        // list is requested from the cloud, and the result is handled in onNetworkSuccessResponse.
        if (AppValidate.isEmpty(filteredFamilyList)) {
            if (OrgDataRefreshCO.findByOrgId(orgId).refreshedFamilies) {
                showUserMessage(R.string.nothing_to_show);
            } else {
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgFamilyList);
                connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
                processCloudInteraction(connectPrivateCloudBasic);
            }
        } else {
            // When families are stored, they are marked as read for this organisation.
            AppDbUtilities.updateFamilyReadByOrgId(orgId);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // The response data must be a map whose LIST entry holds one map per family; any other
        // shape fails at the casts or in the loop.
        ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
        for (LinkedTreeMap linkedTreeMap : arrayList) {
            // Each generic map is written back to JSON and parsed again so that Gson fills a typed
            // FamilyCO.
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            FamilyCO familyCO = AppController.gson.fromJson(jsonString, FamilyCO.class);
            // modifiedOn is set to an empty string on every family before it is saved.
            familyCO.modifiedOn = "";
            familyCO.saveInDB();
        }
        // The lists are reloaded from the database rather than built from the parsed objects, so
        // the screen shows what was stored.
        filteredFamilyList = AppDbUtilities.getFamilyListByOrgCode(orgId);
        completeFamilyList = AppDbUtilities.getFamilyListByOrgCode(orgId);
        // Rebuilds the search texts for the newly loaded complete list; until that finishes,
        // filtering computes them itself.
        processInBackground();
        // refresh swaps the adapter's list and redraws every row, without item animations.
        familyListItemRVAdapter.refresh(filteredFamilyList);
        if (AppValidate.isEmpty(filteredFamilyList)) {
            showUserMessage(R.string.nothing_to_show);
        }
        AppDbUtilities.updateFamilyReadByOrgId(orgId);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fl_fab_options: {
                showOptionDialog();
                break;
            }

        }
    }

    private void showOptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_action);
        builder.setItems(R.array.family_list_options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 opens the family picker dialog and index 1 the sort dialog; any other
                // index opens the contact screen.
                switch (which) {
                    case 0: {
                        Bundle bundle = new Bundle();
                        // CLICKED_FOR 0 comes back in onDialogInteraction, where the picked family
                        // is opened the same way as a row tap.
                        bundle.putInt("CLICKED_FOR", 0);
                        bundle.putString("ORG_ID", orgId);

                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        SelectFamilyDialog selectFamilyDialog = new SelectFamilyDialog();
                        selectFamilyDialog.setArguments(bundle);
                        selectFamilyDialog.setOnDialogClickListener(new SelectFamilyDialog.OnDialogFragmentListener() {
                            @Override
                            public void onDialogInteraction(FamilyCO familyCO, int clickedFor) {
                                Bundle bundle = new Bundle();
                                bundle.putString("CODE", familyCO.code);
                                loadFragment(new ViewFamily(), ViewFamily.class.getName(), bundle);
                            }
                        });
                        selectFamilyDialog.show(fragmentManager, "LOCAL_DIALOG");
                        break;
                    }
                    case 1: {
                        showSortDialog();
                        break;
                    }
                    default: {
                        loadFragment(new ContactUs(), ContactUs.class.getName());
                        break;
                    }
                }
                // Runs after every choice, including after the picker or sort dialog has been
                // started.
                familyListOptionsDialog.dismiss();
            }
        });
        familyListOptionsDialog = builder.create();
        familyListOptionsDialog.show();
    }

    private void showSortDialog() {
        String[] sortOptions = getResources().getStringArray(R.array.family_sort_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A checked index of -1 starts the dialog with no option selected.
        builder.setSingleChoiceItems(sortOptions, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Option 0 reloads database order for the whole organisation, which also drops any
                // active search filter. Options 1 to 4 sort the shown list in place with
                // FamilyCO's comparators.
                switch (which) {
                    case 0: {
                        filteredFamilyList = AppDbUtilities.getFamilyListByOrgCode(orgId);
                        break;
                    }
                    case 1: {
                        Collections.sort(filteredFamilyList, FamilyCO.alphabeticNameComparator);
                        break;
                    }
                    case 2: {
                        Collections.sort(filteredFamilyList, FamilyCO.alphabeticGotraComparator);
                        break;
                    }
                    case 3: {
                        Collections.sort(filteredFamilyList, FamilyCO.alphabeticFamilySizeDescendingComparator);
                        break;
                    }
                    case 4: {
                        Collections.sort(filteredFamilyList, FamilyCO.anniversaryComparator);
                        break;
                    }
                }
                // The adapter is handed the list object, which may be new, and all rows are
                // redrawn.
                familyListItemRVAdapter.refresh(filteredFamilyList);
                sortDialog.dismiss();
            }
        });
        sortDialog = builder.create();
        sortDialog.show();
    }

    /**
     * Holds a reference to the list it is given rather than a copy, so animateTo and the item
     * methods change that list directly.
     */
    static class FamilyListItemRVAdapter extends RecyclerView.Adapter<FamilyListItemRVAdapter.FamilyItemViewHolder> {
        List<FamilyCO> familyItemList;
        OnItemClickListener mItemClickListener;

        public FamilyListItemRVAdapter(List<FamilyCO> familyItemList) {
            this.familyItemList = familyItemList;
        }

        public void refresh(List<FamilyCO> familyItemList) {
            this.familyItemList = familyItemList;
            notifyDataSetChanged();
        }

        @Override
        public FamilyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_family_item, parent, false);
            FamilyItemViewHolder familyItemViewHolder = new FamilyItemViewHolder(view);
            return familyItemViewHolder;
        }

        @Override
        public void onBindViewHolder(FamilyItemViewHolder familyItemViewHolder, int position) {
            FamilyCO familyCO = familyItemList.get(position);
            familyItemViewHolder.nameTV.setText(familyCO.name);
            familyItemViewHolder.sonsTV.setText(familyCO.sons);
            familyItemViewHolder.daughtersTV.setText(familyCO.daughters);
            // Gotra and description are hidden when empty and shown otherwise. Visibility is set
            // in both branches because view holders are reused. A gotra of X is shown as "[ X ]".
            if (AppValidate.isEmpty(familyCO.gotra)) {
                familyItemViewHolder.gotraTV.setVisibility(View.GONE);
            } else {
                familyItemViewHolder.gotraTV.setVisibility(View.VISIBLE);
                familyItemViewHolder.gotraTV.setText("[ " + familyCO.gotra + " ]");
            }
            if (AppValidate.isEmpty(familyCO.description)) {
                familyItemViewHolder.descriptionTV.setVisibility(View.GONE);
            } else {
                familyItemViewHolder.descriptionTV.setVisibility(View.VISIBLE);
                familyItemViewHolder.descriptionTV.setText(familyCO.description);
            }
            // The default image is set first so a reused row never keeps the previous family's
            // picture while the new one loads.
            familyItemViewHolder.imageIV.setImageResource(R.drawable.default_image);

            // The local file name is derived from the family code plus "_family"; the image is
            // only loaded when a path comes back.
            String localLocation = AppUtilities.getPublicStorageDirectory(true, "Families", Utilities.getTempImageName(familyCO.code + "_family"));
            if (AppValidate.isNotEmpty(localLocation)) {
                AppUtilities.loadImageUsingVolley(familyItemViewHolder.imageIV, familyCO.getFileInfoCO(), localLocation);
            }
        }

        @Override
        public int getItemCount() {
            return familyItemList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Turns the shown list into models in three passes so RecyclerView animates removals,
         * insertions and moves instead of redrawing. For example, with [A, B, C] shown and models
         * [C, A]: the removal pass drops B, giving [A, C]; the addition pass adds nothing; the
         * move pass takes A from 0 to 1, giving [C, A].
         */
        public void animateTo(List<FamilyCO> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<FamilyCO> newModels) {
            // Walks from the end so that removing an item does not shift the indices still to be
            // visited.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                final FamilyCO model = familyItemList.get(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<FamilyCO> newModels) {
            // Inserts each missing model at its target index; going forward leaves the earlier
            // positions already in their final place.
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final FamilyCO model = newModels.get(i);
                if (!familyItemList.contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<FamilyCO> newModels) {
            // After the first two passes the shown list holds every model, so each one is found
            // and moved to its position when it sits elsewhere.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final FamilyCO model = newModels.get(toPosition);
                final int fromPosition = familyItemList.indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        public void removeItem(FamilyCO item) {
            // Does nothing when the item is not shown.
            final int indexOfItem = familyItemList.indexOf(item);
            if (indexOfItem != -1) {
                familyItemList.remove(indexOfItem);
                notifyItemRemoved(indexOfItem);
            }
        }

        public FamilyCO removeItem(int position) {
            final FamilyCO item = familyItemList.remove(position);
            notifyItemRemoved(position);
            return item;
        }

        public void moveItem(int fromPosition, int toPosition) {
            // Removing and then inserting at toPosition puts the item at toPosition in the final
            // list, which matches what notifyItemMoved reports.
            final FamilyCO item = familyItemList.remove(fromPosition);
            familyItemList.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }

        public void addItem(int position, FamilyCO item) {
            // Duplicates are skipped, so this method never adds the same family twice.
            if (!familyItemList.contains(item)) {
                familyItemList.add(position, item);
                notifyItemInserted(position);
            }
        }

        class FamilyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageIV;
            TextView nameTV, descriptionTV, sonsTV, daughtersTV, gotraTV;

            FamilyItemViewHolder(View itemView) {
                super(itemView);
                nameTV = (TextView) itemView.findViewById(R.id.ofi_tv_name);
                descriptionTV = (TextView) itemView.findViewById(R.id.ofi_tv_description);
                sonsTV = (TextView) itemView.findViewById(R.id.ofi_tv_sons);
                daughtersTV = (TextView) itemView.findViewById(R.id.ofi_tv_daughters);
                gotraTV = (TextView) itemView.findViewById(R.id.ofi_tv_gotra);
                imageIV = (ImageView) itemView.findViewById(R.id.ofi_iv_image);
                // The click listener is on the row's full layout, so a tap anywhere on the row
                // opens the family.
                itemView.findViewById(R.id.ofi_ll_complete_layout).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // getAdapterPosition gives the row's current position, which accounts for
                    // animated moves.
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    // Builds the lowercase search text of every family off the main thread
    private void processInBackground() {
        // The list being indexed is captured so that a later replacement of completeFamilyList can
        // be recognised.
        final ArrayList<FamilyCO> source = completeFamilyList;
        // Cleared first so that, while the build runs, filtering never pairs old texts with a new
        // list.
        familySearchTextList = null;
        new AsyncTask<Void, Void, String>() {
            private final ArrayList<String> texts = new ArrayList<>();

            @Override
            protected void onPostExecute(String result) {
                // The texts are published only if completeFamilyList is still the object they were
                // built from; a result from an older load is dropped.
                if (source == completeFamilyList) {
                    familySearchTextList = texts;
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                // Runs on a worker thread over the captured list, keeping the same order so that
                // index i still matches.
                for(FamilyCO familyCO : source) {
                    texts.add(familyCO.getSearchText().toLowerCase());
                }
                showUserMessage(R.string.search_indexing_done);
                return "";
            }
        }.execute();
    }
}
