package com.live.chat.base;

import android.view.View;

import com.talrevio.floatwindow.FloatWindowHolder;
import scopes.AppScope;
import tasks.ViewFinder;

/**
 * Cancels both pending float-window jobs and hands any pending call to a background task. It then
 * stops the ringtone and dismisses the window.
 */
public final class FloatWindowCloseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (FloatWindowController.pendingDialogJob != null) FloatWindowController.pendingDialogJob.cancel(null);
        
        if (FloatWindowController.pendingFloatJob != null) FloatWindowController.pendingFloatJob.cancel(null);
        
        // A pending call takes precedence, and pendingFloatCall is discarded. A float call is
        // retried only when both item and detail are present.
        if (FloatWindowController.pendingCall != null) {
            ViewFinder.launch(AppScope.getScope(), new PendingRealHostDelayTask(null));
            FloatWindowController.pendingFloatCall = null;
        } else if (FloatWindowController.pendingFloatCall != null) {
            if (FloatWindowController.pendingFloatCall.item != null && FloatWindowController.pendingFloatCall.item.detail != null) {
                ViewFinder.launch(AppScope.getScope(), new FloatCallRetryTask(null));
            } else {
                FloatWindowController.pendingFloatCall = null;
            }
        }
        
        FloatWindowController.releaseRingtone();
        FloatWindowHolder.getManager().dismiss();
        FloatWindowController.callShowing = false;
        System.currentTimeMillis();
        
    }

}
