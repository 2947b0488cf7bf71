// Stand-in for the io.agora.rtc2 SDK (its native engine cannot load here): the constants the app uses.
package io.agora.rtc2;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    /** Reason given to onUserOffline when a remote user leaves the channel. */
    public static final int USER_OFFLINE_QUIT = 0;
}
