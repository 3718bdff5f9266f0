/*
 * Shows a need record looked up by the "CODE" argument. It fills the text fields and the status
 * name, and loads the need's image through Volley into a newly named file in the public "Social"
 * directory. Which buttons are shown depends on whether a donation code is already linked and
 * whether the status is "S". Clicks can view the image, open the linked donation, share text or
 * the image, link a donation by a typed code, or start a new donation. Linking updates both
 * records to status "B" and reloads this screen.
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

public class ViewNeed extends AbstractFragment {
    private String TAG = ViewNeed.class.getSimpleName();

    private NeedCO needCO;
    /**
     * Kept as a field so the item listener can dismiss the dialog after acting on a choice.
     */
    private AlertDialog shareOptionsDialog;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_need;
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
        //Receive Parameters
        String needCode = getArguments().getString("CODE");
        // Everything below reads from this one record, so a different need means loading a new
        // instance with another "CODE".
        needCO = NeedCO.getNeedCOByCode(needCode);

        ((TextView)view.findViewById(R.id.vn_tv_needy_name)).setText(needCO.receiverName);
        ((TextView)view.findViewById(R.id.vn_tv_donation_code)).setText(needCO.donationCode);
        ((TextView)view.findViewById(R.id.vn_tv_item_name)).setText(needCO.itemName);
        ((TextView)view.findViewById(R.id.vn_tv_item_description)).setText(needCO.description);
        ((TextView)view.findViewById(R.id.vn_tv_item_type)).setText(needCO.needType);
        ((TextView)view.findViewById(R.id.vn_tv_need_for)).setText(needCO.needFor);
        ((TextView)view.findViewById(R.id.vn_tv_status)).setText(
                AppUtilities.getStatusNameForDonationNeed(needCO.status));
        ((TextView)view.findViewById(R.id.vn_tv_alt_mobile_no)).setText(needCO.altMobileNo);
        ((TextView)view.findViewById(R.id.vn_tv_contact_detail)).setText(needCO.contactDetails);
        // A new file name in the "Social" directory is the target path for the downloaded image;
        // if it is empty, the image is not loaded and a write error is shown.
        String imageName = AppUtilities.getPublicStorageDirectory(true,"Social",Utilities.getTempImageName());
        if ( AppValidate.isEmpty(imageName) ) {
            showUserMessage(R.string.file_writing_error_plz_try_again);
        } else {
            AppUtilities.loadImageUsingVolley((ImageView)view.findViewById(R.id.vn_iv_need_image),
                    needCO.getFileInfoCO(), imageName);
        }

        // View donation is offered only once a donation code is linked to the need.
        if ( AppValidate.isEmpty(needCO.donationCode) ) {
            view.findViewById(R.id.vn_button_view_donation).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vn_button_view_donation).setVisibility(View.VISIBLE);
        }

        updateStatusByUI(view);

        //Events
        view.findViewById(R.id.vn_iv_need_image).setOnClickListener(this);
        view.findViewById(R.id.vn_button_view_donation).setOnClickListener(this);
        view.findViewById(R.id.vn_button_ask_for_help).setOnClickListener(this);
        view.findViewById(R.id.vn_button_link_donation).setOnClickListener(this);
        view.findViewById(R.id.vn_button_donate_now).setOnClickListener(this);
    }

    private void updateStatusByUI(View fragmentView) {
        // Only status "S" offers the link and donate buttons; any other status hides both.
        if ( needCO.status.equals("S") ) {
            fragmentView.findViewById(R.id.vn_button_link_donation).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.vn_button_donate_now).setVisibility(View.VISIBLE);
        } else {
            fragmentView.findViewById(R.id.vn_button_link_donation).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.vn_button_donate_now).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vn_iv_need_image:
                // The need's file code is handed to the base class to open the image.
                handleViewImageClick(needCO.fileCode);
                break;
            case R.id.vn_button_view_donation:
                Bundle bundleView = new Bundle();
                bundleView.putString("CODE",needCO.donationCode);
                loadFragment(new ViewDonation(),ViewDonation.class.getName(),bundleView);
                break;
            case R.id.vn_button_ask_for_help:
                showShareOptionDialog();
                break;
            case R.id.vn_button_link_donation:

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View promptView = layoutInflater.inflate(R.layout.c_select_donation_code_dialog, null);
                // The dialog cannot be cancelled, so only OK or Cancel closes it.
                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                alertDialogBuilder.setView(promptView);

                final EditText editText = (EditText) promptView.findViewById(R.id.sncd_et_donation_code);
                // setup a dialog window
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // getNotNullValue is applied to the typed text, and
                                // linkDonationNeed treats an empty result as nothing to do.
                                linkDonationNeed(Utilities.getNotNullValue(editText.getText()));
                            }
                        })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                // create an alert dialog
                android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                break;
            case R.id.vn_button_donate_now:
                // CreateDonation is opened without a bundle, so no need code is passed to it.
                loadFragment(new CreateDonation(),CreateDonation.class.getName());
                break;
        }
    }

    private void showShareOptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_action);
        // The items come from an array resource: index 0 shares text, and index 1 shares the
        // image.
        builder.setItems(R.array.share_text_image_options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                switch (which) {
                    case 0:
                        shareText("I am using Kalal Samaj Android App :-) ...", needCO.getShareText());
                        break;
                    case 1:
                        // The image is shared only if it has already been downloaded, using its
                        // local path parsed as a Uri.
                        if (needCO.getFileInfoCO().isDownloaded) {
                            shareImage(Uri.parse(needCO.getFileInfoCO().localPath));
                            break;
                        } else {
                            showUserMessage(R.string.nothing_to_process);
                            break;
                        }
                }
                // Runs after either choice, so the dialog always closes once an item is picked.
                shareOptionsDialog.dismiss();
            }
        });
        shareOptionsDialog = builder.create();
        shareOptionsDialog.show();
    }

    private void linkDonationNeed(String donationCode) {
        // An empty code, or one that matches no stored donation, only shows a message, and nothing
        // is saved.
        if ( AppValidate.isEmpty(donationCode) ) {
            showUserMessage(R.string.nothing_to_process);
        } else {
            DonationsCO donationsCO = DonationsCO.getDonationsCOByCode(donationCode);
            if (donationsCO != null) {
                // Both sides are linked: the donation records the need code and the need records
                // the donation code, and both get status "B", with the donation saved first.
                donationsCO.status = "B";
                donationsCO.needCode = needCO.code;
                donationsCO.saveInDB();

                needCO.status = "B";
                needCO.donationCode = donationCode;
                needCO.saveInDB();

                //Refresh
                Bundle bundleView = new Bundle();
                // Loading a new instance with the same code re-reads the saved need, so with
                // status "B" the link and donate buttons are hidden and view donation is shown.
                bundleView.putString("CODE",needCO.code);
                loadFragment(new ViewNeed(),ViewNeed.class.getName(),bundleView);
            } else {
                showUserMessage(R.string.nothing_to_process);
            }
        }
    }


}
