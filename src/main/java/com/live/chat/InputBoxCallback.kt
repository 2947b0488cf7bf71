package com.live.chat

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.live.chat.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.records.ApiResponse

/**
 * The outcome of the call decides which view is built. Code 0 builds an EditText and a failure
 * builds a 24 dp icon.
 */
class InputBoxCallback(
    val application: Application,
    val resources: Resources
) : Callback<ApiResponse<Any>> {

    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        val body = response.body()
        // A missing body builds nothing.
        if (body == null) return

        if (body.getCode() == 0) {
            val editText = EditText(application)
            val params = RelativeLayout.LayoutParams(
                -1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35F, resources.displayMetrics).toInt()
            )
            editText.id = R.id.et1
            // -1 is RelativeLayout.TRUE, which switches on this rule because it takes no anchor.
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1)
            params.leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12F, resources.displayMetrics
            ).toInt()
            params.rightMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 55F, resources.displayMetrics
            ).toInt()
            // This anchors to R.id.iv5, the id the failure path gives its icon. The 12 dp left
            // margin is measured from that icon's end edge.
            params.addRule(RelativeLayout.END_OF, R.id.iv5)
            editText.setBackgroundResource(R.drawable.bg_38)
            // "#FFFFFF" parses to opaque white.
            editText.setTextColor(Color.parseColor("#FFFFFF"))
            editText.layoutParams = params
        }
    }

    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        val imageView = ImageView(application)
        val params = RelativeLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, resources.displayMetrics).toInt()
        )
        imageView.id = R.id.iv5
        // -1 is RelativeLayout.TRUE, so the icon is centred vertically in its parent.
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1)
        params.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12F, resources.displayMetrics
        ).toInt()
        imageView.setImageResource(R.drawable.ic34)
        imageView.layoutParams = params
    }
}
