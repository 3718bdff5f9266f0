/*
 * Each save button stores its form's constant in submitFor and then calls
 * validateAndProcessSubmit. customValidateData and processSubmit both branch on that field, so it
 * must be set before the call. processSubmit builds one request per form and passes it to
 * processCloudInteraction. onNetworkSuccessResponse tells the answers apart by their action,
 * stores what the server returned, and refills every view from preferences through
 * populateUIValues. The date button only changes dobTV locally; the date is sent when personal
 * details are saved.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.Date;

/**
 * Edit page of ProfileTab. It holds three forms, each with its own submit button: personal details,
 * settings and password. It also leads to the contact details and profile image screens. The values
 * are filled from shared preferences, and the server's answer is written back to them.
 */
public class EditProfile extends AbstractFormFragment {

    /**
     * Values for submitFor. They are only compared inside this class, so the numbers themselves
     * carry no meaning beyond being distinct.
     */
    private static final int SUBMIT_PERSONAL_DETAILS = 0;
    private static final int SUBMIT_SETTINGS = 1;
    private static final int SUBMIT_PASSWORD = 2;

    /**
     * Passed to the base class in onCreateExtra.
     */
    private String TAG = EditProfile.class.getSimpleName();
    private EditText firstNameET, middleNameET, lastNameET, orgNameET, oldPasswordET, newPasswordET, confirmPasswordET;
    private TextView dobTV;
    private Spinner professionSpinner;
    private SwitchCompat genderSC, maritalStatusSC;
    private CheckBox smsNotifCB, emailNotifCB, mobileNotifCB;
    /**
     * Which of the three forms the current submit belongs to; set by the clicked button before
     * validateAndProcessSubmit.
     */
    private int submitFor;

    @Override
    protected int getViewResource() {
        return R.layout.f_edit_profile;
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
        firstNameET = (EditText) view.findViewById(R.id.ep_et_first_name);
        middleNameET = (EditText) view.findViewById(R.id.ep_et_middle_name);
        lastNameET = (EditText) view.findViewById(R.id.ep_et_last_name);
        orgNameET = (EditText) view.findViewById(R.id.ep_et_org_name);
        dobTV = (TextView) view.findViewById(R.id.ep_tv_dob);
        genderSC = (SwitchCompat) view.findViewById(R.id.ep_sc_gender);
        maritalStatusSC = (SwitchCompat) view.findViewById(R.id.ep_sc_marital_status);
        professionSpinner = (Spinner) view.findViewById(R.id.ep_spinner_profession);
        // The adapter is built from the same profession_array that populateUIValues searches, so
        // index i in that array is position i in the spinner.
        ArrayAdapter<CharSequence> professionAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.profession_array, android.R.layout.simple_spinner_item);
        professionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        professionSpinner.setAdapter(professionAdapter);

        smsNotifCB = (CheckBox) view.findViewById(R.id.ep_cb_sms_notif);
        emailNotifCB = (CheckBox) view.findViewById(R.id.ep_cb_email_notif);
        mobileNotifCB = (CheckBox) view.findViewById(R.id.ep_cb_mobile_notif);

        oldPasswordET = (EditText) view.findViewById(R.id.ep_et_old_password);
        newPasswordET = (EditText) view.findViewById(R.id.ep_et_new_password);
        confirmPasswordET = (EditText) view.findViewById(R.id.ep_et_confirm_password);

        // All six buttons share this fragment as listener, and onViewClick tells them apart by
        // view id.
        view.findViewById(R.id.ep_button_dob).setOnClickListener(this);
        view.findViewById(R.id.ep_button_save_personal_details).setOnClickListener(this);
        view.findViewById(R.id.ep_button_save_settings).setOnClickListener(this);
        view.findViewById(R.id.ep_button_change_password).setOnClickListener(this);
        view.findViewById(R.id.ep_button_edit_contact_details).setOnClickListener(this);
        view.findViewById(R.id.ep_button_change_profile_image).setOnClickListener(this);

