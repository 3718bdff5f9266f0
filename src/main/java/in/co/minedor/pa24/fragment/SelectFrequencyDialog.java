/*
 * Builds a repeat schedule: a daily or monthly type from a switch, an interval count typed as
 * text, and a start date. All three are kept in one FrequencyCO that the listener receives on
 * continue. A switch click handler and a text watcher write each edit into that object straight
 * away and refresh the description label from it. Nothing goes over the network. Reset replaces
 * the object with defaults of interval "1" and a start date of tomorrow. Submit checks the
 * interval range for the selected type and a start-date window that runs from tomorrow to ten days
 * ahead for daily, or one month ahead for monthly.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FrequencyCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;

import java.util.Date;

public class SelectFrequencyDialog extends AbstractFormDialogFragment implements View.OnClickListener {

    // interface for back navigation communication
    public interface OnDialogFragmentListener {
        void onInteraction(FrequencyCO frequencyCO);
    }

    private OnDialogFragmentListener mListener;
    private EditText frequencyET;
    private SwitchCompat frequencyTypeSC;
    /**
     * The only state the listeners share. resetLayout replaces it, so handlers always write to the
     * current instance through this field.
     */
    private FrequencyCO frequencyCO;
    private TextView selectedStartDateTV;
    private TextView frequencyDescriptionTV;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResultObject) {
        // Not Used for this dialog
    }

    @Override
    protected void customValidateData() throws UserException {
        // The interval check depends on the type. Daily values go to checkIntRange with bounds 1
        // and 50, and monthly values with bounds 1 and 6, each after runValidation with its own
        // length arguments. Any other type skips both checks.
        if ("D".equals(frequencyCO.fType)) {
            runValidation(R.string.frequency_string, frequencyET, true, true, 1, 2, 9);
            checkIntRange(R.string.frequency_string, frequencyET, true, 1, 50);
        } else if ("M".equals(frequencyCO.fType)) {
            runValidation(R.string.frequency_string, frequencyET, true, true, 1, 1, 9);
            checkIntRange(R.string.frequency_string, frequencyET, true, 1, 6);
        }
        // A bad date does not throw. It clears isValidData instead, and isValidStartDate has
        // already shown its own message, so the interval errors above are still reported in the
        // same pass.
        if (!isValidStartDate()) {
            isValidData = false;
        }
    }

    @Override
    protected void processSubmit() {
        // Hands over the live object rather than a copy, so a later reset builds a new object
        // instead of changing the one the listener holds.
        mListener.onInteraction(frequencyCO);
        dismiss();
    }

    // Empty constructor required for DialogFragment
    public SelectFrequencyDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_select_frequency, container, false);

        getDialog().setTitle(R.string.select_frequency_string);
        // This instance is replaced at once by resetLayout further down; it only exists so the
        // field is non-null while the views are wired.
        frequencyCO = new FrequencyCO();
        // To map view object to corresponding view components
        frequencyTypeSC = (SwitchCompat) view.findViewById(R.id.sf_sc_frequency_type);
        frequencyET = (EditText) view.findViewById(R.id.sf_et_frequency);
        selectedStartDateTV = (TextView) view.findViewById(R.id.sf_tv_start_date);
        frequencyDescriptionTV = (TextView) view.findViewById(R.id.sf_tv_frequency_description);
        // Listeners are attached before resetLayout, so the setText("1") there passes through the
        // text watcher and fills frequencyCO.frequency with "1".
        setListeners(view);
        setAllEditableViews(frequencyTypeSC, frequencyET);

        resetLayout();

        return view;
    }

    @Override
    protected void resetLayout() {
        super.resetLayout();
        // The new object has to be assigned before setText. Otherwise the watcher fired by setText
        // would write the "1" into the discarded object.
        frequencyCO = new FrequencyCO();
        frequencyET.setText("1");
        // The start date is stored as epoch milliseconds in a string, and Long.valueOf parses it
        // back wherever it is compared or shown. The default is tomorrow, the earliest date
        // isValidStartDate accepts.
        frequencyCO.startFrom = Long.toString(Utilities.addDays(new Date(), 1).getTime());
        selectedStartDateTV.setText(Utilities.getDateString(Long.valueOf(frequencyCO.startFrom)));
        // The type is taken from the switch's current position; this method does not change the
        // switch.
        setFrequencyType();
    }

    private void setListeners(View view) {
        view.findViewById(R.id.sf_button_reset).setOnClickListener(this);
        view.findViewById(R.id.sf_button_continue).setOnClickListener(this);
        view.findViewById(R.id.sf_button_start_date).setOnClickListener(this);

        // Only a user click on the switch updates fType, and the description is redrawn with it.
        frequencyTypeSC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setFrequencyType();
            }
        });

        frequencyET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // required empty method
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // required empty method
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The interval is kept as text and updated on every edit, so the description
                // changes while the user types. Submit validates the same text.
                frequencyCO.frequency = Utilities.getNotNullValue(frequencyET.getText());
                frequencyDescriptionTV.setText(frequencyCO.getFrequencyRepresentation());
            }
        });
    }

    private void setFrequencyType() {
        // A checked switch means monthly ("M"); unchecked means daily ("D").
        if (frequencyTypeSC.isChecked()) {
            frequencyCO.fType = "M";
        } else {
            frequencyCO.fType = "D";
        }
        frequencyDescriptionTV.setText(frequencyCO.getFrequencyRepresentation());
    }

    // setting listener
    public void setOnDialogClickListener(OnDialogFragmentListener listener) {
        mListener = listener;
    }

    private boolean isValidStartDate() {
        boolean isDateValid = true;

        // compareTillDay compares only to the day. A positive result here means tomorrow falls
        // after the chosen date, so today or any past day is rejected. For example, if today is
        // the 1st, the 1st is refused and the 2nd is accepted.
        if (Utilities.compareTillDay(Utilities.addDays(new Date(), 1), new Date(Long.valueOf(frequencyCO.startFrom))) > 0) {
            isDateValid = false;
            AppUtilities.showUserMessage(R.string.start_date_lesser_than_tomorrow_msg);
        } else if ("D".equals(frequencyCO.fType)) {
            // The daily window ends ten days ahead. If today is the 1st, daily starts from the 2nd
            // to the 11th pass, and the 12th fails with a message naming the 11th.
            if (Utilities.compareTillDay(Utilities.addDays(new Date(), 10), new Date(Long.valueOf(frequencyCO.startFrom))) < 0) {
                isDateValid = false;
                AppUtilities.showUserMessage(R.string.start_date_very_late_msg,
                        new Object[]{Utilities.getDateString(Utilities.addDays(new Date(), 10))});
            }
        } else if ("M".equals(frequencyCO.fType)) {
            // The monthly window ends one calendar month ahead, which is the limit named in the
            // message.
            if (Utilities.compareTillDay(Utilities.addMonths(new Date(), 1), new Date(Long.valueOf(frequencyCO.startFrom))) < 0) {
                isDateValid = false;
                AppUtilities.showUserMessage(R.string.start_date_very_late_msg,
                        new Object[]{Utilities.getDateString(Utilities.addMonths(new Date(), 1))});
            }
        }

        return isDateValid;
    }

    @Override
    public void onClick(View v) {
        removeViewValidationErrors();
        switch (v.getId()) {
            case R.id.sf_button_reset: {
                resetLayout();
                break;
            }
            case R.id.sf_button_continue: {
                validateAndProcessSubmit();
                break;
            }

            case R.id.sf_button_start_date: {
                showDatePickerDialog(v, new AppDatePickerDialog.OnAppDatePickerDialogListener() {

                    @Override
                    public void onDateSelected(Date date) {
                        // The chosen date is stored even when it is out of range. Here
                        // isValidStartDate is called only to warn at once and its result is
                        // ignored; the date is checked again on submit.
                        frequencyCO.startFrom = Long.toString(date.getTime());
                        selectedStartDateTV.setText(Utilities.getDateString(date));
                        isValidStartDate();
                    }
                });
                break;
            }
        }
    }
}
