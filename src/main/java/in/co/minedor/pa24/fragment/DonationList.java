/*
 * Lists donations read from the local database in a vertical RecyclerView. Tapping a row passes
 * that donation's code in a bundle to a detail fragment, and the floating button only shows a
 * feature-not-available message. The adapter binds each donation to a row with a letter icon and a
 * status coloured by its code. It can also reshape its list in place through animateTo and the
 * single-item add, remove and move methods, each of which tells the RecyclerView exactly what
 * changed.
 */
package in.co.minedor.pa24.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.DonationsCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.ArrayList;
import java.util.List;

public class DonationList extends AbstractFragment {

    private String TAG = DonationList.class.getSimpleName();
    /**
     * Fields keep the adapter and its list reachable after initializeUIValues returns. The
     * fragment's list is the same object the adapter holds until refresh swaps in another.
     */
    private DonationRVAdapter donationRVAdapter;
    private ArrayList<DonationsCO> donationsCOList;
    private RecyclerView recyclerView;

    @Override
    protected int getViewResource() {
        return R.layout.f_donation_list;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {
        view.findViewById(R.id.dl_fab_more).setOnClickListener(this);

        // Must run before the adapter is built, since the adapter keeps a reference to
        // donationsCOList rather than copying it.
        initialFetchDonationList();
        recyclerView = (RecyclerView) view.findViewById(R.id.dl_rv_list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        donationRVAdapter = new DonationRVAdapter(donationsCOList);
        recyclerView.setAdapter(donationRVAdapter);

        // Looks up the tapped row in the fragment's list. Because the adapter edits that same
        // object, positions stay aligned after adds, removes and moves.
        donationRVAdapter.setOnItemClickListener(new DonationRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DonationsCO donationCO = donationsCOList.get(position);
                Bundle bundle = new Bundle();
                // The detail screen receives only the donation code, under the key CODE.
                bundle.putString("CODE", donationCO.code);
                loadFragment(new ViewDonation(), ViewDonation.class.getName(), bundle);
            }
        });
    }

    /**
     * Loads the full donation list from the local database into the field the adapter will share.
     */
    private void initialFetchDonationList() {
        donationsCOList = AppDbUtilities.getDonationList();
        if (AppValidate.isEmpty(donationsCOList)) {
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.dl_fab_more:
                showUserMessage(R.string.feature_not_available);
                break;
            default:
                break;
        }
    }

    /**
     * Adapter for donation rows. The list it holds is edited in place by the add, remove and move
     * methods, and each edit sends the matching notify call so only the changed rows are redrawn.
     */
    static class DonationRVAdapter extends RecyclerView.Adapter<DonationRVAdapter.DonationItemViewHolder> {
        List<DonationsCO> donationsCOList;
        OnItemClickListener mItemClickListener;

        public DonationRVAdapter(List<DonationsCO> donationsCOList) {
            this.donationsCOList = donationsCOList;
        }

        /**
         * Swaps in a new list reference and redraws every row, without item animations.
         */
        public void refresh(List<DonationsCO> donationsCOList) {
            this.donationsCOList = donationsCOList;
            notifyDataSetChanged();
        }

