/*
 * Lets the user join an organization by typing its code. Clicking the join button clears earlier
 * errors and runs the form's validate-then-submit flow. customValidateData normalizes and checks
 * the code and writes the cleaned code back into the field, and processSubmit sends that field's
 * text to the server. On success the joined organization is stored, business rules are refreshed,
 * a confirmation naming the organization is shown and the field is cleared.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.EditText;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.Organization;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class JoinOrgByCode extends AbstractFormFragment {

    //View variables
    private String TAG = in.co.minedor.pa24.fragment.JoinOrgByCode.class.getSimpleName();
    private EditText editTextOrgCode;

    @Override
    protected int getViewResource() {
        return R.layout.f_join_organization_by_code;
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
        editTextOrgCode = (EditText) view.findViewById(R.id.edittext_joinorg_org_code);
        view.findViewById(R.id.button_joinorg_join).setOnClickListener(this);
    }

    @Override
    protected void populateUIValues() {
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // storeJoinedOrgData returns the stored organization, whose name goes into the message.
        Organization organization = AppUtilities.storeJoinedOrgData(response);
        AppUtilities.refreshAppBusinessRules();
        Object[] arguments = {organization.orgName};
        showUserMessage(AppUtilities.getMessage(R.string.org_successfully_added, arguments));
        editTextOrgCode.setText("");
    }

    @Override
    protected void onViewClick(View view) {
        removeViewValidationErrors();

        switch (view.getId()) {
            case R.id.button_joinorg_join:
                validateAndProcessSubmit();
                break;
        }
    }

    @Override
    protected void customValidateData() throws UserException {
        // The base field validation runs before the code is split and parsed below.
        runValidation(R.string.org_code_string, editTextOrgCode, false, true, 6, 20, 7);

        //Normalize the entered code
        String orgCode = editTextOrgCode.getText().toString();
        // For example, "ab0 12l" becomes "AB012L" and splits into "AB0" and "12L"; the
        // replacements turn these into "ABO" and "121", giving "ABO121".
        orgCode = Utilities.trimAllInternalSpaces(orgCode).toUpperCase();

        //A "0" in the alphabetic part is read as the letter "O"
        String orgCodeAlbhabeticPart = orgCode.substring(0, 3).replace("0", "O");

        //"O", "L" and "I" in the numeric part are read as digits
        String orgCodeNumericPart = orgCode.substring(3).replace("O", "0").replace("L", "1").replace("I", "1");

        // Only one message is shown, even when both parts fail.
        if (!AppValidate.isAlphabetic(orgCodeAlbhabeticPart)) {
            this.isValidData = false;
            Object[] arguments = {orgCodeAlbhabeticPart};
            showUserMessage(AppUtilities.getMessage(R.string.org_code_first_part_validation_error, arguments));
        } else if (!AppValidate.isNumericOnly(orgCodeNumericPart)) {
            this.isValidData = false;
            Object[] arguments = {orgCodeNumericPart};
            showUserMessage(AppUtilities.getMessage(R.string.org_code_last_part_validation_error, arguments));
        }
        // Rewritten even when a part failed, so the user sees the corrected code. The duplicate
        // lookup and processSubmit both read this normalized text.
        editTextOrgCode.setText(orgCodeAlbhabeticPart + orgCodeNumericPart);

        //Check whether the code is already present
        Organization organization = AppDbUtilities.getOrganizationByCode(editTextOrgCode.getText().toString());
        // A code that matches an organization already stored locally marks the data invalid.
        if (organization != null) {
            this.isValidData = false;
            Object[] arguments = {organization.orgName};
            showUserMessage(AppUtilities.getMessage(R.string.org_already_added, arguments));
        }
    }

    @Override
    protected void processSubmit() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.joinOrg);
        // Sent under CODE2 exactly as normalized by customValidateData.
        connectPrivateCloudBasic.addReqParams("CODE2", editTextOrgCode.getText().toString());
        processCloudInteraction(connectPrivateCloudBasic);
    }
}
