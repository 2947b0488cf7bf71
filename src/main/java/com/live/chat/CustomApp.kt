package com.live.chat

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.live.chat.R
import com.android.installreferrer.api.InstallReferrerClient
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.core.DownsampleMode
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.InstallReferrerListener
import com.live.chat.base.Prefs
import com.tencent.bugly.crashreport.CrashReport
import f6.c_2
import j4.y_2
import app.chat.n0_2
import app.chat.t_2
import y7.o_2
import y7.r_2
import java.lang.reflect.InvocationTargetException
import java.util.Stack
import java.util.concurrent.TimeUnit

/**
 * Application entry. It sets the static instance first, then builds the video cache, crash
 * reporting, attribution and the image pipeline by hand.
 */
class CustomApp : Application() {

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var sInstance: Application
        lateinit var videoCache: r_2

        /** The application instance set at the start of onCreate. */
        @JvmStatic
        fun getInstance(): Application = sInstance
    }

    object ApplicationHolder {

        fun getInstance(): Application {
            return sInstance
        }
    }

    var currentActivity: Activity? = null

    /**
     * Real Cache Size in bytes
     */
    private val cacheSize: Long = 90 * 1024 * 1024

    /**
     * Exoplayer Cache Evictor
     */
    private lateinit var cacheEvictor: o_2

    /**
     * Exoplayer Database
     */
    private lateinit var exoplayerDatabaseProvider: c_2

    override fun onCreate() {
        super.onCreate()

        // Must come before everything below that calls ApplicationHolder.getInstance().
        sInstance = this@CustomApp

        // Built from cacheSize, 90 * 1024 * 1024 = 94,371,840 bytes.
        cacheEvictor = o_2(cacheSize)
        exoplayerDatabaseProvider = c_2(this)

        // Kept in the companion so it outlives this call; it sits under cacheDir, which the system
        // may clear.
        videoCache =
            r_2(cacheDir, cacheEvictor, exoplayerDatabaseProvider)
        CrashReport.initCrashReport(
            applicationContext,
            "YOUR_BUGLY_APP_ID",
            false
        )

        // Failures in this block are logged and do not stop the rest of onCreate.
        try {
            t_2.m()
            val settings = n0_2.a
            if (!c5.a_2.b(n0_2::class.java)) {
                try {
                    // Enable the setting, then persist it or initialize the settings first
                    val setting = n0_2.g
                    setting.c = true
                    setting.d = System.currentTimeMillis()
                    if (n0_2.c.get()) {
                        settings.m(setting)
                    } else {
                        settings.e()
                    }
                } catch (e: Throwable) {
                    c5.a_2.a(n0_2::class.java, e)
                }
            }
            val context = ApplicationHolder.getInstance()
            context.resources
            val refreshLayout = SwipeRefreshLayout(context)
            val refreshParams = RelativeLayout.LayoutParams(-1, -1)
            refreshLayout.id = R.id.refresh1
            refreshParams.addRule(RelativeLayout.BELOW, R.id.tv1)
            refreshLayout.layoutParams = refreshParams
            t_2.v = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            ja.e_2.e(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Exceptions from attribution setup are dropped without logging.
        try {
            val appToken = "YOUR_ADJUST_APP_TOKEN"
            val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
            val config = AdjustConfig(ApplicationHolder.getInstance(), appToken, environment, false)
            config.setLogLevel(LogLevel.VERBOSE)
            Adjust.initSdk(config)
        } catch (e: Exception) {
        }

        try {

            val s = "".toCharArray()
            val st = Stack<Char>()
            for (ch in s) {
                if (ch == '(' || ch == '[' || ch == '{') {
                    st.push(ch)
                }
            }
        } catch (e: Exception) {
        }
        // Tracks the most recently created, started or resumed activity; pause and destroy leave
        // it unchanged.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity is MainActivity) {
                    // Stores an absolute deadline as a string: the current time plus
                    // countdownSeconds in milliseconds, e.g. 30 s gives now + 30,000.
                    Prefs.put(
                        "yveinevwe",
                        (System.currentTimeMillis() + 1000 * CallOverlayManager.countdownSeconds).toString()
                    )
                }
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }
        })
        val frescoConfig = ApplicationHolder.getInstance()
            .let { androidCtx ->
                val metrics = androidCtx.resources.displayMetrics
                val frameLayout = FrameLayout(androidCtx)
                val barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, metrics)
                val params = RelativeLayout.LayoutParams(-1, barHeight.toInt())
                frameLayout.id = R.id.fl1
                frameLayout.layoutParams = params
                // 108 * 1024 * 1024 = 113,246,208 bytes, passed in two argument slots.
                val MAX_MEMORY_CACHE_SIZE = 108 * 1024 * 1024
                val bitmapCacheParams = y_2(
                    MAX_MEMORY_CACHE_SIZE,
                    Int.MAX_VALUE,
                    MAX_MEMORY_CACHE_SIZE,
                    Int.MAX_VALUE,
                    TimeUnit.MINUTES.toMillis(5)
                )
                val bitmapCacheSupplier = BitmapCacheSupplier(bitmapCacheParams)
                val view1 = ImageView(androidCtx)
                val params1 = FrameLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, metrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, metrics).toInt()
                )
                view1.id = R.id.iv1
                params1.gravity = Gravity.CENTER_VERTICAL
                params1.leftMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, metrics).toInt()
                view1.setImageResource(R.drawable.ic28)
                view1.layoutParams = params1
                val BPBuilder = ImagePipelineConfig.Builder(this)
                val view2 = FrameLayout(androidCtx)
                val params2 = FrameLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, metrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, metrics).toInt()
                )
                params2.gravity = Gravity.CENTER_VERTICAL
                params2.leftMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, metrics).toInt()
                view2.layoutParams = params2
                BPBuilder.a = bitmapCacheSupplier
                BPBuilder.c = DownsampleMode.ALWAYS
                val config = ImagePipelineConfig(BPBuilder)
                val context1 = ApplicationHolder.getInstance()
                context1.resources
                val recyclerView = RecyclerView(context1)
                val params3 = ViewGroup.LayoutParams(-1, -1)
                recyclerView.id = R.id.list1
                recyclerView.layoutParams = params3
                config
            }
        u4.b_2.d()
        // A repeat only logs a warning; the setup below still runs either way.
        if (e3.b_2.b) {
            Log.println(
                Log.WARN,
                "unknown:" + e3.b_2::class.java.simpleName,
                "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!"
            )
        } else {
            e3.b_2.b = true
        }
        u2.d_2.b = true
        // Reads the loader under the class lock, so native setup only runs when none is set yet.
        synchronized(l5.a_2::class.java) { l5.a_2.a != null }.also { b ->
            if (!b) {
                u4.b_2.d()

                try {
                    // Loaded by reflection. If the class or method is missing, or the call fails,
                    // l5.a_2 gets ja.b_2() instead.
                    Class.forName("com.facebook.imagepipeline.nativecode.NativeCodeInitializer")
                        .getMethod("init", Context::class.java)
                        .invoke(null, this)
                } catch (ex: ClassNotFoundException) {
                    l5.a_2.a(ja.b_2())
                } catch (ex: IllegalAccessException) {
                    l5.a_2.a(ja.b_2())
                } catch (ex: InvocationTargetException) {
                    l5.a_2.a(ja.b_2())
                } catch (ex: NoSuchMethodException) {
                    l5.a_2.a(ja.b_2())
                } finally {
                    u4.b_2.d()
                }
            }
        }
        val applicationContext = applicationContext
        // Under the class lock; an existing factory is replaced after the warning.
        synchronized(ImagePipelineFactory::class.java) {
            if (ImagePipelineFactory.u != null) {
                Log.println(
                    Log.WARN,
                    "unknown:" + ImagePipelineFactory::class.java.simpleName,
                    "ImagePipelineFactory has already been initialized! `ImagePipelineFactory.initialize(...)` should only be called once to avoid unexpected behavior."
                )
            }
            ImagePipelineFactory.u = ImagePipelineFactory(frescoConfig)
        }
        u4.b_2.d()
        e3.b_2.a = e3.e_2(applicationContext)
        SimpleDraweeView.i = e3.b_2.a
        u4.b_2.d()
        u4.b_2.d()
        try {
            val uvenwks = Prefs.get("uvenwks", "")
            // Queries the install referrer only while nothing is stored under this key; errors are
            // ignored.
            if (uvenwks.isEmpty()) {
                val referrerClient = InstallReferrerClient.newBuilder(ApplicationHolder.getInstance()).build()
                val installReferrerStateListener = InstallReferrerListener(referrerClient)
                referrerClient.startConnection(installReferrerStateListener)
            }
        } catch (e: Exception) {
        }
        val scheduleTime = CallOverlayManager.cachedRoomId
        val cur = System.currentTimeMillis()
        // Records app start as the last request time.
        CallOverlayManager.lastRequestTime = cur

    }


}
