/*
 * Shows RSS feed items in a RecyclerView, binding each item's image, description, title, date,
 * channel name, save state, video marker and read-more link. Rows are filled from the list given
 * to the constructor or to refresh, indexed by adapter position. Two values are worked out on
 * first bind and then kept for the adapter's lifetime: whether images may be downloaded, and the
 * channel name plus YouTube flag taken from the first bound item's feed. Taps on row controls go
 * through the view holder to an optional OnItemClickListener registered with
 * setOnItemClickListener, which receives the row position.
 */
package in.co.minedor.pa24.impl;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.RssChannelCO;
import in.co.minedor.pa24.co.RssChannelFeedCO;
import in.co.minedor.pa24.co.RssFeedItemCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.List;

public class RssFeedItemRVAdapter extends RecyclerView.Adapter<RssFeedItemRVAdapter.RssFeedItemViewHolder> {

	/**
	 * Set from the first item bound while it is empty and then reused for every row, so all rows
	 * show that first item's channel.
	 */
	String channelName;
	boolean isYouTube = false;
	/**
	 * Null until isDownloadImage first runs; after that it holds the cached answer.
	 */
	Boolean downloadImage = null;

	List<RssFeedItemCO> rssFeedItemCOListItemList;

	public RssFeedItemRVAdapter(List<RssFeedItemCO> rssFeedItemCOListItemList) {
		this.rssFeedItemCOListItemList = rssFeedItemCOListItemList;
	}

	/**
	 * Swaps the list reference and redraws every row; the cached channel name, YouTube flag and
	 * image-download choice are kept.
	 */
	public void refresh(List<RssFeedItemCO> rssFeedItemCOListItemList) {
		this.rssFeedItemCOListItemList = rssFeedItemCOListItemList;
		notifyDataSetChanged();
	}

