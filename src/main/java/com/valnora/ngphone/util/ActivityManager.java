package com.valnora.ngphone.util;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * @ClassName: ActivityManager 
 * @Description: 退出应用程序
 */
public class ActivityManager extends Application {
		
	/**
	 * Created on first call and then reused, so every caller shares one list of activities.
	 */
	private static ActivityManager instance = null;
	// Weak references, so a closed screen is not kept in memory until exit.
	private List<WeakReference<Activity>> activitylist = new LinkedList<WeakReference<Activity>>();

	private ActivityManager() {

	}
	
	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activitylist.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 释放所有Activity
	 */
	public void removeActivity() {
		int i = 0;
		if (activitylist != null) {
			// The index stays 0, so each pass removes the current head until the list is empty.
			while (activitylist.size() > 0) {
				activitylist.remove(i);
			}
		}
	}
	
	/**
	 * 结束所有Activity
	 */
	public void exit() {
		int i = 0;
		if (activitylist != null) {
			// Each activity is finished unless already finishing; collected entries are simply
			// removed.
			while (activitylist.size() > 0) {
				Activity activity = activitylist.get(i).get();
				if (activity != null) {
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
				activitylist.remove(i);
			}
		}
	}	
}
