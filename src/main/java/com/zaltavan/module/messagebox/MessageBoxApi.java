/*
 * Builds request parameters for message-box server calls and passes them, together with the
 * caller's ApiListener, to MessageBoxRepository. Each call creates its own repository and
 * parameter map, so nothing is shared between calls except the singleton itself. Results reach the
 * caller only through the listener, except in reportUnread, which only logs the outcome.
 */
package com.zaltavan.module.messagebox;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.network.MessageBoxRepository;

import java.util.HashMap;
import java.util.Map;

public class MessageBoxApi {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static MessageBoxApi instance;

    private MessageBoxApi() {

    }

    public static MessageBoxApi getInstance() {
        if (instance == null) {
            instance = new MessageBoxApi();
        }
        return instance;
    }

    /**
     * 删除消息（消息详情页删除服务端消息）
     */
    public void deleteMessage(ApiListener listener, long messageId, String type) {
        // The message id is sent as a decimal string (42 becomes "42"); type is passed through
        // unchanged.
        MessageBoxRepository repository = new MessageBoxRepository();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("message_id", messageId + "");
        repository.messageDelete(params, listener);
    }

    /**
     * 删除消息分组
     */
    public void deleteMessageGroup(ApiListener listener, String msgType, String sessionId) {
        MessageBoxRepository repository = new MessageBoxRepository();
        Map<String, String> params = new HashMap<>();
        params.put("msg_type", msgType);
        // The session id is sent under the "session_id" key, and only when it is not blank.
        if (!StringUtils.isBlank(sessionId)) {
            params.put("session_id", sessionId);
        }
        repository.deleteLoginGroup(params, listener);
    }

    /**
     * 获取消息中心分类
     */
    public void requestMessages(ApiListener listener, Map<String, String> requestParamMap, boolean needAuth) {
        // needAuth chooses between getMessageGroup and getMessageGroupOld; the caller's map is
        // passed through without changes.
        MessageBoxRepository repository = new MessageBoxRepository();
        if (needAuth) {
            repository.getMessageGroup(requestParamMap, listener);
        } else {
            repository.getMessageGroupOld(requestParamMap, listener);
        }
    }

    /**
     * 标记消息为已读
     */
    public void markMessageRead(ApiListener listener, long messageId, String type) {
        // Sends the same parameter keys as deleteMessage, but to the mark endpoint.
        MessageBoxRepository repository = new MessageBoxRepository();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("message_id", messageId + "");
        repository.markMessage(params, listener);
    }

    /**
     * 标记会话内消息为已读
     */
    public void markSessionMessageRead(ApiListener listener, long messageId, String type, String sessionId) {
        // Uses the same mark endpoint as markMessageRead, with the session id added.
        MessageBoxRepository repository = new MessageBoxRepository();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("message_id", messageId + "");
        // sessionId is added even when it is null or blank, unlike deleteMessageGroup, which
        // leaves out a blank one.
        params.put("session_id", sessionId);
        repository.markMessage(params, listener);
    }

    /**
     * 会话全部标已读
     */
    public void markSessionRead(ApiListener listener, String sessionId) {
        MessageBoxRepository repository = new MessageBoxRepository();
        Map<String, String> params = new HashMap<>();
        // Marks the whole session, so only the session id is sent.
        params.put("session_id", sessionId);
        repository.markSession(params, listener);
    }

    /**
     * 消息中心请求成功统计接口
     */
    public void reportUnread(String taskId) {
        // Does nothing when AppConfig.currentState is -1, when the user isn't logged in, or when
        // taskId is null.
        if (AppConfig.currentState == -1 || !UserUtils.isLoggedIn() || taskId == null) {
            return;
        }
        MessageBoxRepository repository = new MessageBoxRepository();
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        // The result is only logged under the msgbox tag, at error level for both success and
        // failure, and nothing is reported back to the caller.
        repository.messageCallBack(params, new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object data) {
                Logger.errorTagged("msgbox", "msgUnreadCallback succeed");
            }

            @Override
            public void onError(String errCode, String message, @NonNull Throwable throwable) {
                Logger.errorTagged("msgbox", "msgUnreadCallback failed---message is " + message);
            }
        });
    }

    /**
     * 获取登录消息分组
     */
    public void getLoginGroup(ApiListener listener, String lastTime, int isAcivated) {
        MessageBoxRepository repository = new MessageBoxRepository();
        Map<String, String> params = new HashMap<>();
        // The int argument is sent as a decimal string under app_version, and is_app is always the
        // string "true".
        params.put("app_last_time", lastTime);
        params.put("app_version", isAcivated + "");
        params.put("is_app", "true");
        repository.getLoginGroup(params, listener);
    }

    /**
     * 未登录未读消息
     */
    public void getLogoutUnread(ApiListener listener, String type, String lastReadTime) {
        MessageBoxRepository repository = new MessageBoxRepository();
        Map<String, String> params = new HashMap<>();
        // Both values are put into the map as given, including null.
        params.put("type", type);
        params.put("last_read_time", lastReadTime);
        repository.getLogoutUnread(params, listener);
    }
}
