/*
 * Collects a login ID, user code, mobile number or email and posts them as a forgotPassword
 * request. onCreate sets the layout, then initializeUIValues wires the submit and reset buttons
 * and registers the four fields with the form base. On submit, customValidateData checks each
 * field and requires at least one of them to be filled, and processSubmit builds the request from
 * all four.
 */
package in.co.minedor.pa24.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class ForgotPassword extends AbstractFormActivity implements View.OnClickListener {

	private static final String TAG = ForgotPassword.class.getSimpleName();
	private EditText loginId, userCode, email1, mobile1;

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void initializeUIValues() {
		findViewById(R.id.button_fp_reset).setOnClickListener(this);
		findViewById(R.id.button_fp_submit).setOnClickListener(this);
		loginId = (EditText) this.findViewById(R.id.edittext_fp_login_id);
		userCode = (EditText) this.findViewById(R.id.edittext_fp_user_code);
		email1 = (EditText) this.findViewById(R.id.edittext_fp_email1);
		mobile1 = (EditText) this.findViewById(R.id.edittext_fp_mobile1);
		
		setAllEditableViews(loginId,userCode,mobile1,email1);
	}

	@Override
	protected void populateUIValues() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The layout must be set before initializeUIValues runs its findViewById calls.
		setContentView(R.layout.a_forgot_password);
		setToolbarBgColor();
		createCustomTAG(TAG);
		initializeUIValues();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void customValidateData() throws UserException{
		 runValidation(R.string.login_id_string, loginId, true, false, 3, 15, 7);
		 runValidation(R.string.user_code_string, userCode, true, false,
					0, 12, 21);
		 runValidation(R.string.mobile_number_string, mobile1, true, false,
				 10, 10, 5);
		 runValidation(R.string.email_id_string, email1, true, false,
				 6, 50, 6);
		 
		// No field is mandatory on its own, but if all four are empty the form is invalid, and the
		// error is shown on the login ID field.
		if(AppValidate.isEmpty(loginId) && AppValidate.isEmpty(mobile1) && AppValidate.isEmpty(email1) && AppValidate.isEmpty(userCode)){
			isValidData = false;
			setError(loginId, R.string.forgot_password_atleast_one_field_required);
		}
	}
	

	@Override
	protected void processSubmit() {
		// Every field is sent, with empty ones passed through getNotNullValue, so the request
		// always has all four keys.
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.forgotPassword);
		connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
		connectPrivateCloudBasic.addReqParams("loginId", Utilities.getNotNullValue(loginId.getText()));
		connectPrivateCloudBasic.addReqParams("userCode", Utilities.getNotNullValue(userCode.getText()));
		connectPrivateCloudBasic.addReqParams("mobile1", Utilities.getNotNullValue(mobile1.getText()));
		connectPrivateCloudBasic.addReqParams("email1", Utilities.getNotNullValue(email1.getText()));
		processCloudInteraction(connectPrivateCloudBasic);
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		
	}

	@Override
	public void onClick(View v) {
		// Clears the error marks from any earlier attempt before handling the click.
		this.removeViewValidationErrors();
		switch (v.getId()) {
		case R.id.button_fp_submit:
			validateAndProcessSubmit();
			break;
		
		case R.id.button_fp_reset:
			resetLayout();
			break;
		}
	}
}
