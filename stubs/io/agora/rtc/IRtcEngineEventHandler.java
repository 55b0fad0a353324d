// Stand-in for the Agora video call SDK (io.agora.rtc), which can't be had here: there is no media engine, so a
// channel can't be joined (an error code comes back) and the video views stay empty.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** The statistics of a call; there is no call here, so there is nothing to count. */
    public static class RtcStats {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onError(int err) {
    }
}
