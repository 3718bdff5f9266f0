// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId.
// This is a stand-in written from the app's callers: getToken() gives the token the stand-in holds,
// null until the host (or a test) has issued one with setToken.
package com.google.firebase.iid;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static volatile String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    /** Used by the host/tests to issue a token. */
    public static void setToken(String newToken) {
        token = newToken;
    }
}
