/*
 * Edits one family record through the AbstractFormFragment cycle: initializeUIValues binds the
 * fields and routes every click to onViewClick, populateUIValues fills the form from storage, and
 * Save runs customValidateData before processSubmit sends the edit. Adding and removing children
 * go through dialogs and send their own requests. Each success response updates the local store
 * and ends in populateUIValues, so the form shows the stored record and unsaved typing or a picked
 * image is dropped.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.CreateFamilyMemberCO;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.co.FamilyChildCO;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.Date;
import java.util.List;

/**
 * Edit form of the family passed as "CODE" (opened from ViewFamily by close members). It edits the
 * family's name, gotra, description, address, anniversary and image, adds an existing or new
 * member as a son or daughter, and removes a child from the family.
 */
public class EditFamily extends AbstractFormFragment {

    private String TAG = EditFamily.class.getSimpleName();
    /**
     * Reloaded by every populateUIValues; processSubmit writes the form values into this same
     * object before sending it.
     */
    private FamilyCO familyCO;
    private ImageView selectedImageIV;
    private EditText nameET, gotraET, descriptionET, addressET, anniversaryET;
    /**
     * Null means no new image; set by the image picker and cleared on each populate, so it picks
     * between the plain and the multipart request.
     */
    private Bitmap selectedImage;

    @Override
    protected int getViewResource() {
        return R.layout.f_edit_family;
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
        selectedImageIV = (ImageView) view.findViewById(R.id.ef_iv_image);
        nameET = (EditText) view.findViewById(R.id.ef_et_name);
        gotraET = (EditText) view.findViewById(R.id.ef_et_gotra);
        descriptionET = (EditText) view.findViewById(R.id.ef_et_description);
        addressET = (EditText) view.findViewById(R.id.ef_et_address);
        anniversaryET = (EditText) view.findViewById(R.id.ef_et_anniversary);
        ((TextView) view.findViewById(R.id.ef_tv_family_code)).setText(getArguments().getString("CODE"));

        anniversaryET.setOnClickListener(this);
        selectedImageIV.setOnClickListener(this);
        view.findViewById(R.id.ef_button_reset).setOnClickListener(this);
        view.findViewById(R.id.ef_button_save).setOnClickListener(this);
        view.findViewById(R.id.ef_button_add_son).setOnClickListener(this);
        view.findViewById(R.id.ef_button_add_daughter).setOnClickListener(this);
        view.findViewById(R.id.ef_button_remove_child).setOnClickListener(this);

        setAllEditableViews(nameET, gotraET, descriptionET, addressET, anniversaryET);
    }

    /**
     * Reads the family from storage each time, so after a save the form shows the stored record.
     */
    @Override
    protected void populateUIValues() {
        familyCO = FamilyCO.getFamilyCOByCode(getArguments().getString("CODE"));
        nameET.setText(Utilities.getNotNullValue(familyCO.name));
        gotraET.setText(Utilities.getNotNullValue(familyCO.gotra));
        descriptionET.setText(Utilities.getNotNullValue(familyCO.description));
        addressET.setText(Utilities.getNotNullValue(familyCO.address));
        // The anniversary is stored as epoch milliseconds.
        if (AppValidate.isNotEmpty(familyCO.anniversary)) {
            // A non-numeric stored value throws NumberFormatException here.
            anniversaryET.setText(Utilities.getDateString(Long.valueOf(familyCO.anniversary)));
        } else {
            anniversaryET.setText("");
        }
        // The image path is built from the family code with a "_family" suffix under "Families",
        // and Volley loads into the view only when a path comes back.
        String imageName = AppUtilities.getPublicStorageDirectory(true, "Families", Utilities.getTempImageName(familyCO.code + "_family"));
        if (AppValidate.isNotEmpty(imageName)) {
            AppUtilities.loadImageUsingVolley(selectedImageIV, familyCO.getFileInfoCO(), imageName);
        }
        // Clearing here makes Reset and every successful response discard an image picked but not
        // yet sent.
        selectedImage = null;
    }

