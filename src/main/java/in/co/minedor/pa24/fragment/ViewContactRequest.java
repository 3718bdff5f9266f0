/*
 * Shows one pending contact request, picked by the "CODE" fragment argument, and lets the user
 * approve or reject it. initializeUIValues loads the request into the userContactCO field and
 * fills the same details a contact view shows. Approve sends an approveRequest at once, while
 * reject sends a rejectRequest only after confirmation; both post the contact as JSON under
 * "OBJECT". The success callback tells the two apart by the result's action. It then reopens
 * ContactList with "CLICKED_FOR" set to "REQUESTS_TAB".
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class ViewContactRequest extends AbstractFragment {

	private String TAG = ViewContactRequest.class.getSimpleName();
	private UserContactCO userContactCO;

	@Override
	protected int getViewResource() {
		return R.layout.f_view_contact_request;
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

		((TextView) view.findViewById(R.id.vcr_tv_user_code))
				.setText(userContactCO.userCode);
		((TextView) view.findViewById(R.id.vcr_tv_user_name))
				.setText(userContactCO.userName);
		((TextView) view.findViewById(R.id.vcr_tv_relation))
				.setText(userContactCO.relation);
		((TextView) view.findViewById(R.id.vcr_tv_status))
				.setText(AppUtilities
						.getStatusNameForUserContact(userContactCO.status));
		((TextView) view.findViewById(R.id.vcr_tv_allow_reminder))
				.setText(AppUtilities
						.getBooleanStringRepresentation(userContactCO.reminder));

		AppUtilities.loadImageUsingVolley((ImageView) view
				.findViewById(R.id.vcr_iv_user_image), userContactCO
				.getFileInfoCO(), null);

		view.findViewById(R.id.vcr_button_delete).setOnClickListener(this);
		view.findViewById(R.id.vcr_button_approve).setOnClickListener(this);
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
		// Each NetworkInteractionActivities value's mobRole is compared with the action string the
		// result carries to find which request finished.
		if (NetworkInteractionActivities.approveRequest.mobRole
				.equals(result.getAction())) {
			// The response data is cast to Gson's LinkedTreeMap, and its "OBJECT" entry must also
			// be a map holding the approved contact.
			LinkedTreeMap resultData = (LinkedTreeMap) result
					.getResponseData();
			LinkedTreeMap contactMap = (LinkedTreeMap) resultData
					.get("OBJECT");
			// Writing the map back to JSON and parsing it as UserContactCO turns the generic map
			// into a typed object. This local variable hides the field, so the server's returned
			// copy is the one saved.
			UserContactCO userContactCO = AppController.gson
					.fromJson(AppController.gson.toJson(contactMap),
							UserContactCO.class);
			userContactCO.saveInDB();
		} else if (NetworkInteractionActivities.rejectRequest.mobRole
				.equals(result.getAction())) {
			// On reject the field's own record is deleted, since the response carries no contact
			// to keep.
			userContactCO.removeFromDB();
		}
		// This step sits outside both branches, so any other action also returns to the list.
		Bundle bundle = new Bundle();
		bundle.putString("CLICKED_FOR", "REQUESTS_TAB");
		clearAndLoadFragment(new ContactList(),
				ContactList.class.getName(), bundle);
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.vcr_button_delete:
			showConfirmDialog(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ConnectPrivateCloudBasic connectPrivateCloud = new ConnectPrivateCloudBasic(
							NetworkInteractionActivities.rejectRequest);
					connectPrivateCloud.addReqParams("OBJECT",
							AppController.gson.toJson(userContactCO));
					processCloudInteraction(connectPrivateCloud);
				}
			});
			break;
		case R.id.vcr_button_approve:
			// Unlike reject, approve sends its request without a confirm dialog.
			ConnectPrivateCloudBasic connectPrivateCloud = new ConnectPrivateCloudBasic(
					NetworkInteractionActivities.approveRequest);
			connectPrivateCloud.addReqParams("OBJECT",
					AppController.gson.toJson(userContactCO));
			processCloudInteraction(connectPrivateCloud);
			break;
		}
	}
}
