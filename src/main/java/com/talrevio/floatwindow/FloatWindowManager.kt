package com.talrevio.floatwindow

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.WindowManager
import java.lang.ref.WeakReference

/**
 * Shows builder.contentView as a child window of an activity. The view is added only once that
 * activity's decor view has a window token.
 */
class FloatWindowManager(val builder: FloatWindowBuilder) : ActivityListener {

    private val layoutParams: WindowManager.LayoutParams by lazy(object :
        () -> WindowManager.LayoutParams {
        override fun invoke(): WindowManager.LayoutParams {
            return WindowManager.LayoutParams()
        }
    })

    private var activity: Activity? = null
    private val lifecycleCallbacks: ManagerLifecycleCallbacks by lazy {
        ManagerLifecycleCallbacks(
            this
        )
    }
    private var visible = false
    private var windowManager: WindowManager? = null
    private var attached = false
    /**
     * Runs on the main looper and holds the manager weakly, so a queued retry does nothing once
     * the manager is collected.
     */
    private val handler = ManagerHandler(WeakReference(this))

    class ManagerHandler(val managerRef: WeakReference<FloatWindowManager>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            managerRef.get()?.apply manager@{
                val windowToken = this.activity?.window?.decorView?.windowToken
                // The activity window is not attached yet, retry later
                if (null == windowToken) {
                    if (this.activity?.isFinishing != false) {
                        this.activity = null
                        return
                    }
                    // Polls every 100 ms while the activity is not finishing, until a token appears.
                    handler.sendMessageDelayed(handler.obtainMessage(), 100)
                    return
                }
                this.windowManager =
                    activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                layoutParams.token = windowToken
                handler.apply {
                    try {
                        if (!attached) {
                            // Set before addView so that repeated messages add the view at most
                            // once.
                            attached = true
                            val builder = this@manager.builder
                            this@manager.applyLayoutParams()
                            windowManager?.addView(builder.contentView, layoutParams)
                        }
                    } catch (e: Exception) {
                        attached = false
                        e.printStackTrace()
                    }


                }

            }
        }
    }

    init {
        layoutParams.apply {
            // Attached to the activity window, so it uses that window's token and needs no overlay
            // permission.
            this.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
            this.height = WindowManager.LayoutParams.WRAP_CONTENT
            this.width = WindowManager.LayoutParams.MATCH_PARENT
            this.format = PixelFormat.TRANSLUCENT
            this.windowAnimations =
                android.R.style.Animation_Toast
            // FLAG_DIM_BEHIND is neutralised later by dimAmount = 0.
            this.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_DIM_BEHIND

        }
    }

    override fun show(activity: Activity) {
        // Re-attaches to the given activity and keeps the current visible value.
        this.attachToActivity(activity, visible)
    }

    fun dismiss() {
        try {
            // Drops a pending add; the rest does nothing until the handler has actually added the view.
            handler.removeCallbacksAndMessages(null)
            if (!attached) return
            attached = false
            visible = false
            this.activity?.application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            windowManager?.removeView(builder.contentView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun attachToActivity(activity: Activity, visible: Boolean) {
        try {
            if (builder.contentView == null) {
                // Caught below, so a missing view is only logged and nothing is scheduled.
                throw NullPointerException("contentView is must not be null")
            }
            // Removes a view added to a previous activity before switching to the new one.
            this.dismiss()
            this.activity = activity
            this.visible = visible
            handler.sendMessageDelayed(handler.obtainMessage(), 100)
            // Unregistering first keeps the same callbacks object from being registered twice.
            activity.application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            activity.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** True while the window is meant to be on screen (the visible flag of the last attach). */
    val floatShowing: Boolean get() = visible

    /** True once the content view has been added to the activity window. */
    val floatReady: Boolean get() = attached

    /** Takes the window off screen and drops its content, so nothing is restored later. */
    fun clearFloatViews() {
        dismiss()
        builder.contentView = null
    }

    /** Same as clearFloatViews: the popup is gone once hidden. */
    fun hide() = clearFloatViews()

    /**
     * Puts a window that is meant to be visible back onto the last activity when it is not on
     * screen; a dismissed or cleared window stays away.
     */
    fun showFloat() {
        val current = activity ?: return
        if (visible && !attached && builder.contentView != null) attachToActivity(current, true)
    }

    private fun applyLayoutParams() {
        layoutParams.apply {
            this.gravity = builder.gravity
            // Cancels the dimming requested by FLAG_DIM_BEHIND in init.
            this.dimAmount=0f
            val (x, y) = builder.position
            this.x = x
            this.y = y
            // init already sets both flags, so this branch leaves them unchanged; the else branch
            // clears both together.
            if (builder.notFocusable) {
                layoutParams.flags =
                    layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            } else {
                layoutParams.flags =
                    layoutParams.flags and (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL).inv()
            }
        }
    }


}
