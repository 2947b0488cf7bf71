/*
 * Handles the server reply to a profile avatar upload for ProfileInfoFragment. When the body's
 * code is 0, it renames the locally staged cache.png to the file named after CallOverlayManager's
 * cached caller name. It then evicts that file's URI from Fresco's image pipeline, saves the
 * edited name, bio and email text in Prefs, and applies the fragment's dimmed style. A missing
 * body, a non-zero code or a network failure changes nothing.
 */
package com.live.chat.fragment

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.Prefs
import app.records.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.Stack

class AvatarUploadCallback(
    private val fragment: ProfileInfoFragment,
) : Callback<ApiResponse<Any>> {
    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        // Any exception in the success path, such as a null binding once the fragment's view is
        // gone, is caught and dropped, so later steps are skipped without notice.
        try {
            val body = response.body()
            if (body != null) {
                // Only code 0 counts as success; any other code leaves cache.png in place and the
                // stored profile fields unchanged.
                if (body.code() == 0) {
                    try {
                        Stack<Int>()
                    } catch (e: Exception) {
                    }
                    val cacheFile =
                        File(CustomApp.sInstance.filesDir, "cache.png")
                    // renameTo's boolean result is not checked, so the eviction and preference
                    // writes below still run when cache.png is absent or the rename fails.
                    cacheFile.renameTo(
                        File(
                            CustomApp.sInstance.filesDir,
                            "${CallOverlayManager.getCachedCallerName()}.png",
                        ),
                    )
                    // The avatar keeps its file name: drop the old picture from the image caches.
                    Fresco.getImagePipeline().evictFromCache(
                        Uri.fromFile(File(CustomApp.sInstance.filesDir, "${CallOverlayManager.getCachedCallerName()}.png")),
                    )
                    // The saved values are whatever the three fields hold when the reply arrives,
                    // not when the upload started.
                    val binding = fragment.binding
                    Prefs.putString("kwecyui321", binding!!.nameEdit.text.toString())
                    Prefs.putString("kwecyui322", binding.bioEdit.text.toString())
                    Prefs.putString("kwecyui323", binding.emailEdit.text.toString())
                    ProfileInfoFragment.applyDimmedStyle(fragment)
                }
            }
        } catch (e: Exception) {
        }
        try {
            HashSet<Int>()
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        try {
            HashMap<String, String>()
            HashMap<String, String>()
        } catch (e: Exception) {
        }
    }
}
