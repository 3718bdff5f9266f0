/*
 * Lays out GridItem objects two per RecyclerView row, each row taken from one LinearGrid2 entry
 * holding a first item and an optional second one. Binding fills each half's name, image and count
 * badge. The badge is hidden when the count is not above zero, and the second half is made
 * invisible when there is no second item. Clicks on either half's container are routed by view id
 * to the listener's onGridItemClick with that half's GridItem, so callers receive the item itself
 * rather than a row position. refresh swaps the whole list and redraws every row.
 */
package in.co.minedor.pa24.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GridItem;
import in.co.minedor.pa24.co.LinearGrid2;

import java.util.List;

public class LinearGrid2RVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onGridItemClick(GridItem gridItem);
    }

    private OnItemClickListener mItemClickListener;

    private List<LinearGrid2> linearGrid2List;

    public void refresh(List<LinearGrid2> linearGrid2List) {
        this.linearGrid2List = linearGrid2List;
        notifyDataSetChanged();
    }

    public LinearGrid2RVAdapter(List<LinearGrid2> linearGrid2List) {
        this.linearGrid2List = linearGrid2List;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position it was created for and inflates a new one for each other
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_linear_grid_2_item, parent, false);
        LinearGrid2ViewHolder linearGrid2ViewHolder = new LinearGrid2ViewHolder(v);
        return linearGrid2ViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder linearGrid2ViewHolder, final int position) {
        ((LinearGrid2ViewHolder) linearGrid2ViewHolder).firstNameTV.setText(linearGrid2List.get(position).firstGridItem.name);
        ((LinearGrid2ViewHolder) linearGrid2ViewHolder).firstIconIV.setImageResource(linearGrid2List.get(position).firstGridItem.imageResource);

        // The count passes through Long.valueOf before the comparison; a count of 3 shows the
        // badge with the text "3", while 0 hides it with GONE so it takes no space.
        if (Long.valueOf(linearGrid2List.get(position).firstGridItem.count) > 0) {
            ((LinearGrid2ViewHolder) linearGrid2ViewHolder).firstCountTV.setVisibility(View.VISIBLE);
            ((LinearGrid2ViewHolder) linearGrid2ViewHolder).firstCountTV.setText(linearGrid2List.get(position).firstGridItem.count.toString());
        } else {
            ((LinearGrid2ViewHolder) linearGrid2ViewHolder).firstCountTV.setVisibility(View.GONE);
        }
        // A missing second item uses INVISIBLE rather than GONE, so the empty half still occupies
        // its place in the row layout.
        if (linearGrid2List.get(position).secondGridItem == null) {
            ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondGridRL.setVisibility(View.INVISIBLE);
        } else {
            ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondGridRL.setVisibility(View.VISIBLE);
            ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondNameTV.setText(linearGrid2List.get(position).secondGridItem.name);
            ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondIconIV.setImageResource(linearGrid2List.get(position).secondGridItem.imageResource);
            // Same badge rule as for the first item, applied only when a second item exists.
            if (Long.valueOf(linearGrid2List.get(position).secondGridItem.count) > 0) {
                ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondCountTV.setVisibility(View.VISIBLE);
                ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondCountTV.setText(linearGrid2List.get(position).secondGridItem.count.toString());
            } else {
                ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondCountTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return linearGrid2List.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Inner rather than static, so onClick can reach the adapter's current list and listener.
     */
    class LinearGrid2ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView firstIconIV;
        TextView firstNameTV;
        TextView firstCountTV;
        ImageView secondIconIV;
        TextView secondNameTV;
        TextView secondCountTV;
        RelativeLayout secondGridRL;

        LinearGrid2ViewHolder(View itemView) {
            super(itemView);
            firstIconIV = (ImageView) itemView.findViewById(R.id.first_grid_item_image);
            firstNameTV = (TextView) itemView.findViewById(R.id.first_grid_item_label);
            firstCountTV = (TextView) itemView.findViewById(R.id.first_grid_item_count);
            secondIconIV = (ImageView) itemView.findViewById(R.id.second_grid_item_image);
            secondNameTV = (TextView) itemView.findViewById(R.id.second_grid_item_label);
            secondCountTV = (TextView) itemView.findViewById(R.id.second_grid_item_count);
            secondGridRL = (RelativeLayout) itemView.findViewById(R.id.second_grid_rl_top_container);
            // Both halves share this holder as their click listener; onClick tells them apart by
            // the clicked view's id.
            itemView.findViewById(R.id.first_grid_rl_top_container).setOnClickListener(this);
            itemView.findViewById(R.id.second_grid_rl_top_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Nothing happens when no listener is set; otherwise the holder's current adapter
            // position picks the row and the view id picks which half's GridItem is passed.
            if (mItemClickListener != null) {
                switch (view.getId()) {
                    case R.id.first_grid_rl_top_container:
                        mItemClickListener.onGridItemClick(linearGrid2List.get(getAdapterPosition()).firstGridItem);
                        break;
                    case R.id.second_grid_rl_top_container:
                        mItemClickListener.onGridItemClick(linearGrid2List.get(getAdapterPosition()).secondGridItem);
                        break;
                }
            }
        }
    }
}
