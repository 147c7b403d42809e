/*
 * Checks what MyApplication and MainActivity set up for push and analytics once the rule has
 * launched the activity. The push test reads the registration id, the ng_daily_push notification
 * channel and a badge log line. It then sends three broadcasts through deliver and captures
 * System.out to find the lines the receiver prints. The analytics test reads the static appkey and
 * channel of UMConfigure and polls its init status.
 */
package com.valnora.ngphone

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.umeng.commonsdk.UMConfigure
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** C14 push and C16 analytics, both started by MyApplication and MainActivity. */
@RunWith(RobolectricTestRunner::class)
class PushAndAnalyticsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * The application instance built for the test, used to send broadcasts and reach system
     * services.
     */
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    /**
     * Broadcasts the receiver action, limited to the app's package, with the kind and the
     * serializable message as extras, then idles the main looper so the receiver has run before
     * returning.
     */
    private fun deliver(kind: String, message: Serializable) {
        app.sendBroadcast(Intent(JPushMessageReceiver.ACTION_RECEIVER_MESSAGE).setPackage(app.packageName)
            .putExtra(JPushMessageReceiver.EXTRA_KIND, kind).putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun mainActivityStartsPushAndTheReceiverGetsMessagesAndNotifications() {
        assertNotEquals("", JPushInterface.getRegistrationID(app))
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("ng_daily_push"))
        assertTrue(ShadowLog.getLogsForTag("JPush").any { it.msg == "badge number 0" })

        val printed = ByteArrayOutputStream()
        val out = System.out
        // System.out is swapped for a UTF-8 stream that flushes on each line; the finally block
        // restores the original even if a delivery throws.
        System.setOut(PrintStream(printed, true, "UTF-8"))
        try {
            // The custom message's extra JSON carries the key daily-42, which the receiver is
            // expected to print.
            deliver(JPushMessageReceiver.KIND_MESSAGE, CustomMessage().apply { extra = """{"key":"daily-42"}""" })
            deliver(JPushMessageReceiver.KIND_NOTIFICATION_ARRIVED, NotificationMessage().apply { notificationContent = "New album" })
            deliver(JPushMessageReceiver.KIND_NOTIFICATION_OPENED, NotificationMessage().apply { notificationContent = "Opened album" })
        } finally {
            System.setOut(out)
        }
        val text = printed.toString("UTF-8")
        // The captured text is passed as the failure message, so a failed check shows what was
        // printed.
        assertTrue(text, "收到自定义消息: daily-42" in text && "通知到达: New album" in text && "通知被点击: Opened album" in text)
    }

    @Test
    fun umengIsPreInitialisedAtLaunchAndInitialisedWhenMainActivityStarts() {
        // MyApplication.onCreate has pre-initialised the SDK; the rule has started MainActivity.
        assertEquals("{key}", UMConfigure.sAppkey)
        assertEquals("Google Play", UMConfigure.sChannel)
        // The SDK finishes its init on its own thread.
        for (i in 0 until 100) {
            if (UMConfigure.getInitStatus()) break
            Thread.sleep(100)
        }
        assertTrue(UMConfigure.getInitStatus())
    }
}
