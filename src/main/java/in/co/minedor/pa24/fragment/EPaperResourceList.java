/*
 * Shows a channel's e-paper resources from the local database in a RecyclerView, and lets the user
 * open, download or delete each resource's local file. The fragment and its nested adapter share
 * one list, so the click positions the adapter reports index straight into the fragment's list.
 * Opening the screen fetches the channel's edition list from the cloud when none is stored
 * locally. A download first lands in a "Temp" file and is moved to a "NewsPaper" file in
 * onSuccessfulFileDownload, and only then is the file info marked downloaded. The search dialog
 * can swap in a freshly loaded list.
 */
package in.co.minedor.pa24.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import in.co.minedor.pa24.co.EpaperEditionCO;
import in.co.minedor.pa24.co.EpaperInstanceCO;
import in.co.minedor.pa24.co.EpaperResourceCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.RssChannelCO;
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

public class EPaperResourceList extends AbstractFragment {
	private String TAG = EPaperResourceList.class.getSimpleName();
	
	/**
	 * Looked up from the "CODE" argument in initializeUIValues; its code drives the edition
	 * lookup, the edition fetch and the search dialog, so it must be set before any of them runs.
	 */
	private RssChannelCO rssChannelCO;
	/**
	 * Same list object the adapter holds, so the position passed to a click callback selects the
	 * same row the adapter bound.
	 */
	private ArrayList<EpaperResourceCO> ePaperResourceCOList;
	private EPaperResourceRVAdapter ePaperResourceRVAdapter;
	
	@Override
	protected int getViewResource() {
		return R.layout.f_epaper_resource_list;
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
		// Needs a "CODE" argument in the bundle; it is read before checkEditionList, which depends
		// on rssChannelCO.
		rssChannelCO = RssChannelCO.getRssChannelCOByCode(getArguments()
				.getString("CODE"));

		// Loads every stored resource, not only those of rssChannelCO; rows are grouped under
		// edition headers by the adapter.
		ePaperResourceCOList = AppDbUtilities.getEpaperResourceCOList();

		RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.eprl_rv_list);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(llm);
		ePaperResourceRVAdapter = new EPaperResourceRVAdapter(
				ePaperResourceCOList);
		recyclerView.setAdapter(ePaperResourceRVAdapter);
		// Each row reports three kinds of tap: the row body (open), the download icon and the
		// delete icon.
		ePaperResourceRVAdapter
				.setOnItemClickListener(new EPaperResourceRVAdapter.OnItemClickListener() {

					@Override
					public void onViewClick(View view, int position) {
						// Set only when the local file is missing, so a tap on an absent file
						// falls through to a fresh download.
						boolean downloadData = false;
						EpaperResourceCO epaperResourceCO = ePaperResourceCOList
								.get(position);
						if (epaperResourceCO.getFileInfoCO()
								.isLocalFilePresent()) {
							File file = new File(
									epaperResourceCO.getFileInfoCO().localPath);
							// The MIME type comes from the local path's extension, so the viewer
							// app is chosen by file type.
							MimeTypeMap myMime = MimeTypeMap.getSingleton();
							Intent newIntent = new Intent(
									Intent.ACTION_VIEW);
							String mimeType = myMime
									.getMimeTypeFromExtension(FileUtils.getExtension(epaperResourceCO.getFileInfoCO().localPath));
							newIntent.setDataAndType(Uri.fromFile(file),
									mimeType);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// With no app registered for that type, startActivity throws, and the
							// user gets a message instead of a crash.
							try {
								getActivity().startActivity(newIntent);
							} catch (ActivityNotFoundException e) {
								showUserMessage(R.string.no_app_for_file_type);
							}
						} else {
							showUserMessage(R.string.nothing_to_process);
							// The stored record still claimed a file that is gone, so it is reset
							// and saved before downloading again.
							epaperResourceCO.getFileInfoCO().isDownloaded = false;
							epaperResourceCO.saveInDB();
							downloadData = true;
						}
						if (downloadData) {
							downloadFile(position);
						}
					}

					@Override
					public void onDeleteClick(View view, int position) {
						EpaperResourceCO epaperResourceCO = ePaperResourceCOList
								.get(position);
						// Deleting only acts when the file exists; both the file-info row and the
						// resource row are saved so the database agrees with the disk.
						if (epaperResourceCO.getFileInfoCO()
								.isLocalFilePresent()) {
							epaperResourceCO.getFileInfoCO().removeLocalFile();
							epaperResourceCO.getFileInfoCO().saveInDB();
							epaperResourceCO.saveInDB();
						}
						// Rebinding always happens, so the row turns its download icon gray and
						// hides the delete icon.
						ePaperResourceRVAdapter.notifyItemChanged(position);
					}

					@Override
					public void onDownloadClick(View view, int position) {
						EpaperResourceCO epaperResourceCO = ePaperResourceCOList
								.get(position);
						if (epaperResourceCO.getFileInfoCO()
								.isLocalFilePresent()) {
							showUserMessage("Already Downloaded");
						} else {
							downloadFile(position);
						}
						// The row is rebound at once; onSuccessfulFileDownload rebinds it again
						// after the file has been moved into place.
						ePaperResourceRVAdapter.notifyItemChanged(position);
					}
				});
		
