// Stand-in for the io.agora.rtc2 SDK (its native engine cannot load here): the options of a channel join.
package io.agora.rtc2;

public class ChannelMediaOptions {
    /** Constants.CLIENT_ROLE_BROADCASTER or CLIENT_ROLE_AUDIENCE; null keeps the default (audience). */
    public Integer clientRoleType;
}
