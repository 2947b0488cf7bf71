/*
 * Implements many callback interfaces in one class. The constructor's int picks the branch for e,
 * onCompleted, create and invoke, while getConstructor, apply, getScore, extract and g ignore it.
 * The Bundle-reading method e rebuilds media objects from stored keys and supplies fixed defaults
 * for missing ones. apply reads transport contexts with a SQL join and hands the cursor to
 * ActionDispatcher(7) for row mapping. The onCompleted branches switch on SDK features after a
 * check completes, most of them behind CrashShieldHandler, and create supplies component
 * instances, including a lazily created shared VersionRegistrar.
 */
package app.dispatch

import android.animation.ValueAnimator
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import ads.AdPlaybackState
import arch.Mapper
import codec.CodecInfo
import codec.CodecUtil
import com.facebook.GraphRequest
import com.facebook.login.widget.LoginButton
import com.google.android.exoplayer2.q0_2
import com.google.android.exoplayer2.u1_2
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import components.ComponentContainer
import components.ComponentFactory
import components.Qualified
import concurrent.MainExecutor
import crash.CrashHandler
import crashreport.CrashShieldReport
import events.BackgroundTask
import events.FeatureInstaller
import events.SettingsListener
import extractor.DefaultExtractorsFactory
import extractor.Extractor
import filters.BlocklistManager
import instrument.ShieldState
import matching.MatchingManager
import mediautil.Consumer
import mediautil.ListenerSet
import mediautil.Util
import metadata.MetadataLoader
import persistence.EventStore
import platforminfo.LibraryVersion
import platforminfo.LibraryVersionComponent
import platforminfo.UserAgentPublisher
import platforminfo.VersionRegistrar
import processing.BackgroundProcessor
import reports.ReportUtility
import sdk.CallbackManager
import sdk.InstrumentReportCallback
import sdk.RequestBatch
import sdk.RequestBatchTask
import sdk.SdkCore
import sdk.UserSettings
import sdkinternal.FeatureManager
import sdkinternal.ReportFileFilter
import sdkinternal.SettingsManager
import sdkinternal.Utility
import sdkinternal.Validate
import selection.TrackOverride
import shield.CrashShieldHandler
import source.SourceList
import source.TrackGroup
import threadcheck.ThreadCheckHandler
import video.ColorInfo
import java.io.File
import java.lang.reflect.Constructor
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared callback implementation; [flag] selects the behavior each callback runs.
 */
