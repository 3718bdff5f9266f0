package in.co.minedor.pa24.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.RssChannelCO;
import in.co.minedor.pa24.common.AppValidate;

import java.util.List;

/**
 * Adapter for the channel list. Rows fall into a "complete news" group (completeNews true) or a
 * "various news" group. A row shows its group header only when its group differs from the row
 * before it in the list.
 */
public class RssChannelItemAdapter extends RecyclerView.Adapter<RssChannelItemAdapter.NewsPaperItemViewHolder> {

	List<RssChannelCO> rssChannelCOList;

	public RssChannelItemAdapter(List<RssChannelCO> rssChannelCOList) {
		this.rssChannelCOList = rssChannelCOList;
	}

	/**
	 * Replaces the list reference before a full rebind.
	 */
	public void refresh(List<RssChannelCO> rssChannelCOList) {
		this.rssChannelCOList = rssChannelCOList;
		notifyDataSetChanged();
	}

	@Override
	public NewsPaperItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_news_paper_item, viewGroup, false);
		NewsPaperItemViewHolder newsPaperItemViewHolder = new NewsPaperItemViewHolder(view);
		return newsPaperItemViewHolder;
	}

	@Override
	public void onBindViewHolder(NewsPaperItemViewHolder newsPaperItemViewHolder, int i) {
		RssChannelCO rssChannelCO = rssChannelCOList.get(i);

		newsPaperItemViewHolder.nameTV.setText(rssChannelCO.title);
		newsPaperItemViewHolder.descriptionTV.setText(rssChannelCO.description);

		// Hidden first because holders are recycled; it is shown again only for a positive count.
		newsPaperItemViewHolder.countTV.setVisibility(View.GONE);
		// A non-empty unreadCount must be a decimal integer string, because Integer.valueOf throws
		// NumberFormatException otherwise. For "3" the badge shows 3; for "0" it stays hidden.
		if (AppValidate.isNotEmpty(rssChannelCO.unreadCount) && Integer.valueOf(rssChannelCO.unreadCount) > 0) {
			newsPaperItemViewHolder.countTV.setVisibility(View.VISIBLE);
			newsPaperItemViewHolder.countTV.setText(rssChannelCO.unreadCount);
		}
		if (rssChannelCO.epaper) {
			newsPaperItemViewHolder.readNewsRL.setVisibility(View.VISIBLE);
		} else {
			newsPaperItemViewHolder.readNewsRL.setVisibility(View.GONE);
		}

		// The lower layout is shown only on the row that opens the "S" group.
		newsPaperItemViewHolder.lowerLayoutLL.setVisibility(View.GONE);
		// The group of the row at i - 1: "C", "S", or "" for the first row.
		String previousDescName = i == 0 ? "" : (rssChannelCOList.get(i - 1).completeNews ? "C" : "S");
		if(rssChannelCO.completeNews) {
			if("C".equals(previousDescName)) {
				newsPaperItemViewHolder.sectionLayoutLL.setVisibility(View.GONE);
			} else {
				newsPaperItemViewHolder.sectionLayoutLL.setVisibility(View.VISIBLE);
				newsPaperItemViewHolder.sectionDescTV.setText("Fast and Complete News");
			}
		} else {
			if("S".equals(previousDescName)) {
				newsPaperItemViewHolder.sectionLayoutLL.setVisibility(View.GONE);
			} else {
				newsPaperItemViewHolder.lowerLayoutLL.setVisibility(View.VISIBLE);
				newsPaperItemViewHolder.sectionLayoutLL.setVisibility(View.VISIBLE);
				newsPaperItemViewHolder.sectionDescTV.setText("Various News");
			}
		}
		// The home area is shown only for a channel that has an org code.
		if(AppValidate.isEmpty(rssChannelCO.orgCode)) {
			newsPaperItemViewHolder.homeRL.setVisibility(View.GONE);
		} else {
			newsPaperItemViewHolder.homeRL.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public int getItemCount() {
		return rssChannelCOList.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}


	/**
	 * Changes the current list in place until it matches models; this is the list passed to the
	 * constructor or to refresh. Removals run first so that additions insert at indexes that match
	 * models, and moves then fix the remaining order. Items are matched through
	 * RssChannelCO.equals, via contains and indexOf.
	 */
	public void animateTo(List<RssChannelCO> models) {
		applyAndAnimateRemovals(models);
		applyAndAnimateAdditions(models);
		applyAndAnimateMovedItems(models);
	}

	private void applyAndAnimateRemovals(List<RssChannelCO> newModels) {
		// Walks backward so that removing at i does not shift items not yet visited.
		for (int i = getItemCount() - 1; i >= 0; i--) {
			final RssChannelCO model = rssChannelCOList.get(i);
			if (!newModels.contains(model)) {
				removeItem(i);
			}
		}
	}

	private void applyAndAnimateAdditions(List<RssChannelCO> newModels) {
		for (int i = 0, count = newModels.size(); i < count; i++) {
			final RssChannelCO model = newModels.get(i);
			// Inserts at i, the model's index in the new list; all earlier indexes already match
			// after the removals and earlier additions.
			if (!rssChannelCOList.contains(model)) {
				addItem(i, model);
			}
		}
	}

	private void applyAndAnimateMovedItems(List<RssChannelCO> newModels) {
		// Example: current [A,B], models [B,A]. At toPosition 1, A is found at 0 and moved to 1,
		// giving [B,A]. At toPosition 0, B is already at 0.
		for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
			final RssChannelCO model = newModels.get(toPosition);
			final int fromPosition = rssChannelCOList.indexOf(model);
			if (fromPosition >= 0 && fromPosition != toPosition) {
				moveItem(fromPosition, toPosition);
			}
		}
	}

	public void removeItem(RssChannelCO item) {
		int indexOfItem = rssChannelCOList.indexOf(item);
		if (indexOfItem != -1) {
			rssChannelCOList.remove(indexOfItem);
			notifyItemRemoved(indexOfItem);
		}
	}

	/**
	 * position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException.
	 */
	public RssChannelCO removeItem(int position) {
		final RssChannelCO item = rssChannelCOList.remove(position);
		notifyItemRemoved(position);
		return item;
	}

	/**
	 * Removes and then inserts at toPosition, and reports both steps as a single move.
	 */
	public void moveItem(int fromPosition, int toPosition) {
		final RssChannelCO model = rssChannelCOList.remove(fromPosition);
		rssChannelCOList.add(toPosition, model);
		notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * Items already present (by equals) are ignored; position must be in 0..size.
	 */
	public void addItem(int position, RssChannelCO item) {
		if(!rssChannelCOList.contains(item)) {
			rssChannelCOList.add(position, item);
			notifyItemInserted(position);
		}
	}

	class NewsPaperItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView nameTV, descriptionTV, countTV;
		RelativeLayout readNewsRL, homeRL;
		TextView sectionDescTV;
		LinearLayout sectionLayoutLL, lowerLayoutLL;

		NewsPaperItemViewHolder(View itemView) {
			super(itemView);
			nameTV = (TextView) itemView.findViewById(R.id.npi_tv_name);
			descriptionTV = (TextView) itemView.findViewById(R.id.npi_tv_description);
			countTV = (TextView) itemView.findViewById(R.id.npi_tv_count);
			readNewsRL = (RelativeLayout) itemView.findViewById(R.id.npi_rl_read_paper);
			sectionDescTV = (TextView) itemView.findViewById(R.id.npi_tv_new_description);
			sectionLayoutLL = (LinearLayout) itemView.findViewById(R.id.npi_ll_section_layout);
			lowerLayoutLL = (LinearLayout) itemView.findViewById(R.id.npi_ll_upper_layout);
			homeRL = (RelativeLayout) itemView.findViewById(R.id.npi_rl_home);

			itemView.findViewById(R.id.npi_ll_section_layout).setOnClickListener(this);
			itemView.findViewById(R.id.npi_ll_complete_layout).setOnClickListener(this);
			itemView.findViewById(R.id.npi_rl_home).setOnClickListener(this);
			readNewsRL.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Clicks are dropped until a listener is set. getAdapterPosition can return
			// RecyclerView.NO_POSITION while an update is pending, so a listener may receive -1.
			if (mItemClickListener != null) {
				switch (view.getId()) {
					case R.id.npi_ll_complete_layout:
						mItemClickListener.onItemClick(view, getAdapterPosition());
						break;

					case R.id.npi_rl_home:
						mItemClickListener.onHomeClicked(view, getAdapterPosition());
						break;

					case R.id.npi_rl_read_paper:
						mItemClickListener.onReadNews(view, getAdapterPosition());
						break;
				}
			}
		}

	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
		void onHomeClicked(View view, int position);
		void onReadNews(View view, int position);
	}

	OnItemClickListener mItemClickListener;

	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

}
