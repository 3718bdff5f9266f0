package in.co.minedor.pa24.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.OrgListCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.List;

/**
 * <h1>OrgListAdapter</h1>
 * <h2>OrgListAdapter is a class which extend superclass RecyclerView.Adapter<OrgListViewHolder></h2>
 * <p>
 * OrgListAdapter class binds organization information to the list items and offers animateTo ,
 * removeItem , moveItem and addItem to update the list, and an OnItemClickListener interface
 * to report clicks on the items.
 * </p>
 * @see RecyclerView.Adapter
 * 
 */
public class OrgListAdapter extends RecyclerView.Adapter<OrgListAdapter.OrgListViewHolder> {
    OnItemClickListener mItemClickListener;
    private AddressCO addressCO;
    List<OrgListCO> orgListCOList;

    /**
     * OrgListAdapter.
     * <p>
     * <h1>OrgListAdapter.</h1> OrgListAdapter is a constructor initializing the contents of the
     * orgListCOList of type List<OrgListCO> into this class.
     * </p>
     * 
     * @param orgListCOList ,is a variable of type List which contains the List of data of type
     *            OrgListCO
     */
    public OrgListAdapter(List<OrgListCO> orgListCOList) {
        this.orgListCOList = orgListCOList;
    }

    /**
     * refresh.
     * <p>
     * <h1>refresh.</h1> Refresh method Takes List of OrgListCO as parameter and assigns it to the
     * instance variable of the class. After assigning, the new list is shown with the help of
     * notifyDataSetChanged() method.
     * </p>
     * 
     * @param orgListCOList ,is a variable of type List which contains the List of data of type
     *            OrgListCO
     */
    public void refresh(List<OrgListCO> orgListCOList) {
        this.orgListCOList = orgListCOList;
        notifyDataSetChanged();
    }

    public void setAddressCO(AddressCO addressCO) {
        this.addressCO = addressCO;
    }

