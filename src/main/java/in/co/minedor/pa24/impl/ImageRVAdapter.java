/*
 * Shows image URLs in a RecyclerView and keeps a single highlighted item. Each bind loads the URL
 * through AppUtilities with a default product drawable and shows the highlighter only at
 * selectedPosition. A click notifies the listener and moves selectedPosition to the clicked
 * holder. It then swaps the highlight directly on the views, using previousClickedViewHighlighter
 * to hide the old one without a rebind.
 */
package in.co.minedor.pa24.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppUtilities;

import java.util.List;

public class ImageRVAdapter extends RecyclerView.Adapter<ImageRVAdapter.ImageViewHolder> {

	OnItemClickListener mItemClickListener;

	public void refresh(List<String> itemList) {
		this.itemList = itemList;
		notifyDataSetChanged();
	}

	List<String> itemList;
	/**
	 * Highlighter view currently shown, kept so the next click can hide it directly; both
	 * onBindViewHolder and onClick update it.
	 */
	View previousClickedViewHighlighter;
	/**
	 * Adapter position of the highlighted item, so a rebound holder shows the right state.
	 */
	int selectedPosition = RecyclerView.NO_POSITION;
	
	public ImageRVAdapter(List<String> itemList) {
		this.itemList = itemList;
	}


	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_image_grid_item, parent, false);
		ImageViewHolder imageViewHolder = new ImageViewHolder(v);
		return imageViewHolder;
	}

	@Override
	public void onBindViewHolder(ImageViewHolder imageViewHolder, final int position) {
		AppUtilities.loadImageUsingVolley(imageViewHolder.imageIV, itemList.get(position), R.drawable.default_product_image, R.drawable.default_product_image);
		// Rebinding decides the highlight from selectedPosition, not from the recycled view's
		// earlier state, so a holder reused for another position drops a stale highlight.
		if (position == selectedPosition) {
			imageViewHolder.highlighterView.setVisibility(View.VISIBLE);
			previousClickedViewHighlighter = imageViewHolder.highlighterView;
		} else {
			imageViewHolder.highlighterView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return itemList.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView imageIV;
		View highlighterView;
		ImageViewHolder(View itemView) {
			super(itemView);
			imageIV = (ImageView) itemView.findViewById(R.id.igi_iv_image);
			highlighterView = itemView.findViewById(R.id.igi_view_highlighter);
			highlighterView.setVisibility(View.GONE);
			itemView.findViewById(R.id.igi_rl_top_container).setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			mItemClickListener.onItemClick(view, getAdapterPosition());
			selectedPosition = getAdapterPosition();
			highlighterView.setVisibility(View.VISIBLE);
			// Example: clicking item 2 then item 5 hides item 2's highlighter and shows item 5's;
			// clicking the same item twice finds the same view and hides nothing.
			if (previousClickedViewHighlighter != null && previousClickedViewHighlighter != highlighterView) {
				previousClickedViewHighlighter.setVisibility(View.GONE);
			}
			previousClickedViewHighlighter = highlighterView;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

}
