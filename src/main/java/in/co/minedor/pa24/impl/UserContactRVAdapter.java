/*
 * Adapts a list of UserContactCO to rows showing name, code, relation, a status label, a reminder
 * flag and a profile image. The status code sets the label style: "S" uses the positive colour,
 * "P" the critical colour, "C" hides the status container, and any other code keeps the layout's
 * original colour. animateTo brings the shown list in line with a new one in three passes
 * (removals, additions, moves). Each change goes through removeItem, addItem or moveItem, which
 * sends a fine-grained notify call so RecyclerView can animate it. Matching uses List.contains and
 * indexOf, and therefore UserContactCO.equals.
 */
package in.co.minedor.pa24.impl;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;

import java.util.List;

/**
 * File to handle rendering user contact in RecyclerView.
 */
public class UserContactRVAdapter extends RecyclerView.Adapter<UserContactRVAdapter.ContactItemViewHolder> {

    /**
     * Held by reference. The add, remove and move methods change this list in place, so the
     * caller's list changes with it.
     */
    List<UserContactCO> userContactCOList;

    public UserContactRVAdapter(List<UserContactCO> userContactCOList){
        this.userContactCOList = userContactCOList;
    }

    public void refresh(List<UserContactCO> userContactCOList){
        this.userContactCOList = userContactCOList;
        notifyDataSetChanged();
    }

    @Override
    public ContactItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_user_contact_item, parent, false);
        ContactItemViewHolder contactItemViewHolder = new ContactItemViewHolder(view);
        return contactItemViewHolder;
    }

    @Override
    public void onBindViewHolder(ContactItemViewHolder contactItemViewHolder, int position) {

        UserContactCO userContactCO = userContactCOList.get(position);

        //Set contact details to the view.
        contactItemViewHolder.nameTV.setText(userContactCO.userName);
        contactItemViewHolder.codeTV.setText(userContactCO.userCode);
        contactItemViewHolder.relationTV.setText(userContactCO.relation);
        contactItemViewHolder.statusTV.setText(AppUtilities.getStatusNameForUserContact(userContactCO.status));
        contactItemViewHolder.reminderTV.setText(AppUtilities.getBooleanStringRepresentation(userContactCO.reminder));

        //Set styles based on status.
        contactItemViewHolder.statusLL.setVisibility(View.VISIBLE);
        // Visibility and colour are reset before the status branches because holders are recycled;
        // otherwise a row bound after a "C" or "S" row could inherit its hidden container or
        // colour.
        contactItemViewHolder.statusTV.setTextColor(contactItemViewHolder.defaultStatusColors);
        // status must not be null, since equals is called on it.
        if(userContactCO.status.equals("S")){
            contactItemViewHolder.statusTV.setTextColor(AppController.getInstance().getResources().getColor(R.color.positive_color));
        }else if(userContactCO.status.equals("P")){
            contactItemViewHolder.statusTV.setTextColor(AppController.getInstance().getResources().getColor(R.color.critical_color));
        }else if(userContactCO.status.equals("C")){
            contactItemViewHolder.statusLL.setVisibility(View.GONE);
        }

        //Image handling.
        contactItemViewHolder.iconIV.setImageResource(R.drawable.ic_custom_profile_1);
        // The default profile drawable is set first, so a recycled holder never shows the previous
        // contact's photo while this load runs.
        AppUtilities.loadImageUsingVolley(contactItemViewHolder.iconIV, userContactCO.getFileInfoCO(), null);

    }

    @Override
    public int getItemCount() {
        return userContactCOList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    OnItemClickListener mItemClickListener;

    class ContactItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView iconIV;
        TextView nameTV;
        TextView codeTV;
        TextView relationTV;
        TextView reminderTV;
        TextView statusTV;
        LinearLayout statusLL;
        ColorStateList defaultStatusColors;


        ContactItemViewHolder(View itemView) {
            super(itemView);
            iconIV = (ImageView) itemView.findViewById(R.id.uci_iv_icon);
            nameTV = (TextView) itemView.findViewById(R.id.uci_tv_user_name);
            codeTV = (TextView) itemView.findViewById(R.id.uci_tv_user_code);
            relationTV = (TextView) itemView.findViewById(R.id.uci_tv_relation);
            reminderTV = (TextView) itemView.findViewById(R.id.uci_tv_reminder);
            statusTV = (TextView) itemView.findViewById(R.id.uci_tv_status);
            // Read before any bind changes the colour, so onBindViewHolder can restore the
            // layout's original status colours.
            defaultStatusColors = statusTV.getTextColors();
            statusLL = (LinearLayout) itemView.findViewById(R.id.uci_ll_status_container);

            itemView.findViewById(R.id.uci_ll_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports getAdapterPosition as-is, which can be NO_POSITION for a row being removed.
            if(mItemClickListener != null){
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Order matters. Example: current [A,B,C] and new [C,A,D]. Removals drop B, giving [A,C].
     * Additions insert D at index 2, giving [A,C,D]. Moves go from the end: D is already at 2,
     * then A moves from 0 to 1, giving [C,A,D], which matches.
     */
    public void animateTo(List<UserContactCO> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<UserContactCO> newModels) {
        // Walks backwards so that removing index i does not shift indices still to be visited.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            final UserContactCO model = userContactCOList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<UserContactCO> newModels) {
        // Each missing model is inserted at its index in the new list, on a list that already has
        // its removals applied.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final UserContactCO model = newModels.get(i);
            if (!userContactCOList.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<UserContactCO> newModels) {
        // Each model in the new list is moved to its target index, and items already in place are
        // skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final UserContactCO model = newModels.get(toPosition);
            final int fromPosition = userContactCOList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Removes by equality and does nothing if the item is absent.
     */
    public void removeItem(UserContactCO item) {
        int indexOfItem = userContactCOList.indexOf(item);
        if (indexOfItem != -1){
            userContactCOList.remove(indexOfItem);
            notifyItemRemoved(indexOfItem);
        }
    }

    /**
     * An out-of-range position makes List.remove throw IndexOutOfBoundsException before any notify
     * call.
     */
    public UserContactCO removeItem(int position) {
        final UserContactCO item = userContactCOList.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    /**
     * Remove then add at the target index, which matches the single-item move that notifyItemMoved
     * describes.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final UserContactCO item = userContactCOList.remove(fromPosition);
        userContactCOList.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void addItem(int position, UserContactCO item) {
        // Items already in the list by equality are ignored, so no duplicates are added.
        if (!userContactCOList.contains(item)){
            userContactCOList.add(position, item);
            notifyItemInserted(position);
        }
    }
}
