/*
 * Implements many callback interfaces in one class. The int given to the constructor picks the
 * branch that accept, apply, e and onCompleted take, while getConstructor, getScore, extract and g
 * ignore it. Flag values only mean something per method. Flag 7 in apply turns a cursor of
 * transport-context rows into a list, and TaskDispatcher.apply builds an instance with flag 7 for
 * exactly that. The onCompleted branches switch on SDK features once a check completes, and two of
 * them sit behind a crash-shield check that skips a class already marked as crashing and sends its
 * throwables to the handler.
 */
package app.dispatch

import android.animation.ValueAnimator
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import codec.CodecInfo
import codec.CodecUtil
import com.facebook.GraphRequest
import com.google.android.exoplayer2.d1_2
import com.google.android.exoplayer2.h1_2
import com.google.android.exoplayer2.k1_2
import com.google.android.exoplayer2.l0_2
import com.google.android.exoplayer2.m0_2
import com.google.android.exoplayer2.q0_2
import com.google.android.exoplayer2.u1_2
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import errors.ErrorReport
import extractor.DefaultExtractorsFactory
import extractor.Extractor
import filters.RuleManager
import mediautil.Assertions
import mediautil.BundleUtil
import mediautil.Consumer
import mediautil.FlagSet
import mediautil.ListenerSet
import persistence.EventStore
import platforminfo.LibraryVersionComponent
import priority.PriorityMapping
import reporting.ReportCallback
import reporting.ReportComparator
import reports.ReportUtility
import restrictive.RestrictiveParamManager
import sdk.HttpMethod
import sdk.LoggingBehavior
import sdk.SdkCore
import sdk.UserSettings
import sdkinternal.FeatureManager
import sdkinternal.Logger
import sdkinternal.ReportNameFilter
import sdkinternal.Utility
import selection.SelectionParameters
import shield.CrashShieldHandler
import source.TrackGroup
import transport.TransportContext
import java.io.File
import java.lang.reflect.Constructor
import java.util.Collections
import org.json.JSONArray
import org.json.JSONException

/**
 * Shared callback implementation; [flag] selects the behavior each callback runs.
 */
