/*
 * Builds a form for entering a new donation and saves it locally. initializeUIValues binds the
 * fields, fills the two spinners from array resources, registers the editable views and resets the
 * form. Clicks on the image, reset and donate views all go through onViewClick. Donate calls the
 * inherited validateAndProcessSubmit, and this class supplies the form's checks through
 * customValidateData and the save through processSubmit. processSubmit copies the form into a
 * DonationsCO, saves it and, once the success dialog is clicked, opens ViewDonation with the
 * donation's code under "CODE".
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.DonationsCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.UserException;

public class CreateDonation extends AbstractFormFragment {

	/**
	 * Passed to the base class in onCreateExtra.
	 */
	private String TAG = CreateDonation.class.getSimpleName();
	private EditText donorNameET;
	private EditText itemNameET;
	private EditText itemDescriptionET;
	private EditText quantityET;
	private EditText contactDetailET;
	private EditText altMobileNoET;
	private SwitchCompat washedUnwashedSC;
	private SwitchCompat packedUnpackedSC;
	private ImageView selectedImageIV;
	private Spinner itemTypeSpinner;
	private Spinner usableForSpinner;

	/**
	 * Holds the last photo returned by the image selector. resetLayout sets it back to null.
	 */
	private Bitmap selectedImage;

	@Override
	protected int getViewResource() {
		return R.layout.f_create_donation;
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
		// The stored mobile number is only displayed in a TextView. It is not registered as
		// editable and is not copied into the DonationsCO.
		String mobileNo = AppUtilities.readFromPref("mobile1");
		((TextView) view.findViewById(R.id.cd_tv_mobile_no)).setText(mobileNo);

		selectedImageIV = (ImageView) view.findViewById(R.id.cd_iv_image);
		donorNameET = (EditText) view.findViewById(R.id.cd_et_donor_name);
		itemNameET = (EditText) view.findViewById(R.id.cd_et_item_name);
		itemDescriptionET = (EditText) view.findViewById(R.id.cd_et_item_description);
		washedUnwashedSC = (SwitchCompat) view.findViewById(R.id.cd_sc_washed);
		packedUnpackedSC = (SwitchCompat) view.findViewById(R.id.cd_sc_packed);
		quantityET = (EditText) view.findViewById(R.id.cd_et_item_quantity);
		contactDetailET = (EditText) view.findViewById(R.id.cd_et_contact_detail);
		altMobileNoET = (EditText) view.findViewById(R.id.cd_et_alt_mobile_number);
		itemTypeSpinner = (Spinner) view.findViewById(R.id.cd_spinner_donation_type);

		// Both spinners are backed by string-array resources, so getSelectedItem().toString()
		// later yields the text of the chosen entry.
		ArrayAdapter<CharSequence> itemTypeAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.donation_type_list, android.R.layout.simple_spinner_item);
		itemTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		itemTypeSpinner.setAdapter(itemTypeAdapter);

		usableForSpinner = (Spinner) view.findViewById(R.id.cd_spinner_usable_for);
		ArrayAdapter<CharSequence> usableForAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.donation_usable_for_list, android.R.layout.simple_spinner_item);
		usableForAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		usableForSpinner.setAdapter(usableForAdapter);

		// selectedImageIV must already be bound here, because both setListener and resetLayout
		// dereference it.
		setListener(view);
		/**
		 * Register all editable views, in order.
		 */
		setAllEditableViews(donorNameET,  itemNameET,  itemDescriptionET,  itemTypeSpinner,  usableForSpinner,  washedUnwashedSC,  packedUnpackedSC,  quantityET,  contactDetailET,  altMobileNoET);

		// Reset runs last, so a new form starts with the default image and no selected photo.
		resetLayout();
	}

	@Override
	protected void populateUIValues() {
	}

	private void setListener(View view) {
		view.findViewById(R.id.cd_button_reset).setOnClickListener(this);
		view.findViewById(R.id.cd_button_donate).setOnClickListener(this);
		selectedImageIV.setOnClickListener(this);
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
	}

	@Override
	protected void customValidateData() throws UserException {
		// Fields are checked in on-screen order, each with its own string label and limits. For
		// example, quantity passes 1 and 7 where the name fields pass 2 and 100.
		runValidation(R.string.donor_name_string,  donorNameET,  true,  true,  2, 100, 23);
		runValidation(R.string.item_name_string,  itemNameET,  true,  true,  2, 100, 23);
		runValidation(R.string.item_description_string,  itemDescriptionET,  true,  false,  0, 255, 23);
		runValidation(R.string.quantity_string,  quantityET,  true,  true,  1, 7, 15);
		runValidation(R.string.contact_details_string,  contactDetailET,  true,  true,  2, 255, 23);
		runValidation(R.string.alternate_mobile_no_string,  altMobileNoET,  true,  true,  0, 10, 5);
	}

	private DonationsCO populateDonationCO() {
		DonationsCO donationsCO = new DonationsCO();
		// The spinner values are stored as their displayed text, not as positions.
		donationsCO.donationType = itemTypeSpinner.getSelectedItem().toString();
		donationsCO.donorName = donorNameET.getText().toString();
		donationsCO.itemName = itemNameET.getText().toString();
		donationsCO.description = itemDescriptionET.getText().toString();
		donationsCO.contactDetails = contactDetailET.getText().toString();
		donationsCO.altMobileNo = altMobileNoET.getText().toString();
		donationsCO.quantity = quantityET.getText().toString();
		donationsCO.usableFor = usableForSpinner.getSelectedItem().toString();
		donationsCO.perishable = false;
		donationsCO.hideMe = false;
		// Both switches are stored inverted: a checked packed switch gives packed = false, and an
		// unchecked one gives true. The same holds for washed.
		donationsCO.packed = !packedUnpackedSC.isChecked();
		donationsCO.washed = !washedUnwashedSC.isChecked();
		// A newly created donation is always saved with status "S" and marked unread.
		donationsCO.status = "S";
		donationsCO.read = false;
		donationsCO.imagePath = "http://203.0.113.10:81/app/testing/donation_sample.jpg";
		return donationsCO;
	}

	@Override
	protected void processSubmit() {
		// The object is final so the dialog listener can read its code after the save.
		final DonationsCO donationsCO = populateDonationCO();
		// Save values in DB
		donationsCO.saveInDB();

		showMessageDialog(R.string.donation_successful_msg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle bundle = new Bundle();
				// code is not assigned in populateDonationCO, so the value passed is whatever the
				// object holds after saveInDB.
				bundle.putString("CODE", donationsCO.code);
				loadFragment(new ViewDonation(), ViewDonation.class.getName(), bundle);
			}
		});
	}

	@Override
	protected void resetLayout() {
		super.resetLayout();
		// After the base reset, the picked photo and its preview are cleared as well.
		selectedImage = null;
		selectedImageIV.setImageResource(R.drawable.default_image);
	}

	@Override
	protected void onViewClick(View view) {
		// Any validation errors shown are cleared on every click, before the click is handled.
		removeViewValidationErrors();
		switch (view.getId()) {
		case R.id.cd_iv_image:
			// The preview and selectedImage change only when the listener reports a photo.
			startImageSelector(null, new FetchImage.ImageSelectionListener() {
				@Override
				public void onImageSelected(Bitmap photo) {
					selectedImageIV.setImageBitmap(photo);
					selectedImage = photo;
				}
			});
			break;
		case R.id.cd_button_reset:
			resetLayout();
			break;
		case R.id.cd_button_donate:
			validateAndProcessSubmit();
			break;
		}
	}
}
