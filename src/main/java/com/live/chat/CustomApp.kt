/*
 * Sets up the app process once at launch. It stores the application instance, creates a
 * size-limited video cache, starts Bugly, Facebook and Adjust, configures and starts Fresco with a
 * fixed bitmap memory cache, and may start an install referrer lookup. The Facebook, app event,
 * Adjust and referrer steps each sit in their own try block, so one failure does not stop the
 * rest. A lifecycle callback keeps the latest activity in currentActivity and records a deadline
 * when MainActivity stops. Other code reaches the application through the companion or
 * ApplicationHolder, and both work only once onCreate has begun.
 */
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
import com.facebook.imagepipeline.core.DownsampleMode
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.InstallReferrerListener
import com.live.chat.base.Prefs
import com.tencent.bugly.crashreport.CrashReport
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.Stack
import java.util.concurrent.TimeUnit

class CustomApp : Application() {

    companion object {
        /**
         * Because this is lateinit, reading it through getInstance or ApplicationHolder before
         * onCreate assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var sInstance: Application
        /**
         * Shared process-wide and usable only after onCreate has run; a second SimpleCache opened
         * on the same folder would fail while this one holds it.
         */
        lateinit var videoCache: SimpleCache

        /** The application instance set at the start of onCreate. */
        @JvmStatic
        fun getInstance(): Application = sInstance
    }

    object ApplicationHolder {

        /**
         * Returns the same sInstance as the companion's getInstance, with the same precondition.
         */
        fun getInstance(): Application {
            return sInstance
        }
    }

    /**
     * Written by the lifecycle callbacks below on create, start and resume, so it holds the
     * activity most recently brought forward; it is null until the first activity is created.
     */
    var currentActivity: Activity? = null

    /**
     * Real Cache Size in bytes
     */
    private val cacheSize: Long = 90 * 1024 * 1024

    /**
     * Exoplayer Cache Evictor
     */
    private lateinit var cacheEvictor: LeastRecentlyUsedCacheEvictor

    /**
     * Exoplayer Database
     */
    private lateinit var exoplayerDatabaseProvider: StandaloneDatabaseProvider

