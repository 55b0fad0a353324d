/*
 * Singleton that owns the IM session. initLeanCloud stores the context, initialises the SDK and
 * registers LeanCloudMessageHandler, so it must run before anything reads preferences or handles
 * messages. Login and logout open or close the client for an id with the "mobile" tag.
 * sendLeancloudMessage sends a string body and, on failure, logs in again and resends. Failed
 * logins, logouts and sends each get at most three attempts. The manager also holds the current
 * id, the login flag, the app message callback and the offline listener that the handler classes
 * read.
 */
package com.evrinix.evrorio.leancloud;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.evrinix.evrorio.util.AppLog;
import com.evrinix.evrorio.util.UserPrefs;

import java.util.concurrent.CountDownLatch;

public class LeancloudSDKManager {

    /**
     * Null until initLeanCloud runs; before that, getLeancloudId and loginLeancloud pass null to
     * UserPrefs.
     */
    private Context mContext;
    private static final String LEANCLOUD_TAG = "mobile";
    private static final String TAG = "LeancloudManager";

    private ForceOffline mClientOFF;
    private boolean isLogin = false;
    /**
     * Count consecutive failures of login and logout. Each is reset to 0 on success or once it
     * reaches MAX_RETRY.
     */
    private int mCurrentRetry = 0;
    private int mLogoutRetry = 0;
    /**
     * The counter goes up before the comparison: the first failure makes it 1 and retries, the
     * second makes it 2 and retries, the third makes it 3 and stops. That gives three attempts in
     * total.
     */
    private static final int MAX_RETRY = 3;
    private LeancloudSDKMessageCallback mMessageHandler;

    public void setmClientOFF(ForceOffline mClientOFF) {
        this.mClientOFF = mClientOFF;
    }


    /**
     * Does nothing when no listener has been set.
     */
    public void notifyClientOffline(AVIMClient avimClient, int i){
        if (mClientOFF!=null) {
            mClientOFF.onClientOffline(avimClient, i);
        }
    }


    public void setmMessageHandler(LeancloudSDKMessageCallback mMessageHandler) {
        this.mMessageHandler = mMessageHandler;
    }
    public LeancloudSDKMessageCallback getmMessageHandler() {
        return mMessageHandler;
    }

    public Context getApplicationContext(){
        return mContext;
    }

    /**
     * While the cached id is empty, every call reads it again from preferences; every call also
     * logs the id.
     */
    public String getLeancloudId() {
        if (TextUtils.isEmpty(mLeancloudId)){
            mLeancloudId=UserPrefs.getLeancloudId(mContext);
        }
        AppLog.info(TAG,"mLeancloud Id ="+ mLeancloudId);

        return mLeancloudId;
    }

    private String mLeancloudId;

    /**
     * Written by the save callback in testLeancloud and returned once that callback has fired.
     */
    protected boolean testFlag = false;


    private LeancloudSDKManager() {
    }

    private static LeancloudSDKManager ourInstance = new LeancloudSDKManager();

    public static LeancloudSDKManager getInstance() {
        return ourInstance;
    }

