/*
 * Initializes Firebase with the given context; call it once before any Firebase API is used.
 */
package appsetup;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * SDK set-up that must run once per process before any SDK is used.
 */
public final class AppInitializer {

    public static void initialize(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
