package com.live.chat

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.fragment.FragmentSheetDialog
import com.live.chat.fragment.WalletDialogFragment
import com.live.chat.fragment.WalletFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Opens route [type] from [from] the way the app's screens do, and returns the activity showing it. */
internal fun openFrom(from: Activity, type: Int, bundle: Bundle? = null): FgActivity {
    FgActivity.IntentLauncher.start(from, type, bundle)
    return Robolectric.buildActivity(FgActivity::class.java, Harness.started(from)).setup().get()
}

/** The texts a user sees in [view], in layout order. */
internal fun shownTexts(view: View): List<String> {
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v is TextView && v.isShown && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(view)
    return out
}

/** The shown texts of row [position] of [list]. */
internal fun row(list: RecyclerView, position: Int): List<String> =
    shownTexts(list.findViewHolderForAdapterPosition(position)!!.itemView)

/** A Play purchase as billing hands it on, for [productId] with a token of this test's own. */
internal fun purchase(productId: String, token: String, signature: String = "") =
    Purchase("{\"productId\":\"$productId\",\"purchaseToken\":\"$token\",\"orderId\":\"GPA.$token\",\"quantity\":1}", signature)

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletTest {
    private fun wallet(activity: FgActivity) = activity.currentFragment as WalletFragment
    private fun channels(sheet: WalletDialogFragment) = sheet.binding.list as RecyclerView

    /** Opens the wallet and taps the 100-coin pack: the pay-channel sheet opens. */
    private fun channelSheet(): Pair<FgActivity, WalletDialogFragment> {
        val page = openFrom(Harness.login(), 103)
        val list = wallet(page).binding.list1
        assertTrue(Harness.idleUntil { list.findViewHolderForAdapterPosition(1) != null })
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv2).performClick()
        val sheet = wallet(page).pendingTask!!
        assertTrue(Harness.idleUntil { sheet.dialog?.isShowing == true && channels(sheet).adapter?.itemCount == 2 })
        Harness.idleUntil { channels(sheet).findViewHolderForAdapterPosition(1) != null }
        return page to sheet
    }

    /** Wallet (103): the balance and the server's goods, the first-recharge offer on top. */
    @Test
    fun walletShowsTheServersGoods() {
        val main = Harness.login()
        // the header shows the balance that the main screen's start-up answer keeps
        Harness.idleUntil { CallOverlayManager.activeCallCount == 100 }
        val page = openFrom(main, 103)
        val list = wallet(page).binding.list1
        assertTrue(Harness.idleUntil { list.findViewHolderForAdapterPosition(3) != null })
        assertEquals("100", page.findViewById<TextView>(R.id.tv1).text.toString())
        assertEquals(4, list.adapter!!.itemCount)
        assertTrue(row(list, 0).containsAll(listOf("360", "First recharge only", "USD1.99")))
        assertEquals(listOf("100", "USD0.99"), row(list, 1))
        assertEquals(listOf("1200", "USD9.99"), row(list, 3))
    }

    /** Pay-channel sheet, Google Play: billing answers unavailable, no flow starts. */
    @Test
    fun playChannelGetsBillingUnavailable() {
        val (page, sheet) = channelSheet()
        val list = channels(sheet)
        assertEquals(listOf("Google Play", "USD0.99"), row(list, 0))
        assertFalse(sheet.billingClient!!.isReady)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Harness.idleUntil(500) { false }
        assertTrue(sheet.dialog!!.isShowing)
        assertNull(shadowOf(page).nextStartedActivity)
    }

    /** Pay-channel sheet, a web channel: the server's order page opens in the web page (108). */
    @Test
    fun webChannelOpensItsOrderPage() {
        val (page, sheet) = channelSheet()
        assertEquals(listOf("Card (web)", "USD0.99"), row(channels(sheet), 1))
        channels(sheet).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = Harness.started(page)
        assertEquals(108, web.getIntExtra("type", 0))
        assertTrue(web.getBundleExtra("bundle")!!.getString("url")!!.startsWith(Harness.server.apiUrl() + "/pay/web/"))
    }

    /** A Play purchase the server has paid is verified, credits its coins and the wallet shows the new balance. */
    @Test
    fun paidOrderCreditsCoins() {
        val page = openFrom(Harness.login(), 103)
        val uid = Harness.server.appUser()
        Harness.server.markPaid("paid-$uid")
        wallet(page).submitPurchase(purchase("coins_500", "paid-$uid"))
        assertTrue(Harness.idleUntil { page.findViewById<TextView>(R.id.tv1).text.toString() == "650" })
        assertEquals(650, Harness.server.coins(uid))
    }

    /** A purchase with a forged signature never reaches the server; an unpaid one is refused: neither credits. */
    @Test
    fun forgedOrUnpaidPurchasesCreditNothing() {
        val page = openFrom(Harness.login(), 103)
        val uid = Harness.server.appUser()
        Harness.server.markPaid("forged-$uid")
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        wallet(page).purchaseListener.onPurchasesUpdated(ok, mutableListOf(purchase("coins_1200", "forged-$uid", "Zm9yZ2Vk")))
        wallet(page).submitPurchase(purchase("coins_1200", "unpaid-$uid"))
        // a paid order after them: the balance is its coins alone
        Harness.server.markPaid("paid-$uid")
        wallet(page).submitPurchase(purchase("coins_100", "paid-$uid"))
        assertTrue(Harness.idleUntil { page.findViewById<TextView>(R.id.tv1).text.toString() == "200" })
        Harness.idleUntil(1_000) { false }
        assertEquals(200, Harness.server.coins(uid))
        assertEquals("200", page.findViewById<TextView>(R.id.tv1).text.toString())
    }

    /** Recharge sheet: the wallet inside it; closing its pay-channel sheet after a verified purchase shows the new balance. */
    @Test
    fun rechargeSheetRefreshesTheBalance() {
        val main = Harness.login()
        val uid = Harness.server.appUser()
        Harness.idleUntil { CallOverlayManager.activeCallCount == 100 }
        val recharge = FragmentSheetDialog()
        recharge.show(main.supportFragmentManager, "omowccviern")
        assertTrue(Harness.idleUntil { recharge.childFragmentManager.fragments.isNotEmpty() })
        val inner = recharge.childFragmentManager.fragments[0] as WalletFragment
        val list = inner.binding.list1
        assertTrue(Harness.idleUntil { list.findViewHolderForAdapterPosition(2) != null })
        assertEquals(main.getString(R.string.string126), inner.binding.rl1tv1.text.toString())
        assertEquals(View.GONE, inner.binding.iv1.visibility)

        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tv2).performClick()
        val sheet = inner.pendingTask!!
        assertTrue(Harness.idleUntil { sheet.dialog?.isShowing == true })
        Harness.server.markPaid("sheet-$uid")
        sheet.showPurchase(purchase("coins_1200", "sheet-$uid"))
        assertTrue(Harness.idleUntil { CallOverlayManager.activeCallCount == 1500 })
        assertEquals("100", inner.binding.tv1.text.toString())
        sheet.dismiss()
        assertTrue(Harness.idleUntil { inner.binding.tv1.text.toString() == "1500" })
        assertEquals(1500, Harness.server.coins(uid))
    }
}
