/*
 * Robolectric tests of the web page screen (route 108) and of what leads to it. They cover the
 * login screen's two agreement links, the JsBridge a served page calls by action name, the
 * WebViewClient that keeps same-site links and sends others to the browser, and routes 108 and 106
 * opened with no URL. web() gets the WebView out of the current WebFragment. show() builds an
 * FgActivity from the last intent an activity started, so each tap or bridge call is followed by
 * show() to see where it led.
 */
package com.live.chat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.view.View
import android.widget.TextView
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.fragment.FirstFragment
import com.live.chat.fragment.WalletFragment
import com.live.chat.fragment.WebFragment
import com.live.chat.fragment.other.JsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private fun web(activity: FgActivity) = (activity.currentFragment as WebFragment).binding!!.webView as WebView

    private fun show(activity: android.app.Activity): FgActivity =
        Robolectric.buildActivity(FgActivity::class.java, Harness.started(activity)).setup().get()

    /** Login screen: each agreement link opens the web page (108) with its title and URL. */
    @Test
    fun termsLinksOpenTheWebPage() {
        Harness.server
        CallOverlayManager.cachedRoomId = "" // a new install: no session
        val login = Robolectric.buildActivity(FgActivity::class.java, Intent()).setup().get()
        val label = login.findViewById<TextView>(R.id.tv2)
        // Span order is not checked, so each click's title may be either agreement string.
        val spans = (label.text as Spanned).getSpans(0, label.text.length, ClickableSpan::class.java)
        assertEquals(2, spans.size)
        for (span in spans) {
            span.onClick(label)
            val page = show(login)
            val title = (page.currentFragment as WebFragment).binding!!.titleText.text.toString()
            assertTrue(title, title == login.getString(R.string.string35) || title == login.getString(R.string.string36))
            assertTrue(shadowOf(web(page)).lastLoadedUrl.startsWith("https://"))
        }
    }

    /** Home's events entry opens the server's page; its bridge calls open another page ("tsutsumu") and the wallet ("cadmaean"), and back on the page window.isolette() runs. */
    @Test
    fun bridgeCallsFromThePageOpenTheWalletAndPages() {
        val main = Harness.login()
        val first = main.pagerAdapter!!.fragments[0] as FirstFragment
        assertTrue(Harness.idleUntil { first.binding?.contentView?.visibility == View.VISIBLE })
        first.binding!!.contentView.performClick()
        // Keeps the controller, not only the activity, so the test can later drive this page
        // through pause and resume.
        val pageScreen = Robolectric.buildActivity(FgActivity::class.java, Harness.started(main)).setup()
        val page = pageScreen.get()
        // The trailing "?" requires a query string after the events path, whatever its parameters.
        assertTrue(shadowOf(web(page)).lastLoadedUrl.startsWith(Harness.server.apiUrl() + "/page/events?"))
        // Calling handler() on the object registered under the JavaScript name saiga acts as the
        // page's script calling it.
        val bridge = shadowOf(web(page)).getJavascriptInterface("saiga") as JsBridge

        // The first argument names the action; for tsutsumu the second is JSON giving the new
        // page's url and title, and the third is left empty.
        bridge.handler("tsutsumu", "{\"url\":\"${Harness.server.apiUrl()}/page/notice/1\",\"title\":\"Welcome\"}", "")
        val news = show(page)
        assertEquals("Welcome", (news.currentFragment as WebFragment).binding!!.titleText.text.toString())
        assertEquals(Harness.server.apiUrl() + "/page/notice/1", shadowOf(web(news)).lastLoadedUrl)

        bridge.handler("cadmaean", "", "")
        val wallet = show(page)
        assertTrue(wallet.currentFragment is WalletFragment)
        // The page reports back only after its activity is paused and resumed, as when returning
        // from the wallet; that loads a javascript: URL.
        pageScreen.pause().resume()
        assertEquals("javascript:window.isolette();", shadowOf(web(page)).lastLoadedUrl)
    }

    /** A web page keeps links on its own site, where the bridge is, and sends others to the browser. */
    @Test
    fun linksToOtherSitesOpenInTheBrowser() {
        Harness.login()
        val page = Harness.open(108, Bundle().apply { putString("url", Harness.server.apiUrl() + "/page/notice/1") })
        // follow() asks the page's WebViewClient about a main-frame GET made with a gesture; true
        // means the client handled it and the WebView does not load it.
        fun follow(url: String) = shadowOf(web(page)).webViewClient.shouldOverrideUrlLoading(web(page), object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Same host as the served page: false, so the WebView loads it itself.
        assertFalse(follow(Harness.server.apiUrl() + "/page/notice/2"))
        assertTrue(follow("https://elsewhere.example/page"))
        val browser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://elsewhere.example/page", browser.dataString)
    }

    /** A web page (108) or video player (106) opened without a URL closes at once. */
    @Test
    fun screensWithoutAUrlClose() {
        Harness.login()
        // An empty Bundle has no url key, so each screen must already be finishing when setup
        // returns.
        assertTrue(Harness.open(108, Bundle()).isFinishing)
        assertTrue(Harness.open(106, Bundle()).isFinishing)
    }
}
