package com.talrevio.floatwindow

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registered by FloatWindowManager while its window is attached: when another activity comes to
 * the front, a window that is meant to be visible moves onto that activity.
 */
class ManagerLifecycleCallbacks(private val manager: FloatWindowManager) :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        if (manager.floatShowing) manager.show(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
