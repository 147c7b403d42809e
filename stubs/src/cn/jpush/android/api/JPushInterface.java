// Stands in for the JPush Android SDK's cn.jpush.android.api.JPushInterface (closed SDK, not served by any registry).
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debugMode;
    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers this device: the registration id is derived from the package name and the device's ANDROID_ID. */
    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "/" + androidId;
        // Unlike JPush, whose server assigns the id, this stub gives the same id on every run.
        registrationId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        if (debugMode) {
            Log.d(TAG, "init, registration id " + registrationId);
        }
    }

    /** "" until init has run, as before the SDK has registered. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setBadgeNumber(Context context, int number) {
        if (debugMode) {
            Log.d(TAG, "badge number " + number);
        }
    }
}
