/*
 * Holds app-wide constants: a developer-mode switch, account strings, server URLs formed by
 * prefixing HOST, and storage paths. The SD paths all start from path, which is read from external
 * storage when the class loads; static fields initialize in textual order, so path must stay above
 * them or they would begin with "null". SDSplash and SDApp name the same folder.
 */
package com.valnora.ngphone.util;

import android.annotation.SuppressLint;
import android.os.Environment;

/**
 * @ClassName: Config
 * @Description:项目全局配置
 */
@SuppressLint("SdCardPath")
public class Config {
	/**
	 * 开发者模式调试时，请赋值为true，如果发布到市场时，务必改为false
	 */
	public static final boolean DEVELOPER_MODE = false;
	/**
	 * 应用账号相关
	 */
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_KEY = "YOUR_APP_KEY";
	/**
	 * Nested holder whose two key strings are reached as Config.Extra.IMAGES and
	 * Config.Extra.IMAGE_POSITION.
	 */
	public static class Extra{
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}
	/**
	 * 服务器
	 */
	public static final String HOST = "http://ng.app.example";
	/**
	 * URL广告
	 */
	public static final String AD_LIST_URL = HOST+"/jiekou/endpage/ad1.html";
	/**
	 * 信息流广告显示次数
	 */
	public static final String AD_SHOWNUM_URL = HOST+"/jiekou/albums/a755.html";
	/**
	 * URL应用
	 */
	public static final String APP_LIST_URL = HOST+"/jiekou/recommend/ad1.html";
	/**
	 * URL开机广告
	 */
	public static final String SPLASH_AD_URL = HOST+"/jiekou/ad/ad.html";
	/**
	 * 数据库文件保存路径
	 */
	public static final String databasepath = "/data/data/com.valnora.ngphone/databases/";
	/**
	 * 外部存储路径
	 */
	static String path = Environment.getExternalStorageDirectory() + "/";
	/**
	 * 开机广告，保存路径
	 */
	public static final String SDSplash = path+"Android/data/com.valnora.ngphone/";
	/**
	 * APK下载路径
	 */
	public static final String SDApp = path + "Android/data/com.valnora.ngphone/";
	/**
	 * 网络图片本地缓存路径
	 */
	public static final String SDImageLoacal = path +"NGC/ngc_image/";
}