class ActionDispatcher(@JvmField val flag: Int) :
    ListenerSet.Event,
    FeatureManager.Callback,
    EventStore.Function,
    com.google.android.exoplayer2.g_2.a_2,
    ListenerSet.IterationFinishedEvent,
    Consumer,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    CodecUtil.ScoreProvider,
    com.google.android.material.internal.h_2.a_2,
    TextInputLayout.f_2,
    LibraryVersionComponent.VersionExtractor {

    constructor(
        flag: Int,
        oldPosition: h1_2.d_2?,
        newPosition: h1_2.d_2?,
        eventTime: PlaybackListener.EventTime?
    ) : this(flag)

    /**
     * Loads the extractor class by name at run time. Class.forName throws ClassNotFoundException
     * when it is not on the classpath, and asSubclass throws ClassCastException if it is not an
     * Extractor. The returned constructor takes no arguments.
     */
    override fun getConstructor(): Constructor<out Extractor>? {
        DefaultExtractorsFactory.extractorOrder
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(Extractor::class.java)
            .getConstructor()
    }

    /**
     * Flag 17 calls b() on the argument and every other flag calls c(). An argument of any other
     * type fails the cast with ClassCastException.
     */
    override fun accept(o: Any?) {
        when (flag) {
            17 -> (o as com.google.android.exoplayer2.drm.e_2.a_2).b()
            else -> (o as com.google.android.exoplayer2.drm.e_2.a_2).c()
        }
    }

    /**
     * Flag 7 turns a cursor into a list of transport contexts. Any other flag advances the cursor
     * once and returns whether a row was there.
     */
    override fun apply(o: Any?): Any? {
        return when (flag) {
            7 -> {
                val cursor = o as Cursor
                EventStore.defaultEncoding
                val contexts = ArrayList<Any?>()
                // Reads until moveToNext returns false, so an empty cursor yields an empty list.
                // Columns 1 to 3 follow the SELECT order in TaskDispatcher.apply (backend_name,
                // priority, extras), and _id at index 0 is not read.
                while (cursor.moveToNext()) {
                    val builder = TransportContext.builder()
                    builder.setBackendName(cursor.getString(1))
                    // The stored int is mapped back to a priority through PriorityMapping.valueOf.
                    builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                    val extras = cursor.getString(3)
                    // Extras are stored as Base64 text and decoded with flag 0, the default
                    // alphabet. A null column keeps extras null rather than giving an empty array.
                    builder.extras = if (extras == null) null else Base64.decode(extras, 0)
                    contexts.add(builder.build())
                }
                contexts
            }

            else -> (o as Cursor).moveToNext()
        }
    }

    override fun invoke(o: Any?, flags: FlagSet) {
        o as PlaybackListener
    }

    /**
     * Scores codecs whose name starts with OMX.google at 1 and all others at 0. For example,
     * OMX.google.aac.decoder scores 1 and c2.android.aac.decoder scores 0. The prefix match is
     * case-sensitive.
     */
    override fun getScore(o: Any?): Int {
        val codecInfo = o as CodecInfo
        CodecUtil.pattern
        return if (codecInfo.name.startsWith("OMX.google")) 1 else 0
    }

    /**
     * Asks the package manager which package installed this app and passes that name through
     * FirebaseCommonRegistrar.a. When no installer is reported, it returns an empty string.
     */
    override fun extract(context: Context): String {
        val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
        return if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
    }

    /**
     * Rebuilds an object from a Bundle, with flag choosing the target type. Flags other than 10,
     * 11, 12, 14 and 21 build SelectionParameters.
     */
    override fun e(bundle: Bundle): com.google.android.exoplayer2.g_2 {
        return when (flag) {
            10 -> {
                m0_2.e
                // A missing type key reads as -1 and fails this check, as does any value other
                // than 0, so only bundles tagged 0 are accepted.
                Assertions.checkArgument(bundle.getInt(k1_2.a, -1) == 0)
                // The one-argument constructor is used only when the m0_2.e boolean is true.
                // Otherwise the no-argument constructor runs and m0_2.f is never read.
                if (bundle.getBoolean(m0_2.e, false)) m0_2(bundle.getBoolean(m0_2.f, false)) else m0_2()
            }

            11 -> {
                val builder = q0_2.h_2.a_2()
                // Each field is read on its own, and an absent key leaves that builder field null.
                builder.a = bundle.getParcelable<Uri>(q0_2.h_2.d)
                builder.b = bundle.getString(q0_2.h_2.e)
                builder.c = bundle.getBundle(q0_2.h_2.f)
                q0_2.h_2(builder)
            }

            12 -> {
                d1_2.d
                // Same check as flag 10, but the bundle must be tagged 1; a missing key gives -1
                // and throws.
                Assertions.checkArgument(bundle.getInt(k1_2.a, -1) == 1)
                val percent = bundle.getFloat(d1_2.d, -1.0f)
                // -1.0f is both the missing-key default and the trigger for the no-argument
                // constructor, so a stored value of exactly -1.0f also takes that path.
                if (percent == -1.0f) d1_2() else d1_2(percent)
            }

            14 -> {
                val mediaItemBundle = bundle.getBundle(u1_2.c_2.u)
                // Without a nested media-item bundle, the shared q0_2.g value is used instead of
                // parsing one.
                val mediaItem = if (mediaItemBundle != null) q0_2.m.e(mediaItemBundle) as q0_2 else q0_2.g
                // Absent time fields default to Long.MIN_VALUE + 1, while defaultPosition and
                // positionInFirstPeriod default to 0.
                val presentationStartTime = bundle.getLong(u1_2.c_2.v, -9223372036854775807L)
                val windowStartTime = bundle.getLong(u1_2.c_2.w, -9223372036854775807L)
                val elapsedRealtimeOffset = bundle.getLong(u1_2.c_2.x, -9223372036854775807L)
                val isSeekable = bundle.getBoolean(u1_2.c_2.y, false)
                val isDynamic = bundle.getBoolean(u1_2.c_2.z, false)
                val liveConfigurationBundle = bundle.getBundle(u1_2.c_2.A)
                // The live configuration stays null when its bundle is absent.
                val liveConfiguration = if (liveConfigurationBundle != null) {
                    q0_2.e_2.l.e(liveConfigurationBundle) as q0_2.e_2
                } else {
                    null
                }
                val isPlaceholder = bundle.getBoolean(u1_2.c_2.B, false)
                val defaultPosition = bundle.getLong(u1_2.c_2.C, 0L)
                val duration = bundle.getLong(u1_2.c_2.D, -9223372036854775807L)
                val firstPeriodIndex = bundle.getInt(u1_2.c_2.E, 0)
                val lastPeriodIndex = bundle.getInt(u1_2.c_2.F, 0)
                val positionInFirstPeriod = bundle.getLong(u1_2.c_2.G, 0L)
                val window = u1_2.c_2()
                // b() receives every read field except isPlaceholder, which is assigned on the
                // next line after the call.
                window.b(
                    u1_2.c_2.s, mediaItem, null, presentationStartTime, windowStartTime, elapsedRealtimeOffset,
                    isSeekable, isDynamic, liveConfiguration, defaultPosition, duration, firstPeriodIndex,
                    lastPeriodIndex, positionInFirstPeriod
                )
                window.l = isPlaceholder
                window
            }

            21 -> {
                val formatBundles = bundle.getParcelableArrayList<Bundle>(TrackGroup.KEY_FORMATS)
                val formats: com.google.common.collect.x_2<l0_2> = if (formatBundles == null) {
                    com.google.common.collect.z_2.of()
                } else {
                    // Each nested Bundle is converted by BundleUtil.fromBundleList using l0_2.D0.
                    // A missing list gives an empty immutable list instead.
                    BundleUtil.fromBundleList(l0_2.D0, formatBundles)
                }
                val id = bundle.getString(TrackGroup.KEY_ID, "")
                // The id defaults to an empty string, and the formats are spread into the vararg
                // constructor in list order.
                TrackGroup(id, *formats.toArray(arrayOfNulls<l0_2>(0)))
            }

            else -> {
                SelectionParameters.DEFAULT
                // The Builder reads the selection parameters from the Bundle, and the result is
                // built from that Builder.
                val builder = SelectionParameters.Builder(bundle)
                SelectionParameters(builder)
            }
        }
    }

    /**
     * Runs when a feature check completes, and every branch does nothing when enabled is false.
     * Flag 0 sets a flag, 2 fetches cloudbridge settings, 3 and 4 start managers, and any other
     * flag uploads stored error reports.
     */
    override fun onCompleted(enabled: Boolean) {
        when (flag) {
            0 -> {
                if (enabled) {
                    SdkCore.featureEnabled = true
                }
            }

            2 -> {
                if (enabled) {
                    val tag = com.facebook.appevents.cloudbridge.d_2.b
                    try {
                        val callback = com.facebook.appevents.cloudbridge.c_2()
                        // Builds a GET request for /<application id>/cloudbridge_settings with
                        // null first and third arguments and a new c_2 as the callback.
                        val request = GraphRequest(
                            null,
                            "/" + SdkCore.getApplicationId() + "/cloudbridge_settings",
                            null,
                            HttpMethod.GET,
                            callback
                        )
                        Logger.helper
                        Logger.Helper.log(
                            LoggingBehavior.APP_EVENTS,
                            tag as String,
                            " \n\nCreating Graph Request: \n=============\n%s\n\n ",
                            request
                        )
                        // The request is logged before d() is called on it, so the log entry
                        // exists even if d() throws.
                        request.d()
                    } catch (e: JSONException) {
                        Logger.helper
                        Logger.Helper.log(
                            LoggingBehavior.APP_EVENTS,
                            tag as String,
                            " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                            kotlin.jvm.internal.i_2.G(e)
                        )
                    }
                }
            }

            3 -> {
                if (enabled) {
                    RestrictiveParamManager.INSTANCE
                    // The branch is skipped once CrashShieldHandler reports the class as crashing.
                    // Any throwable during setup goes to handleThrowable instead of escaping.
                    if (!CrashShieldHandler.isObjectCrashing(RestrictiveParamManager::class.java)) {
                        try {
                            // enabled is set before initialize() runs, so it stays true even when
                            // initialize() throws.
                            RestrictiveParamManager.enabled.set(true)
                            RestrictiveParamManager.initialize()
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(RestrictiveParamManager::class.java, e)
                        }
                    }
                }
            }

            4 -> {
                if (enabled) {
                    RuleManager.INSTANCE
                    if (!CrashShieldHandler.isObjectCrashing(RuleManager::class.java)) {
                        try {
                            // Rules load first, and enabled is set only when at least one rule was
                            // loaded, so an empty rule set leaves the manager off.
                            RuleManager.INSTANCE.loadRules()
                            if (!RuleManager.rules.isEmpty()) {
                                RuleManager.enabled = true
                            }
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(RuleManager::class.java, e)
                        }
                    }
                }
            }

            else -> {
                if (enabled) {
                    SdkCore.INSTANCE
                    // Reports are gathered only when auto logging is on and data processing is not
                    // restricted.
                    if (UserSettings.isAutoLogEnabled() && !Utility.isDataProcessingRestricted()) {
                        val reportDir = ReportUtility.getReportDir()
                        // A missing report directory yields no files, and the branch still ends in
                        // a sendReports call with an empty array.
                        val files: Array<File> = if (reportDir == null) {
                            emptyArray()
                        } else {
                            reportDir.listFiles(ReportNameFilter(2))
                        }
                        val reports = ArrayList<ErrorReport>()
                        for (reportFile in files) {
                            val report = ErrorReport(reportFile)
                            // Report files without a message or a timestamp are dropped.
                            if (report.message != null && report.timestamp != null) {
                                reports.add(report)
                            }
                        }
                        val comparator = ReportComparator(1)
                        // Sorting uses ReportComparator(1). Lists of zero or one entry skip the
                        // sort.
                        if (reports.size > 1) {
                            Collections.sort(reports, comparator)
                        }
                        val array = JSONArray()
                        var index = 0
                        // At most 1000 reports are sent at once.
                        while (index < reports.size && index < 1000) {
                            array.put(reports[index])
                            index++
                        }
                        // The callback is given the full filtered list of reports, not only the
                        // entries placed in the array.
                        ReportUtility.sendReports("error_reports", array, ReportCallback(1, reports))
                    }
                }
            }
        }
    }

    /**
     * Applies the same animated value to both axes so the view scales evenly. The animator must
     * produce Float values or the cast throws.
     */
    override fun g(animator: ValueAnimator, view: View) {
        val animatedValue = animator.animatedValue as Float
        view.scaleX = animatedValue
        view.scaleY = animatedValue
    }

    /**
     * Passes this instance's flag to onEvent, so the flag chosen at construction is the value
     * every listener receives.
     */
    override fun invoke(o: Any?) {
        val listener = o as PlaybackListener
        listener.onEvent(flag)
    }
}
