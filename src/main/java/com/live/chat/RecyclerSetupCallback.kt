package com.live.chat

import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.live.chat.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.records.ApiResponse

/**
 * This builds the same RecyclerView as UnreadCountCallback. It acts on code 103 instead of 0 and
 * stores nothing.
 */
class RecyclerSetupCallback : Callback<ApiResponse<Any>> {

    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        val body = response.body()
        if (body == null) return

        // Only code 103 builds the list. Every other code, including 0, does nothing.
        if (body.getCode() == 103) {
            val context = CustomApp.getInstance()
            val resources = context.resources
            val recyclerView = RecyclerView(context)
            // The list fills the space below fl1, less
            // the 46 dp bottom margin.
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

            recyclerView.id = R.id.list1
            params.addRule(RelativeLayout.BELOW, R.id.fl1)
            params.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 46F, resources.displayMetrics
            ).toInt()
            recyclerView.layoutParams = params
        }
    }

    /**
     * This builds the same 32 dp icon as UnreadCountCallback.onFailure, with the same id, gravity
     * and 5 dp right margin.
     */
    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        val context = CustomApp.getInstance()
        val resources = context.resources
        val iv3 = ImageView(context)

        val params = FrameLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32F, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32F, resources.displayMetrics).toInt()
        )
        iv3.id = R.id.iv3
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        params.rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 5F, resources.displayMetrics
        ).toInt()
        iv3.setImageResource(R.drawable.ic14)
        iv3.layoutParams = params
    }
}
