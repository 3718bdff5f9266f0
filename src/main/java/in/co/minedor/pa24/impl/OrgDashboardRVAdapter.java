/*
 * Drives a RecyclerView that shows an organization dashboard. Adapter position 0 is a header with
 * the organization's title, description, distance, unread news count, logo and an ad. Each later
 * position shows one two-item row from linearGrid2List at index position - 1. The header holder's
 * constructor and each header bind call mItemClickListener without a null check, so
 * setOnItemClickListener must run before the RecyclerView creates the header. The header holder
 * stores its logo view in the shared orgLogoNIV field, which both the header bind and
 * onAbstractFragmentInteraction read.
 */
package in.co.minedor.pa24.impl;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.GridItem;
import in.co.minedor.pa24.co.LinearGrid2;
import in.co.minedor.pa24.co.OrgListCO;
import in.co.minedor.pa24.co.Organization;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.fragment.AbstractFragment;

import java.util.List;

/**
 * <h1>OrgDashboardRVAdapter </h1>
 * OrgDashboardRVAdapter Class extends RecyclerView.Adapter<RecyclerView.ViewHolder> which contains
 * following methods.
 * <p>
 * <li>refresh</li>
 * <li>onCreateViewHolder</li>
 * <li>onBindViewHolder</li>
 * <li>getItemCount</li>
 * <li>setOnItemClickListener</li>
 * </p>
 * 
 */
