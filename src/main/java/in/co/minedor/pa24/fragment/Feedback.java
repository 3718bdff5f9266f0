/*
 * Collects a star rating, an optional reason from a supplied list, and a comment, then sends them
 * to the cloud as a feedback record for the organisation and subject given in the arguments.
 * Picking a reason writes it into the comment box, so the reason is sent as part of the comment
 * text. The reset and submit buttons both go through onViewClick. Submit starts
 * validateAndProcessSubmit, with customValidateData holding this form's rating and comment rules
 * and processSubmit building the request. A successful reply shows a message and clears the form.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FeedbackCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class Feedback extends AbstractFormFragment {

    private String TAG = Feedback.class.getSimpleName();

    private EditText commentET;
    private RatingBar ratingRB;
    private Spinner fReasonsSpinner;
    ArrayAdapter<String> feedbackReasonAdapter;


    private String orgId;
    private String fFor;
    private String fForID;
    private String fForSubType;
    private String[] feedbackArray;


    @Override
    protected int getViewResource() {
        return R.layout.f_feedback;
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

        commentET = (EditText) view.findViewById(R.id.feedback_et_comment);
        ratingRB = (RatingBar) view.findViewById(R.id.feedback_rating);

        fReasonsSpinner = (Spinner) view.findViewById(R.id.feedback_spinner_reasons);

        // ORG_ID and the FEEDBACK_FOR values identify what the feedback is about, and are copied
        // into the request in getFeedbackCO and processSubmit.
        orgId = getArguments().getString("ORG_ID");
        fFor = getArguments().getString("FEEDBACK_FOR");
        fForID = getArguments().getString("FEEDBACK_FOR_ID");
        fForSubType = getArguments().getString("FEEDBACK_FOR_SUB_TYPE");

        feedbackArray = getArguments().getStringArray("FEEDBACK_ARRAY");

        // With no reasons supplied the spinner is hidden, and the comment box holds only free
        // text.
        if (AppValidate.isEmpty(feedbackArray)) {
            fReasonsSpinner.setVisibility(View.GONE);
        } else {
            fReasonsSpinner.setVisibility(View.VISIBLE);

            feedbackReasonAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, feedbackArray);
            feedbackReasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fReasonsSpinner.setAdapter(feedbackReasonAdapter);

            fReasonsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int pos, final long l) {
                    // Each selection rewrites the reason at the front of the comment box.
                    processSpinnerItemSelected();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }

            });

        }


        view.findViewById(R.id.feedback_button_reset).setOnClickListener(this);
        view.findViewById(R.id.feedback_button_submit).setOnClickListener(this);

        setAllEditableViews(commentET, ratingRB, fReasonsSpinner);

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        showUserMessage(R.string.feedback_successful);
        // Clears the form after the server accepts the feedback.
        resetLayout();
    }


    @Override
    protected void populateUIValues() {

    }

    private void processSpinnerItemSelected() {
        if (!AppValidate.isEmpty(fReasonsSpinner)) {
            // The reason is put in front of any existing text. For example, "Late" with comment
            // "ok" gives "Reason : Late, Comment : ok". A later pick replaces the earlier reason
            // and keeps the comment.
            String commentString = "Reason : " + fReasonsSpinner.getSelectedItem().toString();
            String existing = commentET.getText().toString();
            // A text with no ", Comment : " after the reason held only a reason, so it becomes
            // empty; for example, "Reason : Late" followed by picking "Slow" gives "Reason :
            // Slow".
            if (existing.startsWith("Reason : ")) {
                int idx = existing.indexOf(", Comment : ");
                existing = idx >= 0 ? existing.substring(idx + ", Comment : ".length()) : "";
            }
            // A comment made only of whitespace is dropped rather than appended.
            if (!existing.trim().isEmpty()) {
                commentString += ", Comment : " +  existing;
            }
            commentET.setText(commentString);
        }
    }

    @Override
    protected void customValidateData() throws UserException {

        // A rating of 0 means no stars were set and blocks submission; a rating below 3, such as
        // 2.5, also blocks it when the comment is empty.
        if (ratingRB.getRating() <= 0) {
            showUserMessage(R.string.rating_mandatory);
            isValidData = false;
        }else if((ratingRB.getRating() < 3) && AppValidate.isEmpty(commentET)) {
            isValidData = false;
            showUserMessage(R.string.comment_mandatory_for_less_rating);
        }

        // Runs whether or not a rating check above has already failed.
        runValidation(R.string.feedback_comment_string, commentET, true, false, 0, 255, 18);
    }

    @Override
    protected void processSubmit() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.submitFeedback);
        // The whole feedback record is sent as one JSON string under OBJECT.
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(getFeedbackCO()));
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        // Sends "N" for IS_LOGIN_REQUIRED with this request.
        connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
        processCloudInteraction(connectPrivateCloudBasic);
    }

    private FeedbackCO getFeedbackCO() {
        FeedbackCO feedbackCO = new FeedbackCO();
        // The user code is read from the stored "USER_ID" preference.
        feedbackCO.userCode = AppUtilities.readFromPref("USER_ID");
        feedbackCO.orgCode = orgId;
        feedbackCO.forType = fFor;
        feedbackCO.forTypeId = fForID;
        feedbackCO.comment = Utilities.getNotNullValue(commentET.getText());
        // Float.toString keeps the fraction, so 3.5 stars is sent as "3.5" and 4 stars as "4.0".
        feedbackCO.rating = Float.toString(ratingRB.getRating());
        return feedbackCO;
    }

    @Override
    protected void onViewClick(View view) {
        // Earlier validation errors are cleared before either button acts.
        removeViewValidationErrors();
        switch (view.getId()) {
            case R.id.feedback_button_reset:
                resetLayout();
                break;
            case R.id.feedback_button_submit:
                validateAndProcessSubmit();
                break;
            default:
                break;
        }
    }

}
