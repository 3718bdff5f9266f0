/*
 * Dialog that takes a family code and resolves it to a FamilyCO, looking in local storage first
 * and otherwise asking the server for the ORG_ID organisation. Continue runs the base form
 * validation and then processSubmit. Both lookup paths end by passing the family and the
 * CLICKED_FOR value to the listener and dismissing. A family fetched from the server is saved
 * first, so the same code is found locally next time.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class SelectFamilyDialog extends AbstractFormDialogFragment implements View.OnClickListener{

    private EditText familyCodeET;

    private OnDialogFragmentListener mListener;
    /**
     * Passed back unchanged with the family, so the caller can tell which request the dialog was
     * opened for.
     */
    private int clickedFor;
    /**
     * Used only by the server request; the local lookup goes by code alone.
     */
    private String orgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_select_family_dialog, container, false);
        getDialog().setTitle(R.string.select_family_string);

        clickedFor = getArguments().getInt("CLICKED_FOR");
        orgId =  getArguments().getString("ORG_ID");

        //Getting the views from layout.
        familyCodeET = (EditText) view.findViewById(R.id.sfd_et_member_code);

        //Setting listeners on view.
        setListeners(view);

        setAllEditableViews(familyCodeET);

        return view;
    }

    private void setListeners(View view) {
        view.findViewById(R.id.sfd_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.sfd_button_continue).setOnClickListener(this);
    }

    @Override
    protected void customValidateData() throws UserException {
        // This single call on the code field is the only validation before processSubmit.
        runValidation(R.string.family_code_string, familyCodeET, false, true, 0, 12, 21);
    }

    @Override
    protected void processSubmit() {

        // A null result means the code is not stored locally, which leads to the server request
        // with the organisation id.
        FamilyCO familyCO = FamilyCO.getFamilyCOByCode(familyCodeET.getText().toString());

        if(familyCO == null) {

            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchFamilyByCode);
            connectPrivateCloudBasic.addReqParams("CODE", familyCodeET.getText().toString());
            connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);

            processCloudInteraction(connectPrivateCloudBasic);
        }else{

            //Returning result and closing the dialog
            mListener.onDialogInteraction(familyCO, clickedFor);
            dismiss();
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

        //Processing the data from server in case of success message from the networking module.
        LinkedTreeMap data = (LinkedTreeMap) networkResult.getResponseData();

        LinkedTreeMap familyMap = (LinkedTreeMap) data.get("OBJECT");

        String jsonString = AppController.gson.toJson(familyMap);
        FamilyCO familyCO = AppController.gson.fromJson(jsonString, FamilyCO.class);
        // Saved before the listener is told, so the next lookup of this code takes the local
        // branch.
        familyCO.saveInDB();

        //Returning result and closing the dialog
        mListener.onDialogInteraction(familyCO, clickedFor);
        dismiss();
    }

    public void setOnDialogClickListener(OnDialogFragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Validation marks from an earlier attempt are cleared on any button click.
        removeViewValidationErrors();
        switch(view.getId()){
            case R.id.sfd_button_cancel :
                dismiss();
                break;

            case R.id.sfd_button_continue :
                validateAndProcessSubmit();
                break;

        }
    }

    /**
     * Callback notified with the selected family and the request it was opened for.
     */
    public interface OnDialogFragmentListener {
        void onDialogInteraction(FamilyCO familyCO, int clickedFor);
    }
}
