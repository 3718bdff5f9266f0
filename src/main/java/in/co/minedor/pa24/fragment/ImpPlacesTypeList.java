/*
 * Shows the categories of important places as a scrolling list, backed by the local database and
 * topped up from the server. On view setup it reads the stored rows. If none are stored it fetches
 * the full list through ConnectPrivateCloudBasic; otherwise it may make a silent Volley request
 * for changes since the stored server timestamp. Both network paths end in processResponse, which
 * saves each received item, writes the server and local timestamps to preferences, rereads the
 * database and hands the new list to the adapter. Tapping a row opens ImpPlaceList with that row's
 * code; the other buttons open search, a nearby-places dialog or a tutorial page.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ImpPlaceCO;
import in.co.minedor.pa24.co.ImpPlaceTypeCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImpPlacesTypeList extends AbstractFragment {

    //Class variables
    private ArrayList<in.co.minedor.pa24.co.ImpPlaceTypeCO> impPlaceTypeCOList;
    private String TAG = ImpPlacesTypeList.class.getSimpleName();
    //View variables
    private ImpPlaceTypeAdapter impPlaceTypeAdapter;

    @Override
    protected int getViewResource() {
        return R.layout.f_imp_place_type_list;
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
    protected void initializeUIValues(View view) {

        // Runs before the adapter is built below so the adapter starts with the stored rows rather
        // than a null list.
        initialFetchList();

        //setup list
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.iptl_rv_list);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        //Set on click listeners
        view.findViewById(R.id.iptl_fab_button).setOnClickListener(this);
        view.findViewById(R.id.iptl_ll_search).setOnClickListener(this);
        view.findViewById(R.id.iptl_ll_nearby_places).setOnClickListener(this);

        impPlaceTypeAdapter = new ImpPlaceTypeAdapter(impPlaceTypeCOList);
        recyclerView.setAdapter(impPlaceTypeAdapter);

        impPlaceTypeAdapter.setOnItemClickListener(new ImpPlaceTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Indexes the fragment's list, the same object that was last handed to the
                // adapter.
                in.co.minedor.pa24.co.ImpPlaceTypeCO impPlaceTypeCO = impPlaceTypeCOList.get(position);
                Bundle bundle = new Bundle();
                // ImpPlaceList receives only the type code under CODE.
                bundle.putString("CODE", impPlaceTypeCO.code);
                loadFragment(new ImpPlaceList(), ImpPlaceList.class.getName(), bundle);
            }
        });
    }

    /**
     * An empty store triggers a full fetch with no modified-on filter; a non-empty one leads only
     * to a possible incremental refresh.
     */
    private void initialFetchList() {

        impPlaceTypeCOList = AppDbUtilities.getImpPlaceTypeCOList();
        // Applied before the list reaches the adapter, as processResponse also does, because
        // onBindViewHolder reads isFirstCatItem and categoryName.
        ImpPlaceTypeCO.populateFirstCatItem(impPlaceTypeCOList);

        if (AppValidate.isEmpty(impPlaceTypeCOList)) {
            //If its empty, fetch data
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchImpPlaceTypeList);
            connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            //If it has items then check whether we need to refresh the list
            refreshStoredItemsByModifiedOnFromServer();
        }
    }

    /**
     * Fetches only when Utilities.isRefreshRequired judges the local fetch time in preference 102
     * old enough against 86400; processResponse writes both 101 and 102 after each fetch.
     */
    private void refreshStoredItemsByModifiedOnFromServer() {

        if (Utilities.isRefreshRequired(AppUtilities.readFromPref("102"), 86400)) {
            // Stays empty when preference 101 was never written, so the server then gets a blank
            // MODIFIED_ON.
            String impPlaceTypeListMOServer = "";
            if (AppValidate.isNotEmpty(AppUtilities.readFromPref("101"))) {
                //Subtracting a minute from the last server modified time
                impPlaceTypeListMOServer = Long.toString(Utilities.addMinutes(new Date(Long.valueOf(AppUtilities.readFromPref("101"))), -1).getTime());
            }

            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchImpPlaceTypeList);
            connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", impPlaceTypeListMOServer);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            // Silent Volley path, whose reply arrives in onVolleyNetworkSuccessResponse.
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {

        // The silent Volley reply and the basic reply go through the same processing.
        processResponse(response);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

        processResponse(response);
    }

    /**
     * Expects the response data to be a Gson LinkedTreeMap holding LIST and MODIFIED_ON keys.
     */
    private void processResponse(NetworkResult response) {

        ArrayList<LinkedTreeMap> imPlaceTypeList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");

        for (LinkedTreeMap imPlaceTypeMap : Utilities.getNotNullList(imPlaceTypeList)) {
            // Each map is serialized back to JSON and parsed again so Gson binds it to
            // ImpPlaceTypeCO fields.
            String jsonString = AppController.gson.toJson(imPlaceTypeMap);
            ImpPlaceTypeCO impPlaceTypeCO = AppController.gson.fromJson(jsonString, ImpPlaceTypeCO.class);
            impPlaceTypeCO.saveInDB(false, true);
        }

        // Stores the server's MODIFIED_ON for the next incremental request, and the local fetch
        // time in milliseconds for the isRefreshRequired check.
        String modifiedOnServer = (String) ((LinkedTreeMap) response.getResponseData()).get("MODIFIED_ON");
        AppUtilities.writeToPref("101", modifiedOnServer);
        AppUtilities.writeToPref("102", Long.toString(new Date().getTime()));

        //Fetch it back from DB for rendering
        impPlaceTypeCOList = new ArrayList<>();
        // Rereads the whole table so the screen shows stored and newly saved rows together, not
        // just the received delta.
        impPlaceTypeCOList = AppDbUtilities.getImpPlaceTypeCOList();
        if (AppValidate.isEmpty(impPlaceTypeCOList)) {
            // When the table stays empty the adapter keeps its current list and only a message is
            // shown.
            showUserMessage(R.string.nothing_to_show);
        } else {
            ImpPlaceTypeCO.populateFirstCatItem(impPlaceTypeCOList);
            impPlaceTypeAdapter.refresh(impPlaceTypeCOList);
        }
    }

    /**
     * Keeps places whose getSearchText contains the given text, which is case-sensitive under
     * String.contains. Empty text or no match shows a message instead of navigating.
     */
    private void processSearch(String searchText) {
        if (AppValidate.isEmpty(searchText)) {
            showUserMessage(R.string.nothing_to_show);
            return;
        }

        ArrayList<ImpPlaceCO> impPlaceCOList = AppDbUtilities.getImpPlaceCOList();
        ArrayList<ImpPlaceCO> searchedImpPlaceCOList = new ArrayList<>();

        for (ImpPlaceCO impPlaceCO : impPlaceCOList) {
            if (impPlaceCO.getSearchText().contains(searchText)) {
                searchedImpPlaceCOList.add(impPlaceCO);
            }
        }

        if (AppValidate.isEmpty(searchedImpPlaceCOList)) {
            showUserMessage(R.string.nothing_to_show);
            return;
        }

        Bundle bundle = new Bundle();
        // ImpPlaceList receives the matches under LIST.
        bundle.putParcelableArrayList("LIST", searchedImpPlaceCOList);
        loadFragment(new ImpPlaceList(), ImpPlaceList.class.getName(), bundle);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iptl_ll_search:
                Bundle bundle = new Bundle();
                // Opens ImpPlaceList with an empty bundle, with neither CODE nor LIST set.
                loadFragment(new ImpPlaceList(), ImpPlaceList.class.getName(), bundle);
                break;
            case R.id.iptl_ll_nearby_places:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                SelectNearbyLocationCriteriaDialog selectNearbyLocationCriteriaDialog = new SelectNearbyLocationCriteriaDialog();
                selectNearbyLocationCriteriaDialog.show(fragmentManager, "LOCAL_DIALOG");
                break;
            case R.id.iptl_fab_button:
                Bundle bundle1 = new Bundle();
                // ShowPage receives the layout id it should render under LAYOUT_NAME.
                bundle1.putInt("LAYOUT_NAME", R.layout.c_add_imp_place_tutorial);
                loadFragment(new ShowPage(), ShowPage.class.getName(), bundle1);
        }
    }

    /**
     * Renders place types and supports both a full replace through refresh and animated changes
     * through animateTo. Every edit goes through impPlaceTypeCOList, which refresh reassigns and
     * the other methods change in place.
     */
    static class ImpPlaceTypeAdapter extends RecyclerView.Adapter<ImpPlaceTypeAdapter.ImpPlaceTypeViewHolder> {

        public ImpPlaceTypeAdapter(List<ImpPlaceTypeCO> impPlaceTypeCOList) {
            this.impPlaceTypeCOList = impPlaceTypeCOList;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        List<ImpPlaceTypeCO> impPlaceTypeCOList;

        public void refresh(List<ImpPlaceTypeCO> impPlaceTypeCOList) {
            // Keeps the caller's reference without copying, so later addItem, removeItem and
            // moveItem calls change that same list.
            this.impPlaceTypeCOList = impPlaceTypeCOList;
            notifyDataSetChanged();
        }

        @Override
        public ImpPlaceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_imp_place_type_item, parent, false);
            ImpPlaceTypeViewHolder impPlaceTypeViewHolder = new ImpPlaceTypeViewHolder(v);
            return impPlaceTypeViewHolder;
        }

        @Override
        public void onBindViewHolder(ImpPlaceTypeViewHolder impPlaceTypeViewHolder, int i) {
            ImpPlaceTypeCO impPlaceTypeCO = impPlaceTypeCOList.get(i);
            impPlaceTypeViewHolder.nameTV.setText(impPlaceTypeCO.name);
            impPlaceTypeViewHolder.descriptionTV.setText(impPlaceTypeCO.description);
            impPlaceTypeViewHolder.iconIV.setImageResource(AppUtilities.getImageResourceForImpPlaceType(impPlaceTypeCO.code));
            impPlaceTypeViewHolder.countTV.setText(impPlaceTypeCO.count);

            if (impPlaceTypeCO.isFirstCatItem) {
                impPlaceTypeViewHolder.newCategoryRL.setVisibility(View.VISIBLE);
                // Shows the text after the first hyphen when splitting gives more than one piece:
                // "2-Health" shows "Health" and "a-b-c" shows "b-c". "Health-" splits to one piece
                // because the trailing empty string is dropped, so it is shown as is.
                String[] array = impPlaceTypeCO.categoryName.split("-");
                if (array.length > 1) {
                    int index = impPlaceTypeCO.categoryName.indexOf("-");
                    impPlaceTypeViewHolder.newCatNameTV.setText(impPlaceTypeCO.categoryName.substring(index + 1));
                } else {
                    impPlaceTypeViewHolder.newCatNameTV.setText(impPlaceTypeCO.categoryName);
                }
            } else {
                impPlaceTypeViewHolder.newCategoryRL.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return impPlaceTypeCOList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Optional; row taps are ignored while it is null.
         */
        OnItemClickListener mItemClickListener;

        class ImpPlaceTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView iconIV;
            TextView nameTV;
            TextView descriptionTV;
            TextView countTV;

            TextView newCatNameTV;
            RelativeLayout newCategoryRL;

            ImpPlaceTypeViewHolder(View itemView) {
                super(itemView);
                iconIV = (ImageView) itemView.findViewById(R.id.imti_iv_icon);
                nameTV = (TextView) itemView.findViewById(R.id.imti_tv_name);
                descriptionTV = (TextView) itemView.findViewById(R.id.imti_tv_description);
                countTV = (TextView) itemView.findViewById(R.id.imti_tv_count);

                newCatNameTV = (TextView) itemView.findViewById(R.id.imti_tv_new_cat_name);
                newCategoryRL = (RelativeLayout) itemView.findViewById(R.id.imti_rl_new_category);

                // Only the row's top container reacts to taps, not the whole item view.
                itemView.findViewById(R.id.imti_ll_top_container).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // Reports the adapter position at tap time, so it reflects moves and removals
                    // made after binding.
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        /**
         * Turns the current list into models in three passes (removals, then insertions, then
         * moves), each sending its own notify call so RecyclerView can animate it. Matching uses
         * ImpPlaceTypeCO equality through contains and indexOf.
         */
        public void animateTo(List<ImpPlaceTypeCO> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<ImpPlaceTypeCO> newModels) {
            // Walks backwards so removing index i does not shift indices still to be visited.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                final ImpPlaceTypeCO model = impPlaceTypeCOList.get(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<ImpPlaceTypeCO> newModels) {
            // Inserts each missing model at its index in the new list, walking forward so earlier
            // slots are filled first.
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final ImpPlaceTypeCO model = newModels.get(i);
                if (!impPlaceTypeCOList.contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<ImpPlaceTypeCO> newModels) {
            // Walks from the end and moves each model to its final index.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final ImpPlaceTypeCO model = newModels.get(toPosition);
                final int fromPosition = impPlaceTypeCOList.indexOf(model);
                // Skips models that are absent or already at their target index.
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        public void removeItem(ImpPlaceTypeCO item) {
            int indexOfExistingItem = impPlaceTypeCOList.indexOf(item);
            // Items not in the list are ignored, since indexOf then gives -1.
            if (indexOfExistingItem != -1) {
                impPlaceTypeCOList.remove(indexOfExistingItem);
                notifyItemRemoved(indexOfExistingItem);
            }
        }

        public ImpPlaceTypeCO removeItem(int position) {
            // Unlike the item overload, this one throws from List.remove when the position is out
            // of range.
            final ImpPlaceTypeCO model = impPlaceTypeCOList.remove(position);
            notifyItemRemoved(position);
            return model;
        }

        public void moveItem(int fromPosition, int toPosition) {
            final ImpPlaceTypeCO model = impPlaceTypeCOList.remove(fromPosition);
            impPlaceTypeCOList.add(toPosition, model);
            // A single notifyItemMoved covers the remove-and-insert pair.
            notifyItemMoved(fromPosition, toPosition);
        }

        public void addItem(int position, ImpPlaceTypeCO item) {
            // Duplicates are refused, in which case the list is left unchanged and no notification
            // is sent.
            if (!impPlaceTypeCOList.contains(item)) {
                impPlaceTypeCOList.add(position, item);
                notifyItemInserted(position);
            }
        }

    }
}
