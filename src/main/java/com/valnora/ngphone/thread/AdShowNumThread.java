/*
 * Fetches a single integer, adeshonum, with an HTTP GET on a background thread and delivers it to
 * a Handler in a Bundle under the same key. Any failure first posts code 8. The finally block then
 * always posts code 7, carrying 0 when the value was never read.
 */
package com.valnora.ngphone.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valnora.ngphone.util.MyHttpClient;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdShowNumThread extends Thread {
	private static final int ADSHOWNUM_YES = 7;
	private static final int ADSHOWNUM_NO = 8;
	/**
	 * Defaults to 0, which is what the bundle carries after a non-200 reply, an empty body or any
	 * exception.
	 */
	int adeshonum;
	String status;
	String message;
	public Handler handler;
 
	public AdShowNumThread() {
	}

	public AdShowNumThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		try {
			// 设置超时等待时间
			HttpClient httpClient = MyHttpClient.getHttpClient(15000, 16000);
			String url = "http://api.example/jiekou/albums/a755.html";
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
				// getInt also accepts a numeric string such as "3"; a missing key or a non-numeric
				// value throws JSONException.
				adeshonum = jsonData.getInt("adeshonum");
			}
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(ADSHOWNUM_NO);
				msg.sendToTarget();
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(ADSHOWNUM_NO);
				msg.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(ADSHOWNUM_NO);
				msg.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(ADSHOWNUM_NO);
				msg.sendToTarget();
			}
		} finally {
			if (handler != null) {
				Message msg = handler.obtainMessage(ADSHOWNUM_YES);
				Bundle bundle = new Bundle();
				bundle.putInt("adeshonum", adeshonum);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
	}

}