        @Override
        public DonationItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_donation_item, viewGroup, false);
            DonationItemViewHolder donationItemViewHolder = new DonationItemViewHolder(view);
            return donationItemViewHolder;
        }

        @Override
        public void onBindViewHolder(DonationItemViewHolder donationItemViewHolder, int i) {
            DonationsCO donationCO = donationsCOList.get(i);
            donationItemViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(donationCO.donationType));
            donationItemViewHolder.iconTV.setText(donationCO.donationType.substring(0, 1).toUpperCase());
            donationItemViewHolder.nameTV.setText(donationCO.itemName);
            donationItemViewHolder.codeTV.setText(donationCO.code);
            donationItemViewHolder.typeTV.setText(donationCO.donationType);
            donationItemViewHolder.usableForTV.setText(donationCO.usableFor);
            donationItemViewHolder.statusTV.setText(AppUtilities.getStatusNameForDonationNeed(donationCO.status));
            donationItemViewHolder.donorNameTV.setText(donationCO.donorName);
            // Status "S" gets the positive colour. Every other status restores the colour captured
            // when the holder was created, so a recycled row does not keep the positive colour.
            if (donationCO.status.equals("S")) {
                donationItemViewHolder.statusTV.setTextColor(AppController.getInstance().getResources().getColor(R.color.positive_color));
            } else {
                donationItemViewHolder.statusTV.setTextColor(donationItemViewHolder.defaultStatusColors);
            }
        }

        @Override
        public int getItemCount() {
            return donationsCOList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Turns the current list into the target list in three passes, so the RecyclerView can
         * animate each change. For example, current [A,B,C] and target [C,A,D]: removals drop B
         * giving [A,C], additions insert D at 2 giving [A,C,D], and moves shift A from 0 to 1
         * giving [C,A,D]. Matching uses DonationsCO equality through contains and indexOf.
         */
        public void animateTo(List<DonationsCO> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<DonationsCO> newModels) {
            // Walks from the end so removing an item does not shift the indices still to be
            // visited.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                final DonationsCO model = donationsCOList.get(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<DonationsCO> newModels) {
            // Inserts each missing model at its target index; addItem skips any model already
            // present.
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final DonationsCO model = newModels.get(i);
                if (!donationsCOList.contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<DonationsCO> newModels) {
            // Walks target positions from last to first and moves each model that sits elsewhere;
            // models not found (index -1) are skipped.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final DonationsCO model = newModels.get(toPosition);
                final int fromPosition = donationsCOList.indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        /**
         * Removes only the first equal item, and does nothing when none is found.
         */
        public void removeItem(DonationsCO item) {
            int indexOfItem = donationsCOList.indexOf(item);
            if (indexOfItem != -1) {
                donationsCOList.remove(indexOfItem);
                notifyItemRemoved(indexOfItem);
            }
        }

        /**
         * Throws IndexOutOfBoundsException if position is outside the list.
         */
        public DonationsCO removeItem(int position) {
            final DonationsCO item = donationsCOList.remove(position);
            notifyItemRemoved(position);
            return item;
        }

        /**
         * Removing first shifts later items down, so toPosition refers to an index in the list
         * after the removal, which matches what notifyItemMoved expects.
         */
        public void moveItem(int fromPosition, int toPosition) {
            final DonationsCO item = donationsCOList.remove(fromPosition);
            donationsCOList.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Duplicates are refused, so one model never fills two rows.
         */
        public void addItem(int position, DonationsCO item) {
            if (!donationsCOList.contains(item)) {
                donationsCOList.add(position, item);
                notifyItemInserted(position);
            }
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        class DonationItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView iconTV;
            TextView nameTV;
            TextView codeTV;
            TextView typeTV;
            TextView usableForTV;
            TextView statusTV;
            TextView donorNameTV;
            /**
             * Captured from the layout before any status colour is applied, so it always holds the
             * original colours.
             */
            ColorStateList defaultStatusColors;

            DonationItemViewHolder(View itemView) {
                super(itemView);

                iconTV = (TextView) itemView.findViewById(R.id.di_tv_icon);
                nameTV = (TextView) itemView.findViewById(R.id.di_tv_item_name);
                codeTV = (TextView) itemView.findViewById(R.id.di_tv_code);
                typeTV = (TextView) itemView.findViewById(R.id.di_tv_item_type);
                usableForTV = (TextView) itemView.findViewById(R.id.di_tv_usable_for);
                statusTV = (TextView) itemView.findViewById(R.id.di_tv_status);
                defaultStatusColors = statusTV.getTextColors();
                donorNameTV = (TextView) itemView.findViewById(R.id.di_tv_donor_name);

                // The whole row container is the click target.
                itemView.findViewById(R.id.di_ll_container).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Clicks are dropped when no listener is set. The position passed on is the
                // holder's current adapter position, which is NO_POSITION while a layout change is
                // pending.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }
}
