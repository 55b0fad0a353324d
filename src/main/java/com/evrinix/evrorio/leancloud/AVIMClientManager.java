/*
 * Single handler for IM client connection events, registered by LeancloudSDKManager before each
 * login. Pauses and resumes are only logged. Going offline notifies the manager's offline listener
 * and then releases any call that CallStateManager reports as current.
 */
package com.evrinix.evrorio.leancloud;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;
import com.evrinix.evrorio.CallStateManager;
import com.evrinix.evrorio.util.AppLog;

public class AVIMClientManager extends AVIMClientEventHandler{

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this one object.
     */
    private static final AVIMClientManager instance=new AVIMClientManager();

    private AVIMClientManager(){}

    public static AVIMClientManager getInstance(){
        return instance;
    }

    public static final String TAG="AVIMClientManager";

    @Override
    public void onConnectionPaused(AVIMClient avimClient) {
        AppLog.debug(TAG,"onConnectionPaused");
        AppLog.record(TAG+"onConnectionPaused");
    }

    @Override
    public void onConnectionResume(AVIMClient avimClient) {
        AppLog.debug(TAG,"onConnectionResume");
        AppLog.record(TAG+"onConnectionResume  ");
    }

    @Override
    public void onClientOffline(AVIMClient avimClient, int i) {
        AppLog.debug(TAG,"onClientOffline   code=="+i);
        AppLog.record(TAG+"onClientOffline   code=="+i);
        // The offline listener is told first, with the SDK's code passed through unchanged; only
        // after that is the current call, if there is one, released.
        LeancloudSDKManager.getInstance().notifyClientOffline(avimClient,i);
        if (CallStateManager.getInstance().getCurrent()!=null) {
            CallStateManager.getInstance().release(CallStateManager.getInstance().getCurrent());
        }
    }


}
