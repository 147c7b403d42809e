/*
 * Lists the user's saved items from a local SQLite database and opens a pager to view them. On
 * creation the bundled database is copied into Config.databasepath if it is absent, its rows are
 * read into collectList, and only then is the adapter built on that list. When the pager returns
 * result code 10 the rows are read again and swapped into the adapter. An empty result shows a
 * looping placeholder animation in place of the list.
 */
package com.valnora.ngphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnora.ngphone.adapter.CollectAdapter;
import com.valnora.ngphone.bean.Collect;
import com.valnora.ngphone.util.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CollectListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button return_bt;// 返回按钮
	private TextView title_tv;// 标题
	private ListView collect_list;// listview
	private CollectAdapter collectadapter;
	private ArrayList<Collect> collectList = new ArrayList<Collect>();
	private static final int GET_CODE = 1;// 查询返回值
	DisplayImageOptions options;// 图片属性
	SharedPreferences sharedPreferences;
	/**
	 * True only when the "imagetext" preference "Istext" holds "YES"; it is handed on to the
	 * pager.
	 */
	boolean Isimagetext=false;
	private DisplayMetrics dm;

	@SuppressLint("SdCardPath")
	private String collect_databasefn = "ngphone_collect.db";
	/**
	 * Full path of the database file; it stays null until copeDatabase runs, and every open in
	 * this class uses it.
	 */
	public String COLLECT_DATABASEFN;

	private SQLiteDatabase database;
	InputStream is;
	FileOutputStream out;

	private ImageView collect_nodata_animation;
	private RelativeLayout collect_nodata_lay;
	private RelativeLayout collect_progressbar;
	AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_list);
		init();
	}
	
	private void init() {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.nopic)
		.showImageForEmptyUri(R.drawable.nopic)
		.showImageOnFail(R.drawable.nopic).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		sharedPreferences=getSharedPreferences("imagetext", Context.MODE_PRIVATE);
		// On first run the preference is absent, so "NO" is stored and Isimagetext keeps its false
		// default; any stored value other than "YES" also gives false.
		if(sharedPreferences.getString("Istext", null)==null){
			sharedPreferences.edit().putString("Istext", "NO").commit();
		}else if(sharedPreferences.getString("Istext", null).equals("YES")){
			Isimagetext=true;
		}else{
			Isimagetext=false;
		}
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		return_bt = (Button) findViewById(R.id.return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		collect_nodata_lay = (RelativeLayout) findViewById(R.id.collect_nodata_lay);
		collect_progressbar = (RelativeLayout) findViewById(R.id.collect_progressbar);
		collect_list = (ListView) findViewById(R.id.collect_list);
		
		title_tv.setText("我的收藏");
		
		return_bt.setOnClickListener(this);
		collect_nodata_animation = (ImageView) findViewById(R.id.collect_nodata_animation);
		

		// The copy must come first because it sets COLLECT_DATABASEFN. The read must come before
		// getAdapter because it replaces collectList with a new list, and the adapter has to
		// receive that new list.
		copeDatabase();
		readDatabase();

		getAdapter();
		
	}
	
	public synchronized void getAdapter(){
		
		collectadapter=new CollectAdapter(this, collectList, options, dm);
		collect_list.setAdapter(collectadapter);
		collect_list.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The placeholder animation is only fetched when the list was empty, so it may still be
		// null here.
		if (animationDrawable != null) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_bt:
			finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(CollectListActivity.this, CollectPagerActivity.class);
		Bundle bundle = new Bundle();
		// The row position is sent as "id" together with the whole list, so position 0 is the
		// first row, the one with the highest collect_id.
		bundle.putInt("id", position);
		bundle.putInt("width", dm.widthPixels);
		bundle.putInt("high", dm.heightPixels);
		bundle.putBoolean("Isimagetext", Isimagetext);
		bundle.putParcelableArrayList("collect_list", collectList);
		intent.putExtras(bundle);
		// Started for a result so that onActivityResult can reload the rows when the pager reports
		// a change.
		startActivityForResult(intent, GET_CODE);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void readDatabase() {
		collectList = getCollects();
		if (collectList.size() > 0) {
			findViewById(R.id.collect_progressbar).setVisibility(View.GONE);
		} else {
			findViewById(R.id.collect_progressbar).setVisibility(View.GONE);
			collect_nodata_lay.setVisibility(View.VISIBLE);
			animationDrawable = (AnimationDrawable) collect_nodata_animation.getBackground();
			// Posting the start, 200 ms later, lets the frame animation begin after the view is
			// attached rather than inside onCreate.
			collect_nodata_animation.postDelayed(new Runnable() {
				public void run() {
					animationDrawable.start();
				}
			}, 200);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GET_CODE) {
			// Only code 10 triggers a reload; any other result keeps the current rows.
			if (resultCode == 10) {
				collectList.clear();
				collectList = getCollects();
				// getCollects returns a new list, so the adapter's reference must be pointed at it
				// before notifying; otherwise the adapter would keep the old, cleared list.
				collectadapter.collectList = collectList;
				collectadapter.notifyDataSetChanged();
				collect_list.invalidate();
				// When the reload finds no rows, the placeholder layout is shown and its animation
				// started, as in readDatabase.
				if (collectList.size() == 0) {
					collect_nodata_lay.setVisibility(View.VISIBLE);
					animationDrawable = (AnimationDrawable) collect_nodata_animation.getBackground();
					collect_nodata_animation.postDelayed(new Runnable() {
						public void run() {
							animationDrawable.start();
						}
					}, 200);
				}
			}
		}
	}
	
	public ArrayList<Collect> getCollects() {
		// If the file cannot be opened, it is copied again from the bundled resource before the
		// real open below.
		if (!checkDatabase()) {
			copeDatabase();
		}
		database = SQLiteDatabase.openDatabase(COLLECT_DATABASEFN, null, SQLiteDatabase.OPEN_READWRITE);//打开数据库

		database.beginTransaction();//开始事务

		ArrayList<Collect> collects = new ArrayList<Collect>();
		// Rows come in descending collect_id order, so a higher id appears nearer the top.
		String sql = "select * from collect order by collect_id desc";
		Cursor c = database.rawQuery(sql, null);//执行一条SQL语句

		database.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交。
		database.endTransaction();// 处理完成

		// Each row becomes one Collect, with columns looked up by name; with no rows the method
		// returns an empty list, not null.
		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				while (c.moveToNext()) {
					Collect collect = new Collect();
					collect.setId(c.getInt(c.getColumnIndex("collect_id")));
					collect.setImageid(c.getString(c.getColumnIndex("collect_imageid")));
					collect.setTitle(c.getString(c.getColumnIndex("collect_title")));
					collect.setContent(c.getString(c.getColumnIndex("collect_content")));
					collect.setUrl(c.getString(c.getColumnIndex("collect_url")));
					collect.setAuthor(c.getString(c.getColumnIndex("collect_author")));
					collect.setThumb(c.getString(c.getColumnIndex("collect_thumb")));
					collect.setYourshortlink(c.getString(c.getColumnIndex("collect_yourshortlink")));
					collect.setCopyright(c.getString(c.getColumnIndex("collect_copyright")));
					collects.add(collect);
				}
			}
		}
		c.close();//关闭记录集，释放资源。
		database.close();//关闭数据库

		return collects;
	}

	
	//检查数据库是否存在
	private boolean checkDatabase() {
		// Any SQLiteException while opening counts as the database being absent; a successful open
		// is closed at once, so this only tests that the file opens read-write.
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(COLLECT_DATABASEFN, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	/**
	 * Copies the bundled database once, and never overwrites an existing file, so saved items
	 * survive. A failed copy is removed, to be made again on the next start; the path field is set
	 * either way.
	 */
	public void copeDatabase() {
		try {
			COLLECT_DATABASEFN = Config.databasepath + collect_databasefn;
			File dir = new File(Config.databasepath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			if (!(new File(COLLECT_DATABASEFN)).exists()) {
				is = getResources().openRawResource(R.raw.dili_collect);
				out = new FileOutputStream(COLLECT_DATABASEFN);
				byte[] buffer = new byte[8132];
				int count = 0;
				while ((count = is.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				is.close();
			}
		} catch (Exception ex) {
			ex.getStackTrace();
			new File(COLLECT_DATABASEFN).delete();
		} finally {
			IoUtils.closeSilently(out);
			IoUtils.closeSilently(is);
		}
	}

}
