/*
 * Callback for a position that reads the system display's ydpi inside a try that swallows any
 * exception.
 */
package com.live.chat.fragment

import android.content.res.Resources

object DpiLambda : (Int) -> Unit {
    override fun invoke(position: Int) {
        try {
            val ydpi = Resources.getSystem().displayMetrics.ydpi
        } catch (e: Exception) {
        }
    }
}
