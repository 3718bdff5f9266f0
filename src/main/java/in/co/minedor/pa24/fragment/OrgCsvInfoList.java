/*
 * Shows, for the organisation whose ID arrives in the fragment arguments, a list of CSV
 * information records loaded from the local database, and lets the user download, open or delete
 * each record's file. The fragment owns one list, orgCsvInfoCOList, which it hands to the adapter
 * and re-reads from the database after a server fetch. The adapter's view holder turns row clicks
 * into listener callbacks that the fragment answers. Downloads go to a temporary public file
 * first, then onSuccessfulFileDownload moves the file into app-private storage and marks the
 * record as downloaded.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgCsvInfoCO;
import in.co.minedor.pa24.co.OrgDataRefreshCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrgCsvInfoList extends AbstractFragment {

    private String TAG = OrgCsvInfoList.class.getSimpleName();
    private OrgCsvInfoRVAdapter orgCsvInfoRVAdapter;
    private String orgId;
    /**
     * Row data shared with the adapter: the same list object is passed to it, so row positions
     * from click callbacks index straight into this list; after a server fetch it is replaced and
     * pushed to the adapter through refresh.
     */
    private ArrayList<OrgCsvInfoCO> orgCsvInfoCOList;

    protected int getViewResource() {
        return R.layout.f_information_list;
    }

    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View fragmentView) {
        // Requires an "ORG_ID" string argument; every database query, download path and server
        // request below is keyed by it.
        orgId = getArguments().getString("ORG_ID");
        orgCsvInfoCOList = AppDbUtilities.getOrgCsvInfoCOList(orgId);

        // Runs before the list reaches the adapter, because onBindViewHolder reads isFirstCatItem
        // on each record to decide whether to show a category header above the row.
        OrgCsvInfoCO.populateFirstCatItem(orgCsvInfoCOList);

        RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.il_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        orgCsvInfoRVAdapter = new OrgCsvInfoRVAdapter(orgCsvInfoCOList);
        recyclerView.setAdapter(orgCsvInfoRVAdapter);

        orgCsvInfoRVAdapter.setOnItemClickListener(new OrgCsvInfoRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position) {
                // A record marked downloaded whose local file has disappeared falls through to a
                // fresh download instead of opening a missing file.
                boolean downloadData = false;
                if (orgCsvInfoCOList.get(position).isDownloaded) {
                    OrgCsvInfoCO orgCsvInfoCO = orgCsvInfoCOList.get(position);
                    File file = new File(orgCsvInfoCO.localPath);
                    if (file.exists()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("CODE", orgCsvInfoCO.code);
                        loadFragment(new ViewCsvInformation(), ViewCsvInformation.class.getName(), bundle);
                    } else {
                        showUserMessage(R.string.nothing_to_process);
                        orgCsvInfoCO.modifiedOnApp = null;
                        orgCsvInfoCO.isDownloaded = false;
                        orgCsvInfoCO.saveInDB();
                        downloadData = true;
                    }
                } else {
                    downloadData = true;
                }
                if (downloadData) {
                    downloadInfo(position);
                }
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Deleting only applies to downloaded rows; the record is reset and saved, and the
                // row is redrawn so the delete icon hides again.
                if (orgCsvInfoCOList.get(position).isDownloaded) {
                    File file = new File(orgCsvInfoCOList.get(position).localPath);
                    file.delete();
                    orgCsvInfoCOList.get(position).isDownloaded = false;
                    orgCsvInfoCOList.get(position).modifiedOnApp = null;
                    orgCsvInfoCOList.get(position).saveInDB();
                    orgCsvInfoRVAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onDownloadClick(View view, int position, OrgCsvInfoRVAdapter.OrgCsvInfoViewHolder viewHolder) {
                // A download is refused only when the file is present and no newer version is
                // flagged; a record with newAvailable set downloads again even if already stored.
                if (orgCsvInfoCOList.get(position).isDownloaded && !orgCsvInfoCOList.get(position).newAvailable) {
                    showUserMessage(R.string.already_downloaded);
                } else {
                    downloadInfo(position);
                }
            }
        });

        // An empty local list triggers a server fetch only the first time for this organisation;
        // once refreshedOrgCsvInfo is set, an empty list just shows the message, which avoids
        // fetching again on every open.
        if (AppValidate.isEmpty(orgCsvInfoCOList)) {
            if (OrgDataRefreshCO.findByOrgId(orgId).refreshedOrgCsvInfo) {
                showUserMessage(R.string.nothing_to_show);
            } else {
                fetchDataFromServer();
            }
        }
        // Marks this organisation's records as read right after display; onNetworkSuccessResponse
        // repeats it for records that arrive later.
        AppDbUtilities.updateOrgCsvInfoReadByOrgId(orgId);

        // The click handler stays registered but the button is hidden, so the tutorial branch in
        // onViewClick is not reachable from this screen.
        fragmentView.findViewById(R.id.il_fab_info).setOnClickListener(this);
        fragmentView.findViewById(R.id.il_fab_info).setVisibility(View.GONE);

    }

    private void downloadInfo(int position) {
        // The temporary file name is the current time in milliseconds plus ".csv", so back-to-back
        // downloads get distinct temporary paths.
        String tempFilePath = AppUtilities.getPublicStorageDirectory(true, "Temp", Long.toString(new Date().getTime()) + ".csv");

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic();
        connectPrivateCloudBasic.addReqParams("FILE_DOWNLOAD_PATH", orgCsvInfoCOList.get(position).filePath);
        connectPrivateCloudBasic.addReqParams("FILE_STORAGE_DESTINATION_PATH", tempFilePath);
        // The row position travels with the request and comes back in onSuccessfulFileDownload,
        // which is how the result is tied to the right record.
        connectPrivateCloudBasic.setExtraParam(position);
        processCloudFileDownloadInteraction(connectPrivateCloudBasic, null);
    }

    @Override
    protected void onSuccessfulFileDownload(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
        // Position saved by downloadInfo; if the list were replaced by a fetch meanwhile, this
        // index refers to the new list.
        int itemPosition = (Integer) connectPrivateCloudBasic.getExtraParam();
        OrgCsvInfoCO orgCsvInfoCO = orgCsvInfoCOList.get(itemPosition);

        // The private path is built from the organisation ID and the file name at the end of the
        // server path, so a given server file always lands at the same private path.
        String newFilePath = AppUtilities.getAppPrivateStoragePath(orgId, Utilities.getFileNameFromFilePath(connectPrivateCloudBasic.params.get("FILE_DOWNLOAD_PATH")));
        Utilities.moveFile(connectPrivateCloudBasic.params.get("FILE_STORAGE_DESTINATION_PATH"), newFilePath);

        // Saving downloaded, clears newAvailable and stamps modifiedOnApp with the current time,
        // then redraws the row so the download icon turns to the positive colour and delete
        // appears.
        orgCsvInfoCO.isDownloaded = true;
        orgCsvInfoCO.newAvailable = false;
        orgCsvInfoCO.modifiedOnApp = new Date().getTime();
        orgCsvInfoCO.localPath = newFilePath;
        orgCsvInfoCO.saveInDB();
        orgCsvInfoRVAdapter.notifyItemChanged(itemPosition);
    }

    private void fetchDataFromServer() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgInfoList);
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    protected void onNetworkSuccessResponse(NetworkResult result) {
        // Expects the response data to be a Gson map holding a "LIST" entry of maps, one per
        // record.
        ArrayList<LinkedTreeMap> infoList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) result.getResponseData()).get("LIST");
        for (LinkedTreeMap linkedTreeMap : infoList) {
            // Each map is serialised back to JSON and parsed as OrgCsvInfoCO, letting Gson map the
            // fields onto the record class before it is saved.
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            OrgCsvInfoCO orgCsvInfoCO = AppController.gson.fromJson(jsonString, OrgCsvInfoCO.class);
            orgCsvInfoCO.saveInDB();
        }
        // The list is re-read from the database rather than built from the response, so the shown
        // rows include stored local state and follow the database query's order.
        orgCsvInfoCOList = AppDbUtilities.getOrgCsvInfoCOList(orgId);
        OrgCsvInfoCO.populateFirstCatItem(orgCsvInfoCOList);
        if (AppValidate.isEmpty(orgCsvInfoCOList)) {
            showUserMessage(R.string.nothing_to_show);
        }
        // Recording the refresh is what makes later empty opens show the message instead of
        // fetching again.
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
        orgDataRefreshCO.refreshedOrgCsvInfo = true;
        orgDataRefreshCO.saveInDB();
        orgCsvInfoRVAdapter.refresh(orgCsvInfoCOList);
        AppDbUtilities.updateOrgCsvInfoReadByOrgId(orgId);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.il_fab_info:
                Bundle bundle = new Bundle();
                bundle.putInt("LAYOUT_NAME", R.layout.c_add_information_tutorial);
                loadFragment(new ShowPage(), ShowPage.class.getName(), bundle);
                break;
        }
    }

    /**
     * Binds records to rows; the fragment supplies the click listener and must call refresh
     * whenever it replaces the list.
     */
    static class OrgCsvInfoRVAdapter extends RecyclerView.Adapter<OrgCsvInfoRVAdapter.OrgCsvInfoViewHolder> {
        List<OrgCsvInfoCO> orgCsvInfoList;
        OnItemClickListener mItemClickListener;

        public void refresh(List<OrgCsvInfoCO> orgCsvInfoList) {
            this.orgCsvInfoList = orgCsvInfoList;
            this.notifyDataSetChanged();
        }

        public OrgCsvInfoRVAdapter(List<OrgCsvInfoCO> orgCsvInfoList) {
            this.orgCsvInfoList = orgCsvInfoList;
        }

        @Override
        public OrgCsvInfoViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_org_csv_info_item, viewGroup, false);
            OrgCsvInfoViewHolder orgCsvInfoViewHolder = new OrgCsvInfoViewHolder(v);
            return orgCsvInfoViewHolder;
        }

        @Override
        public void onBindViewHolder(OrgCsvInfoViewHolder orgCsvInfoViewHolder, int i) {
            // Row icon shows the upper-cased first letter of the name on a background chosen from
            // the name.
            OrgCsvInfoCO orgCsvInfoCO = orgCsvInfoList.get(i);
            orgCsvInfoViewHolder.nameTV.setText(orgCsvInfoCO.name);
            orgCsvInfoViewHolder.descriptionTV.setText(orgCsvInfoCO.description);
            orgCsvInfoViewHolder.recordsTV.setText(orgCsvInfoCO.totalRows.toString());
            orgCsvInfoViewHolder.modifiedOnTV.setText(Utilities.getDateString(orgCsvInfoCO.modifiedOnServer));
            orgCsvInfoViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(orgCsvInfoCO.name));
            orgCsvInfoViewHolder.iconTV.setText(orgCsvInfoCO.name.substring(0, 1).toUpperCase());

            // Green icon plus visible delete only for a current download; a downloaded record with
            // a newer version is drawn like one not yet downloaded.
            if (orgCsvInfoCO.isDownloaded && !orgCsvInfoCO.newAvailable) {
                orgCsvInfoViewHolder.downloadIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
                orgCsvInfoViewHolder.deleteIV.setVisibility(View.VISIBLE);
            } else {
                orgCsvInfoViewHolder.downloadIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
                orgCsvInfoViewHolder.deleteIV.setVisibility(View.GONE);
            }

            if (orgCsvInfoCO.newAvailable) {
                orgCsvInfoViewHolder.updateAvailableLabelTV.setVisibility(View.VISIBLE);
            } else {
                orgCsvInfoViewHolder.updateAvailableLabelTV.setVisibility(View.GONE);
            }

            if (orgCsvInfoCO.isFirstCatItem) {
                orgCsvInfoViewHolder.newCategoryRL.setVisibility(View.VISIBLE);
                // Only the first record of each category carries the header; the label drops the
                // text before the first dash. For "A-Sales-East" the split gives three parts,
                // indexOf finds the dash at 1 and "Sales-East" is shown. "Sales" has no dash and
                // shows whole; "Sales-" also shows whole, because split drops the trailing empty
                // part and leaves one element.
                String[] array = orgCsvInfoCO.categoryName.split("-");
                if (array.length > 1) {
                    // Show the category name without its leading prefix
                    int index = orgCsvInfoCO.categoryName.indexOf("-");
                    orgCsvInfoViewHolder.newCatNameTV.setText(orgCsvInfoCO.categoryName.substring(index + 1));
                } else {
                    orgCsvInfoViewHolder.newCatNameTV.setText(orgCsvInfoCO.categoryName);
                }
            } else {
                orgCsvInfoViewHolder.newCategoryRL.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return orgCsvInfoList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public interface OnItemClickListener {

            void onViewClick(View view, int position);

            void onDeleteClick(View view, int position);

            void onDownloadClick(View view, int position, OrgCsvInfoViewHolder viewHolder);

        }

        /**
         * One holder per row view; its constructor caches the child views, and the container,
         * delete and download views all share one click handler.
         */
        class OrgCsvInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView iconTV, nameTV, descriptionTV, recordsTV, modifiedOnTV, updateAvailableLabelTV;
            ProgressBar downloadPB;
            ImageView downloadIV, deleteIV;
            TextView newCatNameTV;
            RelativeLayout newCategoryRL;

            OrgCsvInfoViewHolder(View itemView) {
                super(itemView);
                iconTV = (TextView) itemView.findViewById(R.id.ocii_tv_icon);
                nameTV = (TextView) itemView.findViewById(R.id.ocii_tv_name);
                updateAvailableLabelTV = (TextView) itemView.findViewById(R.id.ocii_tv_update_label);
                descriptionTV = (TextView) itemView.findViewById(R.id.ocii_tv_description);
                modifiedOnTV = (TextView) itemView.findViewById(R.id.ocii_tv_modified_on);
                recordsTV = (TextView) itemView.findViewById(R.id.ocii_tv_record_number);
                downloadIV = (ImageView) itemView.findViewById(R.id.ocii_iv_download);
                deleteIV = (ImageView) itemView.findViewById(R.id.ocii_iv_delete);
                downloadPB = (ProgressBar) itemView.findViewById(R.id.ocii_pb_download);
                newCatNameTV = (TextView) itemView.findViewById(R.id.ocii_tv_new_cat_name);
                newCategoryRL = (RelativeLayout) itemView.findViewById(R.id.ocii_rl_new_category);

                itemView.findViewById(R.id.ocii_ll_container).setOnClickListener(this);
                deleteIV.setOnClickListener(this);
                downloadIV.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored.
                if (mItemClickListener != null) {
                    switch (v.getId()) {
                        case R.id.ocii_ll_container:
                            // The current adapter position is read at click time rather than
                            // stored at bind time, so it stays right after items shift.
                            mItemClickListener.onViewClick(v, getAdapterPosition());
                            break;
                        case R.id.ocii_iv_download:
                            mItemClickListener.onDownloadClick(v, getAdapterPosition(), this);
                            break;
                        case R.id.ocii_iv_delete:
                            mItemClickListener.onDeleteClick(v, getAdapterPosition());
                            break;
                    }
                }
            }
        }

    }
}
