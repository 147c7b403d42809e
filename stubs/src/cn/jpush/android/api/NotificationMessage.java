// Stands in for the JPush Android SDK's cn.jpush.android.api.NotificationMessage (closed SDK, not served by any registry).
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String notificationContent;
}
