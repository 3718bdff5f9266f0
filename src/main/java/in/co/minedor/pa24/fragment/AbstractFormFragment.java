/*
 * Base class for form screens that check text inputs field by field, mark the failing fields, and
 * submit only when every check passed. A subclass fills its views in populateUIValues during
 * onCreateExtra and registers them with setAllEditableViews. It also implements customValidateData
 * by calling runValidation and checkIntRange once per field. validateAndProcessSubmit resets the
 * shared isValidData flag and clears old marks, then runs customValidateData. After that it either
 * calls processSubmit or blinks the views that setError recorded. Each failing check shows its
 * message through setError and lowers the shared flag through processAsPerLocalIsValidData.
 */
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

public abstract class AbstractFormFragment extends AbstractFragment {
    /**
     * These constants name the isMandatory and isProceedNextIfFails arguments of runValidation and
     * checkIntRange, so call sites read as words instead of bare booleans.
     */
    public static final boolean MANDATORY = true;
    public static final boolean NON_MANDATORY = false;
    /**
     * Passing 0 as minFieldSize skips the minimum-length check, because runValidation tests the
     * minimum only when it is above 0.
     */
    public static final int MIN_FIELD_SIZE_NA = 0;
    public static final boolean PROCEED_NEXT_IF_FAILS = true;
    public static final boolean DO_NOT_PROCEED_NEXT_IF_FAILS = false;
    private static String TAG = AbstractFormFragment.class.getSimpleName();

    //Must use when want to implement Reset button
    protected View[] allEditableViews;

    /**
     * Form-wide result of the current validation pass. validateData sets it to true, and
     * processAsPerLocalIsValidData only ever lowers it to false, so one failing field keeps the
     * whole pass failed.
     */
    protected boolean isValidData; // will set by in this class

    /**
     * Views that got an error in the current pass, in the order setError was called. It is null or
     * empty when nothing failed, and removeViewValidationErrors sets it back to null.
     */
    protected List<View> allEditableInvalidDataViews;

    /**
     * Optional view that is revealed again when validation fails; if it is left null, the failure
     * path only blinks the invalid views.
     */
    private View submitView;

    /**
     * populateUIValues is called from onCreateExtra after the parent setup. processSubmit runs
     * only when customValidateData left isValidData true.
     */
    protected abstract void populateUIValues();
    protected abstract void processSubmit();
    /**
     * customValidateData may throw UserException to stop at the first failing field; validateData
     * swallows that exception because the failure is already stored in isValidData.
     */
    protected abstract void customValidateData() throws UserException;

    public void setSubmitView(View submitView) {
        this.submitView = submitView;
    }

    /**
     * removeViewValidationErrors and resetLayout act only on the views passed here.
     */
    protected void setAllEditableViews(View... allEditableViews) {
        this.allEditableViews = allEditableViews;
    }

    @Override
    protected void onCreateExtra(String TAG) {
        try {
            // The parent setup must run before populateUIValues so the subclass fills views that
            // already exist. Any exception is logged together with a dump of the fragment
            // arguments, then rethrown.
            super.onCreateExtra(TAG);
            populateUIValues();
        } catch (Exception ex) {
            AppUtilities.processException(ex, "onCreateExtra", null
                    , TAG + " : " + AppUtilities.dumpBundle(getArguments()));
            throw ex;
        }
    }

    /**
     * Does the same work as the one-argument overload, with the same logging and rethrow on
     * failure.
     */
    protected void onCreateExtra(String TAG, int adResID) {
        try {
            super.onCreateExtra(TAG);
            populateUIValues();
        } catch (Exception ex) {
            AppUtilities.processException(ex, "onCreateExtra", null
                    , TAG + " : " + AppUtilities.dumpBundle(getArguments()));
            throw ex;
        }
    }

