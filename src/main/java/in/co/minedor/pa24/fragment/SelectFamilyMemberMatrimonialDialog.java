/*
 * Lets the user pick a family member's matrimonial profile by member code, following the same
 * local-then-cloud pattern as the plain member dialog. A local matrimonial record is returned at
 * once. Otherwise a fetch is sent with the code and organisation id. The reply may carry a
 * matrimonial record or only a plain family member. Whichever is found is saved, passed to the
 * listener in its slot with the other slot null, and the dialog is dismissed. There is no
 * create-new path, and the arguments carry only "CLICKED_FOR" and "ORG_ID".
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.FamilyMemberMatrimonialCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class SelectFamilyMemberMatrimonialDialog extends AbstractFormDialogFragment implements View.OnClickListener {

    // interface for back navigation communication
    public interface OnDialogFragmentListener {
        /**
         * This dialog fills one of the two objects and passes null for the other: the matrimonial
         * record on a local hit or an "OBJECT" reply, and the plain member on an "OBJECT2" reply.
         */
        void onDialogInteraction(FamilyMemberMatrimonialCO familyMemberMatrimonialCO,
                                 FamilyMemberCO familyMemberCO, int clickedFor);
    }

    private OnDialogFragmentListener mListener;
    private EditText familyMemberCodeET;
    private int clickedFor;
    /**
     * Sent as "ORG_ID" with each cloud lookup; it is null if the caller omitted it from the
     * arguments.
     */
    private String orgId;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResultObject) {
        // "OBJECT" holds the matrimonial record when the reply has one.
        LinkedTreeMap familyMemberMatrimonialMap = (LinkedTreeMap) ((LinkedTreeMap) networkResultObject.getResponseData())
                .get("OBJECT");
        FamilyMemberMatrimonialCO familyMemberMatrimonialCO = null;
        FamilyMemberCO familyMemberCO = null;
        // With no "OBJECT" entry, the member under "OBJECT2" is converted to a FamilyMemberCO
        // through the same Gson round trip, and the matrimonial result stays null.
        if (null == familyMemberMatrimonialMap) {
            LinkedTreeMap familyMemberMap = (LinkedTreeMap) ((LinkedTreeMap) networkResultObject.getResponseData())
                    .get("OBJECT2");
            String json = AppController.gson.toJson(familyMemberMap);
            familyMemberCO = AppController.gson.fromJson(json, FamilyMemberCO.class);
            familyMemberCO.saveInDB();
        } else {
            String json = AppController.gson.toJson(familyMemberMatrimonialMap);
            familyMemberMatrimonialCO = AppController.gson.fromJson(json, FamilyMemberMatrimonialCO.class);
            // The matrimonial record is saved with a true flag, whereas the plain-member branch
            // calls the no-argument saveInDB.
            familyMemberMatrimonialCO.saveInDB(true);
        }

        mListener.onDialogInteraction(familyMemberMatrimonialCO, familyMemberCO, clickedFor);
        dismiss();
    }

    @Override
    protected void customValidateData() throws UserException {
        runValidation(R.string.member_code_string, familyMemberCodeET, false, true, 0, 12, 21);
    }

    @Override
    protected void processSubmit() {
        // The local lookup is by member code and looks only for a matrimonial record. A member
        // known locally without one still leads to a network fetch.
        FamilyMemberMatrimonialCO familyMemberMatrimonialCO = FamilyMemberMatrimonialCO
                .getFamilyMemberMatrimonialCOByMemberCode(familyMemberCodeET.getText().toString());
        if (null == familyMemberMatrimonialCO) {
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
                    NetworkInteractionActivities.fetchFamilyMemberMatrimonialByCode);
            connectPrivateCloudBasic.addReqParams("CODE", familyMemberCodeET.getText().toString());
            connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            // A local hit always has a matrimonial record, so the plain member slot is null.
            mListener.onDialogInteraction(familyMemberMatrimonialCO, null, clickedFor);
            dismiss();
        }
    }

    // Empty constructor required for DialogFragment
    public SelectFamilyMemberMatrimonialDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.f_select_family_member_matrimonial_dialog, container, false);

        getDialog().setTitle(R.string.select_family_member_matrimonial_string);
        // Unlike the plain member dialog, no "OBJECT" or "BOOLEAN" arguments are read, since there
        // is no create option.
        clickedFor = getArguments().getInt("CLICKED_FOR");
        orgId = getArguments().getString("ORG_ID");
        familyMemberCodeET = (EditText) view.findViewById(R.id.sfmmd_et_member_code);

        setListeners(view);

        setAllEditableViews(familyMemberCodeET);

        return view;
    }

    private void setListeners(View view) {
        view.findViewById(R.id.sfmmd_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.sfmmd_button_continue).setOnClickListener(this);
    }

    // setting listener
    public void setOnDialogClickListener(
            OnDialogFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Errors left from a previous submit are cleared before either button acts.
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.sfmmd_button_cancel: {
                dismiss();
                break;
            }

            case R.id.sfmmd_button_continue: {
                validateAndProcessSubmit();
                break;
            }

        }
    }
}
