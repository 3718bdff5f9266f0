/*
 * Adapts a list of SimpleListItem to RecyclerView rows, inflating the caller-chosen layout and
 * filling icon, name, description, footer and sub-name for each item. The icon is drawn in one of
 * two ways, fixed by isLetterIcon: as the first letter of the icon string on a drawable background
 * in a TextView, or as a drawable resource id in an ImageView. Each view holder looks up only the
 * icon view for that mode when it is built. Clicks on a row's container go to the one registered
 * listener with the position and the item. refresh swaps in a new list and rebinds every row.
 */
package in.co.minedor.pa24.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.List;

/**
 * File to handle rendering simple item list in RecyclerView.
 */
public class SimpleListItemRVAdapter extends RecyclerView.Adapter<SimpleListItemRVAdapter.SimpleItemViewHolder> {

    /**
     * Held by reference, not copied; refresh replaces it and getItemCount reads its size directly.
     */
    List<SimpleListItem> simpleListItemList;
    int itemLayoutResId;
    /**
     * View holders read this when they are constructed, so it only takes effect for holders
     * created after it is set.
     */
    boolean isLetterIcon = false;

    public SimpleListItemRVAdapter(List<SimpleListItem> simpleListItemList, int itemLayoutResId){
        this.simpleListItemList = simpleListItemList;
        this.itemLayoutResId = itemLayoutResId;
    }

    public void refresh(List<SimpleListItem> simpleListItemList){
        this.simpleListItemList = simpleListItemList;
        notifyDataSetChanged();
    }

    /**
     * The flag is set right after delegation and before the adapter can create any holder, so
     * every holder looks up the matching icon view.
     */
    public SimpleListItemRVAdapter(List<SimpleListItem> simpleListItemList, int itemLayoutResId, boolean isLetterIcon){
        this(simpleListItemList, itemLayoutResId);
        this.isLetterIcon = isLetterIcon;
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, parent, false);
        SimpleItemViewHolder simpleItemViewHolder = new SimpleItemViewHolder(view);
        return simpleItemViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleItemViewHolder simpleItemViewHolder, int position) {

        //Set view icon.
        if(AppValidate.isNotEmpty(simpleListItemList.get(position).icon)) {
            if (isLetterIcon) {
                // The letter mode uses the icon string as text: for "apple" the background comes
                // from getLetterDrawable("apple") and the label shows "A".
                simpleItemViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(simpleListItemList.get(position).icon));
                simpleItemViewHolder.iconTV.setText(simpleListItemList.get(position).icon.substring(0,1).toUpperCase());
            } else {
                // The image mode treats the icon string as a numeric drawable id; a non-numeric
                // string makes Integer.valueOf throw NumberFormatException.
                simpleItemViewHolder.iconIV.setImageResource(Integer.valueOf(simpleListItemList.get(position).icon));
            }
        } else if (isLetterIcon) {
            // Holders are recycled, so an empty icon must clear the background and text, or the
            // previous row's letter would stay visible.
            simpleItemViewHolder.iconTV.setBackgroundResource(0);
            simpleItemViewHolder.iconTV.setText("");
        } else {
            simpleItemViewHolder.iconIV.setImageResource(R.drawable.default_image);
        }

        //Set name.
        if(AppValidate.isNotEmpty(simpleListItemList.get(position).name)) {
            simpleItemViewHolder.nameTV.setText(simpleListItemList.get(position).name);
        } else {
            // Cleared explicitly so a recycled holder does not keep another item's name.
            simpleItemViewHolder.nameTV.setText("");
        }

        //Set description.
        if(AppValidate.isNotEmpty(simpleListItemList.get(position).description)){
            simpleItemViewHolder.descriptionTV.setText(simpleListItemList.get(position).description);
            simpleItemViewHolder.descriptionTV.setVisibility(View.VISIBLE);
        }else{
            // GONE collapses the description's space. Unlike footer and sub-name, there is no null
            // check, so the layout must contain this view.
            simpleItemViewHolder.descriptionTV.setVisibility(View.GONE);
        }

        //Set footer.
        if(AppValidate.isNotEmpty(simpleListItemList.get(position).footer)) {
            // Footer and sub-name are optional in the layout. Only the hide branch checks for
            // null, so a layout without them works as long as those fields are empty.
            simpleItemViewHolder.footerTV.setText(simpleListItemList.get(position).footer);
            simpleItemViewHolder.footerTV.setVisibility(View.VISIBLE);
        }else if(simpleItemViewHolder.footerTV != null){
            simpleItemViewHolder.footerTV.setVisibility(View.GONE);
        }

        //Set sub name.
        if(AppValidate.isNotEmpty(simpleListItemList.get(position).subName)) {
            simpleItemViewHolder.subNameTV.setText(simpleListItemList.get(position).subName);
            simpleItemViewHolder.subNameTV.setVisibility(View.VISIBLE);
        }else if(simpleItemViewHolder.subNameTV != null){
            simpleItemViewHolder.subNameTV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return simpleListItemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * May stay null; onClick checks for that before calling it.
     */
    OnItemClickListener mItemClickListener;

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameTV;
        TextView footerTV;
        TextView subNameTV;
        TextView descriptionTV;
        ImageView iconIV;
        TextView iconTV;


        SimpleItemViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.textview_listitem_name);
            descriptionTV = (TextView) itemView.findViewById(R.id.textview_listitem_desc);
            footerTV = (TextView) itemView.findViewById(R.id.textview_listitem_footer);
            // Only the view for the current mode is looked up, and the other icon field stays
            // null.
            if(isLetterIcon){
                iconTV = (TextView) itemView.findViewById(R.id.tv_listitem_icon);
            }else {
                iconIV = (ImageView) itemView.findViewById(R.id.imageview_listitem_icon);
            }
            // The sub-name view is optional, so subNameTV stays null when the layout lacks it.
            if(itemView.findViewById(R.id.textview_listitem_sub_name) != null) {
                subNameTV = (TextView) itemView.findViewById(R.id.textview_listitem_sub_name);
            }
            // A row only reports clicks if its layout contains this container.
            if(itemView.findViewById(R.id.relativelayout_listitem_rect) != null){
                itemView.findViewById(R.id.relativelayout_listitem_rect).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // This is NO_POSITION while the row is being removed or is waiting for layout; such
            // clicks are dropped rather than indexing the list with -1.
            int position = getAdapterPosition();
            if(mItemClickListener != null && position != RecyclerView.NO_POSITION){
                mItemClickListener.onItemClick(view, position, simpleListItemList.get(position));
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position, SimpleListItem simpleListItem);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }
}
