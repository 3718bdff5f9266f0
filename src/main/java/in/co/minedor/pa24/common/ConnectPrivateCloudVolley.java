/*
 * Queues an asynchronous Volley POST of the params map to the fixed cloud endpoint, with outcomes
 * delivered to the supplied listeners rather than returned. Callers add parameters with
 * addReqParams and then call processCloudInteraction, which adds default parameters and hands a
 * ServerRequest to the application's shared request queue.
 */
package in.co.minedor.pa24.common;

import com.android.volley.Request;
import com.android.volley.Response;

import in.co.minedor.pa24.co.NetworkActivity;
import in.co.minedor.pa24.co.NetworkResult;

import java.util.HashMap;
import java.util.Map;

public class ConnectPrivateCloudVolley {

    private static final String TAG = ConnectPrivateCloudVolley.class.getSimpleName();

    private final Map<String, String> params = new HashMap<String, String>();
    private final NetworkActivity networkActivity;
    private final NetworkResult networkResult;

    public ConnectPrivateCloudVolley(NetworkActivity networkActivity) {
        this.networkActivity = networkActivity;
        this.networkResult = new NetworkResult(networkActivity.mobRole);
    }

    /**
     * No ORG_ID check happens here; the listeners run when Volley completes the request, and tag
     * is queued with it.
     */
    public void processCloudInteraction(String tag, Response.ErrorListener errorListener, Response.Listener<NetworkResult> responseListener) {
        Utilities.putDefaultReqParameters(params, networkActivity.mobRole);

        ServerRequest jsObjRequest =
                new ServerRequest(
                        Request.Method.POST,
                        "http://cloud-server.example:8080/myworld/mobile/ajaxCall",
                        params,
                        networkResult,
                        responseListener,
                        errorListener);

        AppController.getInstance().addToRequestQueue(jsObjRequest, tag);
    }

    public void addReqParams(String paramName, String paramValue) {
        params.put(paramName, Utilities.getNotNullValue(paramValue));
    }
}
