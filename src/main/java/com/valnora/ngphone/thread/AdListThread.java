/*
 * Downloads the advert list on a background thread and reports it to a Handler. run makes one HTTP
 * GET and parses total, page, pagecount and the "ad" array into Advert objects held in fields. The
 * finally block then packs those fields into a Bundle. On failure, code 6 is posted first, and
 * code 5 with the bundle follows on every path, carrying nulls when nothing was parsed.
 */
package com.valnora.ngphone.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valnora.ngphone.bean.Advert;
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

public class AdListThread extends Thread {
	/**
	 * The receiving Handler tells results apart by these what codes: 5 carries the data bundle and
	 * 6 signals a failure.
	 */
	private static final int ADLIST_YES = 5;
	private static final int ADLIST_NO = 6;
	List<Advert> list;
	String total;
	String page;
	String pagecount;
	String status;
	String message;
	/**
	 * Stays null with the no-arg constructor; every send checks it, so the thread then only
	 * fetches and parses.
	 */
	public Handler handler;

	public AdListThread() {
	}

	public AdListThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		try {
			// 设置超时等待时间
			HttpClient httpClient = MyHttpClient.getHttpClient(15000, 16000);
			String url = "http://api.example/jiekou/endpage/ad1.html";
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			// A non-200 reply returns at once, yet the finally block still posts code 5 with list
			// and the counts null.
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
				JSONArray jsonList = jsonData.getJSONArray("ad");
				if (jsonList != null) {
					list = new ArrayList<Advert>();
					for (int i = 0; i < jsonList.length(); i++) {
						// optJSONObject gives null for a non-object element; the next getString
						// then throws NullPointerException, which the general catch turns into
						// code 6.
						JSONObject advertObj = jsonList.optJSONObject(i);
						Advert advert = new Advert();
						// id
						advert.setAdvert_id(advertObj.getString("id"));
						// adimg1
						advert.setAdvert_imgurl(advertObj
								.getString("adimg1"));
						// adurl
						advert.setAdvert_url(advertObj.getString("adurl"));
						// 显示次数
						advert.setAdvert_shownum(0);
						//时间
						long millis = System.currentTimeMillis();
						advert.setAdvert_time(millis+"");
						list.add(advert);
					}
				}
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(ADLIST_NO);
				msg.sendToTarget();
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(ADLIST_NO);
				msg.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(ADLIST_NO);
				msg.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(ADLIST_NO);
				msg.sendToTarget();
			}
		} finally {
			if (handler != null) {
				Message msg = handler.obtainMessage(ADLIST_YES);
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
