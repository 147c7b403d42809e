// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (closed SDK, not served): only initSDK,
// which has nothing to set up here because OnekeyShare hands shares to the system share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
