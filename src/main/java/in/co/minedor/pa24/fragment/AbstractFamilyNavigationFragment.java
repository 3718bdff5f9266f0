/*
 * Drives five-way family navigation around one member: top opens the parents' family, left and
 * right open a married sister's or brother's family, middle opens the member's own family, and
 * bottom opens a married child's family. Each load first looks in the local store and opens
 * ViewFamily through LoadNewFamily when the family is found; otherwise it sends one cloud request
 * tagged with an extra param, and onNetworkSuccessResponse reads that tag to resume the right step
 * after saving the returned family. processFamilyNavigation has to run first, because it sets the
 * member, wires the arrows and starts a background pass. That pass tints the arrows whose data is
 * already stored and works out how closely the logged-in user is related, passing the result to
 * the subclass through refreshUIByCloseness. The pending request, the candidate list and the flags
 * are shared fields across these steps.
 */
package in.co.minedor.pa24.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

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
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class AbstractFamilyNavigationFragment extends AbstractFragment {
    /**
     * Prefixes the argument dump attached to exception reports from the background pass.
     */
    private String TAG = AbstractFamilyNavigationFragment.class.getSimpleName();
    /**
     * Holds the single outstanding cloud request; its extra param tells onNetworkSuccessResponse
     * which step to resume, and it is reset to null after every success response, so a response
     * arriving with no request set only shows a retry message.
     */
    private ConnectPrivateCloudBasic connectPrivateCloudBasic;
    /**
     * Tags stored as a request's extra param and matched with equals on response; the parent and
     * sibling tags travel with fetchParentFamily, the self and child tags with fetchSelfFamily.
     */
    private final static String LOADING_PARENT_FAMILY = "LOADING_PARENT_FAMILY";
    private final static String LOADING_SELF_FAMILY = "LOADING_SELF_FAMILY";
    private final static String LOADING_SISTER_FAMILY = "LOADING_SISTER_FAMILY";
    private final static String LOADING_BROTHER_FAMILY = "LOADING_BROTHER_FAMILY";
    private final static String LOADING_CHILD_FAMILY = "LOADING_CHILD_FAMILY";
    /**
     * Candidate members from a sibling or child lookup; showFamilyMemberListDialog sorts it in
     * place and the dialog's click index reads from it, so rebuilding it before a pick changes
     * which member an index selects.
     */
    private List<FamilyMemberCO> familyMemberCOList;
    /**
     * Set by the background pass when the target of that arrow is already stored locally;
     * onPostExecute tints only the arrows whose flag is true.
     */
    private boolean isTopNavigationDataAvailableOffline;
    private boolean isBottomNavigationDataAvailableOffline;
    private boolean isLeftNavigationDataAvailableOffline;
    private boolean isRightNavigationDataAvailableOffline;
    private boolean isMiddleNavigationDataAvailableOffline;
    /**
     * Closeness of the logged-in user to the navigated member; the close flag is also passed to
     * ViewFamily as "BOOLEAN".
     */
    private boolean isCloseFamilyMember;
    private boolean isDistantFamilyMember;
    /**
     * Root view handed to processFamilyNavigation; while it is null the arrows are neither wired
     * nor tinted.
     */
    private View familyNavigationView;
    private AlertDialog memberOptionDialog;
    /**
     * Member whose surrounding families are navigated; if the lookup by code yields null, the
     * background pass retries it.
     */
    private FamilyMemberCO navigationFamilyMemberCO;
    private String navigationFamilyMemberCode;


    /**
     * With isForSelf equal to 0 the middle arrow is hidden and a text block is shown in its place;
     * any other value shows the arrow instead. The background pass starts even when view is null.
     */
    protected void processFamilyNavigation(View view, String navigationFamilyMemberCode, int isForSelf) {
        this.navigationFamilyMemberCode = navigationFamilyMemberCode;
        this.navigationFamilyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(navigationFamilyMemberCode);
        if (view != null) {
            familyNavigationView = view;
            view.findViewById(R.id.fn_iv_top_family_navigation).setOnClickListener(this);
            view.findViewById(R.id.fn_iv_bottom_family_navigation).setOnClickListener(this);
            view.findViewById(R.id.fn_iv_left_family_navigation).setOnClickListener(this);
            view.findViewById(R.id.fn_iv_right_family_navigation).setOnClickListener(this);
            view.findViewById(R.id.fn_iv_middle_family_navigation).setOnClickListener(this);
            if (isForSelf == 0) {
                view.findViewById(R.id.fn_iv_middle_family_navigation).setVisibility(View.GONE);
                view.findViewById(R.id.fn_ll_middle_text).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.fn_iv_middle_family_navigation).setVisibility(View.VISIBLE);
                view.findViewById(R.id.fn_ll_middle_text).setVisibility(View.GONE);
            }
        }
        processInBackground();
    }

    /**
     * A FamilyChildCO for the member means they are a child in a stored family, so that family's
     * code opens directly; without one, fetchParentFamily is requested and the response resumes
     * under LOADING_PARENT_FAMILY. ORG_ID is taken from the field, not from the parameter.
     */
    protected void loadParentFamily(FamilyMemberCO navigationFamilyMemberCO) {
        FamilyChildCO familyChildCO = FamilyChildCO.getFamilyChildCOByMemberCode(navigationFamilyMemberCO.code);
        if (familyChildCO == null) {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchParentFamily);
            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(navigationFamilyMemberCO));
            connectPrivateCloudBasic.addReqParams("ORG_ID", this.navigationFamilyMemberCO.orgCode);
            connectPrivateCloudBasic.setExtraParam(LOADING_PARENT_FAMILY);
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            new LoadNewFamily(familyChildCO.familyCode).execute();
        }
    }

    /**
     * Both the member's child record and the parent family must be stored to filter siblings
     * locally; if either is missing, the parent family is fetched. "M" tags the request as a
     * brother search and any other value as a sister search, and the response resumes in the
     * three-argument overload.
     */
    protected void loadSiblingFamily(FamilyMemberCO navigationFamilyMemberCO, String whichSiblingFamily) {
        FamilyChildCO currentFamilyChildCO = FamilyChildCO.getFamilyChildCOByMemberCode(navigationFamilyMemberCO.code);
        FamilyCO familyCO = currentFamilyChildCO == null ? null : FamilyCO.getFamilyCOByCode(currentFamilyChildCO.familyCode);
        if (familyCO == null) {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchParentFamily);
            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(navigationFamilyMemberCO));
            connectPrivateCloudBasic.addReqParams("ORG_ID", this.navigationFamilyMemberCO.orgCode);
            if (whichSiblingFamily.equals("M")) {
                connectPrivateCloudBasic.setExtraParam(LOADING_BROTHER_FAMILY);
            } else {
                connectPrivateCloudBasic.setExtraParam(LOADING_SISTER_FAMILY);
            }
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            loadSiblingFamily(familyCO, currentFamilyChildCO, whichSiblingFamily);
        }
    }

    /**
     * Keeps children of the parent family whose gender equals whichSiblingFamily, whose
     * maritalStatus is "M", and whose child record differs from the member's own. Example: with
     * children A (F, married), B (F, single) and the member C (F, married), "F" yields only A.
     */
    protected void loadSiblingFamily(FamilyCO familyCO, FamilyChildCO currentFamilyChildCO, String whichSiblingFamily) {
        familyMemberCOList = new ArrayList<>();
        for (FamilyChildCO familyChildCO : familyCO.getFamilyChildCOList()) {
            if (familyChildCO.getFamilyMemberCO().gender.equals(whichSiblingFamily)
                    && familyChildCO.getFamilyMemberCO().maritalStatus.equals("M")
                    && !familyChildCO.code.equals(currentFamilyChildCO.code)) {
                familyMemberCOList.add(familyChildCO.getFamilyMemberCO());
            }
        }

        // No candidate shows a gender-specific message instead of opening anything.
        if (AppValidate.isEmpty(familyMemberCOList)) {
            if (whichSiblingFamily.equals("M")) {
                showUserMessage(R.string.no_brother_family_found);
            } else {
                showUserMessage(R.string.no_sister_family_found);
            }
        } else if (familyMemberCOList.size() < 2) {
            loadSelfFamily(familyMemberCOList.get(0));
        } else {
            showFamilyMemberListDialog();
        }
    }

    /**
     * Used by the middle arrow and by every single-candidate or picked-candidate path; a stored
     * family opens at once, otherwise fetchSelfFamily is requested and the response opens the
     * saved family under LOADING_SELF_FAMILY.
     */
    protected void loadSelfFamily(FamilyMemberCO navigationFamilyMemberCO) {
        FamilyCO familyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(navigationFamilyMemberCO);
        if (familyCO == null) {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchSelfFamily);
            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(navigationFamilyMemberCO));
            connectPrivateCloudBasic.addReqParams("ORG_ID", this.navigationFamilyMemberCO.orgCode);
            connectPrivateCloudBasic.setExtraParam(LOADING_SELF_FAMILY);
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            new LoadNewFamily(familyCO.code).execute();
        }
    }

    /**
     * Sends the same fetch as loadSelfFamily, but under LOADING_CHILD_FAMILY, so the response
     * filters the children instead of opening the family itself.
     */
    protected void loadChildFamily(FamilyMemberCO navigationFamilyMemberCO) {
        FamilyCO familyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(navigationFamilyMemberCO);
        if (familyCO == null) {
            connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchSelfFamily);
            connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(navigationFamilyMemberCO));
            connectPrivateCloudBasic.addReqParams("ORG_ID", this.navigationFamilyMemberCO.orgCode);
            connectPrivateCloudBasic.setExtraParam(LOADING_CHILD_FAMILY);
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            // A stored family without children may be stale; it is fetched again when
            // Utilities.isRefreshRequired judges modifiedOnApp, stamped in saveFamilyObject, past
            // the given threshold, and otherwise the no-children message is shown.
            if (AppValidate.isEmpty(familyCO.getFamilyChildCOList())) {
                if (Utilities.isRefreshRequired(familyCO.modifiedOnApp, 86400)) {
                    // Refresh required, so loading family once again
                    connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchSelfFamily);
                    connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(navigationFamilyMemberCO));
                    connectPrivateCloudBasic.addReqParams("ORG_ID", this.navigationFamilyMemberCO.orgCode);
                    connectPrivateCloudBasic.setExtraParam(LOADING_CHILD_FAMILY);
                    processCloudInteraction(connectPrivateCloudBasic);
                } else {
                    showUserMessage(R.string.no_children_added);
                }
            } else {
                loadChildFamily(familyCO);
            }
        }
    }

    /**
     * Shared by the stored path and the response path; keeps married children of either gender.
     * Example: a married son and a single daughter leave one candidate, so the son's own family
     * opens directly.
     */
    private void loadChildFamily(FamilyCO familyCO) {
        if (AppValidate.isEmpty(familyCO.getFamilyChildCOList())) {
            showUserMessage(R.string.no_children_added);
        } else {
            familyMemberCOList = new ArrayList<>();
            for (FamilyChildCO familyChildCO : familyCO.getFamilyChildCOList()) {
                if (familyChildCO.getFamilyMemberCO().maritalStatus.equals("M")) {
                    familyMemberCOList.add(familyChildCO.getFamilyMemberCO());
                }
            }

            if (AppValidate.isEmpty(familyMemberCOList)) {
                showUserMessage(R.string.no_married_children_added);
            } else if (familyMemberCOList.size() < 2) {
                loadSelfFamily(familyMemberCOList.get(0));
            } else {
                showFamilyMemberListDialog();
            }
        }
    }

    /**
     * Sorting with dobComparator before copying the names keeps the names array and
     * familyMemberCOList in the same order, so the dialog's which index selects the member whose
     * name was tapped.
     */
    private void showFamilyMemberListDialog() {
        String[] memberArray = new String[familyMemberCOList.size()];
        Collections.sort(familyMemberCOList, FamilyMemberCO.dobComparator);
        for (int iCtr = 0; iCtr < familyMemberCOList.size(); iCtr++) {
            memberArray[iCtr] = familyMemberCOList.get(iCtr).name;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_action);
        builder.setItems(memberArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen member's own family is opened; memberOptionDialog is kept in a field
                // so this handler can dismiss the dialog it belongs to.
                loadSelfFamily(familyMemberCOList.get(which));
                memberOptionDialog.dismiss();
            }
        });
        memberOptionDialog = builder.create();
        memberOptionDialog.show();
    }

    /**
     * Dispatches by comparing the response action with each activity's mobRole; the family is
     * saved before the tag is checked, so it is stored even when no request is pending.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        if (NetworkInteractionActivities.fetchParentFamily.mobRole.equals(response.getAction())) {
            FamilyCO familyCO = saveFamilyObject(response);
            if (connectPrivateCloudBasic == null) {
                showUserMessage(R.string.plz_try_again);
            } else {
                if (LOADING_PARENT_FAMILY.equals(connectPrivateCloudBasic.getExtraParam())) {
                    new LoadNewFamily(familyCO.code).execute();
                } else if (LOADING_SISTER_FAMILY.equals(connectPrivateCloudBasic.getExtraParam())) {
                    // The member's child record is looked up again here, because the one taken
                    // before the request is not carried across it; it is needed to exclude the
                    // member from their own sibling list.
                    FamilyChildCO currentFamilyChildCO = FamilyChildCO.getFamilyChildCOByMemberCode(navigationFamilyMemberCO.code);
                    loadSiblingFamily(familyCO, currentFamilyChildCO, "F");
                } else if (LOADING_BROTHER_FAMILY.equals(connectPrivateCloudBasic.getExtraParam())) {
                    FamilyChildCO currentFamilyChildCO = FamilyChildCO.getFamilyChildCOByMemberCode(navigationFamilyMemberCO.code);
                    loadSiblingFamily(familyCO, currentFamilyChildCO, "M");
                }
            }
        } else if (NetworkInteractionActivities.fetchSelfFamily.mobRole.equals(response.getAction())) {
            FamilyCO familyCO = saveFamilyObject(response);
            if (connectPrivateCloudBasic == null) {
                showUserMessage(R.string.plz_try_again);
            } else {
                if (LOADING_SELF_FAMILY.equals(connectPrivateCloudBasic.getExtraParam())) {
                    new LoadNewFamily(familyCO.code).execute();
                } else if (LOADING_CHILD_FAMILY.equals(connectPrivateCloudBasic.getExtraParam())) {
                    loadChildFamily(familyCO);
                }
            }
        }
        // Clearing the request means a second response for the same action finds null and only
        // shows a retry message.
        connectPrivateCloudBasic = null;
    }

    /**
     * The response data arrives as a Gson LinkedTreeMap, so the "OBJECT" entry is written back to
     * JSON and parsed as FamilyCO to obtain a typed object. The family is merged with its local
     * copy, stamped with the current epoch milliseconds as a string for later refresh checks, and
     * then saved.
     */
    private FamilyCO saveFamilyObject(NetworkResult response) {
        LinkedTreeMap familyCOMap = ((LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT"));
        String jsonString = AppController.gson.toJson(familyCOMap);
        FamilyCO familyCO = AppController.gson.fromJson(jsonString, FamilyCO.class);
        familyCO.mergeRemoteWithLocal();
        familyCO.modifiedOnApp = Long.toString(new Date().getTime());
        familyCO.saveInDB();
        return familyCO;
    }

    /**
     * Maps each arrow to its loader; left passes "F" for a sister's family and right passes "M"
     * for a brother's.
     */
    @Override
    protected void onViewClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.fn_iv_top_family_navigation:
                loadParentFamily(navigationFamilyMemberCO);
                break;
            case R.id.fn_iv_left_family_navigation:
                loadSiblingFamily(navigationFamilyMemberCO, "F");
                break;
            case R.id.fn_iv_middle_family_navigation:
                loadSelfFamily(navigationFamilyMemberCO);
                break;
            case R.id.fn_iv_right_family_navigation:
                loadSiblingFamily(navigationFamilyMemberCO, "M");
                break;
            case R.id.fn_iv_bottom_family_navigation:
                loadChildFamily(navigationFamilyMemberCO);
                break;
        }
    }

    /**
     * Flags are cleared before the task starts, so values left from an earlier member cannot tint
     * arrows or mark closeness for this one; AsyncTask makes the writes in doInBackground visible
     * to onPostExecute.
     */
    private void processInBackground() {
        isTopNavigationDataAvailableOffline = false;
        isBottomNavigationDataAvailableOffline = false;
        isLeftNavigationDataAvailableOffline = false;
        isRightNavigationDataAvailableOffline = false;
        isMiddleNavigationDataAvailableOffline = false;
        isCloseFamilyMember = false;
        isDistantFamilyMember = false;

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Collects the codes of the member, their parents, siblings, spouse pair and
                // children; the logged-in user counts as close if their code appears here.
                List<String> closeFamilyMemberCodeList = new ArrayList<>();
                FamilyCO parentFamilyCO;
                try {
                    // Retries the lookup if it failed earlier; if it is still null, the
                    // dereference below lands in the catch block and no flags are set.
                    if (navigationFamilyMemberCO == null) {
                        navigationFamilyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(navigationFamilyMemberCode);
                    }
                    closeFamilyMemberCodeList.add(navigationFamilyMemberCO.code);

                    FamilyChildCO currentFamilyChildCO = FamilyChildCO.getFamilyChildCOByMemberCode(navigationFamilyMemberCO.code);
                    if (currentFamilyChildCO != null) {
                        parentFamilyCO = FamilyCO.getFamilyCOByCode(currentFamilyChildCO.familyCode);
                        if (parentFamilyCO != null) {
                            isTopNavigationDataAvailableOffline = true;
                            closeFamilyMemberCodeList.add(parentFamilyCO.getMaleMemberCO().code);
                            closeFamilyMemberCodeList.add(parentFamilyCO.getFemaleMemberCO().code);
                            if (AppValidate.isNotEmpty(parentFamilyCO.getFamilyChildCOList())) {
                                boolean isSisterFamilyAvailable = false;
                                boolean isBrotherFamilyAvailable = false;
                                for (FamilyChildCO familyChildCO : parentFamilyCO.getFamilyChildCOList()) {
                                    // Skips the member themself; every other sibling counts as
                                    // close, but the left or right flag only needs one sister or
                                    // brother, of any marital status, whose own family is stored.
                                    if (!navigationFamilyMemberCO.code.equals(familyChildCO.getFamilyMemberCO().code)) {
                                        closeFamilyMemberCodeList.add(familyChildCO.getFamilyMemberCO().code);
                                        if (familyChildCO.getFamilyMemberCO().gender.equals("F")) {
                                            FamilyCO sisterFamilyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(familyChildCO.getFamilyMemberCO());
                                            if (sisterFamilyCO != null) {
                                                isSisterFamilyAvailable = true;
                                            }
                                        } else {
                                            FamilyCO brotherFamilyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(familyChildCO.getFamilyMemberCO());
                                            if (brotherFamilyCO != null) {
                                                isBrotherFamilyAvailable = true;
                                            }
                                        }
                                    }
                                }

                                if (isSisterFamilyAvailable) {
                                    isLeftNavigationDataAvailableOffline = true;
                                }
                                if (isBrotherFamilyAvailable) {
                                    isRightNavigationDataAvailableOffline = true;
                                }
                            }
                        }
                    }

                    // The member's own family adds both heads and all children as close members
                    // and enables the middle arrow; the bottom arrow needs at least one child of
                    // either gender whose own family is stored.
                    FamilyCO selfFamilyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(navigationFamilyMemberCO);
                    if (selfFamilyCO != null) {
                        closeFamilyMemberCodeList.add(selfFamilyCO.getMaleMemberCO().code);
                        closeFamilyMemberCodeList.add(selfFamilyCO.getFemaleMemberCO().code);

                        isMiddleNavigationDataAvailableOffline = true;

                        if (AppValidate.isNotEmpty(selfFamilyCO.getFamilyChildCOList())) {
                            boolean isChildFamilyAvailable = false;
                            for (FamilyChildCO familyChildCO : selfFamilyCO.getFamilyChildCOList()) {
                                closeFamilyMemberCodeList.add(familyChildCO.getFamilyMemberCO().code);
                                if (familyChildCO.getFamilyMemberCO().gender.equals("F")) {
                                    FamilyCO daughterFamilyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(familyChildCO.getFamilyMemberCO());
                                    if (daughterFamilyCO != null) {
                                        isChildFamilyAvailable = true;
                                    }
                                } else {
                                    FamilyCO sonFamilyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(familyChildCO.getFamilyMemberCO());
                                    if (sonFamilyCO != null) {
                                        isChildFamilyAvailable = true;
                                    }
                                }
                            }
                            if (isChildFamilyAvailable) {
                                isBottomNavigationDataAvailableOffline = true;
                            }
                        }
                    }

                    // Finds the logged-in user's member code in this organisation; when it is
                    // empty, the closeness flags stay false and neither preference is written.
                    String loginCode = AppUtilities.readFromPref("USER_ID");
                    String myFamilyMemberCode = AppDbUtilities.getMyFamilyMemberCodeByOrg(navigationFamilyMemberCO.orgCode, loginCode);
                    if (AppValidate.isNotEmpty(myFamilyMemberCode)) {
                        if (closeFamilyMemberCodeList.contains(myFamilyMemberCode)) {
                            isCloseFamilyMember = true;
                        } else {
                            // Widens the close set with the parents and siblings of the member's
                            // family's female head, and then checks again.
                            if (selfFamilyCO != null) {
                                FamilyChildCO currentFamilyFemaleHeadChildCO = FamilyChildCO.getFamilyChildCOByMemberCode(selfFamilyCO.getFemaleMemberCO().code);
                                if (currentFamilyFemaleHeadChildCO != null) {
                                    FamilyCO femaleHeadParentFamilyCO = FamilyCO.getFamilyCOByCode(currentFamilyFemaleHeadChildCO.familyCode);
                                    if (femaleHeadParentFamilyCO != null) {
                                        closeFamilyMemberCodeList.add(femaleHeadParentFamilyCO.getMaleMemberCO().code);
                                        closeFamilyMemberCodeList.add(femaleHeadParentFamilyCO.getFemaleMemberCO().code);
                                        if (AppValidate.isNotEmpty(femaleHeadParentFamilyCO.getFamilyChildCOList())) {
                                            for (FamilyChildCO familyChildCO : femaleHeadParentFamilyCO.getFamilyChildCOList()) {
                                                if (!navigationFamilyMemberCO.code.equals(familyChildCO.getFamilyMemberCO().code)) {
                                                    closeFamilyMemberCodeList.add(familyChildCO.getFamilyMemberCO().code);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (closeFamilyMemberCodeList.contains(myFamilyMemberCode)) {
                                isCloseFamilyMember = true;
                            } else {
                                // Distant means one of the two appears among the other's
                                // ancestors: the user above the member, in which case the member
                                // belongs to the user's descendants, or the member above the user.
                                FamilyMemberCO myFamilyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(myFamilyMemberCode);
                                boolean ifMyChildrenFamily = checkIfPresentInParentFamily(navigationFamilyMemberCO, myFamilyMemberCO, 0);
                                if (ifMyChildrenFamily) {
                                    isDistantFamilyMember = true;
                                } else {
                                    boolean ifMyParentFamily = checkIfPresentInParentFamily(myFamilyMemberCO, navigationFamilyMemberCO, 0);
                                    if (ifMyParentFamily) {
                                        isDistantFamilyMember = true;
                                    }
                                }
                            }
                        }

                        // Stores the logged-in user's own and parent family codes, writing an
                        // empty string when they are missing; PARENT_FAMILY_CODE is cleared first,
                        // so an old value cannot outlive a user whose parent family is not stored.
                        FamilyMemberCO myFamilyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(myFamilyMemberCode);
                        FamilyCO loggedInUserFamilyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(myFamilyMemberCO);
                        if (loggedInUserFamilyCO != null) {
                            AppUtilities.writeToPref("SELF_FAMILY_CODE", loggedInUserFamilyCO.code);
                        } else {
                            AppUtilities.writeToPref("SELF_FAMILY_CODE", "");
                        }

                        FamilyChildCO loggedInUserFamilyChildCO = FamilyChildCO.getFamilyChildCOByMemberCode(myFamilyMemberCO.code);
                        AppUtilities.writeToPref("PARENT_FAMILY_CODE", "");
                        if (loggedInUserFamilyChildCO != null) {
                            FamilyCO loggedInUserParentFamilyCO = FamilyCO.getFamilyCOByCode(loggedInUserFamilyChildCO.familyCode);
                            if (loggedInUserParentFamilyCO != null) {
                                AppUtilities.writeToPref("PARENT_FAMILY_CODE", loggedInUserParentFamilyCO.code);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception ends the pass early with whatever flags were already set, and
                    // the report includes the fragment's arguments.
                    showUserMessage(R.string.unexpected_error_send_error_report);
                    AppUtilities.processException(ex, "AbstractFamilyNavigationFragment processInBackground", null, TAG + " : " + AppUtilities.dumpBundle(getArguments()));
                }

                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // Tints enabled arrows light orange with SRC_ATOP; arrows whose flag is false are
                // not reset, so they keep whatever filter they already had.
                if (familyNavigationView != null) {
                    if (isTopNavigationDataAvailableOffline) {
                        ((ImageView) familyNavigationView.findViewById(R.id.fn_iv_top_family_navigation)).setColorFilter(AppController.getInstance().getResources().getColor(R.color.light_orange_color), PorterDuff.Mode.SRC_ATOP);
                    }
                    if (isBottomNavigationDataAvailableOffline) {
                        ((ImageView) familyNavigationView.findViewById(R.id.fn_iv_bottom_family_navigation)).setColorFilter(AppController.getInstance().getResources().getColor(R.color.light_orange_color), PorterDuff.Mode.SRC_ATOP);
                    }
                    if (isLeftNavigationDataAvailableOffline) {
                        ((ImageView) familyNavigationView.findViewById(R.id.fn_iv_left_family_navigation)).setColorFilter(AppController.getInstance().getResources().getColor(R.color.light_orange_color), PorterDuff.Mode.SRC_ATOP);
                    }
                    if (isRightNavigationDataAvailableOffline) {
                        ((ImageView) familyNavigationView.findViewById(R.id.fn_iv_right_family_navigation)).setColorFilter(AppController.getInstance().getResources().getColor(R.color.light_orange_color), PorterDuff.Mode.SRC_ATOP);
                    }
                    if (isMiddleNavigationDataAvailableOffline) {
                        ((ImageView) familyNavigationView.findViewById(R.id.fn_iv_middle_family_navigation)).setColorFilter(AppController.getInstance().getResources().getColor(R.color.light_orange_color), PorterDuff.Mode.SRC_ATOP);
                    }
                }
                // Runs even without a view, so the subclass still receives the closeness result.
                refreshUIByCloseness(isCloseFamilyMember, isDistantFamilyMember);
            }
        }.execute();

    }

    /**
     * Walks up from familyMemberCO and checks at each level whether the target is either head of
     * the parent family, recursing only through the father. Example: a paternal grandmother fails
     * at level 0 (father, mother), then matches at level 1. Levels 0 to 10 are checked, at most 11
     * families, and a missing child record or family ends the walk with false.
     */
    private Boolean checkIfPresentInParentFamily(FamilyMemberCO familyMemberCO, FamilyMemberCO familyMemberCOToBeChecked, int recurseLevel) {
        if (recurseLevel > 10) {
            return false;
        } else {
            FamilyChildCO currentFamilyChildCO = FamilyChildCO.getFamilyChildCOByMemberCode(familyMemberCO.code);
            if (currentFamilyChildCO != null) {
                FamilyCO parentFamilyCO = FamilyCO.getFamilyCOByCode(currentFamilyChildCO.familyCode);
                if (parentFamilyCO != null) {
                    if (familyMemberCOToBeChecked.code.equals(parentFamilyCO.getMaleMemberCO().code)
                            || familyMemberCOToBeChecked.code.equals(parentFamilyCO.getFemaleMemberCO().code)) {
                        return true;
                    } else {
                        return checkIfPresentInParentFamily(parentFamilyCO.getMaleMemberCO(), familyMemberCOToBeChecked, (recurseLevel + 1));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called on the UI thread after every background pass, so the subclass can show or hide
     * content according to how the user is related.
     */
    public abstract void refreshUIByCloseness(final boolean isCloseFamilyMember, final boolean isDistantFamilyMember);

    /**
     * Shows a non-cancelable progress dialog for a short fixed run, then opens ViewFamily for
     * familyCode through loadFragment.
     */
    private class LoadNewFamily extends AsyncTask<Void, Integer, String> {
        ProgressDialog progressDialog;
        String familyCode;

        private LoadNewFamily(String familyCode) {
            this.familyCode = familyCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.default_progress_dialog_message));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIcon(R.drawable.ic_light_action_settings);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... urls) {
            // Showing dummy loading bar
            for (int iCtr = 0; iCtr < 50; iCtr++) {
                try {
                    // The percentage runs 0, 2, …, 98 over 50 steps of 10 ms sleeps, so the bar
                    // never shows 100 before it is dismissed; an interrupted sleep only skips its
                    // pause.
                    publishProgress((iCtr * 100) / 50);
                    Thread.sleep(10);
                } catch (InterruptedException ex) {

                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("CODE", familyCode);
            // Reads the close flag when the task finishes, so it reflects the most recent
            // background pass.
            bundle.putBoolean("BOOLEAN", isCloseFamilyMember);
            loadFragment(new ViewFamily(), ViewFamily.class.getName(), bundle);
        }
    }
}
