/*
 * Holds error codes as six-digit strings from "100002" to "100020", each number used once, plus
 * one text code. USER_VALIDATION_ERROR alone is an int, so comparing it with a string code needs a
 * conversion such as String.valueOf, which gives "100012".
 */
package in.co.minedor.pa24.constants;

/**
 * Interface or constants used for maintaining error Codes
 *
 */
public interface IErrorCodes {

    String MAL_PERFORMED_URL_WHILE_HITTING_PRIVATE_CLOUD = "100002";
    String NO_ROUTE_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD = "100003";
    String SOCKET_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD = "100004";
    String UNKNOWN_HOST_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD = "100005";
    String ERROR_HTTP_RESPONSE_WHILE_HITTING_PRIVATE_CLOUD = "100006";
    String UNKNOWN_IO_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD = "100007";
    String DEFAULT_CONNECTION_ERROR_MESSAGE = "100008";
    String INVALID_RESPONSE_FROM_SERVER = "100009";
    String INVALID_USER_RESPONSE_FROM_SERVER = "100010";
    String SOCKET_TIME_OUT_EXCEPTION_WHILE_HITTING_PRIVATE_CLOUD = "100011";
    int USER_VALIDATION_ERROR = 100012;
    String NO_SUCH_ALGORITHM_PAYUMONEY = "100015";
    String EMPTY_RESPONSE_FROM_SERVER = "100014";
    /**
     * This code has "_Cross_Org" appended to its number, so it will not match a check that accepts
     * digits only.
     */
    String CROSS_ORG_ACTIVITY_SUSPECTED = "100013_Cross_Org";
    String UnsupportedEncodingException_PAYUMONEY_2 = "100017";
    String UnsupportedEncodingException_PAYUMONEY = "100016";
    String NO_RESPONSE_FROM_SERVER = "100018";
    String SOME_NETWORK_ERROR = "100019";
    String ERROR_FROM_SERVER = "100020";

    String INTERNET_NOT_AVAILABLE = "INTERNET_NOT_AVAILABLE";

}