    override fun onCreate() {
        super.onCreate()

        // Assigned first, so every later step in onCreate that calls ApplicationHolder.getInstance
        // finds it set.
        sInstance = this@CustomApp

        // Least recently used video spans are dropped once the cache passes 90 × 1024 × 1024 =
        // 94,371,840 bytes.
        cacheEvictor = LeastRecentlyUsedCacheEvictor(cacheSize)
        // Keeps the cache index in a database; the SimpleCache below needs both this provider and
        // the evictor, so the order matters.
        exoplayerDatabaseProvider = StandaloneDatabaseProvider(this)

        videoCache =
            SimpleCache(File(cacheDir, "video_cache"), cacheEvictor, exoplayerDatabaseProvider)
        // Runs outside any try block, so an exception here ends onCreate before the SDK, Fresco
        // and referrer steps.
        CrashReport.initCrashReport(
            applicationContext,
            "YOUR_BUGLY_APP_ID",
            false
        )

        // Failures in this block are printed and onCreate carries on.
        try {
            // The SDK must be initialised before its settings are written; a repeat is harmless.
            FacebookSdk.sdkInitialize(applicationContext)
            FacebookSdk.setAutoInitEnabled(true)
            val context = ApplicationHolder.getInstance()
            context.resources
            val refreshLayout = SwipeRefreshLayout(context)
            val refreshParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            refreshLayout.id = R.id.refresh1
            refreshParams.addRule(RelativeLayout.BELOW, R.id.tv1)
            refreshLayout.layoutParams = refreshParams
            FacebookSdk.fullyInitialize()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Starts Facebook app event logging, which relies on the SDK set up in the block
            // above; a failure is only printed.
            AppEventsLogger.activateApp(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Adjust is configured for the production environment with verbose logging; the catch is
        // empty, so a failed setup leaves no trace.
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
        // The callbacks run for every activity of the process from here on.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            // When MainActivity stops, a deadline in epoch milliseconds is stored as text: now
            // plus countdownSeconds seconds, for example 60 seconds at now = 1,000,000 gives
            // "1060000".
            override fun onActivityStopped(activity: Activity) {
                if (activity is MainActivity) {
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
        // The Fresco config is built inside let on the application instance; only the final config
        // value leaves the block and reaches Fresco.initialize.
        val frescoConfig = ApplicationHolder.getInstance()
            .let { androidCtx ->
                val metrics = androidCtx.resources.displayMetrics
                val frameLayout = FrameLayout(androidCtx)
                val barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, metrics)
                val params = RelativeLayout.LayoutParams(-1, barHeight.toInt())
                frameLayout.id = R.id.fl1
                frameLayout.layoutParams = params
                // 108 × 1024 × 1024 = 113,246,208 bytes, used below as the limit for both the
                // bitmap cache and its eviction queue.
                val MAX_MEMORY_CACHE_SIZE = 108 * 1024 * 1024
                // The arguments, in order: cache bytes, cache entries (uncapped), eviction queue
                // bytes, eviction queue entries (uncapped), largest single entry (uncapped), and a
                // recheck interval of 300,000 ms.
                val bitmapCacheParams = MemoryCacheParams(
                    MAX_MEMORY_CACHE_SIZE,
                    Int.MAX_VALUE,
                    MAX_MEMORY_CACHE_SIZE,
                    Int.MAX_VALUE,
                    Int.MAX_VALUE,
                    TimeUnit.MINUTES.toMillis(5)
                )
                // Fresco reads the limits through this Supplier, and since it hands back the same
                // object on each recheck, the limits never change while the app runs.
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
                // The builder starts from the application context, and the settings below go onto
                // it before build.
                val BPBuilder = ImagePipelineConfig.newBuilder(this)
                val view2 = FrameLayout(androidCtx)
                val params2 = FrameLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, metrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, metrics).toInt()
                )
                params2.gravity = Gravity.CENTER_VERTICAL
                params2.leftMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, metrics).toInt()
                view2.layoutParams = params2
                BPBuilder.setBitmapMemoryCacheParamsSupplier(bitmapCacheSupplier)
                // Downsampling is applied to every image type, not only some formats.
                BPBuilder.setDownsampleMode(DownsampleMode.ALWAYS)
                // Java memory chunks and transcoder: the pipeline loads no native library.
                BPBuilder.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                BPBuilder.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                BPBuilder.experiment().setNativeCodeDisabled(true)
                val config = BPBuilder.build()
                val context1 = ApplicationHolder.getInstance()
                context1.resources
                val recyclerView = RecyclerView(context1)
                val params3 = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                recyclerView.id = R.id.list1
                recyclerView.layoutParams = params3
                config
            }
        // A repeat only logs a warning; the pipeline and SimpleDraweeView are set up either way.
        Fresco.initialize(this, frescoConfig)
        try {
            // The referrer lookup runs only while the stored value is empty; any exception,
            // including one from Prefs, is swallowed.
            val storedReferrer = Prefs.get("uvenwks", "")
            if (storedReferrer.isEmpty()) {
                val referrerClient = InstallReferrerClient.newBuilder(ApplicationHolder.getInstance()).build()
                val installReferrerStateListener = InstallReferrerListener(referrerClient)
                // startConnection returns at once, and the outcome is delivered later to
                // InstallReferrerListener, which was given the client.
                referrerClient.startConnection(installReferrerStateListener)
            }
        } catch (e: Exception) {
        }
        val scheduleTime = CallOverlayManager.cachedRoomId
        val cur = System.currentTimeMillis()
        // Stamps the launch time in epoch milliseconds into CallOverlayManager.lastRequestTime.
        CallOverlayManager.lastRequestTime = cur

    }


}
