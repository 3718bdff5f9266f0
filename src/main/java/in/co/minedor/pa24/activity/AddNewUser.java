/*
 * Shows a self-registration form, suggests a login ID and password while the first name is typed,
 * validates the fields and posts them as an addNewUser request. onCreate sets the layout and then
 * initializeUIValues looks up the views, wires the click and text listeners, sets default switch
 * states and hides the date of birth, constituency and extra-details sections. Each button click
 * first clears old errors and then runs the inherited validate-and-submit flow, a login ID
 * availability check, a reset or the constituency dialog. customValidateData and processSubmit are
 * hooks of the inherited form class, and onNetworkSuccessResponse tells the availability reply
 * apart from the registration reply by its action.
 */
package in.co.minedor.pa24.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.co.FeatureReminderCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.UserConstituencyCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.PoliticalAppCustomizations;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.fragment.AppDatePickerDialog;
import in.co.minedor.pa24.fragment.SelectConstituencyDialog;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

public class AddNewUser extends AbstractLoginFormActivity implements
		View.OnClickListener {

	private static final String TAG = AddNewUser.class.getSimpleName();
	private TextView dobTV;
	private SwitchCompat languageCode, maritalStatus, gender;
	private CheckBox tnc;
	private TextView selectedConstituencyTV;
	private EditText loginId, password, firstName, lastName, mobile1,
			email1, pincode;
	private Spinner profession;

	/**
	 * Stays null until the constituency dialog reports a choice; processSubmit adds it to the
	 * request only when it is set.
	 */
	private UserConstituencyCO selectedUserConstituencyCO;

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void initializeUIValues() {
		loginId = (EditText) findViewById(R.id.edittext_anu_login_id);
		password = (EditText) findViewById(R.id.edittext_anu_password);
		firstName = (EditText) findViewById(R.id.edittext_anu_first_name);
		lastName = (EditText) findViewById(R.id.edittext_anu_last_name);
		dobTV = (TextView) findViewById(R.id.textview_anu_dob);
		mobile1 = (EditText) findViewById(R.id.edittext_anu_mobile1);
		email1 = (EditText) findViewById(R.id.edittext_anu_email1);
		pincode = (EditText) findViewById(R.id.edittext_anu_pincode);

		gender = (SwitchCompat) findViewById(R.id.switch_anu_gender);
		maritalStatus = (SwitchCompat) findViewById(R.id.switch_anu_marital_status);
		languageCode = (SwitchCompat) findViewById(R.id.switch_anu_language);

		tnc = (CheckBox) findViewById(R.id.checkBox_anu_tnc);
		selectedConstituencyTV = (TextView) findViewById(R.id.anu_tv_selected_constituency);

		profession = (Spinner) findViewById(R.id.spinner_anu_profession);
		// The items come from R.array.profession_array, and processSubmit sends the selected item
		// cast to String.
		ArrayAdapter<CharSequence> professionAdapter = ArrayAdapter
				.createFromResource(this, R.array.profession_array,
						android.R.layout.simple_spinner_item);
		professionAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profession.setAdapter(professionAdapter);

		setListeners();

		// These default positions are turned into request values by the Utilities helpers in
		// processSubmit.
		languageCode.setChecked(true);
		maritalStatus.setChecked(true);

		setAllEditableViews(loginId, password, firstName, lastName, profession,
				dobTV, mobile1, email1, pincode, tnc, gender, maritalStatus,
				languageCode);

		hideDomainSpecificFields();

		// The date of birth row, the mandatory-field label and the extra-details block are hidden
		// on every start, so those inputs keep their initial values unless changed in code.
		findViewById(R.id.anu_rl_dob).setVisibility(View.GONE);
		
		findViewById(R.id.anu_tv_mandatory_field_label).setVisibility(View.GONE);
		
		findViewById(R.id.anu_ll_extra_details_container).setVisibility(View.GONE);

		// Shows the feature reminder with code "20", passing no arguments.
		AppUtilities.showFeatureReminder(FeatureReminderCO.getFeatureReminderCOByCode("20",null,null), this);
	}

	private void setListeners() {
		findViewById(R.id.button_anu_submit).setOnClickListener(this);
		findViewById(R.id.button_anu_quick_submit).setOnClickListener(this);
		findViewById(R.id.button_anu_reset).setOnClickListener(this);
		findViewById(R.id.button_anu_check_login_id).setOnClickListener(this);
		findViewById(R.id.button_anu_select_constituency).setOnClickListener(this);
		// Opens the date picker; the chosen date is written into dobTV as text from
		// Utilities.getDateString, and processSubmit later reads that text.
		findViewById(R.id.button_anu_dob).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog(v,new AppDatePickerDialog.OnAppDatePickerDialogListener() {
					
					@Override
					public void onDateSelected(Date selectedDate) {
						dobTV.setText(Utilities.getDateString(selectedDate));
					}
				});
			}});
		
		firstName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Suggest a login ID and password derived from the first name
				String currentName = Utilities.trimAllInternalSpaces(Utilities.getNotNullValue(firstName.getText()).toLowerCase());
				// Caps the base at 11 characters, so a 14-character name gives a 12-character
				// login ID and a 14-character password.
				if(currentName.length() > 11){
					currentName = currentName.substring(0, 11);
				}
				// Both fields are overwritten on every first-name edit, so anything typed into
				// them by hand is replaced if the first name changes afterwards.
				loginId.setText(currentName+"0");
				// 1000 + nextInt(1000) lies in 1000..1999, and dropping the first character leaves
				// exactly three digits with leading zeros kept, e.g. 7 gives "1007" and then
				// "007".
				password.setText(currentName+String.valueOf(1000 + new SecureRandom().nextInt(1000)).substring(1));
			}
		});
	}

	private void hideDomainSpecificFields() {
		// The condition compares two fixed strings and is true on every run, so the constituency
		// container is always hidden.
		if(!"5".equals("6")){
			findViewById(R.id.anu_ll_constituency_container).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initializeUIValues, because every findViewById call there
		// depends on it.
		setContentView(R.layout.a_add_new_user);
		setToolbarBgColor();
		createCustomTAG(TAG);
		initializeUIValues();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	protected void customValidateData() throws UserException {
		// Marks the data invalid without throwing, so the field checks below still run and all
		// errors are shown together.
		if (!tnc.isChecked()) {
			setError(tnc, R.string.tnc_not_selected_error_message);
			isValidData = false;
		}
		runValidation(R.string.login_id_string, loginId, true, true,
				0,
				15,
				7);
		runValidation(R.string.password_string, password, true, true,
				0,
				20,
				17);
		runValidation(R.string.first_name_string, firstName, true, true,
				0, 20, 18);
		runValidation(R.string.last_name_string, lastName, true, false,
				0, 20, 18);
		
		runValidation(R.string.mobile_number_string, mobile1, true, true,
				0, 10,
				5);
		runValidation(R.string.email_id_string, email1, true, false,
				6, 50,
				6);

		// Clear the DOB value
		dobTV.setText("");
		
		// The pincode check is the last field check; the domain-specific checks run after it.
		runValidation(R.string.pincode_string, pincode, false, true,
				6, 6,
				18);
		
		validateDomainSpecificFields();
	}

	/**
	 * Each branch tests two fixed string literals, so which of these checks runs is decided in the
	 * code itself, not by user input.
	 */
	private void validateDomainSpecificFields() throws UserException {
		if("5".equals("6")){
			//This is done because, we want do allow the PINCODE verification for certain areas only
			if(PoliticalAppCustomizations.allowedPinCodeArray.length > 0 && !Arrays.asList(PoliticalAppCustomizations.allowedPinCodeArray).contains(pincode.getText().toString())){
				isValidData = false;
				String errMsg = getResources().getString(R.string.allowed_pincodes_error_msg_prefix) + Arrays.asList(PoliticalAppCustomizations.allowedPinCodeArray).toString();
				setError(pincode,errMsg);
				showUserMessage(errMsg);
			}
			
			if(selectedUserConstituencyCO == null){
				isValidData = false;
				showUserMessage(R.string.select_constituency);
			}
		}else if("5".equals("4")){
			//This is done to make the email ID mandatory
			if(AppValidate.isEmpty(email1)){
				//If empty, then mark it as mandatory field
				runValidation(R.string.email_id_string, email1, true, true,
						6, 50,
						6);
			}
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		// The availability check and registration share this callback, so the action name decides
		// which reply arrived.
		if(response.getAction().equals(NetworkInteractionActivities.checkUniqueLoginId.mobRole)){
			// Gson parses an untyped JSON object into a LinkedTreeMap, hence the cast before
			// reading SUCCESS_MSG.
			showUserMessage((String) ((LinkedTreeMap<?, ?>)response.getResponseData()).get("SUCCESS_MSG"));
		}else{
			// Every other success reply is handled by the shared login-response path.
			processProceedLoginResponse(response);
		}
	}

	@Override
	protected void processSubmit() {
		ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
				NetworkInteractionActivities.addNewUser);
		// Both requests sent from this screen carry IS_LOGIN_REQUIRED set to "N".
		connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
		connectPrivateCloudBasic.addReqParams("loginId",
				Utilities.getNotNullValue(loginId.getText()));
		connectPrivateCloudBasic.addReqParams("PASSWORD",
				Utilities.getNotNullValue(password.getText()));
		connectPrivateCloudBasic.addReqParams("firstName",
				Utilities.getNotNullValue(firstName.getText()));
		connectPrivateCloudBasic.addReqParams("lastName",
				Utilities.getNotNullValue(lastName.getText()));
		connectPrivateCloudBasic.addReqParams("dob",
				Utilities.getNotNullValue(dobTV.getText()));
		connectPrivateCloudBasic.addReqParams("profession",
				(String) profession.getSelectedItem());
		connectPrivateCloudBasic.addReqParams("gender",
				Utilities.getGender(gender.isChecked()));
		connectPrivateCloudBasic.addReqParams("maritalStatus",
				Utilities.getMaritalStatus(maritalStatus.isChecked()));
		connectPrivateCloudBasic.addReqParams("mobile1",
				Utilities.getNotNullValue(mobile1.getText()));
		connectPrivateCloudBasic.addReqParams("email1",
				Utilities.getNotNullValue(email1.getText()));
		connectPrivateCloudBasic.addReqParams("pincode",
				Utilities.getNotNullValue(pincode.getText()));
		connectPrivateCloudBasic.addReqParams("languageCode",
				Utilities.getLangCodeByBoolean(languageCode.isChecked()));
		connectPrivateCloudBasic.addReqParams("gcmRegId",
				AppUtilities.getRegistrationId());
		if(selectedUserConstituencyCO != null){
			// The constituency is sent as Gson JSON under the OBJECT key.
			connectPrivateCloudBasic.addReqParams("OBJECT",AppController.gson.toJson(selectedUserConstituencyCO));
		}
		
		processCloudInteraction(connectPrivateCloudBasic);
	}

	private void checkUniqueLoginId() {
		// Resets the flag so that a failure from an earlier validation does not block this check.
		isValidData = true;
		// Only the login ID is validated; a thrown UserException is ignored here and the outcome
		// is read from isValidData.
		try {
			runValidation(R.string.login_id_string, loginId, true, true,
					0,
					15,
					7);
		} catch (UserException e) {
		}
		if (isValidData) {
			ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
					NetworkInteractionActivities.checkUniqueLoginId);
			connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
			connectPrivateCloudBasic.addReqParams("loginId",
					Utilities.getNotNullValue(loginId.getText()));
			processCloudInteraction(connectPrivateCloudBasic, false, true);
		} else {
			// Nothing is sent when the login ID fails; the invalid views are animated instead.
			animateInvalidDataViews();
		}
	}

	@Override
	protected void populateUIValues() {

	}

	@Override
	public void onClick(View v) {
		// Clears the error marks from any earlier attempt before handling the click.
		this.removeViewValidationErrors();
		switch (v.getId()) {
		case R.id.button_anu_select_constituency:
			showSelectConstituencyDialog();
			break;
		// Quick submit and submit run the same validate-and-submit path.
		case R.id.button_anu_quick_submit:
			validateAndProcessSubmit();
			break;
		case R.id.button_anu_check_login_id:
			checkUniqueLoginId();
			break;
		case R.id.button_anu_reset:
			resetLayout();
			break;
		case R.id.button_anu_submit:
			validateAndProcessSubmit();
			break;
		}
	}
	
	

	
	
	protected void showSelectConstituencyDialog() {
		
		Bundle bundle = new Bundle();
		// CLICKED_FOR goes to the dialog as 0 and comes back as clickedFor, which the listener
		// below does not use.
		bundle.putInt("CLICKED_FOR", 0);
		
		FragmentManager fragmentManager  = getSupportFragmentManager();
		SelectConstituencyDialog selectConstituencyDialog = new SelectConstituencyDialog();
		selectConstituencyDialog.setArguments(bundle);
		selectConstituencyDialog.setOnDialogClickListener(new SelectConstituencyDialog.OnDialogFragmentListener() {
			
			@Override
			public void onConstituencySelection(
					UserConstituencyCO userConstituencyCO, int clickedFor) {
				// Stores the choice for processSubmit and shows its text in the form.
				selectedUserConstituencyCO = userConstituencyCO;
				selectedConstituencyTV.setText(userConstituencyCO.getRepresentText());
			}
		});

		selectConstituencyDialog.show(fragmentManager,"LOCAL_DIALOG");
	}
}
