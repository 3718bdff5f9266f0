/*
 * Validates a form's editable views before it is submitted. A subclass fills its fields in
 * populateUIValues, which runs during onCreateExtra. It checks them in customValidateData by
 * calling runValidation or checkIntRange for each field. Each failure marks the view through
 * setError, adds it to allEditableInvalidDataViews and clears the shared isValidData flag.
 * validateAndProcessSubmit resets the flag and old errors, runs the subclass checks, then either
 * calls processSubmit or blinks the failed views and reveals the submit view. A field checked with
 * DO_NOT_PROCEED_NEXT_IF_FAILS ends the pass at once by throwing UserException, which validateData
 * absorbs.
 */
package in.co.minedor.pa24.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import in.co.minedor.pa24.R;
import in.co.minedor.pa24.common.AnimUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IErrorCodes;
import in.co.minedor.pa24.fragment.AppDatePickerDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFormActivity extends AbstractActivity {

    private static String TAG = AbstractFormActivity.class.getSimpleName();

    public static final boolean MANDATORY = true;
    public static final boolean NON_MANDATORY = false;

    /**
     * Passed as proceedNext: true lets customValidateData carry on to later fields after a
     * failure, so every bad field gets an error; false throws UserException at the first failure.
     */
    public static final boolean PROCEED_NEXT_IF_FAILS=true;
    public static final boolean DO_NOT_PROCEED_NEXT_IF_FAILS=false;

    /**
     * Passed as minFieldSize to skip the minimum-length check, because runValidation applies that
     * check only when the minimum is above zero.
     */
    public static final int MIN_FIELD_SIZE_NA =0;

    private View submitView;

    /**
     * Set to true at the start of validateData and only ever set to false afterwards, by
     * processAsPerLocalIsValidData, so it ends false if any checked field failed.
     */
    protected boolean isValidData;

    /**
     * Registered by the subclass through setAllEditableViews; removeViewValidationErrors and
     * resetLayout walk this array.
     */
    protected View[] allEditableViews;
    /**
     * Views that failed in the current pass. setError fills this list, removeViewValidationErrors
     * sets it back to null, and animateInvalidDataViews blinks its members.
     */
    protected List<View> allEditableInvalidDataViews;

    public void setSubmitView(View submitView) {
        this.submitView = submitView;
    }

    protected void setAllEditableViews(View... allEditableViews) {
        this.allEditableViews = allEditableViews;
    }

    @Override
    protected void onCreateExtra(int layoutResId, String TAG) {
        try {
            super.onCreateExtra(layoutResId, TAG);

            // Runs only after the parent's onCreateExtra has been given the layout id, so the
            // subclass populates values once that setup is done.
            populateUIValues();
        } catch (Exception e) {
            // Logs the exception with a dump of the launching intent, then rethrows it so the
            // failure still reaches the caller.
            AppUtilities.processException(e, "onCreateExtra", null, TAG + " : " + AppUtilities.dumpIntent(getIntent()));
            throw e;
        }
    }

    /**
     * Remove Errors from Widgets
     */
    protected void removeViewValidationErrors() {
        // Passing null to setError removes the error left by an earlier pass; nothing is cleared
        // when no views were registered.
        if ( allEditableViews != null ) {
            for (View v : allEditableViews) {
                if (v instanceof TextView) {
                    ((TextView) v).setError(null);
                } else if (v instanceof CheckBox) {
                    ((CheckBox) v).setError(null);
                }
            }
            // Dropping the list makes setError start a fresh one, so fields corrected since the
            // last pass no longer blink.
            allEditableInvalidDataViews = null;
        }
    }



    /**
     * Reset values present in Layout
     */
    protected void resetLayout() {
        // Requires setAllEditableViews to have been called first.
        for ( int index = 0; index < this.allEditableViews.length; index++ ) {
            View v = this.allEditableViews[index];

            // Text fields are emptied, checkables unchecked and spinners put back on their first
            // item.
            if ( v instanceof EditText ) {
                ((EditText) v).setText("");
            } else if ( v instanceof Checkable ) {
                ((Checkable) v).setChecked(false);
            } else if ( v instanceof Spinner ) {
                ((Spinner) v).setSelection(0);
            }
        }
        // Every registered view is animated after the reset, including views whose type matched no
        // branch.
        AnimUtilities.rotateViewsHorizontalHalf( this.allEditableViews );
    }

    /**
     * Make all invalid views blink together
     */
    protected void animateInvalidDataViews() {
        // The list exists only after setError has run in this pass, so nothing blinks when no
        // field has failed.
        if ( allEditableInvalidDataViews != null ) {
            AnimUtilities.blinkAllViews( allEditableInvalidDataViews );
        }
    }

    /**
     * Run Validation on widgets
     */
    protected Object runValidation(int fieldNameRefer, TextView view, boolean proceedNext, boolean isMandatory,
                                      int minFieldSize, int maxFieldSize, int validationType ) throws UserException {
        // The checks run in order and stop at the first that fails: empty (an error only when
        // mandatory), shorter than minFieldSize, longer than maxFieldSize, then the type check.
        // Lengths count bytes in the default charset, so under UTF-8 the text "éé" has length 4
        // and fails a maxFieldSize of 3.
        boolean isValidField;
        try {

            isValidField = true;
            // An empty optional field passes without the length or type checks.
            if (AppValidate.isEmpty(view)) {
                if (isMandatory) {
                    Object[] arguments = new Object[]{getResources().getString(fieldNameRefer)};
                    setError(view, AppUtilities.getMessage(R.string.required_validation_msg, arguments));
                    isValidField = false;
                }
            } else if (minFieldSize > 0 && view.getText().toString().getBytes().length < minFieldSize) {
                Object[] arguments = new Object[]{getResources().getString(fieldNameRefer), minFieldSize};
                setError(view, AppUtilities.getMessage(R.string.min_size_validation_msg, arguments));
                isValidField = false;
            } else if (view.getText().toString().getBytes().length > maxFieldSize) {
                Object[] arguments = new Object[]{getResources().getString(fieldNameRefer), maxFieldSize};
                setError(view, AppUtilities.getMessage(R.string.max_size_validation_msg, arguments));
                isValidField = false;
            } else {
                // A non-null result other than Boolean false goes straight back to the caller and
                // skips the isValidData bookkeeping. Boolean false counts as a failure, except
                // that with validationType 20 it is returned as false.
                Object returnedObj = Utilities.runValidationOnData(view.getText().toString(), validationType);
                if ( returnedObj == null ) {
                    isValidField = false;
                } else if ( returnedObj instanceof Boolean && !(boolean)returnedObj && 20 != validationType ){
                    isValidField = false;
                }else{
                    return returnedObj;
                }
                if (!isValidField) {
                    Object[] arguments = new Object[]{getResources().getString(fieldNameRefer)};
                    // The message is chosen by validation type through
                    // AppUtilities.getValidationFailMsg.
                    setError(view, AppUtilities.getMessage( AppUtilities.getValidationFailMsg(validationType), arguments));
                }
            }
        } catch (Exception e) {
            // Logs which field and value were being checked, then rethrows.
            AppUtilities.processException(e, "runValidation", null, TAG + " : " + getResources().getString(fieldNameRefer) + " : " +Utilities.getNotNullValue(view));
            throw e;
        }
        // Reached by empty fields and by failures; an empty optional field returns true here.
        return processAsPerLocalIsValidData(isValidField, proceedNext);
    }

    /**
     * Update Local Valid status of all processed fields
     */
    private boolean processAsPerLocalIsValidData(boolean isValidField, boolean proceedNext) throws UserException {
        // The shared flag is only ever cleared here, never set back to true, so one failure marks
        // the whole form invalid until validateData resets it. With proceedNext false, the
        // exception unwinds out of customValidateData and validateData catches it.
        if (!isValidField) {
            if ( isValidData ) {
                isValidData = isValidField;
            }
            if (!proceedNext) {
                throw new UserException(IErrorCodes.USER_VALIDATION_ERROR);
            }
        }
        return isValidField;
    }

    /**
     * Validate if integer value lies within range specified
     */
    protected Object checkIntRange(int fieldNameRefer, EditText view, boolean proceedNext, int startRange, int endRange) throws UserException {
        // An empty field passes. Both bounds are inclusive: with startRange 1 and endRange 10, a
        // value of 0 fails the lower check, 10 passes and 11 fails the upper check.
        // Integer.valueOf throws NumberFormatException for text that is not a whole number.
        boolean isValidField = true;

        if (AppValidate.isNotEmpty(view)) {
            int intValue = Integer.valueOf(view.getText().toString());
                if (intValue < startRange) {
                    Object[] arguments = new Object[]{getResources().getString(fieldNameRefer), startRange};
                    setError(view, AppUtilities.getMessage(R.string.start_range_validation_error_msg, arguments));
                    isValidField = false;
                } else if (intValue > endRange) {
                Object[] arguments = new Object[]{getResources().getString(fieldNameRefer), endRange};
                    setError(view, AppUtilities.getMessage(R.string.end_range_validation_error_msg, arguments));
                    isValidField = false;
            }
        }
        return processAsPerLocalIsValidData(isValidField, proceedNext);
    }

    /**
     * Set error inside Text View for Invalid values
     */
    protected void setError(TextView view, String errorMsg) {
        view.setError(errorMsg);
        // Creates the list on the first error of a pass, since removeViewValidationErrors leaves
        // it null.
        if (AppValidate.isEmpty(allEditableInvalidDataViews)) {
            allEditableInvalidDataViews = new ArrayList<>();
        }
        allEditableInvalidDataViews.add(view);
    }

    /**
     * Set error inside Text View for Invalid values
     */
    protected void setError(TextView view, int errorMsgRefer) {
        // Resolves the string resource id to text and then follows the same path as the text
        // overload.
        setError(view, getString(errorMsgRefer));
    }


    /**
     * Method called first to validate widgets' values
     */
    protected void validateAndProcessSubmit() {
        try {
            // processSubmit runs only when every checked field passed; otherwise the failed views
            // blink and the submit view, if one was set, is revealed.
            if (validateData()) {
                processSubmit();
            } else {
                animateInvalidDataViews();
                if (submitView != null) {
                    AnimUtilities.revealView(submitView);
                }
            }
        } catch (Exception e) {
            AppUtilities.processException(e, "validateAndProcessSubmit", null, TAG);
            throw e;
        }
    }


    private boolean validateData() {
        // Reset before each pass so that a failure from an earlier attempt cannot block a
        // corrected form.
        isValidData = true;
        removeViewValidationErrors();
        try {
            customValidateData();
        } catch (UserException e) {
            // validation stopped at a failing field; result is kept in isValidData
        }
        return isValidData;
    }


    /**
     * Mandatory to be executed by all form implementations
     * Responsible to populate and manipulate values of all the field widgets
     */
    protected abstract void populateUIValues();

    /**
     * Custom validation implementation of form
     */
    protected abstract void customValidateData() throws UserException;

    /**
     * Actions to be processed once all validations succeeded
     */
    protected abstract void processSubmit();

    /**
     * Method to be called when date picker icon is clicked
     */
    public void showDatePickerDialog(View v, AppDatePickerDialog.OnAppDatePickerDialogListener listener) {
        // Each call creates a new dialog fragment and hands it the listener before showing it
        // under the tag datePicker.
        AppDatePickerDialog newFragment = new AppDatePickerDialog();
        newFragment.setListener(listener);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
}
