/*
 * Feeds a list view with one card per Collect item, each sized as a fraction of the screen width
 * held in dm. getView reuses rows through ViewHolder tags and sets card and picture sizes on every
 * bind. It shows the up and down arrow images according to the row's place in the list, and loads
 * the thumbnail URL through the shared ImageLoader with the caller's options.
 * AnimateFirstDisplayListener fades each thumbnail URI in only the first time it is loaded.
 */
package com.valnora.ngphone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnora.ngphone.R;
import com.valnora.ngphone.bean.Collect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
	public List<Collect> collectList;
	public DisplayImageOptions options;
	public Context context;
	public DisplayMetrics dm;
	
	
/**
 * Library singleton; it has to be configured with init() before displayImage is called, or the
 * library throws.
 */
public ImageLoader imageLoader=ImageLoader.getInstance();
	
	/**
	 * One listener serves all rows, and its record of shown URIs is static, so every instance
	 * shares it.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public CollectAdapter(Context context, List<Collect> collectList, DisplayImageOptions options, DisplayMetrics dm) {
		super();
		this.context = context;
		this.collectList = collectList;
		this.options = options;
		this.dm = dm;
	}

	public int getCount() {
		return collectList.size();
	}

	public Object getItem(int position) {
		// A position past the end returns null instead of throwing; a negative one still throws
		// from get().
		return position < collectList.size() ? collectList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {	
			// Inflating with a null parent drops the layout params on the XML root; the sizes set
			// below replace them.
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_listview_items, null);
			holder = new ViewHolder();
			holder.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			holder.collect_list_ige = (ImageView) convertView.findViewById(R.id.collect_list_ige);
			holder.collect_list_bg = (ImageView) convertView.findViewById(R.id.collect_list_bg);
			
			holder.top_ige = (ImageView) convertView.findViewById(R.id.top_ige);
			holder.down_ige = (ImageView) convertView.findViewById(R.id.down_ige);
		
			holder.collect_list_ige.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		//提前给图片设置宽高
		RelativeLayout.LayoutParams imagebtn_params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	
		LinearLayout.LayoutParams llParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// On a screen 1080 pixels wide the card is 1080*780/1000 = 842 wide and 842*3/4 = 631
		// high. The picture is 771 by 578 with 35-pixel margins, so 35+771+35 = 841 fits inside
		// the card. Integer division drops fractions at each step.
		llParams.width = dm.widthPixels * 780 / 1000;
		llParams.height = llParams.width * 3 / 4;
		holder.relativeLayout1.setLayoutParams(llParams);
		
		
		imagebtn_params.width = dm.widthPixels * 714 / 1000;
		imagebtn_params.height = imagebtn_params.width * 3 / 4;
		imagebtn_params.setMargins((dm.widthPixels * 33 / 1000), dm.widthPixels * 33 / 1000, dm.widthPixels * 33 / 1000, dm.widthPixels * 33 / 1000);
		holder.collect_list_ige.setLayoutParams(imagebtn_params);
		// Picture and background share one params object, so they get the same size and margins
		// and lie exactly on top of each other.
		holder.collect_list_bg.setLayoutParams(imagebtn_params);
		
		if(collectList.size()>0&&position<collectList.size()){		
			Collect collect = collectList.get(position);
			
			// A one-item list takes this first branch, since position 0 is also the last, so its
			// down arrow stays visible.
			if(position==0){
				holder.top_ige.setVisibility(View.GONE);
				holder.down_ige.setVisibility(View.VISIBLE);
			}else if(position==collectList.size()-1){
				holder.top_ige.setVisibility(View.VISIBLE);
				holder.down_ige.setVisibility(View.GONE);
			}else{
				holder.top_ige.setVisibility(View.VISIBLE);
				holder.down_ige.setVisibility(View.VISIBLE);
			}
			
			// Visibility is set on both branches because rows are recycled. A row without a
			// thumbnail must not show the one from the row that used this view before.
			if(collect.getThumb()!=null&&!collect.getThumb().equals("")){
				holder.collect_list_ige.setVisibility(View.VISIBLE);
				imageLoader.displayImage(collect.getThumb(), holder.collect_list_ige, options, animateFirstListener);
			}else{
				holder.collect_list_ige.setVisibility(View.GONE);
			}
			
			
			holder.collect_id=collect.getId();
		}
		return convertView;
	}

	/**
	 * Fades a bitmap in over 500 ms only the first time its URI finishes loading in this process.
	 * Later loads of the same URI, such as when rows scroll back, show at once.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The list is never trimmed, so it grows by one entry per distinct URI, and
				// contains() scans it linearly.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Child views found once at inflation and kept in the row's tag, plus the id of the item the
	 * row last showed.
	 */
	public static class ViewHolder{
		public RelativeLayout relativeLayout1;
		public ImageView collect_list_bg,collect_list_ige,top_ige,down_ige;		
		public LinearLayout linear_item;
		public int collect_id;
		
	}
}
