/*
 * Shows a swipeable intro of four full-screen ImageView pages and closes itself when the user
 * reaches the end. The first three pages get guide images and the fourth has no background set.
 * Selecting the fourth page finishes the activity with a slide animation, and tapping the third
 * image finishes it the same way. isSkip makes sure finish and the transition run only once, even
 * if both paths fire.
 */
package com.valnora.ngphone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valnora.ngphone.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnTouchListener {
    private ViewPager guid_vp;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
     
    private float lastX = 0;
    
    @SuppressWarnings("unused")
	private int currentIndex;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidance);
		init();
	}
    
    /**
     * Set by whichever exit path runs first, so the other then does nothing.
     */
    boolean isSkip=false;
   
	private void init() {
		guid_vp = (ViewPager) findViewById(R.id.guid_vp);
        //初始化引导页面
        views = new ArrayList<View>();
        ImageView iv1=new ImageView(this);
        iv1.setBackgroundResource(R.drawable.guidance_1);
        views.add(iv1);
        ImageView iv2=new ImageView(this);
        iv2.setBackgroundResource(R.drawable.guidance_2);
        views.add(iv2);
        ImageView iv3=new ImageView(this);
        iv3.setBackgroundResource(R.drawable.guidance_3);
        views.add(iv3);
        
        ImageView iv4=new ImageView(this);
        iv3.setBackgroundResource(R.drawable.guidance_3);
        views.add(iv4);
         
        //初始化Adapter
        vpAdapter = new ViewPagerAdapter(views);
        
        guid_vp.setAdapter(vpAdapter);
        currentIndex=0;
      //绑定回调
        guid_vp.setOnTouchListener(this);
        guid_vp.setOnPageChangeListener(this);
        
        iv3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isSkip) {
					isSkip = true;
					finish();
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	 //ViewPager 滑动事件监听
	@Override
	public void onPageSelected(int position) {
		currentIndex=position;
		// With four pages, selecting index 3 (views.size() - 1) closes the intro, so swiping past
		// the third image is enough to leave.
		if (position==views.size()-1 && !isSkip) {
			isSkip=true;
			finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//记录按下时的横坐标
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the x position of a press is kept; every event then goes on to the activity's
			// own touch handling.
			lastX = (int) event.getX();
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}
	
	
	
}
