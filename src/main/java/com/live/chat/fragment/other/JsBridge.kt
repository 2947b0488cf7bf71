/*
 * Forwards calls from page JavaScript, by handler name and data, to a Kotlin callback; callbackId
 * is not forwarded.
 */
package com.live.chat.fragment.other

import android.webkit.JavascriptInterface

class JsBridge(
    private val handler: (String, String) -> Unit
) {
    /**
     * WebView on API 17 and later exposes only annotated methods to page scripts.
     */
    @JavascriptInterface
    fun handler(handlerName: String, data: String, callbackId: String) {
        handler.invoke(handlerName, data)
    }
}
