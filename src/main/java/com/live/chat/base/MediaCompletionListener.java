/*
 * On playback completion, reads the room id cached in CallOverlayManager into a local.
 */
package com.live.chat.base;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        final String roomId = CallOverlayManager.cachedRoomId;

    }
}
