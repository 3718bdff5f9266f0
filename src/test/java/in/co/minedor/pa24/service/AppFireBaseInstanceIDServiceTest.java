/*
 * Checks that a token refresh, with user 1001 logged in, stores the new token in preference "201"
 * and then registers it on the server, after which "202" reads true. AlarmReceiverTest reuses
 * tokenOnServer.
 */
package in.co.minedor.pa24.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.common.AppUtilities;

import static org.junit.Assert.assertEquals;

/** A new push token is stored and registered with the server for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AppFireBaseInstanceIDServiceTest {

    /**
     * Returns null both when the user is missing and when the user has no _regToken, so a null
     * result does not tell the two apart.
     */
    public static String tokenOnServer(String userCode) {
        for (JsonObject u : AppTestSupport.server().records("users")) {
            if (userCode.equals(u.get("userCode").getAsString())) {
                return u.has("_regToken") ? u.get("_regToken").getAsString() : null;
            }
        }
        return null;
    }

    @Test
    public void aRefreshedTokenIsSentToTheServer() throws Exception {
        AppTestSupport.login("demo", "demo123");
        final String token = "fcm-token-" + System.nanoTime();
        FirebaseInstanceId.setToken(token);
        Robolectric.buildService(AppFireBaseInstanceIDService.class).create().get().onTokenRefresh();

        assertEquals(token, AppUtilities.readFromPref("201"));
        // Registration finishes asynchronously, so the test waits for "202" before reading the
        // server's copy.
        AppTestSupport.waitFor(() -> AppUtilities.readBooleanFromPref("202", false));
        assertEquals(token, tokenOnServer("1001"));
    }
}
