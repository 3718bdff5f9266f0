/*
 * Base class for intent services that run a cloud request through ConnectPrivateCloudVolley. With
 * no internet connection, the error listener is called at once with an INTERNET_NOT_AVAILABLE
 * VolleyError. Otherwise the request runs, and a successful NetworkResult goes to
 * onVolleyNetworkSuccessResponse, which subclasses override. Exceptions from that hook are logged
 * along with the response as JSON, not rethrown.
 */
package in.co.minedor.pa24.service;

import android.app.IntentService;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;

public abstract class AbstractIntentService extends IntentService {

    private String TAG = AbstractIntentService.class.getSimpleName();

    public AbstractIntentService(String name) {
        super(name);
    }

    /**
     * This overload supplies a default error listener that sends every failure, including the
     * no-connection case, to handleVolleyError.
     */
    protected void processVolleySilentCloudInteraction(final ConnectPrivateCloudVolley connectPrivateCloudVolley) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtilities.handleVolleyError(error, true);
            }
        };
        processVolleySilentCloudInteraction(connectPrivateCloudVolley, errorListener);
    }

    protected void processVolleySilentCloudInteraction(final ConnectPrivateCloudVolley connectPrivateCloudVolley, Response.ErrorListener errorListener) {
        if(!AppUtilities.isInternetConnectionAvailable(true)) {
            errorListener.onErrorResponse(new VolleyError("INTERNET_NOT_AVAILABLE"));
        } else {

            connectPrivateCloudVolley.processCloudInteraction(TAG, errorListener, new Response.Listener<NetworkResult>() {
                @Override
                public void onResponse(NetworkResult response) {
                    try {
                        onVolleyNetworkSuccessResponse(response);
                    } catch (Exception ex) {
                        AppUtilities.processException(ex, "connectPrivateCloudVolley onResponse", null, TAG + " : " + AppController.gson.toJson(response));
                    }
                }
            });
        }
    }

    /**
     * Empty by default, so a subclass that does not override it ignores successful responses.
     */
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {

    }

}
