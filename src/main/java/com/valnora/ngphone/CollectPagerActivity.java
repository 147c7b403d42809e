/*
 * Shows a swipeable pager of saved items, each page holding a zoomable image, with a text panel
 * for the title, content, author link and a page counter. onCreate takes the item list, start page
 * and screen sizes from the intent extras, fills the text panel and installs ImagePagerAdapter. A
 * touch listener on the pager sends pinch and pan gestures to the current ImageViewTouch, and
 * passes swipes to the pager unless the zoomed image overflows both side edges. The collect
 * toggles read and change rows in a local SQLite file that copeDatabase copies from a raw
 * resource. Share, save and rotation all report back through one main-thread handler.
 */
package com.valnora.ngphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valnora.ngphone.adapter.PagerAdapter;
import com.valnora.ngphone.bean.Collect;
import com.valnora.ngphone.util.Config;
import com.valnora.ngphone.util.MyHttpClient;
import com.valnora.ngphone.view.GestureDetector;
import com.valnora.ngphone.view.ImageViewTouch;
import com.valnora.ngphone.view.NoLineClickSpan;
import com.valnora.ngphone.view.ScaleGestureDetector;
import com.valnora.ngphone.view.ViewPager;
import com.valnora.ngphone.view.ViewPager.OnPageChangeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class CollectPagerActivity extends Activity {

	/**
	 * Bundle key for the current page index in saved instance state.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private ViewPager viewpager;
	ImagePagerAdapter pageradapter;
	private DisplayMetrics dm;
	/**
	 * Replaced in onCreate by the list from the intent extras; the adapter keeps a reference to
	 * that same list.
	 */
	private List<Collect> pagerlist = new ArrayList<Collect>();
	private Button back_bt;
	private ImageButton save, share;
	private TextView tv_title, tv_content, tv_page;
	private ToggleButton collect_bt, share_save_state_bt,
			horizontal_collect_bt;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private Timer timer;
	ButtonOnclickListener buttonListener;
	/**
	 * Index into pagerlist of the page that setOnePage describes.
	 */
	int pagerPosition;
	private ScrollView text_scroll;
	/**
	 * Sizes passed by the caller in the extras, used only to size the title bar and text panel;
	 * the image fitting uses dm instead.
	 */
	int width, high;
	/**
	 * Shared with copeDatabase's finally block so a half-finished copy still closes both streams.
	 */
	InputStream is;
	FileOutputStream out;
	String id;
	ProgressBar webload;
	MediaScannerConnection msc;
	/**
	 * One-based number of the selected page, shown before the slash in tv_page.
	 */
	int itemid = 1;
	private LinearLayout share_save_layout, horizontal_share_save_lay;
	private Button horizontal_share_bt, horizontal_save_bt;
	private RelativeLayout share_save_state_lay, title, loaddata;
	private ImageView title_logo;
	private FrameLayout introduce_ly;
	/**
	 * Item count, shown after the slash in tv_page.
	 */
	int counttotal;
	AlphaAnimation alphaAnimation1 = null;
	AlphaAnimation alphaAnimation2 = null;
	/**
	 * Whether the title and text panels are showing now; a single tap flips it, and portrait
	 * always forces it back to true.
	 */
	boolean Isimagetext = true;
	/**
	 * The text-visibility choice from the extras, restored whenever the screen goes to landscape.
	 */
	boolean record;
	private GestureDetector mGestureDetector;// 手势事件
	private ScaleGestureDetector mScaleGestureDetector;// 缩放事件
	/**
	 * True between onStop and onStart; while true, dispatchTouchEvent swallows every touch and the
	 * gesture callbacks return early.
	 */
	private boolean mPaused;
	/**
	 * True from onScaleBegin until 100 ms after onScaleEnd, so that pan, tap and pager handling
	 * stay out of a pinch.
	 */
	private boolean mOnScale = false;
	private boolean mOnPagerScoll = false;
	/**
	 * True while the landscape share/save strip is open; a single tap then closes the strip
	 * instead of toggling the text.
	 */
	private boolean horizontal_share_save_state = false;

	/**
	 * Message codes for handler: the share results, the save results, and the two orientation
	 * relayouts.
	 */
	private static final int LOAD_HTML = 5;
	private static final int SUCCESS = 101;
	private static final int FAIL = 102;
	private static final int CANCEL = 103;
	private static final int SAVE_IMAGE_SUCCESS = 104;
	private static final int SAVE_IMAGE_FAIL = 105;
	private static final int NO_DATA = 4;
	private static final int VERTICAL = 3;
	private static final int HORIZONTAL = 2;
	private long timeout = 10000L;
	@SuppressLint("SdCardPath")
	private String collect_databasefn = "ngphone_collect.db";
	/**
	 * Full database path; copeDatabase sets it, so copeDatabase must run before any of the
	 * database methods.
	 */
	public String COLLECT_DATABASEFN;
	private SQLiteDatabase database;
	/**
	 * Mirrors whether the current item has a row in the collect table. getCollect sets it before
	 * calling setChecked, so the listener sees no change and does not insert or delete a second
	 * time.
	 */
	boolean isCollect = false;
	/**
	 * Page root layouts keyed by position, created by the adapter constructor and kept in step
	 * with the adapter's own maps.
	 */
	public Map<Integer, View> layviews;

	@Override
	@SuppressLint("CommitPrefEdits")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen is set before setContentView so the first layout pass already uses the whole
		// screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_collectpager);
		ShareSDK.initSDK(this);
		Bundle bundle = getIntent().getExtras();
		pagerPosition = bundle.getInt(Config.Extra.IMAGE_POSITION, 0);
		// A restored position overrides the extra when the activity is recreated.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// 裁剪图片大小参数
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(270))
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// Sets COLLECT_DATABASEFN and creates the file if needed; setOnePage below calls
		// getCollect, which opens that file.
		copeDatabase();// 复制收藏网站数据库

		// Screen pixel size, which onLoadingComplete uses to fit each image.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		pagerPosition = bundle.getInt("id");
		Isimagetext = bundle.getBoolean("Isimagetext");
		width = bundle.getInt("width");
		high = bundle.getInt("high");
		// counttotal comes from this list; when it is empty, setOnePage does nothing and the pager
		// has no pages.
		pagerlist = bundle.getParcelableArrayList("collect_list");
		counttotal = pagerlist.size();
		record = Isimagetext;
		back_bt = (Button) findViewById(R.id.back_bt);
		viewpager = (ViewPager) findViewById(R.id.pager);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_page = (TextView) findViewById(R.id.tv_page);
		introduce_ly = (FrameLayout) findViewById(R.id.introduce_ly);
		title = (RelativeLayout) findViewById(R.id.title);
		title_logo = (ImageView) findViewById(R.id.title_logo);
		loaddata = (RelativeLayout) findViewById(R.id.loaddata);
		share_save_layout = (LinearLayout) findViewById(R.id.share_save_layout);
		horizontal_share_save_lay = (LinearLayout) findViewById(R.id.horizontal_share_save_lay);
		share_save_state_lay = (RelativeLayout) findViewById(R.id.share_save_state_lay);
		share_save_state_bt = (ToggleButton) findViewById(R.id.share_save_state_bt);
		horizontal_share_bt = (Button) findViewById(R.id.horizontal_share_bt);
		horizontal_save_bt = (Button) findViewById(R.id.horizontal_save_bt);
		horizontal_collect_bt = (ToggleButton) findViewById(R.id.horizontal_collect_bt);

		share = (ImageButton) findViewById(R.id.share_bt);
		save = (ImageButton) findViewById(R.id.save_bt);
		collect_bt = (ToggleButton) findViewById(R.id.collect_bt);
		text_scroll = (ScrollView) findViewById(R.id.text_scroll);
		// Fills the text panel for the start page before the adapter exists; it relies on
		// pagerPosition and the views found above.
		pagerlist = setOnePage(pagerlist);
		pageradapter = new ImagePagerAdapter(pagerlist);
		viewpager.setAdapter(pageradapter);
		viewpager.setCurrentItem(pagerPosition);
		// Only the neighbours of the current page stay alive. That is why onDestroy frees just the
		// current page and its two neighbours.
		viewpager.setOffscreenPageLimit(1);
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
		// All pager touches go through this listener, which decides between pinch, pan and page
		// swipe.
		setupOnTouchListeners(viewpager);// 设置缩放监听器
		@SuppressWarnings("deprecation")
		RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The title bar gets 12.4% of the height; for example, high = 1920 gives 1920 * 124 / 1000
		// = 238 px.
		title_params.height = high * 124 / 1000;
		title.setLayoutParams(title_params);

		// One listener serves all three toggles and tells them apart by view id.
		CheckButtonOnclickListener checkButtonListener = new CheckButtonOnclickListener();
		share_save_state_bt.setOnCheckedChangeListener(checkButtonListener);
		collect_bt.setOnCheckedChangeListener(checkButtonListener);
		horizontal_collect_bt.setOnCheckedChangeListener(checkButtonListener);
		// First applies the caller's text choice; the orientation block below may override it.
		if (Isimagetext) {
			share_save_state_lay.setVisibility(View.VISIBLE);
			introduce_ly.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
		} else {
			share_save_state_lay.setVisibility(View.GONE);
			introduce_ly.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		}

		// Orientation is read from the application resources so that the landscape and portrait
		// layouts match the current screen.
		int type = getApplicationContext().getResources().getConfiguration().orientation;
		if (type == Configuration.ORIENTATION_LANDSCAPE) {
			share_save_layout.setVisibility(View.GONE);
			@SuppressWarnings("deprecation")
			LinearLayout.LayoutParams introduce_params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// In landscape the text panel is a third of width; for example, width = 1080 gives 360
			// px.
			introduce_params.height = width * 1 / 3;
			introduce_ly.setLayoutParams(introduce_params);
			title_logo.setVisibility(View.GONE);
			if (record) {
				introduce_ly.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);

			} else {
				introduce_ly.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
			}
			// Landscape keeps the caller's choice, so a later single tap toggles from that state.
			Isimagetext = record;
		} else {
			share_save_state_lay.setVisibility(View.GONE);
			share_save_layout.setVisibility(View.VISIBLE);
			@SuppressWarnings("deprecation")
			LinearLayout.LayoutParams introduce_params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// In portrait the text panel gets 27% of high; for example, 1920 * 270 / 1000 = 518
			// px.
			introduce_params.height = high * 270 / 1000;
			introduce_ly.setLayoutParams(introduce_params);
			introduce_ly.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			// Portrait always starts with the text showing, whatever the extra said.
			Isimagetext = true;
		}
		// The share and save buttons get this same listener in instantiateItem; only the back
		// button is bound here.
		buttonListener = new ButtonOnclickListener();
		back_bt.setOnClickListener(buttonListener);
	}

	/**
	 * Writes the title, the counter, the content and an optional author link for pagerPosition,
	 * and syncs the collect toggles through getCollect. It returns the same list it was given.
	 */
	private List<Collect> setOnePage(List<Collect> pagerlist) {
		if (pagerlist.size() > 0) {
			tv_title.setText(pagerlist.get(pagerPosition).getTitle());
			// Counter example: position 0 of 12 items shows "1/12".
			tv_page.setText((pagerPosition + 1) + "/" + counttotal);
			String content = pagerlist.get(pagerPosition).getContent();
			getCollect(pagerlist.get(pagerPosition).getImageid());
			tv_content.setText(content);

			// The author is appended only when it is non-empty; it becomes a link only when a
			// short link is also present.
			if (pagerlist.get(pagerPosition).getAuthor() != null
					&& !pagerlist.get(pagerPosition).getAuthor().equals("")) {
				if (pagerlist.get(pagerPosition).getYourshortlink() != null
						&& !pagerlist.get(pagerPosition).getYourshortlink()
								.equals("")) {
					SpannableString author = new SpannableString(pagerlist
							.get(pagerPosition).getAuthor());
					ClickableSpan author_clickSpan = new NoLineClickSpan(
							CollectPagerActivity.this, pagerlist
									.get(pagerPosition).getYourshortlink());
					// The author text must have at least five characters, since the link covers
					// index 4 up to the last character, not including it; a 10-character author
					// links characters 4 to 8.
					author.setSpan(author_clickSpan, 4, author.length() - 1,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tv_content.append(author);
					if ("".equals(pagerlist.get(pagerPosition).getCopyright())) {
						SpannableString copyright = new SpannableString("\n\n"
								+ getString(R.string.copyright));
						ClickableSpan copyright_clickSpan = new NoLineClickSpan(
								CollectPagerActivity.this,
								getString(R.string.copyright_href));
						copyright.setSpan(copyright_clickSpan, 7, 16,
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						tv_content.append(copyright);
					}
					// Without LinkMovementMethod the TextView would not pass taps to the
					// ClickableSpans.
					tv_content.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else
					tv_content.append(pagerlist.get(pagerPosition).getAuthor());
			}
		}
		return pagerlist;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the page that is visible now, which onCreate reads back under STATE_POSITION.
		outState.putInt(STATE_POSITION, viewpager.getCurrentItem());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The relayout is posted to the handler rather than done here, so it runs from the message
		// queue after this callback returns.
		int type = getApplicationContext().getResources().getConfiguration().orientation;
		if (type == Configuration.ORIENTATION_LANDSCAPE) {
			Message msg = handler.obtainMessage(HORIZONTAL);
			msg.sendToTarget();
		} else {
			Message msg = handler.obtainMessage(VERTICAL);
			msg.sendToTarget();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Created on the main thread with the activity, so every case below runs on the UI thread,
	 * including reports from the save thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				Toast.makeText(getApplicationContext(),
						R.string.share_completed, Toast.LENGTH_SHORT).show();
				break;
			case FAIL:
				Toast.makeText(getApplicationContext(), R.string.share_failed,
						Toast.LENGTH_SHORT).show();
				break;
			case CANCEL:
				Toast.makeText(getApplicationContext(),
						R.string.share_canceled, Toast.LENGTH_SHORT).show();
				break;
			case SAVE_IMAGE_SUCCESS:
				Toast.makeText(getApplicationContext(),
						R.string.save_image_sucess, Toast.LENGTH_SHORT).show();
				break;
			case SAVE_IMAGE_FAIL:
				Toast.makeText(getApplicationContext(),
						R.string.save_image_fail, Toast.LENGTH_SHORT).show();
				break;
			// Landscape relayout: the collect toggles are refreshed, the portrait button bar and
			// logo are hidden, and the text panel is resized to a third of width.
			case HORIZONTAL:
				if (pagerlist.size() > 0) {
					getCollect(pagerlist.get(viewpager.getCurrentItem())
							.getImageid());
				}
				share_save_layout.setVisibility(View.GONE);
				title_logo.setVisibility(View.GONE);
				LinearLayout.LayoutParams introduce_params1 = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				introduce_params1.height = width * 1 / 3;
				introduce_ly.setLayoutParams(introduce_params1);
				title_logo.setVisibility(View.GONE);
				// In landscape the text panels follow record, the caller's original choice, and
				// not the last tap.
				if (record) {
					share_save_state_lay.setVisibility(View.VISIBLE);
					introduce_ly.setVisibility(View.VISIBLE);
					title.setVisibility(View.VISIBLE);
				} else {
					introduce_ly.setVisibility(View.GONE);
					title.setVisibility(View.GONE);
				}
				Isimagetext = record;
				// getItemPosition returns POSITION_NONE, so this rebuilds every page and the
				// images are fitted again with the landscape rule.
				pageradapter.notifyDataSetChanged();
				break;
			case VERTICAL:
				if (pagerlist.size() > 0) {
					getCollect(pagerlist.get(viewpager.getCurrentItem())
							.getImageid());
				}
				// Unchecking runs the toggle listener, which collapses the landscape strip and
				// clears horizontal_share_save_state before the strip's layout is hidden.
				share_save_state_bt.setChecked(false);
				share_save_state_lay.setVisibility(View.GONE);
				share_save_layout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams introduce_params2 = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				introduce_params2.height = high * 270 / 1000;
				introduce_ly.setLayoutParams(introduce_params2);
				introduce_ly.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
				title_logo.setVisibility(View.VISIBLE);
				// Portrait always shows the text, matching the start-up rule in onCreate.
				Isimagetext = true;
				pageradapter.notifyDataSetChanged();
				break;
			case NO_DATA:
				break;
			}
		};
	};

	/**
	 * Builds a one-key share for item i: the title with a fallback, a share link ending in the
	 * item's imageid, at most 100 characters of content, and the thumbnail URL. It then shows the
	 * share UI; silent and platform pass straight through to OnekeyShare.
	 */
	private void showShare(boolean silent, String platform, int i)
			throws UnsupportedEncodingException {
		OnekeyShare oks = new OnekeyShare();
		String title = pagerlist.get(i).getTitle();
		if (title == null || title.equals("")) {
			title = getString(R.string.pager_title);
		}
		// Every ASCII percent sign in the title and content is turned into its full-width form
		// before it is handed to the share SDK.
		title = title + " ";
		title = title.replaceAll("%", "％");
		oks.setTitle(getResources().getString(R.string.pager_title) + title);
		oks.setTitleUrl("http://share.example/index.php/Share/index/id/"
				+ pagerlist.get(i).getImageid());
		String content = pagerlist.get(i).getContent();
		content = content.replaceAll("%", "％");
		if (content != null) {
			String allcontext = content;
			// Long content is cut down; for example, 150 characters become the first 100 followed
			// by "......".
			if (allcontext.length() > 100) {
				allcontext = allcontext.substring(0, 100);
				if (allcontext != null)
					allcontext = allcontext + "......";
			}
			oks.setText(allcontext + getString(R.string.mylove_app)
					+ " http://share.example/Down/index.php ");
		}
		String imageurl = pagerlist.get(i).getThumb();
		oks.setImageUrl(imageurl);
		oks.setUrl("http://share.example/index.php/Share/index/id/"
				+ pagerlist.get(i).getImageid());
		String comment = getString(R.string.share);
		oks.setComment(comment);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://share.example/index.php/Share/index/id/"
				+ pagerlist.get(i).getImageid());
		// A null platform leaves the platform unset, so the share UI lets the user choose.
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setCallback(new OneKeyShareCallback(handler));
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(
				CollectPagerActivity.this, content));
		oks.show(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Session timing for the analytics SDK; each onResume is paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Drops any queued toast or rotation relayout, so nothing runs against the screen while it
		// is paused.
		if (handler != null) {
			handler.removeMessages(HORIZONTAL);
			handler.removeMessages(VERTICAL);
			handler.removeMessages(NO_DATA);
			handler.removeMessages(SUCCESS);
			handler.removeMessages(FAIL);
			handler.removeMessages(CANCEL);
			handler.removeMessages(SAVE_IMAGE_SUCCESS);
			handler.removeMessages(SAVE_IMAGE_FAIL);
			handler.removeMessages(LOAD_HTML);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		mPaused = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		mPaused = true;
	}

	/**
	 * 设置手势事件
	 */
	@SuppressWarnings("deprecation")
	private void setupOnTouchListeners(View rootView) {
		// The scale detector exists only on API 7 and above; the same check guards its use in
		// onTouch.
		if (Build.VERSION.SDK_INT >= 7) {
			// 缩放识别器
			mScaleGestureDetector = new ScaleGestureDetector(this,
					new MyOnScaleGestureListener());
		}
		// 单击 双击 长按 平移
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		// A move goes to the gesture detector unless a pinch is active, and to the scale detector
		// always. It then reaches the pager only when the current image does not overflow both
		// side edges.
		OnTouchListener rootListener = new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (!mOnScale && !mOnPagerScoll) {
						mGestureDetector.onTouchEvent(event);
					}
					if (Build.VERSION.SDK_INT >= 7 && !mOnPagerScoll) {
						mScaleGestureDetector.onTouchEvent(event);
					}

					// The bitmap bounds are mapped through the image matrix to get the on-screen
					// rectangle of the zoomed image.
					ImageViewTouch imageView = getCurrentImageView();
					if (imageView != null && !mOnScale) {
						Matrix m = imageView.getImageViewMatrix();
						Bitmap bitmapDisplayed = imageView.mBitmapDisplayed
								.getBitmap();
						if (bitmapDisplayed != null) {
							RectF rect = new RectF(0, 0,
									bitmapDisplayed.getWidth(),
									bitmapDisplayed.getHeight());
							m.mapRect(rect);
							// Example with a view 1080 px wide: left -200 and right 1500 hide both
							// edges, so the event pans only; left 0 and right 1500 let the pager
							// take it, so a swipe at an edge turns the page. The 0.1 px margin
							// absorbs float rounding.
							if (!(rect.right > imageView.getWidth() + 0.1 && rect.left < -0.1)) {
								try {
									// Because onTouch returns true, the pager's own handling runs
									// only through this call, so a page without a decoded bitmap
									// cannot be swiped.
									viewpager.onTouchEvent(event);
								} catch (ArrayIndexOutOfBoundsException e) {
								}
							}
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				// Consumes every event, so the pager's default touch handling never runs on its
				// own.
				return true;
			}
		};
		rootView.setOnTouchListener(rootListener);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent m) {
		// After onStop no touch reaches any view.
		if (mPaused) {
			return true;
		} else {
			return super.dispatchTouchEvent(m);
		}
	}

	/**
	 * 手势识别
	 */
	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		/**
		 * The scroll distance is the previous position minus the current one, so negating it moves
		 * the image with the finger; center then pulls it back inside the view.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			try {

				if (!mOnScale) {
					if (mPaused) {
						return false;
					}
					ImageViewTouch imageView = getCurrentImageView();
					if (imageView != null) {
						imageView.panBy(-distanceX, -distanceY);
						imageView.center(true, true);
						imageView.center(true, true);
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onUp(MotionEvent e) {
			return super.onUp(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			try {
				if (horizontal_share_save_state) {
					share_save_state_bt.setChecked(false);
				} else {
					String adurl = pagerlist.get(viewpager.getCurrentItem())
							.getCopyright();
					if (adurl != null) {
						if (!"".equals(adurl)) {
							Intent intent = new Intent(CollectPagerActivity.this, WebViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("adurl", adurl);
							bundle.putInt("type", 2);
							intent.putExtras(bundle);
							CollectPagerActivity.this.startActivity(intent);
						} else {
							if (Isimagetext) {
								istono();
								Isimagetext = false;
							} else {
								// The logo is shown again only in portrait, because the landscape
								// layout never shows it.
								int type = getApplicationContext()
										.getApplicationContext().getResources()
										.getConfiguration().orientation;
								if (type == Configuration.ORIENTATION_LANDSCAPE) {
									title_logo.setVisibility(View.GONE);
								} else {
									title_logo.setVisibility(View.VISIBLE);
								}
								notois();
								Isimagetext = true;
							}
						}
					} else {
						if (Isimagetext) {
							istono();
							Isimagetext = false;
						} else {
							int type = getApplicationContext()
									.getApplicationContext().getResources()
									.getConfiguration().orientation;
							if (type == Configuration.ORIENTATION_LANDSCAPE) {
								title_logo.setVisibility(View.GONE);
							} else {
								title_logo.setVisibility(View.VISIBLE);
							}
							notois();
							Isimagetext = true;
						}
					}

				}
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
			return true;
		}

		/**
		 * Toggles between fit and zoom. When the fit scale is below 1, meaning the image was
		 * shrunk to fit, a scale above 2 returns to 1 and anything else zooms to 3 at the tap
		 * point. Otherwise the midpoint decides; for example, min 1 and max 3 give a threshold of
		 * 2.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			try {
				if (mPaused) {
					return false;
				}
				ImageViewTouch imageView = getCurrentImageView();
				if (imageView != null) {
					if (imageView.mBaseZoom < 1f) {
						if (imageView.getScale() > 2f) {
							imageView.zoomTo(1f);
						} else {
							imageView.zoomToPoint(3f, e.getX(), e.getY());
						}
					} else {
						if (imageView.getScale() > (imageView.mMinZoom + imageView.mMaxZoom) / 2f) {
							imageView.zoomTo(imageView.mMinZoom);
						} else {
							imageView.zoomToPoint(imageView.mMaxZoom, e.getX(),
									e.getY());
						}
					}
				}
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * 多点缩放识别
	 */
	private class MyOnScaleGestureListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		/**
		 * Last scale and focus point seen in onScale, which onScaleEnd uses to clamp the zoom.
		 */
		float currentScale, currentMiddleX, currentMiddleY;

		/**
		 * Example: with mMaxZoom 3, a pinch ending at 4.5 animates back by a ratio of 1.5 and then
		 * fixes the scale at 3 around the last focus point. A scale below mMinZoom animates up to
		 * the minimum.
		 */
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			ImageViewTouch imageView = getCurrentImageView();

			if (imageView != null) {
				if (currentScale > imageView.mMaxZoom) {
					imageView.zoomToNoCenterWithAni(
							currentScale / imageView.mMaxZoom, 1,
							currentMiddleX, currentMiddleY);
					currentScale = imageView.mMaxZoom;
					imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
							currentMiddleY);
				} else if (currentScale < imageView.mMinZoom) {
					imageView.zoomToNoCenterWithAni(currentScale,
							imageView.mMinZoom, currentMiddleX, currentMiddleY);
					currentScale = imageView.mMinZoom;
					imageView.zoomToNoCenterValue(currentScale, currentMiddleX,
							currentMiddleY);
				} else {
					imageView.zoomToNoCenter(currentScale, currentMiddleX,
							currentMiddleY);
				}

				imageView.center(true, true);// 执行center和更新绘图
				// mOnScale is cleared 100 ms later, so that the pointer-up events that end a pinch
				// are not read as a pan or a tap.
				imageView.postDelayed(new Runnable() {
					public void run() {
						mOnScale = false;
					}
				}, 100);
			}
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mOnScale = true;
			return true;
		}

		/**
		 * The new scale is the image's current scale times the step factor. mx and my are the
		 * focus point that this detector passes in.
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector, float mx, float my) {
			ImageViewTouch imageView = getCurrentImageView();
			if (imageView != null) {
				float ns = imageView.getScale() * detector.getScaleFactor();
				currentScale = ns;
				currentMiddleX = mx;
				currentMiddleY = my;
				if (detector.isInProgress()) {
					imageView.zoomToNoCenter(ns, mx, my);
				}
			}
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the callbacks detaches the button backgrounds from their views.
		Drawable back_drawable = back_bt.getBackground();
		back_drawable.setCallback(null);
		Drawable share_drawable = share.getBackground();
		share_drawable.setCallback(null);
		Drawable save_drawable = save.getBackground();
		save_drawable.setCallback(null);
		// The current page and its two neighbours, the pages an offscreen limit of 1 keeps, are
		// freed.
		clearWebView(viewpager.getCurrentItem());
		clearWebView(viewpager.getCurrentItem() - 1);
		clearWebView(viewpager.getCurrentItem() + 1);
		layviews.clear();
		// Nulling the adapter maps and layviews means any later call that uses them, such as
		// getCurrentImageView, throws instead of reaching freed views.
		pageradapter.views = null;
		pageradapter.lay_map = null;
		layviews = null;
		pagerlist.clear();
		// The save thread keeps its own reference to the handler, so it can still report.
		handler = null;
		// Drops the image loader's memory cache so that the decoded page bitmaps can be collected.
		imageLoader.clearMemoryCache();
		
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Result code 10 is the same one the back button returns to the caller.
		setResult(10);
		finish();
	}

	/**
	 * 按钮监听器
	 */
	class ButtonOnclickListener implements OnClickListener {
		/**
		 * Handles the portrait and landscape share and save buttons and the back button. Every
		 * action applies to the page the pager shows now.
		 */
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.share_bt:
				// 分享
				ShareSDK.initSDK(CollectPagerActivity.this);
				try {
					showShare(false, null, viewpager.getCurrentItem());
					break;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case R.id.save_bt:
				String imageurl = pagerlist.get(viewpager.getCurrentItem())
						.getUrl();
				// Nothing is saved when the item has no image URL; otherwise a toast tells the
				// user that saving has started.
				if (imageurl != null && !imageurl.equals("")) {
					Toast.makeText(CollectPagerActivity.this,
							R.string.save_image, Toast.LENGTH_LONG).show();
					loadImg(imageurl);// 保存当前页图片
				}
				break;
			case R.id.back_bt:
				setResult(10);
				finish();
				// Called after finish so that the closing transition slides to the right.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.horizontal_share_bt:
				// 分享
				ShareSDK.initSDK(CollectPagerActivity.this);
				try {
					showShare(false, null, viewpager.getCurrentItem());
					break;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case R.id.horizontal_save_bt:
				String imageurl2 = pagerlist.get(viewpager.getCurrentItem())
						.getUrl();
				if (imageurl2 != null && !imageurl2.equals("")) {
					Toast.makeText(CollectPagerActivity.this,
							R.string.save_image, Toast.LENGTH_LONG).show();
					loadImg(imageurl2);// 保存当前页图片
				}
			default:
				break;
			}
		}
	}

	/**
	 * 按钮监听器
	 */
	class CheckButtonOnclickListener implements
			OnCheckedChangeListener {

		/**
		 * Both collect toggles insert or delete the current item's row. The isCollect guard makes
		 * programmatic setChecked calls from getCollect a no-op.
		 */
		@Override
		public void onCheckedChanged(CompoundButton view, boolean isChecked) {
			switch (view.getId()) {
			case R.id.collect_bt:
				if (isChecked) {
					if (!isCollect) {
						isCollect = true;
						insertCollect(pagerlist.get(viewpager
								.getCurrentItem()));
						Toast.makeText(CollectPagerActivity.this, "收藏成功",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (isCollect) {
						isCollect = false;
						deleteCollect(pagerlist.get(viewpager.getCurrentItem())
								.getImageid());
						Toast.makeText(CollectPagerActivity.this, "取消收藏",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.share_save_state_bt:
				if (isChecked) {
					// The strip changes only when the toggle itself is visible; unchecking it from
					// the VERTICAL case still collapses it, because only the toggle's own
					// visibility is checked.
					if (share_save_state_bt.getVisibility() == View.VISIBLE) {
						horizontal_share_save_notois();
					}
				} else {
					if (share_save_state_bt.getVisibility() == View.VISIBLE) {
						horizontal_share_save_istono();
					}
				}
				break;
			case R.id.horizontal_collect_bt:
				if (isChecked) {
					if (!isCollect) {
						isCollect = true;
						insertCollect(pagerlist.get(viewpager
								.getCurrentItem()));
						Toast.makeText(CollectPagerActivity.this, "收藏成功",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (isCollect) {
						isCollect = false;
						deleteCollect(pagerlist.get(viewpager.getCurrentItem())
								.getImageid());
						Toast.makeText(CollectPagerActivity.this, "取消收藏",
								Toast.LENGTH_SHORT).show();
					}
				}
			default:
				break;
			}
		}
	}

	private class MyPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * Called with the new and the previous page. The text scroll goes back to the top, the
		 * previous image is reset to its fit scale, and the collect toggles and text panel are
		 * refreshed for the new item.
		 */
		@Override
		public void onPageSelected(int position, int prePosition) {
			text_scroll.smoothScrollTo(0, 0);
			// Re-setting the previous page's own bitmap with a base reset drops its zoom and pan,
			// so that page is at fit scale when it comes back.
			ImageViewTouch preImageView = pageradapter.views.get(prePosition);
			if (preImageView != null)
				preImageView.setImageBitmapResetBase(
						preImageView.mBitmapDisplayed.getBitmap(), true);
			int type = getApplicationContext().getResources().getConfiguration().orientation;
			getCollect(pagerlist.get(position).getImageid());
			if (type == Configuration.ORIENTATION_LANDSCAPE) {
				// In landscape every page change closes the share/save strip.
				share_save_state_bt.setChecked(false);
				share_save_layout.setVisibility(View.GONE);
				title_logo.setVisibility(View.GONE);
			} else {
				share_save_layout.setVisibility(View.VISIBLE);
				title_logo.setVisibility(View.VISIBLE);
			}
			// The text visibility carries over from page to page, so a tap that hid it keeps it
			// hidden while swiping.
			if (Isimagetext) {
				introduce_ly.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
			} else {
				introduce_ly.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
			}
			Collect item = pagerlist.get(position);
			// Converts to the one-based counter; for example, position 4 shows "5/12".
			itemid = position + 1;
			tv_title.setText(item.getTitle());
			String content = item.getContent();
			tv_page.setText(itemid + "/" + counttotal);
			tv_content.setText(content);
			if (item.getAuthor() != null
					&& !item.getAuthor().equals("")) {
				if (item.getYourshortlink() != null
						&& !item.getYourshortlink().equals("")) {
					SpannableString author = new SpannableString(item
							.getAuthor());
					ClickableSpan author_clickSpan = new NoLineClickSpan(
							CollectPagerActivity.this,
							item.getYourshortlink());
					// Same precondition as setOnePage: the author needs at least five characters
					// for the span from 4 to length - 1.
					author.setSpan(author_clickSpan, 4, author.length() - 1,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tv_content.append(author);
					if ("".equals(item.getCopyright())) {
						SpannableString copyright = new SpannableString("\n\n"
								+ getString(R.string.copyright));
						ClickableSpan copyright_clickSpan = new NoLineClickSpan(
								CollectPagerActivity.this,
								getString(R.string.copyright_href));
						copyright.setSpan(copyright_clickSpan, 7, 16,
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						tv_content.append(copyright);
					}
					tv_content.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else
					tv_content.append(item.getAuthor());
			}
		}
	}

	/**
	 * 释放指定页的图片视图
	 */
	private void clearWebView(int item) {

		// Removes the image from its page layout, recycles its bitmap, and drops the position from
		// all three maps. A position with no page, such as -1 at the first page, finds null and
		// changes nothing.
		RelativeLayout relative = pageradapter.lay_map.get(item);
		ImageViewTouch imageView = pageradapter.views.get(item);
		if (relative != null) {
			relative.removeView(imageView);
			if (imageView != null) {
				imageView.mBitmapDisplayed.recycle();
				imageView.clear();
			}

		}
		pageradapter.views.remove(item);
		pageradapter.lay_map.remove(item);
		layviews.remove(item);

	}

	/**
	 * 当前页的图片视图
	 */
	private ImageViewTouch getCurrentImageView() {
		// Returns null when the current page has not been instantiated yet or has been freed;
		// every caller checks for that.
		return pageradapter.views.get(viewpager.getCurrentItem());
	}

	/**
	 * imageview适配器
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Builds each page from item_pager_image, loads the item's thumbnail into its
		 * ImageViewTouch, and records the layout and image view by position so that the activity
		 * can find and free them.
		 */
		private LayoutInflater inflater;
		private List<Collect> pagerlist;
		/**
		 * Pages that are alive, keyed by pager position; entries are added in instantiateItem and
		 * removed in destroyItem or clearWebView.
		 */
		public Map<Integer, ImageViewTouch> views;
		public Map<Integer, RelativeLayout> lay_map;

		@SuppressLint("UseSparseArrays")
		ImagePagerAdapter(List<Collect> pagerlist) {
			this.pagerlist = pagerlist;
			inflater = getLayoutInflater();
			lay_map = new HashMap<Integer, RelativeLayout>();
			views = new HashMap<Integer, ImageViewTouch>();
			// Also creates the activity's layviews map, so that map exists only once the adapter
			// has been constructed.
			layviews = new HashMap<Integer, View>();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Frees a page in the same way as clearWebView, then removes the view from the pager.
			RelativeLayout relative = lay_map.get(position);
			ImageViewTouch imageView = pageradapter.views.get(position);
			if (relative != null) {
				relative.removeView(imageView);
				if (imageView != null) {
					imageView.mBitmapDisplayed.recycle();
					imageView.clear();
				}

			}
			views.remove(position);
			layviews.remove(position);
			lay_map.remove(position);
			((ViewPager) container).removeView((View) object);
			// Clearing the memory cache after each page is destroyed means a revisited page is
			// decoded again from the disk cache.
			imageLoader.clearMemoryCache();
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pagerlist.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {

			Collect collect = pagerlist.get(position);
			// The button listeners are bound again each time a page is built; buttonListener must
			// already be set by then.
			share.setOnClickListener(buttonListener);
			save.setOnClickListener(buttonListener);
			horizontal_share_bt.setOnClickListener(buttonListener);
			horizontal_save_bt.setOnClickListener(buttonListener);
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					(ViewGroup) view, false);
			final RelativeLayout viewpager_item_lay = (RelativeLayout) imageLayout
					.findViewById(R.id.viewpager_item_lay);
			final ImageViewTouch imageView = (ImageViewTouch) imageLayout
					.findViewById(R.id.image);
			final ImageViewTouch defaultimage = (ImageViewTouch) imageLayout
					.findViewById(R.id.default_image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// The freshly inflated view is cleared before use, so a stale bitmap is never shown.
			if (imageView != null) {
				imageView.mBitmapDisplayed.recycle();
				imageView.clear();
				System.gc();
			}
			imageView.setVisibility(View.VISIBLE);
			// Loads the item's thumbnail, not its full URL. The spinner and placeholder show while
			// it loads, and on success the bitmap is rescaled to fit the screen.
			imageLoader.displayImage(collect.getThumb(), imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							defaultimage.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// All the listed failure types give the same no-network message.
							String message = "Yes";
							switch (failReason.getType()) {
							case IO_ERROR:
								message = getString(R.string.no_net);
								break;
							case DECODING_ERROR:
								message = getString(R.string.no_net);
								break;
							case NETWORK_DENIED:
								message = getString(R.string.no_net);
								break;
							case OUT_OF_MEMORY:
								message = getString(R.string.no_net);
								break;
							case UNKNOWN:
								message = getString(R.string.no_net);
								break;
							default:
								break;
							}
							// On failure the image view is hidden, the fallback bitmap is set, and
							// a toast is shown.
							view.setVisibility(View.GONE);
							// 加载失败时显示默认失败图
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.imageloader_fail);
							view.setDrawingCacheEnabled(true);
							((ImageViewTouch) view).setImageBitmapResetBase(
									bitmap, true);
							Toast.makeText(getApplicationContext(), message,
									Toast.LENGTH_SHORT).show();
							spinner.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (loaddata != null
									&& loaddata.getVisibility() == View.VISIBLE) {
								// The full-screen loading overlay is removed 200 ms after the
								// first image finishes.
								loaddata.postDelayed(new Runnable() {
									public void run() {
										loaddata.setVisibility(View.GONE);
									}
								}, 200);
							}
							view.setVisibility(View.VISIBLE);
							spinner.setVisibility(View.GONE);
							defaultimage.setVisibility(View.GONE);
							// 按屏幕与图片的宽高比缩放图片
							float screenwidth = dm.widthPixels;
							float screenhight = dm.heightPixels;
							float width = loadedImage.getWidth();
							float height = loadedImage.getHeight();
							float scalescreen = screenwidth / screenhight;
							float bitmapscale = width / height;
							float scalewidth = screenwidth / width;
							float scaleheight = screenhight / height;
							int type = getApplicationContext().getResources()
									.getConfiguration().orientation;
							float scale;
							// In landscape the image is fitted by the other axis than in portrait, so
							// a wide image fills the height and can be panned. Example: a 1280x720
							// screen (ratio 1.78) and a 2000x1000 bitmap (ratio 2.0) give
							// scaleheight = 0.72, which makes it 1440 wide.
							if (type == Configuration.ORIENTATION_LANDSCAPE) {
								if (bitmapscale > scalescreen) {
									scale = scaleheight;
								} else {
									scale = scalewidth;
								}
							} else if (bitmapscale > scalescreen) {
								scale = scalewidth;
							} else {
								scale = scaleheight;
							}
							Matrix matrix = new Matrix();
							matrix.postScale(scale, scale);
							// createBitmap with the scale matrix makes a scaled copy; loadedImage
							// itself is left as it is.
							Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0,
									0, (int) width, (int) height, matrix, true);
							view.setDrawingCacheEnabled(true);
							((ImageViewTouch) view).clear();
							((ImageViewTouch) view).setImageBitmapResetBase(
									bitmap, true);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Progress as a percentage; for example, 3000 of 12000 bytes shows 25.
							spinner.setProgress(Math.round(100.0f * current
									/ total));
						}
					});

			((ViewPager) view).addView(imageLayout, 0);
			// The page is registered under its position so that getCurrentImageView, clearWebView
			// and destroyItem can find it.
			lay_map.put(position, viewpager_item_lay);
			views.put(position, imageView);
			layviews.put(position, imageLayout);

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its own root layout, which instantiateItem returns.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved; onSaveInstanceState keeps the position itself.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		/**
		 * The handler's notifyDataSetChanged calls depend on this to rebuild pages after a
		 * rotation.
		 */
		@Override
		public int getItemPosition(Object object) {
			// 刷新时重建所有页面
			return POSITION_NONE;
		}
	}

	// 保存当前页图片
	private void loadImg(final String url) {
		// Taken now: onDestroy nulls the field, and the save may finish after the screen closes.
		final Handler saveHandler = handler;
		// Downloads the image on a new thread and writes it to Config.SDImageLoacal under the last
		// path segment of the URL. It registers the file with the media scanner and posts the
		// result to saveHandler.
		new Thread(new Runnable() {
			public void run() {
				FileOutputStream fos = null;
				InputStream is = null;
				File dir = new File(Config.SDImageLoacal);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				final HttpGet httpRequest = new HttpGet(url);
				HttpClient imagehttpclient = MyHttpClient.getHttpClient(2000,
						3000);
				try {
					HttpResponse httpResponse = imagehttpclient
							.execute(httpRequest);
					// Only an HTTP 200 response is saved; any other status is reported as a
					// failure.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity httpEntity = httpResponse.getEntity();
						is = httpEntity.getContent();
						// 以URL最后一段作为文件名
						String bitmapName = url.substring(url.lastIndexOf("/") + 1);
						File bitmapFile = new File(Config.SDImageLoacal
								+ bitmapName);
						if (!bitmapFile.exists()) {
							try {
								bitmapFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						fos = new FileOutputStream(bitmapFile);
						if (fos != null) {
							byte[] buffer = new byte[4096];
							int len;
							// Copies the stream in 4 KB blocks until read returns -1.
							while ((len = is.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
							scanPhotos(bitmapFile.toString(),
									getApplicationContext());
						}
						fos.flush();
						fos.close();
						System.gc();
						is.close();
						Message msg = saveHandler.obtainMessage(SAVE_IMAGE_SUCCESS);
						msg.sendToTarget();
					} else {
						Message msg = saveHandler.obtainMessage(SAVE_IMAGE_FAIL);
						msg.sendToTarget();
					}
				} catch (UnknownHostException e) {
					Message msg = saveHandler.obtainMessage(SAVE_IMAGE_FAIL);
					msg.sendToTarget();
				} catch (ConnectTimeoutException e) {
					Message msg = saveHandler.obtainMessage(SAVE_IMAGE_FAIL);
					msg.sendToTarget();
				} catch (ClientProtocolException e) {
					Message msg = saveHandler.obtainMessage(SAVE_IMAGE_FAIL);
					msg.sendToTarget();
					e.getStackTrace();
				} catch (InterruptedIOException e) {
					// Timeouts and write errors are save failures as well.
					Message msg = saveHandler.obtainMessage(SAVE_IMAGE_FAIL);
					msg.sendToTarget();
					e.printStackTrace();
				} catch (Exception e) {
					Message msg = saveHandler.obtainMessage(SAVE_IMAGE_FAIL);
					msg.sendToTarget();
					e.printStackTrace();
				} finally {
					// Runs on every path; closing a stream that is already closed or null is
					// ignored.
					IoUtils.closeSilently(fos);
					IoUtils.closeSilently(is);
				}
			}
		}).start();
	}

	/**
	 * 可以将保存的图片插入到系统图库
	 * 
	 * @param context
	 */
	public static void scanPhotos(String filePath, Context context) {
		 // The ACTION_MEDIA_SCANNER_SCAN_FILE broadcast asks the media scanner to index the file,
		 // so it appears in the gallery.
		 Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);    
		 Uri uri = Uri.fromFile(new File(filePath));    
		 intent.setData(uri);    
		 context.sendBroadcast(intent);    
	}

	// 图片加载设置
	DisplayImageOptions options;

	/**
	 * Opens the database, checks whether a row exists for imageid, and sets isCollect and both
	 * collect toggles to match. The returned list is always empty; callers use only the toggle
	 * side effects.
	 */
	public List<Collect> getCollect(String imageid) {
		// A missing or unopenable file is copied again from the raw resource before use.
		if (!checkDatabase()) {
			copeDatabase();
		}
		database = SQLiteDatabase.openDatabase(COLLECT_DATABASEFN, null,
				SQLiteDatabase.OPEN_READWRITE);
		database.beginTransaction();
		final List<Collect> collects = new ArrayList<Collect>();
		String sql = "select * from collect where collect_imageid = ?";
		Cursor c = database.rawQuery(sql, new String[] { String.valueOf(imageid) });
		database.setTransactionSuccessful();
		database.endTransaction();
		// The cursor count is read after the transaction ends; a count above zero marks the item
		// as collected.
		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				isCollect = true;
				collect_bt.setChecked(true);
				horizontal_collect_bt.setChecked(true);
			}else{
				isCollect = false;
				collect_bt.setChecked(false);
				horizontal_collect_bt.setChecked(false);
			}
		
		}
		c.close();
		database.close();
		return collects;
	}

	// 删除收藏
	public void deleteCollect(String imageid) {
		if (!checkDatabase()) {
			copeDatabase();
		}
		database = SQLiteDatabase.openDatabase(COLLECT_DATABASEFN, null,
				SQLiteDatabase.OPEN_READWRITE);
		database.beginTransaction();
		String sql = "delete from collect where collect_imageid = ?";
		database.execSQL(sql, new Object[] { String.valueOf(imageid) });
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}

	/**
	 * Inserts one row; the eight values follow the column list of the insert statement in the same
	 * order.
	 */
	public void insertCollect(Collect collect) {
		if (!checkDatabase()) {
			copeDatabase();
		}
		database = SQLiteDatabase.openDatabase(COLLECT_DATABASEFN, null,
				SQLiteDatabase.OPEN_READWRITE);
		database.beginTransaction();
		String sql = "insert into collect(collect_imageid,collect_title,collect_content,collect_url,collect_author,collect_thumb,collect_yourshortlink,collect_copyright) values(?,?,?,?,?,?,?,?)";
		database.execSQL(
				sql,
				new Object[] { collect.getImageid(), collect.getTitle(),
						collect.getContent(), collect.getUrl(),
						collect.getAuthor(), collect.getThumb(),
						collect.getYourshortlink(), collect.getCopyright() });
		database.setTransactionSuccessful();
		database.endTransaction(); 
		database.close();
	}

	/**
	 * Returns true only when the file at COLLECT_DATABASEFN opens read-write; an open failure is
	 * caught and counts as false.
	 */
	private boolean checkDatabase() {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(COLLECT_DATABASEFN, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {

		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;

	}

	/**
	 * Sets COLLECT_DATABASEFN and copies the bundled database there when no file exists yet; an
	 * existing file is never replaced. mkdir creates only the last directory, so
	 * Config.databasepath's parent must already exist.
	 */
	public void copeDatabase() {
		try {
			COLLECT_DATABASEFN = Config.databasepath
					+ collect_databasefn;
			File dir = new File(Config.databasepath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			boolean dbExist = new File(COLLECT_DATABASEFN).exists();
			if (!dbExist) { // 数据库文件不存在时从资源导入
				is = getResources().openRawResource(R.raw.dili_collect);
				out = new FileOutputStream(COLLECT_DATABASEFN);
				// Copies in blocks of 8132 bytes until read returns -1.
				byte[] buffer = new byte[8132];
				int count = 0;
				while ((count = is.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				is.close();
			}
		} catch (Exception e) {
			e.getStackTrace();
			// A partial copy is removed, so the next start copies the database again.
			new File(COLLECT_DATABASEFN).delete();
		} finally {
			IoUtils.closeSilently(out);
			IoUtils.closeSilently(is);
		}

	}

	/**
	 * Fades the text panel, the title and the strip toggle out over 500 ms, then sets them GONE.
	 * An AlphaAnimation does not keep its end alpha, so without the GONE the views would reappear.
	 */
	public void istono() {
		alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation1.setDuration(500);
		introduce_ly.startAnimation(alphaAnimation1);
		title.startAnimation(alphaAnimation1);
		share_save_state_lay.startAnimation(alphaAnimation1);

		// The listener is added after startAnimation but before the first frame, so onAnimationEnd
		// still fires.
		alphaAnimation1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				introduce_ly.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				share_save_state_lay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Makes the panels visible at once and fades them in over 270 ms. The landscape strip toggle
	 * comes back only in landscape.
	 */
	public void notois() {
		alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation2.setDuration(270);
		introduce_ly.startAnimation(alphaAnimation2);
		title.startAnimation(alphaAnimation2);
		introduce_ly.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		int type = getApplicationContext().getResources().getConfiguration().orientation;
		if (type == Configuration.ORIENTATION_LANDSCAPE) {
			share_save_state_lay.startAnimation(alphaAnimation2);
			share_save_state_lay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 横屏中子项点击时分享保存主项隐藏
	 */
	private void horizontal_share_save_istono() {
			horizontal_share_save_state = false;
			// Scales x from 1 to 0 with y fixed, pivoting on the right edge and the vertical
			// middle, so the strip collapses to the right over 300 ms and is set GONE at the end.
			Animation stretchanimation =new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
			stretchanimation.setDuration( 300);
			horizontal_share_save_lay.startAnimation(stretchanimation);
			stretchanimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					horizontal_share_save_lay.setVisibility(View.GONE);
				}
			});
	}

	/**
	 * 横屏中子项点击时分享保存主项显示
	 */
	private void horizontal_share_save_notois() {
			horizontal_share_save_state = true;
			// INVISIBLE gives the strip a layout size to animate while it stays hidden until the
			// animation starts.
			horizontal_share_save_lay.setVisibility(View.INVISIBLE);
			// The reverse of the collapse: x grows from 0 to 1 out of the right edge, and the
			// strip is made VISIBLE when the animation ends.
			Animation stretchanimation =new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
			stretchanimation.setDuration( 300);
			horizontal_share_save_lay.startAnimation(stretchanimation);
			stretchanimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					horizontal_share_save_lay.setVisibility(View.VISIBLE);
				}
			});
	}
}
