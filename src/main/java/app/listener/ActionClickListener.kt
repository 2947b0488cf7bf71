/*
 * Routes clicks from many screens through one View.OnClickListener. The kind fixed at construction
 * picks a branch, and that branch casts target to its screen type and acts on it. Kinds 6, 8, 10,
 * 11 and the default branch close the hosting activity. Kind 4 opens FgActivity with a search
 * result's fields, kind 5 restyles FirstFragment's tabs, kind 7 sends the profile input to
 * updateAccount, and kind 9 starts a Google Play purchase for each selected VIP item. Shared
 * values such as cached ids, product details and the callsDisabled switch are read from
 * CallOverlayManager on every click.
 */
package app.listener

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.live.chat.R
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.talrevio.floatwindow.FloatWindowHolder
import com.live.chat.CustomApp
import com.live.chat.MainActivity
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.base.ApiClient
import com.live.chat.fragment.AvatarUploadCallback
import com.live.chat.fragment.ChatFragment
import com.live.chat.fragment.FirstFragment
import com.live.chat.fragment.LanguageFragment
import com.live.chat.fragment.ProfileInfoFragment
import com.live.chat.fragment.WalletFragment
import com.live.chat.fragment.VideoPlayerFragment
import com.live.chat.fragment.VIPFragment
import com.live.chat.fragment.WebFragment
import app.records.Account
import app.records.Holder
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import android.widget.RelativeLayout
import app.records.SearchResultSummary
import java.util.ArrayList
import android.view.Gravity

/**
 * One listener serves many views. `kind` picks the branch, and `target` must be the object that
 * branch casts to, or onClick throws ClassCastException. Any kind above 11 falls through to the
 * WebFragment branch.
 */
class ActionClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    /**
     * Runs on the main thread for each click and keeps nothing between clicks, so each click reads
     * the target's current fields and CallOverlayManager's current values.
     */
    override fun onClick(v: View) {
        when (kind) {
            4 -> {
                // The result's id and its two texts go into the Bundle under fixed keys, and 110
                // is passed as FgActivity.start's second argument.
                val topMessage = target as SearchResultSummary
                val roomId = CallOverlayManager.cachedRoomId
                // The floating window is hidden before the activity check, so it is hidden even
                // when no page can be opened.
                FloatWindowHolder.getInstance().hide()
                val bundle = Bundle();
                bundle.putString("id", topMessage.id);
                bundle.putString("ionwdivn", topMessage.primaryText);
                bundle.putString("moivnis", topMessage.secondaryText);

                val application = CustomApp.getInstance()
                val activity = (CustomApp.getInstance() as CustomApp).currentActivity
                // If there is no current activity, the click only hides the floating window.
                if (activity != null) {
                    val pageType = FgActivity.DEFAULT_TYPE
                    FgActivity.start(activity, 110, bundle);
                }
            }
            // Selects the first tab. It gets 22sp bold white text, and the other two tabs drop to
            // 18sp normal text in translucent white. binding!! throws while the fragment has no
            // view binding.
            5 -> {
                val fragment = target as FirstFragment
                val c = FirstFragment.START_PAGE
                (fragment.binding!!.firstTab as TextView).textSize = 22.0f
                (fragment.binding!!.firstTab as TextView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                (fragment.binding!!.firstTab as TextView).setTextColor(Color.WHITE)
                (fragment.binding!!.secondTab as TextView).textSize = 18.0f
                (fragment.binding!!.secondTab as TextView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                (fragment.binding!!.secondTab as TextView).setTextColor(Color.parseColor("#80FFFFFF"))
                (fragment.binding!!.thirdTab as TextView).textSize = 18.0f
                (fragment.binding!!.thirdTab as TextView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                (fragment.binding!!.thirdTab as TextView).setTextColor(Color.parseColor("#80FFFFFF"))
                (fragment.binding!!.viewPager as ViewPager2).setCurrentItem(0, false)
            }
            6 -> {
                val chatFragment = target as ChatFragment
                val initialState = ChatFragment.INITIAL_STATE
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached.
                chatFragment.requireActivity().finish()
                try {
                    HashMap<Any, Any>()
                } catch (e: Exception) {
                }
            }
            // Builds an Account from the input field's text and the cached account id, then sends
            // it through updateAccount. AvatarUploadCallback handles the reply.
            7 -> {
                val profileFragment = target as ProfileInfoFragment
                val a = ProfileInfoFragment.DEFAULT_STATE
                val info = Account();
                info.text = profileFragment.binding!!.input.getText().toString();
                info.accountId = CallOverlayManager.getCachedAccountId();
                val call = ApiClient.service.updateAccount(info)
                // The call is kept in pendingCall before it is enqueued. When the service returns
                // null, pendingCall is set to null and no request is made.
                profileFragment.pendingCall = call
                if (call != null) {
                    call.enqueue(AvatarUploadCallback(profileFragment));
                }

            }
            8 -> {
                val languageFragment = target as LanguageFragment
                val saveLocalAla = LanguageFragment.DEFAULT_VALUE
                languageFragment.requireActivity().finish()

            }
            9 -> {
                val vipFragment = target as VIPFragment
                val i = VIPFragment.DEFAULT_FLAG

                // Nothing happens while callsDisabled is set. Otherwise every item flagged
                // selected is handled in list order. With two selected items, each one reports,
                // launches a purchase and writes selectedSku, and the last one's sku remains.
                if (!CallOverlayManager.callsDisabled) {
                    for (itemData in vipFragment.goodsItems) {
                        if (itemData.selected) {
                            val sku: String = itemData.sku

                            // The report record holds the cached caller name, event g11, type 1,
                            // the sku and the fragment's source page and traffic source. The
                            // timestamp is Unix seconds cut to Int: 1234567 ms becomes 1234.
                            val info = Holder();
                            info.userId = CallOverlayManager.getCachedCallerName();
                            info.eventCode = "g11";
                            info.timestamp = (System.currentTimeMillis() / 1000).toInt()
                            info.type = 1;
                            info.productId = sku;
                            info.sourcePage = vipFragment.sourcePage;
                            info.trafficSource = vipFragment.trafficSource;
                            // The report is submitted only while mainActivity is set. If it is not
                            // set, the report is dropped and the purchase still goes ahead.
                            if (CallOverlayManager.mainActivity != null) {
                                MainActivity.submitReport(info)
                            }
                            val fragmentActivity = vipFragment.requireActivity()
                            val productId = itemData.sku
                            val application = CustomApp.getInstance()
                            val context = CustomApp.getInstance()
                            context.resources
                            val progressBar = ProgressBar(context)
                            val layoutParams =
                                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                            progressBar.id = R.id.pb
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                            progressBar.setVisibility(View.GONE)
                            progressBar.setLayoutParams(layoutParams)
                            (vipFragment.binding!!.loadingBar as ProgressBar).setVisibility(View.VISIBLE)
                            // Both lists are scanned in full with no break, so the last match
                            // wins. A sku found in both subscriptionRecords and pendingRecords
                            // resolves to the pendingRecords entry.
                            var productDetails: ProductDetails? = null
                            for (details in CallOverlayManager.subscriptionRecords) {
                                if (details.productId == productId) {
                                    productDetails = details
                                }
                            }
                            for (details in CallOverlayManager.pendingRecords) {
                                if (details.productId == productId) {
                                    productDetails = details
                                }
                            }
                            val application2 = CustomApp.getInstance()
                            val applicationContext = CustomApp.getInstance()
                            val resources = applicationContext.resources
                            val textView = TextView(applicationContext)
                            val layoutParams2 =
                                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            layoutParams2.leftMargin =
                                TypedValue.applyDimension(
                                    1,
                                    6.0f,
                                    resources.displayMetrics
                                )
                                    .toInt()
                            textView.setText(R.string.string52)
                            textView.setTextColor(Color.parseColor("#FFFFFF"))
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                            textView.setLayoutParams(layoutParams2);
                            // With no matching details, no purchase flow is launched, but
                            // selectedSku is still set below.
                            if (productDetails != null) {
                                // Subscriptions are bought with the token of their first offer.
                                val offerToken: String
                                // In-app products, a missing or empty offer list, or any exception
                                // during the lookup all give an empty offer token.
                                if (productDetails.productType == "subs") {
                                    offerToken = try {
                                        val offer =
                                            productDetails.subscriptionOfferDetails?.firstOrNull()
                                        offer?.offerToken ?: ""
                                    } catch (ex2: Exception) {
                                        ""
                                    }
                                } else {
                                    offerToken = ""
                                }
                                // Exactly one ProductDetailsParams is sent, copied into an
                                // ArrayList for setProductDetailsParamsList.
                                val params = BillingFlowParams.ProductDetailsParams.newBuilder()
                                params.setProductDetails(productDetails)
                                params.setOfferToken(offerToken)
                                val list2 = listOf(params.build())
                                // The purchase carries the Base64 of "2_" + the user id as account and profile id.
                                var b = "2_" + CallOverlayManager.getCachedCallerName()
                                val utF_8 = Charsets.UTF_8
                                val bytes: ByteArray =
                                    b.toByteArray(utF_8)

                                // Flag 2 is Base64.NO_WRAP, so the result has no line breaks. For
                                // example, caller name "42" gives "2_42", which encodes to
                                // "Ml80Mg==".
                                b = String(Base64.encode(bytes, 2), utF_8)
                                val params2 = BillingFlowParams.newBuilder()
                                params2.setProductDetailsParamsList(ArrayList(list2))
                                // The same encoded value is set as both account and profile id.
                                params2.setObfuscatedAccountId(b)
                                params2.setObfuscatedProfileId(b)

                                val build = params2.build()
                                val linearLayout = LinearLayout(applicationContext)
                                val linearLayoutParams: LinearLayout.LayoutParams =
                                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                                linearLayout.gravity = Gravity.CENTER_VERTICAL
                                linearLayout.orientation = LinearLayout.HORIZONTAL
                                linearLayout.layoutParams = linearLayoutParams
                                // Revenue is tracked before the launch, so it is recorded even
                                // when the billing client is null or the launch fails.
                                CallOverlayManager.trackInAppRevenue(productDetails)
                                val billingClient = vipFragment.billingClient
                                // A null billing client gives a null result, which counts as a
                                // failure just like any non-zero response code. Code 0 is
                                // BillingResponseCode.OK.
                                val billingResult: BillingResult? =
                                    if (billingClient != null) billingClient.launchBillingFlow(
                                        fragmentActivity,
                                        build
                                    ) else null
                                var flag = false
                                if (billingResult != null && billingResult.responseCode == 0) {
                                    flag = true
                                }
                                // Only a failed launch hides the loading bar here; after a
                                // successful launch it stays visible.
                                if (!flag) {
                                    vipFragment.hideLoading()
                                }
                            }
                            // Set for every selected item whether or not a purchase was launched.
                            vipFragment.selectedSku = itemData.sku
                        }
                    }
                }
            }
            10 -> {
                // requireActivity throws if the fragment is detached.
                val videoFragment = target as VideoPlayerFragment
                val defaultState = VideoPlayerFragment.DEFAULT_STATE
                videoFragment.requireActivity().finish()
            }
            11 -> {
                val fragment2 = target as WalletFragment
                val num = WalletFragment.initialCount
                // Unlike the other closing branches, a detached WalletFragment makes this a silent
                // no-op, because activity is null.
                fragment2.activity?.finish()
            }
            else -> {
                // Every kind not matched above lands here, so target must then be a WebFragment.
                val webViewFragment = target as WebFragment
                val defaultState = WebFragment.INITIAL_STATE
                webViewFragment.requireActivity().finish()
            }
        }
    }
}
