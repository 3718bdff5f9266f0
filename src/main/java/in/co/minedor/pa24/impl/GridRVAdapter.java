/*
 * Shows a list of GridItem objects in a RecyclerView, one c_rv_grid_item row per item with its
 * name and image resource. The adapter holds the current list, and refresh swaps it and redraws
 * everything. The view holder is an inner class, so on a click it reads that same list and the
 * registered listener. A click on a row's top container reports the view, the holder's adapter
 * position and the GridItem at that position.
 */
package in.co.minedor.pa24.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GridItem;

import java.util.List;

public class GridRVAdapter extends RecyclerView.Adapter<GridRVAdapter.GridViewHolder> {
    
	GridRVAdapter.OnItemClickListener mItemClickListener;
	
    /**
     * Replaces the list reference, then notifyDataSetChanged makes every visible row rebind from
     * the new list.
     */
    public void refresh(List<GridItem> gridItemList) {
        this.gridItemList = gridItemList;
        notifyDataSetChanged();
    }
	
	public interface OnItemClickListener {
		public void onItemClick(View view, int position, GridItem gridItem);
	}
	
	List<GridItem> gridItemList;
	
	
	public GridRVAdapter(List<GridItem> gridItemList) {
		this.gridItemList = gridItemList;
	}

    @Override
    public GridRVAdapter.GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_rv_grid_item, parent, false);
        GridViewHolder simpleItemViewHolder = new GridViewHolder(v);
        return simpleItemViewHolder;
    }

    @Override
    public void onBindViewHolder(GridRVAdapter.GridViewHolder holder, final int position) {
    	holder.nameTV.setText(gridItemList.get(position).name);
    	holder.iconIV.setImageResource(gridItemList.get(position).imageResource);
    }
    
    @Override
    public int getItemCount() {
        return gridItemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    
	public void setOnItemClickListener(GridRVAdapter.OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		
		ImageView iconIV;
		TextView nameTV;
		
        GridViewHolder(View itemView) {
            super(itemView);
            iconIV = (ImageView) itemView.findViewById(R.id.grid_item_image);
            nameTV = (TextView) itemView.findViewById(R.id.grid_item_label);
            // Only the top container listens for clicks, so taps reach onClick through that view.
            itemView.findViewById(R.id.grid_ll_top_container).setOnClickListener(this);;
        }
        
        @Override
        public void onClick(View view) {

            // With no listener registered, clicks are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getAdapterPosition(), gridItemList.get(getAdapterPosition()));
            }
        }
    }

}
