/*
 * Turns a pay order reply into navigation: a missing body, a non-zero code, an empty URL or a
 * detached fragment each end silently, so the only visible outcome is the pay page opening.
 */
package com.live.chat.fragment

import android.os.Bundle
import app.records.ApiResponse
import app.records.ItemLabel
import com.live.chat.base.FgActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reply to a web pay order of the pay-channel sheet: code 0 opens the order's pay page (108).
 */
class WebUrlCallback(private val fragment: WalletDialogFragment) : Callback<ApiResponse<ItemLabel>> {
    override fun onResponse(call: Call<ApiResponse<ItemLabel>>, response: Response<ApiResponse<ItemLabel>>) {
        val body = response.body() ?: return
        val url = body.data?.url
        if (body.code == 0 && !url.isNullOrEmpty()) {
            // The reply can arrive after the sheet has closed, when the fragment has no context.
            val context = fragment.context ?: return
            val bundle = Bundle()
            bundle.putString("url", url)
            FgActivity.IntentLauncher.start(context, 108, bundle)
        }
    }

    /**
     * A network failure is dropped, so the user sees no message.
     */
    override fun onFailure(call: Call<ApiResponse<ItemLabel>>, t: Throwable) {
    }
}
