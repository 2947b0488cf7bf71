/*
 * Robolectric tests of the VIP screen (route 113), drawn with native graphics. One reads the goods
 * rows and checks that tapping buy, while billing is not ready, keeps the page resumed and starts
 * nothing. The other hands handlePurchase a purchase the server has marked paid, then waits for
 * the VIP flag and the coin total.
 */
package com.live.chat

import com.live.chat.base.CallOverlayManager
import com.live.chat.fragment.VIPFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VipTest {
    /** VIP (113): the server's VIP goods with their terms and prices; buying gets billing's unavailable answer. */
    @Test
    fun vipPageShowsTheServersGoods() {
        val page = openFrom(Harness.login(), 113)
        val vip = page.currentFragment as VIPFragment
        val list = vip.binding!!.list3
        // Waiting for row 1's holder means both goods rows are bound before row() reads them,
        // since row() throws on a null holder.
        assertTrue(Harness.idleUntil { list.findViewHolderForAdapterPosition(1) != null })
        assertEquals(listOf("1", "month(s)", "USD7.99", "Auto-renew"), row(list, 0))
        assertEquals(listOf("7", "day(s)", "USD2.99", "One-time"), row(list, 1))
        assertTrue(row(vip.binding!!.list1, 0).contains("200 coins"))

        val buy = vip.binding!!.tv1
        assertEquals(page.getString(R.string.string60), buy.text.toString())
        buy.performClick()
        // The condition never holds, so this only lets queued work run for the given span before
        // the checks below.
        Harness.idleUntil(500) { false }
        assertTrue(!vip.billingClient!!.isReady && vip.isResumed)
        assertNull(shadowOf(page).nextStartedActivity)
    }

    /** VIP: a subscription the server has paid is verified; it credits the VIP coins and makes the user VIP. */
    @Test
    fun paidSubscriptionMakesTheUserVip() {
        val page = openFrom(Harness.login(), 113)
        val uid = Harness.server.appUser()
        val vip = page.currentFragment as VIPFragment
        assertTrue(Harness.idleUntil { vip.binding!!.list3.findViewHolderForAdapterPosition(1) != null })
        // Cleared first, so the wait below can pass only through this purchase's verification.
        CallOverlayManager.isVip = false
        Harness.server.markPaid("vip-$uid")
        vip.handlePurchase(purchase("vip_month", "vip-$uid"))
        assertTrue(Harness.idleUntil { CallOverlayManager.isVip })
        assertEquals(300, Harness.server.coins(uid))
    }
}
