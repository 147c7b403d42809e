/*
 * Shows the page named by the launching Intent's adurl extra in a WebView, putting each page title
 * in the top bar. Links clicked inside a page are loaded in place by the WebViewClient, which
 * posts START_LOAD to handler. The chrome client posts STOP_LOAD at 100% progress, and handler
 * shows or hides the spinner dialog in response. The main_set_bt button fades in a menu overlay
 * for going back, reloading or opening the current page in an outside browser, and each of those
 * fades it out again. Leaving by the return button or Back finishes the screen; with type 1 it
 * first starts MainActivity and, once, GuidanceActivity, recording that in the guidancetext
 * preferences.
 */
package com.valnora.ngphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebViewActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Message codes for handler: START_LOAD shows the spinner dialog and STOP_LOAD hides it.
	 */
	private static final int START_LOAD = 0;
	private static final int STOP_LOAD = 1;
	private WebView ad_webview;
	private Button return_bt,main_set_bt,operate_systemweb,operate_cancel,operate_goback,operate_refresh;
	
	ProgressDialog pd;
	private TextView title_tv;
	RelativeLayout relative_lay,operate_lay;
	String adurl;
	int type;
	AlphaAnimation alphaAnimation1 = null;
	AlphaAnimation alphaAnimation2 = null;
	
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * True when the guide has already been opened on an earlier exit, read as IsOneStart being
	 * "YES"; false sends the user to GuidanceActivity on the next exit with type 1.
	 */
	boolean Isonestarttext=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		init();
	}
	private void init() {
		sharedPreferences = getSharedPreferences("guidancetext", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		
	     // A missing key or any value other than "YES" leaves Isonestarttext false, so the guide
	     // is still due.
	     if(sharedPreferences.getString("IsOneStart", null)==null){
	    	  editor.putString("IsOneStart","NO");
	      }else if(sharedPreferences.getString("IsOneStart", null).equals("YES")){
	    	  Isonestarttext=true;
	      }else{
	    	  Isonestarttext=false;
	      }
	     
		return_bt = (Button) findViewById(R.id.return_bt);
		main_set_bt = (Button) findViewById(R.id.main_set_bt);
		operate_cancel = (Button) findViewById(R.id.operate_cancel);
		operate_goback = (Button) findViewById(R.id.operate_goback);
		operate_systemweb = (Button) findViewById(R.id.operate_systemweb);
		operate_refresh = (Button) findViewById(R.id.operate_refresh);
		
		title_tv = (TextView) findViewById(R.id.title_tv);
		ad_webview = (WebView) findViewById(R.id.ad_webview);
		relative_lay = (RelativeLayout) findViewById(R.id.relative_lay);
		operate_lay = (RelativeLayout) findViewById(R.id.operate_lay);
		
		
		
		main_set_bt.setVisibility(View.VISIBLE);
		
		ad_webview.getSettings().setJavaScriptEnabled(true);
		ad_webview.getSettings().setUseWideViewPort(true);
		
		CookieManager.getInstance().setAcceptCookie(true);
		
		// clearCache(true) also drops cached files on disk, so pages are fetched again rather than
		// served from earlier visits.
		ad_webview.clearCache(true);

		
		// Web links are loaded in this same WebView and show the spinner; other schemes, such as
		// tel: or mailto:, go to the app that handles them. Returning true stops the system from
		// handing a web URL to another app.
		WebViewClient wvc=new WebViewClient(){

		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    		// The prefix test matches both http: and https:. If no app takes another
		    		// scheme, the exception is printed and the link is simply ignored.
		    		if (!url.startsWith("http")) {
		    			try {
		    				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
		    			return true;
		    		}
		    		ad_webview.loadUrl(url);  
		    		// The spinner stays up until onProgressChanged reports 100 and posts
		    		// STOP_LOAD. The first page, loaded directly in init, never posts START_LOAD,
		    		// so it loads without the spinner.
		    		handler.sendEmptyMessage(START_LOAD);
		         return true;
		    }
		    
		};
		
		ad_webview.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				title_tv.setText(title);
			}
			
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a complete load hides the dialog; a load that stops short of 100 leaves it
				// showing until a later page finishes or onDestroy dismisses it.
				if (newProgress == 100) {
					handler.sendEmptyMessage(STOP_LOAD);			 
				}	 
			super.onProgressChanged(view, newProgress);
				
			}
		});
		
		ad_webview.setWebViewClient(wvc); 
		
		// The launching Intent must carry extras, or getExtras() returns null and this line
		// throws. A missing type reads as 0, which skips the hand-back to MainActivity on exit.
		adurl = this.getIntent().getExtras().getString("adurl");
		type = this.getIntent().getExtras().getInt("type");
		
		ad_webview.loadUrl(adurl); 
		
		//创建Progress
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		
		
		return_bt.setOnClickListener(this);
		main_set_bt.setOnClickListener(this);
		operate_cancel.setOnClickListener(this);
		operate_systemweb.setOnClickListener(this);
		operate_goback.setOnClickListener(this);
		operate_refresh.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_bt:
			ad_webview.stopLoading();
			// With type 1, MainActivity is started before this screen finishes. On the first such
			// exit the guide is started after it, and commit() writes "YES" at once so the guide
			// is not shown again.
			if(type == 1){
				Intent intent = new Intent(this, MainActivity.class);
			    startActivity(intent);
			    if(!Isonestarttext){
					Intent guidanceIntent = new Intent();
					guidanceIntent.setClass(this, GuidanceActivity.class);
					startActivity(guidanceIntent);
					
					editor.putString("IsOneStart","YES");
					editor.commit();
								
				}
			}
			finish();
			break;
		case R.id.main_set_bt:
			// The menu opens only from GONE. During the fade-in it is INVISIBLE, so extra taps
			// don't restart the animation.
			if(operate_lay.getVisibility()==View.GONE){
				notois();
			}
			break;
		case R.id.operate_cancel:
			// Closing works only once the fade-in has ended and set the menu VISIBLE.
			if(operate_lay.getVisibility()==View.VISIBLE){
				istono();
			}
			break;		
		case R.id.operate_systemweb:
			//系统自带浏览器打开
			Intent intent = new Intent();        
	        intent.setAction(Intent.ACTION_VIEW);    
	        try{
	        	// Opens the page shown now. Parse or launch failures, such as no browser being
	        	// present, are caught so the menu still closes.
	        	Uri page_url = Uri.parse(ad_webview.getUrl());
		        intent.setData(page_url);
		        startActivity(intent);
	        }
	        catch(Exception e){
	        	e.printStackTrace();
	        }
	       
			if(operate_lay.getVisibility()==View.VISIBLE){
				istono();
			}
			break;	
		case R.id.operate_goback:
			// With no history the page stays put and the menu just closes.
			if(ad_webview.canGoBack()){
				ad_webview.goBack();
			}
			if(operate_lay.getVisibility()==View.VISIBLE){
				istono();
			}
			break;	
		case R.id.operate_refresh:
			ad_webview.reload();
			if(operate_lay.getVisibility()==View.VISIBLE){
				istono();
			}
			break;	
			
		default:
			break;
		}

	}
	
	/**
	 * Same exit path as the return button, so Back also reaches MainActivity and the one-time
	 * guide when type is 1.
	 */
	@Override
	public void onBackPressed() {
		ad_webview.stopLoading();
		if(type == 1){
			Intent intent = new Intent(this, MainActivity.class);
		    startActivity(intent);
		    if(!Isonestarttext){
				Intent guidanceIntent = new Intent();
				guidanceIntent.setClass(this, GuidanceActivity.class);
				startActivity(guidanceIntent);
				
				editor.putString("IsOneStart","YES");
				editor.commit();
							
			}
		}
		
		finish();
	}
	
	/**
	 * Created as the activity object is built on the main thread, so messages are handled on the
	 * main looper, where the dialog may be touched.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_LOAD:
				pd.show();
				break;
			case STOP_LOAD:
				// hide() rather than dismiss() keeps the dialog for the next START_LOAD; onDestroy
				// dismisses it for good.
				pd.hide();
				break;
				

			default:
				break;
			}
			
		};
	};
	
	public void onStop() {
		super.onStop();
		// Stops any load in progress once the screen is no longer visible.
		ad_webview.stopLoading();
	};
	
	protected void onDestroy() {
		super.onDestroy();
		// The spinner may still be showing when the screen is left during a load.
		pd.dismiss();
		if (ad_webview != null) {
			// Blanks the page and history and detaches the view from relative_lay before
			// destroy(). The field is then set to null, dropping the reference to the destroyed
			// view.
			ad_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			ad_webview.clearHistory();
			relative_lay.removeView(ad_webview);
			ad_webview.removeAllViews();
			ad_webview.destroy();
			ad_webview = null;
		}
	}
	
	public void istono(){
		// Fades the menu from opaque to clear over 500 ms. It becomes GONE only in onAnimationEnd,
		// so it stays VISIBLE and tappable during the fade.
		alphaAnimation1 = new AlphaAnimation(1, 0);
		alphaAnimation1.setDuration(500);
		operate_lay.startAnimation(alphaAnimation1);
		alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            	operate_lay.setVisibility(View.GONE);
            }
        });
		
		
	}
	
public void notois(){
	// Starting at INVISIBLE instead of GONE lets the menu take its place in the layout while it
	// fades in over 300 ms. VISIBLE is set at the end, which is the state operate_cancel waits
	// for.
	operate_lay.setVisibility(View.INVISIBLE);
	
	alphaAnimation2 = new AlphaAnimation(0, 1);
	alphaAnimation2.setDuration(300);
	operate_lay.startAnimation(alphaAnimation2);
	alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            	operate_lay.setVisibility(View.VISIBLE);
            }
        });

}
	
}
