package com.live.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.live.chat.base.ApiClient
import com.live.chat.base.FgActivity
import com.live.chat.fragment.ChatListFragment
import com.live.chat.fragment.RtcHolder
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import standin.StandInServer
import java.lang.reflect.Proxy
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

    /** The app's HTTP client, under its Retrofit service. */
    val http: OkHttpClient
        get() {
            val handler = Proxy.getInvocationHandler(ApiClient.service)
            val retrofit = handler.javaClass.declaredFields.map { it.isAccessible = true; it.get(handler) }.filterIsInstance<Retrofit>().single()
            return retrofit.callFactory() as OkHttpClient
        }

    /** Logs a new user in through the login screen (launcher, new user) and returns the main screen it opens. */
    fun login(): MainActivity {
        server
        // A new process has no requests in flight: those that earlier tests' screens left waiting are cancelled.
        http.dispatcher.cancelAll()
        // Nor an RTC engine: screens of earlier tests may still hold the shared one in their channel.
        RtcHolder.engine?.leaveChannel()
        RtcHolder.channelName = ""
        // A new install: Robolectric clears the stored prefs between tests, but not the session held in memory.
        com.live.chat.base.CallOverlayManager.cachedRoomId = ""
        val login = Robolectric.buildActivity(FgActivity::class.java, Intent()).setup().get()
        login.findViewById<View>(R.id.tv1).performClick()
        val next = started(login)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The chat-list page is made with the main screen and loads at once; its late answer would reset the chat tab's count.
        idleUntil { (main.pagerAdapter?.fragments?.get(2) as? ChatListFragment)?.let { it.binding != null && !it.isLoading } == true }
        return main
    }

    /** Opens screen [type] the way the app does (FgActivity.IntentLauncher) and returns the activity showing it. */
    fun open(type: Int, bundle: Bundle? = null): FgActivity {
        val app = RuntimeEnvironment.getApplication()
        // The app opens routes from its current activity (a start from the application context needs NEW_TASK).
        FgActivity.IntentLauncher.start((app as CustomApp).currentActivity ?: app, type, bundle)
        return Robolectric.buildActivity(FgActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** The next activity [from] (or the application) started, waiting for it. */
    fun started(from: Activity): Intent {
        var next: Intent? = null
        idleUntil { next = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return next ?: throw AssertionError("nothing was started")
    }
}
