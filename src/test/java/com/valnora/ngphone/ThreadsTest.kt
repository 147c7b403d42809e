/*
 * Starts SplashThread, AdListThread and AdShowNumThread together against ContentServer. Every
 * Message they send to one main-looper Handler is collected as a (what, data) pair. One test reads
 * the parsed results from the success codes. The other swaps each endpoint's reply for a broken
 * body through servedAs and checks that each thread sends a failure code before its empty result.
 */
package com.valnora.ngphone

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.valnora.ngphone.bean.Advert
import com.valnora.ngphone.bean.SplashAD
import com.valnora.ngphone.thread.AdListThread
import com.valnora.ngphone.thread.AdShowNumThread
import com.valnora.ngphone.thread.SplashThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThreadsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = ContentServer.start()
    }

    /**
     * Filled only by handleMessage on the main looper and never cleared, so each test relies on
     * JUnit's fresh instance to start empty.
     */
    private val posted = mutableListOf<Pair<Int, Bundle>>()
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            posted += msg.what to msg.data
        }
    }

    /**
     * The order between threads is not fixed, so results are keyed by what; toMap keeps the last
     * Bundle for a repeated code. count is how many messages must arrive: 3 with one per thread,
     * or 6 when each also sends a failure code.
     */
    private fun runAll(count: Int): Map<Int, Bundle> {
        SplashThread(handler).start()
        AdListThread(handler).start()
        AdShowNumThread(handler).start()
        waitFor { posted.size >= count }
        return posted.toMap()
    }

    @Test
    fun eachThreadPostsItsParsedResult() {
        val result = runAll(3)
        // The Bundle keys read below tie 1 to the splash result, 5 to the advert list and 7 to the
        // show count.
        assertEquals(setOf(1, 5, 7), result.keys)
        val splash = result.getValue(1).getSerializable("splashAD") as SplashAD
        assertEquals("http://api.example/img/splash.png", splash.adimg)
        assertEquals("3", splash.timeout)
        @Suppress("UNCHECKED_CAST")
        val adverts = result.getValue(5).getSerializable("list") as List<Advert>
        assertEquals("http://app.example/ad/endpage.html", adverts.single().advert_url)
        assertEquals(3, result.getValue(7).getInt("adeshonum"))
    }

    @Test
    fun aBrokenReplyPostsTheFailureCodeBeforeTheEmptyResult() {
        // The nested servedAs calls make all three endpoints reply with the truncated body "{"
        // while runAll executes.
        val result = servedAs("jiekou/ad/ad.html", "{") {
            servedAs("jiekou/endpage/ad1.html", "{") {
                servedAs("jiekou/albums/a755.html", "{") { runAll(6) }
            }
        }
        assertEquals(listOf(1, 2, 5, 6, 7, 8), posted.map { it.first }.sorted())
        // Each pair is one thread's failure code followed by its result code. Filtering the full
        // post order down to that pair checks that the failure came first, however the threads
        // interleave.
        for (thread in listOf(listOf(2, 1), listOf(6, 5), listOf(8, 7))) {
            assertEquals(thread, posted.map { it.first }.filter { it in thread })
        }
        // Even after a failure the result message is still sent, carrying null objects and a 0
        // count.
        assertNull(result.getValue(1).getSerializable("splashAD"))
        assertNull(result.getValue(5).getSerializable("list"))
        assertEquals(0, result.getValue(7).getInt("adeshonum"))
    }
}
