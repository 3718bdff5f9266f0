package in.co.minedor.pa24.common;

/**
 * Checked exception that ends a form's validation pass early; built from
 * IErrorCodes.USER_VALIDATION_ERROR. getMessage() returns the code.
 */
public class UserException extends Exception {

    public UserException(int code) {
        super(String.valueOf(code));
    }
}
