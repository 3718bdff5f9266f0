package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AnimUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * Form base whose subclasses register their inputs with setAllEditableViews and check them in
 * customValidateData. isValidData and allEditableInvalidDataViews are reset at the start of every
 * validateData run.
 */
public abstract class AbstractFormDialogFragment extends AbstractDialogFragment {
    public static final int MIN_FIELD_SIZE_NA = 0;
    public static final boolean MANDATORY = true;
    public static final boolean NON_MANDATORY = false;
    private String TAG = AbstractFormDialogFragment.class.getSimpleName();
    protected View[] allEditableViews;
    protected List<View> allEditableInvalidDataViews;
    protected boolean isValidData;

    public static final boolean PROCEED_NEXT_IF_FAILS = true;
    public static final boolean DO_NOT_PROCEED_NEXT_IF_FAILS = false;
    private View submitView;

    public void setSubmitView(View submitView) {
        this.submitView = submitView;
    }

    // Validation framework
    // ------------------------------------------------------------------

    /**
     * @param views an array of all views which will be taken for validation, could be
     *          <code>EditText</code>, <code>CheckBox</code>, <code>RatingBar</code> or <code>Spinner</code>.
     */
    protected void setAllEditableViews(View... views) {
        allEditableViews = views;
    }

    /**
     * Initializes the validation framework which clears the Error Tags and
     * removes the references of invalid data views.
     */
    protected void removeViewValidationErrors() {
        // Nothing is cleared until setAllEditableViews has been called. Dropping the list makes
        // the next run collect invalid views from scratch.
        if (allEditableViews != null) {
            for (View view : allEditableViews) {
                if (view instanceof TextView) {
                    TextView editText = (TextView) view;
                    editText.setError(null);
                } else if (view instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) view;
                    checkBox.setError(null);
                }
            }
            allEditableInvalidDataViews = null;
        }
    }

    /**
     * Resets all edit texts, checkables, rating bars and spinners of the editable views
     */
    protected void resetLayout() {
        // Requires setAllEditableViews first; a null allEditableViews fails here. Spinners return
        // to position 0.
        for (int index = 0; index < allEditableViews.length; index++) {
            View view = allEditableViews[index];
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            } else if (view instanceof Checkable) {
                ((Checkable) view).setChecked(false);
            } else if (view instanceof RatingBar) {
                ((RatingBar) view).setRating(0);
            } else if (view instanceof Spinner) {
                ((Spinner) view).setSelection(0);
            }
        }
        // Rotating the views halfway as the reset animation
        AnimUtilities.rotateViewsHorizontalHalf(allEditableViews);
    }

    /**
     * Animates all invalid view mentioned by the <code>allEditableInvalidDataViews</code>
     * with the predefined animation functionality common across all views.
     */
    protected void animateInvalidDataViews() {
        if (allEditableInvalidDataViews != null) {
            AnimUtilities.blinkAllViews(allEditableInvalidDataViews);
        }
    }

    /**
     * Runs the validation on editText objects based on the given parameters
     * Exceptions are bubbled up for error handled by the framework
     *
     * @param resourceStringId   resource string id of the field name
     * @param editText           will get validated
     * @param proceedNextIfFails if false, a failed validation throws <code>UserException</code>
     * @param isMandatory        key property incase the view is mandatory
     * @param minFieldSize       minimum size in bytes, ignored if not positive
     * @param maxFieldSize       maximum size in bytes
     * @param fieldValidateType  validation type passed to <code>Utilities.runValidationOnData</code>
     * @return the result of the data validation, or whether the field is valid
     * @throws UserException
     */
    protected Object runValidation(int resourceStringId, TextView editText,
                                   boolean proceedNextIfFails, boolean isMandatory, int minFieldSize,
                                   int maxFieldSize, int fieldValidateType) throws UserException {
        // Empty, non-mandatory text counts as valid and skips the size and type checks. Sizes are
        // byte counts in the default charset, UTF-8 on Android: "café" has 4 characters but 5
        // bytes, so minFieldSize 5 accepts it.
        boolean isValid = true;
        try {
            if (AppValidate.isEmpty(editText)) {
                if (isMandatory) {
                    setError(editText,
                            AppUtilities.getMessage(
                                    R.string.required_validation_msg,
                                    new Object[]{getResources().getString(resourceStringId)})
                    );
                    isValid = false;
                }
            } else {
                // A minFieldSize of 0 (MIN_FIELD_SIZE_NA) or less disables the lower bound. The
                // upper bound is always checked, so a maxFieldSize of 0 rejects any non-empty
                // text.
                if (minFieldSize > 0
                        && editText.getText().toString().getBytes().length < minFieldSize) {
                    setError(editText,
                            AppUtilities.getMessage(R.string.min_size_validation_msg
                                    , new Object[]{getResources().getString(resourceStringId), minFieldSize}
                            )
                    );
                    isValid = false;
                } else if (editText.getText().toString().getBytes().length > maxFieldSize) {
                    setError(editText,
                            AppUtilities.getMessage(R.string.max_size_validation_msg,
                                    new Object[]{getResources().getString(resourceStringId), maxFieldSize})
                    );
                    isValid = false;
                } else {
                    // A null result always marks the field invalid, whatever the validation type.
                    // Otherwise the caller gets the validator's value, or else a Boolean from
                    // processAsPerLocalIsValidData.
                    Object object = Utilities.runValidationOnData(editText
                                    .getText().toString(),
                            fieldValidateType);
                    // Non boolean results, passed checks and validation type 20 are returned as they are
                    if (object != null && (!(object instanceof Boolean) || (Boolean) object
                            || 20 == fieldValidateType)) {
                        return object;
                    }
                    isValid = false;
                    setError(editText,
                            AppUtilities.getMessage(
                                    AppUtilities.getValidationFailMsg(fieldValidateType),
                                    new Object[]{getResources().getString(resourceStringId)}
                            )
                    );
                }
            }
        } catch (Exception ex) {
            // Logged and rethrown unchanged. The UserException from processAsPerLocalIsValidData
            // is raised after this try, so an ordinary validation failure is not logged.
            AppUtilities.processException(ex, "runValidation", null,
                    new StringBuilder().append(TAG).append(" : ")
                            .append(getResources().getString(resourceStringId))
                            .append(" : ")
                            .append(Utilities.getNotNullValue(editText))
                            .toString());
            throw ex;
        }
        return processAsPerLocalIsValidData(isValid, proceedNextIfFails);
    }

    /**
     * Marks the overall validation as failed if the local validation failed, and
     * throws <code>UserException</code> in that case unless proceeding is allowed.
     *
     * @param isValid
     * @param proceedWithLocalDataSet
     * @throws UserException
     */
    private boolean processAsPerLocalIsValidData(boolean isValid, boolean proceedWithLocalDataSet) throws UserException {
        // isValidData only moves from true to false here. One failure keeps the whole run invalid
        // until validateData sets it true again.
        if (!isValid) {
            if (isValidData) {
                isValidData = isValid;
            }
            if (!proceedWithLocalDataSet) {
                // Thrown so customValidateData stops at the first failing field. validateData
                // swallows it because isValidData is already false.
                throw new UserException(IErrorCodes.USER_VALIDATION_ERROR);
            }
        }
        return isValid;
    }

    /**
     * Checks is the integer range specified in the editText component is within the range of startRange and endRange.
     * @param resourceId String resources id
     * @param editText Edit text to be validated.
     * @param proceedWithLocalDataSet Used to control if UserException should be thrown
     * @param startRange Start allowed value on an integer range.
     * @param endRange End allowed value on an integer range.
     * @return isValid Is the editText integer value between startRange and endRange,
     * @throws UserException when proceedWithLocalDataSet flag is false and the editText is not within range startRange and endRange
     */
    protected Object checkIntRange(int resourceId, EditText editText, boolean proceedWithLocalDataSet
            , int startRange, int endRange) throws UserException {
        boolean isValid = true;
        // Empty text passes. Bounds are inclusive: with startRange 1 and endRange 10, "1" and "10"
        // pass, while "0" and "11" fail. Text that is not a plain int, or is beyond the int range,
        // is flagged as out of range: below startRange if it starts with "-", else above endRange.
        if (AppValidate.isNotEmpty(editText)) {
            Integer value = null;
            try {
                value = Integer.valueOf(editText.getText().toString());
            } catch (NumberFormatException ex) {
                // left null so the field is flagged below
            }
            if (value == null ? editText.getText().toString().trim().startsWith("-")
                    : value < startRange) {
                setError(editText,
                        AppUtilities.getMessage(R.string.start_range_validation_error_msg,
                                new Object[]{getResources().getString(resourceId), startRange})
                );
                isValid = false;
            } else if (value == null || value > endRange) {
                setError(editText,
                        AppUtilities.getMessage(R.string.end_range_validation_error_msg,
                                new Object[]{getResources().getString(resourceId), endRange})
                );
                isValid = false;
            }
        }
        return processAsPerLocalIsValidData(isValid, proceedWithLocalDataSet);
    }

    protected void setError(TextView editText, String errorMsg) {
        editText.setError(errorMsg);
        // A view failing more than one check is added more than once.
        if (AppValidate.isEmpty(allEditableInvalidDataViews)) {
            allEditableInvalidDataViews = new ArrayList<>();
        }
        allEditableInvalidDataViews.add(editText);
    }

    protected void setError(TextView editText, int stringResId) {
        setError(editText, getString(stringResId));
    }

    protected void validateAndProcessSubmit() {
        try {
            // processSubmit runs only when every check passed. Otherwise the invalid fields blink,
            // and the submit view, if set, is revealed.
            if (validateData()) {
                processSubmit();
            } else {
                animateInvalidDataViews();
                if (submitView != null) {
                    AnimUtilities.revealView(submitView);
                }
            }
        } catch (Exception ex) {
            // Unexpected exceptions are logged and rethrown.
            AppUtilities.processException(ex, "validateAndProcessSubmit", null, TAG);
            throw ex;
        }
    }

    protected abstract void processSubmit();

    // Validation framework
    // ------------------------------------------------------------------

    /**
     * The abstract method definition for custom data validation of the view, all the validations needs to be
     * implemented over here
     * NOTE: use the function runValidation(...) to run the validations upon the given data
     *
     * @throws UserException if any of the validation will fail we would receive this exception
     *                       which will then be handled in <code>validateData</code>
     */
    protected abstract void customValidateData() throws UserException;

    /**
     *  <p>
     *  Clears earlier validation errors and runs the custom validation of the fragment.
     *  </p>
     * @return whether all validated data is valid
     */
    private boolean validateData() {
        // Reset before the run so failures from a previous submit do not carry over.
        isValidData = true;
        removeViewValidationErrors();
        try {
            customValidateData();
        } catch (UserException ex) {
            // the failure is already recorded in isValidData
        }
        return isValidData;
    }

    /**
     * Shows date picker dialog
     * @param v not used by this implementation
     * @param listener Callback on which you would be receiving day in int,month in int,year in int.
     */
    public void showDatePickerDialog(View v, final AppDatePickerDialog.OnAppDatePickerDialogListener listener) {
        // Shown under the "datePicker" tag in the activity's fragment manager; v is not read.
        AppDatePickerDialog newFragment = new AppDatePickerDialog();
        newFragment.setListener(listener);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }
}
