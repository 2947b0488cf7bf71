// Stand-in for the io.agora.rtc2 SDK (its native engine cannot load here): engines in this process that join the
// same channel see each other; each engine reports join/leave to its own event handlers, on the calling thread.
package io.agora.rtc2;

import android.content.Context;
import android.view.TextureView;

import io.agora.rtc2.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static RtcEngine sInstance;
    private static int nextUid = 10000;

    private final List<IRtcEngineEventHandler> handlers = new ArrayList<>();
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private VideoCanvas localCanvas;
    private String channel;
    private int uid;
    private boolean broadcaster;
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean remoteAudioMuted;

    /** Another participant (e.g. a test's or the stand-in server's host); create() makes the app's engine. */
    public RtcEngine(RtcEngineConfig config) {
        if (config.mEventHandler != null) handlers.add(config.mEventHandler);
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("RtcEngineConfig needs mAppId");
        }
        sInstance = new RtcEngine(config);
        return sInstance;
    }

    /** Leaves the channel of the engine made by create() and releases it. */
    public static void destroy() {
        RtcEngine engine;
        synchronized (RtcEngine.class) {
            engine = sInstance;
            sInstance = null;
        }
        if (engine != null) engine.leave(false);
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public synchronized void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    public synchronized void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    /**
     * Returns 0 and starts nothing in this stub, where the SDK starts the local camera preview.
     */
    public int startPreview() {
        return 0;
    }

    /**
     * Returns 0 and does nothing here, where the SDK switches between the front and rear cameras.
     */
    public int switchCamera() {
        return 0;
    }

    /**
     * Only keeps the canvas; nothing is drawn in its view, where the SDK renders local camera
     * video there.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    /**
     * Remote canvases are only stored by uid and cleared on leave; the SDK draws that user's video
     * in them.
     */
    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    /**
     * Joins channelId as uid (0 = one is assigned). Reports onJoinChannelSuccess here; the broadcasters already in the
     * channel are reported here as joined with a first video frame, and this engine, when it broadcasts, to them.
     */
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (channelId == null || channelId.isEmpty()) return -2;
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel != null) return -17;
            this.uid = uid != 0 ? uid : nextUid++;
            this.channel = channelId;
            this.broadcaster = options != null && options.clientRoleType != null
                    && options.clientRoleType == Constants.CLIENT_ROLE_BROADCASTER;
            List<RtcEngine> members = CHANNELS.get(channelId);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelId, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        for (IRtcEngineEventHandler h : handlersCopy()) h.onJoinChannelSuccess(channelId, this.uid, 0);
        for (RtcEngine other : others) {
            if (other.broadcaster) reportJoined(this, other.uid);
            if (broadcaster) reportJoined(other, this.uid);
        }
        return 0;
    }

    public int leaveChannel() {
        return leave(true);
    }

    private int leave(boolean reportSelf) {
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel == null) return 0;
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) CHANNELS.remove(channel);
            others = new ArrayList<>(members);
            channel = null;
        }
        synchronized (this) {
            remoteCanvases.clear();
        }
        if (reportSelf) {
            for (IRtcEngineEventHandler h : handlersCopy()) h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        if (broadcaster) {
            for (RtcEngine other : others) {
                for (IRtcEngineEventHandler h : other.handlersCopy()) h.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
            }
        }
        return 0;
    }

    private static void reportJoined(RtcEngine to, int remoteUid) {
        for (IRtcEngineEventHandler h : to.handlersCopy()) {
            h.onUserJoined(remoteUid, 0);
            // The size is fixed at 360 by 640 here, where the SDK reports the remote video's
            // actual width and height.
            h.onFirstRemoteVideoFrame(remoteUid, 360, 640, 0);
        }
    }

    private synchronized List<IRtcEngineEventHandler> handlersCopy() {
        return new ArrayList<>(handlers);
    }
}