public class OrgDashboardRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AbstractFragment
        .OnFragmentInteractionListener {
    /**
     * Rows of up to two grid items; row i is shown at adapter position i + 1 because position 0 is
     * taken by the header.
     */
    private List<LinearGrid2> linearGrid2List;
    /**
     * Must be set before the header holder is built or bound, since those paths dereference it
     * directly; only the click handlers tolerate null.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Selects the header mode: when joined, it shows the organization's name, description and
     * unread count; otherwise it shows the join panel and the list entry's name and address. The
     * header constructor also reads it, but only once, when the holder is created.
     */
    private boolean organizationJoined;
    /**
     * User address used for the header distance; if it is null at bind time, it is looked up once
     * and then kept for later binds.
     */
    private AddressCO addressCO;
    private AbstractFragment.OnFragmentInteractionListener fragmentInteractionListener;
    /**
     * Logo view of the most recently created header holder, assigned in its constructor; it stays
     * null until a header exists.
     */
    private NetworkImageView orgLogoNIV;

    /**
     * Void Method to refresh linearGrid2List and organizationJoined.
     *
     * @param linearGrid2List     linearGrid2List
     * @param organizationJoined  organizationJoined
     */
    public void refresh(List<LinearGrid2> linearGrid2List, boolean organizationJoined) {
        this.linearGrid2List = linearGrid2List;
        this.organizationJoined = organizationJoined;
        // Rebinds every position, including the header, so the new joined flag is applied on the
        // header's next bind.
        notifyDataSetChanged();
    }

    /**
     * Void Method to set organizationJoined as true or false.
     *
     * @param organizationJoined  organizationJoined
     */
    public void setOrganizationJoined(boolean organizationJoined) {
        // Does not notify the RecyclerView, so the new value is only used at the next bind.
        this.organizationJoined = organizationJoined;
    }

    /**
     * Void Method to set AddressCO.
     *
     * @param addressCO  addressCO
     */
    public void setAddressCO(AddressCO addressCO) {
        // No notify here either; the header picks up this address the next time it is bound.
        this.addressCO = addressCO;
    }

    /**
     * List<LinearGrid2> method to get linearGrid2List.
     *
     * @return linearGrid2List
     */
    public List<LinearGrid2> getLinearGrid2List() {
        return linearGrid2List;
    }

    /**
     * Returns the bitmap shown in the organization logo, or null if no header has been created yet.
     */
    @Override
    public Object onAbstractFragmentInteraction(int clickedFor, Object data) {
        // Both arguments are ignored; the result depends only on whether a header has been
        // created.
        return orgLogoNIV != null ? ((BitmapDrawable)orgLogoNIV.getDrawable()).getBitmap() : null;
    }

    /**
     * OnItemClickListener interface contains following methods
     * onItemClick
     * onGridItemClick
     * onSettingsClick
     * onMoreClick
     * onDistanceClick
     * onNewsClick
     * onJoinClick
     * onLocationClick
     * onAddressClick
     * populateAdView
     * getOrganization
     * getOrgListCO
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, LinearGrid2 linearGrid2);

        /**
         * Receives the first or second item of the clicked row. A row without a second item hides
         * that container as INVISIBLE, so it takes no clicks.
         */
        void onGridItemClick(GridItem gridItem);

        void onSettingsClick();

        void onMoreClick();

        void onDistanceClick();

        void onNewsClick();

        void onJoinClick();

        void onLocationClick();

        void onAddressClick();

        /**
         * Called once per header holder creation, with the tag "DASHBOARD" and the header's ad
         * container.
         */
        void populateAdView(String adTag, RelativeLayout mAdContainerRL);

        /**
         * Read only on a joined-organization bind, for orgName, description and orgId.
         */
        Organization getOrganization();

        /**
         * Read on every header bind. The not-joined branch reads its fields directly, so it must
         * be non-null there; the distance step treats null as no location.
         */
        OrgListCO getOrgListCO();
    }

    /**
     * Constructor to initialize linearGrid2List and organizationJoined
     * @param linearGrid2List                  linearGrid2List
     * @param organizationJoined               organizationJoined
     */
    public OrgDashboardRVAdapter(List<LinearGrid2> linearGrid2List, boolean organizationJoined) {
        // Leaves the listener unset; callers must call setOnItemClickListener before the adapter
        // is attached and laid out.
        this.linearGrid2List = linearGrid2List;
        this.organizationJoined = organizationJoined;
    }

    /**
     * Every position gets its own view type: 0 is the header, the rest map to grid rows.
     */
    @Override
    public int getItemViewType(int position) {
        // With 3 rows, positions 0 to 3 get view types 0 to 3. Because the type equals the
        // position, a holder is only reused for the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View type 0 is always the header, because getItemViewType returns the position.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_org_dashboard_header, parent, false);
            viewHolder = new GridHeaderViewHolder(view);
        } else if (viewType > linearGrid2List.size()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_sponsored_by, parent, false);
            viewHolder = new SponsoredByViewHolder(view);
        } else {
            // Types 1 to list size map to a two-item grid row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_linear_grid_2_item, parent, false);
            viewHolder = new LinearGrid2ViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Void Method which is used to bind LinearGrid2ViewHolder and its elements .
     *
     * @param linearGrid2ViewHolder linearGrid2ViewHolder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder linearGrid2ViewHolder, int position) {
        if (linearGrid2ViewHolder instanceof LinearGrid2ViewHolder) {
            // Shifts past the header, so adapter position 2 reads linearGrid2List.get(1).
            position -= 1;
            ((LinearGrid2ViewHolder) linearGrid2ViewHolder).firstNameTV.setText(linearGrid2List.get(position)
                    .firstGridItem.name);
            ((LinearGrid2ViewHolder) linearGrid2ViewHolder).firstIconIV.setImageResource(linearGrid2List.get(position)
                    .firstGridItem.imageResource);
            // The count badge shows only for positive counts; zero hides it with GONE, so the
            // label takes the space.
            if (linearGrid2List.get(position).firstGridItem.count > 0) {
                ((LinearGrid2ViewHolder) linearGrid2ViewHolder).firstCountTV.setVisibility(View.VISIBLE);
                ((LinearGrid2ViewHolder) linearGrid2ViewHolder).firstCountTV.setText(linearGrid2List.get(position)
                        .firstGridItem.count.toString());
            } else {
                ((LinearGrid2ViewHolder) linearGrid2ViewHolder).firstCountTV.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the empty second slot's space in the row.
            if (linearGrid2List.get(position).secondGridItem == null) {
                ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondGridRL.setVisibility(View.INVISIBLE);
            } else {
                ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondGridRL.setVisibility(View.VISIBLE);
                ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondNameTV.setText(linearGrid2List.get(position)
                        .secondGridItem.name);
                ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondIconIV.setImageResource(linearGrid2List.get
                        (position).secondGridItem.imageResource);
                if (linearGrid2List.get(position).secondGridItem.count > 0) {
                    ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondCountTV.setVisibility(View.VISIBLE);
                    ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondCountTV.setText(linearGrid2List.get
                            (position).secondGridItem.count.toString());
                } else {
                    ((LinearGrid2ViewHolder) linearGrid2ViewHolder).secondCountTV.setVisibility(View.GONE);
                }
            }

        } else if (linearGrid2ViewHolder instanceof GridHeaderViewHolder) {
            GridHeaderViewHolder gridHeaderViewHolder = (GridHeaderViewHolder) linearGrid2ViewHolder;
            // Fetched before the branch because both the not-joined title and the distance section
            // use it.
            OrgListCO orgListCO = mItemClickListener.getOrgListCO();
            if (organizationJoined) {
                gridHeaderViewHolder.joinOrgRL.setVisibility(View.GONE);
                Organization organization = mItemClickListener.getOrganization();
                gridHeaderViewHolder.titleTV.setText(organization.orgName);
                gridHeaderViewHolder.descTV.setText(organization.description);
                // Read from the local database on every bind, so a refresh shows the current
                // unread count.
                long unreadCount = AppDbUtilities.getUnReadOrgNewsCount(organization.orgId);
                TextView unreadTV = (TextView) gridHeaderViewHolder.itemView.findViewById(R.id.od_tv_news_unread_count);
                if (unreadCount > 0) {
                    unreadTV.setVisibility(View.VISIBLE);
                    unreadTV.setText(Long.toString(unreadCount));
                } else {
                    unreadTV.setVisibility(View.GONE);
                }
                // For joined organizations, the app logo serves as both the placeholder and the
                // error image; the not-joined placeholder is set once in the holder's constructor.
                orgLogoNIV.setDefaultImageResId(R.drawable.app_logo);
                orgLogoNIV.setErrorImageResId(R.drawable.app_logo);
            } else {
                gridHeaderViewHolder.joinOrgRL.setVisibility(View.VISIBLE);
                gridHeaderViewHolder.titleTV.setText(orgListCO.orgName);
                gridHeaderViewHolder.descTV.setText(orgListCO.address);
            }
            // Distance needs a list entry with a latitude. A null entry or empty latitude shows
            // location_unavailable instead.
            if (orgListCO != null && AppValidate.isNotEmpty(orgListCO.latitude)) {
                if (addressCO == null) {
                    // Lazily fills the cached address. If the lookup returns null, it is retried
                    // on the next bind.
                    addressCO = AddressCO.getAddressWithLocation();
                }
                if (addressCO == null) {
                    gridHeaderViewHolder.distanceTV.setText(R.string.add_address_for_distance_calculations);
                } else {
                    // distanceFrom turns the user address and the organization's location into
                    // display text.
                    String distance = AppUtilities.distanceFrom(addressCO, orgListCO
                            .getLocationCO());
                    gridHeaderViewHolder.distanceTV.setText(distance);
                }
            } else {
                gridHeaderViewHolder.distanceTV.setText(R.string.location_unavailable);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header, so an empty list still yields 1 item, the header alone.
        return linearGrid2List.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Void Method which is used to initialize mItemClickListener.
     *
     * @param mItemClickListener  mItemClickListener
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        // Stored as is. The header holder constructor uses it immediately, so set it before the
        // first layout.
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * SponsoredByViewHolder extends RecyclerView.ViewHolder which is used to pass itemView to its
     * RecyclerView.ViewHolder superclass.
     */
    class SponsoredByViewHolder extends RecyclerView.ViewHolder {
        SponsoredByViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * GridHeaderViewHolder extends RecyclerView.ViewHolder which contains RelativeLayout ,Textview
     * and implements OnClickListener and this is used to set distanceTV,joinOrgRL and titleTV in
     * view.
     */
    class GridHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleTV;
        TextView descTV;
        TextView distanceTV;
        RelativeLayout joinOrgRL;

        /**
         * Runs once per header holder and reads organizationJoined at that moment. Later changes
         * to the flag don't redo the steps in this constructor.
         */
        GridHeaderViewHolder(final View itemView) {
            super(itemView);
            joinOrgRL = (RelativeLayout) itemView.findViewById(R.id.od_rl_join_organization);
            titleTV = (TextView) itemView.findViewById(R.id.od_tv_org_title);
            descTV = (TextView) itemView.findViewById(R.id.od_tv_org_desc);
            distanceTV = (TextView) itemView.findViewById(R.id.od_tv_org_distance);
            mItemClickListener.getOrgListCO();
            // Published to the adapter field so the bind and onAbstractFragmentInteraction can
            // reach the logo.
            orgLogoNIV = (NetworkImageView) itemView.findViewById(R.id.od_tv_org_logo);
            // A joined organization's unread news count is set on each bind.
            if (!organizationJoined) {
                // Hidden for a non-member; for a joined organization, the bind decides its
                // visibility.
                itemView.findViewById(R.id.od_tv_news_unread_count).setVisibility(View.GONE);
                orgLogoNIV.setDefaultImageResId(R.drawable.ic_custom_organization_2);
            }
            // Requests the ad as soon as the header is built, not on each bind.
            processAd(itemView);
            // The location block is always hidden in this header.
            itemView.findViewById(R.id.od_ll_location).setVisibility(View.GONE);
            // All seven clickable header views share this holder's onClick, which tells them apart
            // by view id.
            joinOrgRL.setOnClickListener(this);
            itemView.findViewById(R.id.od_button_more).setOnClickListener(this);
            itemView.findViewById(R.id.od_button_distance).setOnClickListener(this);
            itemView.findViewById(R.id.od_ll_news).setOnClickListener(this);
            itemView.findViewById(R.id.od_button_settings).setOnClickListener(this);
            itemView.findViewById(R.id.od_ll_org_address).setOnClickListener(this);
            itemView.findViewById(R.id.od_iv_location).setOnClickListener(this);
        }

        private void processAd(final View itemView) {
            // Made visible before the listener fills it with the dashboard ad.
            itemView.findViewById(R.id.mwad_od_container).setVisibility(View.VISIBLE);
            mItemClickListener.populateAdView("DASHBOARD", (RelativeLayout) itemView.findViewById(R.id
                    .mwad_od_container));
        }

        @Override
        public void onClick(View view) {
            // Clicks that arrive while no listener is set are dropped.
            if (mItemClickListener != null) {
                // Any view id not listed below is ignored.
                switch (view.getId()) {
                    case R.id.od_button_settings:
                        mItemClickListener.onSettingsClick();
                        break;
                    case R.id.od_button_more:
                        mItemClickListener.onMoreClick();
                        break;
                    case R.id.od_button_distance:
                        mItemClickListener.onDistanceClick();
                        break;
                    case R.id.od_ll_news:
                        mItemClickListener.onNewsClick();
                        break;
                    case R.id.od_rl_join_organization:
                        mItemClickListener.onJoinClick();
                        break;
                    case R.id.od_iv_location:
                        mItemClickListener.onLocationClick();
                        break;
                    case R.id.od_ll_org_address:
                        mItemClickListener.onAddressClick();
                        break;
                }
            }
        }
    }

    /**
     * LinearGrid2ViewHolder extends RecyclerView.ViewHolder which contains RelativeLayout ,Textview
     * and ImageView and implements OnClickListener and this is used to set the view of firstIconIV,firstNameTV,
     * firstCountTV,secondIconIV,secondNameTV,secondCountTV and some onclick on themselves.
     */
    class LinearGrid2ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView firstIconIV;
        TextView firstNameTV;
        TextView firstCountTV;
        ImageView secondIconIV;
        TextView secondNameTV;
        TextView secondCountTV;
        RelativeLayout secondGridRL;

        /**
         * Both halves of the row register this holder as their click listener, and onClick
         * separates them by container id.
         */
        LinearGrid2ViewHolder(final View itemView) {
            super(itemView);
            firstIconIV = (ImageView) itemView.findViewById(R.id.first_grid_item_image);
            firstNameTV = (TextView) itemView.findViewById(R.id.first_grid_item_label);
            firstCountTV = (TextView) itemView.findViewById(R.id.first_grid_item_count);
            secondIconIV = (ImageView) itemView.findViewById(R.id.second_grid_item_image);
            secondNameTV = (TextView) itemView.findViewById(R.id.second_grid_item_label);
            secondCountTV = (TextView) itemView.findViewById(R.id.second_grid_item_count);
            secondGridRL = (RelativeLayout) itemView.findViewById(R.id.second_grid_rl_top_container);
            itemView.findViewById(R.id.first_grid_rl_top_container).setOnClickListener(this);
            itemView.findViewById(R.id.second_grid_rl_top_container).setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                switch (view.getId()) {
                    case R.id.first_grid_rl_top_container:
                        // Subtracts one for the header, so a row at adapter position 3 reports
                        // linearGrid2List.get(2).firstGridItem.
                        mItemClickListener.onGridItemClick(linearGrid2List.get(getAdapterPosition() - 1)
                                .firstGridItem);
                        break;
                    case R.id.second_grid_rl_top_container:
                        // The second container only receives clicks when the row has a second
                        // item, because otherwise it is INVISIBLE.
                        mItemClickListener.onGridItemClick(linearGrid2List.get(getAdapterPosition() - 1)
                                .secondGridItem);
                        break;
                }
            }
        }
    }

}
