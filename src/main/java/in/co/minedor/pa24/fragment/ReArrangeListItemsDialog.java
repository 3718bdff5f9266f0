package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;

import java.util.ArrayList;

/**
 * Lets the user re-order the strings given in "LIST" with up and down buttons. OK hands the new
 * order to the listener, with isChanged true when it differs from the order passed in; Cancel
 * closes without calling it.
 */
public class ReArrangeListItemsDialog extends AbstractDialogFragment implements View.OnClickListener {

    private ArrayList<String> originalItemList;
    private ArrayList<String> itemList;
    private ItemRVAdapter itemRVAdapter;

    private OnDialogFragmentListener mListener;

    public ReArrangeListItemsDialog() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_rearrange_list_items, container, false);
        getDialog().setTitle("Re-arrange Items");

        originalItemList = getArguments().getStringArrayList("LIST");
        // A copy is re-ordered, so the caller's list stays as it was until OK.
        itemList = new ArrayList<String>(originalItemList);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rali_rv_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemRVAdapter = new ItemRVAdapter();
        recyclerView.setAdapter(itemRVAdapter);

        view.findViewById(R.id.rali_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.rali_button_done).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rali_button_done:
                mListener.onInteraction(itemList, !itemList.equals(originalItemList));
                dismiss();
                break;
            case R.id.rali_button_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Moving the first item up or the last one down does nothing.
     */
    private void moveItem(int fromPosition, int toPosition) {
        if (fromPosition >= 0 && toPosition >= 0 && toPosition < itemList.size()) {
            itemList.add(toPosition, itemList.remove(fromPosition));
            itemRVAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Must be called before the dialog is shown.
     */
    public void setOnDialogClickListener(OnDialogFragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    public interface OnDialogFragmentListener {
        void onInteraction(ArrayList<String> itemList, boolean isChanged);
    }

    class ItemRVAdapter extends RecyclerView.Adapter<ItemRVAdapter.ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_rearrange_list_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
            itemViewHolder.nameTV.setText(itemList.get(position));
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameTV;

            ItemViewHolder(View itemView) {
                super(itemView);
                nameTV = (TextView) itemView.findViewById(R.id.rli_tv_name);
                itemView.findViewById(R.id.rli_ib_up).setOnClickListener(this);
                itemView.findViewById(R.id.rli_ib_down).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition is the row's current index, also after earlier moves.
                int position = getAdapterPosition();
                switch (view.getId()) {
                    case R.id.rli_ib_up:
                        moveItem(position, position - 1);
                        break;
                    case R.id.rli_ib_down:
                        moveItem(position, position + 1);
                        break;
                }
            }
        }
    }
}
