/*
 * Feeds a list view with one card per Entry, showing its picture, title, up and down arrows, and a
 * marker for entries not yet read. Card and picture sizes are fractions of the screen width in dm
 * and are set once when a row is inflated; later binds reuse them through the ViewHolder tag. On
 * each bind, getIsShowImageLogo opens the app's SQLite file, looks the entry id up in the isread
 * table and closes the file again; the answer decides the marker. Pictures load through the shared
 * ImageLoader, and AnimateFirstDisplayListener fades each URL in only on its first load.
 */
package com.valnora.ngphone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnora.ngphone.R;
import com.valnora.ngphone.bean.Entry;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EntryAdapter extends BaseAdapter {
	public Context context;
	public List<Entry> entryList;
	public DisplayImageOptions options;
	public ImageLoader imageLoader=ImageLoader.getInstance();
	public DisplayMetrics dm;
	// 数据库
	private SQLiteDatabase database;
	/**
	 * Full database path, rebuilt on every lookup from the app's fixed data directory and
	 * databasefn.
	 */
	public String DATABASEFN;
	@SuppressLint("SdCardPath")
	private String databasefn = "ngphone.db";
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	// 实例化适配器
	public EntryAdapter(Context context, List<Entry> entryList, DisplayImageOptions options, DisplayMetrics dm) {
		super();
		this.context = context;
		this.entryList = entryList;
		this.options = options;
		this.dm = dm;
	}

	public int getCount() {
		return entryList.size();
	}

	public Object getItem(int position) {
		return position < entryList.size() ? entryList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		ViewHolder holder = null;
		if (convertView == null) {	
			// Sizes are set only when a row is first inflated, as they depend on nothing but dm.
			convertView = LayoutInflater.from(context).inflate(R.layout.main_listview_items, null);
			holder = new ViewHolder();
			holder.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			holder.entry_list_ige = (ImageView) convertView.findViewById(R.id.entry_list_ige);
			holder.entry_list_bg = (ImageView) convertView.findViewById(R.id.entry_list_bg);
			holder.entry_isread_ige = (ImageView) convertView.findViewById(R.id.entry_isread_ige);
			
			holder.top_ige = (ImageView) convertView.findViewById(R.id.top_ige);
			holder.down_ige = (ImageView) convertView.findViewById(R.id.down_ige);
			
			holder.entry_list_txt = (TextView) convertView.findViewById(R.id.entry_list_txt);
			holder.addshow = "";
			holder.entry_list_ige.setScaleType(ImageView.ScaleType.CENTER_CROP);
			//提前设定好图片的宽高
			LinearLayout.LayoutParams llParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.width = dm.widthPixels * 780 / 1000;
			llParams.height = llParams.width * 3 / 4;
			holder.relativeLayout1.setLayoutParams(llParams);
			
			RelativeLayout.LayoutParams imagebtn_params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			
			// On a screen 1080 pixels wide the picture is 1080*714/1000 = 771 wide and 771*3/4 =
			// 578 high. Its left margin is 1080*35/1000 = 37 and the others are 35, while the card
			// is 842 by 631.
			imagebtn_params.width = dm.widthPixels * 714 / 1000;
			imagebtn_params.height = imagebtn_params.width * 3 / 4;
			imagebtn_params.addRule(RelativeLayout.CENTER_IN_PARENT);
			imagebtn_params.setMargins((dm.widthPixels * 35 / 1000), dm.widthPixels * 33 / 1000, dm.widthPixels * 33 / 1000, dm.widthPixels * 33 / 1000);
			
			holder.entry_list_ige.setLayoutParams(imagebtn_params);
			holder.entry_list_bg.setLayoutParams(imagebtn_params);
			// Picture, background and read marker share one params object, so all three cover the
			// same area.
			holder.entry_isread_ige.setLayoutParams(imagebtn_params);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(entryList.size()>0&&position<entryList.size()){		
			Entry entry = entryList.get(position);
			if(position==0){
				holder.top_ige.setVisibility(View.GONE);
				holder.down_ige.setVisibility(View.VISIBLE);
			}else if(position==entryList.size()-1){
				holder.top_ige.setVisibility(View.VISIBLE);
				holder.down_ige.setVisibility(View.GONE);
			}else{
				holder.top_ige.setVisibility(View.VISIBLE);
				holder.down_ige.setVisibility(View.VISIBLE);
			}
			
			// A row whose id is found in the isread table hides the marker, so the marker shows
			// only for ids not yet recorded. This runs a database query each time a row is bound.
			if(getIsShowImageLogo(entry.getId())){
				holder.entry_isread_ige.setVisibility(View.GONE);
			}else{
				holder.entry_isread_ige.setVisibility(View.VISIBLE);
			}
			
			// Set on both branches because the view may come from another row that had a picture.
			if(entry.getImgurl()!=null&&!entry.getImgurl().equals("")){
				holder.entry_list_ige.setVisibility(View.VISIBLE);

				imageLoader.displayImage(entry.getImgurl(), holder.entry_list_ige, options, animateFirstListener);
				
			}else{
				holder.entry_list_ige.setVisibility(View.GONE);
			}
		
			holder.entry_id=entry.getId();
			// The entry's id and ad flag are kept on the holder, so they can be read back through
			// the row view's tag.
			holder.addshow = entry.getAdshow();
			
			holder.entry_list_txt.setText(entry.getTitle());
		}
		
		return convertView;
	}
	
	/**
	 * Returns true when the isread table holds at least one row whose id equals the argument. It
	 * is synchronized on the adapter so two callers don't swap the shared database field during a
	 * lookup. The file is opened read-write at the fixed path, and opening throws if the file is
	 * missing.
	 */
	public synchronized boolean getIsShowImageLogo(String id){
		boolean isread=false;
		DATABASEFN = "/data/data/com.valnora.ngphone/databases/" + databasefn;
		database = SQLiteDatabase.openDatabase(DATABASEFN, null, SQLiteDatabase.OPEN_READWRITE);
		database.beginTransaction();
		String sql = "select * from " + "isread" + " where id=?";
		// String.valueOf on a null id gives the text "null", so a null id matches only a row
		// stored with that text.
		Cursor c = database.rawQuery(sql, new String[]{String.valueOf(id)});
		database.setTransactionSuccessful();
		database.endTransaction();
		if (c != null) {
			// getCount runs the query, and any count above zero means the entry was read.
			int count = c.getCount();
			if (count > 0) {
				isread=true;		
			}
		}
		c.close();
		// Closing here means the next row's lookup opens the file again.
		database.close();
		
		return isread;
	
	}
	
	/**
	 * Same first-display fade as in CollectAdapter, but with its own static list, so a URI fades
	 * in once in each adapter.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Row child views found once at inflation, plus the id and ad flag of the entry last bound.
	 */
	public static class ViewHolder{
		public String entry_id,addshow;
		public RelativeLayout relativeLayout1;
		public ImageView entry_list_ige,entry_list_bg,entry_isread_ige,top_ige,down_ige;
		public LinearLayout linear_item;
		public TextView entry_list_txt;
		
	}
	
	
}
