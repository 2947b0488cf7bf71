package com.live.chat.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.TypedValue
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.live.chat.R
import com.live.chat.CustomApp

/**
 * Utils.showSoftInput 使用的 ResultReceiver：
 * 系统回报键盘处于隐藏状态时，切换软键盘。
 */
class SoftInputResultReceiver(handler: Handler) : ResultReceiver(handler) {

    /**
     * resultCode is an InputMethodManager RESULT_* value. 0 is RESULT_UNCHANGED_SHOWN, meaning the
     * keyboard is already up, so nothing is toggled.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        val app = CustomApp.getInstance()
        val resources = app.getResources()
        val softInputContainer = FrameLayout(app)
        val containerParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        softInputContainer.id = R.id.fl1
        softInputContainer.layoutParams = containerParams

        if (resultCode != 0) {
            // 仅当 resultCode == 1(RESULT_UNCHANGED_HIDDEN) 或 3(RESULT_HIDDEN) 时处理
            if (resultCode != 1 && resultCode != 3) {
                // resultCode == 2 (RESULT_SHOWN) 不处理
                return
            }

            // The service is looked up only once a hidden result is confirmed.
            val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            val app2 = CustomApp.getInstance()
            val res2 = app2.getResources()
            val textInput = TextView(app2)
            val textParams = LinearLayout.LayoutParams(-1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, res2.getDisplayMetrics()).toInt())
            textInput.id = R.id.tv1
            textInput.gravity = Gravity.CENTER
            textInput.setText(R.string.string27)
            textInput.setTextColor(Color.parseColor("#FFFFFF"))
            textInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
            textInput.layoutParams = textParams

            // toggleSoftInput flips the current state. It is reached only for hidden results, so
            // here it opens the keyboard. It is deprecated from API 31.
            imm.toggleSoftInput(0, 0)
        }
    }
}
