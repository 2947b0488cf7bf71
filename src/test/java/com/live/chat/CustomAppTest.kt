package com.live.chat

import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.FacebookSdk
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.live.chat.base.InstallReferrerListener
import com.live.chat.base.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomAppTest {
    /** The manifest's application runs every step of its onCreate. */
    @Test
    fun startsFromTheManifest() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CustomApp)
        assertTrue(CustomApp.getInstance() === app)
        assertTrue(CustomApp.videoCache is SimpleCache)
        assertTrue(Fresco.hasBeenInitialized())
        assertTrue(FacebookSdk.isInitialized())
        // no Play Store here: the referrer service answers "not supported" and nothing is stored
        assertEquals("", Prefs.get("uvenwks", ""))
    }

    /** An install referrer the Play Store answers is stored for the login and start-up requests. */
    @Test
    fun storesTheInstallReferrer() {
        val client = object : InstallReferrerClient() {
            override fun startConnection(listener: InstallReferrerStateListener) {}
            override fun endConnection() {}
            override fun isReady() = true
            override fun getInstallReferrer() =
                ReferrerDetails(Bundle().apply { putString("install_referrer", "utm_source=test") })
        }
        InstallReferrerListener(client).onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK)
        assertEquals("utm_source=test", Prefs.get("uvenwks", ""))
    }
}
