/*
 * Shows SimpleListItem rows with view, edit and remove actions, using a row layout chosen by the
 * caller. Binding writes the name and description, and shows the footer and sub-name only when
 * they have text. The icon is drawn either as a coloured letter or as a drawable resource,
 * depending on isLetterIcon. The view holder looks up only the views the chosen layout is expected
 * to have. Its click handler maps the clicked view id to one of the three listener callbacks,
 * passing the position and item.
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

public class ManageSimpleListItemRVAdapter extends RecyclerView.Adapter<ManageSimpleListItemRVAdapter.SimpleItemViewHolder> {

    OnItemClickListener mItemClickListener;
    int itemLayoutResId;
    /**
     * Chooses between the letter TextView icon and the ImageView icon; view holders read it when
     * they are created, so it must be set before the first onCreateViewHolder.
     */
    boolean isLetterIcon = false;

    public void refresh(List<SimpleListItem> simpleListItemList) {
        this.simpleListItemList = simpleListItemList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onViewClick(View view, int position, SimpleListItem simpleListItem);
        void onEditClick(View view, int position, SimpleListItem simpleListItem);
        void onRemoveClick(View view, int position, SimpleListItem simpleListItem);
    }

    List<SimpleListItem> simpleListItemList;

    public ManageSimpleListItemRVAdapter(List<SimpleListItem> simpleListItemList, int itemLayoutResId) {
        this.simpleListItemList = simpleListItemList;
        this.itemLayoutResId = itemLayoutResId;
    }

    /**
     * Delegates to the two-argument constructor first, then overrides the false default for
     * isLetterIcon.
     */
    public ManageSimpleListItemRVAdapter(List<SimpleListItem> simpleListItemList, int itemLayoutResId, boolean isLetterIcon) {
        this(simpleListItemList, itemLayoutResId);
        this.isLetterIcon = isLetterIcon;
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, parent, false);
        SimpleItemViewHolder simpleItemViewHolder = new SimpleItemViewHolder(v);
        return simpleItemViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleItemViewHolder simpleItemViewHolder, int position) {
        simpleItemViewHolder.nameTV.setText(simpleListItemList.get(position).name);
        simpleItemViewHolder.descriptionTV.setText(simpleListItemList.get(position).description);
        // An empty footer is hidden with GONE so it takes no space in the row.
        if (AppValidate.isNotEmpty(simpleListItemList.get(position).footer)) {
            simpleItemViewHolder.footerTV.setText(simpleListItemList.get(position).footer);
            simpleItemViewHolder.footerTV.setVisibility(View.VISIBLE);
        } else {
            simpleItemViewHolder.footerTV.setVisibility(View.GONE);
        }
        // A sub-name is written when present and cleared otherwise; rows without the sub-name view rely on this
        // check together with the null check in the holder.
        if (AppValidate.isNotEmpty(simpleListItemList.get(position).subName)) {
            simpleItemViewHolder.subNameTV.setText(simpleListItemList.get(position).subName);
        } else if (simpleItemViewHolder.subNameTV != null) {
            simpleItemViewHolder.subNameTV.setText("");
        }
        // With an empty icon neither icon view is written, so the view keeps what the layout or an
        // earlier bind left in it.
        if (AppValidate.isNotEmpty(simpleListItemList.get(position).icon)) {
            if (isLetterIcon) {
                // Letter mode: for icon "apple" the background comes from
                // AppUtilities.getLetterDrawable("apple") and the text is "A", the first character
                // upper-cased.
                simpleItemViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(simpleListItemList.get(position).icon));
                simpleItemViewHolder.iconTV.setText(simpleListItemList.get(position).icon.substring(0, 1).toUpperCase());
            } else {
                // Image mode treats icon as a numeric drawable resource id; Integer.valueOf throws
                // NumberFormatException for any text that is not an integer.
                simpleItemViewHolder.iconIV.setImageResource(Integer.valueOf(simpleListItemList.get(position).icon));
            }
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

    public void setOnItemClickListener(ManageSimpleListItemRVAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconIV;
        TextView iconTV;
        TextView nameTV;
        TextView descriptionTV;
        TextView subNameTV;
        TextView footerTV;
        SimpleItemViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.textview_listitem_name);
            descriptionTV = (TextView) itemView.findViewById(R.id.textview_listitem_desc);
            footerTV = (TextView) itemView.findViewById(R.id.textview_listitem_footer);
            // Only the icon view for the current mode is looked up; the other stays null.
            if (isLetterIcon) {
                iconTV = (TextView) itemView.findViewById(R.id.tv_listitem_icon);
            } else {
                iconIV = (ImageView) itemView.findViewById(R.id.imageview_listitem_icon);
            }
            // The sub-name view and the tappable rectangle are optional in the layout, so they are
            // looked up and used only when present; the remove and edit buttons below are
            // required, since their lookups are used directly.
            if (itemView.findViewById(R.id.textview_listitem_sub_name) != null) {
                subNameTV = (TextView) itemView.findViewById(R.id.textview_listitem_sub_name);
            }
            if (itemView.findViewById(R.id.relativelayout_listitem_rect) != null) {
                itemView.findViewById(R.id.relativelayout_listitem_rect).setOnClickListener(this);
            }
            itemView.findViewById(R.id.button_mli_remove).setOnClickListener(this);
            itemView.findViewById(R.id.button_mli_edit).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Clicks are dropped when no listener is set or when the holder has no adapter
            // position, as happens after its item is removed and before layout catches up.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                switch (view.getId()) {
                    case R.id.relativelayout_listitem_rect:
                        mItemClickListener.onViewClick(view, getAdapterPosition(), simpleListItemList.get(getAdapterPosition()));
                        break;
                    case R.id.button_mli_remove:
                        mItemClickListener.onRemoveClick(view, getAdapterPosition(), simpleListItemList.get(getAdapterPosition()));
                        break;
                    case R.id.button_mli_edit:
                        mItemClickListener.onEditClick(view, getAdapterPosition(), simpleListItemList.get(getAdapterPosition()));
                        break;
                }
            }
        }
    }
}
