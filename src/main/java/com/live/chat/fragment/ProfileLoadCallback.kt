/*
 * Fills a chat fragment's host profile from a Retrofit response and then joins the call channel
 * that the response names. onResponse writes the name, level, followers, banner count, language,
 * flags and an avatar strip into the fragment's binding and fields. It builds a tappable avatar
 * list whose selection drives the large avatar image, then hides the loading view and calls
 * joinRtcChannel with the response's aid. onFailure, which is also reached for a null body, only
 * hides the loading view. Most steps run inside try blocks, so errors are printed or dropped
 * rather than thrown back to Retrofit.
 */
package com.live.chat.fragment

import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.records.Document
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import app.records.ApiResponse
import app.records.AvatarItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class ProfileLoadCallback(private val fragment: ChatFragment) : Callback<ApiResponse<Document>> {

    /**
     * Apart from hiding the loading view, the fragment's state is left untouched, and any
     * exception, such as a null binding, is printed and not rethrown.
     */
    override fun onFailure(call: Call<ApiResponse<Document>>, t: Throwable) {
        try {
            fragment.binding!!.loadingView.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val wm = CustomApp.sInstance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val screenSize = Point()
            wm.defaultDisplay.getSize(screenSize)
        } catch (e: Exception) {
        }
    }

    override fun onResponse(call: Call<ApiResponse<Document>>, response: Response<ApiResponse<Document>>) {
        // A null body hides the loading view and returns here, before the channel is joined.
        val body = response.body() ?: return onFailure(call, Throwable("HTTP " + response.code()))

        val f = fragment
        // A non-zero code skips the profile fill and the channel join below.
        if (body.code == 0) {
            try {
                // Spaces become 🔥 only in the shown name; hostName below keeps the raw name.
                f.binding!!.nameText.text = body.data.name.replace(" ", "🔥")
                f.binding!!.levelText.text = body.data.level.toString()
                f.binding!!.followText.text = body.data.followers.toString()

                // The elvis fallbacks keep hostName and hostAvatarUrl non-null, and hostAvatarUrl
                // may be replaced below by the first banner image.
                f.hostName = body.data.name ?: ""
                f.hostAvatarUrl = body.data.head ?: ""
                f.retryCount = body.data.retryCount

                // A count of 0 or less hides the banner. Otherwise a count of 3, for example, is
                // passed as the text "3" into the string46 format.
                if (body.data.count <= 0) {
                    f.binding!!.bannerLayout.visibility = View.GONE
                } else {
                    f.binding!!.bannerLayout.visibility = View.VISIBLE
                    f.binding!!.countText.text = f.getString(R.string.string46, body.data.count.toString())
                }

                try {
                    val wm = CustomApp.sInstance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val screenSize = Point()
                    wm.defaultDisplay.getRealSize(screenSize)
                } catch (e: Exception) {
                }

                // Both flags are true only for the value 1, so 0, 2 or any other number gives
                // false.
                f.isLoading = body.data.gender == 1
                f.isMuted = body.data.muted == 1

                if (!body.data.language.isNullOrEmpty()) {
                    // displayLanguage names the language in the device's default locale, e.g. "de"
                    // on an English device shows "German".
                    val locale = Locale(body.data.language)
                    f.binding!!.languageText.text = locale.displayLanguage
                }

                // The first banner is removed from the response's list and becomes the host
                // avatar. Items are appended to avatarList in this order: that image, head, then
                // the remaining banners. For banners [a, b, c] and head h this gives [a, h, b, c],
                // and for [a] alone it gives [a, h].
                if (body.data.banner != null && body.data.banner.isNotEmpty()) {
                    val faceList = body.data.banner
                    f.hostAvatarUrl = faceList.removeFirst().image

                    f.avatarList.add(AvatarItem().apply { url = f.hostAvatarUrl })
                    f.avatarList.add(AvatarItem().apply { url = body.data.head })
                    for (i in faceList.indices) {
                        f.avatarList.add(AvatarItem().apply { url = faceList[i].image })
                    }

                    // The last entry starts selected and is also the one loaded into iv1 below, so
                    // the image matches the selection.
                    f.avatarList.last().selected = true

                    f.binding!!.bannerRecycler.also {
                        it.layoutManager =
                            LinearLayoutManager(f.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                        try {
                            TextUtils.getLayoutDirectionFromLocale(
                                CustomApp.sInstance.resources.configuration.locales[0]
                            )
                        } catch (e: Exception) {
                        }
                        // A tap marks only the tapped position as selected and loads its URL into
                        // iv1 when that URL is non-empty.
                        it.adapter = ChatFragment.AvatarAdapter2(f.layoutInflater, f.avatarList) { position ->
                            for (t in 0 until f.avatarList.size) {
                                f.avatarList[t].selected = t == position
                                if (t == position) {
                                    val avatarView = f.binding!!.iv1
                                    val url = f.avatarList[position].url
                                    if (!TextUtils.isEmpty(url)) {
                                        avatarView.setImageURI(url)
                                    }
                                }
                            }
                            // Every row is redrawn because the old and the new selection can sit
                            // anywhere in the list.
                            f.binding!!.bannerRecycler.adapter?.notifyDataSetChanged()
                        }
                    }
                    val avatarView = f.binding!!.iv1
                    val lastUrl = f.avatarList.last().url
                    if (!TextUtils.isEmpty(lastUrl)) {
                        avatarView.setImageURI(lastUrl)
                    }
                } else {
                    // Without banners, the avatar list is left alone and only head is shown, when
                    // it is non-empty.
                    val avatarView = f.binding!!.iv1
                    val head = body.data.head
                    if (!TextUtils.isEmpty(head)) {
                        avatarView.setImageURI(head)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Returning here leaves the loading view visible and skips the gender icon and the
                // channel join.
                return
            }

            try {
                // Gender 1 picks ic94, and every other value, including 0, picks ic16.
                if (body.data.gender == 1) {
                    f.binding!!.genderImage.setImageResource(R.drawable.ic94)
                } else {
                    f.binding!!.genderImage.setImageResource(R.drawable.ic16)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }

        try {
            try {
                val wm = CustomApp.sInstance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val screenSize = Point()
                wm.defaultDisplay.getRealSize(screenSize)
            } catch (e: Exception) {
            }

            // This runs for both zero and non-zero codes, so the loading view is hidden either
            // way, and only code 0 goes on to set channelName and join.
            f.binding!!.loadingView.visibility = View.GONE
            if (body.code != 0) return
            f.channelName = body.data.aid

            // throws if the fragment is no longer attached
            f.requireContext()
            // The join uses the order id cached in CallOverlayManager and a newly created label
            // view. channelName is set before the join, so it stays set even if the join throws.
            f.joinRtcChannel(CallOverlayManager.cachedOrderId, body.data.aid, CallOverlayManager.createLabelView())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
