/*
 * Adapts a list of TabIconCountCO to a strip of tabs, each showing a name, an optional icon and an
 * optional count badge, with only one tab highlighted at a time. The row layout is either set with
 * setLayoutRes or picked from topTabType on the first onCreateViewHolder, and is then kept. On a
 * click, the holder hides the previously highlighted indicator, shows its own, and stores the
 * position. onBindViewHolder reapplies the highlight by position, so recycled views stay correct.
 * refresh clears the selection along with replacing the list.
 */
package in.co.minedor.pa24.impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.TabIconCountCO;
import in.co.minedor.pa24.common.AppValidate;

import java.util.List;

/**
 * File to handle rendering Icon, Count list in RecyclerView.
 */
public class TabIconCountRVAdapter extends RecyclerView.Adapter<TabIconCountRVAdapter.TabViewHolder> {

    List<TabIconCountCO> itemList;
    /**
     * The indicator shown last, kept so the next click can hide it at once without a rebind.
     */
    View previousClickedViewHighlighter;
    /**
     * NO_POSITION means no tab is highlighted.
     */
    int selectedPosition = RecyclerView.NO_POSITION;
    boolean topTabType = false;
    /**
     * 0 means unset. The default chosen in onCreateViewHolder is stored here, so setLayoutRes has
     * to be called before the first holder is created.
     */
    private int layoutRes = 0;

    public TabIconCountRVAdapter(List<TabIconCountCO> itemList, boolean topTabType){
        this.itemList = itemList;
        this.topTabType = topTabType;
    }

    public void refresh(List<TabIconCountCO> itemList){
        this.itemList = itemList;
        // The stored position refers to the old list, so it is cleared and no tab is highlighted
        // after a refresh.
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public void setLayoutRes(int layoutRes){
        this.layoutRes = layoutRes;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(layoutRes == 0){
            if(topTabType){
                layoutRes = R.layout.c_icon_tab_count_tab_top_item;
            }else{
                layoutRes = R.layout.c_icon_tab_count_tab_item;
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        TabViewHolder tabViewHolder = new TabViewHolder(view);
        return tabViewHolder;
    }

    @Override
    public void onBindViewHolder(TabViewHolder tabViewHolder, int position) {

        //Get tab main info and set values.
        final TabIconCountCO tabIconCountCO = itemList.get(position);
        tabViewHolder.nameTV.setText(tabIconCountCO.name);

        // The count must parse as an integer. For example, "3" shows the badge with "3", while "0"
        // or an empty value hides it. A non-numeric string makes Integer.valueOf throw.
        if(AppValidate.isNotEmpty(tabIconCountCO.count) && Integer.valueOf(tabIconCountCO.count) > 0){
            tabViewHolder.countTV.setVisibility(View.VISIBLE);
            tabViewHolder.countTV.setText(tabIconCountCO.count);
        }else{
            tabViewHolder.countTV.setVisibility(View.GONE);
        }

        if(AppValidate.isEmpty(tabIconCountCO.icon)) {
            tabViewHolder.imageIV.setVisibility(View.GONE);
        }else{
            tabViewHolder.imageIV.setVisibility(View.VISIBLE);
            // The icon string is treated as a numeric drawable resource id.
            tabViewHolder.imageIV.setImageResource(Integer.valueOf(tabIconCountCO.icon));
        }

        // Only the selected row binds highlighted. Selection is tracked by position, set in
        // onClick.
        if(position == selectedPosition){
            tabViewHolder.highlighterView.setVisibility(View.VISIBLE);
            // The selected position may be rebound into a different recycled holder, so the
            // reference follows it and the next click hides the right view.
            previousClickedViewHighlighter = tabViewHolder.highlighterView;
        }else{
            // INVISIBLE keeps the indicator's space, so tab sizes do not change when the selection
            // moves.
            tabViewHolder.highlighterView.setVisibility(View.INVISIBLE);
        }
        
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    OnItemClickListener mItemClickListener;

    public class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView imageIV;
        TextView nameTV;
        TextView countTV;
        View highlighterView;

        TabViewHolder(View itemView) {
            super(itemView);
            imageIV = (ImageView) itemView.findViewById(R.id.ti_iv_tab_icon);
            nameTV = (TextView) itemView.findViewById(R.id.ti_tv_tab_name);
            countTV = (TextView) itemView.findViewById(R.id.ti_tv_item_count);
            highlighterView = itemView.findViewById(R.id.ti_view_tab_indicator);
            // Starts hidden; onBindViewHolder shows it only for the selected position.
            highlighterView.setVisibility(View.INVISIBLE);

            itemView.findViewById(R.id.ti_rl_top_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is called without a null check, so it must be registered before any tab
            // can be clicked. It runs before the highlight moves.
            mItemClickListener.onItemClick(view, getAdapterPosition());
            if(previousClickedViewHighlighter != null){
                previousClickedViewHighlighter.setVisibility(View.INVISIBLE);
            }
            highlighterView.setVisibility(View.VISIBLE);
            previousClickedViewHighlighter = highlighterView;
            selectedPosition = getAdapterPosition();
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }
}
