package com.live.chat

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/** One stand-in server for the whole test run; the app is pointed at it through its two URL settings. */
object Harness {
    val server: StandInServer by lazy {
        StandInServer.start().also {
            System.setProperty("app.api.url", it.apiUrl())
            System.setProperty("app.socket.url", it.socketUrl())
        }
    }

    /** Runs the main looper (and the clock) until [done] or [timeoutMs] of real time pass. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }
}
