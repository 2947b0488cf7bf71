/*
 * Handles clicks for many screens through one View.OnClickListener, where the type given at
 * construction picks a branch and target is cast to the object that branch works on: a dialog, a
 * fragment or an ItemHolder. A branch closes something (cancels or dismisses a dialog, finishes
 * the host activity), opens another page through FgActivity.IntentLauncher with a page code and a
 * Bundle, sends a login request through ApiClient, or starts a Play Billing purchase flow for the
 * pending product. Shared state is read from and written to singletons such as CallOverlayManager,
 * Prefs and CustomApp's current activity, so a click acts on whatever they hold at that moment.
 */
package app.handlers

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.live.chat.R
import com.facebook.internal.WebDialog
import com.facebook.login.DeviceAuthDialog
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.FgActivity
import com.live.chat.base.PermissionHelper
import com.live.chat.base.Prefs
import com.live.chat.base.CallOverlayManager
import com.live.chat.fragment.CallFragmentDelayedAction
import com.live.chat.fragment.LoginCallback
import com.live.chat.fragment.LoginFragment
import com.live.chat.fragment.LiveRoomFragment3
import com.live.chat.fragment.FirstFragment
import com.live.chat.fragment.UserInfoFragment
import com.live.chat.fragment.PagedListFragment
import com.live.chat.fragment.ViewPagerFragment
import com.live.chat.fragment.MainFragment
import com.live.chat.fragment.DialogContentFragment
import com.live.chat.fragment.ProfileInfoFragment
import com.live.chat.fragment.WalletFragment
import com.talrevio.floatwindow.FloatWindowHolder
import scopes.AppScope
import app.records.ItemDetail
import app.records.ItemHolder
import nodes.ListNode
import kotlinx.coroutines.launch
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import java.util.Arrays
import java.util.TimeZone

/**
 * target is typed Any? but every branch casts it to a non-null type, so a null target, or one
 * whose class does not fit the type, throws on the cast before anything else happens.
 */
