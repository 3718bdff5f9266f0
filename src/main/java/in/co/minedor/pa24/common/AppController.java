package in.co.minedor.pa24.common;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import in.co.minedor.pa24.co.AppBusinessRules;

/**
 * The application: the singleton Context of the app, the shared Gson, the business rules built
 * from the preferences and the Volley request queue with its image loader.
 */
public class AppController extends Application {

    public static Gson gson = new Gson();

    private static AppController mInstance;

    private AppBusinessRules appBusinessRules;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Returns the live object, so callers can change its flags. AppUtilities.clearDatabase sets it
     * to null; it is then built again from the preferences.
     */
    public AppBusinessRules getAppBusinessRules() {
        if (appBusinessRules == null) {
            AppUtilities.refreshAppBusinessRules();
        }
        return appBusinessRules;
    }

    public void setAppBusinessRules(AppBusinessRules appBusinessRules) {
        this.appBusinessRules = appBusinessRules;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new LruBitmapCache());
        }
        return mImageLoader;
    }

    /**
     * In-memory bitmap cache of the image loader, sized to an eighth of the heap (in kB).
     */
    private static class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        LruBitmapCache() {
            super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
