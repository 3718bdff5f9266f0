/*
 * Shows a form for creating a group or renaming a stored one. The mode comes from the "ACTION"
 * argument, and for edits the group is looked up by "CODE". resetLayout refills the name field
 * from the stored group, customValidateData checks the name, and processSubmit sends the group as
 * JSON to the add or edit endpoint. onNetworkSuccessResponse saves the server's copy locally and,
 * once the success dialog is acknowledged, opens the group's detail view in both modes.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class AddGroup extends AbstractFormFragment {
    private String TAG = AddGroup.class.getSimpleName();
    private Button submitButton;
    private TextView titleTV;
    /**
     * Must be non-null. "ADD" means create, and any other value means edit.
     */
    private String action;
    //Group UI elements
    private EditText groupNameET;
    /**
     * Null in add mode until submit builds one. In edit mode it is the stored group, which submit
     * updates in place so that its code goes back to the server.
     */
    private GroupCO groupCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_add_group;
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
        titleTV = (TextView) view.findViewById(R.id.ag_tv_title);
        submitButton = (Button) view.findViewById(R.id.ag_button_submit);
        groupNameET = (EditText) view.findViewById(R.id.ag_et_group_name);
        if(action.equals("ADD")) {
            titleTV.setText(R.string.add_group);
            submitButton.setText(R.string.add);
        } else {
            String code = getArguments().getString("CODE");
            groupCO = GroupCO.getGroupCOByCode(code);
            titleTV.setText(R.string.edit_group);
            submitButton.setText(R.string.change_details);
        }
        setListener(view);
        setAllEditableViews(groupNameET);
        resetLayout();
    }

    @Override
    protected void populateUIValues() {
        // Only the exact value "EDIT" copies the stored name into the field.
        if(action.equals("EDIT")) {
            groupNameET.setText(groupCO.groupName);
        }
    }

    @Override
    protected void resetLayout() {
        // After the base reset, this restores the stored name in edit mode.
        super.resetLayout();
        populateUIValues();
    }

    private void setListener(View view) {
        view.findViewById(R.id.ag_button_submit).setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Converts the Gson map under "OBJECT" into a GroupCO through a JSON round trip, so the
        // saved copy carries the server's fields, including its code.
        LinkedTreeMap groupMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        String jsonString = AppController.gson.toJson(groupMap);
        final GroupCO groupCO = AppController.gson.fromJson(jsonString, GroupCO.class);
        groupCO.saveInDB();
        resetLayout();
        // The two modes show different messages, but both open the same detail view for the
        // returned code.
        if(action.equals("ADD")) {
            showMessageDialog(R.string.add_group_successful_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CODE", groupCO.code);
                    loadFragment(new ViewGroup(), ViewGroup.class.getName(), bundle);
                }
            });
        } else {
            showMessageDialog(R.string.edit_group_successful_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CODE", groupCO.code);
                    loadFragment(new ViewGroup(), ViewGroup.class.getName(), bundle);
                }
            });
        }
    }

    @Override
    protected void customValidateData() throws UserException {
        // Runs in both modes, because the name can be edited either way.
        runValidation(R.string.group_name_string, groupNameET, false, true, 0, 100, 23);
    }

    private GroupCO populateGroupCO() {
        if(action.equals("ADD")) {
            // Edit mode reuses the loaded group, so only groupName changes before it is sent.
            groupCO = new GroupCO();
        }
        groupCO.groupName = groupNameET.getText().toString();
        return groupCO;
    }

    @Override
    protected void processSubmit() {
        final GroupCO groupCO = populateGroupCO();
        ConnectPrivateCloudBasic connectPrivateCloudBasic;
        // The same JSON body under "OBJECT" goes to the add endpoint or the edit endpoint,
        // depending on the mode.
        if(action.equals("ADD")) {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.addGroup);
        } else {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editGroup);
        }
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(groupCO));
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onViewClick(View v) {
        // Clears earlier validation errors before a new submit attempt.
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.ag_button_submit:
                validateAndProcessSubmit();
                break;
            default:
                break;
        }
    }
}
