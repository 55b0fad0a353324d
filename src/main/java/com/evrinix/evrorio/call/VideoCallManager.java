package com.evrinix.evrorio.call;

import android.content.Context;
import android.content.Intent;

import com.evrinix.evrorio.CallStateManager;
import com.evrinix.evrorio.agora.AgoraManager;
import com.evrinix.evrorio.agora.AgoraVideoActivity;
import com.evrinix.evrorio.leancloud.LeancloudSDKManager;
import com.evrinix.evrorio.leancloud.bean.LCIMCancelElem;
import com.evrinix.evrorio.leancloud.bean.LCIMEnterElem;
import com.evrinix.evrorio.leancloud.bean.LCIMVideoElem;

/**
 * The call side of the IM handshake: a doctor's enter_room is kept as the pending room and opened
 * (answer screen) when the doctor's answer says the room is up; a video message opens the call
 * screen; a cancel closes it. A call counts as running while the call screen is up.
 */
public class VideoCallManager {

    public static final String EXTRA_VIDEO_CALL = "video_call";
    public static final String EXTRA_PARAMS = "agora_parmas";

    private static final VideoCallManager instance = new VideoCallManager();

    private LCIMEnterElem mPendingRoom;
    private LCIMCancelElem mCancelElem;

    public static VideoCallManager getInstance() {
        return instance;
    }

    public boolean isVideoing() {
        return AgoraManager.getInstance().isActive();
    }

    public void setEnterElem(LCIMEnterElem enterElem) {
        mPendingRoom = enterElem;
    }

    public LCIMEnterElem getPendingRoom() {
        return mPendingRoom;
    }

    public void setCancelElem(LCIMCancelElem cancelElem) {
        mCancelElem = cancelElem;
    }

    public void sendAsk(String leancloudId, String conversationId, String content) {
        LeancloudSDKManager.getInstance().sendLeancloudMessage(leancloudId, conversationId, content);
    }

    public void sendAnswer(String leancloudId, String conversationId, String content) {
        LeancloudSDKManager.getInstance().sendLeancloudMessage(leancloudId, conversationId, content);
    }

    /**
     * Opens the answer screen for the room; nothing happens without a pending room.
     */
    public void enterRoom(LCIMEnterElem room) {
        Context context = LeancloudSDKManager.getInstance().getApplicationContext();
        if (room == null || context == null) {
            return;
        }
        mPendingRoom = null;
        CallStateManager.getInstance().setCurrent(room);
        Intent intent = new Intent(context, AgoraVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_CALL, false);
        intent.putExtra(EXTRA_PARAMS, room);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void handleVideo(Context context, LCIMVideoElem videoElem) {
        if (context == null || videoElem == null || isVideoing()) {
            return;
        }
        CallStateManager.getInstance().setCurrent(videoElem);
        Intent intent = new Intent(context, AgoraVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_CALL, true);
        intent.putExtra(EXTRA_PARAMS, videoElem);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tells the call screen of the cancel kept with setCancelElem and releases the call.
     */
    public void handleCancel() {
        if (mCancelElem == null) {
            return;
        }
        AgoraManager.getInstance().notifyCancel(mCancelElem);
        CallStateManager.getInstance().release(CallStateManager.getInstance().getCurrent());
        mCancelElem = null;
    }
}