class ClickHandler(val target: Any?, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Branches exist for 0 and for 5 through 15; every other value, including 1 to 4 and
        // negatives, falls to the else branch and expects a WalletFragment.
        when (this.type) {
            0 -> {
                // cancel() rather than dismiss() also fires the dialog's cancel listener, if one
                // is set, before it closes.
                val dialog = target as WebDialog
                dialog.cancel()
            }
            5 -> {
                val callFaVideoResponse = target as ItemHolder
                val roomId = CallOverlayManager.cachedRoomId
                val extras = Bundle()
                val videoItem = callFaVideoResponse.user
                extras.putString("id", videoItem?.userId)
                val videoItem2 = callFaVideoResponse.user
                extras.putString("ionwdivn", videoItem2?.avatar)
                val videoItem3 = callFaVideoResponse.user
                extras.putString("moivnis", videoItem3?.nickname)
                val customApp = CustomApp.sInstance
                // currentActivity can be null when no activity is tracked; then the click does
                // nothing at all, and the floating window stays up.
                val activity = (CustomApp.ApplicationHolder.getInstance() as CustomApp).currentActivity
                if (activity != null) {
                    val floatWindowManager = FloatWindowHolder.getManager()
                    // The floating window is dismissed before page code 110 opens with the user's
                    // id, avatar and nickname as extras; a null user puts null for all three.
                    floatWindowManager.dismiss()
                    FgActivity.IntentLauncher.start(activity, 110, extras)
                }
            }
            6 -> {
                val liveRoomFragment3 = target as LiveRoomFragment3
                val defaultType = LiveRoomFragment3.DEFAULT_TYPE
                // Both camera and microphone permissions must already be granted; missing either
                // one calls hideAll instead of starting.
                if (PermissionHelper.hasPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
                    // INVISIBLE keeps the start view's layout space while the loading view is
                    // shown until CallFragmentDelayedAction runs in a coroutine on AppScope,
                    // outside the click call.
                    liveRoomFragment3.binding.startView.visibility = View.INVISIBLE
                    liveRoomFragment3.binding.loadingView.visibility = View.VISIBLE
                    AppScope.get().launch { CallFragmentDelayedAction(liveRoomFragment3).start() }
                } else {
                    liveRoomFragment3.hideAll()
                }
            }
            7 -> {
                val firstFragment = target as FirstFragment
                // Tab three is styled as selected at 22sp bold white (color -1 is 0xFFFFFFFF),
                // tabs one and two go back to 18sp normal in white at alpha 0x80, and the pager
                // jumps to index 2 without smooth scrolling.
                val startPage = FirstFragment.START_PAGE
                (firstFragment.binding!!.tabThree as TextView).textSize = 22.0f
                (firstFragment.binding!!.tabThree as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                (firstFragment.binding!!.tabThree as TextView).setTextColor(-1)
                ((firstFragment.binding!!.tabOne as TextView)).textSize = 18.0f
                ((firstFragment.binding!!.tabOne as TextView)).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                ((firstFragment.binding!!.tabOne as TextView)).setTextColor(Color.parseColor("#80FFFFFF"))
                (firstFragment.binding!!.tabTwo as TextView).textSize = 18.0f
                (firstFragment.binding!!.tabTwo as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (firstFragment.binding!!.tabTwo as TextView).setTextColor(Color.parseColor("#80FFFFFF"))
                (firstFragment.binding!!.pager as ViewPager2).setCurrentItem(2, false)
            }
            8 -> {
                val detailFragment = target as ProfileInfoFragment
                val defaultState = ProfileInfoFragment.DEFAULT_STATE
                try {
                    val values = IntArray(0)
                    HashSet<Any>()
                    Arrays.sort(values)
                } catch (e: Exception) {
                }
                // Finishing the host activity closes this screen together with the fragments it
                // hosts.
                detailFragment.requireActivity().finish()
            }
            9 -> {
                val loginFragment3 = target as LoginFragment
                val defaultIndex = LoginFragment.DEFAULT_INDEX
                // A visible progress bar marks a login already in flight, so repeated taps do
                // nothing until something hides it again.
                if (loginFragment3.binding!!.progress.visibility != View.VISIBLE) {
                    loginFragment3.binding!!.progress.visibility = View.VISIBLE
                    val request = ItemDetail()
                    request.type = 9
                    request.channel = "g11"
                    request.mode = 1
                    // Each time zone lookup falls back to an empty string on failure, so the
                    // request is still built and sent.
                    request.timeZoneName = try {
                        TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        ""
                    }
                    request.timeZoneId = try {
                        TimeZone.getDefault().id
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                        ""
                    }
                    val cachedRoomId = CallOverlayManager.cachedRoomId
                    // A missing preference gives an empty savedValue rather than null.
                    request.savedValue = Prefs.getString("uvenwks", "")
                    // Failures while building or tracking the Adjust event are swallowed, so the
                    // login still goes ahead.
                    try {
                        val eventToken = if (TextUtils.equals("l7llmz6enyf4", "mbwknyn7yhhc")) "i3x9og" else "wensii"
                        Adjust.trackEvent(AdjustEvent(eventToken))
                    } catch (ex: Exception) {
                    }
                    // The merge always runs past the end of a list; the request is sent from the catch block.
                    try {
                        var l1 = ListNode(0)
                        var l2 = ListNode(0)
                        var currentNode3 = ListNode(0)
                        while (true) {
                            val value1 = l1.value
                            val value2 = l2.value
                            if (value1 <= value2) {
                                currentNode3.next = ListNode(value1).also { currentNode3 = it }
                                l1 = l1.next!!
                                continue
                            }
                            currentNode3.next = ListNode(value2).also { currentNode3 = it }
                            l2 = l2.next!!
                        }
                    } catch (e: Exception) {
                        // deviceId is filled in only here, just before enqueue sends the request
                        // asynchronously; LoginCallback gets the fragment so the reply can reach
                        // it.
                        request.deviceId = CallOverlayManager.getDeviceId()
                        ApiClient.service.login(request).enqueue(LoginCallback(loginFragment3))
                    }
                }
            }
            10 -> {
                val userInfoFragment = target as UserInfoFragment
                val defaultPosition = UserInfoFragment.DEFAULT_POSITION
                // Page code 102 opens with no extras, started from the fragment's context, which
                // must be attached.
                FgActivity.IntentLauncher.start(userInfoFragment.requireContext(), 102, null)
            }
            11 -> {
                val pagedListFragment = target as PagedListFragment
                val initialIndex = PagedListFragment.INITIAL_INDEX
                // Only the host activity is finished; nothing is saved or sent first.
                pagedListFragment.requireActivity().finish()
            }
            12 -> {
                val viewPagerFragment = target as ViewPagerFragment
                val defaultIndex = ViewPagerFragment.DEFAULT_INDEX
                viewPagerFragment.requireActivity().finish()
            }
            13 -> {
                val mainFragment = target as MainFragment
                val defaultIndex = MainFragment.DEFAULT_INDEX
                val extras = Bundle()
                extras.putString("url", "https://terms.example/about/terms11.html")
                // The title is resolved through the fragment, which must be attached to a context,
                // so a detached fragment throws here.
                extras.putString("title", mainFragment.getString(R.string.string36))
                // The interleaving always runs past the end of a list; the page is opened from the catch block.
                try {
                    var dummy = ListNode(0)
                    var head1 = ListNode(0)
                    var head2 = ListNode(0)
                    var i = 0
                    while (true) {
                        if (i % 2 == 0) {
                            dummy.next = head1
                            head1 = head1.next!!
                        } else {
                            dummy.next = head2
                            head2 = head2.next!!
                        }
                        dummy = dummy.next!!
                        i++
                    }
                } catch (e: Exception) {
                    // Page code 108 receives both the url and title extras built above.
                    FgActivity.IntentLauncher.start(mainFragment.requireContext(), 108, extras)
                }
            }
            14 -> {
                val dialog = target as androidx.appcompat.app.AlertDialog
                val defaultIndex = MainFragment.DEFAULT_INDEX
                // dismiss() closes the dialog without firing a cancel listener, unlike the
                // cancel() used for type 0.
                dialog.dismiss()
            }
            15 -> {
                val wFirstFragment = target as DialogContentFragment
                val initialAttempt = DialogContentFragment.initialAttempt
                // Without a pending item the click does nothing, and the progress bar is not
                // shown.
                val skuDetails = wFirstFragment.pendingItem
                if (skuDetails != null) {
                    val activity = wFirstFragment.requireActivity()
                    val sku = skuDetails.productId
                    val customApp2 = CustomApp.sInstance
                    val context = CustomApp.ApplicationHolder.getInstance()
                    val resources = context.getResources()
                    val progressBar = ProgressBar(context)
                    val progressParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    progressBar.id = R.id.pb
                    progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                    progressBar.visibility = View.GONE
                    progressBar.layoutParams = progressParams
                    val binding = wFirstFragment.binding!!
                    // The fragment's progress bar is shown before the product lookup and is hidden
                    // below only when the billing flow cannot be launched.
                    binding.progressBar.visibility = View.VISIBLE

                    val skuDetailsList = CallOverlayManager.purchaseRecords
                    var record: ProductDetails? = null
                    // Without a break, the last product whose id matches wins; with no match
                    // record stays null, the billing branch is skipped and the progress bar stays
                    // visible.
                    for (detail in skuDetailsList) {
                        if (detail.productId == sku) {
                            record = detail
                        }
                    }
                    val customApp3 = CustomApp.sInstance
                    val context2 = CustomApp.ApplicationHolder.getInstance()
                    val resources2 = context2.getResources()
                    val label = TextView(context2)
                    val textParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6.0f,
                        resources2.getDisplayMetrics()
                    )
                    textParams.leftMargin = topMargin.toInt()
                    label.setText(R.string.string52)
                    label.setTextColor(Color.parseColor("#FFFFFF"))
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                    label.typeface = Typeface.DEFAULT_BOLD
                    label.layoutParams = textParams
                    if (record != null) {
                        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().apply {
                            setProductDetails(record)
                        }
                        val productParamsList = listOf(productParams.build())
                        // NO_WRAP keeps the Base64 text on one line with no trailing newline, and
                        // the same payload, built from "2_" and the uid, is used as both account
                        // id and profile id.
                        val encoded = Base64.encode("2_${CallOverlayManager.getUid()}".toByteArray(), Base64.NO_WRAP)
                        val payload = String(encoded)
                        val paramsFlow = BillingFlowParams.newBuilder().apply {
                            setProductDetailsParamsList(ArrayList(productParamsList))
                            setObfuscatedAccountId(payload)
                            setObfuscatedProfileId(payload)
                        }
                        val flowParams = paramsFlow.build()
                        val layout = LinearLayout(context2)
                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layout.gravity = Gravity.CENTER_VERTICAL
                        layout.orientation = LinearLayout.HORIZONTAL
                        layout.layoutParams = layoutParams

                        // The product is stored on CallOverlayManager before launching, so it
                        // stays set even when the launch fails below.
                        CallOverlayManager.setPendingProduct(record)

                        var billingResult: BillingResult? = null
                        val queryResult = wFirstFragment.billingClient
                        if (queryResult != null) {
                            // With no billing client, billingResult stays null and no purchase
                            // screen is opened.
                            billingResult = queryResult.launchBillingFlow(activity, flowParams)
                        }
                        // Play Billing reports success as response code 0; a null result or any
                        // other code hides the progress bar, while on success it stays visible
                        // here.
                        if (billingResult == null || billingResult.responseCode != 0) {
                            wFirstFragment.hideProgressBar()
                        }
                    }
                }
            }
            else -> {
                // Every type without its own branch lands here and needs a WalletFragment target.
                val walletFragment = target as WalletFragment
                val initialCount = WalletFragment.initialCount
                // activity is null once the fragment is detached, and then nothing is finished.
                walletFragment.activity?.finish()
                try {
                    HashMap<Any, Any>()
                } catch (e: Exception) {
                }
            }
        }
    }
}
