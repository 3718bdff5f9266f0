/*
 * Dialog for picking an e-paper edition of a channel and a date, then asking the server for that
 * edition on that date. The editions come from the local database for the CODE argument, and their
 * names fill the spinner. The date starts as today and the date button can replace it. Save runs
 * the base form's validateAndProcessSubmit, which leads to processSubmit. On success the edition
 * instance and its resources are stored. The listener is notified and the dialog closed only when
 * at least one resource came back. setOnDialogClickListener has to be called before a successful
 * search completes.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.EpaperEditionCO;
import in.co.minedor.pa24.co.EpaperInstanceCO;
import in.co.minedor.pa24.co.EpaperResourceCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchEPaperDialog extends AbstractFormDialogFragment implements View.OnClickListener {

    private Spinner editionSpinner;
    private TextView dateTV;
    /**
     * Editions in the same order as the spinner names; getSelectedEPaperEditionCO maps the chosen
     * name back to its edition through this list.
     */
    private ArrayList<EpaperEditionCO> epaperEditionCOList;


    private OnDialogFragmentListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_search_epaper, container, false);
        getDialog().setTitle(R.string.search_epaper_title);

        //Getting the views from layout.
        editionSpinner = (Spinner) view.findViewById(R.id.sep_spinner_edition);
        dateTV = (TextView) view.findViewById(R.id.sep_tv_date);

        // The same formatted text is parsed back in processSubmit, so whatever this writes must
        // stay readable by getDateFromString.
        dateTV.setText(Utilities.getDateString(new Date()));

        //Getting value from Bundle
        epaperEditionCOList = AppDbUtilities.getEpaperEditionCOListByChannelCode(getArguments().getString("CODE"));

        List<String> editionNameList = new ArrayList<String>();
        for(EpaperEditionCO epaperEditionCO : epaperEditionCOList){
            editionNameList.add(epaperEditionCO.editionName);
        }

        // The names are copied into an array because the ArrayAdapter is built from one.
        String[] editionNameArray = new String[editionNameList.size()];
        editionNameArray = editionNameList.toArray(editionNameArray);

        // Creating adapter for spinner
        ArrayAdapter<String> editionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, editionNameArray);
        // Drop down layout style - list view with radio button
        editionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        editionSpinner.setAdapter(editionAdapter);

        //Setting listeners on view.
        setListeners(view);

        setAllEditableViews(editionSpinner);

        return view;
    }

    private void setListeners(View view) {
        view.findViewById(R.id.sep_button_date).setOnClickListener(this);
        view.findViewById(R.id.sep_button_save).setOnClickListener(this);
        view.findViewById(R.id.sep_button_cancel).setOnClickListener(this);
    }

    /**
     * Matches by display name, so if two editions share a name the first one in the list always
     * wins; returns null when no name matches.
     */
    private EpaperEditionCO getSelectedEPaperEditionCO(){
        String selectedEditionName = editionSpinner.getSelectedItem().toString();

        for(EpaperEditionCO epaperEditionCO : epaperEditionCOList){
            if(epaperEditionCO.editionName.equals(selectedEditionName)){
                return epaperEditionCO;
            }
        }

        return null;
    }

    @Override
    protected void customValidateData() throws UserException {

    }

    @Override
    protected void processSubmit() {

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchEPaperList);
        // CODE is the selected edition's code. CODE2 is the displayed date, parsed back to a Date
        // and its millisecond time turned into a numeric date string.
        connectPrivateCloudBasic.addReqParams("CODE", getSelectedEPaperEditionCO().code);
        connectPrivateCloudBasic.addReqParams("CODE2", Utilities.getDateNumericString(Utilities.getDateFromString(dateTV.getText().toString()).getTime()));
        // The search is sent with IS_LOGIN_REQUIRED set to N.
        connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");

        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

        //Processing the data from server in case of success message from the networking module.
        LinkedTreeMap data = (LinkedTreeMap) networkResult.getResponseData();

        // OBJECT carries the e-paper instance, round-tripped through JSON into EpaperInstanceCO
        // and saved before any resource.
        LinkedTreeMap epaperInstanceMap = (LinkedTreeMap) data.get("OBJECT");

        String jsonString = AppController.gson.toJson(epaperInstanceMap);
        EpaperInstanceCO epaperInstanceCO = AppController.gson.fromJson(jsonString, EpaperInstanceCO.class);
        epaperInstanceCO.saveInDB();

        ArrayList<LinkedTreeMap> epaperResourceMapList = (ArrayList<LinkedTreeMap>) data.get("LIST");
        // Each resource is saved inside the loop; this variable only ends up holding the last one
        // parsed.
        EpaperResourceCO epaperResourceCO = null;

        for(LinkedTreeMap epaperResourceMap : epaperResourceMapList){

            //Processing the epaper resource item from received data.
            String epaperResourceString = AppController.gson.toJson(epaperResourceMap);

            epaperResourceCO = AppController.gson.fromJson(epaperResourceString, EpaperResourceCO.class);
            epaperResourceCO.saveInDB();
        }


        //Returning result
        if(AppValidate.isEmpty(epaperResourceMapList)){
            AppUtilities.showUserMessage(R.string.nothing_found);
        }else{
            // The listener is told before the dialog is dismissed.
            mListener.onInteraction();
            dismiss();
        }
    }

    public void setOnDialogClickListener(OnDialogFragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Earlier validation marks are cleared on every button click, before the button is
        // identified.
        removeViewValidationErrors();
        switch(view.getId()){
            case R.id.sep_button_date :
                showDatePickerDialog(view, new AppDatePickerDialog.OnAppDatePickerDialogListener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        // The picked date is shown in the same format as the default, so
                        // processSubmit can parse it.
                        dateTV.setText(Utilities.getDateString(selectedDate));
                    }
                });
                break;
            case R.id.sep_button_cancel :
                dismiss();
                break;

            case R.id.sep_button_save :
                validateAndProcessSubmit();
                break;
        }
    }

    /**
     * Callback notified once the searched e-paper has been fetched and stored.
     */
    public interface OnDialogFragmentListener {
        void onInteraction();
    }
}
