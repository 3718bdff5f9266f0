// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService.
// This is a stand-in written from the app's callers: a plain android.app.Service (no binding); the
// host calls onTokenRefresh() after it has issued a token through FirebaseInstanceId.setToken.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public FirebaseInstanceIdService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
