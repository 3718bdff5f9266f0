/*
 * Lets the user choose a starting point (a saved address or the device's current location), a
 * search radius and optional place types, then filters the locally stored important places to
 * those within that radius and offers to show them as a list or on a map. onCreateView loads the
 * place types and a default address, and the button handler opens child dialogs whose callbacks
 * overwrite addressCO or sourceLocationCO and the nearbyFromAddress flag before manipulateFromType
 * refreshes the origin label. The show button calls validateAndProcessSubmit; in address mode
 * sourceLocationCO is filled from the address only inside customValidateData, and processSubmit
 * measures from whatever sourceLocationCO then holds. Ticked type indices are positions in
 * impPlaceTypeCOList, so both lists must stay in the same order.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.ImpPlaceCO;
import in.co.minedor.pa24.co.ImpPlaceTypeCO;
import in.co.minedor.pa24.co.LocationCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;
import java.util.List;

public class SelectNearbyLocationCriteriaDialog extends AbstractFormDialogFragment implements View.OnClickListener {

    private OnDialogFragmentListener mListener;

    private TextView fromTypeTV;
    private EditText distanceET;

    /**
     * Place types loaded once in onCreateView; their positions in this list are the values stored
     * in selectedPlaceTypeList.
     */
    private ArrayList<ImpPlaceTypeCO> impPlaceTypeCOList;
    /**
     * Positions in impPlaceTypeCOList ticked in the type picker; when empty, every type is
     * searched.
     */
    private ArrayList<Integer> selectedPlaceTypeList;
    /**
     * True when the origin comes from addressCO, false when it comes from the current-location
     * callback.
     */
    private boolean nearbyFromAddress;
    /**
     * Origin for distance calculation, set by the current-location callback or, in address mode,
     * copied from addressCO during validation.
     */
    private LocationCO sourceLocationCO;
    private AddressCO addressCO;
    /**
     * Kept so the chooser's item handler can close the chooser it belongs to.
     */
    private AlertDialog optionsDialog;

    public SelectNearbyLocationCriteriaDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.f_nearby_location_criteria_dialog, container, false);

        getDialog().setTitle(R.string.show_nearby);

        fromTypeTV = (TextView) view.findViewById(R.id.snlc_tv_from_location_type);
        distanceET = (EditText) view.findViewById(R.id.snlc_et_nearby_distance);

        impPlaceTypeCOList = AppDbUtilities.getImpPlaceTypeCOList();
        selectedPlaceTypeList = new ArrayList<>();
        // Default radius of half a kilometre, the same unit that validation compares against 10.
        distanceET.setText("0.5");
        // The dialog starts in address mode; if no address is returned here the label shows the
        // no-address text until one is picked.
        addressCO = AddressCO.getAddressWithLocation();
        nearbyFromAddress = true;
        manipulateFromType();

        setListeners(view);
        setAllEditableViews(distanceET);

        return view;
    }

    /**
     * Writes the current origin name into the label; in location mode with no location received
     * yet, the label keeps its previous text.
     */
    private void manipulateFromType() {
        if (nearbyFromAddress) {
            if (addressCO == null) {
                fromTypeTV.setText(R.string.no_address);
            } else {
                fromTypeTV.setText(addressCO.addrName);
            }

        } else {
            if (sourceLocationCO != null) {
                fromTypeTV.setText(sourceLocationCO.name);
            }
        }
    }

    private void setListeners(View view) {
        view.findViewById(R.id.snlc_button_select_address).setOnClickListener(this);
        view.findViewById(R.id.snlc_button_current_location).setOnClickListener(this);
        view.findViewById(R.id.snlc_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.snlc_button_show).setOnClickListener(this);
        view.findViewById(R.id.snlc_button_select_imp_place_type).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {

        // Clears error marks from an earlier submit before any button acts.
        removeViewValidationErrors();

        switch (v.getId()) {
            case R.id.snlc_button_select_address: {

                Bundle params = new Bundle();
                // Tells SelectAddressDialog which list it is being opened for.
                params.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_LOCATION_ADDRESS_LIST);

                FragmentManager fm = getActivity().getSupportFragmentManager();
                SelectAddressDialog selectAddressDialog = new SelectAddressDialog();
                selectAddressDialog.setArguments(params);
                selectAddressDialog.setOnDialogClickListener(new SelectAddressDialog.OnDialogFragmentListener() {

                    @Override
                    public void onDialogInteraction(AddressCO selectedAddressCO) {
                        // Picking an address switches back to address mode; an earlier current
                        // location left in sourceLocationCO is replaced during validation.
                        addressCO = selectedAddressCO;
                        nearbyFromAddress = true;
                        manipulateFromType();
                    }
                });
                selectAddressDialog.show(fm, "LOCAL_DIALOG");
                break;
            }
            case R.id.snlc_button_current_location: {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                GetLocationDialog getLocationDialog = new GetLocationDialog();
                getLocationDialog.setOnDialogClickListener(new GetLocationDialog.OnDialogFragmentListener() {

                    @Override
                    public void onLocationReceived(double latitude, double longitude) {
                        // Coordinates are stored as decimal strings, e.g. 12.97 becomes "12.97",
                        // under a fixed display name.
                        sourceLocationCO = new LocationCO();
                        sourceLocationCO.name = "Current Location";
                        sourceLocationCO.latitude = Double.toString(latitude);
                        sourceLocationCO.longitude = Double.toString(longitude);

                        nearbyFromAddress = false;
                        manipulateFromType();
                    }
                });
                getLocationDialog.show(fm, "LOCAL_DIALOG");
                break;
            }
            case R.id.snlc_button_show:
               validateAndProcessSubmit();
                break;
            case R.id.snlc_button_select_imp_place_type: {
                selectImpPlaceType();
                break;
            }
            case R.id.snlc_button_cancel: {

                dismiss();
                break;
            }
        }

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void customValidateData() throws UserException {

        double distance = (double) runValidation(R.string.distance_in_km_string, distanceET, false, true, 0, 6, 15);

        // Anything above 10 fails, e.g. 12.5 shows the message and marks the form invalid, while
        // exactly 10 passes.
        if(distance > 10) {
            isValidData = false;
            AppUtilities.showUserMessage("Please do not select distance more than 10 KM");
        }

        // In address mode a missing address fails validation; otherwise the address's coordinates
        // become the origin that processSubmit measures from.
        if (nearbyFromAddress) {
            if (addressCO == null) {
                isValidData = false;
                AppUtilities.showUserMessage(R.string.no_address);

            }else{
                sourceLocationCO = addressCO.getLocationCO();
            }

        } else {
            // In location mode validation fails until the location dialog has delivered
            // coordinates.
            if(sourceLocationCO==null) {
                isValidData = false;
                AppUtilities.showUserMessage(R.string.location_unavailable);
            }
        }
    }

    @Override
    protected void processSubmit() {

        // Without an origin nothing is searched and no chooser appears.
        if (sourceLocationCO != null) {

            ArrayList<String> findInImpPlaceTypeCodeList = new ArrayList<>();
            // Builds the set of type codes to match: all types when nothing was ticked, otherwise
            // only the ticked ones.
            if (AppValidate.isEmpty(selectedPlaceTypeList)) {
                for (ImpPlaceTypeCO impPlaceTypeCO : impPlaceTypeCOList) {
                    findInImpPlaceTypeCodeList.add(impPlaceTypeCO.code);
                }
            } else {
                for (Integer index : selectedPlaceTypeList) {
                    // Each stored position maps back to the type at that position, so every entry
                    // must be a valid index into impPlaceTypeCOList.
                    findInImpPlaceTypeCodeList.add(impPlaceTypeCOList.get(index).code);
                }
            }

            final ArrayList<LocationCO> locationCOList = new ArrayList<>();
            final ArrayList<ImpPlaceCO> finalImpPlaceCOList = new ArrayList<>();

            ArrayList<ImpPlaceCO> impPlaceCOList = AppDbUtilities.getImpPlaceCOList();
            // The radius is parsed again from the text that validation has already accepted.
            double showNearbyFromDistance = Double.valueOf(distanceET.getText().toString());

            for (ImpPlaceCO impPlaceCO : impPlaceCOList) {
                // Places whose type code is not wanted are skipped, and so are places without a
                // latitude, since no distance can be taken from them.
                if (findInImpPlaceTypeCodeList.contains(impPlaceCO.typeCode)) {

                    if (AppValidate.isNotEmpty(impPlaceCO.latitude)) {

                        // The distance is rounded to two places and stored on the place itself so
                        // later screens can show it; because the test below uses <=, a place at
                        // exactly 0.5 is kept for a 0.5 radius.
                        impPlaceCO.fromDistance = Utilities.round(Utilities.distFrom(sourceLocationCO, impPlaceCO.getLocationCO()), 2);

                        if (impPlaceCO.fromDistance <= showNearbyFromDistance) {

                            // Both lists grow together, so index i in each refers to the same
                            // place.
                            finalImpPlaceCOList.add(impPlaceCO);
                            locationCOList.add(impPlaceCO.getLocationCO());
                        }
                    }
                }
            }

            // The chooser opens even when no place matched, passing empty lists.
            showNearbyPlacesDialog(finalImpPlaceCOList, locationCOList);
        }
    }

    private void showNearbyPlacesDialog(final ArrayList<ImpPlaceCO> finalImpPlaceCOList, final ArrayList<LocationCO> locationCOList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_action);
        // Item 0 opens the place list and item 1 the map; any other item only closes the dialogs.
        builder.setItems(R.array.show_imp_place_list_options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: { // Show List
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("LIST", finalImpPlaceCOList);

                        loadFragment(new ImpPlaceList(), ImpPlaceList.class.getName(), bundle);

                        break;
                    }
                    case 1: {

                        Bundle bundle = new Bundle();
                        // The map screen receives the matching locations, the origin under OBJECT
                        // and a true flag under BOOLEAN.
                        bundle.putParcelableArrayList("LIST", locationCOList);
                        bundle.putParcelable("OBJECT", sourceLocationCO);
                        bundle.putBoolean("BOOLEAN", true);

                        loadFragment(new ShowGoogleMapLocations(), ShowGoogleMapLocations.class.getName(), bundle);
                        break;
                    }
                }
                // After a choice both the chooser and this criteria dialog close.
                optionsDialog.dismiss();
                dismiss();
            }
        });
        optionsDialog = builder.create();
        optionsDialog.show();
    }

    public void selectImpPlaceType() {

        List<String> placeTypeNameList = new ArrayList<>();
        for (ImpPlaceTypeCO impPlaceTypeCO : impPlaceTypeCOList) {
            placeTypeNameList.add(impPlaceTypeCO.name);
        }

        String[] placeTypeNameArray = new String[placeTypeNameList.size()];
        final String[] placeTypeNameItems = placeTypeNameList.toArray(placeTypeNameArray);
        // Every opening starts a fresh selection, matching the null checked-state array that shows
        // no item ticked, so earlier picks are dropped.
        selectedPlaceTypeList = new ArrayList<>();

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Place Type")
                .setMultiChoiceItems(placeTypeNameItems, null,
                        new DialogInterface.OnMultiChoiceClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                                if (isChecked) {
                                    selectedPlaceTypeList.add(which);
                                } else if (selectedPlaceTypeList.contains(which)) {
                                    // Removal is by value through Integer.valueOf; passing the int
                                    // directly would call remove by position instead.
                                    selectedPlaceTypeList.remove(Integer.valueOf(which));
                                }
                            }
                        })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // OK and Cancel both only close the picker; ticks are recorded as they are
                    // made, so Cancel keeps them.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Callback the host registers through setOnDialogClickListener; it carries no data.
     */
    public interface OnDialogFragmentListener {
        void onDialogInteraction();
    }
}
