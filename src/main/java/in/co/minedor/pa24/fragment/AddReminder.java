/*
 * Form fragment that creates a reminder or edits an existing one, chosen by the "ACTION" argument.
 * initializeUIValues wires the views and listeners, then resetLayout clears the form and
 * populateUIValues refills it from the stored ReminderCO in EDIT mode. The date and time pickers
 * fill selectedDate and the time label, and getRemindOnDate combines them into one instant for the
 * time-left text, validation and the saved reminder. On submit, populateReminderCO builds the
 * ReminderCO. An add, or an edit by the reminder's own creator, goes to the cloud and finishes in
 * onNetworkSuccessResponse, while other edits are saved on the device through editReminder.
 */
package in.co.minedor.pa24.fragment;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.Calendar;
import java.util.Date;

public class AddReminder extends AbstractFormFragment {
	
	private String TAG = AddReminder.class.getSimpleName();
	
	/**
	 * Set by the recipient dialog, or by populateUIValues when editing; customValidateData refuses
	 * to submit while it is false.
	 */
	private boolean isUserOrGroupSelected = false;
	/**
	 * Guards every parse of the time label: after resetLayout the label holds placeholder text, so
	 * getRemindOnDate must run only once a time was picked or loaded.
	 */
	private boolean isTimeSelected = false;
	
	/**
	 * Compared with "ADD" throughout, and any other value takes the edit branches; the argument
	 * must be present because equals is called on it directly.
	 */
	private String action; // "ADD" or "EDIT"
	private ReminderCO reminderCO;
	
	private GroupCO groupCO;
	private UserContactCO userContactCO;
	/**
	 * Holds only the chosen day of the reminder; getRemindOnDate replaces its hour and minute with
	 * the values from the time label.
	 */
	private Date selectedDate;
	
	private TextView titleTV;

	@Override
	protected int getViewResource()
	{
		return R.layout.f_add_reminder;
	}

	private EditText titleET;
	private EditText descriptionET;
	private CheckBox notifyMeCB;
	private TextView setReminderForTV;
	private TextView remindOnDateTV;
	private TextView remindOnTimeTV;
	private TextView timeLeftTV;
	
	
	@Override
	protected void onCreateExtra()
	{
		super.onCreateExtra(TAG);
	}
	
	@Override
	protected boolean isRefresheable() {
		return false;
	}
	
	@Override
	protected void initializeUIValues(View v)
	{
		action = getArguments().getString("ACTION");
		
		titleTV = (TextView) v.findViewById(R.id.al_tv_title);
		
		
		titleET = (EditText) v.findViewById(R.id.al_et_title);
		descriptionET = (EditText) v.findViewById(R.id.al_et_description);
		notifyMeCB = (CheckBox) v.findViewById(R.id.al_cb_notify_me);
		setReminderForTV = (TextView) v.findViewById(R.id.al_tv_set_reminder_for);
		remindOnDateTV = (TextView) v.findViewById(R.id.al_tv_reminder_date);
		remindOnTimeTV = (TextView) v.findViewById(R.id.al_tv_reminder_time);
		timeLeftTV = (TextView) v.findViewById(R.id.al_tv_time_left);
		
		
		// In ADD mode the title label is hidden. In EDIT mode the reminder is looked up by the
		// "CODE" argument, and the top container and the notify checkbox are hidden, so the notify
		// setting can't be changed here.
		if(action.equals("ADD")){
			((TextView) v.findViewById(R.id.al_tv_page_title)).setText(R.string.add_reminder);
			((Button) v.findViewById(R.id.al_button_submit)).setText(R.string.add);
			v.findViewById(R.id.al_tv_title).setVisibility(View.GONE);
		}else{
			String code = getArguments().getString("CODE");
			reminderCO = ReminderCO.getReminderCOByCode(code);
			
			((TextView) v.findViewById(R.id.al_tv_page_title)).setText(R.string.edit_reminder);
			((Button) v.findViewById(R.id.al_button_submit)).setText(R.string.change_details);
			
			v.findViewById(R.id.al_ll_top_container).setVisibility(View.GONE);
			notifyMeCB.setVisibility(View.GONE);
		}
		
		setListener(v);
		
		setAllEditableViews(titleET, descriptionET, notifyMeCB);
		
		// resetLayout also calls populateUIValues, so this single call both clears the form and,
		// when editing, loads the stored reminder.
		resetLayout();
		
	}
	
	@Override
	protected void resetLayout(){
		super.resetLayout();
		
		setReminderForTV.setText(R.string.nothing_selected);
		remindOnTimeTV.setText(R.string.nothing_selected);
		
		isUserOrGroupSelected = false;
		userContactCO = null;
		groupCO = null;
		
		// Defaults the day to today while the time stays unset, so the date label shows a valid
		// value but nothing can be submitted until a time is chosen.
		selectedDate = new Date();
		isTimeSelected = false;
		remindOnDateTV.setText(Utilities.getDateString(selectedDate));
		
		populateTimeLeft();
		populateUIValues();
		
	}
	

