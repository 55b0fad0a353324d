/*
 * Receives every incoming IM message. It drops the message when no own id is known, hands the raw
 * message to the app callback, and then treats messages from other clients as JSON commands chosen
 * by their cmd field. These drive VideoCallManager through a handshake: enter_room is answered
 * with ask, ask is answered with answer stating whether this side is in a call, and an answer with
 * isInRoom "1" enters the pending room. The video and video_cancel commands start or cancel a
 * call. Busy state comes from VideoCallManager.isVideoing.
 */
package com.evrinix.evrorio.leancloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.evrinix.evrorio.call.VideoCallManager;
import com.evrinix.evrorio.util.AppLog;
import com.evrinix.evrorio.leancloud.bean.LCIMAnswerElem;
import com.evrinix.evrorio.leancloud.bean.LCIMAskElem;
import com.evrinix.evrorio.leancloud.bean.LCIMCancelElem;
import com.evrinix.evrorio.leancloud.bean.LCIMElem;
import com.evrinix.evrorio.leancloud.bean.LCIMEnterElem;
import com.evrinix.evrorio.leancloud.bean.LCIMType;
import com.evrinix.evrorio.leancloud.bean.LCIMVideoElem;

public class LeanCloudMessageHandler extends AVIMMessageHandler {
    public static final String TAG="LeanCloudMessageHandler";

    @Override
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        AppLog.info(TAG, "onMessgae    " + message.getContent());
        AppLog.record(message.getContent());

        // getLeancloudId falls back to the saved id; if that is also empty, the message is only
        // logged and the app callback never sees it.
        if (TextUtils.isEmpty(LeancloudSDKManager.getInstance().getLeancloudId())) {
            AppLog.record("leancloudid=null" + "  from id =" + message.getFrom() + "      " + message.getContent());
            return;
        }
        AppLog.record("leancloudid" + "  from id =" + message.getFrom() + "      " + message.getContent());
        // The app callback receives every message here, including ones this client sent itself,
        // because the sender check only comes later.
        if (!TextUtils.isEmpty(LeancloudSDKManager.getInstance().getLeancloudId()) && LeancloudSDKManager.getInstance().getmMessageHandler()!=null)
        {
            LeancloudSDKManager.getInstance().getmMessageHandler().onMessage(message,conversation,client);
        }
          super.onMessage(message, conversation, client);
        //如果消息是自己发送==》return
        String messageStr = message.getContent();

