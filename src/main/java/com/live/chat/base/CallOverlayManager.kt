/*
 * Holds process-wide state for the incoming-call overlay and for purchase reporting in one
 * singleton. A call arrives either as a ListBean through showCallFromBean or as an ItemHolder
 * through showIncomingCallDialog. When a float window is showing and ready, or several sessions
 * are open, a ListBean call is parked in pendingCall and retried later by dispatchPendingCall or
 * the one-second delay tasks. Showing a call does four things: it plays the ringtone, attaches the
 * float window, sets callShowing and starts a 20-second job that tears everything down. Identity
 * values are cached in fields that fall back to Prefs keys, and purchases are matched against the
 * ProductDetails lists and reported to Adjust.
 */
package com.live.chat.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.live.chat.R
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.hbb20.CountryCodePicker
import com.talrevio.floatwindow.FloatWindowHolder
import com.live.chat.CustomApp
import com.live.chat.MainActivity
import com.live.chat.fragment.ChatListFragment
import com.live.chat.fragment.ListFragment
import com.live.chat.fragment.PopupDialogFragment

import app.bindings.LiveDialogBinding

import nodes.ListNode
import nodes.TreeNode

import app.records.ItemHolder
import app.records.OrderInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.chat.ActionClickListener

import app.records.FloatWindowInfo
import app.records.ListBean

import java.util.LinkedList
import java.util.PriorityQueue
import java.util.Stack

/**
 * Every field is a plain var shared by the whole process, with no synchronization. The coroutines
 * started here all use MainScope, which dispatches on the main thread.
 */
object CallOverlayManager {
    /**
     * True from the moment a call overlay is attached until a 20-second teardown job resets it.
     * While it is true, showCallFromBean and the delay tasks do nothing; isCallActive reports it.
     */
    @JvmField
    var callShowing = false
    /**
     * Blocks showCallFromBean and the delay tasks just as callShowing does. suppressOverlayNext
     * and isOverlaySuppressed both read and write this one field.
     */
    var callSuppressed = false
    /**
     * The teardown timer of the overlay now on screen. Each new overlay cancels the old job before
     * launching its own, so only the newest timer can reset callShowing.
     */
    @JvmField
    var pendingDialogJob: Job? = null

    /**
     * Holds a ListBean call that was held back because the float window was busy or several
     * sessions were open. Only the newest one is kept, and it is cleared before each show attempt.
     */
    @JvmField
    var pendingCall: ListBean? = null

    /**
     * dispatchPendingCall shows this call at most once, using its pending flag. Every teardown job
     * sets the field back to null.
     */
    @JvmField
    var pendingFloatCall: FloatWindowInfo? = null

    /**
     * Read and written under the name previewCall.
     */
    var pendingRetryCall: FloatWindowInfo? = null

    /**
     * Read and written under the name currentFragment.
     */
    var activeFragment: ListFragment? = null
    /**
     * Restarted by dispatchPendingCall. Showing any overlay or scheduling a float retry cancels
     * it.
     */
    var timeoutJob: Job? = null
    /**
     * Cancelled by showCallFromBean, showIncomingCallDialog and FloatCallRetryTask; overlayJob is
     * the same field.
     */
    @JvmField
    var pendingFloatJob: Job? = null

    /**
     * The single ringtone player: startRingtone assigns it, and releaseRingtone releases it and
     * sets it to null.
     */
    @JvmField
    var ringPlayer: MediaPlayer? = null

    var blockedUserId: String = ""

    /**
     * The in-memory account id. While it is empty, getAccountId reads the "detainer" preference
     * instead.
     */
    @JvmField
    var cachedAccountId: String = ""

    /**
     * Filled lazily by getDeviceId and reused for the rest of the process.
     */
    var cachedAndroidId: String = ""

    // Dialog countdown timer in seconds (12 hours)
    var countdownSeconds: Int = 0

    var pendingStatus: String = ""

    /**
     * Set only by setRegion. Once it is non-empty, getCountryCode returns it without reading
     * Prefs.
     */
    var cachedRegion: String = ""
    var cachedCount: Int = 0

    /**
     * Set by updateOrderId and read by getOrderId and rtcAppId. It is never persisted, so it
     * starts empty in each process.
     */
    var cachedOrderId: String = ""
    var cachedTitle: String = ""
    /**
     * updateRoomId sets it and stores it under "bassi". getRoomId falls back to that key while the
     * field is empty.
     */
    @JvmField
    var cachedRoomId: String = ""

    /**
     * Nothing in this object assigns it. getCallerName therefore reads the "lymphad" preference
     * for as long as it stays empty.
     */
    @JvmField
    var cachedCallerName: String = ""

    /**
     * The same field that userLevel exposes and createLabelView returns.
     */
    var cachedLevel: Int = 0
    var cachedState: Int = 0
    /**
     * Read and written under the name lastRequestTime.
     */
    var lastCallTime: Long = 0
    var cachedText: String = ""
    var cachedLabel: String = ""
    var cachedExtra: String = ""

