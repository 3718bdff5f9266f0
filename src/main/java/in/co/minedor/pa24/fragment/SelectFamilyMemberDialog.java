/*
 * Lets the user choose a family member by typing a member code. The code is first looked up
 * locally, and only when that finds nothing is a cloud fetch sent with the code and the
 * organisation id. Either way the member and the untouched clickedFor value go to the registered
 * listener, and the dialog closes. A "create new" path instead opens CreateFamilyMember with the
 * parcel received in the arguments. The caller supplies the arguments bundle and registers a
 * listener before the user submits.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.CreateFamilyMemberCO;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class SelectFamilyMemberDialog extends AbstractFormDialogFragment implements View.OnClickListener {

    // interface for back navigation communication
    public interface OnDialogFragmentListener {
        void onDialogInteraction(FamilyMemberCO familyMemberCO, int clickedFor);
    }

    /**
     * Both result paths call this directly, so setOnDialogClickListener has to be called before a
     * lookup can finish.
     */
    private OnDialogFragmentListener mListener;
    private EditText memberCodeET;
    /**
     * Read from the arguments and never interpreted here; it is only echoed back to the listener
     * with the chosen member.
     */
    private int clickedFor;
    /**
     * Held only so the create-new button can pass it on to CreateFamilyMember unchanged.
     */
    private CreateFamilyMemberCO createFamilyMemberCO;
    private String orgId;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResultObject) {
        // The response data is a generic map with the member under "OBJECT". Serialising it to
        // JSON and parsing that back with the shared Gson turns the untyped tree map into a typed
        // FamilyMemberCO.
        LinkedTreeMap familyMemberMap = (LinkedTreeMap) ((LinkedTreeMap) networkResultObject.getResponseData()).get("OBJECT");
        String json = AppController.gson.toJson(familyMemberMap);
        FamilyMemberCO familyMemberCO = AppController.gson.fromJson(json, FamilyMemberCO.class);
        // Network results are stored locally before being handed to the listener. Local hits in
        // processSubmit skip this step.
        familyMemberCO.saveInDB();
        mListener.onDialogInteraction(familyMemberCO, clickedFor);
        dismiss();
    }

    @Override
    protected void customValidateData() throws UserException {
        // The matrimonial selection dialog validates its code field with the same arguments.
        runValidation(R.string.member_code_string, memberCodeET, false, true, 0, 12, 21);
    }

    @Override
    protected void processSubmit() {
        // A local match ends the flow at once. Only a null result leads to a network request,
        // whose reply arrives later in onNetworkSuccessResponse.
        FamilyMemberCO familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(memberCodeET.getText().toString());
        if (null == familyMemberCO) {
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
                    NetworkInteractionActivities.fetchFamilyMember);
            connectPrivateCloudBasic.addReqParams("CODE", memberCodeET.getText().toString());
            // Bundle.getString gives null when the caller left out "ORG_ID", and that null is sent
            // as the parameter value.
            connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            mListener.onDialogInteraction(familyMemberCO, clickedFor);
            dismiss();
        }
    }

    // Empty constructor required for DialogFragment
    public SelectFamilyMemberDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.f_select_family_member_dialog, container, false);

        getDialog().setTitle(R.string.select_family_member_string);
        // getArguments() is used without a null check, so the dialog has to be shown with an
        // arguments bundle.
        createFamilyMemberCO = getArguments().getParcelable("OBJECT");
        clickedFor = getArguments().getInt("CLICKED_FOR");
        orgId = getArguments().getString("ORG_ID");
        // The flag defaults to true, so the create-new option stays visible unless the caller
        // passes false.
        boolean allowFamilyMemberCreate = getArguments().getBoolean("BOOLEAN", true);
        memberCodeET = (EditText) view.findViewById(R.id.sfmd_et_member_code);

        // Hiding the container also hides the create-new button, so that click case cannot fire.
        if (!allowFamilyMemberCreate) {
            view.findViewById(R.id.sfmd_ll_create_new_container).setVisibility(View.GONE);
        }
        setListeners(view);

        setAllEditableViews(memberCodeET);

        return view;
    }

    private void setListeners(View view) {
        view.findViewById(R.id.sfmd_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.sfmd_button_continue).setOnClickListener(this);
        view.findViewById(R.id.sfmd_button_create_new).setOnClickListener(this);
    }

    // setting listener
    public void setOnDialogClickListener(
            OnDialogFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Earlier validation errors are cleared on every click, including cancel and create-new.
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.sfmd_button_cancel: {
                dismiss();
                break;
            }

            case R.id.sfmd_button_continue: {
                validateAndProcessSubmit();
                break;
            }

            case R.id.sfmd_button_create_new: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", createFamilyMemberCO);
                // The create screen is loaded before this dialog dismisses itself. It gets only
                // the "OBJECT" parcel, not the typed code or the organisation id.
                loadFragment(new CreateFamilyMember(), CreateFamilyMember.class.getName(), bundle);
                dismiss();
                break;
            }
        }
    }
}
