/*
 * Shows GroupCO items as rows with a one-letter badge and the group name, and can animate the
 * shown list toward a new one. animateTo runs removals, then additions, then moves, each changing
 * groupCOList in place and sending the matching fine-grained notify call so RecyclerView animates
 * every change. refresh instead swaps the list and redraws everything. Row clicks reach the
 * registered OnItemClickListener with the adapter position.
 */
package in.co.minedor.pa24.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.common.AppUtilities;

import java.util.List;

public class ContactGroupRVAdapter extends RecyclerView.Adapter<ContactGroupRVAdapter.ContactGroupItemViewHolder> {

    /**
     * animateTo, removeItem, addItem and moveItem all change this list in place, so the list
     * passed in must be modifiable and is shared with the caller.
     */
    List<GroupCO> groupCOList;
    OnItemClickListener mItemClickListener;

    public ContactGroupRVAdapter(List<GroupCO> groupCOList) {
        this.groupCOList = groupCOList;
    }

    public void refresh(List<GroupCO> groupCOList) {
        this.groupCOList = groupCOList;
        notifyDataSetChanged();
    }

    @Override
    public ContactGroupItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_contact_group_item, viewGroup, false);
        ContactGroupItemViewHolder contactGroupItemViewHolder = new ContactGroupItemViewHolder(view);
        return contactGroupItemViewHolder;
    }

    @Override
    public void onBindViewHolder(ContactGroupItemViewHolder contactGroupItemViewHolder, int position) {
        GroupCO groupCO = groupCOList.get(position);
        // groupName must be non-empty: substring(0, 1) throws on an empty string, and a null name
        // throws before that.
        contactGroupItemViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(groupCO.groupName));
        contactGroupItemViewHolder.iconTV.setText(groupCO.groupName.substring(0, 1).toUpperCase());

        contactGroupItemViewHolder.groupNameTV.setText(groupCO.groupName);
    }

    @Override
    public int getItemCount() {
        return groupCOList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Order matters. For current [A,B,C] and new [C,A,D]: removals drop B, giving [A,C]; additions
     * insert D at 2, giving [A,C,D]; moves move A from 0 to 1, giving [C,A,D]. Membership depends
     * on GroupCO's equals.
     */
    public void animateTo(List<GroupCO> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<GroupCO> newModels) {
        // Walks backwards so removing index i does not shift the indices still to be visited.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            final GroupCO model = groupCOList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<GroupCO> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final GroupCO model = newModels.get(i);
            if (!groupCOList.contains(model)) {
                // Index i is never past the list's end when newModels has no duplicates, because
                // by then every earlier new item is already present.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<GroupCO> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final GroupCO model = newModels.get(toPosition);
            // After removals and additions, every model in newModels is present, so indexOf finds
            // it and a mismatch means it must move.
            final int fromPosition = groupCOList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public GroupCO removeItem(int position) {
        final GroupCO model = groupCOList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    /**
     * Does nothing when the item is absent, so no notify call is sent for a missing item.
     */
    public void removeItem(GroupCO item) {
        int indexOfItem = groupCOList.indexOf(item);
        if(indexOfItem != -1) {
            groupCOList.remove(indexOfItem);
            notifyItemRemoved(indexOfItem);
        }
    }

    public void addItem(int position, GroupCO model) {
        // Guards against duplicates, so a model already shown is never inserted a second time.
        if(!groupCOList.contains(model)) {
            groupCOList.add(position, model);
            notifyItemInserted(position);
        }
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removes first and then inserts at toPosition in the shortened list, which matches what
        // notifyItemMoved(fromPosition, toPosition) expects.
        final GroupCO model = groupCOList.remove(fromPosition);
        groupCOList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    class ContactGroupItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView iconTV;
        TextView groupNameTV;

        ContactGroupItemViewHolder(View itemView) {
            super(itemView);
            iconTV = (TextView) itemView.findViewById(R.id.cgi_tv_icon);
            groupNameTV = (TextView) itemView.findViewById(R.id.cgi_tv_group_name);

            itemView.findViewById(R.id.cgi_ll_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The position can be RecyclerView.NO_POSITION during a pending removal or change.
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
