package in.co.minedor.pa24;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import cloudstub.CloudServer;
import in.co.minedor.pa24.activity.Login;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the server stand-in behind the proxy setting, waiting for the main Looper, logging in. */
public final class AppTestSupport {

    private static CloudServer server;
    private static Object serverApplication;

    private AppTestSupport() {
    }

    /**
     * Starts a fresh server stand-in (seeded anew) for each test, that is for each application
     * Robolectric creates, and points every http:// request of the app at it. The Volley queue of
     * the test before is cancelled, so none of its late answers reaches this test's screens and
     * database (one process holds both applications here; a device would not). The host reports a
     * low-memory device with under 1 GB, so the drawer starts no endless bubble animations (they
     * would never let the main Looper go idle).
     */
    public static synchronized CloudServer server() {
        if (server == null || serverApplication != RuntimeEnvironment.getApplication()) {
            if (server != null) {
                server.stop();
                stopRequestQueue(serverApplication);
            }
            server = CloudServer.start(0);
            serverApplication = RuntimeEnvironment.getApplication();
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.lowMemory = true;
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    private static void stopRequestQueue(Object application) {
        try {
            Field field = AppController.class.getDeclaredField("mRequestQueue");
            field.setAccessible(true);
            RequestQueue queue = (RequestQueue) field.get(application);
            if (queue != null) {
                queue.cancelAll(request -> true);
                queue.stop();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main Looper until the condition holds; fails after 30 s (a busy two-core machine runs the background tasks slowly). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Logs in through the Login screen and returns the activity that Login starts. */
    public static Activity login(String loginId, String password) throws Exception {
        server();
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_userName)).setText(loginId);
        ((EditText) login.findViewById(R.id.editText_Password)).setText(password);
        login.findViewById(R.id.button_login_submit).performClick();
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}