    /**
     * Removes the error marker from each registered TextView or CheckBox and drops the
     * failing-view list, so a new pass starts without marks from the last one. Nothing happens
     * when no views were registered.
     */
    protected void removeViewValidationErrors() {
        if (allEditableViews != null) {
            for (View view : allEditableViews) {
                if (view instanceof TextView) {
                    ((TextView) view).setError(null);
                } else if (view instanceof CheckBox) {
                    ((CheckBox) view).setError(null);
                }
            }
            allEditableInvalidDataViews = null;
        }

    }

    /**
     * Returns each registered view to an empty state by its type: text is cleared, checkables are
     * unchecked, ratings go to 0 and spinners go to their first item. Then it plays a half
     * rotation over all of them. setAllEditableViews must have been called first.
     */
    protected void resetLayout() {
        for (int i = 0; i < allEditableViews.length; i++) {
            View view = allEditableViews[i];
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
        AnimUtilities.rotateViewsHorizontalHalf(allEditableViews);
    }


    /**
     * Blinks only the views that setError recorded in this pass; nothing happens when no field
     * failed.
     */
    protected void animateInvalidDataViews() {
        if (allEditableInvalidDataViews != null) {
            AnimUtilities.blinkAllViews(allEditableInvalidDataViews);
        }
    }

    /**
     * Checks one text field in this order: emptiness, then byte length, then the rule chosen by
     * valFlag through Utilities.runValidationOnData. An empty field passes unless isMandatory is
     * set. If the rule returns anything other than null or a false Boolean, that value is returned
     * at once. Otherwise the method sets the failure message for valFlag and returns the boolean
     * from processAsPerLocalIsValidData, which throws instead when isProceedNextIfFails is false.
     * Example: with minFieldSize 3, the text "ab" has 2 bytes, so the minimum-size message is set.
     */
    protected Object runValidation(int fieldResId, TextView etTextView, boolean isProceedNextIfFails, boolean isMandatory, int minFieldSize, int maxFieldSize, int valFlag) throws UserException {
        Object result = null;
        boolean isValidData = true;
        try {
            //check mandatory
            if (AppValidate.isEmpty(etTextView)) {
                if (isMandatory == MANDATORY) {
                    setError(etTextView, AppUtilities.getMessage(R.string.required_validation_msg, getResources().getString(fieldResId)));
                    isValidData = false;
                }
            } else {
                //Check field size
                if ((minFieldSize > 0) && (etTextView.getText().toString().getBytes().length < minFieldSize)) {
                    setError(etTextView, AppUtilities.getMessage(R.string.min_size_validation_msg, getResources().getString(fieldResId), minFieldSize));
                    isValidData = false;
                } else if (etTextView.getText().toString().getBytes().length > maxFieldSize) {
                    setError(etTextView, AppUtilities.getMessage(R.string.max_size_validation_msg, getResources().getString(fieldResId), maxFieldSize));
                    isValidData = false;
                } else {
                    //validate method provided by abstract class
                    result = Utilities.runValidationOnData(etTextView.getText().toString(), valFlag);
                    //null or a false Boolean means failure; any other result is handed back to the caller
                    if (result == null) {
                        isValidData = false;
                    } else if ((result instanceof Boolean) && (!((Boolean) result)) && (!(20 == valFlag))) {
                        isValidData = false;
                    } else {
                        // Returning here skips processAsPerLocalIsValidData, so a passing rule
                        // leaves the form-wide flag as it was.
                        return result;
                    }
                    if (isValidData == false) {
                        setError(etTextView, AppUtilities.getMessage(AppUtilities.getValidationFailMsg(valFlag), getResources().getString(fieldResId)));
                    }
                }
            }
        } catch (Exception ex) {
            // Logs the field label and its current text before rethrowing.
            AppUtilities.processException(ex, "runValidation", null, TAG + " : " + getResources().getString(fieldResId) + " : " + Utilities.getNotNullValue(etTextView));
            throw ex;
        }
        return processAsPerLocalIsValidData(isValidData, isProceedNextIfFails);
    }

    /**
     * Merges one check's outcome into the form-wide flag. A failure sets isValidData to false and,
     * when the caller asked not to proceed, throws USER_VALIDATION_ERROR so that
     * customValidateData stops at this field. A pass changes nothing, so an earlier failure stays
     * recorded.
     */
    private boolean processAsPerLocalIsValidData(boolean isValidData, boolean isProceedNextIfFails) throws UserException {
        //Once false always false
        if (isValidData == false) {
            if (this.isValidData == true) {
                this.isValidData = isValidData;
            }
            if (isProceedNextIfFails == false) {
                throw new UserException(IErrorCodes.USER_VALIDATION_ERROR);
            }
        }
        return isValidData;
    }

    /**
     * Parses a non-empty field as an int and checks it against an inclusive range; an empty field
     * passes. Example: with the range 1 to 10, the text "12" gets the end-range message and yields
     * false.
     */
    protected Object checkIntRange(int fieldResId, EditText etTextView, boolean isProceedNextIfFails, int intStartRange, int intEndRange) throws UserException {
        boolean isValidData = true;
        if (AppValidate.isNotEmpty(etTextView)) {
            int editTextInput;
            try {
                editTextInput = Integer.valueOf(etTextView.getText().toString());
            } catch (NumberFormatException ex) {
                setError(etTextView, AppUtilities.getMessage(R.string.start_range_validation_error_msg, getResources().getString(fieldResId), intStartRange));
                // Text that does not parse gets the start-range message and goes straight to the
                // shared outcome handling.
                return processAsPerLocalIsValidData(false, isProceedNextIfFails);
            }
            if (editTextInput < intStartRange) {
                setError(etTextView, AppUtilities.getMessage(R.string.start_range_validation_error_msg, getResources().getString(fieldResId), intStartRange));
                isValidData = false;
            } else if (editTextInput > intEndRange) {
                setError(etTextView, AppUtilities.getMessage(R.string.end_range_validation_error_msg, getResources().getString(fieldResId), intEndRange));
                isValidData = false;
            }

        }
        return processAsPerLocalIsValidData(isValidData, isProceedNextIfFails);
    }

    /**
     * Shows the message on the view and appends the view to the failing-view list, creating the
     * list first if it is null or empty. A view that fails twice is added twice.
     */
    protected void setError(TextView etTextView, String message) {
        etTextView.setError(message);
        if (AppValidate.isEmpty(allEditableInvalidDataViews)) {
            allEditableInvalidDataViews = new ArrayList<>();
        }
        allEditableInvalidDataViews.add(etTextView);
    }

    /**
     * Looks up the string resource, then behaves like the message overload.
     */
    protected void setError(TextView etTextView, int errorResId) {
        setError(etTextView, getString(errorResId));
    }

    /**
     * Entry point for a submit action. A failed check never throws from here; any other exception
     * is logged and rethrown.
     */
    protected void validateAndProcessSubmit() {
        try {
            if (validateData() == true) {
                processSubmit();
            } else {
                animateInvalidDataViews();
                if (submitView != null) {
                    AnimUtilities.revealView(submitView);
                }
            }
        } catch (Exception ex) {
            AppUtilities.processException(ex, "validateAndProcessSubmit", null, TAG);
            throw ex;
        }
    }

    private boolean validateData() {
        // The flag is reset before old marks are cleared and the subclass checks run. A caught
        // UserException only means a check chose to stop early, so the method still returns false
        // through isValidData.
        isValidData = true; // set true again because it is class variable and during more than validation call it maintain its old value
        //first clear all old validation errors
        removeViewValidationErrors();
        try {
            customValidateData();
        } catch (UserException e) {
            //failure is already recorded in isValidData
        }
        return isValidData;
    }

    @Override
    public void showDatePickerDialog(View v, AppDatePickerDialog.OnAppDatePickerDialogListener listener) {
        // Shows a new date picker on the activity's support fragment manager under the tag
        // "datePicker", with the listener set before show is called.
        AppDatePickerDialog newFragment = new AppDatePickerDialog();
        newFragment.setListener(listener);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

}
