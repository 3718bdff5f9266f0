/*
 * Sends a Volley request carrying form parameters from a supplied map and turns the JSON reply
 * into a caller-supplied NetworkResult. On a Volley worker thread parseNetworkResponse decodes the
 * body, stores the parsed value in that NetworkResult and passes it to
 * Utilities.processCloudResult. The same NetworkResult object given to the constructor is filled
 * in and delivered to the listener.
 */
package in.co.minedor.pa24.common;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import in.co.minedor.pa24.co.NetworkResult;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ServerRequest extends Request<NetworkResult> {
    private static final Gson gson = new Gson();
    private Response.Listener<NetworkResult> listener;
    private Map<String, String> params;
    private final NetworkResult networkResult;

    public ServerRequest(int method, String url, Map<String, String> params,
                         NetworkResult networkResult, Response.Listener<NetworkResult> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
        this.networkResult = networkResult;
        // One attempt with a 6000 ms timeout: with zero retries the backoff multiplier of 1.0
        // never applies.
        int socketTimeout = 6000;//6 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);
        setRetryPolicy(policy);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<NetworkResult> parseNetworkResponse(NetworkResponse response) {
        String responseString = "";
        Response<NetworkResult> result;
        try {
            responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Parsing to Object.class makes Gson build generic maps, lists, strings, doubles and
            // booleans rather than a typed model.
            networkResult.setResponseData(gson.fromJson(responseString, Object.class));
            Utilities.processCloudResult(networkResult);
            // A response type other than "SUCCESS" becomes a VolleyError carrying the server
            // message and an AppException built from "100020", so it goes to the error listener
            // and never reaches deliverResponse.
            result = "SUCCESS".equals(networkResult.getResponseType()) ? Response.success(networkResult, HttpHeaderParser.parseCacheHeaders(response)) : Response.error(new VolleyError(networkResult.getResponseMessage(), new AppException("100020")));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            AppUtilities.processException(e, "ServerRequest parseNetworkResponse", null, params.toString() + ", Response : " + responseString);
            result = Response.error(new VolleyError(e.getLocalizedMessage()));
        } catch (AppException e) {
            result = Response.error(new VolleyError(e.getDetailedUserMessage()));
        }
        return result;
    }

    @Override
    protected void deliverResponse(NetworkResult response) {
        listener.onResponse(response);
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }
}
