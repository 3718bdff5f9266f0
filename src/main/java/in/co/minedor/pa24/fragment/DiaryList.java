/*
 * Shows a fixed, in-memory list of five diary entries in a vertical RecyclerView, with a date
 * header above the first entry of each day. The list built by fetchDailyActivityList is stored in
 * a field and handed to the adapter, so the adapter and the click handler index the same object.
 * Tapping an entry's ask-query button travels from the view holder through the adapter's listener
 * to the fragment, which shows a feature-not-available message. The filter button opens a
 * single-choice dialog whose chosen index is shown as a message before the dialog closes.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog click interface so the sort dialog can report its choice straight back to
 * this fragment.
 */
public class DiaryList extends AbstractFragment implements android.content.DialogInterface.OnClickListener {

    private String TAG = DiaryList.class.getSimpleName();

    /**
     * Kept as a field so the adapter outlives initializeUIValues; it holds the same list object as
     * diaryList.
     */
    private DiaryListItemRVAdapter diaryListItemRVAdapter;
    /**
     * Stored so onClick can dismiss the dialog that fired it.
     */
    private AlertDialog sortDialog;
    /**
     * Assigned by fetchDailyActivityList before the adapter is created, so the click handler
     * always finds the list.
     */
    private ArrayList<DiaryItem> diaryList;

