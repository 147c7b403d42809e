/*
 * Shows a list of recommended apps fetched off the main thread and lets the user open an app's
 * download link. init creates an empty list and adapter, then starts AppListThread with the
 * handler. Results come back as messages and are appended to that same list before the adapter is
 * told to redraw.
 */
package com.valnora.ngphone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnora.ngphone.adapter.AppListAdapter;
import com.valnora.ngphone.bean.AppInfo;
import com.valnora.ngphone.thread.AppListThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private Button return_bt;
	private TextView title_tv;
	AppListAdapter adapter;
	List<AppInfo> list;
	DisplayImageOptions options;

	private ListView applist_listview;
	private static final int APPLIST_YES = 1;//查询数据成功
	private static final int APPLIST_NO = 2;//没有查询到数据

	AppListThread thread;
	/**
	 * Created while the activity is built on the main thread, so it handles messages there and may
	 * touch the list and adapter; the rows arrive in the message Bundle under "list".
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case APPLIST_YES://应用列表数据
				@SuppressWarnings("unchecked")
				List<AppInfo> applist = (List<AppInfo>) msg.getData().getSerializable("list");
				String total = msg.getData().getString("total");
				String page = msg.getData().getString("page");
				String pagecount = msg.getData().getString("pagecount");
				// Each success message appends, so pages delivered one after another build up a
				// single list; a null list leaves the view unchanged.
				if (applist != null) {
					list.addAll(applist);
					adapter.list = list;
					adapter.notifyDataSetChanged();
				}
				
				break;
			// Only a toast is shown; rows already in the list stay.
			case APPLIST_NO://没有查询到数据
				Toast.makeText(AppListActivity.this, getResources().getString(R.string.no_appdata), Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applist);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.applist_item_icon)
		.showImageForEmptyUri(R.drawable.applist_item_icon)
		.showImageOnFail(R.drawable.applist_item_icon).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
		init();
	}

	private void init() {
		
		return_bt=(Button) findViewById(R.id.return_bt);
		title_tv=(TextView) findViewById(R.id.title_tv);
		applist_listview=(ListView) findViewById(R.id.applist_listview);
		
		title_tv.setText(getString(R.string.app_recommend));
		
		list=new ArrayList<AppInfo>();
		adapter=new AppListAdapter(this, list, options);
		applist_listview.setAdapter(adapter);
		applist_listview.setOnItemClickListener(this);
		
		thread=new AppListThread(handler);
		thread.start();
		
		return_bt.setOnClickListener(this);

	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Queued results are dropped rather than held, so none are applied while paused and none
		// are replayed on resume.
		handler.removeMessages(APPLIST_YES);
		handler.removeMessages(APPLIST_NO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_bt:
			finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The link is read from the row view's tag, not looked up by position, so the adapter must
		// set a ViewHolder on every row view.
		AppListAdapter.ViewHolder holder = (AppListAdapter.ViewHolder) view.getTag();
		String downloadurl=holder.downloadurl;
		// An empty link does nothing; any other string is parsed as a URI and sent with
		// ACTION_VIEW, so an http link opens in whatever app views web pages.
		if (!"".equals(downloadurl)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri app_url = Uri.parse(downloadurl);
			intent.setData(app_url);
			startActivity(intent);
		}
		
	}
	
	
	
	
}
