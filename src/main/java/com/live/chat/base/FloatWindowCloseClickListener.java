/*
 * Handles the close tap on the call float window. It cancels both scheduled jobs and relaunches
 * whichever queued call CallOverlayManager still holds. It then releases the ringtone, dismisses
 * the window and clears callShowing, with all of this state kept in static fields of
 * CallOverlayManager.
 */
package com.live.chat.base;

import android.view.View;

import com.talrevio.floatwindow.FloatWindowHolder;
import scopes.AppScope;

public final class FloatWindowCloseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Both jobs are cancelled first, so neither can fire alongside the retry task launched
        // below.
        if (CallOverlayManager.pendingDialogJob != null) CallOverlayManager.pendingDialogJob.cancel(null);
        
        if (CallOverlayManager.pendingFloatJob != null) CallOverlayManager.pendingFloatJob.cancel(null);
        
        // A pending call takes precedence, and pendingFloatCall is discarded. A float call is
        // retried only when both item and its host (user) are present.
        if (CallOverlayManager.pendingCall != null) {
            CallOverlayManager.IncomingCallPendingTask.launch(AppScope.getScope());
            CallOverlayManager.pendingFloatCall = null;
        } else if (CallOverlayManager.pendingFloatCall != null) {
            if (CallOverlayManager.pendingFloatCall.item != null && CallOverlayManager.pendingFloatCall.item.user != null) {
                CallOverlayManager.FloatCallRetryTask.launch(AppScope.getScope());
            } else {
                CallOverlayManager.pendingFloatCall = null;
            }
        }
        
        // Teardown runs on every branch, including when nothing was queued.
        CallOverlayManager.releaseRingtone();
        FloatWindowHolder.getManager().dismiss();
        CallOverlayManager.callShowing = false;
        System.currentTimeMillis();
        
    }

}
