/*
 * Wraps every MessageBoxApi call in a method of the same name that takes the caller's form-field
 * map and an ApiListener. The service comes from Venus once in the constructor, and all nine
 * methods reuse it. Each method enqueues its request and relays the server's value, or the error
 * code, message and throwable, through an anonymous listener that changes nothing. The methods are
 * independent: none needs another to run first, and none keeps state between requests.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.LogOutMessage;
import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.api.vo.MessageGroupInfoVO;

import java.util.List;
import java.util.Map;

/**
 * 消息仓库，负责消息，消息组等业务
 */
public class MessageBoxRepository {
    /**
     * Set once in the constructor and shared by every method; no per-request state is kept
     * alongside it.
     */
    private MessageBoxApi messageBoxApi;

    public MessageBoxRepository() {
        messageBoxApi = Venus.create(MessageBoxApi.class
        );

    }

    //删除消息
    public void messageDelete(Map<String,String> map, @NonNull final ApiListener<Boolean> listener){
        // Enqueues the delete and relays the Boolean result. The map must already hold every field
        // the endpoint reads, because nothing is added here.
        messageBoxApi.messageDelete(map).enqueue(new ApiListener<Boolean>() {
            @Override
            public void onSuccess(@NonNull Boolean object) {
                listener.onSuccess(object);
            }

            // Errors pass through untouched, so the caller gets exactly the code and message
            // strings the networking layer produced.
            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }

    /**
     *删除该登陆的所有消息
     */
    public void deleteLoginGroup(Map<String,String> map, @NonNull final ApiListener<Object> listener){
        // Success carries an untyped Object, so callers that need fields from the response must
        // cast or inspect it themselves.
        messageBoxApi.deleteLoginGroup(map).enqueue(new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }

    /**
     *获取登录消息分组
     */
    public void getLoginGroup(Map<String,String> map, @NonNull final ApiListener<List<MessageGroup>> listener){
        // Whatever list onSuccess receives, including an empty one, is forwarded without
        // filtering.
        messageBoxApi.getLoginGroup(map).enqueue(new ApiListener<List<MessageGroup>>() {
            @Override
            public void onSuccess(@NonNull List<MessageGroup> object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }
    /**
     *未登录未读消息
     */
    public void getLogoutUnread(Map<String,String> map, @NonNull final ApiListener<LogOutMessage> listener){
        // The result is a single LogOutMessage object rather than a list, unlike getLoginGroup.
        messageBoxApi.getLogoutUnread(map).enqueue(new ApiListener<LogOutMessage>() {
            @Override
            public void onSuccess(@NonNull LogOutMessage object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }
    /**
     *消息列表
     */
    public void getMessageGroup(Map<String,String> map, @NonNull final ApiListener<MessageGroupInfoVO> listener){
        // getMessageGroup and getMessageGroupOld both return MessageGroupInfoVO, so a caller can
        // switch between the two paths without changing its listener type.
        messageBoxApi.getMessageGroup(map).enqueue(new ApiListener<MessageGroupInfoVO>() {
            @Override
            public void onSuccess(@NonNull MessageGroupInfoVO object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }

    /**
     *旧版消息列表
     */
    public void getMessageGroupOld(Map<String,String> map, @NonNull final ApiListener<MessageGroupInfoVO> listener){
        // Identical to getMessageGroup except for the endpoint path it posts to.
        messageBoxApi.getMessageGroupOld(map).enqueue(new ApiListener<MessageGroupInfoVO>() {
            @Override
            public void onSuccess(@NonNull MessageGroupInfoVO object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }
    /**
     *会话全部标已读
     */
    public void markSession(Map<String,String> map, @NonNull final ApiListener<Object> listener){
        // Success carries an untyped Object here, unlike markMessage, which reports a Boolean.
        messageBoxApi.markSession(map).enqueue(new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }
    /**
     *消息标已读
     */
    public void markMessage(Map<String,String> map, @NonNull final ApiListener<Boolean> listener){
        // Any Boolean delivered to onSuccess, true or false, is forwarded as is; this method does
        // not turn false into an error.
        messageBoxApi.markMessage(map).enqueue(new ApiListener<Boolean>() {
            @Override
            public void onSuccess(@NonNull Boolean object) {
                listener.onSuccess(object);
            }


            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }

    /**
     *消息回调
     */
    public void messageCallBack(Map<String,String> map, @NonNull final ApiListener<Object> listener){
        // Posts the callback map and forwards the untyped Object result. Callers that ignore the
        // response must still pass a non-null listener, because the wrapper calls it.
        messageBoxApi.messageCallBack(map).enqueue(new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object object) {
                listener.onSuccess(object);
            }


            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code,message,t);
            }
        });
    }
}