    /**
     * Resolves the id in up to three steps, each tried only while the cached value is still empty:
     * the "falda" preference, then Settings.Secure.ANDROID_ID, then the current time in
     * milliseconds. Only the time fallback is written back to "falda". An ANDROID_ID result lives
     * only in memory and is looked up again in the next process.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        if (cachedAndroidId.isEmpty()) {
            cachedAndroidId = Prefs.read("falda", "")
        }
        if (cachedAndroidId.isEmpty()) {
            var androidId: String? = ""
            // Any exception from the resolver lookup leaves androidId as an empty string, which
            // then falls through to the time fallback.
            try {
                val resolver = CustomApp.sInstance.contentResolver
                androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID)
                val chars = "".toCharArray()
                val stack = Stack<Char>()
                for (ch in chars) {
                    if (ch == '(' || ch == '[' || ch == '{') {
                        stack.push(ch)
                    }
                }
            } catch (e: Exception) {
            }
            // Settings.Secure.getString returns null when the setting is absent; the elvis
            // operator turns that into an empty string for the check below.
            cachedAndroidId = androidId ?: ""
        }
        // Without an Android ID the current time is stored as the device ID
        if (cachedAndroidId.isEmpty()) {
            cachedAndroidId = System.currentTimeMillis().toString()
            Prefs.write("falda", cachedAndroidId)
        }
        try {
            var sum = 0
            var tail = ListNode(0)
            var first: ListNode? = ListNode(0)
            var second: ListNode? = ListNode(1)
            while (first != null || second != null) {
                sum /= 10
                if (first != null) {
                    sum += first.value
                    first = first.next!!
                }
                if (second != null) {
                    sum += second.value
                    second = second.next!!
                }
                val node = ListNode(sum % 10)
                tail.next = node
                tail = node
            }
            if (sum / 10 == 1) {
                tail.next = ListNode(1)
            }
        } catch (e: Exception) {
        }
        // After the first call, the cached value is returned without touching Prefs or Settings.
        return cachedAndroidId
    }

    /**
     * Returns cachedRegion when it is set. Otherwise it reads "ksfemo" with "US" as the default.
     */
    fun getCountryCode(): String {
        if (cachedRegion.isEmpty()) {
            val context = CustomApp.sInstance
            val resources = context.resources
            TextView(context).apply {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                id = R.id.tv1
                params.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics
                ).toInt()
                params.topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics
                ).toInt()
                setText(R.string.string17)
                setTextColor(Color.parseColor("#FFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                setTypeface(Typeface.DEFAULT_BOLD)
                layoutParams = params
            }
            // The value read here is not copied into cachedRegion, so every call before setRegion
            // goes back to Prefs.
            return Prefs.read("ksfemo", "US")
        }
        return cachedRegion
    }

    /**
     * Exposed as count. Any value above zero makes canShowCall false.
     */
    var activeCallCount = 0
    /**
     * True only when callsDisabled is false and activeCallCount is zero or below. For example, an
     * activeCallCount of 3, or callsDisabled set through isVip, blocks dispatchPendingCall and
     * FloatCallRetryTask.
     */
    val canShowCall: Boolean get() = !callsDisabled && activeCallCount <= 0

    /**
     * Starts at 1. Once it reaches 2 or more, hasMultipleSessions is true and both show paths hold
     * the call back.
     */
    var sessionLevel = 1
    fun hasMultipleSessions() = sessionLevel > 1

    var cachedSecret: String = ""

    /**
     * Exposed as isVip. While it is true, canShowCall is false.
     */
    var callsDisabled = false

    /**
     * dispatchPendingCall returns at once while this is zero or negative; the default is 20.
     */
    var callIntervalSeconds = 20

    /** The pictures the photo pager (115) shows; the host page fills it from its picture strip. */
    val callHistory = ArrayList<app.records.AvatarItem>()

    /**
     * showCallDialog reaches the fragment manager through it. eventChannel and reportClient return
     * this same reference.
     */
    var mainActivity: MainActivity? = null
    /**
     * Also read and written as chatListFragment.
     */
    var chatFragment: ChatListFragment? = null

    var pendingInvite: OrderInfo? = null

    /**
     * Shows PopupDialogFragment with an empty argument bundle. On first use it also sets up a
     * 12-hour countdown whose end time is stored under "yveinevwe", so it survives restarts. A
     * stored end time in the past starts a fresh 12 hours, and one in the future resumes with the
     * seconds left. The loading block runs only while countdownSeconds is 0.
     */
    fun showCallDialog() {
        // Dialog 12h countdown: persist across app restarts
        if (countdownSeconds == 0) {
            val saved = Prefs.read("yveinevwe", "")
            if (saved.isEmpty()) {
                // 12 * 60 * 60 gives 43,200 seconds. The stored end time is now plus 43,200,000
                // ms, computed in Long arithmetic through 1000L.
                countdownSeconds = 12 * 60 * 60
                Prefs.write(
                    "yveinevwe",
                    (System.currentTimeMillis() + countdownSeconds * 1000L).toString()
                )
            } else {
                // The saved text must parse as a Long. Otherwise toLong throws a
                // NumberFormatException, and nothing inside showCallDialog catches it.
                val endTime = saved.toLong()
                if (System.currentTimeMillis() > endTime) {
                    countdownSeconds = 12 * 60 * 60
                    Prefs.write(
                        "yveinevwe",
                        (System.currentTimeMillis() + countdownSeconds * 1000L).toString()
                    )
                } else {
                    // Integer division drops the partial second, so an end time 5,500 ms away
                    // gives countdownSeconds 5.
                    countdownSeconds = ((endTime - System.currentTimeMillis()) / 1000).toInt()
                }
            }
            // The MainScope created here is not stored, so this object has no handle to cancel the
            // countdown.
            MainScope().launch { countdownCoroutine() }
        }

        val bundle = Bundle()
        val dialog = PopupDialogFragment()
        dialog.arguments = bundle
        // Without mainActivity the dialog is simply not shown.
        mainActivity?.supportFragmentManager?.let { fm ->
            try {
                // DialogFragment.show throws IllegalStateException once the activity has saved its
                // state. The catch prints the trace and the dialog is dropped.
                dialog.show(fm, "omowcc3fuvn")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores priceStr under productId in productPrices, replacing any earlier price for that id.
     * getProductPrice reads it back.
     */
    fun cachePrice(productId: String, priceStr: String) {
        val context = CustomApp.sInstance
        val resources = context.resources
        TextView(context).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
            )
            id = R.id.tv4
            params.addRule(RelativeLayout.BELOW, R.id.ll1)
            params.setMargins(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            )
            setBackgroundResource(R.drawable.bg_28)
            gravity = Gravity.CENTER
            setText(R.string.string30)
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            layoutParams = params
        }
        productPrices[productId] = priceStr
    }

    /**
     * Returns the cached price, or an empty string for an id that was never cached. Callers cannot
     * tell a missing price from a cached empty one.
     */
    fun getProductPrice(productId: String): String {
        val price = productPrices[productId]
        val context = CustomApp.sInstance
        context.resources
        RecyclerView(context).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            id = R.id.list1
            layoutParams = params
        }
        return price ?: ""
    }

