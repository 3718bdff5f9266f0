/*
 * Runs a form that adds or edits a place of one place type: an "ADD" action starts from a new
 * ImpPlaceCO, and any other action loads the existing one named by the "CODE" argument.
 * Coordinates from the location dialog go straight into impPlaceCO, and a picked picture waits in
 * selectedImage. resetLayout clears the form and calls populateUIValues, which refills it from
 * impPlaceCO when editing. On submit the fields are copied into impPlaceCO and sent as JSON, as a
 * multipart request when a picture is attached, and a successful reply resets the form.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ImpPlaceCO;
import in.co.minedor.pa24.co.ImpPlaceImgCO;
import in.co.minedor.pa24.co.ImpPlaceTypeCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class CreateImpPlace extends AbstractFormFragment {
    private String TAG = CreateImpPlace.class.getSimpleName();
    private EditText nameET, descriptionET, addressET;
    private EditText phoneET, impPersonET, imgDescET;
    private TextView locationMsgTV;
    private ImageView selectedImageIV;
    /**
     * Picked picture, or null when none is picked. It is set only by the image selector callback
     * and cleared by resetLayout. While it is non-null, the image description is validated and
     * submit sends a multipart request.
     */
    private Bitmap selectedImage;
    /**
     * The place being added or edited. It holds the location between dialog and submit, so
     * resetLayout does not clear the coordinates.
     */
    private ImpPlaceCO impPlaceCO;
    /**
     * "ADD" for a new place, any other value for an edit. It becomes "EDIT" after the first
     * successful add.
     */
    private String action;
    private ImpPlaceTypeCO impPlaceTypeCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_create_imp_place;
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
    protected void initializeUIValues(View v) {
        // The arguments must contain "ACTION", otherwise the equals call below throws a
        // NullPointerException.
        action = getArguments().getString("ACTION");
        impPlaceTypeCO = ImpPlaceTypeCO.getImpPlaceTypeCOByCode(getArguments().getString("CODE2"));
        if (action.equals("ADD")) {
            impPlaceCO = new ImpPlaceCO();
            ((TextView) v.findViewById(R.id.cip_tv_title)).setText("Add Place");
            // Preset location, only used in development mode
            if ("PRODUCTION".equals("DEVELOPMENT")) {
                impPlaceCO.latitude = "25.1867802";
                impPlaceCO.longitude = "75.8570223";
            }
        } else {
            // Edit mode: the place to change is looked up by the "CODE" argument.
            String code = getArguments().getString("CODE");
            impPlaceCO = ImpPlaceCO.getImpPlaceCOByCode(code);
            ((TextView) v.findViewById(R.id.cip_tv_title)).setText("Change Place");
        }
        nameET = (EditText) v.findViewById(R.id.cip_et_name);
        descriptionET = (EditText) v.findViewById(R.id.cip_et_description);
        addressET = (EditText) v.findViewById(R.id.cip_et_address);
        phoneET = (EditText) v.findViewById(R.id.cip_et_phone);
        impPersonET = (EditText) v.findViewById(R.id.cip_et_imp_person);
        locationMsgTV = (TextView) v.findViewById(R.id.cip_tv_location_msg);
        imgDescET = (EditText) v.findViewById(R.id.cip_et_img_description);
        selectedImageIV = (ImageView) v.findViewById(R.id.cip_iv_select_image);
        ((TextView) v.findViewById(R.id.cip_tv_imp_place_type)).setText(impPlaceTypeCO.name);
        // resetLayout has to run last, because it calls populateUIValues, which reads impPlaceCO
        // and every view bound above.
        setListener(v);
        setAllEditableViews(nameET, descriptionET, addressET, phoneET, impPersonET);
        resetLayout();
    }

    @Override
    protected void populateUIValues() {
        // In add mode the text fields stay as the base resetLayout left them, and only the
        // location message is refreshed.
        if (!action.equals("ADD")) {
            nameET.setText(Utilities.getNotNullValue(impPlaceCO.name));
            descriptionET.setText(Utilities.getNotNullValue(impPlaceCO.description));
            addressET.setText(Utilities.getNotNullValue(impPlaceCO.address));
            phoneET.setText(Utilities.getNotNullValue(impPlaceCO.phone));
            impPersonET.setText(Utilities.getNotNullValue(impPlaceCO.impPerson));
        }
        adjustLocationUI();
    }

    private void setListener(View v) {
        v.findViewById(R.id.cip_button_reset).setOnClickListener(this);
        v.findViewById(R.id.cip_button_add).setOnClickListener(this);
        v.findViewById(R.id.cip_button_get_location).setOnClickListener(this);
        selectedImageIV.setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // At this point action is still "ADD" after a first add, so the fields are cleared, not
        // refilled. Later resets run in "EDIT" mode and refill them from impPlaceCO.
        resetLayout();
        showUserMessage(R.string.successfully_submitted);
        if (action.equals("ADD")) {
            action = "EDIT";
        }
    }

    @Override
    protected void customValidateData() throws UserException {
        runValidation(R.string.name_string, nameET, true, true, 0, 100, 23);
        runValidation(R.string.description_string, descriptionET, true, false, 0, 255, 23);
        runValidation(R.string.address_string, addressET, true, true, 0, 255, 23);
        runValidation(R.string.phone_string, phoneET, true, false, 0, 12, 23);
        runValidation(R.string.important_person_string, impPersonET, true, false, 0, 100, 23);
        // A missing location marks the data invalid and shows a message instead of throwing, so
        // the checks after it still run.
        if (AppValidate.isEmpty(impPlaceCO.latitude)) {
            isValidData = false;
            showUserMessage(R.string.location_mandatory);
        }
        // The image description is checked only when a picture is attached.
        if (selectedImage != null) {
            runValidation(R.string.image_description_string, imgDescET, false, true, 0, 255, 23);
        }
    }

    private void populateImpPlaceCO() {
        impPlaceCO.name = Utilities.getNotNullValue(nameET.getText());
        impPlaceCO.description = Utilities.getNotNullValue(descriptionET.getText());
        impPlaceCO.address = Utilities.getNotNullValue(addressET.getText());
        impPlaceCO.phone = Utilities.getNotNullValue(phoneET.getText());
        impPlaceCO.impPerson = Utilities.getNotNullValue(impPersonET.getText());
        impPlaceCO.typeCode = impPlaceTypeCO.code;
        // A sequence is assigned only once. When it is empty it becomes the last sequence for this
        // type plus one, so if the last sequence is 4 it is set to "5". An edited place keeps its
        // sequence.
        if (AppValidate.isEmpty(impPlaceCO.sequence)) {
            impPlaceCO.sequence = Integer.toString(AppDbUtilities.getLastSeqOfImpPlaceByType(impPlaceCO.typeCode) + 1);
        }
    }

    @Override
    protected void processSubmit() {
        populateImpPlaceCO();
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.addEditImpPlace);
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(impPlaceCO));
        // With no picture, only "OBJECT" is sent in a plain request. With a picture, the image
        // description goes as "OBJECT2" and the bitmap as the extra parameter in a multipart
        // request.
        if (selectedImage == null) {
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            ImpPlaceImgCO impPlaceImgCO = new ImpPlaceImgCO();
            impPlaceImgCO.description = imgDescET.getText().toString();
            connectPrivateCloudBasic.addReqParams("OBJECT2", AppController.gson.toJson(impPlaceImgCO));
            connectPrivateCloudBasic.setExtraParam(selectedImage);
            processCloudMultiPartInteraction(connectPrivateCloudBasic, false);
        }
    }

    @Override
    protected void resetLayout() {
        super.resetLayout();
        // The picture is dropped and the placeholder icon restored before the fields are refilled
        // from impPlaceCO.
        selectedImageIV.setImageResource(R.drawable.select_image_icon);
        selectedImage = null;
        populateUIValues();
    }

    @Override
    protected void onViewClick(View v) {
        // Validation errors shown on the views are removed on every click, before the action runs.
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.cip_iv_select_image:
                startImageSelector(null, new FetchImage.ImageSelectionListener() {
                    @Override
                    public void onImageSelected(Bitmap photo) {
                        selectedImageIV.setImageBitmap(photo);
                        selectedImage = photo;
                    }
                });
                break;
            case R.id.cip_button_reset:
                resetLayout();
                break;
            case R.id.cip_button_add:
                validateAndProcessSubmit();
                break;
            case R.id.cip_button_get_location:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                GetLocationDialog getLocationDialog = new GetLocationDialog();
                getLocationDialog.setOnDialogClickListener(new GetLocationDialog.OnDialogFragmentListener() {
                    @Override
                    public void onLocationReceived(double lat, double lon) {
                        // The coordinates are stored as strings, so a latitude of 25.5 becomes
                        // "25.5". The message is then updated to match.
                        impPlaceCO.latitude = Double.toString(lat);
                        impPlaceCO.longitude = Double.toString(lon);
                        adjustLocationUI();
                    }
                });
                getLocationDialog.show(fragmentManager, "LOCAL_DIALOG");
                break;
        }
    }

    private void adjustLocationUI() {
        // There are three states. With no latitude the message reads nothing selected. With a
        // latitude but no code the location is received but the place is not yet saved. With both
        // it counts as stored. Only the last two set the positive text colour.
        if (AppValidate.isEmpty(impPlaceCO.latitude)) {
            locationMsgTV.setText(R.string.nothing_selected);
        } else {
            if (AppValidate.isEmpty(impPlaceCO.code)) {
                locationMsgTV.setText(R.string.location_received);
            } else {
                locationMsgTV.setText(R.string.location_stored);
            }
            locationMsgTV.setTextColor(getResources().getColor(R.color.positive_color));
        }
    }
}
