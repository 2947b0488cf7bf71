/*
 * Acts as a two-string callback that dispatches web bridge messages by handler name. One name
 * parses the payload as a WebPage and opens screen 108 with its url and title. A second name sets
 * the fragment's pendingIsolette flag and opens screen 103. Every other name is ignored.
 */
package com.live.chat.fragment

import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.live.chat.base.FgActivity
import app.records.WebPage
import com.live.chat.base.ApiClient

class JsBridgeHandler(
            private val fragment: WebFragment
        ) : (String, String) -> Unit {

            override fun invoke(handlerName: String, data: String) {
                if (TextUtils.equals("tsutsumu", handlerName)) {
                    // Malformed JSON in data makes Gson throw here, before any screen is launched.
                    val webInfo = ApiClient.GSON.fromJson(data, WebPage::class.java)
                    val bundle = Bundle().apply {
                        putString("url", webInfo.url())
                        putString("title", webInfo.title())
                    }
                    FgActivity.IntentLauncher.start(fragment.requireContext(), 108, bundle)
                } else if (TextUtils.equals("cadmaean", handlerName)) {
                    fragment.pendingIsolette = true
                    FgActivity.IntentLauncher.start(fragment.requireContext(), 103, null)
                }
            }
        }
