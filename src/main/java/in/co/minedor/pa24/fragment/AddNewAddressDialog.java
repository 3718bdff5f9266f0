/*
 * Shows a dialog form for creating or changing an address and stores it in the local database;
 * processSubmit makes no network call. onCreateView binds the widgets and, in change mode, fills
 * them from the AddressCO passed in the arguments. The user picks a location through
 * GetLocationDialog, whose callback writes latitude and longitude into the same AddressCO and
 * refreshes the location message. Save checks for a location and then calls
 * validateAndProcessSubmit. processSubmit copies the fields into the address, saves it, notifies
 * the registered listener and dismisses the dialog.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ShopAppCustomizations;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;

import java.util.Arrays;

public class AddNewAddressDialog extends AbstractFormDialogFragment implements View.OnClickListener {
    //UI elements
    private Button locationButton;
    private TextView locationMsgTV;
    //Address UI elements
    private EditText addressNameET;
    private EditText nameET;
    private EditText phoneET;
    private EditText emailET;
    private EditText firstLineET;
    private EditText secondLineET;
    private EditText pincodeET;
    private EditText cityET;
    private CheckBox defaultAddressCB;
    /**
     * The address being edited: a fresh object in add mode, or the parcelable passed in otherwise.
     * The form fields and the location callback all write into it.
     */
    private AddressCO addressCO;
    /**
     * Read from the "CODE" argument. "ADD" means a new address, and any other value means a change
     * to the address under "OBJECT".
     */
    private String action;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_add_new_address, container, false);
        addressNameET = (EditText) view.findViewById(R.id.ana_et_addr_name);
        defaultAddressCB = (CheckBox) view.findViewById(R.id.ana_cb_default_address);
        nameET = (EditText) view.findViewById(R.id.ana_et_name);
        phoneET = (EditText) view.findViewById(R.id.ana_et_phone);
        emailET = (EditText) view.findViewById(R.id.ana_et_email);
        firstLineET = (EditText) view.findViewById(R.id.ana_et_first_line);
        secondLineET = (EditText) view.findViewById(R.id.ana_et_second_line);
        pincodeET = (EditText) view.findViewById(R.id.ana_et_pincode);
        cityET = (EditText) view.findViewById(R.id.ana_et_city);
        locationMsgTV = (TextView) view.findViewById(R.id.ana_tv_location);
        locationButton = (Button) view.findViewById(R.id.ana_button_get_location);
        setListeners(view);
        // The mode is read after the widgets are bound, because the change branch fills them
        // immediately.
        action = getArguments().getString("CODE");
        if(action.equals("ADD")) {
            getDialog().setTitle(R.string.add_address_title);
            locationButton.setText(R.string.get_location);
            addressCO = new AddressCO();
        } else {
            getDialog().setTitle(R.string.change_address_title);
            locationButton.setText(R.string.change_location);
            // Change mode expects a parcelable AddressCO under "OBJECT". Its fields, including the
            // default flag, fill the form. Its latitude and longitude stay on the object and
            // appear only through adjustLocationUI.
            addressCO = (AddressCO) getArguments().getParcelable("OBJECT");
            nameET.setText(addressCO.name);
            emailET.setText(addressCO.emailID);
            firstLineET.setText(addressCO.firstLine);
            secondLineET.setText(addressCO.secondLine);
            phoneET.setText(addressCO.phone);
            pincodeET.setText(addressCO.pincode);
            cityET.setText(addressCO.city);
            addressNameET.setText(addressCO.addrName);
            defaultAddressCB.setChecked(addressCO.isDefault);
        }
        if("PRODUCTION".equals("DEVELOPMENT")) {
            addressCO.latitude = "25.1867802";
            addressCO.longitude = "75.8570223";
        }
        // Runs after addressCO is set, so the message reflects any location already stored on it.
        adjustLocationUI();
        setAllEditableViews(nameET, phoneET, emailET, firstLineET, secondLineET, pincodeET, cityET, addressNameET, defaultAddressCB);
        return view;
    }

    /**
     * Chooses the message from the address's state. No latitude means nothing is chosen. A
     * latitude without a code means a location was just received. A latitude with a code means a
     * location is already stored.
     */
    private void adjustLocationUI() {
        if(AppValidate.isEmpty(addressCO.latitude)) {
            locationButton.setText(R.string.get_location);
            locationMsgTV.setText(R.string.nothing_selected);
        } else {
            if(AppValidate.isEmpty(addressCO.code)) {
                locationMsgTV.setText(R.string.location_received);
            } else {
                locationMsgTV.setText(R.string.location_stored);
            }
            locationButton.setText(R.string.change_location);
            // Only this branch sets a colour; the empty branch leaves the label's colour as it
            // was.
            locationMsgTV.setTextColor(getResources().getColor(R.color.positive_color));
        }
    }

    private void setListeners(View view) {
        view.findViewById(R.id.ana_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.ana_button_save).setOnClickListener(this);
        view.findViewById(R.id.ana_button_get_location).setOnClickListener(this);
    }

    //custom validations
    @Override
    protected void customValidateData() throws UserException {
        runValidation(R.string.your_name_string, nameET, true, true, 0, 20, 18);
        runValidation(R.string.address_name_string, addressNameET, true, true, 0, 20, 18);
        runValidation(R.string.mobile_number_string, phoneET, true, true, 10, 10, 5);
        runValidation(R.string.email_id_string, emailET, true, false, 6, 50, 6);
        runValidation(R.string.address_1st_line_string, firstLineET, true, false, 0, 50, 18);
        runValidation(R.string.address_2nd_line_string, secondLineET, true, false, 0, 50, 18);
        runValidation(R.string.pincode_string, pincodeET, false, true, 6, 6, 18);
        runValidation(R.string.city_string, cityET, true, false, 0, 20, 18);
        if("5".equals("4") && ShopAppCustomizations.allowedPinCodesForDelivery.length > 0 && !Arrays.asList(ShopAppCustomizations.allowedPinCodesForDelivery).contains(pincodeET.getText().toString())) {
            isValidData = false;
            String errMsg = AppUtilities.getMessage(R.string.allowed_pincodes_error_msg_prefix, new Object[] {Arrays.asList(ShopAppCustomizations.allowedPinCodesForDelivery).toString()});
            setError(pincodeET, errMsg);
        }

    }

    @Override
    protected void processSubmit() {
        // Copies the form into the same addressCO, so any latitude and longitude picked earlier
        // are saved along with these fields.
        addressCO.name = Utilities.getNotNullValue(nameET.getText());
        addressCO.phone = Utilities.getNotNullValue(phoneET.getText());
        addressCO.emailID = Utilities.getNotNullValue(emailET.getText());
        addressCO.firstLine = Utilities.getNotNullValue(firstLineET.getText());
        addressCO.secondLine = Utilities.getNotNullValue(secondLineET.getText());
        addressCO.pincode = Utilities.getNotNullValue(pincodeET.getText());
        addressCO.city = Utilities.getNotNullValue(cityET.getText());
        addressCO.addrName = Utilities.getNotNullValue(addressNameET.getText());
        addressCO.isDefault = defaultAddressCB.isChecked();
        // The bulk non-default update runs before saveInDB, so it cannot undo the default flag of
        // the address being saved.
        if(addressCO.isDefault) {
            AppDbUtilities.updateAllAddressesAsNonDefault();
        }
        addressCO.saveInDB();
        if(action.equals("ADD")) {
            AppUtilities.showUserMessage(R.string.address_added_successfully_msg);
        } else {
            AppUtilities.showUserMessage(R.string.address_changed_successfully_msg);
        }
        // mListener must be set through setOnDialogClickListener before a save. The caller is
        // notified before the dialog closes.
        mListener.onAddressAddedInteraction();
        dismiss();
    }

    /**
     * Receives the callback after a save; within this class only setOnDialogClickListener assigns
     * it.
     */
    private OnDialogFragmentListener mListener;

    public interface OnDialogFragmentListener {
        void onAddressAddedInteraction();
    }

    public void setOnDialogClickListener(OnDialogFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clears earlier validation errors for every button, including cancel.
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.ana_button_get_location:
                processGetLocation();
                break;
            case R.id.ana_button_cancel:
                dismiss();
                break;
            case R.id.ana_button_save:
                // Without a latitude, the user is asked first. Add opens the location picker and
                // does not save, so Save must be pressed again. No saves the address without a
                // location.
                if(AppValidate.isEmpty(addressCO.latitude)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.add_location)
                            .setMessage(R.string.add_location_desc)
                            .setIcon(R.drawable.ic_info2)
                            .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    processGetLocation();
                                }

                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    validateAndProcessSubmit();
                                }
                            })
                            .show();
                } else {
                    validateAndProcessSubmit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens GetLocationDialog on the activity's fragment manager. Its callback writes into
     * addressCO, so a location picked after editing the fields is kept together with them at save.
     */
    private void processGetLocation() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        GetLocationDialog getLocationDialog = new GetLocationDialog();
        getLocationDialog.setOnDialogClickListener(new GetLocationDialog.OnDialogFragmentListener() {
            @Override
            public void onLocationReceived(double lat, double lng) {
                // Coordinates are stored as strings from Double.toString, so 25.5 becomes "25.5".
                // adjustLocationUI then reports the new location.
                addressCO.latitude = Double.toString(lat);
                addressCO.longitude = Double.toString(lng);
                adjustLocationUI();
            }
        });
        getLocationDialog.show(fragmentManager, "LOCAL_DIALOG");
    }
}
