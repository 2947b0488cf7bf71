/*
 * Handles the dismiss tap on the call float window with the same teardown as the close listener.
 * The difference is that any queued float call is always dropped, and PendingCallDelayTask is
 * launched at the end.
 */
package com.live.chat.base;

import android.view.View;

import com.talrevio.floatwindow.FloatWindowHolder;
import scopes.AppScope;

public final class FloatWindowDismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (CallOverlayManager.pendingDialogJob != null) CallOverlayManager.pendingDialogJob.cancel(null);
        
        if (CallOverlayManager.pendingFloatJob != null) CallOverlayManager.pendingFloatJob.cancel(null);
        
        CallOverlayManager.pendingFloatCall = null;
        CallOverlayManager.releaseRingtone();
        FloatWindowHolder.getManager().dismiss();
        CallOverlayManager.callShowing = false;
        System.currentTimeMillis();
        CallOverlayManager.PendingCallDelayTask.launch(AppScope.getScope());
        
        
    }
}
