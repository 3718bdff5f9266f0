/*
 * Shows an organisation's files from the local database in a list, fetching them from the server
 * only when the database has none and the organisation's refresh flag is still unset. The
 * adapter's row clicks are routed through its listener interface back to the fragment. There, a
 * downloaded copy is opened in an external viewer, or a download is started. A download goes first
 * to a Temp path; onSuccessfulFileDownload then moves it into the Docs directory and saves the new
 * state. The list position travels with the request as its extra param, so the list must still
 * hold the same items when the download completes.
 */
package in.co.minedor.pa24.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgDataRefreshCO;
import in.co.minedor.pa24.co.OrgFileCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.FileUtils;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the files of an organisation and lets the user download, view and delete them.
 */
public class OrgFileList extends AbstractFragment {

    private OrgFileRVAdapter orgFileRVAdapter;
    /**
     * The same list object is handed to the adapter, and click positions index into it; after a
     * server fetch it is replaced and passed to the adapter's refresh, so both keep referring to
     * one list.
     */
    private ArrayList<OrgFileCO> orgFileCOList;
    private String orgId;

    /**
     * Passed to the base class in onCreateExtra.
     */
    private String TAG = OrgFileList.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_document_list;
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

        // getArguments() is dereferenced directly, so this fragment must be created with a Bundle
        // carrying "ORG_ID".
        orgId = getArguments().getString("ORG_ID");

        orgFileCOList = AppDbUtilities.getOrgFileCOList(orgId);
        // onBindViewHolder reads each item's isFirstCatItem to decide whether to draw a category
        // header, so this call is made before the list is shown and again after a server refresh.
        OrgFileCO.populateFirstCatItem(orgFileCOList);

