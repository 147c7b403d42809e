// Stands in for the JPush Android SDK's cn.jpush.android.api.CustomMessage (closed SDK, not served by any registry).
package cn.jpush.android.api;

import java.io.Serializable;

/** A custom (pass-through) message; extra holds its JSON extras, or null. */
public class CustomMessage implements Serializable {
    public String extra;
}
