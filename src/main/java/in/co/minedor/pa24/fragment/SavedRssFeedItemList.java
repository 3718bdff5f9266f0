/*
 * Lists the RSS items saved in the local database and handles the actions in each row through the
 * shared RssFeedItemRVAdapter. Row callbacks open the full story in a web view, toggle and store
 * the saved flag, offer text or image sharing through a dialog, show or download the image, and
 * play videos from feeds of type "YT". The list is loaded once, when the view is set up. The
 * header tabs are handled by the parent class; a tap on the saved tab does nothing because this
 * screen already shows that tab.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.RssChannelFeedCO;
import in.co.minedor.pa24.co.RssFeedItemCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.impl.RssFeedItemRVAdapter;

import java.util.ArrayList;

public class SavedRssFeedItemList extends AbstractNewsFragment {

	private RssFeedItemRVAdapter rssFeedItemRVAdapter;
	private ArrayList<RssFeedItemCO> rssFeedItemCOList;
	/**
	 * Kept in a field so the item click listener can close the dialog after it acts.
	 */
	AlertDialog shareOptionsDialog;

	private String TAG = SavedRssFeedItemList.class.getSimpleName();

	@Override
	protected int getViewResource() {
		return R.layout.f_saved_rss_item_list;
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
	protected void initializeUIValues(View v) {
		// Sets up the shared header with the saved tab's icon and indicator marked.
		initializeHeader(v, R.id.ndh_iv_saved, R.id.ndh_view_saved_tab_indicator, R.id.npl_rv_list);

		rssFeedItemCOList = AppDbUtilities.getSavedRssFeedItemCOList();

		RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.npl_rv_list);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(llm);
		rssFeedItemRVAdapter = new RssFeedItemRVAdapter(rssFeedItemCOList);
		recyclerView.setAdapter(rssFeedItemRVAdapter);
		rssFeedItemRVAdapter.setOnItemClickListener(new RssFeedItemRVAdapter.OnItemClickListener(){

			@Override
			public void onReadFullStoryClick(View view, int position) {
				Bundle bundle = new Bundle();
				bundle.putString("CODE", rssFeedItemCOList.get(position).link);
				loadFragment(new ShowWebView(), ShowWebView.class.getName(), bundle);
			}

			@Override
			public void onSaveClick(View view, int position) {
				// Flips the saved flag, stores it and redraws only this row; an item that is no
				// longer saved stays in this list until the screen is loaded again.
				rssFeedItemCOList.get(position).saved = !rssFeedItemCOList.get(position).saved;
				rssFeedItemCOList.get(position).saveInDB();
				rssFeedItemRVAdapter.notifyItemChanged(position);
			}

			@Override
			public void onShareClick(View view, int position) {
				showShareOptionDialog(rssFeedItemCOList.get(position));
			}

			@Override
			public void onImageClick(View view, int position) {
				handleViewImageClick(rssFeedItemCOList.get(position).fileCode);
			}

			@Override
			public void onDownloadImageClick(View view, int position) {
				// Builds a path in the public "News" directory named from the item code; an empty
				// path skips the load, but the button is hidden in either case.
				String fileName = AppUtilities.getPublicStorageDirectory(true, "News",
						Utilities.getTempImageName(rssFeedItemCOList.get(position).code));

				if(AppValidate.isNotEmpty(fileName)) {
					AppUtilities.loadImageUsingVolley((ImageView)view, rssFeedItemCOList.get(position).getFileInfoCO(), fileName);
				}
				view.setVisibility(View.GONE);
			}

			@Override
			public void onViewVideoClick(View view, int position) {
				RssFeedItemCO rssFeedItemCO = rssFeedItemCOList.get(position);

				// Looks up the item's feed by feedCode; only "YT" feeds open the player, with
				// videoUrl passed as "CODE".
				String feedType = RssChannelFeedCO.getRssChannelFeedCOByCode(rssFeedItemCO.feedCode).feedType;
				if("YT".equals(feedType)) {
					Bundle bundle = new Bundle();
					bundle.putString("CODE", rssFeedItemCO.videoUrl);
					loadFragment(new PlayInYouTubePlayer(), PlayInYouTubePlayer.class.getName(), bundle);
				} else {
					showUserMessage("Video play feature is coming soon.");
				}
			}
		});
	}

	private void showShareOptionDialog(final RssFeedItemCO rssFeedItemCO) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.select_action);
		builder.setItems(R.array.share_text_image_options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choice 0 shares the item's text; choice 1 shares the image only if it has
				// already been downloaded. The dialog is dismissed after either choice.
				switch(which) {
					case 0:
						shareText("I am using Community Connect Android App :-) ...", rssFeedItemCO.getShareText());
						break;
					case 1:
						if(rssFeedItemCO.getFileInfoCO().isDownloaded) {
							shareImage(Uri.parse(rssFeedItemCO.getFileInfoCO().localPath));
						} else {
							showUserMessage(R.string.nothing_to_process);
						}
						break;
				}
				shareOptionsDialog.dismiss();
			}
		});

		shareOptionsDialog = builder.create();
		shareOptionsDialog.show();
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult networkResult) {

	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()){
			// The saved tab is already shown, so it does nothing; every other view goes to the
			// parent's handler.
			case R.id.ndh_ll_saved :
				break;
			default:
				super.onViewClick(v);
				break;
		}
	}
}
