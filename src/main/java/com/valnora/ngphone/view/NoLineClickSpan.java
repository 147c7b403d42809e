/*
 * Holds the context and url given at construction. A tap passes the url to WebViewActivity under
 * the key adurl, with type 2.
 */
package com.valnora.ngphone.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valnora.ngphone.WebViewActivity;

/**
 * A link without underline; a tap opens its url in WebViewActivity.
 */
public class NoLineClickSpan extends ClickableSpan {
	private Context context;
	private String url;

	public NoLineClickSpan(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Keeps the framework's link colour, then turns off only the underline.
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("adurl", url);
		bundle.putInt("type", 2);
		intent.putExtras(bundle);
		// Started from the context stored at construction.
		context.startActivity(intent);
	}
}
