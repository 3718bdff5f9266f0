package in.co.minedor.pa24.fragment;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Helpers of the news and places tests: the screen in the main frame, rows of a list. */
final class NewsTestSupport {

    private NewsTestSupport() {
    }

    /** Logs in on a device whose shared storage is mounted (downloads go there). */
    static Home login() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return (Home) AppTestSupport.login("demo", "demo123");
    }

    /** Home opened from a clicked notification that forwards to a screen (Home.loadFirstFragment). */
    static Home forwardedHome(int forwardTo, String action) throws Exception {
        login();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Home.class);
        intent.putExtra("IS_NOTIF_CLICK", true);
        intent.putExtra("FORWARD_TO", forwardTo);
        if (action != null) {
            intent.putExtra("ACTION", action);
        }
        Home home = Robolectric.buildActivity(Home.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return home;
    }

    static RecyclerView list(Home home, int id) {
        return (RecyclerView) Screens.top(home).getView().findViewById(id);
    }

    /** The laid-out row at position of the list, or null while it is not laid out. */
    static View row(Home home, int listId, int position) {
        RecyclerView rv = list(home, listId);
        if (rv == null) {
            return null;
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The laid-out row of the list whose text view textId shows text, or null. */
    static View rowShowing(Home home, int listId, int textId, String text) {
        for (int i = 0; row(home, listId, i) != null; i++) {
            View row = row(home, listId, i);
            if (text.equals(((android.widget.TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
