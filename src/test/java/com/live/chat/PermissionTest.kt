/*
 * Checks PermissionHelper with its PActivity relay screen: ask() starts a camera-and-microphone
 * request, records whichever callback fires in the two fields, and returns the relay screen it
 * started, if any. The test runs three asks in order (deny, grant, already granted), and the last
 * one relies on the grant from the second.
 */
package com.live.chat

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import com.live.chat.base.PActivity
import com.live.chat.base.PermissionHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    /**
     * Reset on each ask, so null means that callback did not fire for the latest request.
     */
    private var granted: List<String>? = null
    private var denied: List<String>? = null

    /** Asks for camera and microphone as the match and call screens do; returns the relay screen it opens, if any. */
    private fun ask(): PActivity? {
        granted = null; denied = null
        // Clears earlier started intents so a leftover one isn't read as this request's relay
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        PermissionHelper(CAMERA, RECORD_AUDIO).apply {
            callback = object : PermissionHelper.PermissionCallback {
                override fun onPermissionsGranted(list: List<String>) { granted = list.toList() }
                override fun onPermissionsDenied(list1: List<String>, list2: List<String>) { denied = list2.toList() }
            }
        }.requestPermissions()
        // Null when no screen was started.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        return Robolectric.buildActivity(PActivity::class.java, next).setup().get()
    }

    /** PermissionHelper + PActivity: the system prompt asks for both; a grant or a denial reaches the caller, and granted ones are not asked again. */
    @Test
    fun cameraAndMicrophone() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val prompt = ask()!!
        val asked = shadowOf(prompt).lastRequestedPermission
        assertEquals(listOf(CAMERA, RECORD_AUDIO), asked.requestedPermissions.toList())
        app.denyPermissions(CAMERA, RECORD_AUDIO)
        // -1 is PackageManager.PERMISSION_DENIED for both entries.
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1, -1))
        assertTrue(prompt.isFinishing)
        assertEquals(listOf(CAMERA, RECORD_AUDIO), denied)
        assertNull(granted)

        val again = ask()!!
        app.grantPermissions(CAMERA, RECORD_AUDIO)
        // 0 is PackageManager.PERMISSION_GRANTED.
        again.onRequestPermissionsResult(1, arrayOf(CAMERA, RECORD_AUDIO), intArrayOf(0, 0))
        assertEquals(listOf(CAMERA, RECORD_AUDIO), granted)
        assertNull(denied)

        assertNull(ask())
        // ask() reset granted to null, so this list shows the helper reported the grant without
        // opening a screen.
        assertEquals(listOf(CAMERA, RECORD_AUDIO), granted)
    }
}
