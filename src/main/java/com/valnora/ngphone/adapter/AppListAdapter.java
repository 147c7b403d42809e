/*
 * A ListView adapter that turns AppInfo items into rows. getView reuses the row view handed back
 * by the list, and keeps its child views in a ViewHolder stored as the row's tag. That way
 * findViewById runs only when a row is first inflated. Each bind loads the icon through the shared
 * ImageLoader with the given options, sets the texts, and stores the download url in the holder.
 */
package com.valnora.ngphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnora.ngphone.R;
import com.valnora.ngphone.bean.AppInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the recommended-apps list: icon, name and introduction. Each row's tag is its ViewHolder,
 * which carries the download url for the click handler.
 */
public class AppListAdapter extends BaseAdapter {
	/**
	 * Both getCount and getView read this field directly, so a change to it shows only after
	 * notifyDataSetChanged.
	 */
	public List<AppInfo> list;
	private Context context;
	private DisplayImageOptions options;

	public AppListAdapter(Context context, List<AppInfo> list, DisplayImageOptions options) {
		this.context = context;
		this.list = list;
		this.options = options;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, so ids follow positions and shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself. The parent is passed
			// only so the layout params resolve.
			convertView = LayoutInflater.from(context).inflate(R.layout.applist_item, parent, false);
			holder = new ViewHolder();
			holder.applist_item_img = (ImageView) convertView.findViewById(R.id.applist_item_img);
			holder.applist_item_name = (TextView) convertView.findViewById(R.id.applist_item_name);
			holder.applist_item_info = (TextView) convertView.findViewById(R.id.applist_item_info);
			convertView.setTag(holder);
		} else {
			// A recycled row still carries the holder that was set when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		AppInfo appInfo = list.get(position);
		// The image is set on every bind, so a reused ImageView is given this row's icon.
		ImageLoader.getInstance().displayImage(appInfo.getAppicon(), holder.applist_item_img, options);
		holder.applist_item_name.setText(appInfo.getAppname());
		holder.applist_item_info.setText(appInfo.getAppinfo());
		// This is reset on every bind, so the url stays with the row's current position rather
		// than an earlier one.
		holder.downloadurl = appInfo.getAppdownload();
		return convertView;
	}

	public static class ViewHolder {
		public ImageView applist_item_img;
		public TextView applist_item_name, applist_item_info;
		public String downloadurl;
	}
}
