/*
 * Retrofit callback for a request returning an ItemPair, built with an application and its
 * resources for sizing views. On failure it creates a text view. On a non-null body it builds a
 * horizontal linear layout and, when the code is 0, a 12 dp square image view. A null body, which
 * Retrofit gives for unsuccessful HTTP responses, skips both steps.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.ItemPair

class TagListCallback(
    private val application: Application,
    private val resources: Resources
) : Callback<ApiResponse<ItemPair>> {
    override fun onFailure(call: Call<ApiResponse<ItemPair>>, t: Throwable) {
        TextView(application).also {
            it.id = R.id.tv2
            // Margins convert dp to pixels by display density; at density 3.0 the 2 dp left margin
            // is 6 px.
            it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also { params ->
                params.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    resources.displayMetrics
                ).toInt()
            }
            it.setTextColor(Color.parseColor("#FE6075"))
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    override fun onResponse(
        call: Call<ApiResponse<ItemPair>>,
        response: Response<ApiResponse<ItemPair>>
    ) {
        val body = response.body()
        // A null body leaves this method without creating anything.
        if (body != null) {
            LinearLayout(application).also {
                it.id = R.id.ll1
                it.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).also { params ->
                    params.addRule(RelativeLayout.BELOW, R.id.tv1)
                    params.leftMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f,
                        resources.displayMetrics
                    ).toInt()
                    // At density 2.0, 9 dp gives 18 px; toInt drops fractions, so at density 1.5
                    // the 13.5 px result becomes 13 px.
                    params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, resources.displayMetrics).toInt()
                }
                it.setBackgroundResource(R.drawable.bg_23)
                it.gravity = Gravity.CENTER_VERTICAL
                it.orientation = LinearLayout.HORIZONTAL
            }

            body.data()
            // Only code 0 reaches the image step; any other code ends after the layout is built.
            if (body.code() == 0) {
                // Both sides use 12 dp, giving a square; at density 2.0 that is 24 by 24 px.
                LinearLayout.LayoutParams(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f,
                        resources.displayMetrics
                    ).toInt(), TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f,
                        resources.displayMetrics
                    ).toInt()
                ).also { layoutParams ->
                    ImageView(application).also {
                        it.setImageResource(R.drawable.ic11)
                        it.layoutParams = layoutParams
                    }
                }
            }
        }
    }
}
