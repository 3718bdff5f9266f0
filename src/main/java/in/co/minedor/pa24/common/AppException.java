package in.co.minedor.pa24.common;

import in.co.minedor.pa24.activity.R;

/**
 * Checked exception built from a code of IErrorCodes. getMessage() returns the code unchanged,
 * because callers compare it (ConnectPrivateCloudBasic).
 */
public class AppException extends Exception {

    public AppException(String code) {
        super(code);
    }

    /**
     * The user's text for the code, worded as ConnectPrivateCloudBasic words the same codes.
     */
    public String getDetailedUserMessage() {
        String code = getMessage();
        if ("100011".equals(code)) {
            return AppUtilities.getMessage(R.string.connection_timed_out, null);
        } else if ("100013_Cross_Org".equals(code)) {
            return "Invalid request for the organization.";
        } else if ("INTERNET_NOT_AVAILABLE".equals(code)) {
            return AppUtilities.getMessage(R.string.internet_connection_unavailable, null);
        }
        return AppUtilities.getMessage(R.string.general_connection_exception, new Object[] {code});
    }
}
