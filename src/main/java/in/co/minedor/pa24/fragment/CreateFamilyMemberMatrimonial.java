/*
 * Runs a form that adds or edits the matrimonial profile of one family member. The ACTION and CODE
 * arguments pick the mode and the member, and the member's org code is sent with every request.
 * resetLayout clears the form and then calls populateUIValues, which refills the fields from the
 * stored record only when not adding. On submit, the fields are copied into
 * familyMemberMatrimonialCO and posted, as a multipart request if a new image was picked. A
 * successful reply is saved locally, the mode moves from ADD to EDIT, and the form reloads from
 * the saved record.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.Bitmap;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.FamilyMemberMatrimonialCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class CreateFamilyMemberMatrimonial extends AbstractFormFragment {

    /**
     * Passed to the superclass in onCreateExtra.
     */
    private String TAG = CreateFamilyMemberMatrimonial.class.getSimpleName();

    private ImageView selectedImageIV;
    private EditText nameByZodiacET;
    private EditText birthPlaceET;
    private EditText birthTimeET;
    private SwitchCompat manglikSC;
    private SwitchCompat jointFamilySC;
    private EditText heightET;
    private EditText weightET;
    private EditText complexionET;
    private EditText descriptionET;
    private EditText monthlyIncomeET;
    private EditText habitsET;
    private EditText hobbiesET;
    private EditText familyOriginET;
    private EditText requirementET;
    /**
     * Bitmap picked in this session and not yet sent; null means no new image. resetLayout clears
     * it, and processSubmit uses it to choose between a plain and a multipart request.
     */
    private Bitmap selectedImage;

    /**
     * Either "ADD" or an edit mode; any other value behaves as edit. It becomes "EDIT" after the
     * first successful add.
     */
    private String action;
    private String memberCode;
    /**
     * Org code of the member, sent as ORG_ID with each submit.
     */
    private String orgId;

    private TextView titleTV;
    private Button addButton;

    /**
     * Stays null while adding until a submit creates one. In edit mode it is loaded in
     * populateUIValues and then reused on submit, so any stored fields the form does not touch
     * keep their values.
     */
    private FamilyMemberMatrimonialCO familyMemberMatrimonialCO;



    @Override
    protected int getViewResource() {
        return R.layout.f_create_family_member_matrimonial;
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
        memberCode = getArguments().getString("CODE");
        // The member for CODE must already be stored locally, because its org code is read
        // straight away.
        FamilyMemberCO familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(memberCode);
        orgId = familyMemberCO.orgCode;

        selectedImageIV = (ImageView) view.findViewById(R.id.cfmm_iv_image);
        nameByZodiacET =(EditText) view.findViewById(R.id.cfmm_et_name_by_zodiac);
        birthPlaceET = (EditText) view.findViewById(R.id.cfmm_et_birth_place);
        birthTimeET = (EditText) view.findViewById(R.id.cfmm_et_birth_time);
        manglikSC = (SwitchCompat) view.findViewById(R.id.cfmm_sc_manglik);
        jointFamilySC = (SwitchCompat) view.findViewById(R.id.cfmm_sc_joint_family);
        heightET = (EditText) view.findViewById(R.id.cfmm_et_height);
        weightET = (EditText) view.findViewById(R.id.cfmm_et_weight);
        complexionET = (EditText) view.findViewById(R.id.cfmm_et_complexion);
        descriptionET = (EditText) view.findViewById(R.id.cfmm_et_description);
        monthlyIncomeET = (EditText) view.findViewById(R.id.cfmm_et_monthly_income);
        habitsET = (EditText) view.findViewById(R.id.cfmm_et_habits);
        hobbiesET = (EditText) view.findViewById(R.id.cfmm_et_hobbies);
        familyOriginET = (EditText) view.findViewById(R.id.cfmm_et_family_origin);
        requirementET = (EditText) view.findViewById(R.id.cfmm_et_requirement);

        titleTV = (TextView) view.findViewById(R.id.cnfm_tv_title);
        addButton = (Button) view.findViewById(R.id.cfmm_button_add);

        // Listeners and title text need the views above bound first.
        setListener(view);
        manipulateTextByAction();
        setAllEditableViews(nameByZodiacET,birthPlaceET,birthTimeET,heightET,weightET,complexionET,descriptionET,monthlyIncomeET,habitsET,hobbiesET,familyOriginET,requirementET,manglikSC,jointFamilySC);
        // Runs last because resetLayout calls populateUIValues, which writes to every view bound
        // above.
        resetLayout();
    }

    private void manipulateTextByAction() {
        // Any action other than "ADD" gets the edit title and the Save label.
        if(action.equals("ADD")){
            titleTV.setText(R.string.add_family_member_matrimonial);
            addButton.setText(R.string.add);
        }else{
            titleTV.setText(R.string.edit_family_member_matrimonial);
            addButton.setText(R.string.save);
        }
    }

    @Override
    protected void populateUIValues() {
        // In add mode nothing is loaded, so the fields stay as resetLayout left them.
        if(!action.equals("ADD")){
            // Read from the local database on every call, so after a save the form shows the
            // record that was just stored.
            familyMemberMatrimonialCO = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByMemberCode(memberCode);
            AppUtilities.loadImageUsingVolley(selectedImageIV,familyMemberMatrimonialCO.getFileInfoCO(),null);
            // getNotNullValue keeps null stored strings from reaching setText.
            nameByZodiacET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.nameByZodiac));
            birthPlaceET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.birthPlace));
            birthTimeET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.birthTime));
            manglikSC.setChecked(familyMemberMatrimonialCO.manglik);
            jointFamilySC.setChecked(familyMemberMatrimonialCO.jointFamily);
            heightET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.height));
            weightET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.weight));
            complexionET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.complexion));
            descriptionET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.description));
            monthlyIncomeET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.monthlyIncome));
            habitsET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.habits));
            hobbiesET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.hobbies));
            familyOriginET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.familyOrigin));
            requirementET.setText(Utilities.getNotNullValue(familyMemberMatrimonialCO.requirement));
        }
    }


    private void setListener(View view){
        view.findViewById(R.id.cfmm_button_reset).setOnClickListener(this);
        view.findViewById(R.id.cfmm_button_add).setOnClickListener(this);
        selectedImageIV.setOnClickListener(this);
    }


    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // The response data is a Gson map, and its "OBJECT" entry holds the saved record. Turning
        // it back into JSON and parsing it again produces a typed FamilyMemberMatrimonialCO.
        LinkedTreeMap familyMemberMatrimonialMap = (LinkedTreeMap) networkResult.getResponseData();
        LinkedTreeMap objectMap = (LinkedTreeMap) familyMemberMatrimonialMap.get("OBJECT");
        String json = AppController.gson.toJson(objectMap);
        AppController.gson.fromJson(json, FamilyMemberMatrimonialCO.class).saveInDB(true);
        // Order matters on a first add. resetLayout runs while still in ADD mode, so it clears the
        // form without loading anything. The action then becomes EDIT, the title switches, and the
        // final populateUIValues loads the newly stored record.
        resetLayout();
        if(action.equals("ADD")) {
            showUserMessage(R.string.successfully_added);
            // Later submits count as edits. processSubmit calls the same edit endpoint in both
            // modes.
            action="EDIT";
        } else {
            showUserMessage(R.string.successfully_updated);
        }
        manipulateTextByAction();
        populateUIValues();
    }



    @Override
    protected void customValidateData() throws UserException {
        // Every text field is checked here. The two switches are not validated, and only this
        // field passes true as the fourth argument.
        runValidation(R.string.name_by_zodiac_string,nameByZodiacET,true,true,0,30,23);
        runValidation(R.string.birth_place_string,birthPlaceET,true,false,0,30,23);
        runValidation(R.string.birth_time_string,birthTimeET,true,false,0,15,23);
        runValidation(R.string.height_string,heightET,true,false,0,10,15);
        runValidation(R.string.weight_string,weightET,true,false,0,10,9);
        runValidation(R.string.complexion_string,complexionET,true,false,0,20,23);
        runValidation(R.string.description_string,descriptionET,true,false,0,255,23);
        runValidation(R.string.habits_string,habitsET,true,false,0,255,23);
        runValidation(R.string.hobbies_string,hobbiesET,true,false,0,255,23);
        runValidation(R.string.requirement_string,requirementET,true,false,0,255,23);
        runValidation(R.string.family_origin_string,familyOriginET,true,false,0,30,23);
        runValidation(R.string.monthly_income_string,monthlyIncomeET,true,false,0,7,21);

    }


    private void populateFamilyMemberMatrimonialCO(){
        // A new object is created only when nothing was loaded, that is, in add mode before the
        // first successful save.
        if(familyMemberMatrimonialCO == null){
            familyMemberMatrimonialCO=new FamilyMemberMatrimonialCO();
        }
        // Set on every submit so that a new record is tied to the member from CODE.
        familyMemberMatrimonialCO.memberCode=memberCode;
        // getNotNullValue turns each field's Editable into the stored string value.
        familyMemberMatrimonialCO.birthPlace = Utilities.getNotNullValue(birthPlaceET.getText());
        familyMemberMatrimonialCO.birthTime = Utilities.getNotNullValue(birthTimeET.getText());
        familyMemberMatrimonialCO.nameByZodiac =Utilities.getNotNullValue(nameByZodiacET.getText());
        familyMemberMatrimonialCO.height = Utilities.getNotNullValue(heightET.getText());
        familyMemberMatrimonialCO.weight = Utilities.getNotNullValue(weightET.getText());
        familyMemberMatrimonialCO.complexion = Utilities.getNotNullValue(complexionET.getText());
        familyMemberMatrimonialCO.manglik =manglikSC.isChecked();
        familyMemberMatrimonialCO.jointFamily=jointFamilySC.isChecked();
        familyMemberMatrimonialCO.description = Utilities.getNotNullValue(descriptionET.getText());
        familyMemberMatrimonialCO.monthlyIncome = Utilities.getNotNullValue(monthlyIncomeET.getText());
        familyMemberMatrimonialCO.habits = Utilities.getNotNullValue(habitsET.getText());
        familyMemberMatrimonialCO.hobbies = Utilities.getNotNullValue(hobbiesET.getText());
        familyMemberMatrimonialCO.familyOrigin = Utilities.getNotNullValue(familyOriginET.getText());
        familyMemberMatrimonialCO.requirement = Utilities.getNotNullValue(requirementET.getText());

    }


    @Override
    protected void processSubmit() {
        populateFamilyMemberMatrimonialCO();
        // Both add and edit post to editFamilyMemberMatrimonial, with the whole object as JSON
        // under OBJECT.
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editFamilyMemberMatrimonial);
        connectPrivateCloudBasic.addReqParams("OBJECT",AppController.gson.toJson(familyMemberMatrimonialCO));
        connectPrivateCloudBasic.addReqParams("ORG_ID",orgId);

        // With no picked image a plain request is sent. Otherwise the bitmap goes along as the
        // extra param of a multipart request.
        if(selectedImage == null)
            processCloudInteraction(connectPrivateCloudBasic);
        else {
            connectPrivateCloudBasic.setExtraParam(selectedImage);
            processCloudMultiPartInteraction(connectPrivateCloudBasic, false);
        }

    }

    @Override
    protected void resetLayout() {
        super.resetLayout();
        // The default image is set before populateUIValues, so in edit mode the stored image can
        // replace it.
        selectedImageIV.setImageResource(R.drawable.default_image);
        populateUIValues();
        // Cleared so the next submit does not resend a picture from before the reset.
        selectedImage = null;
    }

    @Override
    protected void onViewClick(View view) {
        // Errors are cleared on any click handled here, before the action runs.
        removeViewValidationErrors();
        switch (view.getId()){
            case R.id.cfmm_iv_image:
                // The chosen bitmap is only previewed and kept here. It is uploaded on the next
                // submit.
                startImageSelector(null, new FetchImage.ImageSelectionListener() {
                    @Override
                    public void onImageSelected(Bitmap image) {
                        selectedImageIV.setImageBitmap(image);
                        selectedImage = image;
                    }
                });
                break;
            case R.id.cfmm_button_reset:
                resetLayout();
                break;
            case R.id.cfmm_button_add:
                validateAndProcessSubmit();
                break;
        }
    }
}
