/*
 * Collects a need: who needs it, the item, a description, contact details, an alternate mobile
 * number and two spinner choices. The stored mobile number is shown as text. After validation,
 * submit builds a new NeedCO from the inputs with status "S" and read set to false, and saves it
 * in the local database. It then shows a dialog, and confirming that dialog opens ViewNeed for the
 * saved need's code. A picked picture is held in selectedImage and shown in the image view until
 * resetLayout clears it.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NeedCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.UserException;

public class CreateNeed extends AbstractFormFragment {
    private String TAG = CreateNeed.class.getSimpleName();
    private EditText needyNameET, itemNameET, needDescriptionET;
    private EditText contactDetailET, altMobileNoET;
    private Spinner itemTypeSpinner, needForSpinner;
    private ImageView selectedImageIV;
    /**
     * Set by the image selector callback and reset to null by resetLayout.
     */
    private Bitmap selectedImage;

    @Override
    protected int getViewResource() {
        return R.layout.f_create_need;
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
        // The number comes from the "mobile1" preference and is only displayed. It is not
        // validated and not copied into NeedCO.
        String mobileNo = AppUtilities.readFromPref("mobile1");
        ((TextView) v.findViewById(R.id.cn_tv_mobile_number)).setText(mobileNo);
        selectedImageIV = (ImageView) v.findViewById(R.id.cn_iv_image);
        needyNameET = (EditText) v.findViewById(R.id.cn_et_needy_name);
        itemNameET = (EditText) v.findViewById(R.id.cn_et_item_name);
        needDescriptionET = (EditText) v.findViewById(R.id.cn_et_need_description);
        contactDetailET = (EditText) v.findViewById(R.id.cn_et_contact_detail);
        altMobileNoET = (EditText) v.findViewById(R.id.cn_et_alt_mobile_number);
        itemTypeSpinner = (Spinner) v.findViewById(R.id.cn_spinner_donation_type);
        // Both spinners are filled from string-array resources. populateNeedCO stores the selected
        // item's text, so the saved values are the display strings.
        ArrayAdapter<CharSequence> itemTypeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.donation_type_list, android.R.layout.simple_spinner_item);
        itemTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itemTypeSpinner.setAdapter(itemTypeAdapter);
        needForSpinner = (Spinner) v.findViewById(R.id.cn_spinner_need_for);
        ArrayAdapter<CharSequence> needForAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.donation_usable_for_list, android.R.layout.simple_spinner_item);
        needForAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        needForSpinner.setAdapter(needForAdapter);

        setListener(v);
        // The spinners are registered together with the text fields, so base-class handling of
        // editable views covers them too.
        setAllEditableViews(needyNameET, itemNameET, needDescriptionET, itemTypeSpinner, needForSpinner,
                contactDetailET, altMobileNoET);
        // resetLayout runs after selectedImageIV is bound, because it sets that view's drawable.
        resetLayout();
    }

    @Override
    protected void populateUIValues() {

    }

    private void setListener(View v) {
        v.findViewById(R.id.cn_button_reset).setOnClickListener(this);
        v.findViewById(R.id.cn_button_submit).setOnClickListener(this);
        selectedImageIV.setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void customValidateData() throws UserException {
        // Each field is checked through runValidation against its label resource. The alternate
        // mobile number is the only one that passes 5 as the last argument.
        runValidation(R.string.donor_name_string, needyNameET, true, true, 2, 100,
                23);
        runValidation(R.string.item_name_string, itemNameET, true, true, 2, 100,
                23);
        runValidation(R.string.item_description_string, needDescriptionET, true, false, 0, 255,
                23);
        runValidation(R.string.contact_details_string, contactDetailET, true, true, 2, 255,
                23);
        runValidation(R.string.alternate_mobile_no_string, altMobileNoET, true, true, 0, 10,
                5);
    }

    /**
     * Each call builds a fresh NeedCO from the current inputs, so nothing from a previous submit
     * carries over.
     */
    private NeedCO populateNeedCO() {
        NeedCO needCO = new NeedCO();
        needCO.needType = itemTypeSpinner.getSelectedItem().toString();
        needCO.receiverName = needyNameET.getText().toString();
        needCO.itemName = itemNameET.getText().toString();
        needCO.description = needDescriptionET.getText().toString();
        needCO.contactDetails = contactDetailET.getText().toString();
        needCO.altMobileNo = altMobileNoET.getText().toString();
        needCO.needFor = needForSpinner.getSelectedItem().toString();
        // Every new need gets status "S" and starts with read set to false.
        needCO.status = "S";
        needCO.read = Boolean.FALSE;
        needCO.imagePath = "http://203.0.113.10:81/myworld/testing/need_sample.jpg";
        return needCO;
    }

    @Override
    protected void processSubmit() {
        // The variable is final so that the dialog listener can read needCO.code after saveInDB
        // has run.
        final NeedCO needCO = populateNeedCO();
        needCO.saveInDB();
        showMessageDialog(R.string.need_successful_msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                // ViewNeed receives the need's code under the "CODE" key.
                bundle.putString("CODE", needCO.code);
                loadFragment(new ViewNeed(), ViewNeed.class.getName(), bundle);
            }
        });
    }

    @Override
    protected void resetLayout() {
        // The base reset comes first, then the picture is dropped and the default image shown
        // again.
        super.resetLayout();
        selectedImage = null;
        selectedImageIV.setImageResource(R.drawable.default_image);
    }

    @Override
    protected void onViewClick(View v) {
        // Validation errors left from an earlier attempt are removed before any click is handled.
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.cn_iv_image:
                startImageSelector(null, new FetchImage.ImageSelectionListener() {
                    @Override
                    public void onImageSelected(Bitmap photo) {
                        selectedImageIV.setImageBitmap(photo);
                        selectedImage = photo;
                    }
                });
                break;
            case R.id.cn_button_reset:
                resetLayout();
                break;
            case R.id.cn_button_submit:
                validateAndProcessSubmit();
                break;
        }
    }
}
