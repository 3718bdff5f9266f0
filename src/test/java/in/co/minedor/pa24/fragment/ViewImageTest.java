package in.co.minedor.pa24.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View an image (the platform dashboard's location picture), save it to the public Images folder and share it. */
@RunWith(RobolectricTestRunner.class)
public class ViewImageTest {

    @Test
    public void anImageIsSavedToPublicImagesAndShared() throws Exception {
        // A device with its shared storage mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Home home = Screens.platformDashboard();

        Screens.top(home).getView().findViewById(R.id.dashboard_iv_location_image).performClick();
        ShowPage page = (ShowPage) Screens.top(home);
        page.getView().findViewById(R.id.lit_iv_location_image).performClick();
        ViewImage view = (ViewImage) Screens.top(home);

        // A passed picture has no stored file: no folder button, and save writes a new copy.
        assertEquals(android.view.View.GONE, view.getView().findViewById(R.id.iv_ib_image_directory).getVisibility());
        File images = new File(Environment.getExternalStorageDirectory(), "Kalal/Images");
        List<File> before = images.exists() ? Arrays.asList(images.listFiles()) : new ArrayList<>();
        view.getView().findViewById(R.id.iv_ib_save).performClick();
        List<File> saved = new ArrayList<>(Arrays.asList(images.listFiles()));
        saved.removeAll(before);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).length() > 0);
        Screens.top(home);
        assertTrue(OrgScreens.snackbarShows(home, "Image saved in : " + saved.get(0).getAbsolutePath()));

        // Share offers a temp copy of the picture as a JPEG stream.
        view.getView().findViewById(R.id.iv_ib_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        File shared = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shared.length() > 0);
    }
}