		// The search area routes through the fragment's own click handling in onViewClick.
		view.findViewById(R.id.eprl_rl_search).setOnClickListener(this);
		checkEditionList();
	}

	/**
	 * Fetches the edition list only when none is stored for this channel; processCloudInteraction
	 * is called only here, so onNetworkSuccessResponse always handles this fetch.
	 */
	private void checkEditionList() {
		ArrayList<EpaperEditionCO> ePaperEditionCOList = AppDbUtilities
				.getEpaperEditionCOListByChannelCode(rssChannelCO.code);
		if (AppValidate.isEmpty(ePaperEditionCOList)) {
			ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
					NetworkInteractionActivities.fetchEPaperEditionList);
			connectPrivateCloudBasic.addReqParams("CODE",
					rssChannelCO.code);
			connectPrivateCloudBasic.addReqParams(
					"IS_LOGIN_REQUIRED", "N");
			processCloudInteraction(connectPrivateCloudBasic);
		}
	}

	/**
	 * Downloads into a temporary file named by the current time in milliseconds plus the
	 * resource's extension, for example "1700000000000.pdf". The resource travels as the extra
	 * parameter so the success callback can find its row again.
	 */
	private void downloadFile(int position) {
		EpaperResourceCO epaperResourceCO = ePaperResourceCOList.get(position);
		String tempFilePath = AppUtilities
				.getPublicStorageDirectory(true, "Temp",
						Long.toString(new Date().getTime())
								+ FileUtils.getExtensionWithDot(epaperResourceCO.resourcePath));
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic();
		connectPrivateCloudBasic.addReqParams(
				"FILE_DOWNLOAD_PATH",
				epaperResourceCO.resourcePath);
		connectPrivateCloudBasic.addReqParams(
				"FILE_STORAGE_DESTINATION_PATH", tempFilePath);
		connectPrivateCloudBasic.setExtraParam(epaperResourceCO);
		processCloudFileDownloadInteraction(connectPrivateCloudBasic, null);
	}

	@Override
	protected void onSuccessfulFileDownload(
			ConnectPrivateCloudBasic connectPrivateCloudBasic) {
		EpaperResourceCO epaperResourceCO = (EpaperResourceCO) connectPrivateCloudBasic.getExtraParam();
		// Finds the row again by the resource carried as the extra parameter; -1 means it is no
		// longer in the current list, for example after a search swapped the list in.
		int itemPosition = ePaperResourceCOList.indexOf(epaperResourceCO);
		// The final name reuses the extension of the remote path with a new timestamp, so a remote
		// path ending ".pdf" gives "<millis>.pdf" under "NewsPaper".
		String fileExtensionWithDot = FileUtils.getExtensionWithDot(connectPrivateCloudBasic.params
				.get("FILE_DOWNLOAD_PATH"));
		String newFilePath = AppUtilities
				.getPublicStorageDirectory(
						true,
						"NewsPaper",
						Long.toString(System.currentTimeMillis())
								+ fileExtensionWithDot
						);
		// With no usable destination the downloaded file stays in "Temp" and the record is left
		// unchanged.
		if (AppValidate.isEmpty(newFilePath)) {
			showUserMessage(R.string.file_writing_error_plz_try_again);
		} else {
			Utilities
					.moveFile(
							connectPrivateCloudBasic.params
									.get("FILE_STORAGE_DESTINATION_PATH"),
							newFilePath);

			// The record is marked downloaded only after the move, so isLocalFilePresent reflects
			// the final path.
			epaperResourceCO.getFileInfoCO().isDownloaded = true;
			epaperResourceCO.getFileInfoCO().localPath = newFilePath;
			epaperResourceCO.getFileInfoCO().saveInDB();
			if (itemPosition >= 0) {
				ePaperResourceRVAdapter.notifyItemChanged(itemPosition);
			}
		}
	}
	
	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {		
		// Reads the "LIST" entry of the response map as a list of Gson tree maps.
		ArrayList<LinkedTreeMap> epaperEditionMapList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap)response.getResponseData()).get("LIST");
		for (LinkedTreeMap epaperEditionMap : epaperEditionMapList) {
			// Each map is turned back into JSON and parsed as EpaperEditionCO, which maps the tree
			// onto the typed fields before it is stored.
			String jsonString = AppController.gson.toJson(epaperEditionMap);
			EpaperEditionCO epaperEditionCO = AppController.gson.fromJson(jsonString, EpaperEditionCO.class);
			epaperEditionCO.saveInDB();
		}
		
		// The empty check runs after the loop, so an empty list stores nothing and only informs
		// the user.
		if(AppValidate.isEmpty(epaperEditionMapList)){
			AppUtilities.showUserMessage(R.string.nothing_found);
		}
	}

	/**
	 * Binds resources to rows and inserts an edition header above the first row of each run of
	 * rows that share an edition.
	 */
	static class EPaperResourceRVAdapter extends
			RecyclerView.Adapter<EPaperResourceRVAdapter.EPaperResourceVH> {

		/**
		 * Replaced by refresh; all reads of rows and of the previous row for headers go through
		 * this list.
		 */
		List<EpaperResourceCO> ePaperResourceCOList;
		OnItemClickListener mItemClickListener;

		/**
		 * Swaps in a new list, so headers are worked out again from the top.
		 */
		public void refresh(List<EpaperResourceCO> ePaperResourceCOList) {
			this.ePaperResourceCOList = ePaperResourceCOList;
			notifyDataSetChanged();
		}

		public EPaperResourceRVAdapter(
				List<EpaperResourceCO> ePaperResourceCOList) {
			this.ePaperResourceCOList = ePaperResourceCOList;
		}

		@Override
		public EPaperResourceVH onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.c_epaper_resource_item, parent, false);
			EPaperResourceVH ePaperResourceVH = new EPaperResourceVH(view);
			return ePaperResourceVH;
		}

		@Override
		public void onBindViewHolder(EPaperResourceVH ePaperResourceVH,
				int position) {
			EpaperResourceCO epaperResourceCO = ePaperResourceCOList
					.get(position);
			ePaperResourceVH.nameTV.setText(epaperResourceCO.title);
			ePaperResourceVH.pageNoTV.setText(epaperResourceCO.pageNo);
			ePaperResourceVH.fileSizeTV.setText(Utilities
					.getReadableFileSize(Long
							.valueOf(epaperResourceCO.fileSize)));
			ePaperResourceVH.iconIV.setImageResource(AppUtilities
					.getFileTypeIconByName(epaperResourceCO.resourcePath));
			// A present local file tints the download icon with the positive colour and shows the
			// delete icon; otherwise the icon is gray and delete is hidden.
			if (epaperResourceCO.getFileInfoCO().isLocalFilePresent()) {
				ePaperResourceVH.downloadIV.setColorFilter(AppController
						.getInstance().getResources()
						.getColor(R.color.positive_color),
						PorterDuff.Mode.SRC_ATOP);
				ePaperResourceVH.deleteIV.setVisibility(View.VISIBLE);
			} else {
				ePaperResourceVH.downloadIV.setColorFilter(AppController
						.getInstance().getResources()
						.getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
				ePaperResourceVH.deleteIV.setVisibility(View.GONE);
			}
			// The edition key is the instance date joined with its edition code. A header is shown
			// only when this key differs from the previous row in the list.
			EpaperInstanceCO epaperInstanceCO = EpaperInstanceCO.getEpaperInstanceCOByCode(epaperResourceCO.instanceCode);
			String currentEditionName = epaperInstanceCO.date
					+ epaperInstanceCO.editionCode;
			String previousEditionName = "";
			// Row 0 is compared with an empty string, so it gets a header whenever its own key is
			// non-empty; for keys A, A, B the headers appear on rows 0 and 2.
			if (position > 0) {
				EpaperInstanceCO previousInstanceCO = EpaperInstanceCO.getEpaperInstanceCOByCode(ePaperResourceCOList
						.get(position - 1).instanceCode);
				previousEditionName = previousInstanceCO.date
						+ previousInstanceCO.editionCode;
			}
			if (currentEditionName.equals(previousEditionName)) {
				ePaperResourceVH.newEditionRL.setVisibility(View.GONE);
			} else {
				ePaperResourceVH.newEditionRL.setVisibility(View.VISIBLE);
				ePaperResourceVH.newEditionNameTV.setText(epaperInstanceCO.getReadableName());
			}
		}

		@Override
		public int getItemCount() {
			return ePaperResourceCOList.size();
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);
		}

		public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
			this.mItemClickListener = mItemClickListener;
		}

		/**
		 * Implemented by the fragment; each method receives the holder's current adapter position.
		 */
		public static interface OnItemClickListener {
			void onViewClick(View view, int position);

			void onDownloadClick(View view, int pos);

			void onDeleteClick(View view, int pos);
		}

		/**
		 * Holds the row views and turns taps on the container, download icon or delete icon into
		 * listener calls by view id.
		 */
		class EPaperResourceVH extends RecyclerView.ViewHolder implements
				View.OnClickListener {

			public TextView nameTV, pageNoTV, fileSizeTV, newEditionNameTV;
			ProgressBar downloadPB;
			ImageView downloadIV, deleteIV, iconIV;
			RelativeLayout newEditionRL;

			EPaperResourceVH(View itemView) {
				super(itemView);
				iconIV = (ImageView) itemView
						.findViewById(R.id.epri_iv_file_type);
				nameTV = (TextView) itemView.findViewById(R.id.epri_tv_name);
				pageNoTV = (TextView) itemView.findViewById(R.id.epri_tv_page_no);
				fileSizeTV = (TextView) itemView
						.findViewById(R.id.epri_tv_file_size);
				downloadIV = (ImageView) itemView
						.findViewById(R.id.epri_iv_download);
				deleteIV = (ImageView) itemView.findViewById(R.id.epri_iv_delete);
				downloadPB = (ProgressBar) itemView
						.findViewById(R.id.epri_pb_download);
				newEditionNameTV = (TextView) itemView
						.findViewById(R.id.epri_tv_new_edition_name);
				newEditionRL = (RelativeLayout) itemView
						.findViewById(R.id.epri_rl_new_edition);
				itemView.findViewById(R.id.epri_ll_container)
						.setOnClickListener(this);
				deleteIV.setOnClickListener(this);
				downloadIV.setOnClickListener(this);
			}

			@Override
			public void onClick(View view) {
				// Taps are ignored until a listener is set, which the fragment does right after
				// creating the adapter.
				if (mItemClickListener != null) {
					switch (view.getId()) {
					case R.id.epri_ll_container:
						mItemClickListener
								.onViewClick(view, getAdapterPosition());
						break;
					case R.id.epri_iv_download:
						mItemClickListener.onDownloadClick(view,
								getAdapterPosition());
						break;
					case R.id.epri_iv_delete:
						mItemClickListener.onDeleteClick(view,
								getAdapterPosition());
						break;
					}
				}
			}
		}
	}

	/**
	 * Opens the search dialog for the same channel code; when the dialog reports an interaction,
	 * the list is reloaded from the database.
	 */
	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.eprl_rl_search:
			Bundle bundle = new Bundle();
			bundle.putString("CODE", rssChannelCO.code);
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			SearchEPaperDialog searchEPaperDialog = new SearchEPaperDialog();
			searchEPaperDialog.setArguments(bundle);
			searchEPaperDialog.setOnDialogClickListener(new SearchEPaperDialog.OnDialogFragmentListener() {								
				@Override
				public void onInteraction() {
					// The fragment field is reassigned together with the adapter's list, so the
					// click handlers keep indexing the list the adapter shows.
					ePaperResourceCOList = AppDbUtilities.getEpaperResourceCOList();
					ePaperResourceRVAdapter.refresh(ePaperResourceCOList);
				}
			});
			searchEPaperDialog.show(fragmentManager, "LOCAL_DIALOG");
			break;
		}
	}
}
