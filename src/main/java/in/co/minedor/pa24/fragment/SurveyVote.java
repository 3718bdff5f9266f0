package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SurveyCO;
import in.co.minedor.pa24.co.SurveyOptionCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

/**
 * Voting form of the survey passed as "OBJECT" (a SurveyCO the user can still vote in). The user
 * picks one option and votes; the survey as the server returns it is stored and shown in
 * ViewSurvey, which replaces this screen.
 */
public class SurveyVote extends AbstractFormFragment {

    private String TAG = SurveyVote.class.getSimpleName();
    private SurveyCO surveyCO;
    private RadioGroup optionsRG;

    @Override
    protected int getViewResource() {
        return R.layout.f_survey_vote;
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
        surveyCO = getArguments().getParcelable("OBJECT");
        optionsRG = (RadioGroup) view.findViewById(R.id.sv_rg_options);
        ((TextView) view.findViewById(R.id.sv_tv_name)).setText(surveyCO.name);
        view.findViewById(R.id.sv_button_vote).setOnClickListener(this);
    }

    /**
     * One radio button per option, in sequence order; a button's id is its option's position + 1.
     */
    @Override
    protected void populateUIValues() {
        AppDbUtilities.populateSurveyOptionList(surveyCO);
        optionsRG.removeAllViews();
        for (int i = 0; i < surveyCO.surveyOptionList.size(); i++) {
            RadioButton optionRB = new RadioButton(getActivity());
            optionRB.setId(i + 1);
            optionRB.setText(surveyCO.surveyOptionList.get(i).description);
            optionsRG.addView(optionRB);
        }
    }

    @Override
    protected void customValidateData() throws UserException {
        if (optionsRG.getCheckedRadioButtonId() < 1) {
            isValidData = false;
            showUserMessage(R.string.sa_survey_select_option_msg);
        }
    }

    /**
     * Sends the survey code as "CODE" and the chosen option's code as "CODE2".
     */
    @Override
    protected void processSubmit() {
        SurveyOptionCO surveyOptionCO = surveyCO.surveyOptionList.get(optionsRG.getCheckedRadioButtonId() - 1);
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.voteSurvey);
        connectPrivateCloudBasic.addReqParams("ORG_ID", surveyCO.orgId);
        connectPrivateCloudBasic.addReqParams("CODE", surveyCO.code);
        connectPrivateCloudBasic.addReqParams("CODE2", surveyOptionCO.code);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * The server returns the survey under "OBJECT", with its options (and their votes) and this
     * user's response.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        LinkedTreeMap surveyMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        SurveyCO votedSurveyCO = AppController.gson.fromJson(AppController.gson.toJson(surveyMap), SurveyCO.class);
        // Also stores the options and the user's response carried with the survey.
        votedSurveyCO.saveInDB();
        showUserMessage(R.string.sa_survey_voted_msg);

        Bundle bundle = new Bundle();
        bundle.putParcelable("OBJECT", votedSurveyCO);
        removeFragmentFromBackStack(SurveyVote.class.getName());
        loadFragment(new ViewSurvey(), ViewSurvey.class.getName(), bundle);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.sv_button_vote:
                validateAndProcessSubmit();
                break;
            default:
                break;
        }
    }
}
