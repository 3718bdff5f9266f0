/*
 * Shows the locally stored reminders in two tabs, active and inactive, and lets the user switch
 * tabs, open a reminder, or go on to add a reminder or contact. The starting tab comes from the
 * "CLICKED_FOR" argument and defaults to the active tab; tab header taps and horizontal swipes on
 * the list change it later. Each switch goes through refreshUIByTabSelection, which sets
 * currentTab, re-queries the database through initialFetchList, builds a new adapter, and shows
 * either the list or the tutorial view. The nested adapter draws each row and shows a date header
 * where the date changes; a row tap opens ViewReminder with that reminder's code.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.OnSwipeTouchListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReminderList extends AbstractFragment {

	/**
	 * Tab keys; the "CLICKED_FOR" argument is compared against these same strings.
	 */
	public static final String ACTIVE_TAB = "ACTIVE_TAB";
	public static final String INACTIVE_TAB = "INACTIVE_TAB";

	private View activeTabIndicatorView, inactiveTabIndicatorView;
	/**
	 * Must be set before initialFetchList runs, because it chooses which query is run.
	 */
	private String currentTab;
	private RecyclerView recyclerView;
	private View tutorialView;

	/**
	 * Replaced on each tab switch; initialFetchList leaves it unchanged when currentTab matches
	 * neither tab key.
	 */
	private ArrayList<ReminderCO> reminderCOList;

	private String TAG = ReminderList.class.getSimpleName();

	@Override
	protected int getViewResource() {
		return R.layout.f_reminder_list;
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
	protected void initializeUIValues(View v) {

		// Without an argument, or when "CLICKED_FOR" is null, the active tab is shown first.
		if(getArguments() != null && getArguments().getString("CLICKED_FOR") != null) {
			this.currentTab = getArguments().getString("CLICKED_FOR");
		} else {
			this.currentTab = ACTIVE_TAB;
		}

		v.findViewById(R.id.rl_fab_add).setOnClickListener(this);
		v.findViewById(R.id.rl_ll_active).setOnClickListener(this);
		v.findViewById(R.id.rl_ll_inactive).setOnClickListener(this);
		v.findViewById(R.id.rt_button_add_contact).setOnClickListener(this);

		recyclerView = (RecyclerView) v.findViewById(R.id.rl_rv_list);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(llm);

		activeTabIndicatorView = v.findViewById(R.id.rl_view_active_tab_indicator);
		inactiveTabIndicatorView = v.findViewById(R.id.rl_view_inactive_tab_indicator);

		tutorialView = v.findViewById(R.id.rl_layout_tutorial);

		// A right swipe moves to the inactive tab and a left swipe to the active tab; the guards
		// skip a re-query when that tab is already shown, and vertical swipes do nothing.
		v.findViewById(R.id.rl_rv_list).setOnTouchListener(new OnSwipeTouchListener(getActivity()){
			@Override
			public void onSwipeTop() {
			}

			@Override
			public void onSwipeRight() {
				if(!currentTab.equals(INACTIVE_TAB)) {
					refreshUIByTabSelection(INACTIVE_TAB);
				}
			}

			@Override
			public void onSwipeLeft() {
				if(!currentTab.equals(ACTIVE_TAB)) {
					refreshUIByTabSelection(ACTIVE_TAB);
				}
			}

			@Override
			public void onSwipeBottom() {
			}

		});

		// The first fill runs last, because it needs the views and indicators found above.
		refreshUIByTabSelection(currentTab);
	}

	/**
	 * The parameter shadows the field and is copied into it first, so initialFetchList reads the
	 * new tab.
	 */
	private void refreshUIByTabSelection(String currentTab) {
		this.currentTab = currentTab;
		// Both indicators are hidden first and only the matching one is shown again below, so a
		// tab key that matches neither leaves both hidden.
		activeTabIndicatorView.setVisibility(View.GONE);
		inactiveTabIndicatorView.setVisibility(View.GONE);

		initialFetchList();
		// A fresh adapter is built around the list just fetched, rather than updating the old one
		// with refresh or animateTo.
		final ReminderRVAdapter reminderRVAdapter = new ReminderRVAdapter(reminderCOList);
		recyclerView.setAdapter(reminderRVAdapter);
		reminderRVAdapter.setOnItemClickListener(new ReminderRVAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(View view, int position) {
				// Reads the adapter's list, so the position indexes the list that is displayed.
				ReminderCO reminderCO = reminderRVAdapter.reminderCOList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "EDIT");
				bundle.putString("CODE", reminderCO.code);
				loadFragment(new ViewReminder(), ViewReminder.class.getName(), bundle);
			}
		});

		if(currentTab.equals(ACTIVE_TAB)) {
			activeTabIndicatorView.setVisibility(View.VISIBLE);
		} else if(currentTab.equals(INACTIVE_TAB)) {
			inactiveTabIndicatorView.setVisibility(View.VISIBLE);
		}

		// An empty result hides the list and shows the tutorial view in its place.
		if(AppValidate.isEmpty(reminderCOList)) {
			recyclerView.setVisibility(View.GONE);
			tutorialView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			tutorialView.setVisibility(View.GONE);
		}
	}

	/**
	 * Queries by the current time in epoch milliseconds, sent as a string; the boolean is true for
	 * the active tab and false for the inactive one.
	 */
	private void initialFetchList() {

		if(this.currentTab.equals(ACTIVE_TAB)) {
			reminderCOList = AppDbUtilities.getReminderCOListByRemindOn(Long.toString(new Date().getTime()), true);
		} else if(this.currentTab.equals(INACTIVE_TAB)) {
			reminderCOList = AppDbUtilities.getReminderCOListByRemindOn(Long.toString(new Date().getTime()), false);
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult networkResult) {
		// Handles the fetchContactList action: it reads the "LIST" entry of the response map,
		// turns each entry into a ReminderCO, saves it to the database and collects it into a new
		// list; an empty list shows the nothing_to_show message.
		if(NetworkInteractionActivities.fetchContactList.mobRole.equals(networkResult.getAction())) {
			ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) networkResult.getResponseData()).get("LIST");
			reminderCOList = new ArrayList<ReminderCO>();
			for(LinkedTreeMap linkedTreeMap : arrayList) {
				// Serialising the untyped LinkedTreeMap back to JSON and parsing it again gives
				// Gson a typed ReminderCO.
				String jsonString = AppController.gson.toJson(linkedTreeMap);
				ReminderCO userContactCO = AppController.gson.fromJson(jsonString, ReminderCO.class);
				userContactCO.saveInDB();
				reminderCOList.add(userContactCO);
			}

			if(AppValidate.isEmpty(reminderCOList)) {
				showUserMessage(R.string.nothing_to_show);
			}
		}
	}

	@Override
	protected void onViewClick(View v) {
		// The add-contact button opens ContactList and the floating button opens AddReminder, both
		// with ACTION=ADD; the tab headers call the same refresh as the swipes.
		switch (v.getId()){
			case R.id.rt_button_add_contact :
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "ADD");
				loadFragment(new ContactList(), ContactList.class.getName(), bundle);
				break;
			case R.id.rl_ll_active :
				refreshUIByTabSelection(ACTIVE_TAB);
				break;
			case R.id.rl_ll_inactive :
				refreshUIByTabSelection(INACTIVE_TAB);
				break;
			case R.id.rl_fab_add :
				Bundle bundle2 = new Bundle();
				bundle2.putString("ACTION", "ADD");
				loadFragment(new AddReminder(), AddReminder.class.getName(), bundle2);
				break;
		}
	}

	/**
	 * Keeps the caller's list itself, not a copy, so removeItem, addItem and moveItem also change
	 * the list the fragment passed in.
	 */
	static class ReminderRVAdapter extends RecyclerView.Adapter<ReminderRVAdapter.ReminderItemViewHolder> {

		List<ReminderCO> reminderCOList;

		public ReminderRVAdapter(List<ReminderCO> reminderCOList) {
			this.reminderCOList = reminderCOList;
		}

		/**
		 * Swaps in a new list and redraws every row.
		 */
		public void refresh(List<ReminderCO> items) {
			this.reminderCOList = items;
			notifyDataSetChanged();
		}

		@Override
		public ReminderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_reminder_item, parent, false);
			ReminderItemViewHolder reminderItemViewHolder = new ReminderItemViewHolder(v);
			return reminderItemViewHolder;
		}

		/**
		 * remindOn holds epoch milliseconds as a string; each Long.valueOf parses it and throws
		 * NumberFormatException if it is not numeric.
		 */
		@Override
		public void onBindViewHolder(ReminderItemViewHolder reminderItemViewHolder, int position) {
			ReminderCO reminderCO = reminderCOList.get(position);

			Calendar remindOnCal = Utilities.getCalendar(new Date(Long.valueOf(reminderCO.remindOn)));
			Integer.toString(remindOnCal.get(Calendar.HOUR_OF_DAY));
			// The icon background is chosen from the hour of day as text, for example a 14:30
			// reminder gives "14".
			reminderItemViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(Integer.toString(remindOnCal.get(Calendar.HOUR_OF_DAY))));
			reminderItemViewHolder.iconTV.setText(Utilities.getTimeOnlyString(Long.valueOf(reminderCO.remindOn)));

			reminderItemViewHolder.remindOnTV.setText(Utilities.getTimeString(remindOnCal.getTime()));
			reminderItemViewHolder.titleTV.setText(reminderCO.title);

			// Shows "Self" when the reminder's setter matches the "userCode" stored in
			// preferences, and otherwise the contact representation for that code.
			String selfUserCode = AppUtilities.readFromPref("userCode");
			if(selfUserCode.equals(reminderCO.setByUserCode)) {
				reminderItemViewHolder.setByTV.setText("Self");
			} else {
				reminderItemViewHolder.setByTV.setText(UserContactCO.getUserRepresentation(reminderCO.setByUserCode));
			}

			// The time left runs from now to remindOn; an empty string hides the whole time-left
			// row.
			String timeLeft = Utilities.getTimeDifferenceString(new Date(), new Date(Long.valueOf(reminderCO.remindOn)));
			if(AppValidate.isEmpty(timeLeft)) {
				reminderItemViewHolder.timeLeftLL.setVisibility(View.GONE);
			} else {
				reminderItemViewHolder.timeLeftLL.setVisibility(View.VISIBLE);
				reminderItemViewHolder.timeLeftTV.setText(timeLeft);
			}

			// Show the date header only for the first reminder of each date
			final String remindOnDate = Utilities.getDateString(Long.valueOf(reminderCO.remindOn));
			// For example, if rows 0 and 1 fall on the same date, only row 0 shows the header. The
			// header appears once per run of equal dates, so it groups by date only when the list
			// arrives in date order.
			if(position > 0 && remindOnDate.equals(Utilities.getDateString(Long.valueOf(reminderCOList.get(position - 1).remindOn)))) {
				reminderItemViewHolder.newDateRL.setVisibility(View.GONE);
			} else {
				reminderItemViewHolder.newDateRL.setVisibility(View.VISIBLE);
				reminderItemViewHolder.newDateTV.setText(remindOnDate);
			}
		}

		@Override
		public int getItemCount() {
			return reminderCOList.size();
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);
		}

		/**
		 * Animate the RecyclerView to a specific list of items.
		 */
		public void animateTo(List<ReminderCO> models) {
			// Removals, then additions, then moves, so that after the first two steps the adapter
			// holds the same items as models and only their order is left to fix.
			applyAndAnimateRemovals(models);
			applyAndAnimateAdditions(models);
			applyAndAnimateMovedItems(models);
		}

		private void applyAndAnimateRemovals(List<ReminderCO> newModels) {
			// Walks from the end, so removing index i does not shift the indexes still to be
			// visited.
			for (int i = getItemCount() - 1; i >= 0; i--) {
				final ReminderCO model = reminderCOList.get(i);
				if (!newModels.contains(model)) {
					removeItem(i);
				}
			}
		}

		/**
		 * Each model missing from the current list is inserted at its index in the new list;
		 * contains relies on ReminderCO equality.
		 */
		private void applyAndAnimateAdditions(List<ReminderCO> newModels) {
			for (int i = 0, count = newModels.size(); i < count; i++) {
				final ReminderCO model = newModels.get(i);
				if (!reminderCOList.contains(model)) {
					addItem(i, model);
				}
			}
		}

		private void applyAndAnimateMovedItems(List<ReminderCO> newModels) {
			// Walks the new list from the end; for example, if an item is at index 0 but belongs
			// at index 2, it is taken out and put in at 2, and the move is reported.
			for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
				final ReminderCO model = newModels.get(toPosition);
				final int fromPosition = reminderCOList.indexOf(model);
				if (fromPosition >= 0 && fromPosition != toPosition) {
					moveItem(fromPosition, toPosition);
				}
			}
		}

		/**
		 * Finds the item by equality and does nothing when it is absent.
		 */
		public void removeItem(ReminderCO reminderCO) {
			int position = reminderCOList.indexOf(reminderCO);
			if(position != -1) {
				reminderCOList.remove(position);
				notifyItemRemoved(position);
			}
		}

		/**
		 * Expects a valid index; an index out of range throws from List.remove before any
		 * notification is sent.
		 */
		public ReminderCO removeItem(int position) {
			final ReminderCO model = reminderCOList.remove(position);
			notifyItemRemoved(position);
			return model;
		}

		public void moveItem(int fromPosition, int toPosition) {
			final ReminderCO model = reminderCOList.remove(fromPosition);
			reminderCOList.add(toPosition, model);
			notifyItemMoved(fromPosition, toPosition);
		}

		/**
		 * An item that is already present is skipped, so the list never holds duplicates added
		 * this way.
		 */
		public void addItem(int position, ReminderCO model) {
			if(!reminderCOList.contains(model)) {
				reminderCOList.add(position, model);
				notifyItemInserted(position);
			}
		}

		public interface OnItemClickListener {
			public void onItemClick(View view, int position);
		}

		/**
		 * Null until setOnItemClickListener is called; until then, row taps are ignored.
		 */
		OnItemClickListener mItemClickListener;

		public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
			this.mItemClickListener = mItemClickListener;
		}

		/**
		 * Looks up the row views once; a tap on the row container passes getAdapterPosition to the
		 * listener.
		 */
		class ReminderItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			TextView iconTV, remindOnTV, titleTV, setByTV, timeLeftTV, newDateTV;
			RelativeLayout newDateRL;
			LinearLayout timeLeftLL;

			ReminderItemViewHolder(View itemView) {
				super(itemView);
				iconTV = (TextView) itemView.findViewById(R.id.ri_tv_icon);
				remindOnTV = (TextView) itemView.findViewById(R.id.ri_tv_remind_on);
				titleTV = (TextView) itemView.findViewById(R.id.ri_tv_title);
				setByTV = (TextView) itemView.findViewById(R.id.ri_tv_set_by);
				timeLeftTV = (TextView) itemView.findViewById(R.id.ri_tv_time_left);
				timeLeftLL = (LinearLayout) itemView.findViewById(R.id.ri_ll_time_left);

				newDateTV = (TextView) itemView.findViewById(R.id.ri_tv_new_date);
				newDateRL = (RelativeLayout) itemView.findViewById(R.id.ri_rl_new_date);

				itemView.findViewById(R.id.ri_ll_container).setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout
				// change is pending, and that value is passed on unchanged.
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(v, getAdapterPosition());
				}
			}
		}
	}
}
