package com.valnora.ngphone;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Gives the share the whole text instead of the first 100 characters, keeping the app line that
 * CollectPagerActivity appended after the cut text.
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
	private Context context;
	private String shareText;

	public ShareContentCustomizeDemo(Context context, String shareText) {
		this.context = context;
		this.shareText = shareText;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		String text = paramsToShare.getText();
		// lastIndexOf takes the last occurrence, so the app name inside the shared text itself is
		// skipped. If the app line is missing, this is -1 and substring throws.
		int appLine = text.lastIndexOf(context.getString(R.string.mylove_app));
		// Everything before the app line is replaced by the whole shareText.
		paramsToShare.setText(shareText + text.substring(appLine));
	}
}