            // A null sender passes this check, since equals(null) is false, so such a message is
            // still parsed as a command.
            if ( !TextUtils.isEmpty(LeancloudSDKManager.getInstance().getLeancloudId())
                    &&!LeancloudSDKManager.getInstance().getLeancloudId().equals(message.getFrom())) {

                // The context is only set by initLeanCloud, and the video branch passes it on to
                // handleVideo.
                if (LeancloudSDKManager.getInstance().getApplicationContext()!= null && !TextUtils.isEmpty(messageStr)) {
                        // The body is parsed once only to read cmd and then parsed again into the
                        // matching type; a body that is not JSON is logged and skipped here.
                        LCIMElem elem;
                        try {
                            elem = JSON.parseObject(messageStr, LCIMElem.class);
                        } catch (RuntimeException e) {
                            AppLog.info(TAG, "message is not a command: " + messageStr);
                            return;
                        }
                        // A command that matches none of the five types below is silently ignored.
                        if (LCIMType.enter_room.toString().equals(elem.getCmd())) {
                            //没有占线
                            LCIMEnterElem enterElem = JSON.parseObject(messageStr, LCIMEnterElem.class);
                            // Only when not already in a call: the enter request is stored and an
                            // ask reply is sent with this conversation's id, isInRoom "1", the
                            // room id and time copied from the request, and this client's id as
                            // toID. When busy, no reply is sent.
                            if (!VideoCallManager.getInstance().isVideoing()) {
                                VideoCallManager.getInstance().setEnterElem(enterElem);
                                LCIMAskElem id = new LCIMAskElem();
                                id.cmd = LCIMType.ask.toString();
                                id.bizData.conversationID = conversation.getConversationId();
                                id.bizData.isInRoom = "1";
                                id.bizData.roomID = enterElem.bizData.roomID;
                                id.bizData.time = enterElem.bizData.time;
                                id.bizData.toID = LeancloudSDKManager.getInstance().getLeancloudId();
                                String content = JSON.toJSONString(id);
                                VideoCallManager.getInstance().sendAsk(LeancloudSDKManager.getInstance().getLeancloudId(), conversation.getConversationId(), JSON.toJSONString(id));
                                AppLog.info(TAG, "Ask messgae content =" + content);
                            } else {
                                AppLog.info(TAG, "is videoing");
                            }
                        } else if (LCIMType.ask.toString().equals(elem.cmd)) {
                            LCIMAskElem askElem = JSON.parseObject(messageStr, LCIMAskElem.class);
                            LCIMAnswerElem id = new LCIMAnswerElem();
                            id.cmd = LCIMType.answer.toString();
                            id.bizData.conversationID = conversation.getConversationId();

                            if (VideoCallManager.getInstance().isVideoing()) {
                                id.bizData.isInRoom = "1";
                            } else {
                                id.bizData.isInRoom = "0";

                            }
                            id.bizData.roomID = askElem.bizData.roomID;
                            id.bizData.toID = LeancloudSDKManager.getInstance().getLeancloudId();
                            String content = JSON.toJSONString(id);
                            VideoCallManager.getInstance().sendAnswer(LeancloudSDKManager.getInstance().getLeancloudId(), conversation.getConversationId(), content);
                            AppLog.info(TAG, "Answer messgae content =" + content);
                        } else if (LCIMType.answer.toString().equals(elem.cmd)) {
                            LCIMAnswerElem answerElem = JSON.parseObject(messageStr, LCIMAnswerElem.class);
                            // 是否有线
                            if ("1".equals(answerElem.bizData.isInRoom) && !VideoCallManager.getInstance().isVideoing()) {
                                VideoCallManager.getInstance().enterRoom(VideoCallManager.getInstance().getPendingRoom());
                            } else {
                                AppLog.info(TAG, " no  at room or  isvideoing");
                            }
                            AppLog.info(TAG, "receiveing success messgae content =" + messageStr);

                        }else if (LCIMType.video.toString().equals(elem.cmd)) {
                            LCIMVideoElem videoElem = JSON.parseObject(messageStr, LCIMVideoElem.class);
                            // Starts the incoming-call handling with the application context set
                            // at initialisation.
                            VideoCallManager.getInstance().handleVideo(LeancloudSDKManager.getInstance().getApplicationContext(), videoElem);
                        }else if (LCIMType.video_cancel.toString().equals(elem.cmd)) {
                            //主动取消视频电话
                            LCIMCancelElem videoElem = JSON.parseObject(messageStr, LCIMCancelElem.class);
                            // The cancel data is stored before handleCancel runs.
                            VideoCallManager.getInstance().setCancelElem(videoElem);
                            VideoCallManager.getInstance().handleCancel();
                        }
                } else {
                    AppLog.info(TAG, "------ messgae context =null");
                }

            }else {
                // Reached for messages whose sender is this client's own id.
                AppLog.record("LeanCloudMessageHandler"+"no need check message from ");
            }



    }

    /**
     * Receipts skip the own-id check and go straight to the app callback, then to the SDK's
     * default handling.
     */
    @Override
    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {

        AppLog.info(TAG, "onMessageReceipt     " + message.getContent());
        if (LeancloudSDKManager.getInstance().getmMessageHandler()!=null)
        {
            LeancloudSDKManager.getInstance().getmMessageHandler().onMessageReceipt(message,conversation,client);
        }
        super.onMessageReceipt(message, conversation, client);
    }
}
