package com.live.chat.base;

import android.view.View;

import com.talrevio.floatwindow.FloatWindowHolder;
import scopes.AppScope;
import tasks.ViewFinder;

/**
 * Unlike the close listener, this always discards pendingFloatCall. It launches
 * PendingCallDelayTask only after the window is dismissed.
 */
public final class FloatWindowDismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (FloatWindowController.pendingDialogJob != null) FloatWindowController.pendingDialogJob.cancel(null);
        
        if (FloatWindowController.pendingFloatJob != null) FloatWindowController.pendingFloatJob.cancel(null);
        
        FloatWindowController.pendingFloatCall = null;
        FloatWindowController.releaseRingtone();
        FloatWindowHolder.getManager().dismiss();
        FloatWindowController.callShowing = false;
        System.currentTimeMillis();
        ViewFinder.launch(AppScope.getScope(), new PendingCallDelayTask(null));
        
        
    }
}
