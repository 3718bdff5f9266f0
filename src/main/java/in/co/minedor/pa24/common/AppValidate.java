package in.co.minedor.pa24.common;

import android.util.Patterns;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collection;

/**
 * Static checks used by the forms. Empty means null, or blank once trimmed.
 */
public final class AppValidate {

    /**
     * Special characters that validation types 17 and 18 accept besides letters and digits.
     */
    private static final String ALLOWED_SPECIAL_CHARS = "@#$%&*()_+=.,/:;!?'\"-";

    private AppValidate() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isEmpty(TextView view) {
        return view.getText() == null || isEmpty(view.getText().toString());
    }

    public static boolean isNotEmpty(TextView view) {
        return !isEmpty(view);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Spinner spinner) {
        return spinner.getSelectedItem() == null;
    }

    /** Letters only. */
    public static boolean isAlphabetic(String value) {
        return value != null && value.matches("[A-Za-z]+");
    }

    /** Digits only. */
    public static boolean isNumericOnly(String value) {
        return value != null && value.matches("[0-9]+");
    }

    /** Parses as a number. */
    public static boolean isNumeric(String value) {
        if (isEmpty(value)) {
            return false;
        }
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** An optional sign followed by a decimal number, e.g. "-1.5", "+2", ".5". */
    public static boolean isSignedDouble(String value) {
        return value != null && value.matches("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)");
    }

    /**
     * The format check of a validation type code (the codes of AppUtilities.getValidationFailMsg)
     * for a non-empty value, for the codes the forms pass; Utilities.runValidationOnData turns
     * the value into its result. Type 23 (free text) and codes without a rule pass.
     */
    public static boolean isValid(String value, int validationType) {
        switch (validationType) {
            case 2:
                return Utilities.getDateFromString(value) != null;
            case 4:
                return value.matches("[0-9]{6,}");
            case 5:
                return value.matches("[0-9]{10}");
            case 6:
                return Patterns.EMAIL_ADDRESS.matcher(value).matches();
            case 7:
                return value.matches("[A-Za-z0-9]+");
            case 9:
                return isNumericOnly(value) && isPositive(value, Integer.MAX_VALUE);
            case 14:
                return value.matches("[A-Za-z0-9 ]+");
            case 15:
                return isSignedDouble(value);
            case 17:
                return hasOnlyAllowedChars(value, false);
            case 18:
                return hasOnlyAllowedChars(value, true);
            case 21:
                return isNumericOnly(value) && isPositive(value, Long.MAX_VALUE);
            default:
                return true;
        }
    }

    /** A whole number from 1 up to max (digits only, checked by the caller). */
    private static boolean isPositive(String digits, long max) {
        try {
            long number = Long.parseLong(digits);
            return number > 0 && number <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean hasOnlyAllowedChars(String value, boolean spacesAllowed) {
        for (char c : value.toCharArray()) {
            boolean allowed = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || ALLOWED_SPECIAL_CHARS.indexOf(c) >= 0 || (spacesAllowed && Character.isWhitespace(c));
            if (!allowed) {
                return false;
            }
        }
        return true;
    }
}
