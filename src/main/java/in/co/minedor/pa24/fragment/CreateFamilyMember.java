/*
 * Fragment holding a form that adds a child to a family or edits an existing family member, chosen
 * by the action string of the CreateFamilyMemberCO passed in under "OBJECT". initializeUIValues
 * binds the views and ends with resetLayout, which calls populateUIValues to fill the form when
 * editing. The add button calls validateAndProcessSubmit, and customValidateData and processSubmit
 * are this fragment's overrides for that flow. processSubmit copies the fields into familyMemberCO
 * and sends it as JSON, as multipart when an image was picked. onNetworkSuccessResponse parses the
 * returned "OBJECT", saves it locally and resets the form.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.Bitmap;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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

public class CreateFamilyMember extends AbstractFormFragment {

    private String                          TAG = CreateFamilyMember.class.getSimpleName();
    /**
     * Read once from the arguments; its action field picks the add or edit path in nearly every
     * method below.
     */
    private CreateFamilyMemberCO            createFamilyMemberCO;
    /**
     * Set only on the ADD path in initializeUIValues; processSubmit reads its code and orgCode on
     * that same path.
     */
    private FamilyCO                        familyCO;
    /**
     * On edit this is loaded from the local store; on add populateFamilyMemberCO replaces it with
     * a new object at each submit.
     */
    private FamilyMemberCO					familyMemberCO;
    private EditText                        nameET, dobET, dodET, mobileET, emailET, qualificationET, occupationET;
    private SwitchCompat                    maritalStatusSC;
    private Spinner                         bloodGroupSpinner;
    private ImageView                       selectedImageIV;
    /**
     * Null means no new picture was chosen, which makes processSubmit send a plain request instead
     * of a multipart one; resetLayout clears it.
     */
    private Bitmap                          selectedImage;

    @Override
    protected int getViewResource() {
        return R.layout.f_create_family_member;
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
        // The fragment must be created with a Parcelable CreateFamilyMemberCO under the "OBJECT"
        // key, otherwise the dereferences below fail.
        createFamilyMemberCO = (CreateFamilyMemberCO) getArguments().getParcelable("OBJECT");

        // Any action other than "ADD" gets the edit title and the save label, but populateUIValues
        // fills fields only for the exact value "EDIT".
        if(createFamilyMemberCO.action.equals("ADD")) {
            familyCO = FamilyCO.getFamilyCOByCode(createFamilyMemberCO.familyCode);
            ((TextView) view.findViewById(R.id.cnfm_tv_title)).setText(R.string.add_family_member);
        } else {
            familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(createFamilyMemberCO.familyMemberCode);
            ((TextView) view.findViewById(R.id.cnfm_tv_title)).setText(R.string.edit_family_member);
            ((Button) view.findViewById(R.id.cnfm_button_add)).setText(R.string.save);
        }
        selectedImageIV = (ImageView) view.findViewById(R.id.cnfm_iv_image);
        nameET = (EditText) view.findViewById(R.id.cnfm_et_name);
        dobET = (EditText) view.findViewById(R.id.cnfm_et_dob);
        dodET = (EditText) view.findViewById(R.id.cnfm_et_dod);
        maritalStatusSC = (SwitchCompat) view.findViewById(R.id.cnfm_sc_marital_status);
        mobileET = (EditText) view.findViewById(R.id.cnfm_et_mobile_no);
        emailET = (EditText) view.findViewById(R.id.cnfm_et_email_id);
        qualificationET = (EditText) view.findViewById(R.id.cnfm_et_qualification);
        occupationET = (EditText) view.findViewById(R.id.cnfm_et_occupation);
        bloodGroupSpinner = (Spinner) view.findViewById(R.id.cnfm_spinner_blood_group);
        // The spinner position, not the item text, is what gets stored as bloodGroup, so the order
        // of blood_group_options must stay stable.
        ArrayAdapter<CharSequence> bloodGroupAdapter = ArrayAdapter.createFromResource(getActivity(),R.array.blood_group_options, android.R.layout.simple_spinner_item);
        bloodGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroupSpinner.setAdapter(bloodGroupAdapter);

        setListener(view);
        setAllEditableViews(dobET, dodET, bloodGroupSpinner, nameET, maritalStatusSC, mobileET, emailET, qualificationET, occupationET);
        // Must run after selectedImageIV is bound, because resetLayout sets its image and calls
        // populateUIValues.
        resetLayout();
    }

    @Override
    protected void populateUIValues() {
        if(createFamilyMemberCO.action.equals("EDIT")) {

            // Reloaded from the store at each call, so a reset discards unsaved edits and shows
            // the stored record again.
            familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(createFamilyMemberCO.familyMemberCode);

            nameET.setText(familyMemberCO.name);
            mobileET.setText(familyMemberCO.mobileNo);
            emailET.setText(familyMemberCO.emailID);
            qualificationET.setText(familyMemberCO.qualification);
            occupationET.setText(familyMemberCO.occupation);

            // Dates are stored as epoch-millisecond strings; the empty check avoids Long.valueOf
            // on an empty value.
            if(AppValidate.isNotEmpty(familyMemberCO.dob))
                dobET.setText(Utilities.getDateString(Long.valueOf(familyMemberCO.dob)));
            if(AppValidate.isNotEmpty(familyMemberCO.dod))
                dodET.setText(Utilities.getDateString(Long.valueOf(familyMemberCO.dod)));

            // The switch is left off only when the stored status is exactly "M"; null or any other
            // value turns it on.
            if("M".equals(familyMemberCO.maritalStatus))
                maritalStatusSC.setChecked(false);
            else
                maritalStatusSC.setChecked(true);

            // blood group is stored as the spinner position
            if(AppValidate.isNotEmpty(familyMemberCO.bloodGroup))
                bloodGroupSpinner.setSelection(Integer.valueOf(familyMemberCO.bloodGroup));
        }
    }

    private void setListener(View view) {
        // Date fields are filled through a picker; the formatted text written here is what
        // populateFamilyMemberCO later parses back with getDateFromString.
        view.findViewById(R.id.cnfm_et_dob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        dobET.setText(Utilities.getDateString(selectedDate));
                    }
                });
            }
        });

        view.findViewById(R.id.cnfm_et_dod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        dodET.setText(Utilities.getDateString(selectedDate));
                    }
                });
            }
        });

        // These three views are dispatched by view id in onViewClick.
        view.findViewById(R.id.cnfm_button_reset).setOnClickListener(this);
        view.findViewById(R.id.cnfm_button_add).setOnClickListener(this);
        selectedImageIV.setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

        // Gson yields the untyped "OBJECT" entry as a LinkedTreeMap; serialising it back to JSON
        // and parsing it again turns it into the typed class.
        if(createFamilyMemberCO.action.equals("ADD")) {
            LinkedTreeMap           familyChildMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
            String                  jsonString = AppController.gson.toJson(familyChildMap);
            FamilyChildCO           familyChildCO = AppController.gson.fromJson(jsonString, FamilyChildCO.class);

            // An add response is parsed as FamilyChildCO, not FamilyMemberCO.
            familyChildCO.saveInDB();
        } else {
            LinkedTreeMap memberMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
            String        jsonString = AppController.gson.toJson(memberMap);
            FamilyMemberCO familyMemberCO = AppController.gson.fromJson(jsonString, FamilyMemberCO.class);

            // Merged with the local copy before saving, so the local record is not simply
            // overwritten by the remote one.
            familyMemberCO.mergeRemoteWithLocal();

            familyMemberCO.saveInDB();
        }

        // On edit this reloads the just-saved member into the form; on add it empties the form for
        // another child.
        resetLayout();

        if(createFamilyMemberCO.action.equals("ADD"))
            showUserMessage(R.string.successfully_added);
        else
            showUserMessage(R.string.successfully_updated);

    }

    @Override
    protected void customValidateData() throws UserException {
        // Only the Date results of the two date validations below are used; these text checks
        // leave their outcome in the shared validation state.
        runValidation(R.string.name_string, nameET, true, true, 0, 100, 14);
        runValidation(R.string.qualification_string, qualificationET, true, false, 0, 30, 14);
        runValidation(R.string.occupation_string, occupationET, true, false, 0, 50, 14);
        runValidation(R.string.mobile_number_string, mobileET, true, false, 0, 10, 5);
        runValidation(R.string.email_id_string, emailET, true, false, 6, 50, 6);

        // Date checks run only when validation returns a Date; null or any other result skips
        // them.
        Object						dateValidationResultDob = runValidation(R.string.dob_string, dobET, true, false, 0, 11, 2);

        Date                        dob = null;
        if(dateValidationResultDob != null && dateValidationResultDob instanceof Date) {
            dob = (Date) dateValidationResultDob;

            // A future date stops the parent and marriage checks, which run only when adding a
            // child.
            if(((Date) dateValidationResultDob).after(new Date())) {
                isValidData = false;
                showUserMessage(R.string.dob_can_not_be_future);
            } else if(createFamilyMemberCO.action.equals("ADD")) {
                FamilyCO              familyCO = FamilyCO.getFamilyCOByCode(createFamilyMemberCO.familyCode);
                int                   childAge;

                // Ages are whole years from getAge. Example: father 40 and child 30 gives a gap of
                // 10, which is rejected; a child of 29 gives 11 and passes. These checks set
                // isValidData and show a message rather than throw, so later checks still run.
                if(AppValidate.isNotEmpty(familyCO.getMaleMemberCO().dob)) {
                    childAge = Utilities.getAge(dob);
                    int fatherAge = Utilities.getAge(new Date(Long.valueOf(familyCO.getMaleMemberCO().dob)));

                    if(childAge > fatherAge) {
                        isValidData = false;
                        showUserMessage(R.string.child_older_than_father);
                    } else if((fatherAge - childAge) <= 10) {
                        isValidData = false;
                        showUserMessage(AppUtilities.getMessage(R.string.father_too_young_for_the_child, new Object[]{Integer.valueOf(10)}));
                    }
                }

                // Compares whole years since the anniversary with the child's age. Example:
                // married 5 years and child aged 6 is rejected; equal years pass.
                if(AppValidate.isNotEmpty(familyCO.anniversary)) {
                    childAge = Utilities.getAge(dob);
                    int marriageAge = Utilities.getAge(new Date(Long.valueOf(familyCO.anniversary)));

                    if(childAge > marriageAge) {
                        isValidData = false;
                        Object[] arguments = {Utilities.getDateString(dob), Utilities.getDateString(Long.valueOf(familyCO.anniversary))};
                        showUserMessage(AppUtilities.getMessage(R.string.child_born_before_marriage, arguments));
                    }
                }
            }
        }

        // The death date is checked on its own and compared with dob only when dob parsed as a
        // Date above.
        Object						dateValidationResultDod = runValidation(R.string.date_of_death_string, dodET, true, false, 0, 11, 2);

        if(dateValidationResultDod != null && dateValidationResultDod instanceof Date) {
            Date                        dod = (Date) dateValidationResultDod;

            if(((Date) dateValidationResultDod).after(new Date())) {
                isValidData = false;
                showUserMessage(R.string.dod_can_not_be_future);
            } else if(dob != null && dod.before(dob)) {
                isValidData = false;
                showUserMessage(R.string.dod_can_not_be_before_dob);
            }
        }
    }

    private void populateFamilyMemberCO() {
        // On add a fresh object is built, with gender "M" when childType is "S" and "F" otherwise;
        // on edit the loaded object is changed in place.
        if(createFamilyMemberCO.action.equals("ADD")) {
            familyMemberCO = new FamilyMemberCO();

            if(createFamilyMemberCO.childType.equals("S"))
                familyMemberCO.gender = "M";
            else
                familyMemberCO.gender = "F";
        }

        familyMemberCO.name = Utilities.getNotNullValue(nameET.getText());
        // Stores the position as a string, matching the setSelection call in populateUIValues.
        familyMemberCO.bloodGroup = Integer.toString(bloodGroupSpinner.getSelectedItemPosition());
        familyMemberCO.maritalStatus = Utilities.getMaritalStatusCharacter(maritalStatusSC.isChecked());
        familyMemberCO.mobileNo = Utilities.getNotNullValue(mobileET.getText());
        familyMemberCO.emailID = Utilities.getNotNullValue(emailET.getText());
        familyMemberCO.qualification = Utilities.getNotNullValue(qualificationET.getText());
        familyMemberCO.occupation = Utilities.getNotNullValue(occupationET.getText());
        familyMemberCO.orgCode = createFamilyMemberCO.orgCode;

        // An empty dob clears both dob and age. Otherwise age is measured to today for a living
        // member, or from dob to dod. Example: born 80 years ago and died 10 years ago gives 70.
        if(AppValidate.isEmpty(dobET)) {
            familyMemberCO.dob = "";
            familyMemberCO.age = "";
        } else {
            Date dob = Utilities.getDateFromString(dobET.getText().toString());
            // Stored as milliseconds, the form populateUIValues reads back with Long.valueOf.
            familyMemberCO.dob = Long.toString(dob.getTime());

            if(AppValidate.isEmpty(dodET)) {
                familyMemberCO.age = Integer.toString(Utilities.getAge(dob));
            } else {
                int age = Utilities.getDiffYears(dob, Utilities.getDateFromString(dodET.getText().toString()));
                familyMemberCO.age = Integer.toString(age);
            }
        }

        // dod is stored even when dob is empty; only age depends on dob.
        if(AppValidate.isEmpty(dodET)) {
            familyMemberCO.dod = "";
        } else {
            familyMemberCO.dod = Long.toString(Utilities.getDateFromString(dodET.getText().toString()).getTime());
        }
    }

    @Override
    protected void processSubmit() {
        populateFamilyMemberCO();

        ConnectPrivateCloudBasic        connectPrivateCloudBasic;

        // Add sends the family code and org from familyCO; edit sends the org from the member,
        // which populateFamilyMemberCO has just set from createFamilyMemberCO.orgCode.
        if(createFamilyMemberCO.action.equals("ADD")) {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.addFamilyChild);
            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(familyMemberCO));
            connectPrivateCloudBasic.addReqParams("CODE", familyCO.code);
            connectPrivateCloudBasic.addReqParams("ORG_ID", familyCO.orgCode);
        } else {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editFamilyMember);
            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(familyMemberCO));
            connectPrivateCloudBasic.addReqParams("ORG_ID", familyMemberCO.orgCode);
        }

        // A picked image switches to the multipart call, with the bitmap attached as the extra
        // parameter.
        if(selectedImage == null)
            processCloudInteraction(connectPrivateCloudBasic);
        else {
            connectPrivateCloudBasic.setExtraParam(selectedImage);
            processCloudMultiPartInteraction(connectPrivateCloudBasic, false);
        }
    }

    @Override
    protected void resetLayout() {
        // The base reset runs first, then stored values are refilled and the picked image is
        // dropped so no old picture is resent.
        super.resetLayout();
        populateUIValues();
        selectedImage = null;
        selectedImageIV.setImageResource(R.drawable.default_image);
    }

    @Override
    protected void onViewClick(View v) {
        // Clears validation errors on every handled click, including the image picker and reset.
        removeViewValidationErrors();

        switch (v.getId()) {
            case R.id.cnfm_iv_image:
                // The bitmap is kept until a reset, including the one after a successful response.
                startImageSelector(null, new FetchImage.ImageSelectionListener() {
                    @Override
                    public void onImageSelected(Bitmap photo) {
                        selectedImageIV.setImageBitmap(photo);
                        selectedImage = photo;
                    }
                });
                break;
            case R.id.cnfm_button_reset:
                resetLayout();
                break;
            case R.id.cnfm_button_add:
                validateAndProcessSubmit();
                break;
        }
    }
}
