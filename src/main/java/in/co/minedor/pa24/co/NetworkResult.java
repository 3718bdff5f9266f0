package in.co.minedor.pa24.co;

/**
 * Result of one server call. action is the request code (mobRole); responseType is "SUCCESS" or
 * "ERROR"; responseMessage is the toast text and userMessage the popup text; responseData holds
 * the payload map once Utilities.processCloudResult has run.
 */
public class NetworkResult {
    private String action;
    private String responseType;
    private String responseMessage;
    private String userMessage;
    private Object responseData;

    public NetworkResult() {
        this("");
    }

    public NetworkResult(String mobRole) {
        this.action = mobRole;
    }

    public String getAction() {
        return action;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }
}
