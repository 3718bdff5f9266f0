package in.co.minedor.pa24.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker that opens on today and hands the chosen day (at midnight, local time) to its
 * listener.
 */
public class AppDatePickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private OnAppDatePickerDialogListener mListener;

    public AppDatePickerDialog() {
        // Required empty public constructor
    }

    /**
     * Must be called before the dialog is shown.
     */
    public void setListener(OnAppDatePickerDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        mListener.onDateSelected(calendar.getTime());
    }

    public interface OnAppDatePickerDialogListener {
        void onDateSelected(Date selectedDate);
    }
}
