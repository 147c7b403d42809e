package com.valnora.ngphone.bean;

import java.io.Serializable;

/**
 * One recommended app from the recommend list; Serializable because AppListThread puts the list in
 * a message Bundle.
 */
public class AppInfo implements Serializable {
	/**
	 * Every field is a String, so the object serializes as is. A new field must be Serializable
	 * too, or putting the list in the Bundle fails.
	 */
	private static final long serialVersionUID = 1L;
	private String appicon;//图标url
	private String appname;
	private String appinfo;//简介
	private String appdownload;//下载链接

	public String getAppicon() {
		return appicon;
	}

	public void setAppicon(String appicon) {
		this.appicon = appicon;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppinfo() {
		return appinfo;
	}

	public void setAppinfo(String appinfo) {
		this.appinfo = appinfo;
	}

	public String getAppdownload() {
		return appdownload;
	}

	public void setAppdownload(String appdownload) {
		this.appdownload = appdownload;
	}
}
