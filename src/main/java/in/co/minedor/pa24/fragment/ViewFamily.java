/*
 * Shows one locally stored family, looked up by the "CODE" argument: its image, details,
 * anniversary and years married, the two guardians, and the children sorted by date of birth, with
 * buttons to edit, add or view news and share. initializeUIValues binds the views and click
 * listeners and shows or hides the edit and add-news buttons from the "BOOLEAN" argument. It then
 * fills the screen through populateFamilyUI, starts a silent server refresh, and marks the family
 * as read. Server replies either delete the family and go back to the organisation dashboard, or
 * save the merged data and redraw. The familyCO field is shared by all handlers and is reloaded
 * from the database on every redraw.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.co.FamilyChildCO;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.Collections;
import java.util.Date;

public class ViewFamily extends AbstractFamilyNavigationFragment {

    private String TAG = ViewFamily.class.getSimpleName();
    /**
     * Replaced on every populateFamilyUI call and by the parsed server object in
     * onVolleyNetworkSuccessResponse; every click handler reads the latest instance.
     */
    private FamilyCO familyCO;
    /**
     * Starts from the arguments and is overwritten by refreshUIByCloseness. Member click listeners
     * read it at click time, so a later change reaches ViewFamilyMember.
     */
    private boolean isCloseFamilyMember;

    private ImageView familyIV;
    private TextView nameTV, gotraTV, descriptionTV, addressTV, sonsTV, daughtersTV, anniversaryTV, marriageYearsTV;
    private View maleMemberView, femaleMemberView, familyNavigationView;
    private LinearLayout childrenLL, childrenMetadataLL;
    private Button editButton, addNewsButton;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_family;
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
    protected void initializeUIValues(View contentView) {
        // A missing flag defaults to false, which keeps the edit and add-news buttons hidden until
        // refreshUIByCloseness reveals them.
        isCloseFamilyMember = getArguments().getBoolean("BOOLEAN",false);
        String familyCode = getArguments().getString("CODE");
        familyCO = FamilyCO.getFamilyCOByCode(familyCode);
        familyIV = contentView.findViewById(R.id.vf_iv_family_image);
        nameTV = contentView.findViewById(R.id.vf_tv_name);
        gotraTV = contentView.findViewById(R.id.vf_tv_gotra);
        descriptionTV = contentView.findViewById(R.id.vf_tv_description);
        addressTV = contentView.findViewById(R.id.vf_tv_address);
        sonsTV = contentView.findViewById(R.id.vf_tv_sons);
        daughtersTV = contentView.findViewById(R.id.vf_tv_daughters);
        anniversaryTV = contentView.findViewById(R.id.vf_tv_anniversary);
        marriageYearsTV = contentView.findViewById(R.id.vf_tv_marriage_years);
        maleMemberView = contentView.findViewById(R.id.vf_layout_male_head);
        femaleMemberView = contentView.findViewById(R.id.vf_layout_female_head);
        childrenLL = contentView.findViewById(R.id.vf_ll_child_list);
        childrenMetadataLL = contentView.findViewById(R.id.vf_ll_child_metadata);
        familyNavigationView = contentView.findViewById(R.id.vf_layout_family_navigation);
        editButton = contentView.findViewById(R.id.vf_button_edit);
        addNewsButton = contentView.findViewById(R.id.vf_button_add_news);

        TextView familyCodeTV = contentView.findViewById(R.id.vf_tv_family_code);

        familyCodeTV.setText(familyCO.code);

        editButton.setOnClickListener(this);
        contentView.findViewById(R.id.vf_button_add_news).setOnClickListener(this);
        contentView.findViewById(R.id.vf_button_share_family).setOnClickListener(this);
        contentView.findViewById(R.id.vf_button_view_news).setOnClickListener(this);
        familyIV.setOnClickListener(this);

        if(isCloseFamilyMember) {
            editButton.setVisibility(View.VISIBLE);
            addNewsButton.setVisibility(View.VISIBLE);
            showUserMessage(R.string.close_family_member_for_family);
        } else{
            editButton.setVisibility(View.GONE);
            addNewsButton.setVisibility(View.GONE);
        }

        // Drawing must come before refreshData because populateGuardians may blank modifiedOnApp
        // and modifiedOn, and refreshData reads those timestamps in the same pass.
        populateFamilyUI();
        refreshData();
        setAdView("SPONSOR",(RelativeLayout) contentView.findViewById(R.id.mwad_vf_container));

        // Runs after the screen is filled, so opening the family counts as reading it.
        AppDbUtilities.updateFamilyReadByFamilyAndOrgId(familyCO.code, familyCO.orgCode);
    }

    private void populateFamilyUI(){
        // Reloads from the database rather than trusting the field, so deletions and merges saved
        // by the network handlers show up on redraw.
        String familyCode = getArguments().getString("CODE");
        familyCO = FamilyCO.getFamilyCOByCode(familyCode);

        // Navigation is keyed on the male head's member code, so a family without one gets no
        // navigation strip.
        if(familyCO.getMaleMemberCO() == null){
            familyNavigationView.setVisibility(View.GONE);
        } else {
            familyNavigationView.setVisibility(View.VISIBLE);
            processFamilyNavigation(familyNavigationView, familyCO.getMaleMemberCO().code, 0);
        }

        // An empty path means no file location could be produced for the cached image, so the user
        // is told instead of loading.
        String imageName = AppUtilities.getPublicStorageDirectory(true, "Families", Utilities.getTempImageName(familyCO.code+"_family"));
        if(AppValidate.isEmpty(imageName)) {
            showUserMessage(R.string.file_writing_error_plz_try_again);
        } else {
            AppUtilities.loadImageUsingVolley(familyIV, familyCO.getFileInfoCO(), imageName);
        }

        nameTV.setText(familyCO.name);
        gotraTV.setText(familyCO.gotra);
        descriptionTV.setText(familyCO.description);
        addressTV.setText(familyCO.address);
        sonsTV.setText(familyCO.sons);
        daughtersTV.setText(familyCO.daughters);
        if(AppValidate.isEmpty(familyCO.anniversary)) {
            anniversaryTV.setVisibility(View.GONE);
            marriageYearsTV.setVisibility(View.GONE);
        } else {
            anniversaryTV.setVisibility(View.VISIBLE);
            marriageYearsTV.setVisibility(View.VISIBLE);
            // The anniversary is stored as epoch milliseconds in a string; Long.valueOf throws
            // NumberFormatException if it is not numeric.
            anniversaryTV.setText(Utilities.getDateString(Long.valueOf(familyCO.anniversary)));
            Integer marriageYears = Utilities.getAge(new Date(Long.valueOf(familyCO.anniversary)));
            // When getAge gives under one year, for example for a recent anniversary, only the
            // date is shown and the years line stays hidden.
            if (marriageYears < 1) {
                marriageYearsTV.setVisibility(View.GONE);
            } else {
                marriageYearsTV.setText(AppUtilities.getMessage(R.string.year_representation_string, new Object[]{marriageYears}));
            }
        }

        populateGuardians();
        populateChildren();
    }

    // Refreshes the family from the server when the local copy is older than a day
    private void refreshData(){
        if(Utilities.isRefreshRequired(familyCO.modifiedOnApp, 86400)){
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshOrgFamily);
            // The stored server timestamp, family code and org id go with the request; the reply
            // is handled in onVolleyNetworkSuccessResponse.
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", familyCO.modifiedOn);
            connectPrivateCloudVolley.addReqParams("CODE", familyCO.code);
            connectPrivateCloudVolley.addReqParams("ORG_ID", familyCO.orgCode);
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    private void populateChildren(){
        // With no child records the rows are cleared, but the metadata block is hidden only when
        // both counts are below 1. For sons "2" and daughters "0" it keeps its previous
        // visibility. Non-numeric counts make Integer.valueOf throw.
        if(AppValidate.isEmpty(familyCO.getFamilyChildCOList())){
            childrenLL.removeAllViews();
            if(Integer.valueOf(familyCO.sons) < 1 && Integer.valueOf(familyCO.daughters) < 1){
                childrenMetadataLL.setVisibility(View.GONE);
            }
        } else {
            childrenMetadataLL.setVisibility(View.VISIBLE);
            childrenLL.removeAllViews();
            // A detached fragment has no activity, so the list stays empty after being cleared.
            if(getActivity() != null){
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Sorts the family's own list in place, so later readers of that list also see
                // date-of-birth order.
                Collections.sort(familyCO.getFamilyChildCOList(), FamilyChildCO.dobComparator);
                for(FamilyChildCO familyChildCO : familyCO.getFamilyChildCOList()) {
                    // Inflated without a parent and then attached by addView, one row per child
                    // link.
                    View inflatedLayout = inflater.inflate(R.layout.c_family_member_item, null, false);
                    populateFamilyMember(inflatedLayout, familyChildCO.getFamilyMemberCO());
                    childrenLL.addView(inflatedLayout);
                }
            }
        }
    }
    
    private void populateGuardians(){
        boolean isAnyGuardianFound = false;
        if(familyCO.getMaleMemberCO() != null) {
            isAnyGuardianFound = true;
            maleMemberView.setVisibility(View.VISIBLE);
            populateFamilyMember(maleMemberView, familyCO.getMaleMemberCO());
        } else {
            maleMemberView.setVisibility(View.GONE);
        }

        if(familyCO.getFemaleMemberCO() != null){
            isAnyGuardianFound = true;
            femaleMemberView.setVisibility(View.VISIBLE);
            populateFamilyMember(femaleMemberView, familyCO.getFemaleMemberCO());
        } else {
            femaleMemberView.setVisibility(View.GONE);
        }

        // No guardian known locally: clear timestamps so the next refresh fetches the family again
        if(!isAnyGuardianFound) {
            familyCO.modifiedOnApp = "";
            familyCO.modifiedOn = "";
            familyCO.saveInDB();
        }
    }

    /**
     * Fills any view that uses the shared member item ids, both the two guardian slots and each
     * inflated child row.
     */
    private void populateFamilyMember(View view, FamilyMemberCO familyMemberCO){

        ((TextView)view.findViewById(R.id.fmi_tv_name)).setText(familyMemberCO.name);
        ((TextView)view.findViewById(R.id.fmi_tv_occupation)).setText(familyMemberCO.occupation);
        ((TextView)view.findViewById(R.id.fmi_tv_qualification)).setText(familyMemberCO.qualification);
        if(AppValidate.isEmpty(familyMemberCO.dob)) {
            view.findViewById(R.id.fmi_tv_age).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.fmi_tv_age).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.fmi_tv_age)).setText("[ "+Utilities.getAge(new Date(Long.valueOf(familyMemberCO.dob)))+" ]");
        }

        String imageName = AppUtilities.getPublicStorageDirectory(true, "Families", Utilities.getTempImageName(familyMemberCO.code+ "_member"));
        // Unlike the family image, an empty path here is silently skipped and the profile image is
        // left as it is.
        if(AppValidate.isNotEmpty(imageName)) {
            AppUtilities.loadImageUsingVolley((ImageView) view.findViewById(R.id.fmi_iv_profile_image), familyMemberCO.getFileInfoCO(), imageName);
        }

        view.findViewById(R.id.fmi_rv_outer_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("CODE", familyMemberCO.code);
                bundle.putBoolean("BOOLEAN",isCloseFamilyMember);
                loadFragment(new ViewFamilyMember(), ViewFamilyMember.class.getName(), bundle);
            }
        });
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult networkResult) {
        // The response map is read for OBJECT, the updated family, for STATUS, and, on removal,
        // for CODE.
        LinkedTreeMap objectMap = (LinkedTreeMap)((LinkedTreeMap) networkResult.getResponseData()).get("OBJECT");
        String entityStatus = (String)((LinkedTreeMap) networkResult.getResponseData()).get("STATUS");
        // A REMOVED status deletes the local family, found by the returned code into a local
        // variable, and leaves this screen for the organisation dashboard.
        if (AppValidate.isNotEmpty(entityStatus) && entityStatus.equals("REMOVED")) {
            String familyCode = (String)((LinkedTreeMap) networkResult.getResponseData()).get("CODE");
            FamilyCO familyCO = FamilyCO.getFamilyCOByCode(familyCode);
            familyCO.removeFromDB();
            clearAndLoadOrgDashboardWithMsg(R.string.entity_synched_with_server_by_removing, familyCO.orgCode);
        } else {
            if (objectMap != null) {
                // Round-trips the generic map through JSON so Gson can bind it to FamilyCO before
                // merging it with local data.
                String stringUserJSON = AppController.gson.toJson(objectMap);
                familyCO = AppController.gson.fromJson(stringUserJSON, FamilyCO.class);
                familyCO.mergeRemoteWithLocal();
            }
            // The app timestamp is reset even when no object came back, so an unchanged family is
            // not requested again until the next refresh period.
            familyCO.modifiedOnApp = Long.toString(new Date().getTime());
            familyCO.saveInDB();
            // Redraws only when new data arrived; otherwise the screen already matches the
            // database.
            if (objectMap != null) {
                populateFamilyUI();
            }
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // Child removal replies carry CODE for the child link and an optional CODE2 for the member
        // record, which is deleted too if it still exists locally.
        if(NetworkInteractionActivities.removeFamilyChild.mobRole.equals(networkResult.getAction())){
            String code = (String)((LinkedTreeMap)networkResult.getResponseData()).get("CODE");
            FamilyChildCO familyChildCO = FamilyChildCO.getFamilyChildCOByCode(code);
            familyChildCO.removeFromDB();
            String deadFMCode = (String)((LinkedTreeMap)networkResult.getResponseData()).get("CODE2");
            if(AppValidate.isNotEmpty(deadFMCode)){
                FamilyMemberCO familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(deadFMCode);
                if(familyMemberCO != null){
                    familyMemberCO.removeFromDB();
                }
            }
        } else {
            super.onNetworkSuccessResponse(networkResult);
        }
        // Redraws after every response here, including ones handled by the superclass, so the
        // child list reflects deletions.
        populateFamilyUI();
    }

    @Override
    public void refreshUIByCloseness(boolean isLoginUserRelative, boolean isNonRelativeCloseMember) {
        // Only the relative flag is stored for member navigation, while either flag reveals the
        // buttons; this method never hides them again.
        this.isCloseFamilyMember = isLoginUserRelative;
        if(isLoginUserRelative || isNonRelativeCloseMember){
            editButton.setVisibility(View.VISIBLE);
            addNewsButton.setVisibility(View.VISIBLE);
            showUserMessage(R.string.close_family_member_for_family);
        }
    }

    @Override
    protected void onViewClick(View removedView) {
        Bundle bundle = new Bundle();
        // Each case reads familyCO at click time, so actions use the most recently loaded family;
        // unhandled ids, such as the navigation views, go to the superclass.
        switch (removedView.getId()) {

            case R.id.vf_iv_family_image:
                handleViewImageClick(familyCO.fileCode);
                break;

            case R.id.vf_button_share_family:
                shareText("I am using Community Connect Android App :-) ...", familyCO.getShareText());
                break;

            case R.id.vf_button_view_news:
                bundle.putString("ORG_ID", familyCO.orgCode);
                bundle.putString("CODE", familyCO.code);
                loadFragment(new OrgFamilyNewsList(), OrgFamilyNewsList.class.getName(), bundle);
                break;

            case R.id.vf_button_edit:
                bundle.putString("CODE", familyCO.code);
                loadFragment(new EditFamily(), EditFamily.class.getName(), bundle);
                break;

            case R.id.vf_button_add_news:
                bundle.putString("CODE", familyCO.code);
                loadFragment(new CreateFamilyNews(), CreateFamilyNews.class.getName(), bundle);
                break;

            default:
                super.onViewClick(removedView);
        }
    }
}
