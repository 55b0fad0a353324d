package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.LogOutMessage;
import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.api.vo.MessageGroupInfoVO;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 消息盒子相关接口
 */
public interface MessageBoxApi {

    //删除消息
    @FormUrlEncoded
    @POST("messagebox/business/messageDelete")
    ApiCall<Boolean> messageDelete(@FieldMap Map<String, String> map);

    /**
     *获取登录消息分组
     */
    @FormUrlEncoded
    @POST("messagebox/business/getLoginGroup")
    ApiCall<List<MessageGroup>> getLoginGroup(@FieldMap Map<String, String> map);

    /**
     *会话全部标已读
     */
    @FormUrlEncoded
    @POST("messagebox/business/sessionMark")
    ApiCall<Object> markSession(@FieldMap Map<String, String> map);

    /**
     *消息回调
     */
    @FormUrlEncoded
    @POST("messagebox/business/msgCallBack")
    ApiCall<Object> messageCallBack(@FieldMap Map<String, String> map);

    /**
     *消息标已读
     */
    @FormUrlEncoded
    @POST("messagebox/business/messageMark")
    ApiCall<Boolean> markMessage(@FieldMap Map<String, String> map);

    /**
     *未登录未读消息
     */
    @FormUrlEncoded
    @POST("messagebox/business/getLogoutUnRead")
    ApiCall<LogOutMessage> getLogoutUnread(@FieldMap Map<String, String> map);
    /**
     *消息列表
     */
    @FormUrlEncoded
    @POST("messagebox/business/getMessageGroup")
    ApiCall<MessageGroupInfoVO> getMessageGroup(@FieldMap Map<String, String> map);

    /**
     *旧版消息列表
     */
    @FormUrlEncoded
    @POST("messagebox/business/getMessageGroupOld")
    ApiCall<MessageGroupInfoVO> getMessageGroupOld(@FieldMap Map<String, String> map);

    /**
     *删除该登陆的所有消息
     */
    @FormUrlEncoded
    @POST("messagebox/business/delLoginGroup")
    ApiCall<Object> deleteLoginGroup(@FieldMap Map<String, String> map);

}
