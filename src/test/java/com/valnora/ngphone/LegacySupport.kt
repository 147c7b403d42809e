package com.valnora.ngphone

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Polls [done] for up to [ms], running the main looper's due work between tries (the fetches run on real threads). */
fun waitFor(ms: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (true) {
        // Runs the main looper's pending work, so callbacks posted by the background fetches are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // Throws IllegalStateException("timed out") once the deadline has passed without done()
        // holding.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The favourites database of the Java activities, at the path their code uses. */
const val COLLECT_DB = "/data/data/com.valnora.ngphone/databases/ngphone_collect.db"

/** Does the host's part (the app's data folder, which a device creates) and drops any favourites file of an earlier run. */
fun freshLegacyData() {
    File("/data/data/com.valnora.ngphone").mkdirs()
    File(COLLECT_DB).delete()
}

/** The content stand-in answers [body] at [path] while [block] runs. */
fun <T> servedAs(path: String, body: String, block: () -> T): T {
    val file = File(System.getProperty("content.root", "stubs/backend/www"), path)
    // The file must already exist. Its bytes are restored in finally, even when block throws.
    val saved = file.readBytes()
    file.writeText(body)
    try {
        return block()
    } finally {
        file.writeBytes(saved)
    }
}
