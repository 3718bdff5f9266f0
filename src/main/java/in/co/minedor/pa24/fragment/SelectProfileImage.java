/*
 * Lets the user replace their profile image: it shows the current image, lets them pick a new one
 * through the image selector, and uploads it as a multipart request. The pick callback stores the
 * bitmap in selectedImage; the submit button runs validateAndProcessSubmit, where
 * customValidateData rejects a missing pick and processSubmit sends the bitmap. On success, the
 * server path from the response is written into the stored file record found through the
 * profileImgFileCode preference, the same record populateUIValues loads the displayed image from.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FileInfoCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class SelectProfileImage extends AbstractFormFragment {

    private ImageView profileImageView;
    private Bitmap selectedImage;

    /**
     * Passed to the base class in onCreateExtra.
     */
    private String TAG = SelectProfileImage.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_select_profile_image;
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
    protected void initializeUIValues(View viewRoot) {

        profileImageView = (ImageView) viewRoot.findViewById(R.id.imageview_spi_profile_image);

        viewRoot.findViewById(R.id.button_spi_select_image).setOnClickListener(SelectProfileImage.this);
        viewRoot.findViewById(R.id.button_spi_submit).setOnClickListener(SelectProfileImage.this);

        // Reset so that submitting before picking a new image fails validation.
        selectedImage = null;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // The response data is read as a Gson LinkedTreeMap whose profileImg entry holds the
        // uploaded image's server path.
        String profileImageServerPath = (String) ((LinkedTreeMap) networkResult.getResponseData()).get("profileImg");

        FileInfoCO fileInfoCO = FileInfoCO.getFileInfoCO(AppUtilities.readFromPref("profileImgFileCode"));

        // The cached local file is dropped and the record is pointed at the new server path before
        // being saved back.
        fileInfoCO.removeLocalFile();
        fileInfoCO.remotePath = profileImageServerPath;
        fileInfoCO.saveInDB();

        showUserMessage(R.string.edit_profile_image_success_message);
    }

    @Override
    protected void populateUIValues() {
        AppUtilities.loadImageUsingVolley(profileImageView, FileInfoCO.getFileInfoCO(AppUtilities.readFromPref("profileImgFileCode")), null);
    }

    @Override
    protected void customValidateData() throws UserException {

        if (selectedImage == null) {
            // Validation stops here with a message when no image has been picked since the screen
            // was set up.
            showUserMessage("Please select a new image first");
            isValidData = false;
        }
    }

    @Override
    protected void processSubmit() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editProfileImage);
        // The bitmap travels as the request's extra parameter for the multipart upload.
        connectPrivateCloudBasic.setExtraParam(selectedImage);

        processCloudMultiPartInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.button_spi_select_image: {

                startImageSelector();
                break;
            }
            case R.id.button_spi_submit: {
                validateAndProcessSubmit();
                break;
            }
        }
    }

    private void startImageSelector() {

        Bundle params = new Bundle();
        // Asks the selector for a 200 by 200 image.
        params.putInt("IMAGE_WIDTH", 200);
        params.putInt("IMAGE_HEIGHT", 200);

        startProfileImageSelector(params, new FetchImage.ImageSelectionListener() {

            @Override
            public void onImageSelected(Bitmap newImage) {
                // The preview updates at once, and the bitmap is kept for the upload on submit.
                profileImageView.setImageBitmap(newImage);
                selectedImage = newImage;
            }
        });
    }
}