	private void setListener(View v) {
		
		v.findViewById(R.id.al_button_reset).setOnClickListener(this);
		v.findViewById(R.id.al_button_submit).setOnClickListener(this);
		v.findViewById(R.id.al_button_set_reminder_for).setOnClickListener(this);
		
		v.findViewById(R.id.al_button_reminder_date).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				showDatePickerDialog(v, 
						new AppDatePickerDialog.OnAppDatePickerDialogListener() {
					
					@Override
					public void onDateSelected(Date justSelectedDate){
						// Rejects a day earlier than the current instant; customValidateData
						// repeats the check against now on the full date and time once a time is
						// set.
						if((new Date()).after(justSelectedDate)){
							showUserMessage(R.string.select_a_future_date);
						}else{
							selectedDate = justSelectedDate;
							remindOnDateTV.setText(Utilities.getDateString(selectedDate));
							
							populateTimeLeft();
						}
					}
				});
			}
		});
		
		v.findViewById(R.id.al_button_reminder_time).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				showTimePickerDialog(new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						remindOnTimeTV.setText(
								Utilities.getTimeFromHourAndMinutes(hourOfDay, minute));
						// The time is marked as chosen only after the label holds the formatted
						// hour and minute, because populateTimeLeft parses that label.
						isTimeSelected = true;
						
						populateTimeLeft();
					
					}
				});
			}
		});
		
	}
	
	@Override
	protected void onNetworkSuccessResponse(NetworkResult response)
	{
		// Takes the "OBJECT" entry of the response map, serializes it back to JSON with the shared
		// Gson and parses that into a ReminderCO, which replaces the one that was sent.
		LinkedTreeMap reminderMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
		
		String jsonString = AppController.gson.toJson(reminderMap);
		
		reminderCO = AppController.gson.fromJson(jsonString, ReminderCO.class);
		// notifySelf is a choice made on this device, so it is copied from the checkbox onto the
		// parsed reminder before the reminder is saved locally.
		reminderCO.notifySelf = notifyMeCB.isChecked();
		reminderCO.saveInDB();
		
		// A response to the add action sets the alarm when asked and returns to the active tab of
		// ReminderList; any other response is handled as an edit.
		if(NetworkInteractionActivities.addReminder.mobRole.equals(response.getAction())){
			
			if(reminderCO.notifySelf)
				AppUtilities.setReminder(reminderCO);
			
			showMessageDialog(R.string.reminder_add_successful_msg,
					
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							Bundle reminderListBundle = new Bundle();
							reminderListBundle.putString("CLICKED_FOR", "ACTIVE_TAB");
							
							clearAndLoadFragment(
									new ReminderList(),
									ReminderList.class.getName(),
									reminderListBundle);
							
						}
					});
			
		}else {
			editReminder(true);
		}
		
	}
	
	@Override
	protected void processSubmit() {
		
		populateReminderCO();
		
		if(action.equals("ADD")){
			
			ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.addReminder);
			connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(reminderCO));
			processCloudInteraction(connectPrivateCloudBasic);
			
		}else{
			
			// Only the user who set the reminder sends the change to the cloud; for anyone else
			// the edit is stored on this device only, and the detail view reopens.
			String selfUserCode = AppUtilities.readFromPref("userCode");
			
			if(selfUserCode.equals(reminderCO.setByUserCode)){
				ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editReminder);
				connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(reminderCO));
				processCloudInteraction(connectPrivateCloudBasic);
				
			}else{
				editReminder(false);
			}
			
		}
	}
	
	/**
	 * Saves the reminder and reschedules its alarm when notifySelf is on. It then shows a message
	 * whose dismissal opens the reminder list after a server edit, or the reminder's detail view
	 * after a local one.
	 */
	private void editReminder(boolean isFromServer){
		
		reminderCO.saveInDB();
		
		if(reminderCO.notifySelf){
			AlarmManager alarmManager = (AlarmManager) AppController.getInstance().getSystemService(Context.ALARM_SERVICE);
			// Cancels the pending intent built for this reminder before setting it again, so the
			// alarm at the old time is removed before the new time is scheduled.
			alarmManager.cancel(AppUtilities.getReminderPendingIntent(reminderCO));
			AppUtilities.setReminder(reminderCO);
		}
		if(isFromServer){
			showMessageDialog(R.string.reminder_edit_successful_submitted_msg,
				
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						Bundle reminderListBundle = new Bundle();
						reminderListBundle.putString("CLICKED_FOR", "ACTIVE_TAB");
						
						clearAndLoadFragment(
								new ReminderList(),
								ReminderList.class.getName(),
								reminderListBundle);
						
					}
				});
			
		}else{
			showMessageDialog(R.string.reminder_edit_successful_msg,
				
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						Bundle reminderDetailBundle = new Bundle();
						reminderDetailBundle.putString("CODE", reminderCO.code);
						
						loadFragment(
								new ViewReminder(),
								ViewReminder.class.getName(),
								reminderDetailBundle);
						
					}
				});
			
		}
	}
	
	@Override
	protected void populateUIValues() {
		if(action.equals("EDIT")){
			
			titleTV.setText(reminderCO.title);
			titleET.setText(reminderCO.title);
			descriptionET.setText(reminderCO.description);
			notifyMeCB.setChecked(reminderCO.notifySelf);
			
			// remindOn holds epoch milliseconds as a string. Both the date and the time labels are
			// filled from it, and the time is marked as chosen so that validation and the
			// time-left text work.
			selectedDate = new Date(Long.valueOf(reminderCO.remindOn));
			remindOnDateTV.setText(Utilities.getDateString(selectedDate));
			
			remindOnTimeTV.setText(Utilities.getTimeStringFromDate(new Date(Long.valueOf(reminderCO.remindOn))));
			isTimeSelected = true;
			
			// The recipient was fixed when the reminder was created and is not changed on edit, so
			// it counts as already selected.
			isUserOrGroupSelected = true;
			
			populateTimeLeft();
		}
		
	}
	
	
	@Override
	protected void customValidateData() throws UserException {
		runValidation(R.string.title_string, titleET, true, true, 0, 50, 23);
		runValidation(R.string.description_string, descriptionET, true, false, 0, 1000, 23);
		
		// Each condition from here clears isValidData and shows its own message without returning
		// early, so one pass can report several problems.
		if(!isUserOrGroupSelected){
			isValidData = false;
			showUserMessage(R.string.select_set_reminder_for);
		}
		
		// The combined date and time must not be before now; for example a time of 09:30 on
		// today's date fails once the clock has passed 9:30.
		if(isTimeSelected){
			Date finalDate = getRemindOnDate();

			Date currentTime = Utilities.addMinutes(new Date() , 0);
			if(currentTime.after(finalDate)){
				isValidData = false;
				showUserMessage(R.string.select_a_future_time);
			}
			
		}else{
			isValidData = false;
			showUserMessage(R.string.select_time);
		}
	}
	
	
	private void populateTimeLeft(){
		
		if(isTimeSelected && selectedDate != null){
			timeLeftTV.setText(
					Utilities.getTimeDifferenceString(new Date(), getRemindOnDate()));
		}
		
	}
	
	/**
	 * In ADD mode builds a new ReminderCO owned by the current user and addressed to the picked
	 * contact, or to the picked group when no contact was picked. In both modes the description
	 * and remindOn are then refreshed from the form.
	 */
	private ReminderCO populateReminderCO() {
		
		if(action.equals("ADD")){
			reminderCO = new ReminderCO();
			reminderCO.setByUserCode = AppUtilities.readFromPref("userCode");
			reminderCO.notifySelf = notifyMeCB.isChecked();
			reminderCO.title = titleET.getText().toString();
			
			// Relies on validation having ensured that a recipient was picked, since groupCO is
			// read when userContactCO is null.
			if(userContactCO == null){
				reminderCO.sendToType = "GROUP";
				reminderCO.sendToCode = groupCO.code;
			}else{
				reminderCO.sendToType = "USER";
				reminderCO.sendToCode = userContactCO.code;
			}
		}
		
		reminderCO.description = Utilities.getNotNullValue(descriptionET.getText());
		
		// Stored as epoch milliseconds in string form, matching how populateUIValues reads it
		// back.
		reminderCO.remindOn = Long.toString(getRemindOnDate().getTime());
		
		return reminderCO;
		
	}
	
	/**
	 * Splits the time label on ':' and sets the hour and minute on a calendar for selectedDate; a
	 * label reading "09:30" gives hour 9 and minute 30 on that day.
	 */
	private Date getRemindOnDate(){
		String[] strArray = remindOnTimeTV.getText().toString().split(":");
		
		Calendar dateCal = Utilities.getCalendar(selectedDate);
		dateCal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(strArray[0]));
		dateCal.set(Calendar.MINUTE, Integer.valueOf(strArray[1]));
		
		return dateCal.getTime();
	}
	
	@Override
	protected void onViewClick(View v){
		// Clears earlier validation markers before any button is handled.
		removeViewValidationErrors();
		
		switch (v.getId()) {
		
		case R.id.al_button_set_reminder_for:
			showSelectUserOrGroupDialog(null, 
					new SelectUserContactOrGroupDialog.OnDialogFragmentListener() {
				
				@Override
				public void onDialogInteraction(UserContactCO selectedUserContactCO, GroupCO selectedGroupCO) {
					
					userContactCO = null;
					groupCO = null;
					
					userContactCO = selectedUserContactCO;
					groupCO = selectedGroupCO;
					
					isUserOrGroupSelected = true;
					if(groupCO == null){
						setReminderForTV.setText(userContactCO.getRepresentationText());
					}else{
						setReminderForTV.setText(groupCO.getRepresentationText());
					}
				}
			});
			break;

		case R.id.al_button_reset:
			resetLayout();
			break;
			
		case R.id.al_button_submit:
			validateAndProcessSubmit();
			break;
			
		default:
			break;
		
		}
	}
	
	

}
