/*
 * When preparation ends, starts CallOverlayManager.ringPlayer rather than the callback's own
 * player, skipping it when that field is null.
 */
package com.live.chat.base;

import android.media.MediaPlayer;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        MediaPlayer player = CallOverlayManager.ringPlayer;
        if (player != null) player.start();
    }
}
