/*
 * Fills a fixed survey screen once, in initializeUIValues, from the SurveyCO argument. The screen
 * cannot be refreshed, and it ignores network responses and clicks, so nothing changes after the
 * view is built.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SurveyCO;
import in.co.minedor.pa24.co.SurveyOptionCO;
import in.co.minedor.pa24.co.SurveyResponseCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;

/**
 * Read-only view of the survey passed as "OBJECT" (a SurveyCO the user cannot vote in: already
 * voted, or closed). It shows the survey's state, the user's own choice and every option with its
 * votes, all from the local database.
 */
public class ViewSurvey extends AbstractFragment {

    private String TAG = ViewSurvey.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_view_survey;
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
        SurveyCO surveyCO = getArguments().getParcelable("OBJECT");
        // Must run before the loop below, which reads surveyCO.surveyOptionList.
        AppDbUtilities.populateSurveyOptionList(surveyCO);
        // May be null when no response is stored for this survey; the loop checks for null, and
        // the text then keeps the not-voted message.
        SurveyResponseCO surveyResponseCO = AppDbUtilities.getSurveyResponseCOBySurveyCode(surveyCO.code);

        ((TextView) view.findViewById(R.id.vs_tv_name)).setText(surveyCO.name);
        ((TextView) view.findViewById(R.id.vs_tv_status)).setText("C".equals(surveyCO.status) ? R.string.sa_survey_status_closed : R.string.sa_survey_status_open);

        // This default stays when no option code matches the stored response, for example when
        // there is no response or its option code is not in the list.
        String yourResponse = getString(R.string.sa_survey_not_voted);
        LinearLayout optionsLL = (LinearLayout) view.findViewById(R.id.vs_ll_options);
        for (SurveyOptionCO surveyOptionCO : surveyCO.surveyOptionList) {
            // Options are matched by code, not description; if several options had the same code,
            // the last one would win.
            if (surveyResponseCO != null && surveyOptionCO.code.equals(surveyResponseCO.surveyOptionCode)) {
                yourResponse = surveyOptionCO.description;
            }
            TextView optionTV = new TextView(getActivity());
            // setPadding takes raw pixels, so this spacing does not scale with screen density.
            optionTV.setPadding(16, 8, 16, 8);
            // Each row formats the option's description and vote count through the
            // sa_survey_option_votes string, for example an option "Yes" with 12 votes.
            optionTV.setText(AppUtilities.getMessage(R.string.sa_survey_option_votes, new Object[]{surveyOptionCO.description, surveyOptionCO.votes}));
            optionsLL.addView(optionTV);
        }
        ((TextView) view.findViewById(R.id.vs_tv_your_response)).setText(AppUtilities.getMessage(R.string.sa_survey_your_response, new Object[]{yourResponse}));
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    @Override
    protected void onViewClick(View view) {
    }
}
