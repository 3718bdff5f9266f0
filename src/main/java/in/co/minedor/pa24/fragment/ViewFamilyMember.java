/*
 * Shows one family member's stored profile and offers edit, share and matrimonial actions
 * depending on whether the viewer is a close family member. initializeUIValues reads the member
 * code and closeness flag from the fragment arguments, binds the views, sets button visibility,
 * fills the fields through populateMemberUI, then asks refreshData whether a silent server refresh
 * is due. The server reply arrives in onVolleyNetworkSuccessResponse, which either deletes the
 * member locally and leaves for the dashboard, or saves the returned copy and repaints the screen.
 * The familyMemberCO field is the shared state every handler reads, and it is replaced whenever
 * the record is reloaded.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.CreateFamilyMemberCO;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.co.FamilyChildCO;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.FamilyMemberMatrimonialCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.Date;

public class ViewFamilyMember extends AbstractFamilyNavigationFragment {

    /**
     * Passed to onCreateExtra so the base fragment can identify this screen.
     */
    private String TAG = ViewFamilyMember.class.getSimpleName();

    private TextView nameTV, memberCodeTV, maritalStatusTV,bloodGroupTV, userCodeTV, qualificationTV, occupationTV,
            mobileNoTV, emailIdTV;
    private TextView dobTV, dodTV, ageTV;
    private ImageView imageIV, genderIV;
    private LinearLayout dobLL,dodLL;
    private Button editButton,addMatrimonialButton;
    /**
     * Starts from the "BOOLEAN" argument and can later be switched on by refreshUIByCloseness; it
     * controls the edit and add-matrimonial buttons.
     */
    private boolean isCloseFamilyMember;
    /**
     * Reloaded from the local store by populateMemberUI and replaced by the parsed server copy, so
     * click handlers always act on the latest loaded record.
     */
    private FamilyMemberCO familyMemberCO;

    private View familyNavigationView;


    @Override
    protected int getViewResource() {
        return R.layout.f_view_family_member;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        // Returning false tells the base fragment this screen has no refresh of its own; updates
        // come only from refreshData's silent call.
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {

        // Fragment arguments must be set, since getArguments() is dereferenced directly here and
        // again in populateMemberUI.
        String memberCode = getArguments().getString("CODE");
        isCloseFamilyMember = getArguments().getBoolean("BOOLEAN", false);

        // The member must already exist in the local store; the code uses the result without a
        // null check.
        familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(memberCode);

        imageIV = view.findViewById(R.id.vfm_iv_family_image);
        genderIV = view.findViewById(R.id.vfm_iv_gender);


        nameTV = view.findViewById(R.id.vfm_tv_name);
        memberCodeTV = view.findViewById(R.id.vfm_tv_member_code);
        userCodeTV = view.findViewById(R.id.vfm_tv_mw_user_code);
        dobTV = view.findViewById(R.id.vfm_tv_dob);
        dodTV = view.findViewById(R.id.vfm_tv_dod);
        ageTV = view.findViewById(R.id.vfm_tv_age);
        maritalStatusTV = view.findViewById(R.id.vfm_tv_marital_status);
        bloodGroupTV = view.findViewById(R.id.vfm_tv_bg);
        qualificationTV = view.findViewById(R.id.vfm_tv_qualification);
        occupationTV = view.findViewById(R.id.vfm_tv_occupation);
        mobileNoTV = view.findViewById(R.id.vfm_tv_mobile_no);
        emailIdTV = view.findViewById(R.id.vfm_tv_email_id);

        dobLL = view.findViewById(R.id.vfm_ll_dob_container);
        dodLL = view.findViewById(R.id.vfm_ll_dod);

        familyNavigationView = view.findViewById(R.id.vfm_layout_family_navigation);

        editButton = view.findViewById(R.id.vfm_button_edit);
        addMatrimonialButton = view.findViewById(R.id.vfm_button_add_matrimonial);
        imageIV.setOnClickListener(this);
        view.findViewById(R.id.vfm_button_share_member).setOnClickListener(this);

        // A close member sees the edit button plus a notice; anyone else has it hidden.
        if(isCloseFamilyMember) {
            editButton.setVisibility(View.VISIBLE);
            showUserMessage(R.string.close_family_member_for_member);
        }else {
            editButton.setVisibility(View.GONE);
        }

        // The view-matrimonial button shows only when a matrimonial record exists. Add-matrimonial
        // shows only when none exists, the member is single ("S") and the viewer is close. For
        // example, a single member with no record, seen by a distant viewer, gets neither button.
        addMatrimonialButton.setVisibility(View.GONE);
        FamilyMemberMatrimonialCO familyMemberMatrimonialCO = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByMemberCode(familyMemberCO.code);
        if(familyMemberMatrimonialCO==null){
            if("S".equals(familyMemberCO.maritalStatus) && isCloseFamilyMember) {
                addMatrimonialButton.setVisibility(View.VISIBLE);
            }
            view.findViewById(R.id.vfm_button_view_matrimonial).setVisibility(View.GONE);
        }else {
            view.findViewById(R.id.vfm_button_view_matrimonial).setVisibility(View.VISIBLE);
        }

        editButton.setOnClickListener(this);
        addMatrimonialButton.setOnClickListener(this);
        view.findViewById(R.id.vfm_button_view_matrimonial).setOnClickListener(this);


        // populateMemberUI runs first so the screen shows local data at once; refreshData may then
        // start a background call whose reply repaints the same views.
        populateMemberUI();
        refreshData();
        setAdView("DASHBOARD", (RelativeLayout) view.findViewById(R.id.mwad_vfm_container));
    }

    private void populateMemberUI(){

        // Looks the member up again by code, so after a save the screen shows the stored row
        // rather than the in-memory object.
        String memberCode = getArguments().getString("CODE");
        familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(memberCode);
        //Image
        String imagePath = AppUtilities.getPublicStorageDirectory(true, "Families", Utilities.getTempImageName(familyMemberCO.code+"_member"));
        // An empty path means no local file location was available, so the user is told and the
        // image load is skipped.
        if(AppValidate.isEmpty(imagePath)){
            showUserMessage(R.string.file_writing_error_plz_try_again);
        }else{
            AppUtilities.loadImageUsingVolley(imageIV, familyMemberCO.getFileInfoCO(), imagePath);
        }

        nameTV.setText(familyMemberCO.name);
        memberCodeTV.setText(familyMemberCO.code);
        userCodeTV.setText(familyMemberCO.userCode);
        qualificationTV.setText(familyMemberCO.qualification);
        occupationTV.setText(familyMemberCO.occupation);
        mobileNoTV.setText(familyMemberCO.mobileNo);
        emailIdTV.setText(familyMemberCO.emailID);

        if(AppValidate.isNotEmpty(familyMemberCO.bloodGroup)) {
            // bloodGroup holds a number as text; a non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            bloodGroupTV.setText(Utilities.getBloodGroupString(Integer.valueOf(familyMemberCO.bloodGroup)));
        }

        // Any gender other than "M", null included, gets the female icon.
        if ("M".equals(familyMemberCO.gender)) {
            genderIV.setImageResource(R.drawable.male_icon);
        } else {
            genderIV.setImageResource(R.drawable.female_icon);
        }

        // Only "M" reads as Married; every other value, including null, shows Single.
        if ("M".equals(familyMemberCO.maritalStatus)) {
            maritalStatusTV.setText("Married");
        } else {
            maritalStatusTV.setText("Single");
        }

        // dob and dod hold epoch milliseconds as text. With no dod, age counts up to now;
        // otherwise it is the year difference from dob to dod as computed by
        // Utilities.getDiffYears. Without a dob no age is shown at all.
        if(AppValidate.isEmpty(familyMemberCO.dob)) {
            dobLL.setVisibility(View.GONE);
        }else {
            dobLL.setVisibility(View.VISIBLE);
            dobTV.setText(Utilities.getDateString(Long.valueOf(familyMemberCO.dob)));

            int age;
            if (AppValidate.isEmpty(familyMemberCO.dod)) {
                age = Utilities.getAge(new Date(Long.valueOf(familyMemberCO.dob)));
                ageTV.setText(AppUtilities.getMessage(R.string.year_representation_string, age));
            } else {
                age = Utilities.getDiffYears(new Date(Long.valueOf(familyMemberCO.dob)), new Date(Long.valueOf(familyMemberCO.dod)));
                ageTV.setText(AppUtilities.getMessage(R.string.year_representation_string, age));
            }
        }

        // Both the container and the text view are toggled, so the date of death shows only when
        // dod is set.
        if(AppValidate.isEmpty(familyMemberCO.dod)) {
            dodLL.setVisibility(View.GONE);
            dodTV.setVisibility(View.GONE);
        }else {
            dodLL.setVisibility(View.VISIBLE);
            dodTV.setVisibility(View.VISIBLE);
            dodTV.setText(Utilities.getDateString(Long.valueOf(familyMemberCO.dod)));
        }

        processFamilyNavigation(familyNavigationView,familyMemberCO.code,1);
    }

    @Override
    public void refreshUIByCloseness(boolean isCloseFamilyMember, boolean isDistantFamilyMember) {

        this.isCloseFamilyMember=isCloseFamilyMember;
        if(isCloseFamilyMember) {
            editButton.setVisibility(View.VISIBLE);

            if("S".equals(familyMemberCO.maritalStatus)) {
                FamilyMemberMatrimonialCO familyMemberMatrimonialCO = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByMemberCode(familyMemberCO.code);
                if(familyMemberMatrimonialCO==null){
                    addMatrimonialButton.setVisibility(View.VISIBLE);
                }
            }

            showUserMessage(R.string.close_family_member_for_member);
        }
    }

    private void refreshData() {

        // Utilities.isRefreshRequired compares the app-side timestamp against the threshold 86400;
        // the server is asked only when it returns true.
        boolean isModifyOnServer = Utilities.isRefreshRequired(familyMemberCO.modifiedOnApp, 86400);
        if(isModifyOnServer) {
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshOrgFamilyMember);
            // The server receives the last known server timestamp, sent through getNotNullValue so
            // a never-synced member does not send null, along with the code and organisation.
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", Utilities.getNotNullValue(familyMemberCO.modifiedOn));
            connectPrivateCloudVolley.addReqParams("CODE", familyMemberCO.code);
            connectPrivateCloudVolley.addReqParams("ORG_ID", familyMemberCO.orgCode);

            // Runs as a silent interaction and reports back through
            // onVolleyNetworkSuccessResponse.
            this.processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }

    }


    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        // The reply is a map whose "OBJECT" entry holds the member and whose "STATUS" and "CODE"
        // entries report removal.
        LinkedTreeMap familyMemberCOMap = (LinkedTreeMap)((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        String entityStatus = (String)((LinkedTreeMap) response.getResponseData()).get("STATUS");

        // On removal the member row and any child link are deleted. The member's own family has
        // its sync timestamps cleared and is saved, then the app returns to the organisation
        // dashboard, because this screen no longer has a record to show.
        if(AppValidate.isNotEmpty(entityStatus) && entityStatus.equals("REMOVED")){

            String memberCode = (String)((LinkedTreeMap) response.getResponseData()).get("CODE");

            // This local shadows the field; the later lookups and the dashboard call use this
            // removed record.
            FamilyMemberCO familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(memberCode);
            familyMemberCO.removeFromDB();

            FamilyChildCO familyChildCO = FamilyChildCO.getFamilyChildCOByMemberCode(memberCode);
            if(familyChildCO!=null){
                familyChildCO.removeFromDB();
            }

            FamilyCO familyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(familyMemberCO);
            familyCO.modifiedOn=null;
            familyCO.modifiedOnApp=null;
            familyCO.saveInDB();

            clearAndLoadOrgDashboardWithMsg(R.string.entity_synched_with_server_by_removing, familyMemberCO.orgCode);

        }else {

            if (familyMemberCOMap != null) {
                // Gson leaves nested objects as LinkedTreeMap, so the map is turned back into JSON
                // and parsed as FamilyMemberCO.
                String jsonString = AppController.gson.toJson(familyMemberCOMap);
                familyMemberCO = AppController.gson.fromJson(jsonString, FamilyMemberCO.class);

                // Combines the server copy with locally held data before it is saved.
                familyMemberCO.mergeRemoteWithLocal();
            }

            // Stamped even when the server sent no object, so refreshData will not call again
            // until isRefreshRequired says the threshold has passed.
            familyMemberCO.modifiedOnApp = Long.toString(new Date().getTime());
            familyMemberCO.saveInDB();

            // Repaints only when new data arrived; otherwise the screen already matches the
            // record.
            if (familyMemberCOMap != null) {
                populateMemberUI();
            }
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Only delegates; this screen handles its replies in onVolleyNetworkSuccessResponse.
        super.onNetworkSuccessResponse(response);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()){
            case R.id.vfm_iv_family_image:
                // Opens the member's stored image by its file code.
                handleViewImageClick(familyMemberCO.fileCode);
                break;

            case R.id.vfm_button_share_member:
                // Shares the member's summary text under a fixed heading.
                shareText("I am using Kalal Samaj Android App :-) ...", familyMemberCO.getShareText());
                break;

            case R.id.vfm_button_view_matrimonial:
                // The matrimonial viewer finds its record by the member code.
                Bundle viewFMMatrimonialBundle = new Bundle();
                viewFMMatrimonialBundle.putString("CODE", familyMemberCO.code);
                loadFragment(new ViewFamilyMemberMatrimonial(),ViewFamilyMemberMatrimonial.class.getName(), viewFMMatrimonialBundle);
                break;

            case R.id.vfm_button_add_matrimonial:
                Bundle createFMMatrimonialBundle = new Bundle();
                // "ADD" with the member code opens the matrimonial form to create a new entry.
                createFMMatrimonialBundle.putString("ACTION", "ADD");
                createFMMatrimonialBundle.putString("CODE", familyMemberCO.code);
                loadFragment(new CreateFamilyMemberMatrimonial(),CreateFamilyMemberMatrimonial.class.getName(), createFMMatrimonialBundle);
                break;

            case R.id.vfm_button_edit:
                // Editing sends a parcelable request holding the "EDIT" action, member code and
                // organisation.
                CreateFamilyMemberCO createFamilyMemberCO = new CreateFamilyMemberCO();
                createFamilyMemberCO.action = "EDIT";
                createFamilyMemberCO.familyMemberCode = familyMemberCO.code;
                createFamilyMemberCO.orgCode = familyMemberCO.orgCode;

                Bundle createBundle = new Bundle();
                createBundle.putParcelable("OBJECT", createFamilyMemberCO);

                loadFragment(new CreateFamilyMember(), CreateFamilyMember.class.getName(), createBundle);
                break;

            default:
                // Clicks on ids not handled here, such as the family navigation views, go to the
                // base fragment.
                super.onViewClick(view);
        }
    }

}