        // Set-up recycler view
        RecyclerView recyclerView = view.findViewById(R.id.dl_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        orgFileRVAdapter = new OrgFileRVAdapter(orgFileCOList);
        recyclerView.setAdapter(orgFileRVAdapter);
        orgFileRVAdapter.setOnItemClickListener( new OrgFileRVAdapter.OnItemClickListener() {
            public void onViewClick(View v, int position) {
                // Set when the item was never downloaded or its local file has disappeared; either
                // case ends in downloadFile.
                boolean downloadData = false;
                // File View Business
                if(orgFileCOList.get(position).isDownloaded) {
                    OrgFileCO orgFileCO = orgFileCOList.get(position);
                    File file = new File(orgFileCO.localPath);
                    if (file.exists()) {

                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        // The MIME type comes from the local file's extension, and MimeTypeMap
                        // returns null for an extension it does not know.
                        String mimeType = myMime.getMimeTypeFromExtension(FileUtils.getExtension(orgFileCO.localPath));
                        newIntent.setDataAndType(Uri.fromFile(file), mimeType);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // With no installed app able to handle the type, the user sees a
                            // message instead of a crash.
                            getActivity().startActivity(newIntent);
                        } catch (android.content.ActivityNotFoundException e) {
                            showUserMessage(R.string.no_app_for_file_type);
                        }
                    } else {
                        showUserMessage(R.string.nothing_to_process);
                        // The stored state claims a download but the file is gone, so the record
                        // is reset and saved before a fresh download is started below.
                        orgFileCO.modifiedOnApp = null;
                        orgFileCO.isDownloaded = false;
                        orgFileCO.saveInDB();
                        downloadData = true;
                    }
                } else {
                    downloadData = true;
                }
                if(downloadData) {
                    downloadFile(position);
                }
            }

            public void onDeleteClick(View v, int position) {
                // A row that is not downloaded ignores the delete click; otherwise the local file
                // is removed, the flags are cleared and saved, and only that row is redrawn.
                if(orgFileCOList.get(position).isDownloaded) {
                    // Delete the downloaded copy
                    File file = new File(orgFileCOList.get(position).localPath);
                    file.delete();
                    orgFileCOList.get(position).isDownloaded = false;
                    orgFileCOList.get(position).modifiedOnApp = null;
                    orgFileCOList.get(position).saveInDB();
                    orgFileRVAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onDownloadClick(View v, int position, OrgFileRVAdapter.OrgFileViewHolder holder) {
                // The download is skipped only for a current copy; a file that was never
                // downloaded, or one with newAvailable set, is fetched again.
                if(orgFileCOList.get(position).isDownloaded && !orgFileCOList.get(position).newAvailable){
                    showUserMessage("Already Downloaded");
                } else {
                    downloadFile(position);
                }
            }
        });
        // The server is asked only once per organisation: after onNetworkSuccessResponse sets
        // refreshedOrgFiles, an empty list shows "nothing to show" instead of fetching again.
        if(AppValidate.isEmpty(orgFileCOList)) {
            if(OrgDataRefreshCO.findByOrgId(orgId).refreshedOrgFiles) {
                showUserMessage(R.string.nothing_to_show);
            } else {
                fetchDataFromServer();
            }
        }

        // Set Type as Read
        AppDbUtilities.updateOrgFileReadByOrgId(orgId);

        // The listener is wired, but the button is hidden right away, so the dl_fab_info case in
        // onViewClick is not reached while it stays GONE.
        view.findViewById(R.id.dl_fab_info).setOnClickListener(this);
        // No Use
        view.findViewById(R.id.dl_fab_info).setVisibility(View.GONE);
    }

    private void downloadFile(int position) {
        // The temp name is the current epoch millis plus the server path's extension, so a
        // filePath ending in ".pdf" gives "<millis>.pdf" in the Temp directory.
        String tempFilePath = AppUtilities.getPublicStorageDirectory(true, "Temp", Long.toString(new Date().getTime()) + FileUtils.getExtensionWithDot(orgFileCOList.get(position).filePath));
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic();
        connectPrivateCloudBasic.addReqParams("FILE_DOWNLOAD_PATH", orgFileCOList.get(position).filePath);
        connectPrivateCloudBasic.addReqParams("FILE_STORAGE_DESTINATION_PATH", tempFilePath);
        // To pass position
        connectPrivateCloudBasic.setExtraParam(position);
        processCloudFileDownloadInteraction(connectPrivateCloudBasic, null);
    }

    @Override
    protected void onSuccessfulFileDownload(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
        // Unboxes the Integer stored by downloadFile.
        int itemPosition = (int) connectPrivateCloudBasic.getExtraParam();
        OrgFileCO orgFileCO= orgFileCOList.get(itemPosition);
        // The extension is taken from the server path again, not from the temp file name, so the
        // Docs copy keeps the original type.
        String fileExtensionWithDot = FileUtils.getExtensionWithDot(connectPrivateCloudBasic.params.get("FILE_DOWNLOAD_PATH"));
        String newFilePath = AppUtilities.getPublicStorageDirectory(true, "Docs", Long.toString(System.currentTimeMillis()) + fileExtensionWithDot);
        // If no Docs path is available, the temp file stays where it is and the item's state is
        // not changed.
        if(AppValidate.isEmpty(newFilePath)) {
            showUserMessage(R.string.file_writing_error_plz_try_again);
        } else {
            // Move File to new location
            Utilities.moveFile(connectPrivateCloudBasic.params.get("FILE_STORAGE_DESTINATION_PATH"), newFilePath);
            // Remove the previous local copy, if any
            if(!AppValidate.isEmpty(orgFileCO.localPath) && !orgFileCO.localPath.equals(newFilePath)) {
                new File(orgFileCO.localPath).delete();
            }
            // Update Database
            orgFileCO.isDownloaded = true;
            orgFileCO.newAvailable = false;
            // Stored as epoch milliseconds in string form, the same form that is cleared to null
            // on delete.
            orgFileCO.modifiedOnApp = Long.toString(new Date().getTime());
            orgFileCO.localPath = newFilePath;
            orgFileCO.saveInDB();
            orgFileRVAdapter.notifyItemChanged(itemPosition);
        }
    }

    private void fetchDataFromServer() {

        // The reply arrives in onNetworkSuccessResponse through the base class's cloud
        // interaction.
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
                NetworkInteractionActivities.fetchOrgFileList);
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // The response data is expected to be a map with a "LIST" entry holding one map per file.
        ArrayList<LinkedTreeMap> infoList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
        for (LinkedTreeMap linkedTreeMap : infoList) {
            // Each map is serialised back to JSON and parsed as OrgFileCO, which turns Gson's
            // generic tree into the typed object before it is saved.
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            OrgFileCO orgFileCO = AppController.gson.fromJson(jsonString, OrgFileCO.class);
            orgFileCO.saveInDB();
        }
        // The list is re-read from the database rather than built from the parsed objects, so it
        // shows every saved record for this organisation.
        orgFileCOList = AppDbUtilities.getOrgFileCOList(orgId);
        if(AppValidate.isEmpty(orgFileCOList)) {
            showUserMessage(R.string.nothing_to_show);
        }

        // Update org ref table
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
        orgDataRefreshCO.refreshedOrgFiles = true;
        orgDataRefreshCO.saveInDB();

        OrgFileCO.populateFirstCatItem(orgFileCOList);
        // Hands the new list object to the adapter, which redraws all rows.
        orgFileRVAdapter.refresh(orgFileCOList);

        // Set Type as Read
        AppDbUtilities.updateOrgFileReadByOrgId(orgId);
    }

