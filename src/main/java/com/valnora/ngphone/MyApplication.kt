package com.valnora.ngphone

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.umeng.commonsdk.UMConfigure

/**
 * 自定义 Application
 * 用于执行 App 启动时的全局初始化逻辑，包括：
 * - 友盟统计 SDK 预初始化
 */
class MyApplication : Application() {
    override fun onCreate() {
        // The base Application setup runs before any SDK receives this context.
        super.onCreate()
        // 友盟（预初始化，不收集设备信息）
        UMConfigure.preInit(this, "{key}", "Google Play")
        // Only preInit runs at launch; full statistics wait until initializeUmeng is called.
        UMConfigure.setLogEnabled(false)
        print("Umeng预初始化（不收集设备信息）")
        // The Java screens' displayImage calls need the image loader initialised once.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
    }

    /**
     * 初始化友盟统计 SDK
     * 初始化完整的统计功能，包括设备信息收集
     */
    fun initializeUmeng() {
        // This is meant to follow the preInit in onCreate, which always runs first.
        UMConfigure.init(this, "{key}", "Google Play", UMConfigure.DEVICE_TYPE_PHONE, null)
        print("umeng正式初始化")
    }

    /**
     * 初始化极光推送（JPush）
     * 设置调试模式、初始化 SDK，并在3秒后打印 RegistrationID 用于推送调试
     */
    fun initJPush() {
        // 开启调试模式，输出 SDK 日志
        JPushInterface.setDebugMode(true)

        // 初始化 JPush SDK
        JPushInterface.init(this)

        // The channel is registered right after the JPush SDK starts, so notifications it posts
        // have a channel to use.
        createNotificationChannel()
        // 初始化完成后通过 Logcat 标签 "JPush" 打印 RegistrationID
        // 3秒延时确保 SDK 已完成注册（异步操作）
        Handler(Looper.getMainLooper()).postDelayed({
            // This runs once on the main thread 3000 ms later. It is logged at error level so it
            // is easy to spot.
            Log.e("JPush", "RegistrationID: ${JPushInterface.getRegistrationID(this@MyApplication)}")
        }, 3000)
        // Each call resets the app badge count to 0.
        JPushInterface.setBadgeNumber(this, 0)

    }

    // 创建推送使用的通知渠道
    private fun createNotificationChannel() {
        // Once a channel exists, Android keeps the user's settings and the original importance and
        // vibration for this id. Changing them here only takes effect under a new id.
        val channelId = "ng_daily_push"
        val channelName = "NG Daily Push"
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        val channel = NotificationChannel(channelId, channelName, importance).apply {
            // 渠道描述，用户可在系统通知设置中查看
            description = "NG Daily content recommendation"
            // 开启灯光/震动
            enableLights(true)
            lightColor = android.graphics.Color.RED
            enableVibration(true)
            // The first value is a 100 ms wait, then on and off times alternate. The whole pattern
            // lasts 2800 ms.
            vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)


        }

        // 注册渠道到系统
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists does not reset it, so this is safe to repeat.
        notificationManager.createNotificationChannel(channel)
    }

}