    @Override
    public OrgListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.c_org_list_item, parent, false);
        OrgListViewHolder orgListViewHolder = new OrgListViewHolder(v);
        return orgListViewHolder;
    }

    @Override
    public void onBindViewHolder(OrgListViewHolder orgListViewHolder, int position) {
        OrgListCO orgListCO = orgListCOList.get(position);
        orgListViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(orgListCO.orgName));
        orgListViewHolder.iconTV.setText(orgListCO.orgName.substring(0, 1).toUpperCase());
        orgListViewHolder.nameTV.setText(orgListCO.orgName);
        orgListViewHolder.addressTV.setText(orgListCO.address);
        orgListViewHolder.ratingTV.setText(orgListCO.rating);
        orgListViewHolder.popularAmongTV.setText(orgListCO.users);
        if (addressCO == null) {
            orgListViewHolder.distanceTV.setText(R.string.no_address);
            orgListViewHolder.distanceDirectionButton.setVisibility(View.GONE);
        } else {
            if (AppValidate.isEmpty(orgListCO.latitude)) {
                orgListViewHolder.distanceTV.setText(R.string.location_unavailable);
                orgListViewHolder.distanceDirectionButton.setVisibility(View.GONE);
            } else {
                orgListViewHolder.distanceDirectionButton.setVisibility(View.VISIBLE);
                orgListViewHolder.distanceTV.setText(AppUtilities.getMessage(R.string.kilometer_distance_representation, new Object[]{
                        Double.toString(orgListCO.fromDistance)}));
            }
        }
        if (AppDbUtilities.isOrganizationJoined(orgListCO.orgCode)) {
            orgListViewHolder.orgJoinedIV.setVisibility(View.VISIBLE);
        } else {
            orgListViewHolder.orgJoinedIV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return orgListCOList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * animateTo.
     * <p>
     * <h1>animateTo.</h1> animateTo Method Takes updated List item list as parameter and passes it
     * to 3 methods applyAndAnimateRemovals, applyAndAnimateAdditions ,
     * applyAndAnimateMovedItems. applyAndAnimateRemovals removes the items that are not in the
     * new list. applyAndAnimateAdditions adds new items that are not present in the current
     * list. applyAndAnimateMovedItems moves the items into the order of the new list.
     * </p>
     * 
     * @param models ,is a variable of type List which contains the List of data of type
     *            OrgListCO
     * @see RecyclerView.Adapter
     */
    public void animateTo(List<OrgListCO> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<OrgListCO> newModels) {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            final OrgListCO model = orgListCOList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<OrgListCO> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final OrgListCO model = newModels.get(i);
            if (!orgListCOList.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<OrgListCO> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final OrgListCO model = newModels.get(toPosition);
            final int fromPosition = orgListCOList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * removeItem.
     * <p>
     * <h1>removeItem.</h1> removeItem Method Takes an organization list item as parameter and
     * removes it if it is present.
     * </p>
     * 
     * @param orgListCO ,is a variable of type OrgListCO which is the item to be removed
     */
    public void removeItem(OrgListCO orgListCO) {
        final int position = orgListCOList.indexOf(orgListCO);
        if (position != -1) {
            orgListCOList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * removeItem.
     * <p>
     * <h1>removeItem.</h1> removeItem Method Takes a list item position as parameter
     * and removes the item at it .
     * </p>
     * 
     * @param position ,is a variable of type int which contains the position to be removed.
     * @return ,the removed item.
     */
    public OrgListCO removeItem(int position) {
        final OrgListCO model = orgListCOList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    /**
     * moveItem.
     * <p>
     * <h1>moveItem.</h1> moveItem Method moves the list item at from position to to position .
     * </p>
     * 
     * @param fromPosition ,is a variable of type int which contains the position to be moved
     *            from.
     * @param toPosition ,is a variable of type int which contains the position to be moved to. */
    public void moveItem(int fromPosition, int toPosition) {
        final OrgListCO model = orgListCOList.remove(fromPosition);
        orgListCOList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * addItem.
     * <p>
     * <h1>addItem.</h1> addItem Method inserts the item at the given position if it is not
     * already in the list .
     * </p>
     * 
     * @param position ,is a variable of type int which contains where to add the item .
     * @param orgListCO ,is a variable of type OrgListCO which is the item to be added . */
    public void addItem(int position, OrgListCO orgListCO) {
        if (!orgListCOList.contains(orgListCO)) {

            orgListCOList.add(position, orgListCO);
            notifyItemInserted(position);
        }
    }

    /**
     * setOnItemClickListener.
     * <p>
     * <h1>setOnItemClickListener.</h1> sets the listener which is notified of clicks on the
     * list items.
     * </p>
     * 
     * @param mItemClickListener listener for item clicks */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * OrgListViewHolder.
     * <p>
     * <h1>OrgListViewHolder.</h1> holds the views of an organization list item and forwards
     * clicks on the item and on its distance directions button to mItemClickListener.
     * </p> */
    class OrgListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView iconTV, nameTV, distanceTV, addressTV, ratingTV, popularAmongTV;
        ImageView orgJoinedIV;
        Button distanceDirectionButton;

        /**
         * OrgListViewHolder.
         * <p>
         * <h1>OrgListViewHolder.</h1> initializes each variable with the layout view in the
         * customized view layout as c_org_list_item layout and registers the click listeners.
         * </p> */
        OrgListViewHolder(final View itemView) {
            super(itemView);
            iconTV = (TextView) itemView.findViewById(R.id.oli_tv_icon);
            nameTV = (TextView) itemView.findViewById(R.id.oli_tv_org_name);
            distanceTV = (TextView) itemView.findViewById(R.id.oli_tv_org_distance);
            addressTV = (TextView) itemView.findViewById(R.id.oli_tv_address);
            ratingTV = (TextView) itemView.findViewById(R.id.oli_tv_rating);
            popularAmongTV = (TextView) itemView.findViewById(R.id.oli_tv_popular_among);
            orgJoinedIV = (ImageView) itemView.findViewById(R.id.oli_iv_org_joined);
            distanceDirectionButton = (Button) itemView.findViewById(R.id.oli_button_distance_directions);
            itemView.findViewById(R.id.oli_ll_container).setOnClickListener(this);
            itemView.findViewById(R.id.oli_button_distance_directions).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                switch (view.getId()) {
                    case R.id.oli_ll_container:
                        mItemClickListener.onItemClick(view, getAdapterPosition());
                        break;
                    case R.id.oli_button_distance_directions:
                        mItemClickListener.onDistanceDirectionClick(view, getAdapterPosition());
                        break;

                }
            }
        }
    }

    /**
     * OnItemClickListener.
     * <p>
     * <h1>OnItemClickListener.</h1> interface notified of clicks on a list item or on its
     * distance directions button. </p> */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);

        void onDistanceDirectionClick(View view, int position);
    }
}
