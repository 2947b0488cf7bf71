/*
 * Waits 200 ms, then asks the target activity's WindowManager to remove lastView. A null view does
 * nothing, and any exception, such as one for a view that is not attached, is printed and
 * swallowed.
 */
package com.live.chat.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import kotlinx.coroutines.delay

/**
 * 延时后从窗口中移除上一个视图
 */
suspend fun removeFloatViewCoroutine(
    lastView: View?,
    targetActivity: Activity
) {
    delay(200L)
    lastView?.let {
        try {
            val windowManager =
                targetActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            windowManager?.removeView(it)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
