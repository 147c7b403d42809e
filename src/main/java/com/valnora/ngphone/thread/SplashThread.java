/*
 * Fetches one splash advert with an HTTP GET on a background thread and sends it to a Handler as a
 * SplashAD under the Bundle key "splashAD". The JSON is a single object whose adimg to adimg4,
 * adurl and TimeOut values fill the bean. A failure posts code 2, and the finally block always
 * posts code 1 afterwards, with splashAD null if it was never built.
 */
package com.valnora.ngphone.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valnora.ngphone.bean.SplashAD;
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

public class SplashThread extends Thread {
	private static final int SPLASHAD_YES = 1;
	private static final int SPLASHAD_NO = 2;
	/**
	 * Stays null after a non-200 reply or an empty body.
	 */
	SplashAD splashAD;
	String status;
	String message;
	public Handler handler;

	public SplashThread() {
	}

	public SplashThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		try {
			// 设置超时等待时间
			HttpClient httpClient = MyHttpClient.getHttpClient(15000, 16000);
			String url = "http://api.example/jiekou/ad/ad.html";
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return;
			}
			// 请求到请求内容
			String receive = EntityUtils.toString(response.getEntity());

			// 解析jsonData
			if (!"".equals(receive) && receive != null) {
				JSONObject jsonData = new JSONObject(receive);
				if (jsonData != null) {
					splashAD = new SplashAD();
					// If a later key such as TimeOut is missing, the exception leaves a partly
					// filled splashAD, which code 1 still delivers.
					splashAD.setAdimg(jsonData.getString("adimg"));
					splashAD.setAdimg2(jsonData.getString("adimg2"));
					splashAD.setAdimg3(jsonData.getString("adimg3"));
					splashAD.setAdimg4(jsonData.getString("adimg4"));
					splashAD.setAdurl(jsonData.getString("adurl"));
					// The key is spelled "TimeOut" with capitals, and the stored string is not
					// converted.
					splashAD.setTimeout(jsonData.getString("TimeOut"));
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(SPLASHAD_NO);
				msg.sendToTarget();
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(SPLASHAD_NO);
				msg.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(SPLASHAD_NO);
				msg.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {
				Message msg = handler.obtainMessage(SPLASHAD_NO);
				msg.sendToTarget();
			}
		} finally {
			if (handler != null) {
				Message msg = handler.obtainMessage(SPLASHAD_YES);
				Bundle bundle = new Bundle();
				bundle.putSerializable("splashAD", splashAD);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
	}

}
