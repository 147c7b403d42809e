/*
 * Loads a recommended app list on a background thread and hands it to a Handler. One HTTP GET is
 * parsed into total, page, pagecount and AppInfo entries, each built from an "ad" object's adimg,
 * adtitle, adintroduce and adurl3 keys. Errors post code 2. The finally block then posts code 1
 * with a Bundle of whatever was parsed, null where nothing was.
 */
package com.valnora.ngphone.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valnora.ngphone.bean.AppInfo;
import com.valnora.ngphone.util.MyHttpClient;

import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListThread extends Thread {

	/**
	 * Codes 1 and 2 are the same values SplashThread uses, so a Handler serving both cannot tell
	 * the sources apart by what alone.
	 */
	private static final int APPLIST_YES = 1;
	private static final int APPLIST_NO = 2;
	/**
	 * A field rather than a local; it holds the last entry built, and only list is sent.
	 */
	AppInfo appInfo;
	List<AppInfo> list;
	String total;
	String page;
	String pagecount;
	String status;
	String message;
	public Handler handler;

	public AppListThread() {
	}

	public AppListThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		try {
			/* ========== 请求列表索引 =========== */
			// 设置超时等待时间
			HttpClient httpClient = MyHttpClient.getHttpClient(15000, 16000);
			String url = "http://api.example/jiekou/recommend/ad1.html";
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return;
			}
			// 请求到请求内容
			String receive = EntityUtils.toString(response.getEntity(), "utf-8");

			// 解析jsonData
			if (!"".equals(receive) && receive != null) {
				JSONObject jsonData = new JSONObject(receive);
				total = jsonData.getString("total");
				page = jsonData.getString("page");
				pagecount = jsonData.getString("pagecount");
				// getJSONArray throws JSONException when "ad" is missing or not an array, so code
				// 2 is sent and list stays null.
				JSONArray jsonList = jsonData.getJSONArray("ad");
				if (jsonList != null) {
					list = new ArrayList<AppInfo>();
					// An empty array yields an empty, non-null list in the bundle.
					for (int i = 0; i < jsonList.length(); i++) {
						JSONObject appInfoObj = jsonList.optJSONObject(i);
						appInfo = new AppInfo();
						// 图标资源url
						appInfo.setAppicon(appInfoObj.getString("adimg"));
						// appname
						appInfo.setAppname(appInfoObj.getString("adtitle"));
						// 简介
						appInfo.setAppinfo(appInfoObj.getString("adintroduce"));
						// 链接
						appInfo.setAppdownload(appInfoObj.getString("adurl3"));
						list.add(appInfo);
					}
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(APPLIST_NO);
				msg.sendToTarget();
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(APPLIST_NO);
				msg.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(APPLIST_NO);
				msg.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(APPLIST_NO);
				msg.sendToTarget();
			}
		} finally {
			if (handler != null) {
				Message msg = handler.obtainMessage(APPLIST_YES);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) list);
				bundle.putString("total", total);
				bundle.putString("page", page);
				bundle.putString("pagecount", pagecount);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
	}

}
