/*
 * Shows a form that either adds a contact by user code or edits a stored contact's relation and
 * reminder setting, with the mode chosen by the "ACTION" argument. initializeUIValues reads the
 * mode and, for edits, loads the contact by "CODE". It then calls resetLayout, which fills the
 * widgets through populateUIValues. The add button calls validateAndProcessSubmit, and this
 * fragment supplies customValidateData and processSubmit, which sends the contact as JSON.
 * onNetworkSuccessResponse saves the server's copy locally and opens the next screen once the
 * success dialog is acknowledged.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class AddContact extends AbstractFormFragment {
    private String TAG = AddContact.class.getSimpleName();
    private Button submitButton;
    private TextView titleTV;
    /**
     * Either "ADD" or another value that means edit. It is read once from the arguments and must
     * be non-null, because every branch calls equals on it.
     */
    private String action;
    //Contact UI elements
    private EditText userCodeET;
    private SwitchCompat reminderSC;
    private Spinner relationsSpinner;
    /**
     * Null in add mode until submit builds one. In edit mode it is the stored contact looked up by
     * code, and each submit changes that same object.
     */
    private UserContactCO userContactCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_add_contact;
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
        action = getArguments().getString("ACTION");
        titleTV = (TextView) view.findViewById(R.id.ac_tv_title);
        submitButton = (Button) view.findViewById(R.id.ac_button_add);
        userCodeET = (EditText) view.findViewById(R.id.ac_et_user_code);
        reminderSC = (SwitchCompat) view.findViewById(R.id.ac_sc_reminder);
        relationsSpinner = (Spinner) view.findViewById(R.id.ac_spinner_relation);
        // The spinner order comes from the resource array. populateUIValues relies on that order
        // by selecting index 0 for a family relation and 1 for anything else.
        ArrayAdapter<CharSequence> relationsAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.contact_relation_options, android.R.layout.simple_spinner_item);
        relationsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationsSpinner.setAdapter(relationsAdapter);
        if(action.equals("ADD")) {
            titleTV.setText(R.string.add_contact);
            submitButton.setText(R.string.add);
        } else {
            String code = getArguments().getString("CODE");
            userContactCO = UserContactCO.getUserContactCOByCode(code);
            titleTV.setText(R.string.edit_contact);
            submitButton.setText(R.string.change_details);
            userCodeET.setVisibility(View.GONE);
        }
        setListener(view);
        setAllEditableViews(userCodeET, reminderSC, relationsSpinner);
        // Triggers the first fill of the widgets. In edit mode this is where the stored values
        // appear.
        resetLayout();
    }

    @Override
    protected void populateUIValues() {
        // Only the exact value "EDIT" copies the stored contact into the widgets.
        if(action.equals("EDIT")) {
            userCodeET.setText(userContactCO.userCode);
            reminderSC.setChecked(userContactCO.reminder);
            // The match ignores case, so a stored relation of "family" or "Family" selects index
            // 0. Any other value, including null, selects index 1.
            if("FAMILY".equalsIgnoreCase(userContactCO.relation)) {
                relationsSpinner.setSelection(0);
            } else {
                relationsSpinner.setSelection(1);
            }
        }
    }

    @Override
    protected void resetLayout() {
        // Re-applies the stored contact after the base reset, so pressing Reset in edit mode
        // brings back the saved values.
        super.resetLayout();
        populateUIValues();
    }

    private void setListener(View view) {
        view.findViewById(R.id.ac_button_reset).setOnClickListener(this);
        view.findViewById(R.id.ac_button_add).setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // The response data is a Gson-parsed map. Its "OBJECT" entry is written back to JSON and
        // read as UserContactCO, a round trip that turns the generic map into the typed object.
        LinkedTreeMap contactMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        String jsonString = AppController.gson.toJson(contactMap);
        // This local copy carries the server's fields and shadows the field of the same name. It
        // is the copy that gets saved, and its code is the one the edit dialog navigates to.
        final UserContactCO userContactCO = AppController.gson.fromJson(jsonString, UserContactCO.class);
        userContactCO.saveInDB();
        resetLayout();
        // After an add, OK opens the contact list on its all-contacts tab. After an edit, OK opens
        // that contact's detail view by code.
        if(action.equals("ADD")) {
            showMessageDialog(R.string.add_contact_successful_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CLICKED_FOR", "ALL_CONTACTS_TAB");
                    loadFragment(new ContactList(), ContactList.class.getName(), bundle);
                }
            });
        } else {
            showMessageDialog(R.string.edit_contact_successful_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CODE", userContactCO.code);
                    loadFragment(new ViewContact(), ViewContact.class.getName(), bundle);
                }
            });
        }
    }

    @Override
    protected void customValidateData() throws UserException {
        // Only add mode validates, because the user code field is hidden and unchanged when
        // editing.
        if(action.equals("ADD")) {
            runValidation(R.string.user_code_of_contact_string, userCodeET, false, true, 0, 10, 21);
            String selfUserCode = AppUtilities.readFromPref("USER_ID");
            // Rejects the user's own code, read from the "USER_ID" preference. It does this by
            // clearing isValidData and showing a message instead of throwing.
            if(selfUserCode.equals(userCodeET.getText().toString())) {
                isValidData = false;
                showUserMessage(R.string.self_user_code_not_allowed);
            }
        }
    }

    private UserContactCO populateUserContactCO() {
        if(action.equals("ADD")) {
            // Edit mode keeps and changes the loaded contact, so values not on this form, such as
            // its code, reach the server unchanged.
            userContactCO = new UserContactCO();
        }
        userContactCO.relation = relationsSpinner.getSelectedItem().toString();
        userContactCO.reminder = reminderSC.isChecked();
        // In edit mode the hidden field still holds the code that populateUIValues put there, so
        // this line writes back the same value.
        userContactCO.userCode = userCodeET.getText().toString();
        return userContactCO;
    }

    @Override
    protected void processSubmit() {
        final UserContactCO userContactCO = populateUserContactCO();
        ConnectPrivateCloudBasic connectPrivateCloudBasic;
        // The same JSON body under "OBJECT" goes to the add endpoint or the edit endpoint,
        // depending on the mode.
        if(action.equals("ADD")) {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.addContact);
        } else {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editContact);
        }
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(userContactCO));
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onViewClick(View v) {
        // Clears errors from the previous attempt before either button acts.
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.ac_button_reset:
                resetLayout();
                break;
            case R.id.ac_button_add:
                validateAndProcessSubmit();
                break;
            default:
                break;
        }
    }
}
