/*
 * Shows one donation-need record, found by the "CODE" argument, with details taken from the
 * donation and the need it points to. initializeUIValues loads the three records from the local
 * store in order, because the donation and the need are looked up by codes held on the first
 * record. It then fills the text fields from all three and loads the record's own image.
 * onViewClick opens the full image, a share dialog, or the linked need or donation screen. Each of
 * those screens receives a code taken from this record.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.DonationNeedCO;
import in.co.minedor.pa24.co.DonationsCO;
import in.co.minedor.pa24.co.NeedCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

public class ViewDonationNeed extends AbstractFragment {
    private String TAG = ViewDonationNeed.class.getSimpleName();

    private DonationNeedCO donationNeedCO;
    /**
     * Kept in a field so the item listener can dismiss it; assigned before show, so it is set when
     * an item is tapped.
     */
    AlertDialog shareOptionsDialog;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_donation_need;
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
    protected void initializeUIValues(View fragmentView) {
        String code = getArguments().getString("CODE");
        donationNeedCO = DonationNeedCO.getDonationNeedCOByCode(code);
        // None of the three lookups is null-checked before the fields are filled, so each code
        // must match a stored record.
        DonationsCO donationsCO = DonationsCO.getDonationsCOByCode(donationNeedCO.donationCode);
        NeedCO needCO = NeedCO.getNeedCOByCode(donationNeedCO.needCode);

        ((TextView) fragmentView.findViewById(R.id.vdn_tv_donor_name)).setText(donationsCO.donorName);
        ((TextView) fragmentView.findViewById(R.id.vdn_tv_receiver_name)).setText(needCO.receiverName);
        ((TextView) fragmentView.findViewById(R.id.vdn_tv_delivered_by_name)).setText(donationNeedCO.deliveredByName);
        ((TextView) fragmentView.findViewById(R.id.vdn_tv_item_name)).setText(donationsCO.itemName);
        ((TextView) fragmentView.findViewById(R.id.vdn_tv_item_description)).setText(donationsCO.description);
        ((TextView) fragmentView.findViewById(R.id.vdn_tv_item_type)).setText(donationsCO.donationType);
        ((TextView) fragmentView.findViewById(R.id.vdn_tv_usable_for)).setText(donationsCO.usableFor);
        ((TextView) fragmentView.findViewById(R.id.vdn_tv_item_quantity)).setText(donationsCO.quantity);

        // The image is loaded only when a temp path could be prepared, and it comes from this
        // record's file, not the donation's.
        String tempFileName = AppUtilities.getPublicStorageDirectory(true, "Social", Utilities.getTempImageName());
        if (AppValidate.isEmpty(tempFileName)) {
            showUserMessage(R.string.file_writing_error_plz_try_again);
        } else {
            AppUtilities.loadImageUsingVolley((ImageView) fragmentView.findViewById(R.id.vdn_iv_donation_need_image), donationNeedCO.getFileInfoCO(), tempFileName);
        }

        fragmentView.findViewById(R.id.vdn_iv_donation_need_image).setOnClickListener(this);
        fragmentView.findViewById(R.id.vdn_button_view_need).setOnClickListener(this);
        fragmentView.findViewById(R.id.vdn_button_encourage_others).setOnClickListener(this);
        fragmentView.findViewById(R.id.vdn_button_view_donation).setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vdn_iv_donation_need_image:
                // Opens the full image by this record's file code.
                handleViewImageClick(donationNeedCO.fileCode);
                break;
            case R.id.vdn_button_encourage_others:
                showShareOptionDialog();
                break;
            case R.id.vdn_button_view_need: {
                Bundle bundle = new Bundle();
                // Both view buttons pass a code read from this record, so they open the need and
                // the donation it links.
                bundle.putString("CODE", donationNeedCO.needCode);
                loadFragment(new ViewNeed(), ViewNeed.class.getName(), bundle);
                break;
            }
            case R.id.vdn_button_view_donation: {
                Bundle bundle = new Bundle();
                bundle.putString("CODE", donationNeedCO.donationCode);
                loadFragment(new ViewDonation(), ViewDonation.class.getName(), bundle);
                break;
            }
        }
    }

    private void showShareOptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle(R.string.select_action);
        builder.setItems(R.array.share_text_image_options,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Item 0 shares the text built by this record's getShareText.
                                shareText("I am using Sample Community Android App :-) ...", donationNeedCO.getShareText());
                                break;
                            case 1:
                                // Image sharing needs the file already downloaded locally;
                                // otherwise a message is shown, and the dialog still closes below.
                                if (donationNeedCO.getFileInfoCO().isDownloaded) {
                                    shareImage(Uri.parse(donationNeedCO.getFileInfoCO().localPath));
                                } else {
                                    showUserMessage(R.string.nothing_to_process);
                                }
                                break;
                        }
                        shareOptionsDialog.dismiss();
                    }
                });
        shareOptionsDialog = builder.create();
        shareOptionsDialog.show();
    }
}
