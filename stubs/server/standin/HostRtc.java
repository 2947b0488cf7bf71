// Stand-in for the app's server: a host's side of the RTC stand-in (stubs/rtc), a broadcaster in a channel of this JVM.
package standin;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

/**
 * Hosts broadcast in their own channel (named by their id) while online, for the live previews, and in a call's
 * channel (its cid) for the call. The RTC stand-in is in-process, so the app sees them only when this server runs in
 * the app's JVM and class loader; elsewhere (or without the stand-in on the class path) this does nothing.
 */
final class HostRtc {
    private HostRtc() {
    }

    static Object join(String channel, int uid) {
        try {
            RtcEngine engine = new RtcEngine(new RtcEngineConfig());
            ChannelMediaOptions options = new ChannelMediaOptions();
            options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;
            engine.enableVideo();
            engine.joinChannel("", channel, uid, options);
            return engine;
        } catch (Throwable t) {
            return null;
        }
    }

    static void leave(Object engine) {
        try {
            if (engine != null) ((RtcEngine) engine).leaveChannel();
        } catch (Throwable t) {
            // nothing joined
        }
    }
}
