/*
 * Runs the tap on a goods item, given its index in the fragment's goodsList, and picks a payment
 * path from that item's pay items. An item with exactly one pay item of type 0 shows the
 * fragment's loading bar. It then looks up the matching ProductDetails in
 * CallOverlayManager.purchaseRecords and starts a Google Play billing flow, hiding the loading bar
 * again when the launch does not return 0. Any other item goes to a wallet dialog that is cached
 * in the fragment's pendingTask, reused across taps, and given the tapped item and a dismiss
 * listener before it is shown. After either path, a positive rewardAmount sends a feedback report
 * through MainActivity.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails as f_2
import com.live.chat.fragment.WalletFragment as TipDialogFragment
import com.live.chat.fragment.WalletDialogFragment as ChatFragment2
import com.live.chat.CustomApp
import com.live.chat.MainActivity
import com.live.chat.base.CallOverlayManager
import app.records.Location

/**
 * Implements (Int) -> Unit, so an instance can be passed wherever a callback taking a list index
 * is expected, and calling it runs invoke with that index.
 */
class BillingItemInitializer(
    private val appContext: Application,
    private val appResources: Resources,
    private val fragment: TipDialogFragment
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // Views built here and below are never attached
        val textView = TextView(appContext)
        val layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.id = R.id.tv4


        // The 2dp margin becomes pixels through the app's display metrics; at density 3.0 that is
        // 6px.
        layoutParams.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2.0f,
            appResources.displayMetrics
        ).toInt()
        textView.setTextColor(Color.parseColor("#2CC197"))
        textView.setTextSize(2, 13f)
        textView.layoutParams = layoutParams

        // Throws IndexOutOfBoundsException when index is outside goodsList, before either payment
        // path begins.
        val item = fragment.goodsList[index]

        // cost is the pay type when the item has exactly one pay item. Zero or several pay items,
        // or one that is not Google Play (type 0), go to the pay-channel sheet.
        val cost = if (item.payItems.size == 1) item.payItems.first().type else null
        if (cost != null && cost == 0) {
            // requireActivity throws IllegalStateException if the fragment is no longer attached;
            // the activity is needed later as the host for launchBillingFlow.
            val activity = fragment.requireActivity()
            val productId = item.productId
            val progressBar = ProgressBar(
                CustomApp.ApplicationHolder.getInstance().apply { resources }
            )
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            progressBar.id = R.id.pb
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            progressBar.visibility = ProgressBar.GONE
            progressBar.layoutParams = params

            // Loading becomes visible before the product lookup; binding!! throws if the
            // fragment's view binding has already been cleared.
            fragment.binding!!.pbLoading.visibility = View.VISIBLE

            val purchaseList = CallOverlayManager.purchaseRecords
            var targetPurchase: f_2? = null
            // There is no break, so when several records share the productId the last one wins;
            // when none matches, targetPurchase stays null and no billing flow is started.
            for (purchase in purchaseList) {
                if (purchase.productId == productId) {
                    targetPurchase = purchase
                }
            }
            val context = CustomApp.ApplicationHolder.getInstance()
            val resources = context.resources
            val textView = TextView(context)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6.0f,
                resources.displayMetrics
            ).toInt()
            textView.setText(R.string.string52)
            textView.setTextColor(Color.parseColor("#FFFFFF"))
            textView.setTextSize(2, 18f)
            textView.typeface = Typeface.DEFAULT_BOLD
            textView.layoutParams = layoutParams

            if (targetPurchase != null) {
                val detailsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                detailsBuilder.setProductDetails(targetPurchase)
                val params = listOf(detailsBuilder.build())

                // The account id is the literal prefix 2_ followed by the uid, so uid 123 gives
                // 2_123.
                val obfuscatedAccountId = "2_${CallOverlayManager.getUid()}"

                // Base64 with NO_WRAP keeps the result free of line breaks, so 2_123 becomes
                // Ml8xMjM=; the same encoded string is then set as both the account id and the
                // profile id.
                val obfuscatedId = String(
                    Base64.encode(
                        obfuscatedAccountId.toByteArray(Charsets.UTF_8),
                        Base64.NO_WRAP
                    ),
                    Charsets.UTF_8
                )
                val billingFlowBuilder = BillingFlowParams.newBuilder()
                // The flow carries a single product: the one matched above, wrapped in a
                // one-element ArrayList.
                billingFlowBuilder.setProductDetailsParamsList(ArrayList(params))
                billingFlowBuilder.setObfuscatedAccountId(obfuscatedId)
                billingFlowBuilder.setObfuscatedProfileId(obfuscatedId)
                val billingFlowParams = billingFlowBuilder.build()
                val linearLayout = LinearLayout(context)
                val layoutParams = LinearLayout.LayoutParams(-2, -2)
                linearLayout.gravity = 16
                linearLayout.orientation = LinearLayout.HORIZONTAL
                linearLayout.layoutParams = layoutParams
                // The matched product is stored on CallOverlayManager before launchBillingFlow is
                // called.
                CallOverlayManager.setPendingProduct(targetPurchase)
                val billingClient = fragment.billingClient
                val billingResult = billingClient?.launchBillingFlow(activity, billingFlowParams)
                // With a null billingClient the safe call yields null, and null != 0 is true, so a
                // missing client hides the loading bar just like any non-zero response code; only
                // a code of 0 leaves it visible.
                if (billingResult?.responseCode != 0) {
                    fragment.hideLoading()
                }
            }
        } else {
            val context = CustomApp.ApplicationHolder.getInstance()
            val resources = context.resources
            val imageView = ImageView(context)
            val layoutParams = FrameLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32.0f,
                    resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32.0f,
                    resources.displayMetrics
                ).toInt()
            )
            imageView.id = R.id.iv1
            layoutParams.gravity = 16
            layoutParams.leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                11.0f,
                resources.displayMetrics
            ).toInt()
            imageView.setImageResource(R.drawable.ic7)
            imageView.layoutParams = layoutParams
            // The dialog is created once and cached in pendingTask; later taps reuse the same
            // instance and only replace its orderInfo and dismissListener.
            if (fragment.pendingTask == null) {
                val bundle = Bundle()
                val dialog = ChatFragment2()
                dialog.arguments = bundle
                fragment.pendingTask = dialog
            }
            fragment.pendingTask?.let { order ->
                val dismissListener = TipDismissListener(fragment, context)
                // Each tap overwrites orderInfo, so the reused dialog is handed the item from the
                // latest tap.
                order.orderInfo = item

                val iconContext = CustomApp.ApplicationHolder.getInstance()
                val iconResources = iconContext.resources
                val imageView = ImageView(iconContext)
                val params = FrameLayout.LayoutParams(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        18.0f,
                        iconResources.displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        18.0f,
                        iconResources.displayMetrics
                    ).toInt()
                )
                params.gravity = 8388629
                params.rightMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12.0f,
                    iconResources.displayMetrics
                ).toInt()
                imageView.setImageResource(R.drawable.ic8)
                imageView.layoutParams = params
                order.dismissListener = dismissListener
            }
            // The dialog is shown on the fragment's childFragmentManager under a fixed tag, and
            // this happens on every tap that reaches this branch.
            fragment.pendingTask?.show(fragment.childFragmentManager, "owimovef")
            val progressBar = ProgressBar(context)
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1.0f,
                    resources.displayMetrics
                ).toInt()
            )
            progressBar.id = R.id.pb
            params.addRule(RelativeLayout.BELOW, R.id.fl1)
            progressBar.layoutParams = params
        }
        // This runs after either payment path, whether or not a purchase went through; a
        // rewardAmount of 0 or less sends nothing.
        if (fragment.rewardAmount > 0) {
            val report = Location().apply {

                this.textA = CallOverlayManager.getUid()
                this.textB = fragment.tabId
                this.textC = "g11"
                this.numberD = 1
                this.numberE = fragment.rewardAmount
                this.textF = item.productId
                // The timestamp is in whole seconds; for example 5,999 ms gives 5 after the
                // division, and the result is then narrowed to Int.
                this.numberG = (System.currentTimeMillis() / 1000).toInt()
            }
            // When CallOverlayManager.mainActivity is null the report is simply dropped; nothing
            // here keeps it for later.
            if (CallOverlayManager.mainActivity != null) {
                MainActivity.submitFeedback(report)
            }
        }
    }
}
