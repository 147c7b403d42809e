// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (closed SDK, not served): show() hands
// the title, text and link to the system share sheet (ACTION_SEND) and reports to the
// PlatformActionListener: onComplete once the sheet is started, onError if it cannot be. The
// sheet takes one link (setUrl) and has no place for the image url, comment, site, silent mode or a
// preset platform, so those setters keep nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	private String title;
	private String text;
	private String url;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}

	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		if (customizeCallback != null) {
			// This stub passes a null platform. ShareSDK passes the platform that the user shared
			// to.
			customizeCallback.onShare(null, params);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, params.getText() + " " + url);
		try {
			context.startActivity(Intent.createChooser(send, title));
			callback.onComplete(null, 0, new HashMap<String, Object>());
		} catch (RuntimeException e) {
			callback.onError(null, 0, e);
		}
	}
}
