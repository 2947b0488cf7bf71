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
import androidx.appcompat.widget.q0_2
import androidx.viewpager2.widget.ViewPager2
import com.live.chat.R
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.material.search.SearchView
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
import com.live.chat.fragment.TipDialogFragment
import com.live.chat.fragment.VideoFragment
import com.live.chat.fragment.VipFragment
import com.live.chat.fragment.WebViewFragment
import app.records.Account
import app.records.Address2
import app.records.SearchResultSummary
import java.util.ArrayList

/**
 * One listener serves many views. `kind` picks the branch, and `target` must be the object that
 * branch casts to, or onClick throws ClassCastException. Any kind above 11 falls through to the
 * WebViewFragment branch.
 */
class ActionClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                StyledPlayerControlView.a(target as StyledPlayerControlView)
            }
            1 -> {
                val settingHolder = target as StyledPlayerControlView.f_2
                val t = StyledPlayerControlView.f_2.y
                // Adapter position of the clicked row, -1 when it is not bound to the current adapter.
                var position: Int = -1

                if (settingHolder.s != null)
                {
                    val recyclerView = settingHolder.r
                    if (recyclerView != null)
                    {
                        val adapter = recyclerView.getAdapter()
                        if (adapter != null)
                        {
                            position = recyclerView.G(settingHolder)
                            // The position is dropped when the holder's recorded adapter is not
                            // the one the RecyclerView currently holds. A click on a stale row
                            // then counts as neither row 0 nor row 1.
                            if (position == -1 || settingHolder.s !== adapter)
                            {
                                position = -1
                            }
                        }
                    }
                }

                val controlView = settingHolder.`this$0`
                val anchorView = controlView.z_3
                // Row 0 opens the g panel and row 1 the i panel, both anchored at z_3. Any other
                // row, including -1, only dismisses the popup k.
                if (position == 0) {
                    controlView.f(controlView.g, anchorView)
                } else if (position == 1) {
                    controlView.f(controlView.i, anchorView)
                } else {
                    controlView.k.dismiss()
                }
            }
            2 -> {
                ClickDelegate.handleClick(target as ClickDelegate, v)
            }
            3 -> {
                val searchView = target as SearchView

                // Taps while the view is already SHOWN or SHOWING do nothing, so repeated clicks
                // cannot restart the transition.
                if (searchView.y != SearchView.TransitionState.SHOWN)
                {
                    val currentState = searchView.y
                    val showing = SearchView.TransitionState.SHOWING
                    if (currentState != showing)
                    {
                        val helper = searchView.o;
                        val searchBar = helper.m;
                        val rootView = helper.c;
                        val searchView1 = helper.a;
                        // When a search bar is attached, its menu and text are copied into the
                        // expanded view. Without a bar, only the root is hidden and a runnable is
                        // posted.
                        if (searchBar != null)
                        {
                            if (searchView1.c())
                            {
                                searchView1.d();
                            }

                            // The state becomes SHOWING before the content is filled in, so the
                            // guard above blocks re-entry during setup.
                            searchView1.setTransitionState(showing);
                            val toolbar = helper.g;
                            val menu = toolbar.getMenu();
                            if (menu != null)
                            {
                                // The toolbar menu is cleared before inflating the bar's menu, so
                                // items from an earlier opening are not duplicated.
                                menu.clear();
                            }

                            // The bar's menu is copied only when it has a menu resource (-1 means
                            // none) and u is set. Otherwise the toolbar is GONE.
                            if (helper.m.getMenuResId() != -1 && searchView1.u)
                            {
                                toolbar.k(helper.m.getMenuResId());
                                val actionMenuView = com.google.android.material.internal.t_2.a(toolbar);
                                if (actionMenuView != null)
                                {
                                    // Copied menu items are made non-clickable and non-focusable,
                                    // so they are drawn but take no input.
                                    for (  i in 0 until actionMenuView.getChildCount())
                                    {
                                        val child = actionMenuView.getChildAt(i);
                                        child.setClickable(false);
                                        child.setFocusable(false);
                                        child.setFocusableInTouchMode(false);
                                    }
                                }

                                toolbar.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                toolbar.setVisibility(View.GONE);
                            }

                            val text = helper.m.getText();
                            val editText = helper.i
                            editText.setText(text);
                            // The cursor goes to the end of the copied text, e.g. after "abc" it
                            // sits at index 3.
                            editText.setSelection(editText.getText().length);
                            // The root stays INVISIBLE until the posted runnable runs on a later
                            // frame.
                            rootView.setVisibility(View.INVISIBLE);
                            rootView.post(androidx.activity.g_2(helper, 16));

                        }
                        else
                        {
                            if (searchView1.c())
                            {
                                searchView1.postDelayed(com.google.android.material.search.f_2(searchView1, 1), 150L);
                            }

                            rootView.setVisibility(View.INVISIBLE);
                            rootView.post(q0_2(helper, 15));

                        }

                        // Both paths end with the search view modal for accessibility.
                        searchView.setModalForAccessibility(true);
                    }
                }

            }
            4 -> {
                val topMessage = target as SearchResultSummary
                val roomId = CallOverlayManager.cachedRoomId
                // The floating window is hidden even when no activity is available to open the
                // page.
                FloatWindowHolder.getInstance().hide()
                val bundle = Bundle();
                // The summary's id and two texts travel under these keys, and the opened page must
                // read the same keys.
                bundle.putString("id", topMessage.id);
                bundle.putString("ionwdivn", topMessage.primaryText);
                bundle.putString("moivnis", topMessage.secondaryText);

                val application = CustomApp.getInstance()
                val activity = (CustomApp.getInstance() as CustomApp).currentActivity
                // With no current activity, no page is started.
                if (activity != null) {
                    val pageType = FgActivity.PAGE_TYPE
                    FgActivity.start(activity, 110, bundle);
                }
            }
            5 -> {
                val fragment = target as FirstFragment
                // Selecting the first tab sets it to 22sp bold white. The other two tabs go back
                // to 18sp normal in white with alpha 0x80, about half opacity.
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
                (fragment.binding!!.viewPager as ViewPager2).c(0, false)
            }
            6 -> {
                val chatFragment = target as ChatFragment
                val initialState = ChatFragment.INITIAL_STATE
                chatFragment.S().finish()
                try {
                    HashMap<Any, Any>()
                } catch (e: Exception) {
                }
            }
            7 -> {
                val profileFragment = target as ProfileInfoFragment
                val a = ProfileInfoFragment.DEFAULT_STATE
                val info = Account();
                // The typed text is sent with the cached account id. The call is kept in
                // pendingCall, and AvatarUploadCallback handles the reply. A null call sends
                // nothing.
                info.text = profileFragment.binding!!.input.getText().toString();
                info.accountId = CallOverlayManager.getCachedAccountId();
                val call = ApiClient.service.updateAccount(info)
                profileFragment.pendingCall = call
                if (call != null) {
                    call.enqueue(AvatarUploadCallback(profileFragment));
                }

            }
            8 -> {
                val languageFragment = target as LanguageFragment
                val saveLocalAla = LanguageFragment.DEFAULT_VALUE
                languageFragment.S().finish()

            }
            9 -> {
                val vipFragment = target as VipFragment
                val i = VipFragment.DEFAULT_FLAG

                // No purchase starts while callsDisabled is set. Every selected item is processed
                // in list order, and selectedSku ends as the last selected SKU.
                if (!CallOverlayManager.callsDisabled) {
                    for (itemData in vipFragment.goodsItems) {
                        if (itemData.selected) {
                            val sku: String = itemData.sku

                            val info = Address2();
                            info.userId = CallOverlayManager.getCachedCallerName();
                            info.eventCode = "g11";
                            // The timestamp is in whole seconds, e.g. 1,700,000,000,123 ms gives
                            // 1,700,000,000.
                            info.timestamp = (System.currentTimeMillis() / 1000).toInt()
                            info.type = 1;
                            info.productId = sku;
                            info.sourcePage = vipFragment.sourcePage;
                            info.trafficSource = vipFragment.trafficSource;
                            // The report is submitted only while a main activity is registered.
                            if (CallOverlayManager.mainActivity != null) {
                                MainActivity.submitReport(info)
                            }
                            val fragmentActivity = vipFragment.S()
                            val productId = itemData.sku
                            val application = CustomApp.getInstance()
                            val context = CustomApp.getInstance()
                            context.resources
                            val progressBar = ProgressBar(context)
                            val layoutParams =
                                androidx.activity.m_2.i(-2, -2, progressBar, R.id.pb)
                            layoutParams.addRule(13, -1)
                            progressBar.setVisibility(View.GONE)
                            progressBar.setLayoutParams(layoutParams)
                            (vipFragment.binding!!.loadingBar as ProgressBar).setVisibility(View.VISIBLE)
                            // The last match wins, and the extra list is scanned after the main
                            // list. An entry there overrides one with the same id.
                            var productDetails: com.android.billingclient.api.f_2? = null
                            for (details in CallOverlayManager.productDetailsList) {
                                if (details.c == productId) {
                                    productDetails = details
                                }
                            }
                            for (details in CallOverlayManager.extraProductDetailsList) {
                                if (details.c == productId) {
                                    productDetails = details
                                }
                            }
                            val application2 = CustomApp.getInstance()
                            val applicationContext = CustomApp.getInstance()
                            val resources = applicationContext.resources
                            val textView = TextView(applicationContext)
                            val layoutParams2 =
                                LinearLayout.LayoutParams(-2, -2)
                            layoutParams2.leftMargin =
                                TypedValue.applyDimension(
                                    1,
                                    6.0f,
                                    resources.displayMetrics
                                )
                                    .toInt()
                            androidx.activity.h_2.m(textView, R.string.string52, "#FFFFFF", 2, 18.0f)
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                            textView.setLayoutParams(layoutParams2);
                            // If no product matches the SKU, no purchase flow is launched, but
                            // selectedSku is still updated.
                            if (productDetails != null) {
                                // Subscriptions are bought with the token of their first offer.
                                val offerToken: String
                                // Subscriptions need the first offer's token. A missing offer or a
                                // failed lookup gives an empty token, and other product types
                                // always pass an empty token.
                                if (productDetails.d == "subs") {
                                    offerToken = try {
                                        val offer =
                                            productDetails.h?.firstOrNull() as com.android.billingclient.api.f_2.d_2?
                                        offer?.a ?: ""
                                    } catch (ex2: Exception) {
                                        ""
                                    }
                                } else {
                                    offerToken = ""
                                }
                                val params = com.android.billingclient.api.c_2.b_2.a_2()
                                params.b(productDetails)
                                params.b = offerToken
                                val list2 = listOf(params.a())
                                // The purchase carries the Base64 of "2_" + the user id as account and profile id.
                                var b = "2_" + CallOverlayManager.getCachedCallerName()
                                val utF_8 = Charsets.UTF_8
                                val bytes: ByteArray =
                                    b.toByteArray(utF_8)

                                // Flag 2 is Base64.NO_WRAP, so the id has no line breaks. For
                                // caller name "42": "2_42" becomes "Ml80Mg==".
                                b = String(Base64.encode(bytes, 2), utF_8)
                                val params2 = com.android.billingclient.api.c_2.a_2()
                                params2.c = ArrayList(list2)
                                // The same encoded value is set as both a and b.
                                params2.a = b
                                params2.b = b

                                val build = params2.a()
                                val linearLayout = LinearLayout(applicationContext)
                                val linearLayoutParams: LinearLayout.LayoutParams =
                                    LinearLayout.LayoutParams(-2, -2)
                                linearLayout.gravity = 16
                                linearLayout.orientation = 0
                                linearLayout.layoutParams = linearLayoutParams
                                // Revenue is tracked before the flow is launched, so it is
                                // recorded whatever the launch returns.
                                CallOverlayManager.trackInAppRevenue(productDetails)
                                val billingClient = vipFragment.billingClient
                                val billingResult: com.android.billingclient.api.d_2? =
                                    if (billingClient != null) billingClient.m(
                                        fragmentActivity,
                                        build
                                    ) else null
                                var flag = false
                                // Code 0 is BillingResponseCode.OK. The loading bar is hidden on
                                // any other code or with no billing client, and left shown on
                                // success.
                                if (billingResult != null && billingResult.a == 0) {
                                    flag = true
                                }
                                if (!flag) {
                                    vipFragment.hideLoading()
                                }
                            }
                            vipFragment.selectedSku = itemData.sku
                        }
                    }
                }
            }
            10 -> {
                val videoFragment = target as VideoFragment
                val defaultState = VideoFragment.DEFAULT_STATE
                videoFragment.S().finish()
            }
            11 -> {
                val fragment2 = target as TipDialogFragment
                val num = TipDialogFragment.initialCount
                // j() may return null, and then nothing is finished.
                fragment2.j()?.finish()
            }
            else -> {
                val webViewFragment = target as WebViewFragment
                val defaultState = WebViewFragment.DEFAULT_STATE
                webViewFragment.S().finish()
            }
        }
    }
}
