package com.live.chat.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import java.io.Serializable

/**
 * Transparent relay activity with no screen of its own. It hands its creation, results, touches
 * and destruction to the Delegate passed in the "extra_delegate" extra (PermissionHelper's
 * permission request), and finishes at once when none is given.
 */
class PActivity : Activity() {

    private var delegate: Delegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val current = intent.getSerializableExtra("extra_delegate") as? Delegate
        delegate = current
        if (current == null) {
            finish()
            return
        }
        current.onCreated(this, savedInstanceState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        delegate?.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        delegate?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val current = delegate ?: return super.dispatchTouchEvent(ev)
        return current.dispatchTouchEvent(this, ev)
    }

    override fun onDestroy() {
        delegate?.onDestroy(this)
        super.onDestroy()
    }

    /**
     * What a PActivity does. It travels in the Intent, so it is Serializable; keep its state in
     * static fields.
     */
    abstract class Delegate : Serializable {
        open fun onCreated(activity: PActivity, savedInstanceState: Bundle?) {}

        open fun onRequestPermissionsResult(
            activity: PActivity,
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
        }

        open fun onActivityResult(activity: PActivity, requestCode: Int, resultCode: Int, data: Intent?) {}

        /** Returns whether the touch was consumed. */
        open fun dispatchTouchEvent(activity: PActivity, ev: MotionEvent): Boolean = false

        open fun onDestroy(activity: PActivity) {}
    }
}
