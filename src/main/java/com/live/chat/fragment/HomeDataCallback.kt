/*
 * Receives the response to a Retrofit request that returns a Document wrapped in ApiResponse, and
 * copies the host's details onto a LiveRoomFragment3. Fields change only when a body is present
 * and its code is 0. Any other outcome, including a network failure, leaves the fragment's fields
 * as they were.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.records.ApiResponse
import app.records.Document
import com.live.chat.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the target fragment plus the application and resources used to build views, so the
 * callback needs no Activity context.
 */
class HomeDataCallback(
    val owner: LiveRoomFragment3,
    val application: Application,
    val resources: Resources
) : Callback<ApiResponse<Document>> {

    override fun onResponse(
        call: Call<ApiResponse<Document>>,
        response: Response<ApiResponse<Document>>
    ) {
        // Retrofit gives a null body for non-2xx replies or an empty one, and a non-zero code is
        // skipped the same way, with no error shown.
        val body = response.body()
        if (null != body && body.code == 0) {
            // The follow flag is on only while the user follows the host (gender 1).
            owner.isMicOn = body.data.gender == 1
            // The avatar is set from head first and then replaced by the first banner image when
            // banner is non-null and non-empty. For example, with head h and banners b1 and b2,
            // anchorAvatar ends up as b1's image, and with an empty banner list it stays h.
            owner.anchorAvatar = body.data.head
            owner.anchorName = body.data.name
            body.data.banner?.let {
                if (it.isNotEmpty()) {
                    owner.anchorAvatar = it.first().image
                }
            }
            if(body.data.status == 1) {
                val list3 = RecyclerView(application).apply {
                    id = R.id.list3
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.BELOW, R.id.list2)
                        topMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            30f,
                            resources.displayMetrics
                        ).toInt()
                    }
                }
            }
        }
    }

    /**
     * Owner fields are not touched on failure, so earlier values of the avatar, name and mic flag
     * survive a failed request.
     */
    override fun onFailure(call: Call<ApiResponse<Document>>, t: Throwable) {
        val list = RecyclerView(application).apply {
            id = R.id.list1
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_BOTTOM, R.id.csl1)
                bottomMargin =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        40f,
                        resources.displayMetrics
                    ).toInt()
            }
            visibility = View.VISIBLE
        }
    }
}
