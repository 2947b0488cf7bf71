package com.live.chat

import android.view.View
import com.live.chat.base.CallOverlayManager
import com.live.chat.fragment.DialogContentFragment
import com.live.chat.fragment.PopupDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OfferPopupTest {
    /** First-recharge offer: the home tab's goods open the popup with coins, price and a running countdown. */
    @Test
    fun offerPopupShowsWithItsCountdown() {
        // as in a new process: an earlier test's countdown stopped with its looper
        CallOverlayManager.countdownSeconds = 0
        val main = Harness.login()
        assertTrue(Harness.idleUntil { main.supportFragmentManager.findFragmentByTag("omowcc3fuvn") != null })
        val popup = main.supportFragmentManager.findFragmentByTag("omowcc3fuvn") as PopupDialogFragment
        assertTrue(Harness.idleUntil { popup.childFragmentManager.fragments.isNotEmpty() })
        val offer = popup.childFragmentManager.fragments[0] as DialogContentFragment
        val timer = offer.binding!!.titleText
        assertTrue(Harness.idleUntil { timer.text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")) })
        assertEquals(listOf(timer.text.toString(), "360", "USD1.99"), shownTexts(offer.requireView()))
        val first = timer.text.toString()
        assertTrue(Harness.idleUntil { timer.text.toString() != first })
        assertTrue(timer.text.toString() < first)

        // buying: billing is unavailable, so no flow starts and the popup stays
        offer.binding!!.containerLayout.performClick()
        assertTrue(popup.dialog!!.isShowing)
    }

    /** First-recharge offer: a paid offer purchase credits its coins, closes the popup and drops the home offer row. */
    @Test
    fun paidOfferClosesThePopup() {
        val main = Harness.login()
        val uid = Harness.server.appUser()
        assertTrue(Harness.idleUntil { main.supportFragmentManager.findFragmentByTag("omowcc3fuvn") != null })
        val popup = main.supportFragmentManager.findFragmentByTag("omowcc3fuvn") as PopupDialogFragment
        assertTrue(Harness.idleUntil { popup.childFragmentManager.fragments.isNotEmpty() })
        val home = CallOverlayManager.activeFragment!!
        assertTrue(Harness.idleUntil { home.items.firstOrNull()?.itemType == 1 })

        Harness.server.markPaid("offer-$uid")
        (popup.childFragmentManager.fragments[0] as DialogContentFragment).handlePurchase(purchase("offer_300", "offer-$uid"))
        assertTrue(Harness.idleUntil { popup.dialog == null })
        assertEquals(460, Harness.server.coins(uid))
        assertEquals(460, CallOverlayManager.activeCallCount)
        assertTrue(home.items.first().itemType != 1)
    }
}
