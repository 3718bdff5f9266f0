/*
 * Form screen for editing the user's contact details: fields are filled from stored preferences,
 * checked field by field, and sent to the editContactDetails cloud action. The submit button calls
 * validateAndProcessSubmit from the base form class, which works with customValidateData and
 * processSubmit defined here. Request keys match the preference keys that populateUIValues reads,
 * and a successful response stores the returned contact details back into shared preferences.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class EditContactDetails extends AbstractFormFragment {

	private String TAG = EditContactDetails.class.getSimpleName();
	/**
	 * The ten input fields; each is read for the request and filled from the preference of the
	 * same key.
	 */
	private EditText mobile1, mobile2, landLine, email1, email2, addressLine1, addressLine2, pincode, facebookId, tweeterId;

	@Override
	protected int getViewResource() {
		return R.layout.f_edit_contact_details;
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
		// Submit has its own listener instead of going through onViewClick.
		view.findViewById(R.id.button_ecd_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						validateAndProcessSubmit();
					}
				});

		mobile1 = (EditText) view.findViewById(R.id.edittext_ecd_mobile1);
		mobile2 = (EditText) view.findViewById(R.id.edittext_ecd_mobile2);
		landLine = (EditText) view.findViewById(R.id.edittext_ecd_land_line);
		email1 = (EditText) view.findViewById(R.id.edittext_ecd_email1);
		email2 = (EditText) view.findViewById(R.id.edittext_ecd_email2);
		addressLine1 = (EditText) view.findViewById(R.id.edittext_ecd_address_line_1);
		addressLine2 = (EditText) view.findViewById(R.id.edittext_ecd_address_line_2);
		pincode = (EditText) view.findViewById(R.id.edittext_ecd_pincode);
		facebookId = (EditText) view.findViewById(R.id.edittext_ecd_facebook_id);
		tweeterId = (EditText) view.findViewById(R.id.edittext_ecd_tweeter_id);
		
		// Hands all ten inputs to the base form class.
		setAllEditableViews(mobile1, mobile2, email1, email2, landLine, addressLine1, addressLine2, pincode, facebookId, tweeterId);
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		// The saved details come from the server's "CONTACT_DETAILS" map rather than from the
		// typed text.
		LinkedTreeMap userContactDtlMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData())
				.get("CONTACT_DETAILS");
		AppUtilities.saveUserContactDtlToSharedPreferences(userContactDtlMap);
		showUserMessage(R.string.edit_contact_dtl_success_message);
	}

	@Override
	protected void populateUIValues() {
		// Keys such as "address1stLine" and "tweeterId" are the same strings processSubmit sends.
		mobile1.setText(AppUtilities.readFromPref("mobile1"));
		mobile2.setText(AppUtilities.readFromPref("mobile2"));
		email1.setText(AppUtilities.readFromPref("email1"));
		email2.setText(AppUtilities.readFromPref("email2"));
		landLine.setText(AppUtilities.readFromPref("landline"));
		addressLine1.setText(AppUtilities.readFromPref("address1stLine"));
		addressLine2.setText(AppUtilities.readFromPref("address2ndLine"));
		pincode.setText(AppUtilities.readFromPref("pincode"));
		facebookId.setText(AppUtilities.readFromPref("facebookId"));
		tweeterId.setText(AppUtilities.readFromPref("tweeterId"));
	}

	@Override
	protected void customValidateData() throws UserException {
		// Checks run in the listed order, so a UserException thrown by runValidation stops at that
		// field and later fields are not checked; only mobile1 and pincode pass true as the fourth
		// argument.
		runValidation(R.string.mobile_number_string, mobile1, true, true, 10, 10, 5);
		runValidation(R.string.alternate_mobile_no_string, mobile2, true, false, 10, 10, 5);
		runValidation(R.string.email_id_string, email1, true, false, 6, 50, 6);
		runValidation(R.string.alternate_email_id_string, email2, true, false, 6, 50, 6);
		runValidation(R.string.facebook_id_string, facebookId, true, false, 0, 50, 6);
		runValidation(R.string.tweeter_id_string, tweeterId, true, false, 0, 50, 6);
		runValidation(R.string.land_line_string, landLine, true, false, 0, 10, 4);
		runValidation(R.string.address_1st_line_string, addressLine1, true, false, 0, 50, 18);
		runValidation(R.string.address_2nd_line_string, addressLine2, true, false, 0, 50, 18);
		runValidation(R.string.pincode_string, pincode, true, true, 6, 6, 18);
	}

	@Override
	protected void processSubmit() {
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
				NetworkInteractionActivities.editContactDetails);
		
		// Each value goes through Utilities.getNotNullValue before it is added under its key.
		connectPrivateCloudBasic.addReqParams("email1", Utilities.getNotNullValue(email1.getText()));
		connectPrivateCloudBasic.addReqParams("email2", Utilities.getNotNullValue(email2.getText()));
		connectPrivateCloudBasic.addReqParams("mobile1", Utilities.getNotNullValue(mobile1.getText()));
		connectPrivateCloudBasic.addReqParams("mobile2", Utilities.getNotNullValue(mobile2.getText()));
		connectPrivateCloudBasic.addReqParams("landline", Utilities.getNotNullValue(landLine.getText()));
		connectPrivateCloudBasic.addReqParams("address1stLine", Utilities.getNotNullValue(addressLine1.getText()));
		connectPrivateCloudBasic.addReqParams("address2ndLine", Utilities.getNotNullValue(addressLine2.getText()));
		connectPrivateCloudBasic.addReqParams("pincode", Utilities.getNotNullValue(pincode.getText()));
		connectPrivateCloudBasic.addReqParams("facebookId", Utilities.getNotNullValue(facebookId.getText()));
		connectPrivateCloudBasic.addReqParams("tweeterId", Utilities.getNotNullValue(tweeterId.getText()));
		
		processCloudInteraction(connectPrivateCloudBasic);
	}

	/**
	 * Empty because no view in this form is wired to the fragment's own click handling.
	 */
	@Override
	protected void onViewClick(View view) {
		
	}
}