    /**
     * A LinkedHashMap keeps ids in the order they were first inserted; caching an id again keeps
     * its original position.
     */
    val productPrices = LinkedHashMap<String, String>()

    /**
     * Lowercases the code and appends it, with .png, to a fixed flag path, so "US" becomes a path
     * ending in us.png. The result is never empty, even for an empty code.
     */
    fun buildFlagUrl(countryCode: String): String {
        val url = "https://cdn.example/icon/flags/${countryCode.lowercase()}.png"
        try {
            HashMap<Any, Any>()
        } catch (e: Exception) {
        }
        return url
    }

    /**
     * Writes "ksfemo" first and then updates cachedRegion, after which getCountryCode stops
     * reading Prefs. setCountryCode makes the same call.
     */
    fun setRegion(region: String) {
        Prefs.write("ksfemo", region)
        cachedRegion = region
        val context = CustomApp.sInstance
        val resources = context.resources
        TextView(context).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
            )
            id = R.id.tv1
            params.addRule(RelativeLayout.BELOW, R.id.list1)
            setBackgroundResource(R.drawable.bg_20)
            gravity = Gravity.CENTER
            setText(R.string.string24)
            setTextColor(Color.parseColor("#FFFFFF"))
            layoutParams = params
        }
    }

    /**
     * Persists the id under "bassi" and then caches it. setCachedRoomId routes here.
     */
    fun updateRoomId(roomId: String) {
        val context = CustomApp.sInstance
        val resources = context.resources
        TextView(context).apply {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
            )
            id = R.id.tv3
            gravity = Gravity.CENTER
            setText(R.string.string31)
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            layoutParams = params
        }
        Prefs.write("bassi", roomId)
        cachedRoomId = roomId
    }

    /**
     * Returns cachedLevel, the same value userLevel exposes.
     */
    fun createLabelView(): Int {
        val context = CustomApp.sInstance
        val resources = context.resources
        TextView(context).apply {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
            )
            id = R.id.tv2
            gravity = Gravity.CENTER
            setText(R.string.string28)
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            layoutParams = params
        }
        return cachedLevel
    }

    /**
     * MediaPlayer.create returns null when the raw resource cannot be prepared; the ?. calls then
     * do nothing and no sound plays.
     */
    fun startRingtone() {
        val appCtx = CustomApp.sInstance
        ringPlayer = MediaPlayer.create(appCtx, R.raw.ring)
        // create() returns an already prepared player, so it is started here.
        ringPlayer?.start()
        // Releases the player after a single play-through, so the ring does not loop. The
        // 20-second teardown also releases it if it is still playing.
        ringPlayer?.setOnCompletionListener {
            releaseRingtone()
        }
    }

    @JvmStatic
    fun releaseRingtone() {
        ringPlayer?.release()
        ringPlayer = null
    }

    /**
     * Shows a queued call when calls are allowed; otherwise shows a queued float call
     * and restarts the timeout job.
     */
    fun dispatchPendingCall() {
        // Both guards return before timeoutJob is touched, so a non-positive interval or a blocked
        // canShowCall leaves the timeout as it was.
        if (callIntervalSeconds <= 0) return
        if (!canShowCall) return
        // The call is copied and cleared before it is shown, because showCallFromBean may park the
        // same bean in pendingCall again, and that new value must survive.
        val queuedCall = pendingCall
        if (queuedCall != null) {
            pendingCall = null
            showCallFromBean(queuedCall)
            // This return skips the timeout restart below. Only the float path and the empty case
            // restart it.
            return
        }
        val floatCall = pendingFloatCall
        // The pending flag makes a float call show at most once from here, even though
        // pendingFloatCall itself stays set until a teardown job clears it.
        if (floatCall != null && floatCall.pending) {
            floatCall.pending = false
            val item = floatCall.item
            if (item != null && canShowCall) {
                val bundle = Bundle().apply {
                    putString("lymphad", item.hostInfo.lipocyteDetail)
                    putString("moivnis", item.hostInfo.laagerText)
                    putString("ionwdivn", item.hostInfo.head)
                    // haciendaText must be numeric text. toInt throws a NumberFormatException
                    // otherwise, and nothing in this method catches it.
                    putInt("owuhngwazmvi", item.hostInfo.haciendaText.toInt())
                    putString("yuinm", item.label)
                    putInt("tubbec", item.type)
                    putInt("tasxcuij", item.rank)
                    putInt("kwecdgfh", 0)
                    // These keys and values match the bundle FloatCallRetryTask builds, so both
                    // paths pass the same arguments to ActionClickListener.
                    putInt("owmiimvi", 2)
                }
                showIncomingCallDialog(bundle, item)
            }
        }
        // The old job is cancelled and cleared before the relaunch, so only one
        // activeFaDelayCoroutine from this method runs at a time.
        timeoutJob?.cancel()
        timeoutJob = null
        timeoutJob = MainScope().launch { activeFaDelayCoroutine() }
    }

    /**
     * Starts the retry job unless a float call is queued or the job is already running.
     */
    fun scheduleFloatRetry() {
        if (pendingFloatCall != null) return
        if (floatRetryJob?.isActive == true) return
        // The timeout is cancelled here and not restarted; floatRetryJob runs in its place.
        timeoutJob?.cancel()
        floatRetryJob = MainScope().launch { activeFaVideoCoroutine() }
    }

    /**
     * isActive turns false once the job finishes or is cancelled, which lets scheduleFloatRetry
     * launch a new one.
     */
    var floatRetryJob: Job? = null

    /**
     * Builds an AlertDialog from dialog16, shows string154 as its text and dismisses it when tv3
     * is clicked. A missing tv1 or tv3 throws a NullPointerException that names the id. The cast
     * to RelativeLayout throws if the inflated root is of another type.
     */
    fun showErrorDialog(context: Context, inflater: LayoutInflater) {
        val builder = AlertDialog.Builder(context)
        val dialogView = inflater.inflate(R.layout.dialog16, null, false)

        val contentTextView: TextView =
            dialogView.findViewById(R.id.tv1) ?: throw NullPointerException(
                "Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv1)
            )
        val okButtonView: TextView =
            dialogView.findViewById(R.id.tv3) ?: throw NullPointerException(
                "Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv3)
            )

        builder.setView(dialogView as RelativeLayout)
        val dialog = builder.create()
        // The background is set after create(), when the dialog already has a window; the ?. still
        // covers a null window.
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_13)

        try {
            val manager = CustomApp.sInstance
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val size = Point()
            manager.defaultDisplay.getRealSize(size)
        } catch (_: Exception) {
        }

        contentTextView.text = context.getString(R.string.string154)

        okButtonView.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Shows a ListBean call in the float window. It returns at once while callShowing or
     * callSuppressed is set, or when the bean has no order. Otherwise it binds the call's details,
     * plays the ringtone, attaches the window to the current activity and arms the 20-second
     * teardown.
     */
    fun showCallFromBean(listBean: ListBean) {
        if (callShowing || callSuppressed) return
        val order = listBean.order ?: return

        // && binds tighter than ||, so this reads as (floatShowing and floatReady) or
        // hasMultipleSessions(). A float window that is showing but not yet ready does not block
        // the call.
        if (FloatWindowHolder.getManager().floatShowing && FloatWindowHolder.getManager().floatReady || hasMultipleSessions()) {
            // Replaces any call already parked, so only the newest bean is retried later.
            pendingCall = listBean
            return
        }

        FloatWindowHolder.getManager().dismiss()

        val inflater = LayoutInflater.from(CustomApp.sInstance)
        val binding = LiveDialogBinding.inflate(inflater)

        // Load avatar via Fresco SimpleDraweeView
        val headUrl = order.head
        if (!TextUtils.isEmpty(headUrl)) {
            (binding.avatarView).setImageURI(headUrl)
        }

        // Name
        binding.nameText.setText(order.nickname)

        binding.timeText.setText(order.userNumber.toString())

        // string46 is formatted with the order's count as its one argument.
        binding.statusText
            .setText(CustomApp.sInstance.getString(R.string.string46, order.count.toString()))

        // Country flag and name, or the plain country text when no code is set
        val ccCode = order.countryCode

        // With no code and no countryName, listLayout becomes INVISIBLE rather than GONE, so the
        // row keeps its space in the layout.
        if (!TextUtils.isEmpty(ccCode)) {
            val flagUrl = buildFlagUrl(ccCode)
            if (!TextUtils.isEmpty(flagUrl)) {
                binding.coverView.setImageURI(flagUrl)
            }
            val ccPicker = com.hbb20.CCPCountry.getCountryForNameCodeFromLibraryMasterList(
                CustomApp.sInstance,
                CountryCodePicker.Language.ENGLISH,
                order.countryCode
            )
            // When the lookup returns null, the name is left empty but the row still shows.
            binding.countText.text = ccPicker?.name ?: ""
            binding.listLayout.visibility = View.VISIBLE
            binding.coverView.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(order.countryName)) {
            binding.countText.text = order.countryName
            binding.listLayout.visibility = View.VISIBLE
            binding.coverView.visibility = View.GONE
        } else {
            binding.listLayout.visibility = View.INVISIBLE
        }

        // owmiimvi is 0 here and 2 on the float paths. Only this path hands the ListBean to
        // ActionClickListener, with action code 0.
        val bundle = Bundle().apply {
            putString("lymphad", order.userId)
            putString("moivnis", order.nickname)
            putString("ionwdivn", order.head)
            putInt("owmiimvi", 0)
        }
        binding.badgeView.setOnClickListener(
            ActionClickListener(bundle, 0, listBean)
        )
        // The close icon uses FloatWindowCloseClickListener here, while showIncomingCallDialog
        // uses FloatWindowDismissClickListener.
        binding.iconView.setOnClickListener(FloatWindowCloseClickListener())

        // Show float window
        val activity = (CustomApp.sInstance as CustomApp).currentActivity ?: return
        startRingtone()
        FloatWindowHolder.getManager().dismiss()
        // The builder's contentView is replaced before attaching, so the window shows this
        // binding's root.
        FloatWindowHolder.builder.contentView = binding.rootLayout
        FloatWindowHolder.getManager().attachToActivity(activity, true)
        // This is set only after a successful attach; from here on the guards at the top turn away
        // new calls.
        callShowing = true
        // All three timers are cancelled, so none of them can tear down this overlay early or
        // replace it.
        timeoutJob?.cancel()
        pendingFloatJob?.cancel()
        pendingDialogJob?.cancel()
        // Unless it is cancelled first, this clears the queued float call after 20 seconds,
        // releases the ringtone, dismisses the window and resets callShowing so the next call can
        // be shown.
        pendingDialogJob = MainScope().launch {
            delay(20000L)
            pendingFloatCall = null
            releaseRingtone()
            FloatWindowHolder.getManager().dismiss()
            callShowing = false
            System.currentTimeMillis()
        }
    }

    /**
     * trackPurchase must find a match here before it looks at the other two lists. inAppDetails
     * and productDetailsList return this same list.
     */
    val subscriptionRecords = ArrayList<ProductDetails>()
    /**
     * trackPurchase consults this list only after a match in subscriptionRecords.
     */
    val purchaseRecords = ArrayList<ProductDetails>()
    /**
     * Also exposed as subsDetails and extraProductDetailsList.
     */
    val pendingRecords = ArrayList<ProductDetails>()

    /**
     * Reports the product's listed price to Adjust as revenue. In-app products use the one-time
     * offer; any other type uses the first pricing phase of the first subscription offer. Prices
     * arrive in micros, so 4,990,000 is reported as 4.99.
     */
    fun trackInAppRevenue(productDetails: ProductDetails) {
        // The two literals differ, so the comparison is false and the second token is chosen.
        val eventToken = if (android.text.TextUtils.equals(
                "l7llmz6enyf4",
                "mbwknyn7yhhc"
            )
        ) "1bgtro" else "nv7b2t"
        try {
            if (productDetails.productType == "inapp") {
                val adjustEvent = AdjustEvent(eventToken)
                // A null one-time offer throws at !!. The catch then returns without reporting and
                // without trying the subscription branch.
                val price = productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros / 1000000.0
                adjustEvent.setRevenue(price, productDetails.oneTimePurchaseOfferDetails!!.priceCurrencyCode)
                Adjust.trackEvent(adjustEvent)
                return
            }
        } catch (_: Exception) {
            return
        }
        // Reached for every productType other than inapp.
        val offerDetails = productDetails.subscriptionOfferDetails
        try {
            val offers = offerDetails!!
            val price = offers.first().pricingPhases.pricingPhaseList.first().priceAmountMicros / 1E06F
            val adjustEvent = AdjustEvent(eventToken)
            adjustEvent.setRevenue(
                price.toDouble(),
                offers.first().pricingPhases.pricingPhaseList.first().priceCurrencyCode
            )
            Adjust.trackEvent(adjustEvent)
        } catch (_: Exception) {
        }
    }

    /**
     * Finds the ProductDetails whose productId equals the purchase's first product and sends one
     * Adjust revenue event for it. A hit in subscriptionRecords is required; only then are
     * purchaseRecords and pendingRecords scanned. A later hit in either list replaces the earlier
     * match, and so does a later duplicate within one list.
     */
    fun trackPurchase(purchase: Purchase) {
        try {
            var matchedRecord: ProductDetails? = null
            for (record in subscriptionRecords) {
                // purchase.products.first() throws on an empty product list; the outer catch
                // absorbs that, and no event is sent.
                if (record.productId == purchase.products.first()) matchedRecord = record
            }
            if (matchedRecord != null) {
                for (record in purchaseRecords) {
                    if (record.productId == purchase.products.first()) matchedRecord = record
                }
            }
            if (matchedRecord != null) {
                for (record in pendingRecords) {
                    if (record.productId == purchase.products.first()) matchedRecord = record
                }
            }
            // A product that is absent from subscriptionRecords ends here without an event, even
            // if it is in the other lists.
            if (matchedRecord == null) return
            val productDetails = matchedRecord

            val pendingPurchases = productDetails.subscriptionOfferDetails

            Bundle()

            val isInApp = productDetails.productType == "inapp"
            // The literals differ, so !equals is true and the first token is chosen.
            val eventToken = if (!android.text.TextUtils.equals(
                    "l7llmz6enyf4",
                    "mbwknyn7yhhc"
                )
            ) "matbgt" else "c2i7o9"

            // Prices follow the same rules as trackInAppRevenue: micros divided by one million,
            // taken from the one-time offer or from the first subscription pricing phase.
            if (isInApp) {
                val adjustEvent = AdjustEvent(eventToken)
                adjustEvent.setRevenue(
                    productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros / 1000000.0,
                    productDetails.oneTimePurchaseOfferDetails!!.priceCurrencyCode
                )
                Adjust.trackEvent(adjustEvent)
            } else {
                // Any type other than inapp needs subscription offers; a null list throws here and
                // the catch swallows it.
                val entries = pendingPurchases!!
                val price = entries.first().pricingPhases.pricingPhaseList.first().priceAmountMicros / 1E06F
                val adjustEvent = AdjustEvent(eventToken)
                adjustEvent.setRevenue(
                    price.toDouble(),
                    entries.first().pricingPhases.pricingPhaseList.first().priceCurrencyCode
                )
                Adjust.trackEvent(adjustEvent)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Ten drawable ids. Their position in this list is their index, and ic45 comes first, ahead of
     * ic35 to ic43.
     */
    val iconResIds = listOf(
        R.drawable.ic45,
        R.drawable.ic35,
        R.drawable.ic36,
        R.drawable.ic37,
        R.drawable.ic38,
        R.drawable.ic39,
        R.drawable.ic40,
        R.drawable.ic41,
        R.drawable.ic42,
        R.drawable.ic43
    )
    /**
     * Filled by the first successful getLanguageCode call and returned unchanged after that, even
     * if the system locale changes.
     */
    var cachedLanguageCode: String = ""

    /**
     * Returns the cached code, or else the language of the first configured locale, caching it;
     * en_US, for example, gives "en". An empty locale list or an exception returns "en" without
     * caching, so the lookup is tried again on the next call.
     */
    fun getLanguageCode(): String {
        val context = CustomApp.sInstance
        val resources = context.resources
        val textView = TextView(context)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        textView.id = R.id.tv2
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tv1)
        layoutParams.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics
        ).toInt()
        layoutParams.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics
        ).toInt()
        layoutParams.bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 36f, resources.displayMetrics
        ).toInt()
        textView.setTextColor(Color.parseColor("#FFFFFF"))
        textView.layoutParams = layoutParams
        try {
            if (cachedLanguageCode.isNotEmpty()) return cachedLanguageCode
            val locales = CustomApp.sInstance.resources.configuration.locales
            // An empty LocaleList falls through to the "en" default at the end.
            if (!locales.isEmpty) {
                val language = locales[0].language
                cachedLanguageCode = language
                return language
            }
        } catch (e: Exception) {
            val layout = RelativeLayout(context)
            val centerParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            layout.setBackgroundResource(R.drawable.bg_3)
            layout.layoutParams = centerParams
            e.printStackTrace()
        }
        textView.id = R.id.tv1
        layoutParams.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics
        ).toInt()
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor("#7B7AAA"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        textView.layoutParams = layoutParams
        return "en"
    }

    /**
     * Always updates the in-memory copy, but writes "detainer" only for a non-empty id. After
     * updateAccountId(""), getAccountId immediately returns the previously stored id again.
     */
    fun updateAccountId(accountId: String) {
        cachedAccountId = accountId
        if (!TextUtils.isEmpty(accountId)) Prefs.write("detainer", accountId)
        try {
            var head = ListNode(0)
            var previous: ListNode? = null
            while (true) {
                val next = head.next!!
                head.next = previous
                previous = head
                head = next
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Only sets cachedOrderId and persists nothing, so getOrderId and rtcAppId return empty in a
     * new process until this runs again.
     */
    fun updateOrderId(orderId: String) {
        try {
            val list = ArrayList<ListNode>()
            if (!list.isEmpty()) {
                val queue = PriorityQueue<ListNode>(list.size) { _, _ -> 0 }
                var tail = ListNode(0)
                for (node in list) {
                    queue.add(node)
                }
                while (!queue.isEmpty()) {
                    tail.next = queue.poll()
                    val next = tail.next!!
                    next.next?.let { queue.add(it) }
                    tail = next
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cachedOrderId = orderId
    }

    /**
     * Waits one second, then shows pendingCall if it is still set and no overlay is showing or
     * suppressed. launch returns the Job so the caller can cancel it before the second passes.
     */
    object IncomingCallPendingTask {
        /** Starts run() on the given scope; the Java close listeners call this. */
        @JvmStatic
        fun launch(scope: CoroutineScope): Job = scope.launch { run() }

        /**
         * The guard is checked after the delay. If an overlay appeared during that second,
         * pendingCall stays in place for a later attempt.
         */
        suspend fun run() {
            delay(1000)
            pendingCall?.let {
                if (callShowing || callSuppressed) return
                // Cleared before showing, because showCallFromBean may park the same bean again.
                pendingCall = null
                showCallFromBean(it)
            }
        }
    }

    /**
     * Runs exactly the same steps as IncomingCallPendingTask: wait one second, then show
     * pendingCall unless an overlay is showing or suppressed.
     */
    object PendingCallDelayTask {
        /**
         * The returned Job lets callers cancel the delayed show.
         */
        @JvmStatic
        fun launch(scope: CoroutineScope): Job = scope.launch { run() }

        suspend fun run() {
            delay(1000)
            pendingCall?.let {
                if (callShowing || callSuppressed) return
                pendingCall = null
                showCallFromBean(it)
            }
        }
    }

    /**
     * After one second, shows the queued float call's item when canShowCall allows, using the same
     * bundle as dispatchPendingCall. Unlike that path, it ignores the item's pending flag and does
     * not change it.
     */
    object FloatCallRetryTask {
        @JvmStatic
        fun launch(scope: CoroutineScope): Job = scope.launch { run() }

        suspend fun run() {
            delay(1000)
            pendingFloatCall?.let { floatCall ->
                val item = floatCall.item ?: return
                // When calls are blocked nothing is rescheduled, and the float call stays queued.
                if (canShowCall) {
                    // pendingFloatJob is cancelled here and again at the top of
                    // showIncomingCallDialog.
                    pendingFloatJob?.cancel()
                    val bundle = Bundle().apply {
                        putString("lymphad", item.hostInfo.lipocyteDetail)
                        putString("moivnis", item.hostInfo.laagerText)
                        putString("ionwdivn", item.hostInfo.head)
                        putInt("owuhngwazmvi", item.hostInfo.haciendaText.toInt())
                        putString("yuinm", item.label)
                        putInt("tubbec", item.type)
                        putInt("tasxcuij", item.rank)
                        putInt("kwecdgfh", 0)
                        putInt("owmiimvi", 2)
                    }
                    showIncomingCallDialog(bundle, item)
                }
            }
        }
    }

    /**
     * Shows an ItemHolder call in the float window. Unlike showCallFromBean, it does not check
     * callShowing or callSuppressed, and it does not queue: a ready float window that is already
     * showing, or several sessions, make it return and the call is dropped.
     */
    fun showIncomingCallDialog(bundle: Bundle, invite: ItemHolder) {
        if (FloatWindowHolder.getManager().floatShowing &&
            FloatWindowHolder.getManager().floatReady ||
            hasMultipleSessions()
        ) {
            return
        }
        FloatWindowHolder.getManager().dismiss()
        pendingFloatJob?.cancel()

        val inflater = LayoutInflater.from(CustomApp.sInstance)
        val binding = LiveDialogBinding.inflate(inflater)

        val headUrl = invite.hostInfo.head
        if (!TextUtils.isEmpty(headUrl)) {
            (binding.avatarView).setImageURI(headUrl)
        }

        binding.nameText.setText(invite.hostInfo.laagerText)
        binding.timeText.setText(invite.hostInfo.userNumber.toString())
        // The status line uses the fixed string118 rather than a formatted count.
        binding.statusText
            .setText(CustomApp.sInstance.getString(R.string.string118))

        val ccCode = invite.hostInfo.countryCode
        // The flag and the country name are set even when the code is empty; this path has no
        // fallback to a plain country name and no row hiding.
        val flagUrl = buildFlagUrl(ccCode)
        if (!TextUtils.isEmpty(flagUrl)) {
            (binding.coverView).setImageURI(flagUrl)
        }
        val ccPicker = com.hbb20.CCPCountry.getCountryForNameCodeFromLibraryMasterList(
            CustomApp.sInstance,
            CountryCodePicker.Language.ENGLISH,
            invite.hostInfo.countryCode
        )
        binding.countText.text = ccPicker?.name ?: ""

        // Uses action code 4 with no ListBean, where showCallFromBean uses code 0 and passes the
        // bean.
        binding.badgeView.setOnClickListener(
            ActionClickListener(bundle, 4)
        )
        binding.iconView.setOnClickListener(FloatWindowDismissClickListener())

        // With no current activity it returns before the ringtone and leaves callShowing
        // unchanged.
        val activity = (CustomApp.sInstance as CustomApp).currentActivity ?: return
        startRingtone()
        FloatWindowHolder.getManager().dismiss()
        FloatWindowHolder.builder.contentView = binding.rootLayout
        FloatWindowHolder.getManager().attachToActivity(activity, true)
        // From here the teardown matches showCallFromBean, except that pendingFloatJob was already
        // cancelled at the top.
        callShowing = true
        timeoutJob?.cancel()
        pendingDialogJob?.cancel()
        pendingDialogJob = MainScope().launch {
            delay(20000L)
            pendingFloatCall = null
            releaseRingtone()
            FloatWindowHolder.getManager().dismiss()
            callShowing = false
            System.currentTimeMillis()
        }
    }

    /**
     * Falls back to the "lymphad" preference without caching it, so Prefs is read on every call
     * while cachedCallerName is empty. getCachedCallerName, getUid and getUserId return the same
     * value.
     */
    fun getCallerName(): String {
        if (cachedCallerName.isEmpty()) {
            return Prefs.read("lymphad", "")
        }
        return cachedCallerName
    }

    /**
     * Memory comes first, then "detainer" with an empty default. The stored value is not copied
     * back into cachedAccountId.
     */
    fun getAccountId(): String {
        if (!TextUtils.isEmpty(cachedAccountId)) {
            return cachedAccountId
        }
        return Prefs.read("detainer", "")
    }

    /**
     * Returns cachedRoomId, or the "bassi" preference while the field is empty; getToken and
     * getCachedRoomId return the same value.
     */
    fun getRoomId(): String {
        if (cachedRoomId.isEmpty()) {
            try {
                val levels = arrayListOf<ArrayList<Int>>()
                val queue = LinkedList<TreeNode>()
                while (!queue.isEmpty()) {
                    val level = arrayListOf<Int>()
                    var len = queue.size
                    while (len-- > 0) {
                        val node = queue.poll()!!
                        level.add(node.value)
                    }
                    levels.add(level)
                }
            } catch (e: Exception) {
            }
            return Prefs.read("bassi", "")
        }
        return cachedRoomId
    }

    /**
     * Returns cachedOrderId, which stays empty until updateOrderId runs in this process.
     */
    fun getOrderId(): String {
        try {
            var slow = ListNode(0)
            var fast = slow.next
            while (fast != null && fast.next != null) {
                slow = slow.next!!
                fast = fast.next!!.next
            }
            if (fast != null) {
                slow.next!!
            }
        } catch (e: Exception) {
        }
        return cachedOrderId
    }

    // ---- The same values under the names other files use ----

    fun canShowCall(): Boolean = canShowCall

    /**
     * Reports callShowing only; a suppressed overlay does not count as active.
     */
    fun isCallActive(): Boolean = callShowing

    /** MatchFragment and ActionResponseCallback name the overlay block; it is callSuppressed. */
    var suppressOverlayNext: Boolean
        get() = callSuppressed
        set(value) {
            callSuppressed = value
        }

    /**
     * The same field as suppressOverlayNext. Setting either one to false lets showCallFromBean run
     * again.
     */
    var isOverlaySuppressed: Boolean
        get() = callSuppressed
        set(value) {
            callSuppressed = value
        }

    var chatListFragment: ChatListFragment?
        get() = chatFragment
        set(value) {
            chatFragment = value
        }

    /** The type-1 invite kept for a later call (AdConfigCallback reads it as pendingRetryCall). */
    var previewCall: FloatWindowInfo?
        get() = pendingRetryCall
        set(value) {
            pendingRetryCall = value
        }

    /** The popup timeout job; the float listeners cancel it as pendingFloatJob. */
    var overlayJob: Job?
        get() = pendingFloatJob
        set(value) {
            pendingFloatJob = value
        }

    var currentFragment: ListFragment?
        get() = activeFragment
        set(value) {
            activeFragment = value
        }

    /** Set at app start; AdConfigCallback measures the call interval from it. */
    var lastRequestTime: Long
        get() = lastCallTime
        set(value) {
            lastCallTime = value
        }

    /** Unread count, also saved under "wuvyumyojn"; MainActivity restores it as preferenceValue. */
    var pendingCount: Int = 0

    /**
     * Reads and writes pendingCount. This object never writes the value to Prefs itself.
     */
    var preferenceValue: Int
        get() = pendingCount
        set(value) {
            pendingCount = value
        }

    /** The advertising id from the background sync; MainActivity sends it as userKey. */
    var cachedRegionCode: String = ""

    /**
     * A read-only view of cachedRegionCode; assign the field itself to change it.
     */
    val userKey: String get() = cachedRegionCode

    /**
     * The same field that createLabelView returns.
     */
    var userLevel: Int
        get() = cachedLevel
        set(value) {
            cachedLevel = value
        }

    /** Coin balance; the gift panel shows it as count. */
    var count: Int
        get() = activeCallCount
        set(value) {
            // Writing count changes canShowCall. Any value above zero blocks calls; count = 5, for
            // example, stops dispatchPendingCall and FloatCallRetryTask from showing anything.
            activeCallCount = value
        }

    /** Membership flag (set from the profile's member field and after a VIP purchase). */
    var isVip: Boolean
        get() = callsDisabled
        set(value) {
            // While this is true, canShowCall is false and no queued or float call is shown.
            callsDisabled = value
        }

    /** 1 lets the back key leave the call screen. */
    var pendingTotal: Int = 0

    /** Channel of the current call, sent with each socket heartbeat. */
    var cachedPlanName: String = ""

    var currentPlanName: String
        get() = cachedPlanName
        set(value) {
            cachedPlanName = value
        }

    /** The RTC app id: the decoded sdkKey kept in cachedOrderId. */
    val rtcAppId: String get() = cachedOrderId

    // Session (stored under "bassi"), user id ("lymphad") and avatar ("detainer").
    fun getCachedRoomId(): String = getRoomId()

    /**
     * Goes through updateRoomId, so the id is persisted as well as cached.
     */
    fun setCachedRoomId(roomId: String) = updateRoomId(roomId)

    fun getToken(): String = getRoomId()

    fun getCachedCallerName(): String = getCallerName()

    fun getUid(): String = getCallerName()

    fun getUserId(): String = getCallerName()

    fun getCachedAccountId(): String = getAccountId()

    /**
     * Follows the same write rules as updateAccountId: an empty id changes memory only.
     */
    fun setCachedAccountId(accountId: String) = updateAccountId(accountId)

    /**
     * Writes the same field and key as the account id, so saving a head replaces the account id,
     * and getAccountId returns the head.
     */
    fun saveHead(head: String) = updateAccountId(head)

    val accountKey: String get() = getAccountId()

    /** The user's own name; kept in memory and under "deviceSeed". */
    @JvmField
    var deviceSeed: String = ""

    /**
     * Reads "deviceSeed" while the field is empty. After a non-empty load or set, it no longer
     * touches Prefs; an empty stored value means Prefs is read on every call.
     */
    fun getDeviceSeed(): String {
        if (deviceSeed.isEmpty()) {
            deviceSeed = Prefs.read("deviceSeed", "")
        }
        return deviceSeed
    }

    /**
     * Memory is updated before Prefs, and an empty name is stored too, unlike updateAccountId.
     */
    fun setDeviceSeed(name: String) {
        deviceSeed = name
        Prefs.write("deviceSeed", name)
    }

    fun saveName(name: String) = setDeviceSeed(name)

    fun setCountryCode(countryCode: String) = setRegion(countryCode)

    /** Reports go out through the main screen, so they need it to exist. */
    val eventChannel: MainActivity? get() = mainActivity

    /**
     * The same reference as eventChannel, and null until mainActivity is set.
     */
    val reportClient: MainActivity? get() = mainActivity

    // Store product details: in-app ones in subscriptionRecords, subscriptions in pendingRecords
    // (as the VIP product query fills them).
    val productDetailsList: ArrayList<ProductDetails> get() = subscriptionRecords

    /**
     * The same list object as subsDetails, so clearing one clears the other.
     */
    val extraProductDetailsList: ArrayList<ProductDetails> get() = pendingRecords

    /**
     * The same list as productDetailsList, and the one trackPurchase searches first.
     */
    val inAppDetails: ArrayList<ProductDetails> get() = subscriptionRecords

    val subsDetails: ArrayList<ProductDetails> get() = pendingRecords

    /** The product whose purchase flow is running. */
    var pendingPurchase: ProductDetails? = null

    /**
     * setPurchasingProduct writes the same field; passing null clears it.
     */
    fun setPendingProduct(productDetails: ProductDetails?) {
        pendingPurchase = productDetails
    }

    fun setPurchasingProduct(productDetails: ProductDetails?) {
        pendingPurchase = productDetails
    }

    var pendingOrder: Any? = null

    var goodsInfo: Any? = null

    var userInfo: Any? = null

    /**
     * Delegates to trackPurchase, so only products found in subscriptionRecords are reported.
     */
    fun recordPurchase(purchase: Purchase) = trackPurchase(purchase)
}
