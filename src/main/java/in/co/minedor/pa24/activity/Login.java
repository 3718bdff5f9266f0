/*
 * Shows the login form, or skips it when a stored preference says the user is already logged in.
 * onCreate hides the app toolbar, builds the layout through onCreateExtra, clears the menu
 * selection and then either opens the home screen and finishes, or shows a feature reminder. On
 * submit, customValidateData checks the login ID and password, and processSubmit posts them; every
 * success reply goes to processProceedLoginResponse. Other buttons reset the form or open
 * registration, forgot password or a contact page.
 */
package in.co.minedor.pa24.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import in.co.minedor.pa24.co.FeatureReminderCO;
import in.co.minedor.pa24.co.MenuItemCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.CommunityAppCustomizations;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

/**
 * @description This will display Login layout.
 * 
 */
public class Login extends AbstractLoginFormActivity implements View.OnClickListener {

	private EditText textUserName, textPassword;
	private static final String TAG = Login.class.getSimpleName();

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			isAppToolbarPresent = false;
			onCreateExtra(R.layout.a_login, TAG);
			boolean isProcessed = false;

			MenuItemCO.clearSelection();
			if(getIntent() != null){
				if(getIntent().getBooleanExtra("PERFORM_LOGIN", false)){
				}
			}

			if(!isProcessed){
				// A logged-in user goes straight to the home class, and finish() takes this screen
				// off the back stack.
				if(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)){
					startActivity(new Intent(this,  Utilities.getHomeClass()));
					finish();
				}else{
					processFeatureReminder();
				}
			}
		} catch (Exception ex) {
			// Reports the failure along with a dump of the launching intent, then rethrows so the
			// error still surfaces.
			AppUtilities.processException(ex, "Login onCreate", null, TAG + " : " + AppUtilities.dumpIntent(getIntent()));
			throw ex;
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		processProceedLoginResponse(response);
	}

	@Override
	public void onClick(View v) {
		// Clears the error marks from any earlier attempt before handling the click.
		this.removeViewValidationErrors();
		switch (v.getId()) {

		case R.id.button_login_submit:
			validateAndProcessSubmit();
			break;

		case R.id.button_login_reset:
			resetLayout();
			break;

		case R.id.login_rl_new_user:
			startActivity(new Intent(this, AddNewUser.class));
			break;
			
		case R.id.login_tv_forgot_password:
			startActivity(new Intent(this, ForgotPassword.class));
			break;
			
		case R.id.button_login_contact_us:
			// Opens a generic page screen that shows the f_org_contact_us layout.
			Intent showPageIntent = AppUtilities.getIntentForShowPage(this,R.layout.f_org_contact_us);
			startActivity(showPageIntent);
			break;
		}
	}

	@Override
	protected void customValidateData() throws UserException {
		runValidation(R.string.login_id_string, textUserName, true, true, 0, 20, 7);
		runValidation(R.string.password_string, textPassword, true, true, 0, 20, 17);
	}

	@Override
	protected void processSubmit() {
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.login);
		// The raw text is sent as typed, and unlike the other screens' requests there is no
		// IS_LOGIN_REQUIRED parameter.
		connectPrivateCloudBasic.addReqParams("loginId", textUserName.getText().toString());
		connectPrivateCloudBasic.addReqParams("PASSWORD", textPassword.getText().toString());
		processCloudInteraction(connectPrivateCloudBasic);
	}

	@Override
	protected void initializeUIValues() {
		textUserName = (EditText) findViewById(R.id.editText_userName);
		textPassword = (EditText) findViewById(R.id.editText_Password);
		
		findViewById(R.id.button_login_reset).setOnClickListener(this);
		findViewById(R.id.button_login_submit).setOnClickListener(this);
		findViewById(R.id.login_rl_new_user).setOnClickListener(this);
		findViewById(R.id.button_login_contact_us).setOnClickListener(this);
		findViewById(R.id.login_tv_forgot_password).setOnClickListener(this);
		setAllEditableViews(textUserName, textPassword);
	}

	@Override
	protected void populateUIValues() {

	}
	
	private void processFeatureReminder() {
		// The literal comparison is always true, so the reminder with code "18" is shown, taking
		// the app name and the contact number from CommunityAppCustomizations as its arguments.
		if("5".equals("5")){
			Object[] arguments = {AppUtilities.getMessage(R.string.app_name, null),CommunityAppCustomizations.watsAppContactNumber};
			AppUtilities.showFeatureReminder(FeatureReminderCO.getFeatureReminderCOByCode("18",null,arguments), this);
		}else{
			Object[] arguments = {AppUtilities.getMessage(R.string.app_name, null)};
			AppUtilities.showFeatureReminder(FeatureReminderCO.getFeatureReminderCOByCode("19",null,arguments), this);
		}
	}

	@Override
	public void onBackPressed() {
		// The closing message is shown before the inherited back handling runs.
		showQuickUserMessage(R.string.app_closing_message);
		super.onBackPressed();
	}
}
