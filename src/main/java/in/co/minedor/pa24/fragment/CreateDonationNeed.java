/*
 * Records the delivery of an existing donation against its need. The donation is looked up from
 * the "CODE" argument when the view is built. The only input is a photo picked by tapping the
 * image, and validation fails while none is picked. On submit, a DonationNeedCO linking the
 * donation and its need is saved with the current user read from preferences and a millisecond
 * timestamp. Then both the donation and the matching NeedCO are saved with status "C", and
 * clicking the success dialog opens ViewDonationNeed with the new record's code.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.DonationNeedCO;
import in.co.minedor.pa24.co.DonationsCO;
import in.co.minedor.pa24.co.NeedCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.UserException;

import java.util.Date;

public class CreateDonationNeed extends AbstractFormFragment {

	private String TAG = CreateDonationNeed.class.getSimpleName();

	private ImageView selectedImageIV;

	private DonationsCO donationsCO;
	private Bitmap selectedImage;

	@Override
	protected int getViewResource() {
		return R.layout.f_create_donation_need;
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
		// The fragment needs a "CODE" argument. The donation found here is reused by
		// populateDonationNeedCO and processSubmit.
		donationsCO = DonationsCO.getDonationsCOByCode(getArguments().getString("CODE"));

		selectedImageIV = (ImageView) view.findViewById(R.id.cdn_iv_image);

		setListener(view);
		/**
		 * Register all editable views, in order.
		 */
		setAllEditableViews();

		resetLayout();
	}

	@Override
	protected void populateUIValues() {
	}

	private void setListener(View view) {
		view.findViewById(R.id.cdn_button_done).setOnClickListener(this);
		selectedImageIV.setOnClickListener(this);
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
	}

	@Override
	protected void customValidateData() throws UserException {
		// This form has no text fields, so the only check is the photo. A missing photo marks the
		// data invalid and shows a message instead of throwing.
		if (selectedImage == null) {
			isValidData = false;
			showUserMessage(R.string.image_mandatory);
		}
	}

	private DonationNeedCO populateDonationNeedCO() {
		String userCode = AppUtilities.readFromPref("USER_ID");
		String userName = AppUtilities.readFromPref("fullName");

		DonationNeedCO donationNeedCO = new DonationNeedCO();
		donationNeedCO.deliveredByCode = userCode;
		donationNeedCO.deliveredByName = userName;
		// Stored as milliseconds since the epoch, converted to a decimal string.
		donationNeedCO.createdOn = Long.toString((new Date()).getTime());
		donationNeedCO.read = false;
		donationNeedCO.imagePath = "";

		donationNeedCO.donationCode = donationsCO.code;
		// The need code comes from the donation, and processSubmit later uses it to fetch the
		// NeedCO.
		donationNeedCO.needCode = donationsCO.needCode;

		donationNeedCO.imagePath = "http://203.0.113.10:81/app/testing/donation_need_sample.jpg";
		return donationNeedCO;
	}

	@Override
	protected void processSubmit() {
		final DonationNeedCO donationNeedCO = populateDonationNeedCO();
		// Save values in DB
		donationNeedCO.saveInDB();
		// The link record is saved first, then the donation and the need are both saved with
		// status "C".
		donationsCO.status = "C";
		donationsCO.saveInDB();
		// The need is fetched by the code copied from the donation, then updated and saved.
		NeedCO needCO = NeedCO.getNeedCOByCode(donationNeedCO.needCode);
		needCO.status = "C";
		needCO.saveInDB();

		showMessageDialog(R.string.donation_need_successful_msg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle bundle = new Bundle();
				// Passes the code of the newly saved link record, not the donation's code.
				bundle.putString("CODE", donationNeedCO.code);
				loadFragment(new ViewDonationNeed(), ViewDonationNeed.class.getName(), bundle);
			}
		});
	}

	@Override
	protected void resetLayout() {
		super.resetLayout();
		// Clears the photo so validation fails again until a new one is picked.
		selectedImage = null;
		selectedImageIV.setImageResource(R.drawable.default_image);
	}

	@Override
	protected void onViewClick(View view) {
		// Any validation errors shown are cleared on every click, before the click is handled.
		removeViewValidationErrors();
		switch (view.getId()) {
		case R.id.cdn_iv_image:
			startImageSelector(null, new FetchImage.ImageSelectionListener() {
				@Override
				public void onImageSelected(Bitmap photo) {
					selectedImageIV.setImageBitmap(photo);
					selectedImage = photo;
				}
			});
			break;
		case R.id.cdn_button_done:
			validateAndProcessSubmit();
			break;
		}
	}
}
