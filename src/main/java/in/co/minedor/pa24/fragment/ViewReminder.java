/*
 * Shows one reminder, looked up by a "CODE" argument, with its title, time, description and time
 * left, and offers delete, edit and share. Delete asks for confirmation; when the current user set
 * the reminder, a remove request goes to the server and the local removal runs from the success
 * callback, otherwise the reminder is removed locally at once. Local removal cancels its alarm,
 * deletes the record and returns to the reminder list.
 */
package in.co.minedor.pa24.fragment;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.Date;

public class ViewReminder extends AbstractFragment {
	private ReminderCO reminderCO;
	private String TAG = ViewReminder.class.getSimpleName();

	@Override
	protected int getViewResource() {
		return R.layout.f_view_reminder;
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
		String code = getArguments().getString("CODE");
		// The code must match a stored reminder, as every field shown below is read from the
		// result.
		reminderCO = ReminderCO.getReminderCOByCode(code);

		((TextView) view.findViewById(R.id.vr_tv_title)).setText(reminderCO.title);
		((TextView) view.findViewById(R.id.vr_tv_remind_on)).setText(Utilities.getTimeString(Long.valueOf(reminderCO.remindOn)));
		((TextView) view.findViewById(R.id.vr_tv_description)).setText(reminderCO.description);
		((TextView) view.findViewById(R.id.vr_tv_time_left)).setText(Utilities.getTimeDifferenceString(new Date(), new Date(Long.valueOf(reminderCO.remindOn))));

		// All three buttons route through onViewClick with this fragment as listener.
		view.findViewById(R.id.vr_button_delete).setOnClickListener(this);
		view.findViewById(R.id.vr_button_edit).setOnClickListener(this);
		view.findViewById(R.id.vr_button_share).setOnClickListener(this);
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
		// The only request this fragment sends is the remove request, so any success here
		// completes that deletion locally, with a confirmation message.
		removeReminder(true);
	}

	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.vr_button_delete:
			showConfirmDialog(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String userCode = AppUtilities.readFromPref("userCode");
					// Only the creator removes the reminder on the server; others just drop it locally
					if (userCode.equals(reminderCO.setByUserCode)) {
						ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.removeReminder);
						connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(reminderCO));
						processCloudInteraction(connectPrivateCloudBasic);
					} else {
						removeReminder(false);
					}
				}
			});
			break;
		case R.id.vr_button_share:
			// The first argument is fixed text, and the second comes from the reminder itself.
			shareText("I am using Example Community Android App :-) ...", reminderCO.getShareText());
			break;
		case R.id.vr_button_edit:
			// Edit reopens AddReminder in "EDIT" mode with this reminder's code, so that screen
			// loads the same record by code.
			Bundle bundle = new Bundle();
			bundle.putString("ACTION", "EDIT");
			bundle.putString("CODE", reminderCO.code);
			loadFragment(new AddReminder(), AddReminder.class.getName(), bundle);
			break;
		}
	}

	/**
	 * The alarm is cancelled with a pending intent built from the reminder before its record is
	 * deleted; after a server removal the list loads only when the message dialog is acknowledged,
	 * otherwise it loads at once.
	 */
	private void removeReminder(boolean isInteractedToCloud) {
		AlarmManager alarmManager = (AlarmManager) AppController.getInstance().getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(AppUtilities.getReminderPendingIntent(reminderCO));
		reminderCO.removeFromDB();
		if (isInteractedToCloud) {
			showMessageDialog(R.string.reminder_remove_successful_submitted_msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clearAndLoadFragment(new ReminderList(), ReminderList.class.getName());
				}
			});
		} else {
			clearAndLoadFragment(new ReminderList(), ReminderList.class.getName());
		}
	}
}
