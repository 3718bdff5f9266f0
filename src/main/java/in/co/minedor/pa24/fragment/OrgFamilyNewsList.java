/*
 * Shows an organisation's family news, either for all families or for one family, chosen by
 * whether the "CLICKED_FOR" argument equals "FOR_ALL". initializeUIValues reads the arguments,
 * loads the list from the local database and only then builds the adapter around that list. When
 * the local list is empty, a cloud request is sent instead. onNetworkSuccessResponse then turns
 * the reply into FamilyNewsCO objects, saves each one, sorts them and swaps them into the adapter.
 * Shown news is marked read in the database. Tapping a row opens either that family's news list or
 * the family itself.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.co.FamilyNewsCO;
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

public class OrgFamilyNewsList extends AbstractFragment {

    private String TAG = OrgFamilyNewsList.class.getSimpleName();
    /**
     * familyCode is set only in single-family mode and stays null when showing news for all
     * families.
     */
    private String orgId, familyNewsFor, familyCode;
    /**
     * The fragment and the adapter share this list reference. Click handlers index into this
     * field, so it must always be the same list the adapter is drawing.
     */
    private ArrayList<FamilyNewsCO> familyNewsList;
    private FamilyNewsRVAdapter familyNewsRVAdapter;

    @Override
    protected int getViewResource() {
        return R.layout.f_family_news_list;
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
    protected void initializeUIValues(View fragmentView) {
        // getArguments() must be present with ORG_ID and CLICKED_FOR; CODE is read later, and only
        // in single-family mode.
        orgId = getArguments().getString("ORG_ID");
        familyNewsFor = getArguments().getString("CLICKED_FOR");
        // The list is built before the adapter because the adapter keeps the list reference that
        // exists at the moment it is constructed.
        initializeList();
        initializeAdapter(fragmentView);
    }

    private void initializeList() {
        // Any other CLICKED_FOR value, including null, takes the single-family branch below.
        if("FOR_ALL".equals(familyNewsFor)) {
            showUserMessage(R.string.showing_all_family_news);
            familyNewsList = AppDbUtilities.getFamilyNewsCOByOrgId(orgId);
            if (AppValidate.isEmpty(familyNewsList)) {
                // In all-families mode an empty local list is fetched from the cloud only until
                // refreshedFamilyNews is set. After that, an empty list just shows "nothing to
                // show" instead of asking again.
                boolean isRefreshed = OrgDataRefreshCO.findByOrgId(orgId).refreshedFamilyNews;
                if (isRefreshed) {
                    showUserMessage(R.string.nothing_to_show);
                } else {
                    ConnectPrivateCloudBasic request = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgAllFamilyNews);
                    request.addReqParams("ORG_ID", orgId);
                    processCloudInteraction(request);
                }
            } else {
                // The local list is non-empty here, so every news item of the organisation is
                // marked read at once.
                AppDbUtilities.updateFamilyNewsReadByOrgId(orgId);
            }
        } else {
            familyCode = getArguments().getString("CODE");
            FamilyCO familyCO = FamilyCO.getFamilyCOByCode(familyCode);
            // The family looked up by CODE supplies the name placed in the header message.
            showUserMessage(AppUtilities.getMessage(R.string.showing_family_news, new Object[]{familyCO.name}));
            familyNewsList = AppDbUtilities.getFamilyNewsCOByFamilyCode(familyCode);
            // This branch keeps no refresh flag, so every empty local result for a family triggers
            // a new cloud fetch.
            if (AppValidate.isEmpty(familyNewsList)) {
                ConnectPrivateCloudBasic request = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgFamilyNews);
                request.addReqParams("ORG_ID", orgId);
                request.addReqParams("CODE", familyCode);
                processCloudInteraction(request);
            } else {
                AppDbUtilities.updateFamilyNewsReadByFamilyAndOrgId(familyCode, orgId);
            }
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // The reply is expected to be a map holding a "LIST" of maps, which is the shape Gson
        // gives JSON objects when it parses into generic types.
        ArrayList<LinkedTreeMap<String, Object>> newsList = (ArrayList) ((LinkedTreeMap) networkResult.getResponseData()).get("LIST");
        familyNewsList = new ArrayList<FamilyNewsCO>();
        for (LinkedTreeMap<String, Object> newsMap : newsList) {
            // Each generic map is written back to JSON and read again as FamilyNewsCO, so Gson's
            // field mapping does the conversion.
            String jsonString = AppController.gson.toJson(newsMap);
            FamilyNewsCO familyNewsCO = AppController.gson.fromJson(jsonString, FamilyNewsCO.class);
            // Items are stored before they are shown, so the next visit finds them locally and
            // skips the network.
            familyNewsCO.saveInDB();
            familyNewsList.add(familyNewsCO);
        }
        if (AppValidate.isEmpty(familyNewsList)) {
            showUserMessage(R.string.nothing_to_show);
        } else {
            // Only cloud results are sorted here with timeComparator; lists read from the database
            // keep the order the query returned.
            Collections.sort(familyNewsList, FamilyNewsCO.timeComparator);
            // familyNewsList was replaced above, and refresh points the adapter at the same new
            // list, so clicks and rows stay aligned.
            familyNewsRVAdapter.refresh(familyNewsList);
        }
        // The refresh flag is saved even when the reply list was empty, so an empty answer is not
        // requested again in all-families mode.
        if ("FOR_ALL".equals(familyNewsFor)) {
            AppDbUtilities.updateFamilyNewsReadByOrgId(orgId);

            // Remember that the org's family news has been fetched from the cloud
            OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
            orgDataRefreshCO.refreshedFamilyNews = true;
            orgDataRefreshCO.saveInDB();
        } else {
            AppDbUtilities.updateFamilyNewsReadByFamilyAndOrgId(familyCode, orgId);
        }
    }

    private void initializeAdapter(View fragmentView) {
        RecyclerView myFamilyListRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.fnl_rv_list);
        // The RecyclerView size does not depend on its contents, which lets it skip re-measuring
        // when items change.
        myFamilyListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        myFamilyListRecyclerView.setLayoutManager(llm);

        familyNewsRVAdapter = new FamilyNewsRVAdapter(familyNewsList);
        familyNewsRVAdapter.setOnItemClickListener(new FamilyNewsRVAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(View itemView, int position) {
                // The position comes from the holder's getAdapterPosition and indexes the
                // fragment's list; the item's fileCode is handed to the image viewer.
                handleViewImageClick(familyNewsList.get(position).fileCode);
            }

            @Override
            public void onViewClick(View itemView, int position) {
                Bundle arguments;
                // From all-families mode the same fragment is opened for the tapped item's family.
                // Its arguments carry no CLICKED_FOR, so the new instance takes the single-family
                // branch. From single-family mode the family's own screen opens instead.
                if("FOR_ALL".equals(familyNewsFor)) {
                    arguments =  new Bundle();
                    arguments.putString("ORG_ID", orgId);
                    arguments.putString("CODE", familyNewsList.get(position).familyCode);
                    loadFragment(new OrgFamilyNewsList(), OrgFamilyNewsList.class.getName(), arguments);
                } else {
                    arguments =  new Bundle();
                    arguments.putString("ORG_ID", orgId);
                    arguments.putString("CODE", familyNewsList.get(position).familyCode);
                    loadFragment(new ViewFamily(), ViewFamily.class.getName(), arguments);
                }
            }
        });
        myFamilyListRecyclerView.setAdapter(familyNewsRVAdapter);
    }

    @Override
    protected void onViewClick(View view) {
    }

    /**
     * Renders FamilyNewsCO rows from a list reference that refresh replaces wholesale before
     * redrawing every row.
     */
    static class FamilyNewsRVAdapter extends RecyclerView.Adapter<FamilyNewsRVAdapter.OrgNewsViewHolder>{

        List<FamilyNewsCO> familyNewsItemList;

        public FamilyNewsRVAdapter(List<FamilyNewsCO> familyNewsItemList) {
            this.familyNewsItemList = familyNewsItemList;
        }

        public void refresh(List<FamilyNewsCO> familyNewsItemList) {
            this.familyNewsItemList = familyNewsItemList;
            notifyDataSetChanged();
        }

        @Override
        public OrgNewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_family_news_item, viewGroup, false);
            OrgNewsViewHolder orgNewsViewHolder = new OrgNewsViewHolder(v);
            return orgNewsViewHolder;
        }

        @Override
        public void onBindViewHolder(OrgNewsViewHolder orgNewsViewHolder, int position) {
            FamilyNewsCO familyNewsCO = familyNewsItemList.get(position);
            // Holders are recycled, so the image is reset first. Otherwise a previous row's
            // picture would linger on a text-only row or while a new image loads.
            orgNewsViewHolder.newsImageIV.setImageResource(R.drawable.default_image);
            // A row without an image shows the plain title block and hides the image container. A
            // row with an image does the reverse and puts its title inside the image layout.
            if(AppValidate.isEmpty(familyNewsCO.imagePath)) {
                orgNewsViewHolder.newsTitleLL.setVisibility(View.VISIBLE);
                orgNewsViewHolder.imageContainerRL.setVisibility(View.GONE);
                orgNewsViewHolder.newsTitleTV.setText(familyNewsCO.title);
            } else {
                orgNewsViewHolder.newsTitleLL.setVisibility(View.GONE);
                orgNewsViewHolder.imageContainerRL.setVisibility(View.VISIBLE);
                // The read flag is set only on the in-memory object, here and only for rows with
                // an image.
                familyNewsCO.read = true;
                AppUtilities.loadImageUsingVolley(orgNewsViewHolder.newsImageIV, familyNewsCO.getFileInfoCO(), null);
                orgNewsViewHolder.imageTitleTV.setText(familyNewsCO.title);
            }
            orgNewsViewHolder.descriptionTV.setText(familyNewsCO.description);
            // newsDate is converted to a long and formatted by Utilities.getDateString.
            orgNewsViewHolder.dateTV.setText(Utilities.getDateString(Long.valueOf(familyNewsCO.newsDate).longValue()));
            // Each item must resolve to a family through getFamilyCO, since its name is read
            // directly.
            orgNewsViewHolder.familyNameTV.setText(familyNewsCO.getFamilyCO().name);
        }

        @Override
        public int getItemCount() {
            return familyNewsItemList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        class OrgNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView newsImageIV;
            TextView imageTitleTV, newsTitleTV, descriptionTV, dateTV, familyNameTV;
            RelativeLayout imageContainerRL;
            LinearLayout newsTitleLL;

            OrgNewsViewHolder(View itemView) {
                super(itemView);
                newsImageIV = (ImageView) itemView.findViewById(R.id.fni_iv_image);
                imageTitleTV = (TextView) itemView.findViewById(R.id.fni_tv_title);
                newsTitleTV = (TextView) itemView.findViewById(R.id.fni_tv_title_2);
                descriptionTV = (TextView) itemView.findViewById(R.id.fni_tv_description);
                dateTV = (TextView) itemView.findViewById(R.id.fni_tv_date);
                familyNameTV = (TextView) itemView.findViewById(R.id.fni_tv_family_name);

                imageContainerRL = (RelativeLayout) itemView.findViewById(R.id.fni_rl_image_layout);
                newsTitleLL = (LinearLayout) itemView.findViewById(R.id.fni_ll_title_2);

                newsTitleLL = (LinearLayout) itemView.findViewById(R.id.fni_ll_title_2);

                // Only the lower container and the image are clickable. onClick tells them apart
                // by view id.
                itemView.findViewById(R.id.fni_ll_lower_container).setOnClickListener(this);
                newsImageIV.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Clicks are ignored until setOnItemClickListener has been called. The position
                // passed on is the row's current adapter position, not the one it had when it was
                // bound.
                if (mItemClickListener != null) {
                    switch(view.getId()) {
                        case R.id.fni_iv_image:
                            mItemClickListener.onImageClick(view, getAdapterPosition());
                            break;
                        case R.id.fni_ll_lower_container:
                            mItemClickListener.onViewClick(view, getAdapterPosition());
                            break;
                    }
                }
            }
        }

        public void setOnItemClickListener (OnItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        private OnItemClickListener mItemClickListener;

        /**
         * The fragment implements this interface to react to the image and the text area of a row
         * separately.
         */
        public static interface OnItemClickListener {
            public void onImageClick(View view, int position);
            public void onViewClick(View view, int position);
        }
    }
}
