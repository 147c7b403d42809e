// Stands in for the JPush Android SDK's cn.jpush.android.service.JCommonService (closed SDK, not served by any registry).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service an app subclasses and declares so the push connection can live in it; this stand-in binds nothing. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
