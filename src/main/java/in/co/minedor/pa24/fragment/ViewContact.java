/*
 * Shows one stored contact, picked by the "CODE" fragment argument, and lets the user delete, edit
 * or share it. initializeUIValues loads the contact into the userContactCO field, fills the detail
 * views and image, and sets button visibility from the contact's status. The click handler and
 * network callback both read that field, so they depend on initializeUIValues having run first. A
 * confirmed delete sends a removeContact request; when it succeeds the local record is removed and
 * ContactList replaces this screen.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class ViewContact extends AbstractFragment {

	private String TAG = ViewContact.class.getSimpleName();
	private UserContactCO userContactCO;

	@Override
	protected int getViewResource() {
		return R.layout.f_view_contact;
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
		String contactCode = getArguments().getString("CODE");
		// The lines below read fields of this object without a check, so the "CODE" argument must
		// match a stored contact.
		userContactCO = UserContactCO.getUserContactCOByCode(contactCode);

		((TextView) view.findViewById(R.id.vc_tv_user_code))
				.setText(userContactCO.userCode);
		((TextView) view.findViewById(R.id.vc_tv_user_name))
				.setText(userContactCO.userName);
		((TextView) view.findViewById(R.id.vc_tv_relation))
				.setText(userContactCO.relation);
		((TextView) view.findViewById(R.id.vc_tv_status))
				.setText(AppUtilities
						.getStatusNameForUserContact(userContactCO.status));
		((TextView) view.findViewById(R.id.vc_tv_allow_reminder))
				.setText(AppUtilities
						.getBooleanStringRepresentation(userContactCO.reminder));

		AppUtilities.loadImageUsingVolley((ImageView) view
				.findViewById(R.id.vc_iv_user_image), userContactCO
				.getFileInfoCO(), null);

		updateUIByStatus(view);

		// Listeners are set on all three buttons even when updateUIByStatus has hidden some, so
		// hidden buttons simply never receive clicks.
		view.findViewById(R.id.vc_button_delete).setOnClickListener(this);
		view.findViewById(R.id.vc_button_edit).setOnClickListener(this);
		view.findViewById(R.id.vc_button_share).setOnClickListener(this);
	}

	/**
	 * Delete is hidden in every branch; edit is shown only for status "P", while "S" and any other
	 * value hide both. The status must be non-null because equals is called on it.
	 */
	private void updateUIByStatus(View view) {
		if (userContactCO.status.equals("S")) {
			view.findViewById(R.id.vc_button_delete).setVisibility(View.GONE);
			view.findViewById(R.id.vc_button_edit).setVisibility(View.GONE);
		} else if (userContactCO.status.equals("P")) {
			view.findViewById(R.id.vc_button_delete).setVisibility(View.GONE);
			view.findViewById(R.id.vc_button_edit)
					.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.vc_button_delete).setVisibility(View.GONE);
			view.findViewById(R.id.vc_button_edit).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
		// The only request this fragment sends is removeContact, so the result's action is not
		// checked before the local record is dropped.
		userContactCO.removeFromDB();
		clearAndLoadFragment(new ContactList(),
				ContactList.class.getName());
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.vc_button_delete:
			// The request is built only inside the confirm callback, so cancelling the dialog
			// sends nothing; the whole contact goes to the server as JSON under "OBJECT".
			showConfirmDialog(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ConnectPrivateCloudBasic connectPrivateCloud = new ConnectPrivateCloudBasic(
							NetworkInteractionActivities.removeContact);
					connectPrivateCloud.addReqParams("OBJECT",
							AppController.gson.toJson(userContactCO));
					processCloudInteraction(connectPrivateCloud);
				}
			});
			break;
		case R.id.vc_button_share:
			shareText("I am using Kalal Samaj Android App :-) ...",
					userContactCO.getShareText());
			break;
		case R.id.vc_button_edit:
			// "ACTION" = "EDIT" plus the contact's code tell AddContact to open this same contact
			// for editing.
			Bundle bundle = new Bundle();
			bundle.putString("ACTION", "EDIT");
			bundle.putString("CODE", userContactCO.code);
			loadFragment(new AddContact(), AddContact.class.getName(), bundle);
			break;

		}
	}
}
