/*
 * Runs a form that publishes a news item for the family named by the CODE argument. Picking a date
 * later than the app launch date hides and clears the image picker, while an earlier or equal date
 * shows it. On submit, a FamilyNewsCO is built from the fields and posted to the create endpoint,
 * as multipart if an image was picked. A successful reply is saved locally, a message is shown and
 * the form is reset. Nothing is ever prefilled.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.co.FamilyNewsCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.CommunityAppCustomizations;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.Date;

public class CreateFamilyNews extends AbstractFormFragment {

    private String TAG = CreateFamilyNews.class.getSimpleName();

    private EditText titleET;
    private EditText descriptionET;
    private ImageView newsImageIV;
    /**
     * Picked image waiting to be sent; null when none is picked or after a reset or a late date
     * clears it.
     */
    private Bitmap selectedImage;
    private EditText newsDateET;
    /**
     * Family looked up from CODE. It supplies the family code and the org code for the request.
     */
    private FamilyCO familyCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_create_family_news;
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
        String familyCode = getArguments().getString("CODE");
        familyCO = FamilyCO.getFamilyCOByCode(familyCode);

        titleET = (EditText) view.findViewById(R.id.cfn_et_title);
        descriptionET = (EditText) view.findViewById(R.id.cfn_et_desc);
        newsImageIV = (ImageView) view.findViewById(R.id.cfn_iv_image);
        newsDateET = (EditText) view.findViewById(R.id.cfn_et_news_date);

        view.findViewById(R.id.cfn_button_publish).setOnClickListener(this);
        view.findViewById(R.id.cfn_button_reset).setOnClickListener(this);
        view.findViewById(R.id.cfn_iv_image).setOnClickListener(this);

        // This listener replaces the fragment's own, so clicks on the date field skip onViewClick
        // and removeViewValidationErrors.
        newsDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        newsDateET.setText(Utilities.getDateString(selectedDate));
                        // after() is strict, so a date equal to appLaunchDate keeps the image
                        // visible. A later date also drops any picked image so it cannot be sent.
                        if(selectedDate.after(CommunityAppCustomizations.appLaunchDate)) {
                            newsImageIV.setVisibility(View.GONE);
                            selectedImage = null;
                            newsImageIV.setImageResource(R.drawable.default_image);
                        } else
                            newsImageIV.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

         setAllEditableViews(titleET,descriptionET,newsDateET);
        // Runs last, which hides the image view until a date on or before the launch date is
        // chosen.
        resetLayout();
    }


    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // The "OBJECT" entry of the reply is turned back into JSON and parsed into a typed
        // FamilyNewsCO.
        LinkedTreeMap objectMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("OBJECT");

        String json = AppController.gson.toJson(objectMap);
        FamilyNewsCO familyNewsCO = AppController.gson.fromJson(json, FamilyNewsCO.class);
        familyNewsCO.saveInDB();
        // The message always reads "added" because this form only creates news.
        showUserMessage(R.string.successfully_added);
        resetLayout();
    }

    @Override
    protected void populateUIValues() {

    }

    @Override
    protected void customValidateData() throws UserException {
        runValidation(R.string.news_title_string, titleET, true, true, 0, 100, 23);
        runValidation(R.string.news_desc_string, descriptionET, true, true, 0, 255, 23);
        // Unlike title and description, the news date passes false as the fourth argument.
        runValidation(R.string.news_date_string, newsDateET, true, false, 0, 11, 2);
    }


    private FamilyNewsCO getPopulatedFamilyNewsCO(){
        // The user id from preferences is mapped to that user's member code in this family's org.
        // The result is stored as addedByMemberCode.
        String memberCode = AppUtilities.readFromPref("USER_ID");
        String orgCode = AppDbUtilities.getMyFamilyMemberCodeByOrg(familyCO.orgCode,memberCode);

        FamilyNewsCO familyNewsCO = new FamilyNewsCO();
        familyNewsCO.title =titleET.getText().toString();
        familyNewsCO.description =descriptionET.getText().toString();
        familyNewsCO.addedByMemberCode = orgCode;
        familyNewsCO.familyCode =familyCO.code;
        familyNewsCO.orgCode= familyCO.orgCode;
        familyNewsCO.sponsored=false;
        // An empty date field falls back to the current time. Either way the date is sent as epoch
        // milliseconds in a string, for example Long.toString(new Date().getTime()).
        if(AppValidate.isEmpty(newsDateET))
            familyNewsCO.newsDate = Long.toString(new Date().getTime());
        else
            familyNewsCO.newsDate = Long.toString(Utilities.getDateFromString(newsDateET.getText().toString()).getTime());
        return familyNewsCO;
    }


    @Override
    protected void processSubmit() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.createFamilyNews);
        // The object is built at submit time, after validation, so it reflects the current field
        // values.
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(getPopulatedFamilyNewsCO()));
        connectPrivateCloudBasic.addReqParams("ORG_ID",familyCO.orgCode);


        // A plain request is sent without an image, and a multipart request carrying the bitmap
        // when one was picked.
        if (selectedImage == null) {
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            connectPrivateCloudBasic.setExtraParam(selectedImage);
            processCloudMultiPartInteraction(connectPrivateCloudBasic, false);
        }
    }


    @Override
    protected void resetLayout() {
        super.resetLayout();
        selectedImage = null;
        newsImageIV.setImageResource(R.drawable.default_image);
        // The image view is hidden on each reset, so a date must be picked again before an image
        // can be chosen.
        newsImageIV.setVisibility(View.GONE);
    }

    @Override
    protected void onViewClick(View v) {
        // Any earlier validation errors are cleared before handling the click.
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.cfn_iv_image:
                // The bitmap is only previewed and kept here. It is sent on the next publish.
                startImageSelector(null,new FetchImage.ImageSelectionListener() {
                    @Override
                    public void onImageSelected(Bitmap image) {
                        newsImageIV.setImageBitmap(image);
                        selectedImage = image;
                    }
                });
                break;
            case R.id.cfn_button_reset:
                resetLayout();
                break;
            case R.id.cfn_button_publish:
                validateAndProcessSubmit();
                break;
        }
    }
}