    @Override
    protected int getViewResource() {
        return R.layout.f_diary_list;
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
        showDummyImplementationMessage();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.diary_recycler_view_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The fetch must run first: it fills diaryList, which the click listener below reads by
        // position.
        diaryListItemRVAdapter = new DiaryListItemRVAdapter(fetchDailyActivityList());
        recyclerView.setAdapter(diaryListItemRVAdapter);

        // Fires only from each row's ask-query button; the position is looked up in the shared
        // list before the message is shown.
        diaryListItemRVAdapter.setOnItemClickListener(new DiaryListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                DiaryItem item = diaryList.get(position);
                showUserMessage(R.string.feature_not_available);
            }
        });
        // The fragment itself is the listener, so the tap reaches onViewClick.
        view.findViewById(R.id.dl_fab_filter).setOnClickListener(this);
    }

    /**
     * Builds the five entries in memory, stores the list in diaryList and returns that same list.
     * The isNewDate flag marks the first entry of each date: entries one and four are true, so the
     * screen shows two date headers, each above a group of entries.
     */
    private ArrayList<DiaryItem> fetchDailyActivityList() {
        diaryList = new ArrayList<>();

        DiaryItem diaryItem1 = new DiaryItem();
        diaryItem1.title = "Maths Problems";
        diaryItem1.type = "[Home work]";
        diaryItem1.teacherName = "Priya Sharma";
        diaryItem1.time = "7:30 am";
        diaryItem1.description = "Maths problem to be solved at home.";
        diaryItem1.priority = "High";
        diaryItem1.isNewDate = true;
        diaryItem1.date = "01 Nov 2014";

        DiaryItem diaryItem2 = new DiaryItem();
        diaryItem2.title = "Science Diagrams";
        diaryItem2.type = "[Home work]";
        diaryItem2.teacherName = "Rohan Mehta";
        diaryItem2.time = "8:30 am";
        diaryItem2.description = "Diagrams for chapter 2 to be drawn at home by Friday.";
        diaryItem2.priority = "Medium";
        diaryItem2.isNewDate = false;
        diaryItem2.date = "01 Nov 2014";

        DiaryItem diaryItem3 = new DiaryItem();
        diaryItem3.title = "English";
        diaryItem3.type = "[Message]";
        diaryItem3.teacherName = "Neha Gupta";
        diaryItem3.time = "9:00 am";
        diaryItem3.description = "Please ask student to practive english at home. He is not able to read from book.";
        diaryItem3.priority = "Critical";
        diaryItem3.isNewDate = false;
        diaryItem3.date = "01 Nov 2014";

        DiaryItem diaryItem4 = new DiaryItem();
        diaryItem4.title = "Picnic";
        diaryItem4.type = "[Message]";
        diaryItem4.teacherName = "Neha Gupta";
        diaryItem4.time = "9:00 am";
        diaryItem4.description = "School is planning a picnic next week and a survey was created for the same. Kindly respond to it if you haven't done so. Kindly submit the picnic fees as well.";
        diaryItem4.priority = "Critical";
        diaryItem4.isNewDate = true;
        diaryItem4.date = "02 Nov 2014";

        DiaryItem diaryItem5 = new DiaryItem();
        diaryItem5.title = "Hindi";
        diaryItem5.type = "[Home work]";
        diaryItem5.teacherName = "Arjun Verma";
        diaryItem5.time = "11:00 am";
        diaryItem5.description = "Complete chapter 1 and 2 question-answers.";
        diaryItem5.priority = "Medium";
        diaryItem5.isNewDate = false;
        diaryItem5.date = "02 Nov 2014";

        // The order of these adds is the display order, and the isNewDate flags above only work
        // because entries with the same date sit next to each other.
        diaryList.add(diaryItem1);
        diaryList.add(diaryItem2);
        diaryList.add(diaryItem3);
        diaryList.add(diaryItem4);
        diaryList.add(diaryItem5);
        return diaryList;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View view) {
        // Only the filter button is handled; other ids are ignored because there is no default
        // branch.
        switch (view.getId()) {
            case R.id.dl_fab_filter:
                showSortDialog();
                break;
        }
    }

    /**
     * Builds a new dialog on every call from a string array resource and replaces the stored
     * reference, so dismissal always targets the most recent dialog.
     */
    private void showSortDialog() {
        String[] sortOptions = getResources().getStringArray(R.array.daily_activity_filter_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A checked index of -1 means no option starts selected, and passing this routes the
        // selection to onClick below.
        builder.setSingleChoiceItems(sortOptions, -1, this);
        sortDialog = builder.create();
        sortDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int item) {
        showUserMessage("" + item);
        sortDialog.dismiss();
    }

    /**
     * Plain data holder whose string fields are shown as text as they are. isNewDate decides
     * whether the row shows its date header.
     */
    class DiaryItem {
        public String title;
        public String type;
        public String teacherName;
        public String time;
        public String description;
        public String priority;
        public Boolean isNewDate;
        public String date;
    }

    /**
     * Binds diary entries to the c_diary_item layout and forwards the ask-query button taps to one
     * listener set by the fragment.
     */
    static class DiaryListItemRVAdapter extends RecyclerView.Adapter<DiaryListItemRVAdapter.DiaryItemViewHolder> {
        List<DiaryItem> diaryItemList;
        OnItemClickListener mItemClickListener;

        public DiaryListItemRVAdapter(List<DiaryItem> diaryItemList) {
            this.diaryItemList = diaryItemList;
        }

        @Override
        public DiaryItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_diary_item, viewGroup, false);
            DiaryItemViewHolder diaryItemViewHolder = new DiaryItemViewHolder(view);
            return diaryItemViewHolder;
        }

        @Override
        public void onBindViewHolder(DiaryItemViewHolder diaryItemViewHolder, int i) {
            diaryItemViewHolder.titleTV.setText(diaryItemList.get(i).title);
            diaryItemViewHolder.typeTV.setText(diaryItemList.get(i).type);
            diaryItemViewHolder.teacherNameTV.setText(diaryItemList.get(i).teacherName);
            diaryItemViewHolder.timeTV.setText(diaryItemList.get(i).time);
            diaryItemViewHolder.descriptionTV.setText(diaryItemList.get(i).description);
            diaryItemViewHolder.priorityTV.setText(diaryItemList.get(i).priority);
            // Both branches set visibility: without the GONE branch, a recycled holder that showed
            // a header would keep it for an entry that should not have one.
            if(diaryItemList.get(i).isNewDate) {
                diaryItemViewHolder.sectionLayoutRL.setVisibility(View.VISIBLE);
                diaryItemViewHolder.dateTV.setText(diaryItemList.get(i).date);
            } else {
                diaryItemViewHolder.sectionLayoutRL.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return diaryItemList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Non-static so its click handler can reach the adapter's listener field. Only the
         * ask-query button is wired for clicks, not the whole row.
         */
        class DiaryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleTV;
            TextView typeTV;
            TextView teacherNameTV;
            TextView timeTV;
            TextView descriptionTV;
            TextView priorityTV;
            RelativeLayout sectionLayoutRL;
            TextView dateTV;

            DiaryItemViewHolder(View itemView) {
                super(itemView);

                titleTV = (TextView) itemView.findViewById(R.id.di_tv_title);
                typeTV = (TextView) itemView.findViewById(R.id.di_tv_type);
                teacherNameTV = (TextView) itemView.findViewById(R.id.di_tv_teacher_name);
                timeTV = (TextView) itemView.findViewById(R.id.di_tv_time);
                descriptionTV = (TextView) itemView.findViewById(R.id.di_tv_description);
                priorityTV = (TextView) itemView.findViewById(R.id.di_tv_priority);
                sectionLayoutRL = (RelativeLayout) itemView.findViewById(R.id.di_ll_section_layout);
                dateTV = (TextView) itemView.findViewById(R.id.di_tv_date);

                itemView.findViewById(R.id.di_button_ask_query).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Clicks made before a listener is set are ignored. getAdapterPosition gives the
                // row's current index, or NO_POSITION while a layout change is pending.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        /**
         * Replaces any earlier listener; only one is held at a time.
         */
        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }
}