	@Override
	public RssFeedItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_rss_feed_item, viewGroup, false);
		RssFeedItemViewHolder rssFeedItemViewHolder = new RssFeedItemViewHolder(view);
		return rssFeedItemViewHolder;
	}

	/**
	 * Checks the three preference keys in a fixed order and takes the first one set to true. If
	 * none is set, it stores the first key as true, so the result is true and persists. The Wi-Fi
	 * state is read only at this first call, not on later binds.
	 */
	private boolean isDownloadImage() {
		if(downloadImage != null) {
			return downloadImage;
		} else {
			if(AppUtilities.readBooleanFromPref("112", false)) {// ALWAYS
				downloadImage = true;
			} else if(AppUtilities.readBooleanFromPref("111", false)) {// WIFI ONLY
				downloadImage = AppUtilities.isWiFiConnected(null);
			} else if(AppUtilities.readBooleanFromPref("110", false)) {// NEVER
				downloadImage = false;
			} else {
				AppUtilities.writeBooleanToPref("112", true);
				downloadImage = true;
			}

			return downloadImage;
		}
	}

	@Override
	public void onBindViewHolder(RssFeedItemViewHolder rssFeedItemViewHolder, int i) {
		RssFeedItemCO rssFeedItemCO = rssFeedItemCOListItemList.get(i);

		if(AppValidate.isEmpty(rssFeedItemCO.imagePath)) {
			rssFeedItemViewHolder.imageIV.setVisibility(View.GONE);
			rssFeedItemViewHolder.lineBelowImageView.setVisibility(View.GONE);
			rssFeedItemViewHolder.imageWrapperIV.setVisibility(View.GONE);
		} else {
			rssFeedItemViewHolder.imageIV.setVisibility(View.VISIBLE);
			rssFeedItemViewHolder.lineBelowImageView.setVisibility(View.VISIBLE);
			// Rows are recycled, so the previous item's bitmap is cleared and the placeholder is
			// shown until the new load finishes.
			rssFeedItemViewHolder.imageIV.setImageBitmap(null);
			rssFeedItemViewHolder.imageIV.setImageResource(R.drawable.default_image);

			// An image is loaded when downloads are allowed or a local copy already exists.
			// Otherwise the wrapper is shown, and a tap on it reports onDownloadImageClick.
			if(isDownloadImage() || rssFeedItemCO.getFileInfoCO().isLocalFilePresent()) {
				rssFeedItemViewHolder.imageWrapperIV.setVisibility(View.GONE);
				// The target file is named from the item code inside a News folder of public
				// storage. An empty result skips loading and leaves the placeholder.
				String imageName = AppUtilities.getPublicStorageDirectory(true,"News", Utilities.getTempImageName(rssFeedItemCO.code));
				if(AppValidate.isNotEmpty(imageName)) {
					AppUtilities.loadImageUsingVolley(rssFeedItemViewHolder.imageIV, rssFeedItemCO.getFileInfoCO(), imageName);
				}
			} else {
				rssFeedItemViewHolder.imageWrapperIV.setVisibility(View.VISIBLE);
			}
		}
		if(AppValidate.isEmpty(rssFeedItemCO.description)) {
			rssFeedItemViewHolder.descriptionTV.setVisibility(View.GONE);
		} else {
			rssFeedItemViewHolder.descriptionTV.setVisibility(View.VISIBLE);
			rssFeedItemViewHolder.descriptionTV.setText(Html.fromHtml(rssFeedItemCO.description));
		}
		// Looks up the feed by feedCode, then the channel by channelCode. A feed of type YT marks
		// the adapter as YouTube; for example, channel title News then gives the label News - You
		// Tube.
		if(AppValidate.isEmpty(channelName)) {
			RssChannelFeedCO rssChannelFeedCO = RssChannelFeedCO.getRssChannelFeedCOByCode(rssFeedItemCO.feedCode);
			RssChannelCO rssChannelCO = RssChannelCO.getRssChannelCOByCode(rssChannelFeedCO.channelCode);
			channelName = rssChannelCO.title;
			if("YT".equals(rssChannelFeedCO.feedType)) {
				isYouTube = true;
			}
		}
		rssFeedItemViewHolder.titleTV.setText(rssFeedItemCO.title);
		rssFeedItemViewHolder.publishedOnTV.setText(rssFeedItemCO.publishedOn);
		if(isYouTube) {
			rssFeedItemViewHolder.channelNameTV.setText(channelName + " - You Tube");
		} else {
			rssFeedItemViewHolder.channelNameTV.setText(channelName);
		}
		// Saved items tint the save button with the positive colour and others with dark gray.
		// SRC_ATOP recolours only the pixels the icon already draws.
		if(rssFeedItemCO.saved) {
			rssFeedItemViewHolder.saveIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
		} else {
			rssFeedItemViewHolder.saveIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.dark_gray_color), PorterDuff.Mode.SRC_ATOP);
		}
		// Both branches set visibility because a recycled row may still show the previous item's
		// video marker or read-more row.
		if(AppValidate.isEmpty(rssFeedItemCO.videoUrl)) {
			rssFeedItemViewHolder.videoImageWrapperIV.setVisibility(View.GONE);
		} else {
			rssFeedItemViewHolder.videoImageWrapperIV.setVisibility(View.VISIBLE);
		}
		if(AppValidate.isEmpty(rssFeedItemCO.link)) {
			rssFeedItemViewHolder.readFullStoryRL.setVisibility(View.GONE);
		} else {
			rssFeedItemViewHolder.readFullStoryRL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return rssFeedItemCOListItemList.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	/**
	 * Holds the row's views, looked up once per inflation, and forwards taps keyed by view id to
	 * the adapter's listener with the current adapter position.
	 */
	class RssFeedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView imageIV, videoImageWrapperIV, imageWrapperIV;
		ImageButton saveIV;
		TextView titleTV, channelNameTV, descriptionTV, publishedOnTV;
		View lineBelowImageView;
		RelativeLayout readFullStoryRL;

		RssFeedItemViewHolder(View itemView) {
			super(itemView);
			imageIV = (ImageView) itemView.findViewById(R.id.rfi_iv_image);
			videoImageWrapperIV = (ImageView) itemView.findViewById(R.id.rfi_iv_video_image_wrapper);
			imageWrapperIV = (ImageView) itemView.findViewById(R.id.rfi_iv_image_wrapper);
			saveIV = (ImageButton) itemView.findViewById(R.id.rfi_button_save);
			titleTV = (TextView) itemView.findViewById(R.id.rfi_tv_title);
			channelNameTV = (TextView) itemView.findViewById(R.id.rfi_tv_channel_name);
			descriptionTV = (TextView) itemView.findViewById(R.id.rfi_tv_description);
			publishedOnTV = (TextView) itemView.findViewById(R.id.rfi_tv_published_on);
			lineBelowImageView = itemView.findViewById(R.id.rfi_view_line_below_image);
			readFullStoryRL = (RelativeLayout) itemView.findViewById(R.id.rfi_rl_read_full_story);

			imageIV.setOnClickListener(this);
			videoImageWrapperIV.setOnClickListener(this);
			imageWrapperIV.setOnClickListener(this);
			// Share has no field because binding never changes it; it only needs the click hook.
			itemView.findViewById(R.id.rfi_rl_read_full_story).setOnClickListener(this);
			itemView.findViewById(R.id.rfi_button_save).setOnClickListener(this);
			itemView.findViewById(R.id.rfi_button_share).setOnClickListener(this);
		}
		@Override
		public void onClick(View view) {
			// Taps are dropped when no listener has been set.
			if (mItemClickListener != null) {
				switch (view.getId()) {
					case R.id.rfi_iv_image:
						mItemClickListener.onImageClick(view, getAdapterPosition());
						break;

					case R.id.rfi_iv_video_image_wrapper:
						mItemClickListener.onViewVideoClick(view, getAdapterPosition());
						break;

					case R.id.rfi_iv_image_wrapper:
						mItemClickListener.onDownloadImageClick(view, getAdapterPosition());
						break;

					case R.id.rfi_rl_read_full_story:
						mItemClickListener.onReadFullStoryClick(view, getAdapterPosition());
						break;

					case R.id.rfi_button_save:
						mItemClickListener.onSaveClick(view, getAdapterPosition());
						break;

					case R.id.rfi_button_share:
						mItemClickListener.onShareClick(view, getAdapterPosition());
						break;


				}
			}
		}

	}

	/**
	 * Each callback gets the tapped view and its adapter position, which indexes the list last
	 * passed to the constructor or to refresh.
	 */
	public interface OnItemClickListener {
		void onImageClick(View view, int position);
		void onViewVideoClick(View view, int position);
		void onDownloadImageClick(View view, int position);
		void onReadFullStoryClick(View view, int position);
		void onSaveClick(View view, int position);
		void onShareClick(View view, int position);
	}

	OnItemClickListener mItemClickListener;

	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

}