        // Only the text fields and the date view are passed here; the spinner, switches and
        // checkboxes are not.
        setAllEditableViews(firstNameET, middleNameET, lastNameET, orgNameET, dobTV, oldPasswordET, newPasswordET, confirmPasswordET);
    }

    /**
     * Same preference keys as ViewProfile and the ones written by
     * AppUtilities.saveUserPersonalDtlToSharedPreferences / saveUserConfigDtlToSharedPreferences.
     */
    @Override
    protected void populateUIValues() {
        firstNameET.setText(AppUtilities.readFromPref("firstName"));
        middleNameET.setText(AppUtilities.readFromPref("middleName"));
        lastNameET.setText(AppUtilities.readFromPref("lastName"));
        orgNameET.setText(AppUtilities.readFromPref("orgName"));
        dobTV.setText(AppUtilities.readFromPref("dob"));
        // The switches are on exactly when the stored code is the one the switch sends when on.
        genderSC.setChecked(Utilities.getGender(true).equals(AppUtilities.readFromPref("gender")));
        maritalStatusSC.setChecked(Utilities.getMaritalStatus(true).equals(AppUtilities.readFromPref("maritalStatus")));
        // If the stored profession is missing or not in the array, no index matches and the
        // spinner keeps its current selection. The loop does not stop at a match, so a duplicated
        // entry would end on its last position.
        String[] professions = getResources().getStringArray(R.array.profession_array);
        for (int i = 0; i < professions.length; i++) {
            if (professions[i].equals(AppUtilities.readFromPref("profession"))) {
                professionSpinner.setSelection(i);
            }
        }

        // A flag missing from preferences reads as false, so its box starts unchecked.
        smsNotifCB.setChecked(AppUtilities.readBooleanFromPref("smsNotif", false));
        emailNotifCB.setChecked(AppUtilities.readBooleanFromPref("emailNotif", false));
        mobileNotifCB.setChecked(AppUtilities.readBooleanFromPref("mobileNotif", false));
    }

    @Override
    protected void customValidateData() throws UserException {
        // submitFor must already hold the form being submitted; SUBMIT_SETTINGS falls to the
        // default branch.
        switch (submitFor) {
            case SUBMIT_PERSONAL_DETAILS:
                runValidation(R.string.first_name_string, firstNameET, true, true, 0, 20, 18);
                runValidation(R.string.middle_name_string, middleNameET, true, false, 0, 20, 18);
                runValidation(R.string.last_name_string, lastNameET, true, false, 0, 20, 18);
                runValidation(R.string.work_org_name_string, orgNameET, true, false, 0, 50, 23);
                break;
            case SUBMIT_PASSWORD:
                runValidation(R.string.sa_old_password_string, oldPasswordET, true, true, 0, 20, 17);
                runValidation(R.string.sa_new_password_string, newPasswordET, true, true, 0, 20, 17);
                runValidation(R.string.sa_confirm_password_string, confirmPasswordET, true, true, 0, 20, 17);
                // The mismatch test runs only while isValidData is still true, so it is skipped
                // once any earlier check has cleared it. For example, new "abc1" with confirm
                // "abc2" marks only the confirm field.
                if (isValidData && !newPasswordET.getText().toString().equals(confirmPasswordET.getText().toString())) {
                    setError(confirmPasswordET, R.string.sa_password_mismatch_msg);
                    isValidData = false;
                }
                break;
            default:
                // Settings are plain switches, every combination is valid.
                break;
        }
    }

    @Override
    protected void processSubmit() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic;
        // Every branch assigns connectPrivateCloudBasic; the default branch serves SUBMIT_PASSWORD
        // and any other value.
        switch (submitFor) {
            case SUBMIT_PERSONAL_DETAILS:
                connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editPersonalDetails);
                connectPrivateCloudBasic.addReqParams("firstName", Utilities.getNotNullValue(firstNameET.getText()));
                connectPrivateCloudBasic.addReqParams("middleName", Utilities.getNotNullValue(middleNameET.getText()));
                connectPrivateCloudBasic.addReqParams("lastName", Utilities.getNotNullValue(lastNameET.getText()));
                connectPrivateCloudBasic.addReqParams("dob", Utilities.getNotNullValue(dobTV.getText()));
                // Uses the same Utilities.getGender mapping that populateUIValues compares
                // against, so a saved switch state reloads the same way. maritalStatus below works
                // alike.
                connectPrivateCloudBasic.addReqParams("gender", Utilities.getGender(genderSC.isChecked()));
                connectPrivateCloudBasic.addReqParams("maritalStatus", Utilities.getMaritalStatus(maritalStatusSC.isChecked()));
                // Sends the selected item's text, the same text populateUIValues later matches
                // against profession_array.
                connectPrivateCloudBasic.addReqParams("profession", (String) professionSpinner.getSelectedItem());
                connectPrivateCloudBasic.addReqParams("orgName", Utilities.getNotNullValue(orgNameET.getText()));
                break;
            case SUBMIT_SETTINGS:
                connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editSettings);
                // Boolean.toString sends the literal "true" or "false" for each box.
                connectPrivateCloudBasic.addReqParams("smsNotif", Boolean.toString(smsNotifCB.isChecked()));
                connectPrivateCloudBasic.addReqParams("emailNotif", Boolean.toString(emailNotifCB.isChecked()));
                connectPrivateCloudBasic.addReqParams("mobileNotif", Boolean.toString(mobileNotifCB.isChecked()));
                // Not edited here; sent unchanged so the server keeps the whole settings block.
                connectPrivateCloudBasic.addReqParams("languageCode", AppUtilities.readFromPref("languageCode"));
                connectPrivateCloudBasic.addReqParams("advertisement", Boolean.toString(AppUtilities.readBooleanFromPref("advertisement", false)));
                break;
            default:
                connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.changePassword);
                connectPrivateCloudBasic.addReqParams("oldPassword", Utilities.getNotNullValue(oldPasswordET.getText()));
                connectPrivateCloudBasic.addReqParams("newPassword", Utilities.getNotNullValue(newPasswordET.getText()));
                connectPrivateCloudBasic.addReqParams("confirmPassword", Utilities.getNotNullValue(confirmPasswordET.getText()));
                break;
        }
        // The reply comes back through onNetworkSuccessResponse, keyed by the action of the
        // request built above.
        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * The server returns the saved personal details under "PERSONAL_DETAILS" and the saved settings
     * under "CONFIG_DETAILS" (as "CONTACT_DETAILS" for EditContactDetails); both are written to
     * preferences. A password change returns nothing to store.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Actions are compared by mobRole, so an answer whose action matches none of the three
        // branches stores nothing and shows no message.
        if (NetworkInteractionActivities.editPersonalDetails.mobRole.equals(response.getAction())) {
            // The response data is cast to Gson's LinkedTreeMap, the map type Gson builds for JSON
            // objects; the details map is read from it and stored.
            LinkedTreeMap personalDtlMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("PERSONAL_DETAILS");
            AppUtilities.saveUserPersonalDtlToSharedPreferences(personalDtlMap);
            // The date of birth feeds the business rules.
            AppUtilities.refreshAppBusinessRules();
            showUserMessage(R.string.successfully_updated);
        } else if (NetworkInteractionActivities.editSettings.mobRole.equals(response.getAction())) {
            LinkedTreeMap configDtlMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("CONFIG_DETAILS");
            AppUtilities.saveUserConfigDtlToSharedPreferences(configDtlMap);
            showUserMessage(R.string.successfully_updated);
        } else if (NetworkInteractionActivities.changePassword.mobRole.equals(response.getAction())) {
            // The password fields are emptied after a successful change, so the typed passwords do
            // not stay in the form.
            oldPasswordET.setText("");
            newPasswordET.setText("");
            confirmPasswordET.setText("");
            showUserMessage(R.string.sa_password_changed_msg);
        }
        // Runs for every answer. The views then show what preferences hold (the server's saved
        // values) rather than what was typed, and it also resets the settings boxes and spinner.
        populateUIValues();
    }

    @Override
    protected void onViewClick(View view) {
        // Errors left by a previous attempt, possibly on another form, are cleared before any
        // action.
        removeViewValidationErrors();
        switch (view.getId()) {
            case R.id.ep_button_dob:
                showDatePickerDialog(view, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        // The picked date only updates the view; it reaches the server when
                        // personal details are saved.
                        dobTV.setText(Utilities.getDateString(selectedDate));
                    }
                });
                break;
            case R.id.ep_button_save_personal_details:
                // Set before validateAndProcessSubmit because both validation and request building
                // read submitFor.
                submitFor = SUBMIT_PERSONAL_DETAILS;
                validateAndProcessSubmit();
                break;
            case R.id.ep_button_save_settings:
                submitFor = SUBMIT_SETTINGS;
                validateAndProcessSubmit();
                break;
            case R.id.ep_button_change_password:
                submitFor = SUBMIT_PASSWORD;
                validateAndProcessSubmit();
                break;
            case R.id.ep_button_edit_contact_details:
                // Contact details and the profile image are edited on their own screens; nothing
                // from this form is saved when leaving.
                loadFragment(new EditContactDetails(), EditContactDetails.class.getName());
                break;
            case R.id.ep_button_change_profile_image:
                loadFragment(new SelectProfileImage(), SelectProfileImage.class.getName());
                break;
            default:
                break;
        }
    }
}
