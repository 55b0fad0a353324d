// Stand-in for the Agora video call SDK (io.agora.rtc), which can't be had here: there is no media engine, so a
// channel can't be joined (an error code comes back) and the video views stay empty.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    /** No media engine here: the channel can't be joined. */
    public static final int ERR_NOT_INITIALIZED = -7;

    private final IRtcEngineEventHandler handler;
    private boolean videoEnabled;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (handler != null) {
            handler.onError(ERR_NOT_INITIALIZED);
        }
        return ERR_NOT_INITIALIZED;
    }

    public int leaveChannel() {
        if (handler != null) {
            handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        return 0;
    }

    public int startRecordingService(String recordingKey) {
        return ERR_NOT_INITIALIZED;
    }

    public int renewDynamicKey(String key) {
        return ERR_NOT_INITIALIZED;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int monitorBluetoothHeadsetEvent(boolean monitor) {
        return 0;
    }

    public int monitorHeadsetEvent(boolean monitor) {
        return 0;
    }

    public int setPreferHeadset(boolean enabled) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int switchCamera() {
        return videoEnabled ? 0 : ERR_NOT_INITIALIZED;
    }
}
