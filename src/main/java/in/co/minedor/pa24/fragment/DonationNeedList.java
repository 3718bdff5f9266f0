/*
 * Lists matched donation–need pairs read from the local database and links to the donation list,
 * need list and create screens. The fragment loads the list, then hands the same list object to an
 * inner RecyclerView adapter, so item changes made through the adapter also change the fragment's
 * field. Row clicks travel from the view holder through the adapter's listener back to the
 * fragment, which opens a detail screen using the row's code. The adapter can also morph its rows
 * towards a new list with animated removals, inserts and moves.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.DonationNeedCO;
import in.co.minedor.pa24.co.DonationsCO;
import in.co.minedor.pa24.co.NeedCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;
import java.util.List;

public class DonationNeedList extends AbstractFragment {
    private String TAG = DonationNeedList.class.getSimpleName();
    private ArrayList<DonationNeedCO> donationNeedList;
    private RecyclerView recyclerView;
    private AlertDialog donationNeedOptionsDialog;
    private DonationNeedRVAdapter donationNeedRVAdapter;

    @Override
    protected int getViewResource() {
        return R.layout.f_donation_need_list;
    }

    @Override
    protected void onCreateExtra() {
        // Passes this class's tag to the base class's overload.
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        // Tells the base class that this screen is not refreshable.
        return false;
    }

    @Override
    protected void initializeUIValues(View v) {
        // Clicks on these three rows go to this fragment, and onViewClick switches on the view id.
        v.findViewById(R.id.dnl_rl_donate).setOnClickListener(this);
        v.findViewById(R.id.dnl_rl_need).setOnClickListener(this);
        v.findViewById(R.id.dnl_rl_more).setOnClickListener(this);

        ((TextView) v.findViewById(R.id.dnl_tv_donation_count)).setText("51");
        ((TextView) v.findViewById(R.id.dnl_tv_need_count)).setText("107");

        // Must run before the adapter is built, because the adapter keeps the reference it is
        // given; without this it would receive null and fail on its first size check.
        initialFetchDonationNeedList();

        recyclerView = (RecyclerView) v.findViewById(R.id.dnl_rv_list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        donationNeedRVAdapter = new DonationNeedRVAdapter(donationNeedList);
        recyclerView.setAdapter(donationNeedRVAdapter);
        donationNeedRVAdapter.setOnItemClickListener(new DonationNeedRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position comes from the holder's adapter position, and the fragment's list is
                // the same object the adapter binds from.
                DonationNeedCO donationNeedCO = donationNeedList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("CODE", donationNeedCO.code);
                loadFragment(new ViewDonationNeed(), ViewDonationNeed.class.getName(), bundle);
            }
        });
    }

    /**
     * Reads the stored pairs into the shared field.
     */
    private void initialFetchDonationNeedList() {
        donationNeedList = AppDbUtilities.getDonationNeedCOList();
        if (AppValidate.isEmpty(donationNeedList)) {
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    @Override
    protected void onViewClick(View v) {
        // Ids that match no case are ignored.
        switch (v.getId()) {
            case R.id.dnl_rl_donate: {
                loadFragment(new DonationList(), DonationList.class.getName());
                break;
            }
            case R.id.dnl_rl_need: {
                loadFragment(new NeedList(), NeedList.class.getName());
                break;
            }
            case R.id.dnl_rl_more: {
                showOptionDialog();
                break;
            }
        }
    }

    /**
     * Items come from an array resource: index 0 opens donation creation and index 1 opens need
     * creation.
     */
    private void showOptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_action);

        builder.setItems(R.array.donation_need_options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        loadFragment(new CreateDonation(), CreateDonation.class.getName());
                        break;
                    }
                    case 1: {
                        loadFragment(new CreateNeed(), CreateNeed.class.getName());
                        break;
                    }
                }
                // Any other index only closes the dialog.
                donationNeedOptionsDialog.dismiss();
            }
        });
        // The dialog is kept in a field so the item listener can dismiss it. It is assigned here,
        // before show, so the field is set by the time any item is tapped.
        donationNeedOptionsDialog = builder.create();
        donationNeedOptionsDialog.show();
    }

    //---------------------------------------INNER CLASS-----------------------------------------//
    static class DonationNeedRVAdapter extends RecyclerView.Adapter<DonationNeedRVAdapter.DonationNeedItemViewHolder> {
        /**
         * Set through setOnItemClickListener and may stay null, in which case row taps do nothing.
         */
        OnItemClickListener mItemClickListener;
        List<DonationNeedCO> donationNeedList;

        public DonationNeedRVAdapter(List<DonationNeedCO> donationNeedList) {
            this.donationNeedList = donationNeedList;
        }

        /**
         * Swaps the backing list and redraws every row without animation; the fragment's own field
         * keeps pointing at the old list.
         */
        public void refresh(List<DonationNeedCO> list) {
            this.donationNeedList = list;
            notifyDataSetChanged();
        }

        @Override
        public DonationNeedItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.c_donation_need_item, viewGroup, false);
            DonationNeedItemViewHolder donationNeedItemViewHolder = new DonationNeedItemViewHolder(view);
            return donationNeedItemViewHolder;
        }

        @Override
        public void onBindViewHolder(DonationNeedItemViewHolder donationNeedItemViewHolder, int i) {
            DonationNeedCO donationNeedCO = donationNeedList.get(i);

            // The pair stores only codes, so the donor and need records are looked up by code to
            // build each description line.
            DonationsCO donationsCO = DonationsCO.getDonationsCOByCode(donationNeedCO.donationCode);
            donationNeedItemViewHolder.donorDescTV.setText(AppUtilities.getMessage(R.string.donor_donated, donationsCO.donorName, donationsCO.itemName));

            NeedCO needCO = NeedCO.getNeedCOByCode(donationNeedCO.needCode);
            donationNeedItemViewHolder.receiverDescTV.setText(AppUtilities.getMessage(R.string.needy_received, needCO.receiverName, needCO.itemName));

            donationNeedItemViewHolder.dateTV.setText(Utilities.getTimeString(Long.valueOf(donationNeedCO.createdOn)));

            donationNeedItemViewHolder.deliveredByTV.setText(donationNeedCO.deliveredByName);


            // Reset first because holders are recycled and would otherwise show a previous row's
            // picture while the new one loads.
            donationNeedItemViewHolder.imageIV.setImageResource(R.drawable.default_image);
            // The value is a public storage directory path under "Social"; images are loaded only
            // when a non-empty path comes back.
            String imageName = AppUtilities.getPublicStorageDirectory(true, "Social", null);
            if (AppValidate.isNotEmpty(imageName)) {
                AppUtilities.loadImageUsingVolley(donationNeedItemViewHolder.imageIV, donationNeedCO.getFileInfoCO(), imageName);
            }
        }

        @Override
        public int getItemCount() {
            return donationNeedList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Order matters: removals, then additions, then moves. For example, current [A,B,C] and
         * new [C,A,D]: removal drops B to give [A,C]; addition inserts D at 2 to give [A,C,D]; the
         * move pass takes A from 0 to 1, ending at [C,A,D]. Matching uses the model's equals.
         */
        public void animateTo(List<DonationNeedCO> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<DonationNeedCO> newModels) {
            // Walks backwards so removing an item never shifts the indices still to be visited.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                final DonationNeedCO model = donationNeedList.get(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<DonationNeedCO> newModels) {
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final DonationNeedCO model = newModels.get(i);
                if (!donationNeedList.contains(model)) {
                    // Inserts at the item's index in the new list. Earlier additions have already
                    // filled the slots before it, so the index stays within range.
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<DonationNeedCO> newModels) {
            // Walks from the end, so each pass settles one slot, and the moves leave the list in
            // the new list's order.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final DonationNeedCO model = newModels.get(toPosition);
                final int fromPosition = donationNeedList.indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        /**
         * Has no effect when the item is absent (index -1).
         */
        public void removeItem(DonationNeedCO item) {
            int indexOfItem = donationNeedList.indexOf(item);
            if (indexOfItem != -1) {
                donationNeedList.remove(indexOfItem);
                notifyItemRemoved(indexOfItem);
            }
        }

        public DonationNeedCO removeItem(int position) {
            final DonationNeedCO item = donationNeedList.remove(position);
            notifyItemRemoved(position);
            return item;
        }

        public void moveItem(int fromPosition, int toPosition) {
            // After the removal, toPosition indexes the shortened list. Reinserting there and
            // notifying with the same pair keeps the view and the data aligned.
            final DonationNeedCO item = donationNeedList.remove(fromPosition);
            donationNeedList.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }

        public void addItem(int position, DonationNeedCO item) {
            // Duplicates are skipped, so calling this twice with an equal item adds it only once.
            if (!donationNeedList.contains(item)) {
                donationNeedList.add(position, item);
                notifyItemInserted(position);
            }

        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

        class DonationNeedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView donorDescTV;
            TextView receiverDescTV;
            TextView dateTV;
            TextView deliveredByTV;
            ImageView imageIV;

            /**
             * One click target covers the whole row, so taps anywhere in it report through
             * onClick.
             */
            DonationNeedItemViewHolder(View itemView) {
                super(itemView);
                receiverDescTV = (TextView) itemView.findViewById(R.id.dni_tv_needy_received);
                donorDescTV = (TextView) itemView.findViewById(R.id.dni_tv_donor_donated);
                deliveredByTV = (TextView) itemView.findViewById(R.id.dni_tv_delivered_by);
                dateTV = (TextView) itemView.findViewById(R.id.dni_tv_created_on);
                imageIV = (ImageView) itemView.findViewById(R.id.dni_iv_image);
                itemView.findViewById(R.id.dni_ll_complete_layout).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // Reports the holder's current adapter position rather than the position at
                    // bind time, so it follows later moves and removals.
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }
}