class TaskDispatcher(@JvmField val flag: Int) :
    ListenerSet.Event,
    ComponentFactory,
    Mapper,
    FeatureManager.Callback,
    androidx.activity.result.a_2,
    EventStore.Function,
    com.google.android.exoplayer2.g_2.a_2,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    MetadataLoader.Handler,
    CodecUtil.ScoreProvider,
    Consumer,
    com.google.android.material.internal.h_2.a_2,
    LibraryVersionComponent.VersionExtractor {

    constructor(eventTime: PlaybackListener.EventTime?, flag: Int) : this(flag)

    /**
     * Looks both classes up by name at run time, so neither is needed at compile time, and
     * Class.forName throws if either is absent. The FLAC constructor returned takes a single int.
     */
    override fun getConstructor(): Constructor<out Extractor>? {
        DefaultExtractorsFactory.extractorOrder
        // The FLAC extractor is only offered when its native library is available.
        return if (true == Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
                .getMethod("isAvailable").invoke(null)
        ) {
            // Reached only when isAvailable returned Boolean true. A null or any other result
            // falls to the null branch.
            Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(Extractor::class.java)
                .getConstructor(Int::class.javaPrimitiveType)
        } else {
            null
        }
    }

    /**
     * Releases the entry's media source. The argument must be a SourceList.Entry.
     */
    override fun accept(o: Any?) {
        (o as SourceList.Entry).source.release()
    }

    /**
     * Selects each transport context that has at least one event, once per context because of
     * distinct; contexts with no events are left out by the join. Rows are mapped by
     * ActionDispatcher(7), whose column indexes 1 to 3 rely on this SELECT order of backend_name,
     * priority and extras.
     */
    override fun apply(o: Any?): Any? {
        val database = o as SQLiteDatabase
        EventStore.defaultEncoding
        return EventStore.tryWithCursor(
            database.rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                arrayOf<String>()
            ),
            ActionDispatcher(7)
        ) as List<*>
    }

    override fun b(o: Any?) {
        o as CallbackManager.ActivityResultParameters
        LoginButton.y
    }

    /**
     * Names starting with OMX.google or c2.android score 1 and others score 0. The exception is
     * OMX.MTK.AUDIO.DECODER.RAW below SDK 26, which scores -1: on SDK 25 it scores -1, on SDK 26
     * it scores 0.
     */
    override fun getScore(o: Any?): Int {
        val codecInfo = o as CodecInfo
        CodecUtil.pattern
        val name = codecInfo.name
        return if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
            if (Util.SDK_INT < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW") -1 else 0
        } else {
            1
        }
    }

    /**
     * Checks features in a fixed order, so a device reporting both television and watch features
     * returns tv. Embedded is only checked from SDK 26 up, and a device matching none returns an
     * empty string.
     */
    override fun extract(context: Context): String {
        val sdkInt = Build.VERSION.SDK_INT
        return if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
            "tv"
        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
            "watch"
        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
            "auto"
        } else if (sdkInt >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
            "embedded"
        } else {
            ""
        }
    }

    /**
     * flag picks the target type, and flags other than 9, 11, 17 and 20 build ColorInfo.
     */
    override fun e(bundle: Bundle): com.google.android.exoplayer2.g_2 {
        return when (flag) {
            9 -> {
                q0_2.e_2.f
                // Missing offsets default to Long.MIN_VALUE + 1 and missing speeds to
                // -Float.MAX_VALUE, so a missing key never reads as zero.
                val targetOffset = bundle.getLong(q0_2.e_2.g, -9223372036854775807L)
                val minOffset = bundle.getLong(q0_2.e_2.h, -9223372036854775807L)
                val maxOffset = bundle.getLong(q0_2.e_2.i, -9223372036854775807L)
                val minSpeed = bundle.getFloat(q0_2.e_2.j, -3.4028235E38f)
                val maxSpeed = bundle.getFloat(q0_2.e_2.k, -3.4028235E38f)
                q0_2.e_2(targetOffset, minOffset, maxOffset, minSpeed, maxSpeed)
            }

            11 -> {
                // A missing window index or in-window position defaults to 0, the duration to
                // Long.MIN_VALUE + 1 and the placeholder flag to false.
                val windowIndex = bundle.getInt(u1_2.b_2.h, 0)
                val duration = bundle.getLong(u1_2.b_2.i, -9223372036854775807L)
                val positionInWindow = bundle.getLong(u1_2.b_2.j, 0L)
                val isPlaceholder = bundle.getBoolean(u1_2.b_2.k, false)
                val adStateBundle = bundle.getBundle(u1_2.b_2.l)
                // Without an ad-state bundle, the shared AdPlaybackState.NONE is used.
                val adState = if (adStateBundle != null) {
                    AdPlaybackState.CREATOR.e(adStateBundle) as AdPlaybackState
                } else {
                    AdPlaybackState.NONE
                }
                val period = u1_2.b_2()
                // The first two arguments to h() are passed as null, and the read values fill the
                // rest.
                period.h(null, null, windowIndex, duration, positionInWindow, adState, isPlaceholder)
                period
            }

            17 -> {
                // These scalar getters return 0 or false for a missing key. The array getters
                // return null, which is handled below.
                val time = bundle.getLong(AdPlaybackState.AdGroup.KEY_TIME)
                val count = bundle.getInt(AdPlaybackState.AdGroup.KEY_COUNT)
                val originalCount = bundle.getInt(AdPlaybackState.AdGroup.KEY_ORIGINAL_COUNT)
                val uriList = bundle.getParcelableArrayList<Uri>(AdPlaybackState.AdGroup.KEY_URIS)
                val stateArray = bundle.getIntArray(AdPlaybackState.AdGroup.KEY_STATES)
                val durationArray = bundle.getLongArray(AdPlaybackState.AdGroup.KEY_DURATIONS)
                val contentResumeOffset = bundle.getLong(AdPlaybackState.AdGroup.KEY_CONTENT_RESUME_OFFSET)
                val isServerSideInserted = bundle.getBoolean(AdPlaybackState.AdGroup.KEY_SERVER_SIDE_INSERTED)
                // Null arrays become empty arrays, so the AdGroup constructor always receives
                // non-null arrays.
                val states = stateArray ?: IntArray(0)
                val uris = if (uriList == null) emptyArray<Uri>() else uriList.toTypedArray()
                val durations = durationArray ?: LongArray(0)
                AdPlaybackState.AdGroup(
                    time, count, originalCount, states, uris, durations, contentResumeOffset, isServerSideInserted
                )
            }

            20 -> {
                // Both the track group and the track indices are required, and a missing key
                // throws NullPointerException here.
                val groupBundle = bundle.getBundle(TrackOverride.KEY_TRACK_GROUP)!!
                val trackGroup = TrackGroup.CREATOR.e(groupBundle) as TrackGroup
                val trackIndices = bundle.getIntArray(TrackOverride.KEY_TRACKS)!!
                // An empty index array maps to the shared empty list; otherwise the array is
                // passed to a_2.a_3.
                val tracks: List<Int> = if (trackIndices.isEmpty()) {
                    Collections.emptyList()
                } else {
                    com.google.common.primitives.a_2.a_3(trackIndices)
                }
                TrackOverride(trackGroup, tracks)
            }

            else -> {
                ColorInfo.KEY_COLOR_SPACE
                // Missing color fields default to -1 and missing HDR info to null. The constructor
                // takes hdrStaticInfo second, between space and range, not in read order.
                val colorSpace = bundle.getInt(ColorInfo.KEY_COLOR_SPACE, -1)
                val colorRange = bundle.getInt(ColorInfo.KEY_COLOR_RANGE, -1)
                val colorTransfer = bundle.getInt(ColorInfo.KEY_COLOR_TRANSFER, -1)
                val hdrStaticInfo = bundle.getByteArray(ColorInfo.KEY_HDR_STATIC_INFO)
                ColorInfo(colorSpace, hdrStaticInfo, colorRange, colorTransfer)
            }
        }
    }

    /**
     * Runs when a feature check completes, and every branch does nothing when enabled is false.
     * Flag 1 registers a settings listener, 2 starts background work, 3 and 4 start managers, and
     * any other flag installs the crash handler and uploads crash-shield reports.
     */
    override fun onCompleted(enabled: Boolean) {
        when (flag) {
            1 -> {
                SdkCore.INSTANCE
                if (enabled) {
                    FeatureInstaller.state
                    if (!CrashShieldHandler.isObjectCrashing(FeatureInstaller::class.java)) {
                        try {
                            // The listener is added before loadSettingsAsync is called, so it is
                            // already registered when that load starts.
                            val listener = SettingsListener()
                            SettingsManager.listeners.add(listener)
                            SettingsManager.loadSettingsAsync()
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(FeatureInstaller::class.java, e)
                        }
                    }
                }
            }

            2 -> {
                if (enabled) {
                    BackgroundProcessor.INSTANCE
                    if (!CrashShieldHandler.isObjectCrashing(BackgroundProcessor::class.java)) {
                        try {
                            // Exceptions from execute, such as a rejected task, are caught here
                            // and dropped. Only other throwables reach the crash shield.
                            try {
                                SdkCore.getExecutor().execute(BackgroundTask(1))
                            } catch (e: Exception) {
                                Utility.INSTANCE
                                SdkCore.INSTANCE
                            }
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(BackgroundProcessor::class.java, e)
                        }
                    }
                }
            }

            3 -> {
                if (enabled) {
                    MatchingManager.INSTANCE
                    if (!CrashShieldHandler.isObjectCrashing(MatchingManager::class.java)) {
                        try {
                            // enabled is set before initialize(), so it stays true if initialize()
                            // throws.
                            MatchingManager.enabled = true
                            MatchingManager.INSTANCE.initialize()
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(MatchingManager::class.java, e)
                        }
                    }
                }
            }

            4 -> {
                if (enabled) {
                    BlocklistManager.INSTANCE
                    if (!CrashShieldHandler.isObjectCrashing(BlocklistManager::class.java)) {
                        // The class and then the instance are each checked against the crash
                        // shield. A failure while loading the blocklist is reported for the
                        // instance, and the enable check below still runs.
                        try {
                            val manager = BlocklistManager.INSTANCE
                            if (!CrashShieldHandler.isObjectCrashing(manager)) {
                                try {
                                    SettingsManager.INSTANCE
                                    // Settings are queried for the current application id with
                                    // false as the second argument. A null result leaves the
                                    // blocklist unchanged.
                                    val settings = SettingsManager.queryAppSettings(SdkCore.getApplicationId(), false)
                                    if (settings != null) {
                                        Utility.INSTANCE
                                        val blocklist = Utility.convertJsonArrayToSet(settings.blocklistEvents)
                                        if (blocklist != null) {
                                            // A null conversion also leaves the earlier blocklist
                                            // in place.
                                            BlocklistManager.blocklist = blocklist
                                        }
                                    }
                                } catch (e: Throwable) {
                                    CrashShieldHandler.handleThrowable(manager, e)
                                }
                            }
                            val blocklist = BlocklistManager.blocklist
                            // The manager is enabled only when a non-empty blocklist exists,
                            // whether newly loaded or already set.
                            if (!(blocklist == null || blocklist.isEmpty())) {
                                BlocklistManager.enabled = true
                            }
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(BlocklistManager::class.java, e)
                        }
                    }
                }
            }

            else -> {
                if (enabled) {
                    // Holding CrashHandler.lock makes sending pending reports and installing the
                    // handler a single step, so two concurrent calls cannot both install a
                    // handler.
                    synchronized(CrashHandler.lock) {
                        SdkCore.INSTANCE
                        if (UserSettings.isAutoLogEnabled()) {
                            CrashHandler.ReportSender.sendPendingReports()
                        }
                        // A later enable only logs a warning. The first one wraps the previous
                        // default uncaught-exception handler, which may be null, and installs
                        // itself as the new default.
                        if (CrashHandler.instance != null) {
                            Log.w("b5.b", "Already enabled!")
                        } else {
                            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                            val handler = CrashHandler(defaultUncaughtExceptionHandler)
                            CrashHandler.instance = handler
                            Thread.setDefaultUncaughtExceptionHandler(handler)
                        }
                    }
                    FeatureManager.INSTANCE
                    // Crash-shield reporting runs only when that feature is enabled, and
                    // crashShieldActive is set before any report is scanned.
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        ShieldState.crashShieldActive = true
                        if (UserSettings.isAutoLogEnabled() && !Utility.isDataProcessingRestricted()) {
                            val reportDir = ReportUtility.getReportDir()
                            val files: Array<File> = if (reportDir == null) {
                                emptyArray()
                            } else {
                                // listFiles can return null, which becomes an empty array here.
                                reportDir.listFiles(ReportFileFilter(1)) ?: emptyArray()
                            }
                            val requests = ArrayList<GraphRequest>()
                            for (reportFile in files) {
                                val report = CrashShieldReport(reportFile)
                                // Invalid report files are skipped. Each valid one becomes a
                                // request to <application id>/instruments that carries the report
                                // text under crash_shield.
                                if (report.isValid()) {
                                    val payload = JSONObject()
                                    // A JSONException while building the payload drops only that
                                    // one report.
                                    try {
                                        payload.put("crash_shield", report.toString())
                                        GraphRequest.j
                                        val path = String.format("%s/instruments", SdkCore.getApplicationId())
                                        requests.add(
                                            GraphRequest.c_2.h(null, path, payload, InstrumentReportCallback(report))
                                        )
                                    } catch (e: JSONException) {
                                    }
                                }
                            }
                            // No batch is sent when no request was built. Otherwise all requests
                            // go in one batch run on the SDK executor.
                            if (!requests.isEmpty()) {
                                val batch = RequestBatch(requests)
                                GraphRequest.j
                                Validate.notEmpty(batch)
                                RequestBatchTask(batch).executeOnExecutor(SdkCore.getExecutor())
                            }
                        }
                        // CrashShieldHandler is enabled after uploads are started, and it stays
                        // enabled whether or not any report was found.
                        CrashShieldHandler.enabled = true
                    }
                    FeatureManager.INSTANCE
                    if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                        ThreadCheckHandler.state
                    }
                }
            }
        }
    }

    /**
     * Drives the view's alpha from the animator; the animated value must be a Float.
     */
    override fun g(animator: ValueAnimator, view: View) {
        view.alpha = animator.animatedValue as Float
    }

    /**
     * Flag 0 returns MainExecutor.INSTANCE, flag 1 delegates to FirebaseInstallationsRegistrar.a,
     * and any other flag builds a UserAgentPublisher.
     */
    override fun create(container: ComponentContainer): Any? {
        return when (flag) {
            0 -> {
                ExecutorsRegistrar.a
                MainExecutor.INSTANCE
            }

            1 -> FirebaseInstallationsRegistrar.a(container)

            else -> {
                // Collects every unqualified LibraryVersion registered in the container.
                val versions = container.setOf(Qualified.unqualified(LibraryVersion::class.java))
                // Double-checked creation of the shared VersionRegistrar. The second read inside
                // the class lock stops two threads from each creating an instance.
                var registrar = VersionRegistrar.instance
                if (registrar == null) {
                    synchronized(VersionRegistrar::class.java) {
                        registrar = VersionRegistrar.instance
                        if (registrar == null) {
                            registrar = VersionRegistrar()
                            VersionRegistrar.instance = registrar
                        }
                    }
                }
                UserAgentPublisher(versions, registrar)
            }
        }
    }

    override fun invoke(o: Any?) {
        when (flag) {
            0 -> o as PlaybackListener
            1 -> o as PlaybackListener
            else -> o as PlaybackListener
        }
    }
}
