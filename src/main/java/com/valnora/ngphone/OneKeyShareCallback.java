/*
 * Turns share results into Handler messages carrying no data: 101 for success, 102 for failure and
 * 103 for cancel. The Handler given to the constructor receives them on its own thread and decides
 * what to show.
 */
package com.valnora.ngphone;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享结果回调，通过Handler发送成功、失败或取消的消息
 */
public class OneKeyShareCallback implements PlatformActionListener {

	
	private Handler handler;
	private static final int SUCCESS=101;
	private static final int FAIL=102;
	private static final int CANCEL=103;
	
	public OneKeyShareCallback(Handler handler){
		this.handler=handler;
	}
	
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		System.out.println(res.toString());
		
		Message msg=handler.obtainMessage(SUCCESS);
		msg.sendToTarget();
	}

	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg=handler.obtainMessage(FAIL);
		msg.sendToTarget();
	}

	public void onCancel(Platform plat, int action) {
		Message msg=handler.obtainMessage(CANCEL);
		msg.sendToTarget();
	}

}
