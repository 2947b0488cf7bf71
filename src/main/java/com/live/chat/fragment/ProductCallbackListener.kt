/*
 * Handles the result of a Play Billing product-details query. When the response code is 0 and the
 * constructor's skuDetailsList is not empty, it replaces CallOverlayManager.purchaseRecords with
 * the returned details and caches each product's formatted price. It then posts a
 * RecyclerRefreshRunnable to the WalletFragment's UI thread and, if a billing client exists,
 * queries owned in-app purchases with a PurchaseUpdateListener2. Whatever the result, it finally
 * builds a LinearLayout whose params are anchored to the iv9 image.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.live.chat.R
import com.android.billingclient.api.BillingResult as d_2
import com.android.billingclient.api.ProductDetails as f_2
import com.android.billingclient.api.ProductDetailsResponseListener as g_2
import com.android.billingclient.api.QueryPurchasesParams
import com.live.chat.fragment.WalletFragment as TipDialogFragment
import com.live.chat.fragment.RecyclerRefreshRunnable as TipDialogRunnable
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager

/**
 * 商品查询回调监听器
 * 查询成功时缓存商品价格，并创建相关视图
 */
class ProductCallbackListener(
    val skuDetailsList: ArrayList<*>,
    val context: Application,
    val purchaseRecords: Resources,
    val dialogFragment: TipDialogFragment
) : g_2 {

    /**
     * 商品查询完成回调
     */
    override fun onProductDetailsResponse(billingResult: d_2, productDetailsList: MutableList<f_2>) {
        // 如果查询成功且商品列表不为空
        if (billingResult.responseCode == 0 && skuDetailsList.isNotEmpty()) {
            // 1. 缓存所有商品的价格
            val iapPurchaseRecords = CallOverlayManager.purchaseRecords

            // 清空旧数据
            iapPurchaseRecords.clear()
            // Clearing before addAll drops products from an earlier query, so the shared list
            // holds only this response's details.
            @Suppress("UNCHECKED_CAST")
            iapPurchaseRecords.addAll(productDetailsList as Collection<f_2>)

            // 缓存每个商品的价格
            @Suppress("UNCHECKED_CAST")
            (iapPurchaseRecords as ArrayList<f_2>).forEach { pr ->
                val productId = CallOverlayManager.cachedRoomId
                val sd = pr.productId
                // Products without a one-time offer, such as subscriptions, have null offer
                // details and are cached with an empty price.
                val price = pr.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                CallOverlayManager.cachePrice(sd, price)
            }


            // 2. 创建图片视图
            val currentImage = ImageView(context)
            // 53dp square; the checkout layout below matches this height and lines up with the
            // image's top edge.
            val imageParams = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53f, purchaseRecords.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53f, purchaseRecords.displayMetrics).toInt()
            ).apply {
                currentImage.setId(R.id.iv9)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
                leftMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, purchaseRecords.displayMetrics).toInt()
                bottomMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, purchaseRecords.displayMetrics).toInt()
                currentImage.setBackgroundResource(R.drawable.bg_51)
            }
            currentImage.setImageResource(R.drawable.ic46)
            currentImage.layoutParams = imageParams

            // 在主线程执行
            dialogFragment.activity?.runOnUiThread(TipDialogRunnable(dialogFragment, 0))

            // 3. 查询inapp类型数据
            val context = CustomApp.sInstance
            val currentContext = CustomApp.ApplicationHolder.getInstance()
            val resources = currentContext.resources
            val parent = LinearLayout(currentContext)
            val parentParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // width
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            parent.apply {
                gravity = Gravity.CENTER_VERTICAL
                orientation = LinearLayout.HORIZONTAL
                layoutParams = parentParams
            }

            // 创建查询参数
            val build = QueryPurchasesParams.newBuilder()

            // 设置商品类型
            build.setProductType("inapp")

            // 构建参数
            val queryProductDetailsParams = build.build()

            // 异步查询，结果交给监听器处理
            val billingClient = dialogFragment.billingClient
            // Without a billing client, no purchase query is made and the method goes straight to
            // building the layout.
            if (billingClient != null) {
                val productDetailsListener =
                    PurchaseUpdateListener2(
                        currentContext,
                        resources,
                        dialogFragment
                    )
                // The owned-purchase result arrives later in PurchaseUpdateListener2, after this
                // method has returned.
                billingClient.queryPurchasesAsync(
                    queryProductDetailsParams,
                    productDetailsListener
                )
            }
        }

        // 4. 创建布局
        val checkoutLayout = LinearLayout(context)
        val checkoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, // width
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53f, purchaseRecords.displayMetrics).toInt()
        ).apply {
            checkoutLayout.setId(R.id.ll3)
            // ALIGN_TOP and END_OF both anchor on iv9, so the layout sits to the right of the
            // image and shares its top edge.
            addRule(RelativeLayout.ALIGN_TOP, R.id.iv9)
            addRule(RelativeLayout.ALIGN_PARENT_END, -1)
            leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, purchaseRecords.displayMetrics)
                .toInt()
            rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, purchaseRecords.displayMetrics)
                .toInt()
            addRule(RelativeLayout.END_OF, R.id.iv9)
            checkoutLayout.setBackgroundResource(R.drawable.bg_52)
            checkoutLayout.gravity = Gravity.CENTER
            checkoutLayout.orientation = LinearLayout.VERTICAL
        }
        checkoutLayout.layoutParams = checkoutParams
    }
}