    @Override
    protected void onViewClick(View v) {

        switch (v.getId()) {
            // For Tutorial
            case R.id.dl_fab_info:
                Bundle bundle = new Bundle();
                bundle.putInt("LAYOUT_NAME", R.layout.c_add_document_tutorial);
                loadFragment(new ShowPage(), ShowPage.class.getName(), bundle);
                break;
        }
    }

    /**
     * List Adapter
     */
    static class OrgFileRVAdapter extends RecyclerView.Adapter<OrgFileRVAdapter.OrgFileViewHolder> {
        List<OrgFileCO> orgFileCOList;
        /**
         * Replaces the list reference and redraws every row, since the new list may differ in
         * length and order.
         */
        public void refresh( List<OrgFileCO> orgFileCOList ) {
            this.orgFileCOList = orgFileCOList;
            notifyDataSetChanged();
        }

        class OrgFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameTV;
            TextView descriptionTV;
            TextView modifiedOnTV;
            TextView fileSizeTV;
            TextView fileLocalPathTV;
            ImageView iconIV;
            ImageView downloadIV;
            ImageView deleteIV;
            ProgressBar downloadPB;
            TextView updateAvailableLabelTV;
            RelativeLayout newCategoryRL;
            TextView newCatNameTV;


            OrgFileViewHolder(View itemView) {
                super(itemView);
                iconIV = itemView.findViewById( R.id.ofi_iv_file_type);
                nameTV = itemView.findViewById( R.id.ofi_tv_name);
                updateAvailableLabelTV = itemView.findViewById( R.id.ofi_tv_update_label);
                descriptionTV = itemView.findViewById( R.id.ofi_tv_description);
                modifiedOnTV = itemView.findViewById( R.id.ofi_tv_modified_on);
                fileSizeTV = itemView.findViewById( R.id.ofi_tv_file_size);
                fileLocalPathTV = itemView.findViewById( R.id.ofi_tv_file_path);
                downloadIV = itemView.findViewById( R.id.ofi_iv_download);
                deleteIV = itemView.findViewById( R.id.ofi_iv_delete);
                downloadPB = itemView.findViewById( R.id.ofi_pb_download);
                newCatNameTV = itemView.findViewById( R.id.ofi_tv_new_cat_name);
                newCategoryRL = itemView.findViewById( R.id.ofi_rl_new_category);

                itemView.findViewById(R.id.ofi_ll_container).setOnClickListener(this);
                deleteIV.setOnClickListener(this);
                downloadIV.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are ignored.
                if(mItemClickListener != null) {
                    switch (v.getId()) {
                        case R.id.ofi_ll_container:
                            // A tap on the row body is treated as a view request, and the fragment
                            // decides whether to open the file or download it.
                            mItemClickListener.onViewClick(v, getAdapterPosition());
                            break;
                        case R.id.ofi_iv_download:
                            mItemClickListener.onDownloadClick(v, getAdapterPosition(), this);
                            break;
                        case R.id.ofi_iv_delete:
                            mItemClickListener.onDeleteClick(v, getAdapterPosition());
                            break;
                    }
                }
            }
        }

