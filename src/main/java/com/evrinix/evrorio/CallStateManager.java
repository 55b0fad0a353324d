package com.evrinix.evrorio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.evrinix.evrorio.leancloud.LeancloudSDKManager;
import com.evrinix.evrorio.leancloud.LeancloudSDKMessageCallback;
import com.evrinix.evrorio.leancloud.bean.LCIMElem;
import com.evrinix.evrorio.service.CallService;
import com.evrinix.evrorio.util.AppLog;
import com.evrorio.VideoSevice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the video consult for the signed-in user: from the channel JSON ("appId", "appKey" of
 * LeanCloud and the user's "IM_ClientId") it signs in to LeanCloud and starts the VideoSevice.
 * Holds the call that runs now and hands the IM messages on to the registered listeners.
 */
public class CallStateManager implements LeancloudSDKMessageCallback {

    private static final String TAG = "CallStateManager";
    private static final CallStateManager instance = new CallStateManager();

    private Context mContext;
    private LCIMElem mCurrent;
    private final List<MessageListener> mListeners = new ArrayList<MessageListener>();

    public static CallStateManager getInstance() {
        return instance;
    }

    public void attachContext(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public void start(Context context, String channelJson) {
        attachContext(context);
        try {
            JSONObject channel = new JSONObject(channelJson);
            String clientId = channel.optString("IM_ClientId");
            if (TextUtils.isEmpty(clientId)) {
                AppLog.info(TAG, "no IM client id");
                return;
            }
            LeancloudSDKManager manager = LeancloudSDKManager.getInstance();
            if (manager.getApplicationContext() == null) {
                manager.initLeanCloud(mContext, channel.optString("appId"), channel.optString("appKey"));
            }
            if (!manager.isLogin() || !clientId.equals(manager.getLeancloudId())) {
                manager.loginLeancloud(clientId);
            }
            mContext.startService(new Intent(mContext, VideoSevice.class));
        } catch (JSONException e) {
            AppLog.info(TAG, "bad channel json " + e.getMessage());
        }
    }

    public void registerListener(MessageListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unregisterListener(MessageListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public LCIMElem getCurrent() {
        return mCurrent;
    }

    public void setCurrent(LCIMElem current) {
        mCurrent = current;
    }

    /**
     * Ends the given call if it is the one that runs now: ringing stops and no call is held.
     */
    public void release(LCIMElem call) {
        if (call != null && call == mCurrent) {
            mCurrent = null;
            CallService.getInstance().stopRinging();
        }
    }

    @Override
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<MessageListener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<MessageListener>(mListeners);
        }
        for (MessageListener listener : listeners) {
            listener.onMessage(message, conversation, client);
        }
    }

    @Override
    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
