/*
 * Shows a scrollable list of need records loaded from the local database and opens a detail screen
 * for the tapped row. initializeUIValues loads the list through AppDbUtilities and hands that same
 * list object to the nested RecyclerView adapter. It also registers a click listener that reads
 * the tapped record's code from the list and passes it to a ViewNeed fragment. The adapter binds
 * each record to a row, and its add, remove, move and animateTo operations edit the shared list in
 * place, notifying the RecyclerView of each change.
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
import in.co.minedor.pa24.co.NeedCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.ArrayList;
import java.util.List;

public class NeedList extends AbstractFragment {

    /**
     * Passed to the base class in onCreateExtra to identify this fragment.
     */
    private String TAG = NeedList.class.getSimpleName();

    /**
     * The same object the adapter holds, so the click handler can index it by adapter position;
     * the two stay aligned unless the adapter's refresh swaps in another list.
     */
    private ArrayList<NeedCO> needCOList;


    private RecyclerView recyclerView;
    private NeedRVAdapter needRVAdapter;

 @Override
    protected int getViewResource() {
        return R.layout.f_need_list;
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
    protected void initializeUIValues(View mView) {
        mView.findViewById(R.id.nl_fab_more).setOnClickListener(this);
        // Must run before the adapter is built below, because the adapter keeps whatever reference
        // needCOList holds at construction time.
        initialFetchDonationList();
        recyclerView = mView.findViewById(R.id.nl_rv_list);
        // Declares that the RecyclerView's own size does not depend on its contents, so item
        // changes need not re-measure the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        needRVAdapter = new NeedRVAdapter(needCOList);
        recyclerView.setAdapter(needRVAdapter);

        needRVAdapter.setOnItemClickListener(new NeedRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the holder's adapter position and is looked up in the
                // fragment's list, which is the adapter's list as long as refresh was never
                // called.
                NeedCO needCO = needCOList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("CODE", needCO.code);
                // ViewNeed receives the record's code under the key "CODE" in its arguments.
                loadFragment(new ViewNeed(), ViewNeed.class.getName(), bundle);
            }
        });

    }

    /**
     * Loads the full need list from the local database into needCOList.
     */
    private void initialFetchDonationList() {
        needCOList = AppDbUtilities.getNeedCOList();
        if(AppValidate.isEmpty(needCOList)) {
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    @Override
    protected void onViewClick(View view) {
        // Only the more button is handled; clicks from any other view id fall through with no
        // effect.
        switch (view.getId()) {
            case R.id.nl_fab_more:
                showUserMessage(R.string.feature_not_available);
                break;
        }//View id
    }

    /**
     * Static, so it holds no reference to the fragment; it keeps the list reference it is given
     * rather than a copy, and its mutators change that list directly.
     */
    static class NeedRVAdapter extends RecyclerView.Adapter<NeedRVAdapter.NeedItemViewHolder> {
        List<NeedCO> needCOList;
        OnItemClickListener mItemClickListener;

        public NeedRVAdapter(List<NeedCO> need) {
            this.needCOList = need;
        }

        /**
         * Replaces the list reference and redraws every row; the fragment's needCOList still
         * points at the old list afterwards.
         */
        public void refresh(List<NeedCO> need) {
            this.needCOList = need;
            this.notifyDataSetChanged();
        }

        @Override
        public NeedItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.c_need_item, viewGroup, false);
            NeedItemViewHolder donationNeedViewHolder = new NeedItemViewHolder(view);
            return donationNeedViewHolder;
        }

        @Override
        public void onBindViewHolder(NeedItemViewHolder personViewHolder, int i) {
            NeedCO needCO = needCOList.get(i);
            // The icon's background and its single uppercase letter both come from needType, which
            // must be non-null and at least one character long or substring throws.
            personViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(needCO.needType));
            personViewHolder.iconTV.setText(needCO.needType.substring(0, 1).toUpperCase());

            personViewHolder.nameTV.setText(needCO.itemName);
            personViewHolder.codeTV.setText(needCO.code);
            personViewHolder.typeTV.setText(needCO.needType);
            personViewHolder.needForTV.setText(needCO.needFor);
            personViewHolder.statusTV.setText(AppUtilities.getStatusNameForDonationNeed(needCO.status));
            personViewHolder.needyNameTV.setText(needCO.receiverName);

            // Status "S" gets the critical colour; every other status is reset to the colours
            // captured when the holder was created, because recycled holders would otherwise keep
            // the critical colour from an earlier row.
            if(needCO.status.equals("S")) {
                personViewHolder.statusTV.setTextColor(AppController.getInstance().getResources().getColor(R.color.critical_color));
            } else {
                personViewHolder.statusTV.setTextColor(personViewHolder.defaultStatusColors);
            }

        }

        @Override
        public int getItemCount() {
            return needCOList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }


        class NeedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView iconTV;
            TextView nameTV;
            TextView codeTV;
            TextView typeTV;
            TextView needForTV;
            TextView statusTV;
            TextView needyNameTV;
            ColorStateList defaultStatusColors;

            NeedItemViewHolder(View itemView) {
                super(itemView);
                iconTV = itemView.findViewById(R.id.ni_tv_icon);
                nameTV = itemView.findViewById(R.id.ni_tv_item_name);
                codeTV = itemView.findViewById(R.id.ni_tv_code);
                typeTV = itemView.findViewById(R.id.ni_tv_item_type);
                needForTV = itemView.findViewById(R.id.ni_tv_need_for);
                statusTV = itemView.findViewById(R.id.ni_tv_status);
                needyNameTV = itemView.findViewById(R.id.ni_tv_needy_name);
                // Captured before any binding changes the colour, so it holds the layout's
                // original text colours.
                defaultStatusColors = statusTV.getTextColors();
                // Only the container view is clickable, so taps on the row outside it do not reach
                // onClick.
                itemView.findViewById(R.id.ni_ll_container).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // getAdapterPosition reflects the row's current place after any inserts,
                    // removals or moves, not where it was first bound.
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }

        /**
         * Steps must run in this order. Example: current [A,B,C], new [C,A,D]. Removals drop B,
         * giving [A,C]. Additions insert D at index 2, giving [A,C,D]. Moves then walk from the
         * end, move A from 0 to 1, and yield [C,A,D].
         */
        public void animateTo(List<NeedCO> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<NeedCO> newModels) {
            // Walks backwards so removing index i does not shift the indices still to be visited.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                final NeedCO model = needCOList.get(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<NeedCO> newModels) {
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final NeedCO model = newModels.get(i);
                // Membership is decided by NeedCO.equals, which is object identity unless NeedCO
                // overrides it.
                if (!needCOList.contains(model)) {
                    // By now every new model before index i is already in the list, so the list
                    // has at least i entries and the insert index is in range.
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<NeedCO> newModels) {
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final NeedCO model = newModels.get(toPosition);
                final int fromPosition = needCOList.indexOf(model);
                // A value of -1 means the model is absent, and an equal value means it is already
                // in place, so neither case needs a move.
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        /**
         * Removes by object lookup; nothing happens and no notification is sent when the item is
         * not in the list.
         */
        public void removeItem(NeedCO item) {
            int indexOfItem = needCOList.indexOf(item);
            if (indexOfItem != -1) {
                needCOList.remove(indexOfItem);
                notifyItemRemoved(indexOfItem);
            }
        }


        /**
         * List.remove throws for a position outside 0 to size-1, before any notification is sent.
         */
        public NeedCO removeItem(int position) {
            final NeedCO model = needCOList.remove(position);
            notifyItemRemoved(position);
            return model;
        }

        /**
         * Removing then inserting shifts the items in between by one, which matches what
         * notifyItemMoved tells the RecyclerView.
         */
        public void moveItem(int fromPosition, int toPosition) {
            final NeedCO model = needCOList.remove(fromPosition);
            needCOList.add(toPosition, model);
            notifyItemMoved(fromPosition, toPosition);
        }

        public void addItem(int position, NeedCO model) {
            // Duplicates are ignored, so this path never adds a model that the list already
            // contains.
            if(!needCOList.contains(model)) {
                needCOList.add(position, model);
                notifyItemInserted(position);
            }
        }

        /**
         * Only one listener is kept; with none set, row clicks are ignored.
         */
        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

    }
}
