/*
 * Shows a dialog for choosing the next window of records to view, starting from the RecordRangeCO
 * and CLICKED_FOR code passed in the arguments. Previous and Next each work out a window one chunk
 * away from the current one, and View reads the start and end the user typed, in processSubmit.
 * Every path goes through validateNextRange. Only a range it accepts is sent to the listener, with
 * the CLICKED_FOR code, and then the dialog closes. mListener is used without a null check, so
 * setOnDialogClickListener must be called before any button that sends a result is pressed.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.RecordRangeCO;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.UserException;

public class SelectRecordRangeDialog extends AbstractFormDialogFragment implements View.OnClickListener {
    private Button nextButton, previousButton;
    private EditText startRangeET, endRangeET;
    private RecordRangeCO recordRangeCO;
    /**
     * Code read from the arguments and passed back unchanged with every result sent to the
     * listener.
     */
    private int clickedFor;

    private OnDialogFragmentListener mListener;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult code) {}

    @Override
    protected void customValidateData() throws UserException {
        // Both fields are required, and their maximum length is the digit count of totalRecords.
        // For example, 250 records allows at most 3 digits, so 1000 can't be typed in.
        runValidation(R.string.start_range_string, startRangeET, true, true, 1, recordRangeCO.totalRecords.toString().length(), 21);
        runValidation(R.string.end_range_string, endRangeET, true, true, 1, recordRangeCO.totalRecords.toString().length(), 21);
    }

    @Override
    protected void processSubmit() {
        // The typed bounds replace the next-range fields before they are checked. If
        // validateNextRange rejects them, they stay in recordRangeCO but nothing is sent and the
        // dialog stays open.
        recordRangeCO.nextStartRange = Long.valueOf(startRangeET.getText().toString());
        recordRangeCO.nextEndRange = Long.valueOf(endRangeET.getText().toString());
        if (validateNextRange()) {
            mListener.onInteraction(recordRangeCO, clickedFor);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_select_record_range, container, false);
        getDialog().setTitle(R.string.select_record_range);

        // The arguments must carry both CLICKED_FOR and OBJECT, because recordRangeCO is
        // dereferenced right below.
        clickedFor = getArguments().getInt("CLICKED_FOR");
        recordRangeCO = getArguments().getParcelable("OBJECT");

        // This is floating-point division by the chunk size, so Math.ceil below rounds up a partial
        // page. For example, 250 records with chunk 100 gives ceil(2.5) = 3.
        double pageCount = recordRangeCO.totalRecords.doubleValue() / recordRangeCO.recordChunkSize;

        previousButton = (Button) view.findViewById(R.id.srr_button_previous);
        nextButton = (Button) view.findViewById(R.id.srr_button_next);
        startRangeET = (EditText) view.findViewById(R.id.srr_et_start_index);
        endRangeET = (EditText) view.findViewById(R.id.srr_et_end_index);
        ((TextView) view.findViewById(R.id.srr_tv_cur_record_range)).setText(Long.toString(recordRangeCO.currStartRange) + " - " + Long.toString(recordRangeCO.currEndRange));
        ((TextView) view.findViewById(R.id.srr_tv_total_records)).setText(Long.toString(recordRangeCO.totalRecords));
        ((TextView) view.findViewById(R.id.srr_tv_total_pages)).setText(Long.toString(new Double(Math.ceil(pageCount)).longValue()));

        // Previous is hidden when the current window starts at record 1.
        if (recordRangeCO.currStartRange == 1) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }

        // Next is hidden when the current window ends at the last record. longValue() is used
        // because both sides are boxed, and == on the boxes would compare object identity.
        if (recordRangeCO.currEndRange.longValue() == recordRangeCO.totalRecords.longValue()) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }

        setListeners(view);

        setAllEditableViews(startRangeET, endRangeET);
        return view;
    }

    private void setListeners(View view) {
        view.findViewById(R.id.srr_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.srr_button_next).setOnClickListener(this);
        view.findViewById(R.id.srr_button_previous).setOnClickListener(this);
        view.findViewById(R.id.srr_button_view).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogFragmentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        removeViewValidationErrors();
        int id = v.getId();
        switch (id) {
            case R.id.srr_button_previous:
                // Steps back one chunk and clamps both ends to 1. With chunk 100, current 201..300
                // gives 101..200, and current 51..150 gives -49..50, which becomes 1..50.
                long nextStartRange = recordRangeCO.currStartRange - recordRangeCO.recordChunkSize;
                long nextEndRange = recordRangeCO.currStartRange - 1;
                if (nextStartRange < 1) {
                    nextStartRange = 1;
                }
                if (nextEndRange < 1) {
                    nextEndRange = 1;
                }
                recordRangeCO.nextStartRange = nextStartRange;
                recordRangeCO.nextEndRange = nextEndRange;
                if (validateNextRange()) {
                    mListener.onInteraction(recordRangeCO, clickedFor);
                    dismiss();
                }
                break;
            case R.id.srr_button_next:
                // Steps forward one chunk and clamps both ends to totalRecords. With chunk 100 and
                // 250 records, current 101..200 gives 201..300, which becomes 201..250.
                long nextStartRange1 = recordRangeCO.currEndRange + 1;
                long nextEndRange1 = recordRangeCO.currEndRange + recordRangeCO.recordChunkSize;
                if (nextStartRange1 > recordRangeCO.totalRecords) {
                    nextStartRange1 = recordRangeCO.totalRecords;
                }
                if (nextEndRange1 > recordRangeCO.totalRecords) {
                    nextEndRange1 = recordRangeCO.totalRecords;
                }
                recordRangeCO.nextStartRange = nextStartRange1;
                recordRangeCO.nextEndRange = nextEndRange1;
                if (validateNextRange()) {
                    mListener.onInteraction(recordRangeCO, clickedFor);
                    dismiss();
                }
                break;
            case R.id.srr_button_cancel:
                dismiss();
                break;
            case R.id.srr_button_view:
                // The typed range is read and checked in processSubmit, reached through the base
                // class's form handling.
                validateAndProcessSubmit();
                break;
        }
    }

    /**
     * Checks are applied in order, and the first failure shows its message and returns false. A
     * window wider than recordChunkSize is still accepted, but its end is cut to start + chunk - 1.
     * For example, 1..500 with chunk 100 becomes 1..100.
     */
    private boolean validateNextRange() {
        boolean isValidRange = true;
        if (recordRangeCO.nextStartRange < 1) {
            isValidRange = false;
            AppUtilities.showUserMessage(R.string.minimum_record_range_less_than_one);
        } else if (recordRangeCO.nextEndRange > recordRangeCO.totalRecords) {
            isValidRange = false;
            AppUtilities.showUserMessage(R.string.maximum_record_range_greater_than_records_size);
        } else if (recordRangeCO.nextStartRange > recordRangeCO.nextEndRange) {
            isValidRange = false;
            AppUtilities.showUserMessage(R.string.minimum_record_range_greater_than_maximum_range);
        } else if (recordRangeCO.nextEndRange - recordRangeCO.nextStartRange >= recordRangeCO.recordChunkSize) {
            // This branch needs end - start >= chunk, a window of chunk + 1 records or more. So
            // 1..100 with chunk 100 passes unchanged, because 99 < 100. The range is still
            // accepted after trimming, and only a notice is shown.
            isValidRange = true;
            recordRangeCO.nextEndRange = recordRangeCO.nextStartRange + recordRangeCO.recordChunkSize - 1;
            AppUtilities.showUserMessage(R.string.records_are_shown_in_limit, new Object[]{recordRangeCO.recordChunkSize});
        }

        return isValidRange;
    }

    /**
     * Callback that receives the updated RecordRangeCO, whose nextStartRange and nextEndRange hold
     * the chosen window, together with the CLICKED_FOR code.
     */
    public interface OnDialogFragmentListener {
        public void onInteraction(RecordRangeCO recordRangeCO, int dialogFragmentClickedFor);
    }
}
