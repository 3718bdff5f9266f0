/*
 * Shows one donation, looked up in the local store by the "CODE" argument, and offers only the
 * actions its status allows. initializeUIValues fills the text fields and the image, then calls
 * updateStatusByUI to decide which action buttons appear. onViewClick routes each button to
 * another screen, to a share dialog, or to a dialog that links the donation to a need. Linking
 * writes both the need and the donation records, then reopens this screen for the same code. The
 * reopened screen redraws the new status through the same path.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.DonationsCO;
import in.co.minedor.pa24.co.NeedCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

public class ViewDonation extends AbstractFragment {
    private String TAG = ViewDonation.class.getSimpleName();

    private DonationsCO donationsCO;
    /**
     * Held in a field so the item listener can dismiss its own dialog; it is assigned before show,
     * so it is set by the time an item is tapped.
     */
    AlertDialog shareOptionsDialog;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_donation;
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
        // Read from the local store; the fields below use it without a null check, so the code
        // must match a stored donation.
        donationsCO = DonationsCO.getDonationsCOByCode(code);

        ((TextView) fragmentView.findViewById(R.id.vd_tv_donor_name)).setText(donationsCO.donorName);
        ((TextView) fragmentView.findViewById(R.id.vd_tv_item_name)).setText(donationsCO.itemName);
        ((TextView) fragmentView.findViewById(R.id.vd_tv_item_description)).setText(donationsCO.description);
        ((TextView) fragmentView.findViewById(R.id.vd_tv_item_type)).setText(donationsCO.donationType);
        ((TextView) fragmentView.findViewById(R.id.vd_tv_usable_for)).setText(donationsCO.usableFor);
        ((TextView) fragmentView.findViewById(R.id.vd_tv_item_quantity)).setText(donationsCO.quantity);
        ((TextView) fragmentView.findViewById(R.id.vd_tv_status)).setText(AppUtilities.getStatusNameForDonationNeed(donationsCO.status));
        ((TextView) fragmentView.findViewById(R.id.vd_tv_item_washed)).setText(AppUtilities.getBooleanStringRepresentation(donationsCO.washed));
        ((TextView) fragmentView.findViewById(R.id.vd_tv_item_packed)).setText(AppUtilities.getBooleanStringRepresentation(donationsCO.packed));
        ((TextView) fragmentView.findViewById(R.id.vd_tv_alt_mobile_no)).setText(donationsCO.altMobileNo);
        ((TextView) fragmentView.findViewById(R.id.vd_tv_contact_detail)).setText(donationsCO.contactDetails);
        ((TextView) fragmentView.findViewById(R.id.vd_tv_need_code)).setText(donationsCO.needCode);

        // Builds a fresh temp image path under the public "Social" directory; an empty result
        // means no path could be prepared, and the image is then not loaded.
        String tempFileName = AppUtilities.getPublicStorageDirectory(true, "Social", Utilities.getTempImageName());
        if (AppValidate.isEmpty(tempFileName)) {
            showUserMessage(R.string.file_writing_error_plz_try_again);
        } else {
            AppUtilities.loadImageUsingVolley((ImageView) fragmentView.findViewById(R.id.vd_iv_donation_image), donationsCO.getFileInfoCO(), tempFileName);
        }

        // The view-need button appears only when the donation already carries a need code.
        if (AppValidate.isEmpty(donationsCO.needCode)) {
            fragmentView.findViewById(R.id.vd_button_view_need).setVisibility(View.GONE);
        } else {
            fragmentView.findViewById(R.id.vd_button_view_need).setVisibility(View.VISIBLE);
        }

        // Must follow loading donationsCO, since the visible buttons depend on its status.
        updateStatusByUI(fragmentView);

        fragmentView.findViewById(R.id.vd_iv_donation_image).setOnClickListener(this);
        fragmentView.findViewById(R.id.vd_button_delivering_donation).setOnClickListener(this);
        fragmentView.findViewById(R.id.vd_button_view_need).setOnClickListener(this);
        fragmentView.findViewById(R.id.vd_button_encourage_others).setOnClickListener(this);
        fragmentView.findViewById(R.id.vd_button_link_need).setOnClickListener(this);
        fragmentView.findViewById(R.id.vd_button_create_need).setOnClickListener(this);
    }

    private void updateStatusByUI(View fragmentView) {
        // Status "S" shows link-need and create-need and hides delivering. "B" shows only
        // delivering. "C" and any other value hide all three. The view-need button is set
        // separately above from needCode.
        if (donationsCO.status.equals("S")) {
            fragmentView.findViewById(R.id.vd_button_delivering_donation).setVisibility(View.GONE);

            fragmentView.findViewById(R.id.vd_button_link_need).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.vd_button_create_need).setVisibility(View.VISIBLE);
        } else if (donationsCO.status.equals("B")) {
            fragmentView.findViewById(R.id.vd_button_delivering_donation).setVisibility(View.VISIBLE);

            fragmentView.findViewById(R.id.vd_button_link_need).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.vd_button_create_need).setVisibility(View.GONE);
        } else if (donationsCO.status.equals("C")) {
            fragmentView.findViewById(R.id.vd_button_delivering_donation).setVisibility(View.GONE);

            fragmentView.findViewById(R.id.vd_button_link_need).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.vd_button_create_need).setVisibility(View.GONE);
        } else {
            fragmentView.findViewById(R.id.vd_button_delivering_donation).setVisibility(View.GONE);

            fragmentView.findViewById(R.id.vd_button_link_need).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.vd_button_create_need).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vd_iv_donation_image:
                // Opens the full image by the donation's file code.
                handleViewImageClick(donationsCO.fileCode);
                break;
            case R.id.vd_button_view_need: {
                Bundle bundle = new Bundle();
                bundle.putString("CODE", donationsCO.needCode);
                loadFragment(new ViewNeed(), ViewNeed.class.getName(), bundle);
                break;
            }
            case R.id.vd_button_encourage_others:
                showShareOptionDialog();
                break;
            case R.id.vd_button_link_need:
                LayoutInflater li = LayoutInflater.from(getContext());
                View promptView = li.inflate(R.layout.c_select_need_code_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setView(promptView);
                final EditText editText = (EditText) promptView.findViewById(R.id.sncd_et_need_code);
                // Not cancelable, so the dialog closes only through OK or Cancel; OK passes the
                // typed text through getNotNullValue to linkDonationNeed.
                alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        linkDonationNeed(Utilities.getNotNullValue(editText.getText()));
                    }
                })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                break;
            case R.id.vd_button_create_need:
                // Opens the create-need screen with no bundle, so no donation code goes with it.
                loadFragment(new CreateNeed(), CreateNeed.class.getName());
                break;
            case R.id.vd_button_delivering_donation: {
                Bundle bundle = new Bundle();
                bundle.putString("CODE", donationsCO.code);
                // Passes this donation's code so the next screen knows which donation it works on.
                loadFragment(new CreateDonationNeed(), CreateDonationNeed.class.getName(), bundle);
                break;
            }
        }
    }

    /**
     * An empty code, or one with no stored need, shows a message and changes nothing. Otherwise
     * both records get status "B" and each other's code, and both are saved. A new ViewDonation
     * for the same code is then loaded. With status "B" and a need code set, that screen shows the
     * delivering and view-need buttons.
     */
    private void linkDonationNeed(String needCode) {
        if (AppValidate.isEmpty(needCode)) {
            showUserMessage(R.string.nothing_to_process);
        } else {
            NeedCO needCO = NeedCO.getNeedCOByCode(needCode);
            if (needCO != null) {
                needCO.status = "B";
                needCO.donationCode = donationsCO.code;
                needCO.saveInDB();

                donationsCO.status = "B";
                donationsCO.needCode = needCode;
                donationsCO.saveInDB();
                Bundle bundle = new Bundle();
                bundle.putString("CODE", donationsCO.code);
                // Reloading through a fresh fragment re-reads the saved donation, so the button
                // set follows the new status.
                loadFragment(new ViewDonation(), ViewDonation.class.getName(), bundle);
            } else {
                showUserMessage(R.string.nothing_to_process);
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
                                // Item 0 shares text built by getShareText; item 1 shares the
                                // local image file, but only once it has been downloaded.
                                shareText("I am using Sample Community Android App :-) ...", donationsCO.getShareText());
                                break;
                            case 1:
                                if (donationsCO.getFileInfoCO().isDownloaded) {
                                    shareImage(Uri.parse(donationsCO.getFileInfoCO().localPath));
                                } else {
                                    showUserMessage(R.string.nothing_to_process);
                                }
                                break;
                        }
                        // Dismissed after either item, including when nothing could be shared.
                        shareOptionsDialog.dismiss();
                    }
                });
        shareOptionsDialog = builder.create();
        shareOptionsDialog.show();
    }
}
