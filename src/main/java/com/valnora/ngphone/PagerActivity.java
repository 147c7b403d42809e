/*
 * Shows one picture album fetched from a web service as a full-screen swipeable pager, with
 * caption, page counter, sharing, saving to the gallery and a local favourites database. onCreate
 * reads the album id and layout sizes from the launching intent, builds the views and calls
 * getPagerData, whose worker thread parses the JSON reply and posts it to the main-thread handler.
 * The handler builds the page list, appends an optional ad page and a trailing placeholder page,
 * and refreshes ImagePagerAdapter. Pinch, pan and double-tap act on the current ImageViewTouch,
 * and swipes reach the pager only once the image edge is reached. Load results, save results and
 * orientation changes arrive as handler messages; reaching the placeholder page or pressing back
 * finishes with result code 10.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.valnora.ngphone.bean.Pager;
import com.valnora.ngphone.util.Config;
import com.valnora.ngphone.util.MyHttpClient;
import com.valnora.ngphone.util.NetworkDetector;
import com.valnora.ngphone.view.GestureDetector;
import com.valnora.ngphone.view.ImageViewTouch;
import com.valnora.ngphone.view.NoLineClickSpan;
import com.valnora.ngphone.view.ScaleGestureDetector;
import com.valnora.ngphone.view.ViewPager;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PagerActivity extends Activity {

	/**
	 * Bundle key for the current page index; onSaveInstanceState writes it and onCreate prefers it
	 * over the intent's position when the activity is recreated.
	 */
	private static final String STATE_POSITION = "STATE_POSITION"; 
	/**
	 * Message codes for handler; each value only has to differ from the others and from HORIZONTAL
	 * and VERTICAL below, which share the same switch.
	 */
	private static final int	   LOAD_PAGER = 1;//加载
	private static final int      NO_DATA = 4;
	private static final int      SUCCESS = 101;
	private static final int      FAIL= 102;
	private static final int      CANCEL= 103;
	private static final int      SAVE_IMAGE_SUCCESS= 104;
	private static final int      SAVE_IMAGE_FAIL= 105;
	private static final int      LOAD_HTML = 5;
	/**
	 * Inflated page layouts keyed by pager position: created in the adapter constructor, filled by
	 * instantiateItem, emptied by destroyItem and clearWebView, and set to null in onDestroy.
	 */
	public Map<Integer, View> layviews;
	/**
	 * loaddata is the loading view hidden when any result arrives; pager_noload is the retry view
	 * shown on NO_DATA, and tapping it calls getPagerData again.
	 */
	private RelativeLayout loaddata,pager_noload;//没有网络
	private RelativeLayout title;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	ImagePagerAdapter pageradapter;
	private Button back_bt;
	private ViewPager viewpager;
	/**
	 * Replaced as a whole by LOAD_PAGER; afterwards it holds the album pictures, then the ad page
	 * when isShow is "YES", then the end placeholder, and the adapter holds the same reference.
	 */
	private List<Pager> pagerlist = new ArrayList<Pager>();
	private TextView tv_title,tv_content,tv_page;
	private FrameLayout introduce_ly;
	private static final int HORIZONTAL = 2;
	private static final int VERTICAL = 3;
	/**
	 * One-based number of the selected page (position + 1), used in the page label and, with
	 * pagerlist.size()-2, to tell whether the ad page is showing after a rotation.
	 */
	int itemid = 1;//保存当前的图片id号
	AlphaAnimation alphaAnimation1 = null;
	AlphaAnimation alphaAnimation2 = null;
	/**
	 * Whether caption area and title bar are shown: single taps flip it, portrait forces it true,
	 * and record keeps the intent's first value for landscape.
	 */
	boolean  Isimagetext = true;
	/**
	 * "YES" means an ad page sits just before the end placeholder; the intent must supply a
	 * non-null value because it is compared through isShow.equals.
	 */
	String   isShow = "NO";
	private  LinearLayout horizontal_share_save_lay;
	private  LinearLayout share_save_layout;
	private  RelativeLayout share_save_state_lay;
	private  ToggleButton share_save_state_bt;
	private  ToggleButton horizontal_collect_bt;
	private  Button horizontal_share_bt;
	private  Button horizontal_save_bt;
	private  ToggleButton  collect_bt;
	private  ImageButton save;
	private  ImageButton share;
	/**
	 * Album id from the intent, inserted into the service URL.
	 */
	String   id;//传递过来的id
	/**
	 * Total shown after the slash in the page label; parsed from the reply's counttotal, plus one
	 * when there is an ad page.
	 */
	int      counttotal;//使用传递的总共条数信息
	private ScrollView text_scroll;//文字超过整个界面以后，支持滑动
	/**
	 * mOnScale is true from the start of a pinch until 100 ms after it ends; meanwhile one-finger
	 * gestures are not passed to mGestureDetector and onScroll does not pan. mOnPagerScoll, when
	 * true, keeps both detectors out of the touch path.
	 */
	private boolean mOnScale = false;
	private boolean mOnPagerScoll = false;
	/**
	 * True while the landscape share/save panel is slid out; a single tap then closes the panel
	 * instead of toggling the captions.
	 */
	private boolean horizontal_share_save_state = false;
	ButtonOnclickListener buttonListener;
	private ImageView title_logo;
	private long timeout = 10000; 
	private Timer timer;
	ProgressBar webload;
	MediaScannerConnection msc;
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector 	 mGestureDetector;
	/**
	 * True between onStop and onStart; dispatchTouchEvent swallows every touch while it is set.
	 */
	private boolean 			 mPaused;
	private DisplayMetrics       dm;//屏幕的信息
	/**
	 * Full path of the favourites database, assigned in copeDatabase; every database method needs
	 * copeDatabase to have run first.
	 */
	public String                COLLECT_DATABASEFN;
	private @SuppressLint("SdCardPath")String        collect_databasefn = "ngphone_collect.db";
	/**
	 * Opened and closed again inside each favourites method; no connection is held between calls.
	 */
	private SQLiteDatabase       database;
	/**
	 * Whether the current picture is a favourite. It is set before the toggles are changed, so the
	 * toggle listener finds matching state and writes nothing when getCollect syncs them.
	 */
	boolean                      isCollect = false;
	
	/**
	 * Display options shared by every page image loaded in instantiateItem.
	 */
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen must be requested before setContentView to apply to this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pager);
		ShareSDK.initSDK(this);
		// The launching intent must carry extras, because the bundle is read without a null check.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");//获取点击列表的id号
		int pagerPosition = bundle.getInt(Config.Extra.IMAGE_POSITION,0);//获取点击得列表位置

		// On recreation the saved page index replaces the one passed in the intent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		
		// Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
		// instead of four, fade in over 270 ms and are scaled exactly to the target size.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(270))
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		
		// Runs before any getCollect call, because it sets COLLECT_DATABASEFN and, on first use,
		// copies the bundled database file into place.
		copeDatabase();
		
		// Screen size in pixels; onLoadingComplete fits each loaded bitmap to it.
		dm = new DisplayMetrics();//获取显示信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		isShow = bundle.getString("adshow");//判断当前是否有广告
		Isimagetext = bundle.getBoolean("Isimagetext");
		lauguage = bundle.getString("lauguage");//获取传递过来的语言信息
		// width and high come from the intent and are not measured here; every later size ratio
		// uses them, including after rotation.
		width = bundle.getInt("width");
		high = bundle.getInt("high");
		// Keeps the intent's caption setting so landscape layouts can restore it after portrait
		// forced captions on.
		record = Isimagetext;
		back_bt = (Button) findViewById(R.id.back_bt);
		viewpager = (ViewPager) findViewById(R.id.pager);
		tv_title =  (TextView)findViewById(R.id.tv_title);
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_page =  (TextView)findViewById(R.id.tv_page);
		loaddata = (RelativeLayout) findViewById(R.id.loaddata);
		introduce_ly = (FrameLayout) findViewById(R.id.introduce_ly);
		pager_noload = (RelativeLayout) findViewById(R.id.pager_noload);
		title  = (RelativeLayout) findViewById(R.id.title);
		title_logo = (ImageView) findViewById(R.id.title_logo);
		share_save_layout = (LinearLayout) findViewById(R.id.share_save_layout);
		horizontal_share_save_lay = (LinearLayout) findViewById(R.id.horizontal_share_save_lay);
		share_save_state_lay = (RelativeLayout) findViewById(R.id.share_save_state_lay);
		share_save_state_bt = (ToggleButton) findViewById(R.id.share_save_state_bt);
		horizontal_share_bt = (Button) findViewById(R.id.horizontal_share_bt);
		horizontal_save_bt  = (Button) findViewById(R.id.horizontal_save_bt);
		horizontal_collect_bt = (ToggleButton) findViewById(R.id.horizontal_collect_bt);
		share = (ImageButton) findViewById(R.id.share_bt);
		save = (ImageButton) findViewById(R.id.save_bt);
		collect_bt = (ToggleButton) findViewById(R.id.collect_bt);
		text_scroll = (ScrollView) findViewById(R.id.text_scroll);

		// The adapter starts with the empty list; LOAD_PAGER later hands it the real list and
		// calls notifyDataSetChanged.
		pageradapter = new ImagePagerAdapter(pagerlist);
		viewpager.setAdapter(pageradapter);

		viewpager.setCurrentItem(pagerPosition);//传入pager的当前位置
		// One page is kept alive on each side of the current one, which is why onDestroy clears
		// only the current page and its two neighbours.
		viewpager.setOffscreenPageLimit(1);//左右各缓存一页
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
		setupOnTouchListeners(viewpager);//设置手势监听
		
		RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Title bar height is 124/1000 of high: with high 1920, 1920*124/1000 = 238 px by integer
		// division.
		title_params.height = high*124/1000;//title设置高度124/1000
		title.setLayoutParams(title_params);//判断分辨率为该种比例，均衡设置title的高度
		
		// One listener serves the panel toggle and both favourites toggles, switching on the view
		// id.
		CheckButtonOnclickListener checkButtonListener = new CheckButtonOnclickListener();
		share_save_state_bt.setOnCheckedChangeListener(checkButtonListener);
		collect_bt.setOnCheckedChangeListener(checkButtonListener);
		horizontal_collect_bt.setOnCheckedChangeListener(checkButtonListener);

		// Starting visibility follows the intent; the orientation branch below then adjusts it.
		if(Isimagetext){//判断显示和隐藏文字和按钮
			share_save_state_lay.setVisibility(View.VISIBLE);
			introduce_ly.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
		}else{
			share_save_state_lay.setVisibility(View.GONE);
			introduce_ly.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		}

		// Landscape: the caption area is a third of width (1080 gives 360 px), the portrait button
		// bar and logo are hidden, and captions follow record.
		if(getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){//第一次加载判断当前方向
			share_save_layout.setVisibility(View.GONE);
			LinearLayout.LayoutParams introduce_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			introduce_params.height = width*1/3;
			introduce_ly.setLayoutParams(introduce_params);
			
			title_logo.setVisibility(View.GONE);
			if(record){
				introduce_ly.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
			}else{
				introduce_ly.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
			}
			Isimagetext = record;
		}else{
			share_save_state_lay.setVisibility(View.GONE);
			share_save_layout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams introduce_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			introduce_params.height = high*270/1000;
			introduce_ly.setLayoutParams(introduce_params);
			introduce_ly.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			Isimagetext = true;
		}

		// Starts the album load last, once every view the handler touches has been looked up.
		getPagerData();//加载列表信息
		buttonListener = new ButtonOnclickListener();
		back_bt.setOnClickListener(buttonListener);
		pager_noload.setOnClickListener(buttonListener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the page index is saved; the album is fetched again when the activity is recreated.
		outState.putInt(STATE_POSITION, viewpager.getCurrentItem());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// The orientation is read from the application resources, and the layout work is posted as
		// HORIZONTAL or VERTICAL so it runs later on the main queue through handler.
		int type = getApplicationContext().getResources().getConfiguration().orientation;
		if(type == Configuration.ORIENTATION_LANDSCAPE){
			Message msg = handler.obtainMessage(HORIZONTAL);
			msg.sendToTarget();
			
		}else{
			Message msg = handler.obtainMessage(VERTICAL);
			msg.sendToTarget();
		}
		super.onConfigurationChanged(newConfig);
	}

	int width,high;
	/**
	 * Inserted into the album URL path; whether it is empty also picks which author prefix is
	 * used.
	 */
	private String     lauguage;
	boolean    record;
	
	/**
	 * @return 当前网络是否链接
	 */
	private boolean testNetWork() {
		// Delegates to NetworkDetector; getPagerData posts NO_DATA right away when this is false.
		return NetworkDetector.detect(PagerActivity.this);
	}
	
	/**
	 * 用于加载分页数据
	 */
	private synchronized void getPagerData(){
		// With a network, the fetch runs on a new thread so the main thread never waits on HTTP;
		// synchronized only covers starting that thread, not the fetch itself.
		if (testNetWork()==true){
			new Thread() {
				// Filled inside run and read in the finally block, which sends them to the
				// handler.
				String newssize;
				public List<Pager> list = new ArrayList<Pager>();
				public void run() {
					String URL;
					HttpClient httpClient;
					HttpResponse httpResponse;
					try {
						// The two values, 5000 ms each, go to MyHttpClient.getHttpClient; loadImg
						// passes 2000 and 3000 ms instead.
						httpClient = MyHttpClient.getHttpClient(5*1000, 5*1000);
						
						// The album address is built from lauguage and the album id passed by the
						// intent.
						URL = "http://gallery-service.example/jiekou/album"+lauguage+"/a"+id+".html";
						HttpGet httpGet = new HttpGet(URL);
						
						httpResponse = httpClient.execute(httpGet);
						int code = httpResponse.getStatusLine().getStatusCode();
						if (code == HttpStatus.SC_OK) {
							String receive= EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
							// A literal "null" body means no album: NO_DATA shows the retry view,
							// since the finally block sends nothing for an empty list.
							if("null".equals(receive)){
								if(handler!=null){
									Message msg = handler.obtainMessage(NO_DATA);
									msg.sendToTarget();
								}
								return ;
							}
							// A leading U+FEFF byte order mark would make JSONObject fail, so it
							// is removed; a body of length one is left unchanged.
							if (receive.length() > 1 && receive.charAt(0) == 0xFEFF) {
								receive = receive.substring(1);
							}
							
							JSONObject albumObj = new JSONObject(receive);
							// Kept as a string; the handler parses it with Integer.parseInt on the
							// main thread.
							newssize = albumObj.getString("counttotal");//加载列表的总条数
							
							JSONArray jsonArray = albumObj.getJSONArray("picture"); //获取节点
								// Every picture object must hold all the keys read below, since
								// getString throws JSONException for a missing key, which the
								// catch-all turns into NO_DATA.
								if(jsonArray!=null){
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject elemtObj = (JSONObject)jsonArray.opt(i);
										Pager p = new Pager();
										p.setId(elemtObj.getString("id"));
										p.setTitle(elemtObj.getString("title"));
										p.setImage_downurl(elemtObj.getString("url"));
										p.setImageurl(elemtObj.getString("thumb"));
										p.setContent(elemtObj.getString("content"));
										p.setAddtime(elemtObj.getString("addtime"));
										// A non-empty author becomes a four-character prefix, the
										// name and a closing bracket: a three-letter name gives an
										// eight-character string. The handler's clickable span
										// from 4 to length-1 depends on exactly this shape.
										String author = elemtObj.getString("author");//获取上传者的名字
										if(author != null && !author.equals("")){
											//按语言区分简体和繁体
											if (lauguage != null && !lauguage.equals("")){
												author = "（摄影："+ author + "）";
											}else{
												author = "（攝影："+ author + "）";
											}
										}
										p.setAuthor(author);
										p.setType(elemtObj.getString("type"));
										p.setWeburl(elemtObj.getString("weburl"));
										p.setYourshortlink(elemtObj.getString("yourshotlink"));
										p.setCopyright(elemtObj.getString("copyright"));
										list.add(p);
									}
									
								}
						}else{
							if(handler!=null){
								Message msg = handler.obtainMessage(NO_DATA);
								msg.sendToTarget();
							}
						}
						
					} catch (ConnectTimeoutException e) {
						if(handler!=null){
							Message msg = handler.obtainMessage(NO_DATA);
							msg.sendToTarget();
						}
						return;
					} catch (UnknownHostException e) {
						if(handler!=null){
							Message msg = handler.obtainMessage(NO_DATA);
							msg.sendToTarget();
						}
						return;
					} catch (ClientProtocolException e) {
						e.getStackTrace();
						if(handler!=null){
							Message msg = handler.obtainMessage(NO_DATA);
							msg.sendToTarget();
						}
						return;
					} catch (InterruptedIOException e) {
						e.printStackTrace();
						if(handler!=null){
							Message msg = handler.obtainMessage(NO_DATA);
							msg.sendToTarget();
						}
						return;
					} catch (Exception e) {
						e.printStackTrace();
						if(handler!=null){
							Message msg = handler.obtainMessage(NO_DATA);
							msg.sendToTarget();
						}
						return;
					} finally {
						// Read once, as onDestroy may null the field between the check and the use.
						Handler loadHandler = handler;
						if(loadHandler!=null && list.size()!=0){
							Message msg = loadHandler.obtainMessage(LOAD_PAGER);
							Bundle data = new Bundle();
							data.putString("counttotal", newssize);
							data.putParcelableArrayList("pagerlist", (ArrayList<Pager>)list);
							msg.setData(data);
							msg.sendToTarget();
						}
					}
				}
			}.start();

		}else{
			if(handler!=null){
				Message msg = handler.obtainMessage(NO_DATA);
				msg.sendToTarget();
			}
		}
	}
	
	/**
	 * Created on the main thread with the activity, so every view change requested by a worker
	 * thread runs here; onDestroy sets the field to null and workers check it before sending.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case LOAD_PAGER:
				
					if(loaddata!=null){
						loaddata.setVisibility(View.GONE);
						pager_noload.setVisibility(View.GONE);
					}
					// The old list is cleared and then replaced by the one from the message, not
					// merged with it.
					pagerlist.clear();
					String count = msg.getData().getString("counttotal");//获取网络分页总长度，用于分页标识上
					// A blank count leaves counttotal unchanged; a non-numeric count makes
					// Integer.parseInt throw.
					if(count!=null && !count.equals("")){
						counttotal = Integer.parseInt(count);
					}
					// The ad page counts in the label but the end placeholder does not: a reply
					// count of 12 with an ad shows totals of 13.
					if(isShow.equals("YES")){
						counttotal = counttotal+1;
					}
					pagerlist = msg.getData().getParcelableArrayList("pagerlist");
					// Page one is filled in here because onPageSelected does not fire for the page
					// that is already showing.
					if(pagerlist.size()>0){
						tv_title.setText(pagerlist.get(0).getTitle());
						tv_page.setText("1"+"/"+counttotal+" ");
						String content = pagerlist.get(0).getContent();
						getCollect(pagerlist.get(0).getId());
						tv_content.setText(content);
						if(pagerlist.get(0).getAuthor() != null && !pagerlist.get(0).getAuthor().equals("")){
							if (pagerlist.get(0).getYourshortlink() != null && !pagerlist.get(0).getYourshortlink().equals("")){
								SpannableString author = new SpannableString(pagerlist.get(0).getAuthor());
								ClickableSpan author_clickSpan = new NoLineClickSpan(PagerActivity.this, pagerlist.get(0).getYourshortlink());
								// The span from 4 to length-1 covers only the name: for an
								// eight-character author string it covers offsets 4 to 6 and
								// leaves out the prefix and closing bracket.
								author.setSpan(author_clickSpan, 4, author.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								tv_content.append(author);
								
								if ("".equals(pagerlist.get(0).getCopyright())){
									String s = "\n\n"+ getString(R.string.copyright);
									SpannableString copyright = new SpannableString(s);
									ClickableSpan copyright_clickSpan = new NoLineClickSpan(PagerActivity.this, getString(R.string.copyright_href));
									copyright.setSpan(copyright_clickSpan, 7, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
									tv_content.append(copyright);
								}
								tv_content.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								tv_content.append(pagerlist.get(0).getAuthor());
							}
						}
					}
					
					// The ad page has no type or id and only a placeholder image URL; its position
					// is pagerlist.size()-2.
					if(isShow.equals("YES")){
						Pager ad = new Pager();
						ad.setTitle("");
						ad.setContent("");
						ad.setAuthor("");
						ad.setImageurl("http://gallery-service.example/mbpreview/index.php");
						pagerlist.add(ad); //多一个广告的图片
					}
					
					// The end placeholder is always last. With 10 pictures and an ad, pictures
					// take positions 0–9, the ad takes 10, the placeholder takes 11 and the size
					// is 12.
					Pager endPage = new Pager();
					endPage.setTitle("");
					endPage.setContent("");
					endPage.setAuthor("");
					endPage.setImageurl("http://gallery-service.example/mbpreview/index.php");
					pagerlist.add(endPage); //末尾占位页，滑到该页时退出
					
					// Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds
					// every live page from the new list.
					pageradapter.pagerlist = pagerlist;
					pageradapter.notifyDataSetChanged();
					break;
					
				case HORIZONTAL:
					if(pagerlist.size()>0){
						// Refreshes the favourites toggles for the current page, since the
						// landscape toggle shows the same state.
						getCollect(pagerlist.get(viewpager.getCurrentItem()).getId());
					}
					share_save_layout.setVisibility(View.GONE);
					title_logo.setVisibility(View.GONE);
					LinearLayout.LayoutParams introduce_params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					// Landscape caption height is a third of the intent's width, as in onCreate.
					introduce_params1.height = width*1/3; 
					introduce_ly.setLayoutParams(introduce_params1);
					title_logo.setVisibility(View.GONE);
					// itemid-1 is the current position; with 12 pages the ad is at 10, so itemid
					// 11 matches 12-2 and the captions are hidden.
					if(isShow.equals("YES") && itemid-1 == pagerlist.size()-2){ //横屏时的广告页
						introduce_ly.setVisibility(View.GONE);
						title.setVisibility(View.VISIBLE); 
					}else{
						if(record){
							share_save_state_lay.setVisibility(View.VISIBLE);//显示分享阴影按钮
							introduce_ly.setVisibility(View.VISIBLE);
							title.setVisibility(View.VISIBLE);
						}else{
							introduce_ly.setVisibility(View.GONE);
							title.setVisibility(View.GONE);
						}
						Isimagetext = record;
					}

					// Rebuilding the pages makes onLoadingComplete fit each image again to the new
					// screen shape.
					pageradapter.notifyDataSetChanged();
					break;
					
				case VERTICAL:
					if(pagerlist.size()>0){
						getCollect(pagerlist.get(viewpager.getCurrentItem()).getId());
						// Only picture pages get their caption area back; web and ad pages keep it
						// hidden.
						if("pic".equals(pagerlist.get(viewpager.getCurrentItem()).getType())){
							introduce_ly.setVisibility(View.VISIBLE);
						}
					}
					// Unchecks the panel toggle so the landscape share/save panel starts closed
					// after the next rotation.
					share_save_state_bt.setChecked(false);
					share_save_state_lay.setVisibility(View.GONE);//隐藏分享阴影按钮
					share_save_layout.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams introduce_params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					introduce_params2.height = high*270/1000; 
					introduce_ly.setLayoutParams(introduce_params2);
					title.setVisibility(View.VISIBLE);
					if(isShow.equals("YES") && itemid-1 == pagerlist.size()-2){ //竖屏时的广告页
						introduce_ly.setVisibility(View.GONE);
						title.setVisibility(View.VISIBLE);
						title_logo.setVisibility(View.GONE);
					}else{
						title_logo.setVisibility(View.VISIBLE);
					}
					// Portrait always shows captions, whatever record holds.
					Isimagetext = true;
					pageradapter.notifyDataSetChanged();
					break;
					
				case NO_DATA:
					if(loaddata!=null){
						loaddata.setVisibility(View.GONE);
						// Shows the retry view; tapping it calls getPagerData again.
						pager_noload.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
					break;
					
				case SUCCESS:
					// Share outcome codes; the handler is passed to OneKeyShareCallback in
					// showShare.
					Toast.makeText(getApplicationContext(), R.string.share_completed, Toast.LENGTH_SHORT).show();
					break;
					
				case FAIL:
					Toast.makeText(getApplicationContext(), R.string.share_failed, Toast.LENGTH_SHORT).show();
					break;
				
				case CANCEL:
					Toast.makeText(getApplicationContext(), R.string.share_canceled, Toast.LENGTH_SHORT).show();
					break;
					
				case SAVE_IMAGE_SUCCESS:
					Toast.makeText(getApplicationContext(), R.string.save_image_sucess, Toast.LENGTH_SHORT).show();
					break;
					
				case SAVE_IMAGE_FAIL:
					Toast.makeText(getApplicationContext(), R.string.save_image_fail, Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};

	/**
	 * @param silent if the share is to silent(直接分享)
	 * @param platform specify the platform for share flat
	 * @throws UnsupportedEncodingException
	 */
	private void showShare(boolean silent, String platform, int i) throws UnsupportedEncodingException {
		OnekeyShare oks = new OnekeyShare();

		// i is a pager position and must index pagerlist; both callers pass the current item.
		String title = pagerlist.get(i).getTitle();
		if(title==null || title.equals("")){
		    title = getString(R.string.pager_title);
		}
		// A space is added and each % is replaced by a full-width ％: "50% off" becomes "50％ off ".
		title = title + " ";//a % b  ->  a ％ b
		title = title.replaceAll("%","％");//替换特殊字符
		oks.setTitle(getResources().getString(R.string.pager_title) + title);// 标题
		oks.setTitleUrl("http://gallery-service.example/index.php/Share/index/id/"+pagerlist.get(i).getId());//文章链接
		
		// Captions longer than 100 characters are cut: 250 characters become the first 100 plus
		// "......", followed by the app text and download address.
		String allcontext = pagerlist.get(i).getContent();
		allcontext = allcontext.replaceAll("%", "％");

		if(allcontext!=null){
			if(allcontext.length()>100){
				allcontext = allcontext.substring(0,100);
				if(allcontext!=null){
					allcontext = allcontext + "......";
				}
			}
			oks.setText(allcontext + getString(R.string.mylove_app)+" http://gallery-service.example/Down/index.php ");
		}

		// 图片的网络路径
		String imageurl = pagerlist.get(i).getImageurl();
		// The thumbnail URL is shared as the image; the title, page and site links are built from
		// the picture id.
		oks.setImageUrl(imageurl);
		oks.setUrl("http://gallery-service.example/index.php/Share/index/id/"+pagerlist.get(i).getId()+"");
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://gallery-service.example/index.php/Share/index/id/"+pagerlist.get(i).getId()+"");
		oks.setSilent(silent);
		
		// Both callers pass silent false and a null platform, so setPlatform is skipped.
		if(platform != null) {
			oks.setPlatform(platform);//添加设置分享位置
		}
		oks.setCallback(new OneKeyShareCallback(handler));

		oks.show(this);
	}
	
	/**
	 * 重写ImagePagerAdapter适配器
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Builds one page per pagerlist entry and records the live views in three position-keyed
		 * maps plus the activity's layviews; getCurrentImageView, the touch handling and
		 * clearWebView look pages up by position through them.
		 */
		@SuppressLint("UseSparseArrays") 
		ImagePagerAdapter(List<Pager> subPager) {
			this.pagerlist = subPager;
	    	inflater = getLayoutInflater();
	    	lay_map = new HashMap<Integer, RelativeLayout>();//添加HashMap存储viewpager和webview的容器
	    	views = new HashMap<Integer, ImageViewTouch>();
	    	webView_map = new HashMap<Integer, WebView>();
	    	layviews = new HashMap<Integer, View>();
	    }

	    private List<Pager> pagerlist;
	    public  Map<Integer, ImageViewTouch>  views;//针对图片的手势操作
	    public  Map<Integer,WebView>  webView_map;//webview支持容器
	    public  Map<Integer,RelativeLayout>  lay_map;//布局容器
	    
	    private LayoutInflater inflater;
	    @Override
	    public int getCount() {
	    	// The count includes the ad page and the end placeholder.
	    	return pagerlist.size();
	    }
	    
	    @Override
	    public void startUpdate(View container) {
	    }

	    /** 创建每个viewpager里面的item
	    */
	    @Override
	    public Object instantiateItem(View view, final int position) {
	    
			final Pager pager = pagerlist.get(position);
			// The same click listener is attached to the four share/save buttons each time a page
			// is built.
			share.setOnClickListener(buttonListener);
			save.setOnClickListener(buttonListener);
			horizontal_share_bt.setOnClickListener(buttonListener);
			horizontal_save_bt.setOnClickListener(buttonListener);
			View imageLayout = inflater.inflate(R.layout.item_pager_image, (ViewGroup)view, false);
		    final RelativeLayout viewpager_item_lay = (RelativeLayout) imageLayout.findViewById(R.id.viewpager_item_lay);
	        final ImageViewTouch imageView = (ImageViewTouch) imageLayout.findViewById(R.id.image);
	        final ImageViewTouch defaultimage = (ImageViewTouch) imageLayout.findViewById(R.id.default_image);
	        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
	        if(imageView != null){
	        	// Releases whatever bitmap the freshly inflated view holds before new content is
	        	// set.
	        	imageView.mBitmapDisplayed.recycle();//防止多次加载所造成内存泄漏
	        	imageView.clear();
	        	System.gc();
	        }
	        
	        // The ad page and placeholder have no type, so they are matched by position before the
	        // type checks; the ad page shows the bundled fail drawable as a still image.
	        if(isShow.equals("YES") && position == pagerlist.size()-2){//广告所在的小界面
	        	spinner.setVisibility(View.GONE);
		        defaultimage.setVisibility(View.GONE);
		        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imageloader_fail);
		        view.setDrawingCacheEnabled(true);
				imageView.setImageBitmapResetBase(bitmap, true);
	        }else if(position == pagerlist.size()-1){//末尾占位页
	        	spinner.setVisibility(View.GONE);
		        defaultimage.setVisibility(View.GONE);
		        imageView.setVisibility(View.GONE);
	        }else if(pagerlist.get(position).getType().equals("web")){ //type=web
	        	String webrul = pagerlist.get(position).getWeburl();
	        	if(webrul != null && !webrul.equals("")){
	        		spinner.setVisibility(View.GONE);
			        defaultimage.setVisibility(View.GONE);
			        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imageloader_fail);
			        view.setDrawingCacheEnabled(true);
					imageView.setImageBitmapResetBase(bitmap, true);
	        	}
	        }else if(pagerlist.get(position).getType().equals("pic")){//type=pic 图片
	        	imageView.setVisibility(View.VISIBLE);
	        	// Picture pages load the thumbnail URL asynchronously with the shared options; the
	        	// spinner and default image show until a result arrives.
	        	imageLoader.displayImage(pager.getImageurl(),imageView, options,
		                    new SimpleImageLoadingListener() {
		                @Override
		                public void onLoadingStarted(String imageUri, View view) {//显示正在加载
		                	spinner.setVisibility(View.VISIBLE);
		            	    defaultimage.setVisibility(View.VISIBLE);
		                }
		                
		                @Override
		                public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
		                    String message = "Yes";
		                    // Each listed reason produces the same no-network text; the image view
		                    // then shows the fail drawable.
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
		                    }
		                    view.setVisibility(View.GONE);
		                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imageloader_fail);
		                    view.setDrawingCacheEnabled(true);
		                    ((ImageViewTouch)view).setImageBitmapResetBase(bitmap, true);

		                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		                    spinner.setVisibility(View.INVISIBLE);
		                }
								                
		                @SuppressLint("NewApi")
		                @Override 
		                public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
		                    view.setVisibility(View.VISIBLE);
		                	spinner.setVisibility(View.GONE);
		                	defaultimage.setVisibility(View.GONE);
		                	// The bitmap is scaled by the screen-to-bitmap ratio on one axis.
		                	// Portrait 1080x1920 (ratio 0.5625): a 2000x1000 image is wider, so
		                	// scaleX = 0.54 gives 1080x540; a 600x1600 image is taller, so scaleY
		                	// = 1.2 gives 720x1920.
		                	float w = dm.widthPixels;
		                    float h = dm.heightPixels;
		                    float w1 = loadedImage.getWidth();
		                    float h1 = loadedImage.getHeight();
		                    
		                    float devicescale = w/h;
		                    float bitmapscale = w1/h1;
		                    float scaleX = w/w1;
		                    float scaleY = h/h1;

		                    float scale;
		                	int type = getApplicationContext().getResources().getConfiguration().orientation;
		                	// In landscape the axes swap: on 1920x1080, a 2000x1000 image (ratio 2
		                	// > 1.78) uses scaleY = 1.08 and becomes 2160x1080, filling the
		                	// height.
		                	if(type == Configuration.ORIENTATION_LANDSCAPE){
		                		if(bitmapscale > devicescale){//宽图片，有缩放
		                			scale = scaleY;
		                		}else{//竖着的图片
		                			scale = scaleX;
		                		}
		                	}else{
		                		if(bitmapscale > devicescale){//宽图片，有缩放
		                			scale = scaleX;
		               		}else{//竖着的图片
		               			scale = scaleY;
		                	    }
		                	}
		                    Matrix matrix = new Matrix();
		                	matrix.postScale(scale, scale);
		                	// createBitmap returns a new scaled copy, with filtering for smoother
		                	// output.
		                	Bitmap modifiedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, (int)w1, (int)h1, matrix, true);
		                	view.setDrawingCacheEnabled(true);
		                	((ImageViewTouch) view).clear();
		                	((ImageViewTouch) view).setImageBitmapResetBase(modifiedBitmap, true);
		                }
		            }, new ImageLoadingProgressListener() {
		                @Override
		                public void onProgressUpdate(String imageUri, View view, int current,int total) {
		                	// Percent of bytes received: 512 of 2048 gives 25.
		                	spinner.setProgress(Math.round(100.0f * current / total));
		                }
		            });
			}

			((ViewPager) view).addView(imageLayout, 0);
	        // Keyed by position so getCurrentImageView can find the image of the pager's current
	        // item.
	        lay_map.put(position, viewpager_item_lay);
	    	views.put(position, imageView);
	    	layviews.put(position, imageLayout);
	    	
	        return imageLayout;
	    }

	    @Override
	    public void destroyItem(View container, int position, Object object) {
	    	// Map entries go with the page, and the whole image-loader memory cache is cleared, so
	    	// revisited pages reload from the disk cache.
	    	views.remove(position);
	    	layviews.remove(position);
	    	lay_map.remove(position);
	        ((ViewPager) container).removeView((View) object);
	        imageLoader.clearMemoryCache();//清理全部就缓存在memory catch的Bitmap
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        // The page object returned by instantiateItem is the inflated layout itself.
	        return view.equals(object);
	    }

	    @Override
	    public void finishUpdate(View container) {
	    }

	    @Override
	    public int getItemPosition(Object object) {
	    	// Every page is rebuilt on each notifyDataSetChanged, which LOAD_PAGER and the
	    	// rotation messages rely on.
	    	return POSITION_NONE; //每次刷新都重建所有页面
	    }
	    
	    @Override
	    public Parcelable saveState() {
	        // No adapter state is kept; only the page index survives in onSaveInstanceState.
	        return null;
	    }

	    @Override
	    public void restoreState(Parcelable state, ClassLoader loader) {
	    }
	}
	
	/**
	* 点击事件的响应
	*/
	class ButtonOnclickListener implements View.OnClickListener {//采用switch
		@Override
		public void onClick(View view) {
			// The share and save buttons of both orientations act the same way on the current
			// item.
			switch (view.getId()) {
				case R.id.share_bt://分享图片
					// The share SDK is initialised again before each share.
					ShareSDK.initSDK(PagerActivity.this);
					try {
						showShare(false, null, viewpager.getCurrentItem());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;
				case R.id.save_bt://保存图片
					 // Saves the full-size download URL, not the thumbnail; an empty URL does
					 // nothing.
					 String imageurl = pagerlist.get(viewpager.getCurrentItem()).getImage_downurl();
					if(imageurl != null && !imageurl.equals("")){
						Toast.makeText(PagerActivity.this, R.string.save_image, Toast.LENGTH_LONG).show();
						loadImg(imageurl);
					}
					break;
				case R.id.back_bt://退出操作
					// Result code 10 and a slide-right transition; the placeholder page and system
					// back also return 10.
					setResult(10); 
					finish(); 
					PagerActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					break;
				case R.id.horizontal_share_bt:
					ShareSDK.initSDK(PagerActivity.this);
					try {
						showShare(false, null, viewpager.getCurrentItem());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;
				case R.id.horizontal_save_bt:
					String imageurl1 = pagerlist.get(viewpager.getCurrentItem()).getImage_downurl();
				    if(imageurl1 != null && !imageurl1.equals("")){
				    	Toast.makeText(PagerActivity.this, R.string.save_image, Toast.LENGTH_LONG).show();
				    	loadImg(imageurl1);
					}
				    break;
				case R.id.pager_noload:
					// The retry view starts a new fetch.
					getPagerData();
					break;
			}
		}
	}
	
	/**
	 * 重写OnCheckedChangeListener响应ToggleButton的点击事件
	 */
	class CheckButtonOnclickListener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			 switch(buttonView.getId()){
			 	case R.id.collect_bt: //收藏
			 		// isCollect makes the toggle idempotent: when getCollect has just set
			 		// isCollect and then called setChecked(true), this branch sees isCollect true
			 		// and inserts nothing.
			 		if(isChecked){
			 			if(!isCollect){
			 				if(pagerlist.size()>0){
					 			isCollect = true;
					 			insertCollect(pagerlist.get(viewpager.getCurrentItem()));
					 			Toast.makeText(PagerActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					 		}else{
					 			collect_bt.setChecked(false);
					 		}
			 			}
			 		}else{
			 			if(isCollect){
			 				if(pagerlist.size()>0){
					 			isCollect = false;
					 			deleteCollect(pagerlist.get(viewpager.getCurrentItem()).getId());
					 			Toast.makeText(PagerActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
					 		}else{
					 			collect_bt.setChecked(true);
					 		}
			 			}
			 		}
			 		break;
			 	case R.id.share_save_state_bt: //水平状态下，分享阴影按钮，隐藏和显示
			 		// The panel slides only when the toggle itself is visible.
			 		if(isChecked){
						if(share_save_state_bt.getVisibility() == View.VISIBLE){
							horizontal_share_save_notois();
						}
					}else{
						if(share_save_state_bt.getVisibility() == View.VISIBLE){
							horizontal_share_save_istono();
						}
					}
			 		break;
			 	case R.id.horizontal_collect_bt: //收藏
			 		// Same rules as collect_bt for the landscape toggle; both share isCollect, and
			 		// getCollect syncs their checked state.
			 		if(isChecked){
			 			if(!isCollect){
			 				if(pagerlist.size()>0){
					 			isCollect = true;
					 			insertCollect(pagerlist.get(viewpager.getCurrentItem()));
					 			Toast.makeText(PagerActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					 		}else{
					 			horizontal_collect_bt.setChecked(false);
					 		}
			 			}
			 		}else{
			 			if(isCollect){
			 				if(pagerlist.size()>0){
					 			isCollect = false;
					 			deleteCollect(pagerlist.get(viewpager.getCurrentItem()).getId());
					 			Toast.makeText(PagerActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
					 		}else{
					 			horizontal_collect_bt.setChecked(true);
					 		}
			 			}
			 		}
			 		break;
			 }
		}
	}
	
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Stops the load timer once a page finishes; the other callbacks only pass through.
			if(timer != null){//页面加载完成，取消计时
				timer.cancel();
				timer.purge();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	/**
	 * 
	 * 创建MyPageChangeListener类，实现OnPageChangeListener接口，
	 * 用于viewpager的动作监听提供回调方法
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
	
		/**
		 * Only onPageSelected does work; it also receives the previous position through this
		 * package's ViewPager interface.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	
		@Override
		public void onPageSelected(int position,int previousPosition) {
			
			// Each new page starts with its text scrolled to the top.
			text_scroll.smoothScrollTo(0, 0);
			ImageViewTouch view = pageradapter.views.get(previousPosition);//恢复前面一个界面
			if(view != null){
				// Resets the page just left to its base zoom by setting its own bitmap again.
				view.setImageBitmapResetBase(view.mBitmapDisplayed.getBitmap(), true);
			}
			
			// Same ad check as in instantiateItem: position size-2 when isShow is "YES".
			if(isShow.equals("YES") && position == pagerlist.size()-2){ //广告页
				introduce_ly.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				title_logo.setVisibility(View.GONE);
			}else if(position == pagerlist.size()-1){//末尾占位页，退出当前界面
				introduce_ly.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				title_logo.setVisibility(View.VISIBLE);
				ImageViewTouch views = getCurrentImageView(); 
				if (views != null) {
					views.mBitmapDisplayed.recycle();//防止多次加载所造成内存泄漏
					views.clear();
					System.gc();
				}
					setResult(10); 
					finish(); 
					PagerActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if(pagerlist.get(position).getType().equals("web")){//type = web
				introduce_ly.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				title_logo.setVisibility(View.VISIBLE);
			}else{
				// Picture pages refresh the favourites toggles; landscape closes the panel and
				// hides the portrait bar and logo.
				int type = getApplicationContext().getResources().getConfiguration().orientation;
				getCollect(pagerlist.get(position).getId());
				if(type == Configuration.ORIENTATION_LANDSCAPE){
					share_save_state_bt.setChecked(false);//默认隐藏shar_save状态
					share_save_layout.setVisibility(View.GONE);
					title_logo.setVisibility(View.GONE);
				}else{
					share_save_layout.setVisibility(View.VISIBLE);
					title_logo.setVisibility(View.VISIBLE);
				}
				if(Isimagetext){
					introduce_ly.setVisibility(View.VISIBLE);
					title.setVisibility(View.VISIBLE);
				}else{
					introduce_ly.setVisibility(View.GONE);
					title.setVisibility(View.GONE);
				}
			}
			
			Pager item = pagerlist.get(position);//获取当前界面进行相应显示
			// Position 0 is picture one, so with 13 as the total, position 4 shows "5/13 ".
			itemid = position+1;//position为0，表示第一张图片
			tv_title.setText(item.getTitle());
			String content = item.getContent();
			tv_page.setText(itemid+"/"+counttotal+" ");
			tv_content.setText(content);
			if(item.getAuthor() != null && !item.getAuthor().equals("")){
				if (item.getYourshortlink() != null && !item.getYourshortlink().equals("")){
					SpannableString author = new SpannableString(item.getAuthor());
					ClickableSpan author_clickSpan = new NoLineClickSpan(PagerActivity.this, item.getYourshortlink());
					// Same author span as in LOAD_PAGER: offset 4 to length-1 covers the name
					// only.
					author.setSpan(author_clickSpan, 4, author.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					tv_content.append(author);
					
					if ("".equals(item.getCopyright())){
						String s = "\n\n"+ getString(R.string.copyright);
						SpannableString copyright = new SpannableString(s);
						ClickableSpan copyright_clickSpan = new NoLineClickSpan(PagerActivity.this, getString(R.string.copyright_href));
						copyright.setSpan(copyright_clickSpan, 7, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						tv_content.append(copyright);
					}
					tv_content.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					tv_content.append(item.getAuthor());
				}
			}
		}
	}

	//为传入的view设置触摸事件响应
	private void setupOnTouchListeners(View rootView) {
		//缩放和手势监听
		if (Build.VERSION.SDK_INT >= 7){//SDK_INT返回当前系统的版本号
			// The scale detector is built only on API 7 and above; the touch listener checks the
			// same condition before using it, so it is not touched when null on older devices.
			mScaleGestureDetector = new ScaleGestureDetector(this,new MyOnScaleGestureListener());
		}
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		// Returns true on every event, so the pager's own scrolling only sees events forwarded to
		// it below.
		View.OnTouchListener rootListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// One-finger gestures are skipped during a pinch; the scale detector sees
					// every event unless the pager flag is set.
					if (!mOnScale&&!mOnPagerScoll) {
						mGestureDetector.onTouchEvent(event);//对触摸事件进行监听
					}
					if (Build.VERSION.SDK_INT >= 7&&!mOnPagerScoll) {
						mScaleGestureDetector.onTouchEvent(event);
					}
					// 左右滑动的时候判断是否当前滑动到可拖动的图片的最右或最左，判断是否拦截事件
					ImageViewTouch imageView = getCurrentImageView();
					if(imageView==null){
						
					}else{
						// The bitmap's bounds are mapped to the screen. If they extend past both
						// edges by more than 0.1 px, e.g. from -200 to 1300 in a 1080-wide view,
						// the event stays with the image for panning. Once an edge is reached it
						// is forwarded so the pager can swipe; the 0.1 px absorbs float rounding.
						if(!mOnScale){
							Matrix m = imageView.getImageViewMatrix();
							Bitmap bitmapDisplayed = imageView.mBitmapDisplayed.getBitmap();
							if (bitmapDisplayed!=null) {
								RectF rect = new RectF(0, 0, bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight());
								m.mapRect(rect);
								if ((rect.right > imageView.getWidth() + 0.1) && (rect.left < -0.1)) {
									//拖动的图片没到最右或最左，拦截事件
								} else {
									//对图片的的触摸事件交给viewPager处理
									try{
										// This exception type, thrown by the pager's own touch
										// handling, is dropped so the gesture carries on.
										viewpager.onTouchEvent(event);
									}catch (ArrayIndexOutOfBoundsException arr) {
									}
								}
							}
						}
					}
				}catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				}
				return true;
			}
		};
	    rootView.setOnTouchListener(rootListener);//对view添加触摸事件
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent m) {
        // While stopped every touch is reported as consumed without reaching any view.
        return mPaused || super.dispatchTouchEvent(m);
    }

	// 手势监听监听
	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {
        //滑动中

        /**
		 * e1事件代表了初始触发滑动事件的MotionEvent，e2代表当前结束此次滑动事件的MotionEvent
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			try {
				// A pinch in progress takes precedence, so scrolling is ignored until mOnScale is
				// cleared.
				if(mOnScale){
					return true;
				}
				if(mPaused){
					return false;
				}
				ImageViewTouch imageView = getCurrentImageView();
				if (imageView != null) {
					// Scroll distances are old minus new positions, so negating them moves the
					// image with the finger.
					imageView.panBy(-distanceX, -distanceY);
					imageView.center(true, true);
					imageView.center(true, true);
				}
				
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
			return true;
		}
        //手指抬起

		@Override
		public boolean onUp(MotionEvent e) {
			return super.onUp(e);
		}
        //单击
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			
			try {
				if(pagerlist.size()>0){
					
					// Taps act only on picture pages.
					if("pic".equals(pagerlist.get(viewpager.getCurrentItem()).getType())){
						if(horizontal_share_save_state){//如果阴影按钮出现，不判断图片点击
							share_save_state_bt.setChecked(false);
						}else{
							 String adurl = pagerlist.get(viewpager.getCurrentItem()).getCopyright();
							if(adurl != null){
								 if(!"".equals(adurl)){
									 Intent intent = new Intent(PagerActivity.this,WebViewActivity.class);//启动WebViewActivity来展现广告详情
									 Bundle bundle = new Bundle();
									 bundle.putString("adurl", adurl);
									 bundle.putInt("type", 2);//2对应图片详情广告加载进入
									 intent.putExtras(bundle);
									 startActivity(intent);
								 }else{
									 // Otherwise the tap fades the captions out, or fades them
									 // back in with the logo set for the current orientation.
									 if (Isimagetext) {
										istono();
										Isimagetext = false;
									 } else {
										int type = getApplicationContext().getResources().getConfiguration().orientation;
										if(type == Configuration.ORIENTATION_LANDSCAPE){
											title_logo.setVisibility(View.GONE);
										}else{
											title_logo.setVisibility(View.VISIBLE);
										}
									    notois();
									    Isimagetext = true;
									}
								}
							}else{
								if (Isimagetext) {
									istono();
									Isimagetext = false;
								} else {
									int type = getApplicationContext().getResources().getConfiguration().orientation;
									if(type == Configuration.ORIENTATION_LANDSCAPE){
										title_logo.setVisibility(View.GONE);
									}else{
										title_logo.setVisibility(View.VISIBLE);
									}
									notois();
									Isimagetext = true;
								}
							}
						}
					}
				}
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
			return true;
		}
        //双击
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			try {
				if(mPaused){
					return false;
				}
				ImageViewTouch imageView = getCurrentImageView();
				if(imageView!=null){
					// A base zoom below 1 means the image was shrunk to fit; double-tap then
					// switches between scale 1 and 3x at the tap point.
					if (imageView.mBaseZoom < 1) {
						if (imageView.getScale() > 2) {
							imageView.zoomTo(1);
						} else {
							imageView.zoomToPoint(3, e.getX(), e.getY());
						}
					} else {
						// Otherwise it switches between the min and max zoom around their
						// midpoint: with min 1 and max 4, a scale above 2.5 returns to 1 and any
						// other zooms to 4.
						if (imageView.getScale() > (imageView.mMinZoom + imageView.mMaxZoom) / 2) {
							imageView.zoomTo(imageView.mMinZoom);
						} else {
							imageView.zoomToPoint(imageView.mMaxZoom, e.getX(),e.getY());
						}
					}
				}
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
			return true;
		}
	}


	// 缩放图片监听（边缘回弹）
	@SuppressLint("NewApi")
	private class MyOnScaleGestureListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		/**
		 * Last computed scale and focus point, saved by onScale for onScaleEnd's bounce-back.
		 */
		float currentScale;
		float currentMiddleX;
		float currentMiddleY;

		@Override
		public boolean onScale(ScaleGestureDetector detector, float mx, float my) {
			ImageViewTouch imageView = getCurrentImageView();
			if (imageView != null) {
				// The new scale multiplies the current one: 2.0 with a factor of 1.1 gives 2.2.
				float ns = imageView.getScale() * detector.getScaleFactor();
				currentScale = ns;
				currentMiddleX = mx;
				currentMiddleY = my;
				if (detector.isInProgress()){//缩放进行中时实时缩放
					// Zoom is applied live only while the gesture is in progress.
					imageView.zoomToNoCenter(ns, mx, my);
				}
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Blocks panning and the gesture detector until 100 ms after onScaleEnd.
			mOnScale = true;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			ImageViewTouch imageView = getCurrentImageView();
			if (imageView != null) {
				/*
				 * 缩放超出最大或最小倍数时，松开手指后回弹至最大或最小倍数
				 */
				float difScale;
				if (currentScale > (imageView.mMaxZoom)) {//当前缩放倍数如果要大于最大缩放倍数
					// Overshoot past max bounces back: a scale of 6 with max 4 passes the ratio
					// 1.5 and 1 to the animation, then sets the scale to exactly 4.
					difScale = currentScale / (imageView.mMaxZoom);
					imageView.zoomToNoCenterWithAni(difScale, 1, currentMiddleX, currentMiddleY);
					currentScale = imageView.mMaxZoom;
					imageView.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
				} else if (currentScale < imageView.mMinZoom) {
					// Undershoot animates from the current scale up to mMinZoom, then sets the
					// scale to exactly mMinZoom.
					imageView.zoomToNoCenterWithAni(currentScale, imageView.mMinZoom, currentMiddleX, currentMiddleY);
					currentScale = imageView.mMinZoom;
					imageView.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
				}else{
					imageView.zoomToNoCenter(currentScale, currentMiddleX, currentMiddleY);
				}
				imageView.center(true, true);
				// The 100 ms delay keeps the fingers lifting at the end of a pinch from being read
				// as a scroll.
				imageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mOnScale = false;
					}
				}, 100);
			}
		}
	}

	private ImageViewTouch getCurrentImageView() {
        // Returns null when the current page has not been built yet.
        return pageradapter.views.get(viewpager.getCurrentItem());
	}

	/**
	 * 点击图片隐藏和显示动画
	 */
	//隐藏动画
	public void istono() {
		// Fades caption, title and panel out over 500 ms; they are set GONE only when the
		// animation ends, so they stay visible while fading.
		alphaAnimation1 = new AlphaAnimation(1, 0);
		alphaAnimation1.setDuration(500);
		introduce_ly.startAnimation(alphaAnimation1);

		title.startAnimation(alphaAnimation1);
		share_save_state_lay.startAnimation(alphaAnimation1);
		
		alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
			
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
	 //显示动画
	public void notois() {
		// Fades in over 270 ms and shows the views at once; the landscape panel button is shown
		// only in landscape.
		alphaAnimation2 = new AlphaAnimation(0, 1);
		alphaAnimation2.setDuration(270);
		introduce_ly.startAnimation(alphaAnimation2);
		
		title.startAnimation(alphaAnimation2);
		introduce_ly.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		
		int type = getApplicationContext().getResources().getConfiguration().orientation;
		if(type == Configuration.ORIENTATION_LANDSCAPE){
			share_save_state_lay.startAnimation(alphaAnimation2);
			share_save_state_lay.setVisibility(View.VISIBLE);
			
		}
	}
	 //水平状态下收起分享阴影按钮
	private void horizontal_share_save_istono(){
		horizontal_share_save_state = false;
		// Shrinks the panel horizontally toward its right edge (pivot x 1.0, y 0.5) over 300 ms,
		// then sets it GONE.
		Animation stretchanimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f);
		stretchanimation.setDuration(300);
		horizontal_share_save_lay.startAnimation(stretchanimation);//分享阴影按钮
		stretchanimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				horizontal_share_save_lay.setVisibility(View.GONE);
			}
		});
		
	}
	 //水平状态下弹出分享阴影按钮
	private void horizontal_share_save_notois(){
		horizontal_share_save_state = true;
		// The panel grows from its right edge over 300 ms and is set VISIBLE when the animation
		// ends.
		horizontal_share_save_lay.setVisibility(View.INVISIBLE);
		
		Animation stretchanimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f);
		stretchanimation.setDuration(300);
		horizontal_share_save_lay.startAnimation(stretchanimation);//分享阴影按钮
		stretchanimation.setAnimationListener(new Animation.AnimationListener() {
			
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
	
	/**
	 * @param url 要下载保存的图片地址
	 */
	private void loadImg(final String url){

		new Thread(new Runnable() { // 创建一个线程
					@Override
					public void run() {
						
						// The save directory is created on first use, parent folders included.
						File dir = new File(Config.SDImageLoacal);
						if(!dir.exists()){
							dir.mkdirs();
						}
						if(url!=null){
							HttpGet httpRequest = new HttpGet(url);
							// Image saving uses two timeout values of its own, 2000 and 3000 ms.
							HttpClient imagehttpclient = MyHttpClient.getHttpClient(2*1000, 3*1000);
							InputStream is = null;
							FileOutputStream fos = null;
							try {
								HttpResponse httpResponse = imagehttpclient.execute(httpRequest);
								
								if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
									HttpEntity httpEntity = httpResponse.getEntity();
									is = httpEntity.getContent();//获取输入流
									
									// The file takes the last path segment of the URL:
									// ".../a/b/photo123.jpg" is saved as "photo123.jpg" directly
									// after Config.SDImageLoacal, which must therefore end with a
									// separator.
									String bitmapName = url.substring(url.lastIndexOf("/")+1);
									File bitmapFile = new File(Config.SDImageLoacal + bitmapName);
									if(!bitmapFile.exists()){
										try { 
											bitmapFile.createNewFile();//创建新文件
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
									// An existing file of the same name is overwritten from the
									// start.
									fos = new FileOutputStream(bitmapFile);//获取输出流
								
									if(fos!=null){
								    	// Copies the response in 4096-byte chunks until read
								    	// returns -1.
								    	byte[] cs = new byte[4096];
								    	int len=-1;
								    	while((len=is.read(cs))!=-1){
								    		fos.write(cs, 0, len);//写入SD卡
								    	}
									 }
									// Asks the media scanner to index the file so it shows in the
									// gallery.
									scanPhotos(bitmapFile.toString(), getApplicationContext());//保存图片到相册
									
									fos.flush();
									fos.close();
									System.gc();
									is.close();
									if(handler!=null){
										Message msg = handler.obtainMessage(SAVE_IMAGE_SUCCESS);
										msg.sendToTarget();
									}
							    }else{
							    	if(handler!=null){
										Message msg = handler.obtainMessage(SAVE_IMAGE_FAIL);
										msg.sendToTarget();
									}
							    }
								
							} catch (UnknownHostException e) {
								if(handler!=null){
									Message msg = handler.obtainMessage(SAVE_IMAGE_FAIL);
									msg.sendToTarget();
								}
							} catch (ConnectTimeoutException e) {
								if(handler!=null){
									Message msg = handler.obtainMessage(SAVE_IMAGE_FAIL);
									msg.sendToTarget();
								}
							} catch (ClientProtocolException e) {
								if(handler!=null){
									Message msg = handler.obtainMessage(SAVE_IMAGE_FAIL);
									msg.sendToTarget();
								}
								e.getStackTrace();
							} catch (InterruptedIOException e) {
								// Timeouts and other failures mid-save report SAVE_IMAGE_FAIL too;
								// NO_DATA would put the retry view over the loaded album.
								if(handler!=null){
									Message msg = handler.obtainMessage(SAVE_IMAGE_FAIL);
									msg.sendToTarget();
								}
								e.printStackTrace();
							} catch (Exception e) {
								if(handler!=null){
									Message msg = handler.obtainMessage(SAVE_IMAGE_FAIL);
									msg.sendToTarget();
								}
								e.printStackTrace();
							} finally {
								// Closes again on every path, including the ones that left the
								// streams open; closing a stream that is already closed has no
								// effect.
								IoUtils.closeSilently(fos);
								IoUtils.closeSilently(is);
							}
						}
					}
		}).start();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Session tracking for the analytics library, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Drops every message of each code queued when the pause starts; messages sent after the
		// pause are still delivered.
		if(handler!=null){
			handler.removeMessages(LOAD_PAGER);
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
        // mPaused gates touches through dispatchTouchEvent and the gesture callbacks.
        mPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mPaused = true;
    }
	
	/**
     * 重新显示到相册
     */
    public static void scanPhotos(String filePath, Context context) {
    	// Broadcasts a scan request for one file so it shows in the media gallery.
    	Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    	Uri uri = Uri.fromFile(new File(filePath));
    	intent.setData(uri);
    	context.sendBroadcast(intent);
    }
    /**
     * 收藏功能的实现
     */
    public List<Collect> getCollect(String imageid) {
		
		// Recopies the bundled database when it cannot be opened, then sets isCollect and both
		// toggles from whether a row matches imageid. The returned list is always empty; callers
		// rely only on these side effects.
		if(!checkDatabase()){
			copeDatabase();
		}
		database = SQLiteDatabase.openDatabase(COLLECT_DATABASEFN,null, SQLiteDatabase.OPEN_READWRITE);
		database.beginTransaction();
		List<Collect> collects = new ArrayList<Collect>();
		String sql = "select * from collect where collect_imageid = ?";
		// The id is passed as a bound argument, not built into the SQL.
		final Cursor c = database.rawQuery(sql, new String[]{String.valueOf(imageid)});
		database.setTransactionSuccessful();
		database.endTransaction();
		
		if(c!=null){
			int count = c.getCount();
			// isCollect is set before setChecked so the toggle listener sees matching state and
			// does not insert or delete.
			if(count>0){
				isCollect = true;
				collect_bt.setChecked(true);//取消收藏
				horizontal_collect_bt.setChecked(true);
			}else{
				isCollect = false;
				collect_bt.setChecked(false);//收藏
				horizontal_collect_bt.setChecked(false);
			}
		}
		
		c.close();
		database.close();
		return collects;
	}

    /**
     * @param imageid 删除收藏
     */
	public void deleteCollect(String imageid) {
		
		// Removes every favourites row with this image id.
		if(!checkDatabase()){
			copeDatabase();
		}
		database = SQLiteDatabase.openDatabase(COLLECT_DATABASEFN, null, SQLiteDatabase.OPEN_READWRITE);
		database.beginTransaction();
		String sql = "delete from collect where collect_imageid = ?";
		database.execSQL(sql, new Object[]{String.valueOf(imageid)});
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}
	 /**
	  * @param collect 要收藏的图片
	  */
	public void insertCollect(Pager collect) {
		
		// The download URL goes into collect_url and the thumbnail URL into collect_thumb; the
		// isCollect guard in the toggle listener keeps one page from being inserted twice in a
		// row.
		if(!checkDatabase()){
			copeDatabase();
		}
		database = SQLiteDatabase.openDatabase(COLLECT_DATABASEFN, null, SQLiteDatabase.OPEN_READWRITE);
		database.beginTransaction();
		String sql = "insert into collect(collect_imageid,collect_title,collect_content,collect_url,collect_author,collect_thumb,collect_yourshortlink,collect_copyright) values(?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new Object[]{collect.getId(),collect.getTitle(),collect.getContent(),collect.getImage_downurl(),
				collect.getAuthor(),collect.getImageurl(),collect.getYourshortlink(),collect.getCopyright()});
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}
	 /**
	  * @return 收藏数据库是否可以打开
	  */
	private boolean checkDatabase() {

		SQLiteDatabase checkDB = null;
		try {
			// A failed read-write open counts as a missing database; the check connection is
			// closed at once.
			checkDB = SQLiteDatabase.openDatabase(COLLECT_DATABASEFN, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
		}

		if(checkDB != null){
			checkDB.close();
		}
		return checkDB != null;
	}
	
	/**
	 * Kept as fields so the finally block of copeDatabase can close them.
	 */
	InputStream is;
	FileOutputStream out;
	/**
	 * 复制数据库文件到data目录下
	 */
	public void copeDatabase() {

		try {
			// The path is set on every call, even when the file already exists.
			COLLECT_DATABASEFN = Config.databasepath + collect_databasefn;
			File dir = new File(Config.databasepath);//指定文件到dir目录下
			if (!dir.exists()) {
				// mkdir creates only the last directory, so Config.databasepath's parent must
				// already exist.
				dir.mkdir();//创建目录
			}
			// The bundled database is copied only when no file exists yet, so saved favourites are
			// kept across starts.
			if (!(new File(COLLECT_DATABASEFN)).exists()) {
				is = getResources().openRawResource(R.raw.dili_collect);//获取输入流,数据库文件
				out = new FileOutputStream(COLLECT_DATABASEFN);//获取输出流
				// Copies the raw resource in 8132-byte chunks until read returns -1.
				byte[] buffer = new byte[8132];
				int count = 0;
				while ((count = is.read(buffer)) != -1) {
					out.write(buffer, 0, count);//写入数据库
				}
			out.close();
			is.close();
		}
	} catch (Exception e) {
		e.getStackTrace();
		// A partial copy is removed, so the next start copies the database again.
		new File(COLLECT_DATABASEFN).delete();
		} finally {
			// Closing again in finally covers the exception path.
			IoUtils.closeSilently(out);
			IoUtils.closeSilently(is);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Same result code as the back button, without its custom transition.
		setResult(10); 
		finish(); 
	}
	
	/**
	 * 清空指定位置所用到的view内容，释放内存
	 * @param item
	 */
	private void clearWebView(int item) {
		// Any of the maps may lack this position, e.g. index -1 on the first page; a missing
		// layout skips view removal, but the map entries are still removed.
		RelativeLayout relative = pageradapter.lay_map.get(item);
		WebView webview = pageradapter.webView_map.get(item);
		ImageViewTouch imageView = pageradapter.views.get(item);
		
		if(relative != null){
			relative.removeView(webview);
			relative.removeView(imageView);
			if (imageView != null) {
				 imageView.mBitmapDisplayed.recycle();//防止多次加载所造成内存泄漏
				 imageView.clear();
			 }
			if(webview != null){
				// The WebView is emptied and its history cleared before destroy.
				webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				webview.removeAllViews();
				webview.clearHistory();
				 webview.destroy();
			 }
		}

		pageradapter.views.remove(item);//清空数组里面的缓存对象
		pageradapter.webView_map.remove(item);
		pageradapter.lay_map.remove(item);
		
		layviews.remove(item);
	}
	
	@Override
	protected void onDestroy() {
		
		// Detaches the button backgrounds' callbacks so these drawables no longer refer to the
		// views.
		Drawable back_drawable = back_bt.getBackground();
		back_drawable.setCallback(null);
		Drawable share_drawable = share.getBackground();
		share_drawable.setCallback(null);
		Drawable save_drawable = save.getBackground();
		save_drawable.setCallback(null);
		// Pages are cleared while the maps still exist, before the maps are set to null below.
		clearWebView(viewpager.getCurrentItem()); 
		// Clears the current page and its two neighbours, the pages an offscreen limit of 1 keeps;
		// missing entries are skipped by the null checks.
		clearWebView(viewpager.getCurrentItem()-1); 
		clearWebView(viewpager.getCurrentItem()+1); 
		layviews.clear();
		
		// The maps are set to null after clearing; getCurrentImageView and clearWebView read them,
		// so they must not run after this point.
		pageradapter.views = null;
		pageradapter.webView_map= null;
		pageradapter.lay_map = null;
		layviews = null;
		
		pagerlist.clear();
		// Worker threads check handler for null before sending, so a load or save that finishes
		// late posts nothing.
		handler = null;
		imageLoader.clearMemoryCache();
		System.gc();
		// The superclass is called last, after every view this method touches has been released.
		super.onDestroy();
	}
}
