package com.evrinix.evrorio.agora;

import com.evrinix.evrorio.leancloud.LeancloudSDKManager;
import com.evrinix.evrorio.leancloud.bean.LCIMCancelElem;

/**
 * Link between the call screen and the IM: whether a call screen is up, the listener it gets
 * cancels with, and the enter and cancel messages it sends.
 */
public class AgoraManager {

    public interface AgoraListener {
        void onCancel(LCIMCancelElem elem);
    }

    private static final AgoraManager instance = new AgoraManager();

    private boolean mActive;
    private AgoraListener mListener;

    public static AgoraManager getInstance() {
        return instance;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public void setListener(AgoraListener listener) {
        mListener = listener;
    }

    public void notifyCancel(LCIMCancelElem elem) {
        if (mListener != null) {
            mListener.onCancel(elem);
        }
    }

    public void sendEnter(String leancloudId, String conversationId, String content) {
        LeancloudSDKManager.getInstance().sendLeancloudMessage(leancloudId, conversationId, content);
    }

    public void sendCancel(String leancloudId, String conversationId, String content) {
        LeancloudSDKManager.getInstance().sendLeancloudMessage(leancloudId, conversationId, content);
    }
}
