/*
 * Handles install referrer setup. On an OK response it reads the referrer string from the client
 * and saves it through Prefs under a fixed key. Other response codes are ignored.
 */
package com.live.chat.base

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

class InstallReferrerListener(
    val client: InstallReferrerClient
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                val resp: ReferrerDetails = client.installReferrer
                val referrerQuery = resp.installReferrer
                Prefs.putString("uvenwks", referrerQuery)
            } catch (e: Exception) {
                // A failure while reading or storing is only printed, and the preference stays
                // unset.
                e.printStackTrace()
            }
        }
    }

    /**
     * A disconnect is ignored, and nothing here reconnects.
     */
    override fun onInstallReferrerServiceDisconnected() {}
}