        /**
         * Set once by the fragment; OrgFileViewHolder forwards all three click kinds to it.
         */
        OnItemClickListener mItemClickListener;

        public interface OnItemClickListener {
            public void onDownloadClick(View view, int position, OrgFileViewHolder viewHolder);
            public void onDeleteClick(View view, int position);
            public void onViewClick(View view, int position);
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public OrgFileRVAdapter(List<OrgFileCO> orgFileCOList) {
            this.orgFileCOList = orgFileCOList;
        }

        @Override
        public OrgFileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The row is inflated with the parent for layout params but is not attached, because
            // RecyclerView attaches it itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_org_file_item, viewGroup, false);
            OrgFileViewHolder rvh = new OrgFileViewHolder(v);
            return rvh;
        }

        @Override
        public void onBindViewHolder(OrgFileViewHolder orgFileViewHolder, int i) {
            OrgFileCO orgFileCO = orgFileCOList.get(i);
            orgFileViewHolder.nameTV.setText(orgFileCO.name);
            orgFileViewHolder.descriptionTV.setText(orgFileCO.description);
            // fileSize and modifiedOnServer must hold decimal numbers, since Long.valueOf throws
            // NumberFormatException on anything else, null included.
            orgFileViewHolder.fileSizeTV.setText(Utilities.getReadableFileSize(Long.valueOf(orgFileCO.fileSize)));
            orgFileViewHolder.fileLocalPathTV.setText(orgFileCO.localPath);
            orgFileViewHolder.modifiedOnTV.setText(Utilities.getDateString(Long.valueOf(orgFileCO.modifiedOnServer)));
            orgFileViewHolder.iconIV.setImageResource(AppUtilities.getFileTypeIconByName(orgFileCO.filePath));

            // The download icon is tinted with the positive colour and delete is offered only for
            // a current local copy; any other state shows a gray icon and no delete.
            if(orgFileCO.isDownloaded && !orgFileCO.newAvailable) {
                orgFileViewHolder.downloadIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.positive_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
                orgFileViewHolder.deleteIV.setVisibility(View.VISIBLE);
            } else {
                orgFileViewHolder.downloadIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.gray_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
                orgFileViewHolder.deleteIV.setVisibility(View.GONE);
            }
            // The update label depends only on newAvailable, so it can show on a downloaded row
            // whose icon is gray.
            if(orgFileCO.newAvailable) {
                orgFileViewHolder.updateAvailableLabelTV.setVisibility(View.VISIBLE);
            } else {
                orgFileViewHolder.updateAvailableLabelTV.setVisibility(View.GONE);
            }

            // Category Header
            if(orgFileCO.isFirstCatItem) {
                orgFileViewHolder.newCategoryRL.setVisibility(View.VISIBLE);
                // Set Category Name
                String[] array = orgFileCO.categoryName.split("-");
                // The text after the first hyphen is shown: "3-Reports" gives "Reports" and
                // "A-B-C" gives "B-C"; "Reports-" splits to one element because trailing empty
                // strings are dropped, so it is shown whole.
                if(array.length > 1) {
                    int index = orgFileCO.categoryName.indexOf("-");
                    orgFileViewHolder.newCatNameTV.setText(orgFileCO.categoryName.substring(index + 1));
                } else {
                    orgFileViewHolder.newCatNameTV.setText(orgFileCO.categoryName);
                }
            } else {
                orgFileViewHolder.newCategoryRL.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return orgFileCOList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }
}
