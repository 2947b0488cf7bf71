/*
 * Waits the given time, then reads call state from CallOverlayManager and either opens the
 * incoming call dialog for the pending float call or asks the main activity for category 2,
 * depending on settings.bromaFlag. All state is read after the delay, not when the function is
 * called.
 */
package com.live.chat.base

import android.os.Bundle
import app.records.ItemHolder
import kotlinx.coroutines.delay

suspend fun showDelayedCall(delayTime: Long, callFaVideoResponse: ItemHolder) {
    // The delay is cancellable, so cancelling the calling coroutine here ends the function before
    // any state is read.
    delay(delayTime)
    val settings = callFaVideoResponse.settings
    // If settings is null, nothing happens after the delay.
    if (settings != null) {
        if (settings.bromaFlag) {
            CallOverlayManager.pendingFloatCall?.itemHolder?.let { data ->
                if (CallOverlayManager.canShowCall()) {
                    // The pending job is cancelled before the suppression check, so it stops even
                    // when no dialog is shown.
                    CallOverlayManager.pendingFloatJob?.cancel()
                    if (!CallOverlayManager.callSuppressed && !CallOverlayManager.hasMultipleSessions()) {
                        val bundle = Bundle()
                        bundle.putString("lymphad", data.details.espanolCount)
                        bundle.putString("moivnis", data.details.paddockText)
                        bundle.putString("ionwdivn", data.details.bromaFlag)
                        bundle.putInt("owuhngwazmvi", data.details.unlaidCount.toInt())
                        bundle.putString("yuinm", data.title)
                        bundle.putInt("tubbec", data.kind)
                        bundle.putInt("tasxcuij", data.position)
                        bundle.putInt("kwecdgfh", 0)
                        bundle.putInt("owmiimvi", 2)
                        CallOverlayManager.showIncomingCallDialog(
                            bundle,
                            data
                        )
                    } else {
                        // If calls are suppressed or there are multiple sessions, the pending call
                        // is marked consumed instead of being shown.
                        CallOverlayManager.pendingFloatCall?.consumed = true
                    }
                }
            }
        } else {
            CallOverlayManager.mainActivity?.requestCategory(2)
        }
    }
}
