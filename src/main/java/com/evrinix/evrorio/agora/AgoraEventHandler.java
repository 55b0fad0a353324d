package com.evrinix.evrorio.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Hands the engine's events to the call screen: a joined user as a state change, a user gone
 * offline as onError(uid), an engine error as onWarning(code), decoded remote video, mute, leave
 * and statistics as they are. Events after setCallback(null) are dropped.
 */
public class AgoraEventHandler extends IRtcEngineEventHandler {

    public static final int USER_STATE_JOINED = 1;

    private BaseAgoraEventHandActivity mCallback;

    public void setCallback(BaseAgoraEventHandActivity callback) {
        mCallback = callback;
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        if (mCallback != null) mCallback.onUserStateChanged(uid, USER_STATE_JOINED);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if (mCallback != null) mCallback.onError(uid);
    }

    @Override
    public void onError(int err) {
        if (mCallback != null) mCallback.onWarning(err);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        if (mCallback != null) mCallback.onVideoDecodedSize(uid, width, height, elapsed);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        if (mCallback != null) mCallback.onUserMuteChanged(uid, muted);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        if (mCallback != null) mCallback.onChannelLeft(stats);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        if (mCallback != null) mCallback.onRtcStatsUpdated(stats);
    }
}