    @Override
    protected void customValidateData() throws UserException {
        runValidation(R.string.name_string, nameET, true, true, 0, 100, 14);
        runValidation(R.string.sa_gotra_string, gotraET, true, false, 0, 50, 14);
        runValidation(R.string.description_string, descriptionET, true, false, 0, 255, 23);
        runValidation(R.string.address_string, addressET, true, false, 0, 255, 23);
        Object anniversary = runValidation(R.string.sa_anniversary_string, anniversaryET, true, false, 0, 11, 2);
        // Only a Date result is compared, so a field left empty is not checked; a date after the
        // current instant fails, while an earlier one passes.
        if (anniversary instanceof Date && ((Date) anniversary).after(new Date())) {
            isValidData = false;
            showUserMessage(R.string.sa_anniversary_can_not_be_future);
        }
    }

    /**
     * Sends the family as "OBJECT"; with a newly picked image the request goes multipart.
     */
    @Override
    protected void processSubmit() {
        familyCO.name = Utilities.getNotNullValue(nameET.getText());
        familyCO.gotra = Utilities.getNotNullValue(gotraET.getText());
        familyCO.description = Utilities.getNotNullValue(descriptionET.getText());
        familyCO.address = Utilities.getNotNullValue(addressET.getText());
        // An empty field clears the stored anniversary as ""; otherwise the text is parsed back to
        // a Date and sent as epoch milliseconds, the same form populateUIValues reads.
        if (AppValidate.isEmpty(anniversaryET)) {
            familyCO.anniversary = "";
        } else {
            familyCO.anniversary = Long.toString(Utilities.getDateFromString(anniversaryET.getText().toString()).getTime());
        }

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editOrgFamily);
        // The whole loaded familyCO is sent, so fields not on this form go back as they were read
        // from storage.
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(familyCO));
        connectPrivateCloudBasic.addReqParams("ORG_ID", familyCO.orgCode);
        // No picked image: a plain request. With one, the Bitmap rides as the extra parameter of a
        // multipart request.
        if (selectedImage == null) {
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            connectPrivateCloudBasic.setExtraParam(selectedImage);
            processCloudMultiPartInteraction(connectPrivateCloudBasic, false);
        }
    }

    /**
     * Opens the member dialog: an entered member code adds that member as a child, and "create
     * new" opens CreateFamilyMember for a new child of this family.
     */
    private void addChild(String childType) {
        CreateFamilyMemberCO createFamilyMemberCO = new CreateFamilyMemberCO();
        // childType is "S" or "D", passed by the son and daughter buttons in onViewClick.
        createFamilyMemberCO.action = "ADD";
        createFamilyMemberCO.familyCode = familyCO.code;
        createFamilyMemberCO.childType = childType;
        createFamilyMemberCO.orgCode = familyCO.orgCode;

        Bundle bundle = new Bundle();
        bundle.putParcelable("OBJECT", createFamilyMemberCO);
        bundle.putString("ORG_ID", familyCO.orgCode);
        // Only a member returned through the callback is sent; clickedFor is not used, and the
        // response is handled in onNetworkSuccessResponse under addFamilyChild.
        showSelectFamilyMemberDialog(bundle, new SelectFamilyMemberDialog.OnDialogFragmentListener() {
            @Override
            public void onDialogInteraction(FamilyMemberCO familyMemberCO, int clickedFor) {
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.addFamilyChild);
                connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(familyMemberCO));
                connectPrivateCloudBasic.addReqParams("CODE", familyCO.code);
                connectPrivateCloudBasic.addReqParams("ORG_ID", familyCO.orgCode);
                processCloudInteraction(connectPrivateCloudBasic);
            }
        });
    }

    /**
     * Lists the children; the picked one is removed from the family after a confirmation.
     */
    private void removeChild() {
        // final so the click listeners below can index it with the tapped row.
        final List<FamilyChildCO> familyChildCOList = familyCO.getFamilyChildCOList();
        if (AppValidate.isEmpty(familyChildCOList)) {
            showUserMessage(R.string.nothing_to_process);
        } else {
            // Names are filled in list order, so the dialog's which is also the index into
            // familyChildCOList.
            String[] childNames = new String[familyChildCOList.size()];
            for (int i = 0; i < familyChildCOList.size(); i++) {
                // Each label is the member's name followed by AppUtilities.getChildTypeString of
                // the child type in parentheses.
                childNames[i] = familyChildCOList.get(i).getFamilyMemberCO().name
                        + " (" + AppUtilities.getChildTypeString(familyChildCOList.get(i).childType) + ")";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.sa_remove_child_string);
            builder.setItems(childNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final FamilyChildCO familyChildCO = familyChildCOList.get(which);
                    showConfirmDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.removeFamilyChild);
                            // The request carries the family-child link's code, not the member's.
                            connectPrivateCloudBasic.addReqParams("CODE", familyChildCO.code);
                            connectPrivateCloudBasic.addReqParams("ORG_ID", familyCO.orgCode);
                            processCloudInteraction(connectPrivateCloudBasic);
                        }
                    });
                }
            });
            builder.create().show();
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // One map for all three actions; an action matching none of them only reaches the final
        // repopulate.
        LinkedTreeMap responseMap = (LinkedTreeMap) response.getResponseData();
        if (NetworkInteractionActivities.editOrgFamily.mobRole.equals(response.getAction())) {
            String json = AppController.gson.toJson(responseMap.get("OBJECT"));
            FamilyCO savedFamilyCO = AppController.gson.fromJson(json, FamilyCO.class);
            // The server's family goes through mergeRemoteWithLocal before saveInDB, and the
            // populate at the end then reads that saved record back.
            savedFamilyCO.mergeRemoteWithLocal();
            savedFamilyCO.saveInDB();
            showUserMessage(R.string.successfully_updated);
        } else if (NetworkInteractionActivities.addFamilyChild.mobRole.equals(response.getAction())) {
            String json = AppController.gson.toJson(responseMap.get("OBJECT"));
            // The new child link is parsed from "OBJECT" and saved locally.
            AppController.gson.fromJson(json, FamilyChildCO.class).saveInDB();
            showUserMessage(R.string.successfully_added);
        } else if (NetworkInteractionActivities.removeFamilyChild.mobRole.equals(response.getAction())) {
            // As in ViewFamily: CODE is the removed family-child link, the optional CODE2 a member
            // record that is deleted too.
            FamilyChildCO familyChildCO = FamilyChildCO.getFamilyChildCOByCode((String) responseMap.get("CODE"));
            familyChildCO.removeFromDB();
            String deadFMCode = (String) responseMap.get("CODE2");
            if (AppValidate.isNotEmpty(deadFMCode)) {
                FamilyMemberCO familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(deadFMCode);
                // The member is removed only when it is found locally; an unknown CODE2 is
                // skipped.
                if (familyMemberCO != null) {
                    familyMemberCO.removeFromDB();
                }
            }
            showUserMessage(R.string.successfully_updated);
        }
        // Runs after every response, replacing the form values with the stored ones.
        populateUIValues();
    }

    @Override
    protected void onViewClick(View view) {
        // Every click first clears shown validation errors, before the click is dispatched.
        removeViewValidationErrors();
        switch (view.getId()) {
            case R.id.ef_et_anniversary:
                showDatePickerDialog(view, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        // Written with Utilities.getDateString, the format processSubmit parses
                        // back with getDateFromString.
                        anniversaryET.setText(Utilities.getDateString(selectedDate));
                    }
                });
                break;
            case R.id.ef_iv_image:
                startImageSelector(null, new FetchImage.ImageSelectionListener() {
                    @Override
                    public void onImageSelected(Bitmap photo) {
                        // The bitmap is only kept in memory and shown; it is sent on the next
                        // Save.
                        selectedImageIV.setImageBitmap(photo);
                        selectedImage = photo;
                    }
                });
                break;
            case R.id.ef_button_reset:
                // Reset reloads the stored family, dropping typed values and any picked image.
                populateUIValues();
                break;
            case R.id.ef_button_save:
                validateAndProcessSubmit();
                break;
            case R.id.ef_button_add_son:
                addChild("S");
                break;
            case R.id.ef_button_add_daughter:
                addChild("D");
                break;
            case R.id.ef_button_remove_child:
                removeChild();
                break;
            default:
                break;
        }
    }
}
