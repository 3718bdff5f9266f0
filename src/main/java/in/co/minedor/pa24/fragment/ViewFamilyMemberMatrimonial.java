/*
 * Shows one family member's matrimonial profile, found through the member code in the "CODE"
 * argument. The record is first read from the local store and drawn into the screen, together with
 * a card for the linked family member. If the local copy is more than a day old, a silent server
 * request is made. The reply either deletes the record and leaves for the organisation dashboard,
 * or saves the updated record and redraws the screen. Taps route through onViewClick to edit
 * (shown only for close family members), full-size image view or text sharing.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.FamilyMemberMatrimonialCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.Date;

public class ViewFamilyMemberMatrimonial extends AbstractFamilyNavigationFragment {

    /**
     * Tag handed to the base class in onCreateExtra.
     */
    private String TAG = ViewFamilyMemberMatrimonial.class.getSimpleName();
    /**
     * Starts from the "BOOLEAN" argument (false when absent) and is overwritten by
     * refreshUIByCloseness; it decides whether the edit button shows.
     */
    private boolean isCloseFamilyMember;
    private Button editButton;
    private View memberView;
    private ImageView imageIV;
    private TextView nameByZodiacTV;
    private TextView birthPlaceTV;
    private TextView birthTimeTV;
    private TextView heightTV;
    private TextView weightTV;
    private TextView complexionTV;
    private TextView monthlyIncomeTV;
    private TextView manglikTV;
    private TextView jointFamilyTV;
    private TextView familyOriginTV;
    private TextView describeYourselfTV;
    private TextView habitsTV;
    private TextView hobbiesTV;
    private TextView requirementTV;
    /**
     * The record on screen; populateMatrimonialUI reloads it from the store and the server reply
     * can replace it.
     */
    private FamilyMemberMatrimonialCO familyMemberMatrimonialCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_family_member_matrimonial;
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
        // "CODE" holds the family member's code, not the matrimonial record's code, so the lookup
        // goes by member code.
        String memberCode = getArguments().getString("CODE");
        isCloseFamilyMember = getArguments().getBoolean("BOOLEAN", false);
        // Loaded here, before populateMatrimonialUI, because the database update and the
        // navigation call below need this record's codes.
        familyMemberMatrimonialCO = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByMemberCode(memberCode);

        imageIV = (ImageView) view.findViewById(R.id.vfmm_iv_matrimonial_image);
        nameByZodiacTV = (TextView) view.findViewById(R.id.vfmm_tv_name_by_zodiac);
        birthPlaceTV = (TextView) view.findViewById(R.id.vfmm_tv_birth_place);
        birthTimeTV = (TextView) view.findViewById(R.id.vfmm_tv_birth_time);
        heightTV = (TextView) view.findViewById(R.id.vfmm_tv_height);
        weightTV = (TextView) view.findViewById(R.id.vfmm_tv_weight);
        complexionTV = (TextView) view.findViewById(R.id.vfmm_tv_complexion);
        monthlyIncomeTV = (TextView) view.findViewById(R.id.vfmm_tv_monthly_income);
        manglikTV = (TextView) view.findViewById(R.id.vfmm_tv_manglik);
        jointFamilyTV = (TextView) view.findViewById(R.id.vfmm_tv_joint_family);
        familyOriginTV = (TextView) view.findViewById(R.id.vfmm_tv_family_origin);
        describeYourselfTV = (TextView) view.findViewById(R.id.vfmm_tv_describe_yourself);
        habitsTV = (TextView) view.findViewById(R.id.vfmm_tv_habits);
        hobbiesTV = (TextView) view.findViewById(R.id.vfmm_tv_hobbies);
        requirementTV = (TextView) view.findViewById(R.id.vfmm_tv_requirement);
        memberView = view.findViewById(R.id.vfmm_layout_member_details);
        editButton = (Button) view.findViewById(R.id.vfmm_button_edit);

        // Each listener is this fragment, so every tap ends up in onViewClick, keyed by view id.
        view.findViewById(R.id.vfmm_button_edit).setOnClickListener(this);
        view.findViewById(R.id.vfmm_button_share_matrimonial).setOnClickListener(this);
        imageIV.setOnClickListener(this);

        // Only close family members may edit; refreshUIByCloseness can reveal the button later.
        if (isCloseFamilyMember) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // Runs before populateMatrimonialUI, which reads the record again from the store, so the
        // screen reflects this update.
        AppDbUtilities.updateMatrimonialByCode(familyMemberMatrimonialCO.code);

        // Local data is shown at once; refreshData may then bring newer data, and its reply
        // redraws the screen.
        populateMatrimonialUI();

        refreshData();

        setAdView("DASHBOARD", (RelativeLayout) view.findViewById(R.id.mwad_vfmm_container));

        // Navigation is driven by the member code, not the matrimonial code.
        processFamilyNavigation(null, familyMemberMatrimonialCO.memberCode, 1);
    }

    /**
     * Reads the record again by member code on every call, so after a server reply the screen
     * shows exactly what was saved.
     */
    private void populateMatrimonialUI() {
        String memberCode = getArguments().getString("CODE");
        familyMemberMatrimonialCO = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByMemberCode(memberCode);
        AppUtilities.loadImageUsingVolley(imageIV, familyMemberMatrimonialCO.getFileInfoCO(), null);
        nameByZodiacTV.setText(familyMemberMatrimonialCO.nameByZodiac);
        birthPlaceTV.setText(familyMemberMatrimonialCO.birthPlace);
        birthTimeTV.setText(familyMemberMatrimonialCO.birthTime);
        heightTV.setText(familyMemberMatrimonialCO.height);
        weightTV.setText(familyMemberMatrimonialCO.weight);
        complexionTV.setText(familyMemberMatrimonialCO.complexion);
        monthlyIncomeTV.setText(familyMemberMatrimonialCO.monthlyIncome);
        // The two flags go through getBooleanStringRepresentation to become display text.
        manglikTV.setText(AppUtilities.getBooleanStringRepresentation(familyMemberMatrimonialCO.manglik));
        jointFamilyTV.setText(AppUtilities.getBooleanStringRepresentation(familyMemberMatrimonialCO.jointFamily));
        familyOriginTV.setText(familyMemberMatrimonialCO.familyOrigin);
        describeYourselfTV.setText(familyMemberMatrimonialCO.description);
        habitsTV.setText(familyMemberMatrimonialCO.habits);
        hobbiesTV.setText(familyMemberMatrimonialCO.hobbies);
        requirementTV.setText(familyMemberMatrimonialCO.requirement);

        // The member card is filled last, from the member linked to the record just loaded.
        populateFamilyMember();
    }

    /**
     * Fills the included member layout from the FamilyMemberCO linked to the current record.
     */
    private void populateFamilyMember() {
        final FamilyMemberCO familyMemberCO = familyMemberMatrimonialCO.getMemberCO();

        ((TextView) memberView.findViewById(R.id.fmi_tv_name)).setText(familyMemberCO.name);
        ((TextView) memberView.findViewById(R.id.fmi_tv_occupation)).setText(familyMemberCO.occupation);
        ((TextView) memberView.findViewById(R.id.fmi_tv_qualification)).setText(familyMemberCO.qualification);

        // An empty age hides its field; otherwise the age is bracketed, e.g. age "32" shows as "[
        // 32 ]".
        if (AppValidate.isEmpty(familyMemberCO.age)) {
            memberView.findViewById(R.id.fmi_tv_age).setVisibility(View.GONE);
        } else {
            memberView.findViewById(R.id.fmi_tv_age).setVisibility(View.VISIBLE);
            ((TextView) memberView.findViewById(R.id.fmi_tv_age)).setText("[ " + familyMemberCO.age + " ]");
        }

        AppUtilities.loadImageUsingVolley((ImageView) memberView.findViewById(R.id.fmi_iv_profile_image), familyMemberCO.getFileInfoCO(), null);
        // The final local is captured, so a tap opens ViewFamilyMember for the member drawn at
        // this call.
        memberView.findViewById(R.id.fmi_rv_outer_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("CODE", familyMemberCO.code);

                loadFragment(new ViewFamilyMember(), ViewFamilyMember.class.getName(), bundle);
            }
        });
    }

    private void refreshData() {
        // Refresh from the server at most once a day (86400 seconds)
        if (Utilities.isRefreshRequired(familyMemberMatrimonialCO.modifiedOnApp, 86400)) {
            // Sends the last server change time, the matrimonial code and the organisation code;
            // the reply arrives in onVolleyNetworkSuccessResponse.
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshOrgFamilyMemberMatrimonial);
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", Utilities.getNotNullValue(familyMemberMatrimonialCO.modifiedOn));
            connectPrivateCloudVolley.addReqParams("CODE", familyMemberMatrimonialCO.code);
            connectPrivateCloudVolley.addReqParams("ORG_ID", familyMemberMatrimonialCO.orgCode);
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        // The reply is a map: "OBJECT" holds the updated record or null, and "STATUS" signals
        // removal.
        LinkedTreeMap familyMemberMatrimonialCOMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        String entityStatus = (String) ((LinkedTreeMap) response.getResponseData()).get("STATUS");

        // On "REMOVED" the record named by the reply's "CODE" is deleted locally and the user is
        // sent to the organisation dashboard. This local variable shadows the field.
        if (AppValidate.isNotEmpty(entityStatus) && entityStatus.equals("REMOVED")) {
            String matrimonialCode = (String) ((LinkedTreeMap) response.getResponseData()).get("CODE");
            FamilyMemberMatrimonialCO familyMemberMatrimonialCO = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByCode(matrimonialCode);
            familyMemberMatrimonialCO.removeFromDB();
            clearAndLoadOrgDashboardWithMsg(R.string.entity_synched_with_server_by_removing, familyMemberMatrimonialCO.orgCode);
        } else {
            // A null OBJECT keeps the current record; it is only restamped and saved below.
            if (familyMemberMatrimonialCOMap != null) {
                // The JSON round trip turns Gson's generic map into a typed
                // FamilyMemberMatrimonialCO.
                String jsonString = AppController.gson.toJson(familyMemberMatrimonialCOMap);
                familyMemberMatrimonialCO = AppController.gson.fromJson(jsonString, FamilyMemberMatrimonialCO.class);
            }

            // Stamps the local sync time in epoch milliseconds. refreshData checks this value, so
            // the one-day wait restarts even when nothing changed.
            familyMemberMatrimonialCO.modifiedOnApp = Long.toString(new Date().getTime());
            familyMemberMatrimonialCO.saveInDB(true);

            // Redraws only when new data arrived; otherwise the screen already matches the store.
            if (familyMemberMatrimonialCOMap != null) {
                populateMatrimonialUI();
            }
        }
    }

    /**
     * Left empty because this fragment sends only silent Volley requests, which reply through
     * onVolleyNetworkSuccessResponse.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    /**
     * Can only reveal the edit button, never hide it; the distant-member flag is not used here.
     */
    @Override
    public void refreshUIByCloseness(boolean isCloseFamilyMember, boolean isDistantFamilyMember) {
        this.isCloseFamilyMember = isCloseFamilyMember;

        if (isCloseFamilyMember) {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            // The editor gets the member code with ACTION "EDIT", matching the key this fragment
            // itself reads.
            case R.id.vfmm_button_edit:
                Bundle bundle = new Bundle();
                bundle.putString("CODE", familyMemberMatrimonialCO.memberCode);
                bundle.putString("ACTION", "EDIT");

                loadFragment(new CreateFamilyMemberMatrimonial(), CreateFamilyMemberMatrimonial.class.getName(), bundle);
                break;
            case R.id.vfmm_iv_matrimonial_image:
                // The image view is opened with the record's file code.
                handleViewImageClick(familyMemberMatrimonialCO.fileCode);
                break;
            case R.id.vfmm_button_share_matrimonial:
                shareText("I am using Sample Community Android App :-) ...", familyMemberMatrimonialCO.getShareText());
                break;
            default:
                break;
        }
    }

}