    //初始化
    public void initLeanCloud(Context context, String appId, String appKey) {

        mContext=context;
        AVOSCloud.initialize(context, appId, appKey);
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, new LeanCloudMessageHandler());


    }

    /**
     * One counter shared by all sends, so failures of different messages add up toward MAX_RETRY.
     */
    private int mMessageRetry = 0;

    //登录
    private void loginLeancloud(final String leancloudId, final String tag) {
        // The id is cached and saved before the empty check, so a login with "" also clears the
        // saved id and then returns.
        mLeancloudId=leancloudId;
        UserPrefs.saveLeancloudId(mContext,leancloudId);
        AppLog.info(TAG, "loginLeancloud______"+leancloudId);
        if (TextUtils.isEmpty(leancloudId)) {
            AppLog.info(TAG, "--- LeanCloud uniqueId=null");
            return;
        }
        AVIMClient AVIMClient = com.avos.avoscloud.im.v2.AVIMClient.getInstance(leancloudId, tag);
        // The event handler is set before open, so offline events for this session reach
        // AVIMClientManager.
        com.avos.avoscloud.im.v2.AVIMClient.setClientEventHandler(AVIMClientManager.getInstance());

        AVIMClient.open(new AVIMClientCallback() {

            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                // On success the login flag is set and the retry count cleared. On failure the
                // same id and tag are tried again until the count reaches MAX_RETRY, and isLogin
                // stays false.
                if (e == null) {
                    isLogin = true;
                    mCurrentRetry = 0;
                    AppLog.info(TAG, "Leancloud login  success");
                    AppLog.record("LeancloudManager"+"Leancloud login  success");
                }else {
                    isLogin = false;
                    mCurrentRetry++;
                    AppLog.info(TAG, "Leancloud login fail " +e.getMessage()+ "retry="+mCurrentRetry);
                    AppLog.record("LeancloudManager" + "Leancloud login fail " + e.getMessage() + "retry=" + mCurrentRetry);
                    if (mCurrentRetry < MAX_RETRY) {
                        loginLeancloud(leancloudId, tag);
                    } else {
                        mCurrentRetry = 0;
                    }


                }
            }
        });
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
    /**
     * Reads the saved id through the given context, and logs in only when that id is non-empty and
     * no login has succeeded.
     */
    public void checkStatus(Context context) {

        String leancloudId = UserPrefs.getLeancloudId(context);
        if (!TextUtils.isEmpty(leancloudId)) {
            if (!isLogin) {
                loginLeancloud(leancloudId);
            }
        }

    }
    /**
     * Uses the "mobile" tag; logout must use the same tag to get the same client.
     */
    public void loginLeancloud(final String leancloudId) {
        loginLeancloud(leancloudId, LEANCLOUD_TAG);
    }

    //注销
    public void logoutLeancloud(String leancloudId) {
        logoutLeancloud(leancloudId, LEANCLOUD_TAG);
    }


    /**
     * An empty id returns at once, leaving the cached id, the saved id and the login flag
     * unchanged.
     */
    private void logoutLeancloud(final String uniqueId, final String tag) {
        if (TextUtils.isEmpty(uniqueId)){
            AppLog.info("LeancloudManager", "--- doctorId=null");
            return;
        }
        AVIMClient AVIMClient = com.avos.avoscloud.im.v2.AVIMClient.getInstance(uniqueId, tag);
        AVIMClient.close(new AVIMClientCallback() {

            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e==null){
                    // After a successful close the id, its saved copy and the login flag are cleared.
                    mLeancloudId=null;
                    UserPrefs.saveLeancloudId(mContext,"");
                    isLogin=false;
                    mLogoutRetry=0;
                    AppLog.info("LeancloudManager", "Leancloud logout  success");
                    AppLog.record("LeancloudManager"+"Leancloud logout  success");
                }else{
                    mLogoutRetry++;
                    AppLog.info("LeancloudManager", "Leancloud logout fail "+e.getMessage()
                            +"retry="+mLogoutRetry);
                    AppLog.record("LeancloudManager"+"Leancloud logout fail "+e.getMessage()+
                            "retry="+mLogoutRetry);

                    // A failed close is retried with the same id and tag; the id and login flag
                    // stay as they were until a close succeeds.
                    if (mLogoutRetry<MAX_RETRY) {
                        logoutLeancloud(uniqueId,tag);
                    }else{
                        mLogoutRetry=0;
                    }
                }

            }
        });
    }

    //连接是否可用测试
    public boolean testLeancloud() {
        // saveInBackground answers asynchronously (the SDK on the main thread), so this waits for its
        // callback and is for a caller off the main thread.
        final CountDownLatch saved = new CountDownLatch(1);
        // Saves one object of class "TestObject" with a single "words" field. The result is the
        // testFlag value set in the callback. The wait has no timeout, and an interrupt returns
        // false with the thread's interrupt flag restored.
        AVObject testObject = new AVObject("TestObject");
        testObject.put("words", "Hello World!");
        testObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    AppLog.debug("saved", "success!");
                    testFlag = true;
                } else {
                    AppLog.info("LeancloudManager", "leancloud fail");
                    testFlag = false;
                }
                saved.countDown();
            }
        });
        try {
            saved.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return testFlag;
    }

    //发送消息
    public void sendLeancloudMessage(final String leancloudId, final String conversationId, final String content) {
        // A message with any empty argument is dropped without logging or retry.
        if (TextUtils.isEmpty(leancloudId)
                || TextUtils.isEmpty(conversationId)
                || TextUtils.isEmpty(content)) {
            return;
        }
        AppLog.info("LeancloudManager", "uid=" + leancloudId + "conversationId=" + conversationId + "            content=" + content);


        AVIMClient current = AVIMClient.getInstance(leancloudId);

        AVIMConversation conversation = current.getConversation(conversationId);
        AVIMMessage message = new AVIMMessage();
        message.setContent(content);
        message.setFrom(leancloudId);
        // The send is asynchronous, so this method returns before the result is known.
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    mMessageRetry=0;
                    AppLog.info("LeancloudManager", "message send success");
                    AppLog.record("LeancloudManager" + "message send success" + content);
                } else {
                    // Each failure starts a fresh login for the sender id and then resends the
                    // same content until the shared counter reaches MAX_RETRY, at which point the
                    // message is given up and the counter reset.
                    mMessageRetry++;
                    loginLeancloud(leancloudId);
                    AppLog.info("LeancloudManager", "message send fail  num ="+mMessageRetry+content+e.getMessage());
                    AppLog.record("LeancloudManager" + "message send fail  num =" + mMessageRetry + content +e.getMessage());
                    //重新 发送此消息
                    if (mMessageRetry<MAX_RETRY) {
                        sendLeancloudMessage(leancloudId, conversationId, content);
                    }else{
                        mMessageRetry=0;
                    }

                }
            }
        });
    }

}
