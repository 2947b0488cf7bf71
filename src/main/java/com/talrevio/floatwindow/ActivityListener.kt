/*
 * Declares a single callback that shows content over a given activity.
 */
package com.talrevio.floatwindow

import android.app.Activity

interface ActivityListener {
    fun show(activity: Activity)
}
