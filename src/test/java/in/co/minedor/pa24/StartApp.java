/*
 * Runs the app's start path against a local server and reports where it ends. The server is
 * started first, and the JVM proxy properties route the app's HTTP traffic to it. Splash is
 * launched and each activity it starts is built in turn, until one starts nothing. The main looper
 * is then drained, the visible texts of that screen and of any showing dialog are printed, and the
 * screen is drawn into a PNG. The server is stopped in every case, even when a step throws.
 */
package in.co.minedor.pa24;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cloudstub.CloudServer;
import in.co.minedor.pa24.activity.Splash;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its Android host does, with Robolectric as that host: the server stand-in runs,
 * the proxy setting points the app at it, activity.Splash is launched and each activity it starts is
 * followed. Prints what the screen it lands on shows (and the dialog on top of it) and writes
 * target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started with port 0, and the port it actually listens on is read back
        // through server.port() for the proxy setting.
        CloudServer server = CloudServer.start(0);
        // Both proxy properties are set before any activity is built, so the first request the app
        // makes already goes to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
            Intent next;
            // getNextStartedActivity consumes each intent it returns. The loop ends when the
            // newest activity has started nothing, which leaves that activity as the screen the
            // app settles on.
            while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                // asSubclass throws ClassCastException if the started component is not an
                // Activity, instead of letting the build fail later.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
            }
            // Idling runs work still posted to the main thread, such as a dialog or a fragment,
            // before anything is printed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("Screen: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            print(root);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog can return a dialog that has already been dismissed, so the
            // isShowing check keeps a closed dialog out of the report.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog on top:");
                print(dialog.getWindow().getDecorView());
            }
            // Bitmap.createBitmap rejects a width or height of 0, so a decor view that was never
            // laid out produces a 1x1 picture instead of an exception.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            // FileOutputStream needs the target directory to exist. The try-with-resources block
            // closes the file even if compress throws.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and skips the whole subtree of any view that isn't shown. It
     * prints one line for each TextView, which includes its subclasses such as EditText and
     * Button. The hint is appended only when the text is empty, so a filled field shows its value
     * alone.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String line = "  " + view.getClass().getSimpleName() + ": " + textView.getText();
            if (textView.getHint() != null && textView.getText().length() == 0) {
                line += "[hint: " + textView.getHint() + "]";
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
