package com.valnora.ngphone

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import org.json.JSONObject

/**
 * 自定义极光推送消息接收器
 * 继承 JPushMessageReceiver 来处理各种推送消息事件
 */
class MyJPushMessageReceiver : JPushMessageReceiver() {

    /**
     * 接收到自定义消息（透传消息）时回调
     * @param context 上下文
     * @param customMessage 自定义消息对象
     */
    override fun onMessage(context: Context, customMessage: CustomMessage) {

        // A null extra skips parsing and goes to the fallback print.
        customMessage.extra?.let { extra ->
            try {
                // Malformed JSON throws here and is caught below, so the receiver does not crash.
                val json = JSONObject(extra)
                // If "key" is absent, the fallback string is printed instead.
                val key = json.optString("key", "默认值")
                println("收到自定义消息: $key")
            } catch (e: Exception) {
                println("解析 extra 时出错: $e")
            }
        } ?: println("自定义消息的 extra 为空")
    }

    /**
     * 用户点击通知时的回调
     * @param context 上下文
     * @param message 通知消息对象
     */
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        println("通知被点击: ${message.notificationContent}")
    }

    /**
     * 通知消息到达时的回调
     * @param context 上下文
     * @param message 通知消息对象
     */
    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        println("通知到达: ${message.notificationContent}")
    }

    /**
     * 标签操作结果回调
     * @param context 上下文
     * @param jPushMessage 极光消息对象（包含标签信息）
     */
    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // This only logs the tags. A failed tag operation is not handled separately.
        println("标签操作结果: ${jPushMessage.tags}")
    }

    /**
     * 别名操作结果回调
     * @param context 上下文
     * @param jPushMessage 极光消息对象（包含别名信息）
     */
    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        println("别名操作结果: ${jPushMessage.alias}")
    }
}
