/*
 * Shows the signed-in or signed-out user's message groups in a list, and falls back to a locally
 * stored coupon group when the server returns none. onResume and onImNoticeShown clear the list
 * and call loadGroups. That method fetches either the signed-out unread messages or the signed-in
 * group list, and its callbacks call buildGroupList. buildGroupList merges remoteGroups,
 * latestMessage and the local coupon table into messageGroups, which is the adapter's backing
 * list. A tap opens an H5 page or the detail screen, and a long press deletes the group locally or
 * on the server. onResume also loads a prescription banner shown above the list.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.zaltavan.api.vo.ExtraData;
import com.zaltavan.api.vo.HomeActivityVO;
import com.zaltavan.api.vo.LogOutMessage;
import com.zaltavan.api.vo.Message;
import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.library.log.Logger;
import com.zaltavan.module.messagebox.MessageBoxCouponDB;
import com.zaltavan.module.messagebox.MessageBoxApi;
import com.zaltavan.module.messagebox.MessageBoxCouponRepo;
import com.zaltavan.module.messagebox.MessageListAdapter;
import com.zaltavan.module.messagebox.UnreadCounter;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.network.HealthGiftRepository;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MessageCache;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;

import com.lidroid.xutils.exception.DbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RouterUri(path = "messagebox", exported = true)
public class MessageBoxActivity extends MainActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private ListView messageListView;

    private MessageListAdapter messageAdapter;

    private LinearLayout emptyLayout;

    /**
     * Backing list handed to MessageListAdapter in initView. It is always cleared and refilled in
     * place and never reassigned, so the adapter keeps seeing the same instance; each change is
     * followed by notifyDataSetChanged.
     */
    private List<MessageGroup> messageGroups = new ArrayList<MessageGroup>();
    /**
     * Groups from the last successful signed-in response. It is emptied on the signed-out path, so
     * an empty list sends buildGroupList down its local-coupon branch.
     */
    private List<MessageGroup> remoteGroups = new ArrayList<>();

    /**
     * Newest unread message from the signed-out response. It is reset to null before each load, so
     * a message from an earlier load never leaks into a later rebuild.
     */
    private Message latestMessage = null;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.message_box;
    }

    @Override
    protected int getPopupType() {
        return 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonTitle("消息盒子");
        setBackTitle(R.string.back);
        initView();
    }

    private void initView() {
        messageListView = (ListView) findViewById(R.id.message_box_list);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_message_box_no_message);

        // The adapter gets the same list object that buildGroupList mutates, which is why the
        // later code only needs notifyDataSetChanged and never resets the adapter.
        messageAdapter = new MessageListAdapter(this, messageGroups);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnItemClickListener(this);
        messageListView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onImNoticeShown() {
        Logger.debug("当前是在消息盒子页，接收到消息，刷新页面处理--->");
        // The list is emptied and the adapter notified before the asynchronous reload, so old rows
        // are not shown or clicked while the request is in flight.
        if (messageGroups != null && messageGroups.size() > 0) {
            messageGroups.clear();
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }
        latestMessage = null;
        loadGroups();
    }

    /**
     * True when the type "3" group on screen was built from the local coupon table, and false when
     * the server supplied it. deleteGroup uses this to choose a local delete over a server call.
     */
    private boolean couponGroupEnabled = true; //本地优惠组是否可操作

    /**
     * 构建群组数据
     */
    private void buildGroupList() {
        // messageGroups is rebuilt from scratch on every call. Each path ends at the same block
        // below, which switches between the list and the empty view.
        messageGroups.clear();
        // No server groups, either signed out or signed in with nothing returned. At most one type
        // "3" group is built here, from latestMessage or from the newest valid local coupon.
        if (remoteGroups.size() == 0) {
            couponGroupEnabled = true;
            MessageGroup messageGroup = null;
            // With no unread message, the coupon group is marked read and unread counts are turned
            // off. If the table has no valid coupon, nothing is added and the empty view appears.
            if (latestMessage == null) {
                try {
                    MessageBoxCouponDB latestCoupon = MessageBoxCouponRepo.queryLatestValidCoupon(dbUtils);
                    if (latestCoupon != null) {
                        messageGroup = new MessageGroup();
                        messageGroup.messageType = "3";
                        messageGroup.readStatus = true;
                        Message message = new Message();
                        message.content = latestCoupon.getContent();
                        // getSendTime is passed to new Date, so it is treated as epoch
                        // milliseconds and turned into a "yyyy-MM-dd HH:mm:ss" string for the
                        // row's time.
                        message.sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .format(new Date(latestCoupon.getSendTime()));
                        messageGroup.firstMessage = message;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (messageGroup != null) {
                    messageAdapter.setShowUnreadCount(false);
                    messageGroups.add(messageGroup);
                }
            } else {
                // A signed-out unread message exists, so the group is shown as unread with unread
                // counts turned on.
                messageGroup = new MessageGroup();
                messageGroup.messageType = "3";
                messageGroup.readStatus = false;
                messageGroup.firstMessage = latestMessage;
                messageAdapter.setShowUnreadCount(true);
                messageGroups.add(messageGroup);
            }
            if (messageGroup != null) {
                // Runs only when a group was actually built, so no unread count is written for a
                // missing coupon.
                UnreadCounter.updateGroupUnreadCount(messageGroup, dbUtils);
            }

        } else {
            // Each known type keeps the server's group object and replaces its firstMessage. The
            // value shown is the last entry of discountMessages, for example index 2 of a
            // 3-element list.
            for (MessageGroup messageGroup : remoteGroups) {
                String messageType = messageGroup.getMessageType();
                if ("3".equals(messageType)) {
                    // The server now owns the coupon group, so a later long-press delete must go
                    // through deleteMessageGroup rather than only clearing the local table.
                    couponGroupEnabled = false;
                    //优惠提醒特殊处理
                    if (messageGroup.discountMessages == null || messageGroup.discountMessages.size() == 0) { //服务端不下发discountMessages字段
                        try {
                            MessageBoxCouponDB latestCoupon = MessageBoxCouponRepo.queryLatestValidCoupon(dbUtils);
                            Message message = new Message();
                            if (latestCoupon != null) {
                                message.content = latestCoupon.getContent();
                                message.sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                        .format(new Date(latestCoupon.getSendTime()));
                            }
                            messageGroup.firstMessage = message;
                            messageAdapter.setShowUnreadCount(false);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        messageGroup.firstMessage = messageGroup.discountMessages
                                .get(messageGroup.discountMessages.size() - 1);
                        messageAdapter.setShowUnreadCount(true);
                    }
                    messageGroups.add(messageGroup);
                    UnreadCounter.updateGroupUnreadCount(messageGroup, dbUtils);
                } else if ("7".equals(messageType)) {
                    if (messageGroup.discountMessages == null || messageGroup.discountMessages.size() == 0) {
                        //服务端未下发discountMessages时不设置首条消息
                    } else {
                        messageGroup.firstMessage = messageGroup.discountMessages
                                .get(messageGroup.discountMessages.size() - 1);
                    }
                    messageGroups.add(messageGroup);
                } else if ("10".equals(messageType)) {
                    if (messageGroup.discountMessages == null || messageGroup.discountMessages.size() == 0) {
                        //服务端未下发discountMessages时不设置首条消息
                    } else {
                        messageGroup.firstMessage = messageGroup.discountMessages
                                .get(messageGroup.discountMessages.size() - 1);
                    }
                    messageGroups.add(messageGroup);
                } else if ("5".equals(messageType)) {
                    if (messageGroup.discountMessages == null || messageGroup.discountMessages.size() == 0) {
                        //服务端未下发discountMessages时不设置首条消息
                    } else {
                        messageGroup.firstMessage = messageGroup.discountMessages
                                .get(messageGroup.discountMessages.size() - 1);
                    }
                    messageGroups.add(messageGroup);
                } else if ("6".equals(messageType)) {                                             //助手消息（医师问答）
                    // Assistant group. Its lastReadTime, or "0" when null, is stored under the
                    // same preference key that loadGroups reads as the next request's
                    // lastReadTime.
                    String timeString = messageGroup.lastReadTime;
                    if (timeString == null) {
                        timeString = "0";
                    }
                    prefs.edit().putString("message_box_date_key", timeString).commit();
                    if (messageGroup.discountMessages == null || messageGroup.discountMessages.size() == 0) {
                        //助手消息没有返回对话时，展示默认内容
                        Message message = new Message();
                        // Fallback row built from the group's default content and title, each with
                        // a fixed default when blank. A message cached earlier by
                        // cacheAssistantMessage replaces it entirely when one exists.
                        message.content = StringUtils.isBlank(messageGroup.getDefaultContent()) ? "数万名医生为您免费解答"
                                : messageGroup.getDefaultContent();
                        message.sendTime = timeString;
                        message.title = StringUtils.isBlank(messageGroup.getGroupTitle()) ? "医师问答"
                                : messageGroup.getGroupTitle();
                        //优先使用缓存的助手消息
                        String doctorQAString = MessageCache.getDoctorsQa(getApplicationContext());
                        // When both are present, the cached JSON wins over the built default,
                        // including its sendTime and title. On the signed-in path the cache was
                        // just written from this same response, before buildGroupList ran.
                        if (!TextUtils.isEmpty(doctorQAString)) {
                            message = JSON.parseObject(doctorQAString, Message.class);
                        }
                        messageGroup.firstMessage = message;
                    } else {
                        messageGroup.firstMessage = messageGroup.discountMessages
                                .get(messageGroup.discountMessages.size() - 1);
                    }
                    messageGroups.add(messageGroup);
                } else {                                                                         //其他消息
                    try {
                        // Any other type must parse as an integer. Types 8 and 10 to 14 are
                        // skipped, for example 12 is dropped and 15 is kept. A non-numeric or null
                        // type throws, is caught, and the group is dropped.
                        Integer typeInteger = Integer.valueOf(messageType);
                        //过滤掉10-14及8类型
                        if ((typeInteger > 9 && typeInteger < 15) || typeInteger == 8) {
                            continue;
                        }
                        if (messageGroup != null) {
                            if (messageGroup.discountMessages == null || messageGroup.discountMessages.size() == 0) {
                                //服务端未下发discountMessages时不设置首条消息
                            } else {
                                messageGroup.firstMessage = messageGroup.discountMessages
                                        .get(messageGroup.discountMessages.size() - 1);
                            }
                            messageGroups.add(messageGroup);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Only when online, a coupon group is appended when a non-empty list has no type "3"
        // entry. For example, types [1,5] reach i=1, the last index, and get a coupon group. An
        // empty list skips the loop, and the local branch above never reaches the append.
        if (isNetworkAvailable()) {
            for (int i = 0; i < messageGroups.size(); i++) {
                if ("3".equals(messageGroups.get(i).getMessageType())) {
                    Logger.debug("返回数据中有消息盒子类型---跳过");
                    break;
                } else if (i == messageGroups.size() - 1) {
                    Logger.debug("返回数据中没有消息盒子类型---重新组装");
                    couponGroupEnabled = true;
                    try {
                        MessageBoxCouponDB latestCoupon = MessageBoxCouponRepo.queryLatestValidCoupon(dbUtils);
                        if (latestCoupon != null) {
                            MessageGroup messageGroup = new MessageGroup();
                            Message message = new Message();
                            messageGroup.messageType = "3";
                            message.content = latestCoupon.getContent();
                            message.sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .format(new Date(latestCoupon.getSendTime()));
                            messageGroup.firstMessage = message;
                            messageGroups.add(messageGroup);
                            messageAdapter.setShowUnreadCount(false);
                            UnreadCounter.updateGroupUnreadCount(messageGroup, dbUtils);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Single place that toggles between the list and the empty layout. Every load path ends
        // here through buildGroupList.
        if (messageGroups.size() > 0) {
            showListView();
            messageAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    private void loadGroups() {
        // Every callback below calls dismissLoading before buildGroupList, so the progress dialog
        // closes on success and on error alike.
        showProcessDialog();
        // The last-read time saved from the assistant group is sent as lastReadTime. The literal
        // is used until one has been stored.
        String lastReadTime = prefs.getString("message_box_date_key", "2014-01-01 00:00:00");
        if (!UserUtils.isLoggedIn()) {
            // Emptying remoteGroups forces buildGroupList into its local branch, whatever a
            // previous signed-in load left behind.
            remoteGroups.clear();
            MessageBoxApi.getInstance().getLogoutUnread(new ApiListener<LogOutMessage>() {
                        @Override
                        public void onSuccess(@NonNull LogOutMessage data) {
                            dismissLoading();
                            List<Message> messages = data.getMessageList();
                            if (messages != null && messages.size() != 0) {
                                // The newest message is the last list element. An empty or null
                                // list leaves latestMessage null, and the local coupon row is used
                                // instead.
                                latestMessage = messages.get(messages.size() - 1);
                            }
                            buildGroupList();
                        }

                        @Override
                        public void onError(String errorCode, String tips, @NonNull Throwable e) {
                            dismissLoading();
                            // On failure the page is still rebuilt from local data, so a coupon
                            // row or the empty view appears instead of a blank screen.
                            buildGroupList();
                        }
                    }, "3"
                    , lastReadTime);
        } else {
            MessageBoxApi.getInstance().getLoginGroup(
                    new ApiListener<List<MessageGroup>>() {
                        @Override
                        public void onSuccess(@NonNull List<MessageGroup> data) {
                            dismissLoading();
                            Logger.debug("messageBox onSuccess" + new Gson().toJson(data));
                            // When data is null the dialog is already dismissed and nothing is
                            // rebuilt, so the cleared list from onResume stays empty.
                            if (data != null) {
                                remoteGroups.clear();
                                remoteGroups.addAll(data);

                                // The three caching steps read remoteGroups before buildGroupList
                                // replaces any group's firstMessage. They therefore store the
                                // server's own first messages, and the assistant cache is ready
                                // when buildGroupList reads it.
                                saveDiscountCoupons(); //保存优惠信息

                                cacheCouponMessage(); //缓存类型5分组的首条消息

                                cacheAssistantMessage(); //缓存助手未读消息

                                buildGroupList(); //刷新页面
                            }
                        }

                        @Override
                        public void onError(String errorCode, String tips, @NonNull Throwable e) {
                            Logger.debug(
                                    "messageBox onError----->{ errorCode:" + errorCode + ",tips:" + tips + ",e:"
                                            + e
                                            .getMessage() + " }");
                            dismissLoading();
                            // remoteGroups is not cleared on error, so the page is rebuilt from
                            // the previous successful response if there was one.
                            buildGroupList(); //刷新页面
                        }
                    }, lastReadTime
                    , AppInfo.getVersionCode());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A type "3" tap only turns off unread counts and then falls through to the detail screen.
        // Types "9" and "5" whose first message carries a urlLink or doctorsUrl parameter open
        // that URL instead.
        MessageGroup group = messageGroups.get(position);
        if ("3".equals(group.messageType)) {                                              //点击优惠提醒，不再显示未读计数
            messageAdapter.setShowUnreadCount(false);
        } else if ("9".equals(group.messageType) || "5".equals(group.messageType)) {
            Message.MessageParamter param = group.getFirstMessage().getMessageParamter();
            String paramType = "";
            String paramName = "";
            if (param != null) {
                paramType = param.getType();
                paramName = param.getName();
            }
            // The session is marked read only when the group's extra data has a non-blank session
            // id. The H5 screen is opened even if that call fails.
            if ("urlLink".equals(paramType) || "doctorsUrl".equals(paramType)) {                           //点击链接时标注会话已读
                com.zaltavan.api.vo.ExtraData extraData = group.getExtraData();
                if (extraData != null && !StringUtils.isBlank(extraData.getSessionId())) {
                    markSessionRead(extraData.getSessionId());
                }

                Intent intent = H5Navigator.createH5Intent(this, paramName);
                intent.putExtra("title", group.getGroupTitle());
                intent.putExtra("condition", paramName);
                intent.putExtra("im_push", true);
                intent.putExtra("remindType", group.messageType);
                intent.putExtra("is_duokebao_should_show", false);
                startActivity(intent);
                // Returning here skips both the detail screen and trackGroupClick for link groups.
                return;
            }
        }
        // The detail screen gets the group's type and the group itself, then the click is recorded
        // by type.
        Intent intent = IntentUtils.buildIntent(this, R.string.host_message_box_detail);
        intent.putExtra("message_detal_type", group.messageType);
        intent.putExtra("message_group", group);
        startActivity(intent);
        trackGroupClick(group.messageType, group);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MessageGroup group = messageGroups.get(position);
        confirmDeleteGroup(group);
        // Returning true consumes the long press, so the same touch does not also fire
        // onItemClick.
        return true;
    }

    private void confirmDeleteGroup(final MessageGroup group) {
        showDefaultDialog("温馨提示", "亲，确定删除这条消息吗", new String[]{"取消", "确定"}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The supplied listener closes currentDialog before starting the delete, so the
                // blocking progress shown by deleteGroup does not sit behind the dialog.
                currentDialog.dismiss();
                deleteGroup(group);
            }
        });
    }

    private void deleteGroup(final MessageGroup group) {
        showNoCancelProcess();
        final String messageType = group.getMessageType();
        // A locally built coupon group has no server counterpart. Clearing the coupon table and
        // reloading is enough, and the blocking progress is dismissed on both success and failure.
        if ("3".equals(messageType) && couponGroupEnabled) {
            //优惠删除，删除本地表记录
            try {
                Logger.debug("本地优惠推荐信息分组 删除");
                MessageBoxCouponRepo.clearAllCoupons(dbUtils);
                if (messageGroups != null && messageGroups.size() > 0) {
                    messageGroups.clear();
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                showToastMessage("删除成功");
                // Reloads through the same path as a new notice, so the page is rebuilt without
                // the deleted coupons.
                onImNoticeShown();
            } catch (Exception e) {
                e.printStackTrace();
                showToastMessage("删除失败");
            }
            dismissNoCancelProcess();
            return;
        }
        String sessionId = "";
        // Only types "9" and "5" send a session id. Every other type sends an empty string.
        if ("9".equals(messageType) || "5".equals(messageType)) {
            com.zaltavan.api.vo.ExtraData extraData = group.getExtraData();
            if (extraData != null) {
                sessionId = extraData.getSessionId();
            }
        }
        MessageBoxApi.getInstance().deleteMessageGroup(new ApiListener<Object>() {
                                                       @Override
                                                       public void onSuccess(@NonNull Object data) {
                                                           Logger.debug("删除分组成功:" + new Gson().toJson(data));
                                                           showToastMessage("删除成功");
                                                           dismissNoCancelProcess();
                                                           // A server-owned coupon group is deleted remotely,
                                                           // then the local coupons are cleared too, so
                                                           // buildGroupList cannot rebuild the group from the
                                                           // table.
                                                           if ("3".equals(messageType)) {
                                                               try {
                                                                   MessageBoxCouponRepo.clearAllCoupons(dbUtils);
                                                               } catch (Exception e) {
                                                                   e.printStackTrace();
                                                               }
                                                           }
                                                           onImNoticeShown();
                                                       }

                                                       @Override
                                                       public void onError(String errorCode, String tips, @NonNull Throwable e) {
                                                           Logger.debug("删除分组失败: { errorCode-->" + errorCode + "," +
                                                                   "tips -->" +
                                                                   tips + "e:" + e.getCause());
                                                           showToastMessage("删除失败");
                                                           dismissNoCancelProcess();
                                                       }
                                                   }, messageType
                , sessionId);
    }

    /**
     * 标记会话已读
     */
    private void markSessionRead(final String sessionId) {
        // The request is fire-and-forget: both callbacks only log, and the caller neither waits
        // nor retries.
        MessageBoxApi.getInstance().markSessionRead(new ApiListener<Object>() {
                                                           @Override
                                                           public void onSuccess(@NonNull Object data) {
                                                               Logger
                                                                       .debug("sessionId :" + sessionId +
                                                                               ",标记已读成功:" + new Gson()
                                                                               .toJson(data));
                                                           }

                                                           @Override
                                                           public void onError(String errorCode, String tips, @NonNull Throwable e) {
                                                               Logger
                                                                       .debug("sessionId :" + sessionId +
                                                                               ",标记已读失败: { errorCode-->" +
                                                                               errorCode + "," +
                                                                               "tips -->" +
                                                                               tips +
                                                                               "e:" + e.getMessage());
                                                           }
                                                       }
                , sessionId);
    }

    /**
     * 消息盒子分类点击数据收集
     */
    private void trackGroupClick(String remintType, MessageGroup messageGroup) {
        // Maps each group type to one tracking event. Types not listed here, such as "4" or "8",
        // send nothing.
        if ("1".equals(remintType)) {
            ServiceBridge.trackEvent("I3433");
        } else if ("2".equals(remintType)) {
            ServiceBridge.trackEvent("I3432");
        } else if ("3".equals(remintType)) {
            ServiceBridge.trackEvent("I3431");
        } else if ("5".equals(remintType)) {
            ServiceBridge.trackEvent("I3437");
        } else if ("6".equals(remintType)) {
            ServiceBridge.trackEvent("I3434");
        } else if ("7".equals(remintType)) {
            ServiceBridge.trackEvent("I3435");
        } else if ("9".equals(remintType)) {
            ServiceBridge.trackEvent("I3436");
        }
    }

    private void showListView() {
        messageListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void saveDiscountCoupons() {
        // 只存第一个优惠分组的信息
        for (int i = 0; i < remoteGroups.size(); i++) {
            // Only the first type "3" group is considered. The loop breaks even when that group
            // has no discount list, so later type "3" groups are never saved.
            MessageGroup group = remoteGroups.get(i);
            if ("3".equals(group.getMessageType())) {
                if (group.discountMessages == null || group.discountMessages.size() == 0) { //服务端不下发discountMessages字段
                } else {
                    List<MessageBoxCouponDB> discountCoupons = MessageBoxCouponRepo
                            .convertMessages(group.getDiscountMessages());
                    try {
                        MessageBoxCouponRepo.saveCouponsAsync(dbUtils, discountCoupons);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    private void cacheAssistantMessage() {
        //缓存助手未读消息
        for (int i = 0; i < remoteGroups.size(); i++) {
            MessageGroup group = remoteGroups.get(i);
            // Stores the first assistant group's server-sent first message as JSON, only when its
            // content is non-empty. buildGroupList later prefers this over its built default.
            if ("6".equals(group.getMessageType())) {
                Message message = group.getFirstMessage();
                if (message != null && !TextUtils.isEmpty(message.getContent())) {
                    MessageCache.setDoctorsQa(getApplicationContext(), JSON.toJSONString(message));
                }
                break;
            }
        }
    }

    private void cacheCouponMessage() {
        //缓存类型5分组的首条消息
        for (int i = 0; i < remoteGroups.size(); i++) {
            MessageGroup group = remoteGroups.get(i);
            // Same pattern for the first type "5" group. A group whose first message is missing or
            // empty leaves the existing cache unchanged.
            if ("5".equals(group.getMessageType())) {
                Message message = group.getFirstMessage();
                if (message != null && !TextUtils.isEmpty(message.getContent())) {
                    MessageCache.setMessage(getApplicationContext(), JSON.toJSONString(message));
                }
                break;
            }
        }
    }

    private void showEmptyView() {
        messageListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the list and latestMessage, then reloads, as onImNoticeShown does, so returning
        // from the detail or H5 screen shows fresh read states.
        if (messageGroups != null && messageGroups.size() > 0) {
            messageGroups.clear();
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }
        latestMessage = null;
        loadGroups();
        // The banner request runs alongside loadGroups, and its failure only logs, so the message
        // list does not depend on it.
        new HealthGiftRepository()
                .getHomeActivity(AppConfig.cityName, AppConfig.provinceName, AppConfig.provinceId, AppConfig.locateCityName,
                        AppConfig.userNo, new ApiListener<HomeActivityVO>() {
                    @Override
                    public void onSuccess(@NonNull HomeActivityVO data) {
                        bindPrescriptionAd(data);
                    }

                    @Override
                    public void onError(String errorCode, String tips, @NonNull Throwable e) {
                        Logger.debug(
                                "onError----->{ errorCode:" + errorCode + ",tips:" + tips + ",e:" + e.getMessage() +
                                        " }");
                    }
                });
        setupMessageBoxNotice();
    }

    private void bindPrescriptionAd(final HomeActivityVO homeActivityVO) {
        View layoutHeGui = findViewById(R.id.layoutHeGui);
        View viewDividerHeGui = findViewById(R.id.view_divider_HeGui);
        View layoutHeGui2 = findViewById(R.id.layoutHeGui2);
        View viewDividerHeGui2 = findViewById(R.id.view_divider_HeGui2);
        //处方广告
        if (homeActivityVO.prescriptionAdInfo == null) {
            // With no ad info, both banner layouts and both dividers are hidden.
            layoutHeGui.setVisibility(View.GONE);
            layoutHeGui2.setVisibility(View.GONE);
            viewDividerHeGui.setVisibility(View.GONE);
            viewDividerHeGui2.setVisibility(View.GONE);
            return;
        } else {
            // A non-blank recipeUrl selects the second layout, which also carries the
            // inquiry-record icon and link. Otherwise the first layout is shown.
            if (!StringUtils.isBlank(homeActivityVO.prescriptionAdInfo.recipeUrl)) {

                layoutHeGui.setVisibility(View.GONE);
                viewDividerHeGui.setVisibility(View.GONE);
                layoutHeGui2.setVisibility(View.VISIBLE);
                viewDividerHeGui2.setVisibility(View.VISIBLE);
                ImageView imgRight = layoutHeGui2
                        .findViewById(R.id.imgWenZhenJiLu);
                ImageLoader2.load(MessageBoxActivity.this, homeActivityVO.prescriptionAdInfo.inquiryIcon,
                        imgRight);

                layoutHeGui2.findViewById(R.id.layoutWenZhenJiLu).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = H5Navigator.createH5Intent(MessageBoxActivity.this,
                                        homeActivityVO.prescriptionAdInfo.inquiryRecordsUrl);
                                intent.putExtra("condition", homeActivityVO.prescriptionAdInfo.inquiryRecordsUrl);
                                intent.putExtra("is_duokebao_should_show", false);
                                startActivity(intent);
                            }
                        }
                );

                // Repointing layoutHeGui makes the shared binding below fill in the logo, title
                // and content of whichever layout is visible.
                layoutHeGui = layoutHeGui2;
            } else {
                layoutHeGui.setVisibility(View.VISIBLE);
                layoutHeGui2.setVisibility(View.GONE);
                viewDividerHeGui.setVisibility(View.VISIBLE);
                viewDividerHeGui2.setVisibility(View.GONE);
            }


            ImageView imgLogo = layoutHeGui
                    .findViewById(R.id.imgLogo);
            ImageLoader2.load(MessageBoxActivity.this, homeActivityVO.prescriptionAdInfo.icon,
                    imgLogo);
            TextView textTitle = layoutHeGui.findViewById(R.id.textTitle);
            textTitle.setText(homeActivityVO.prescriptionAdInfo.title);

            TextView textContent = layoutHeGui.findViewById(R.id.textContent);
            textContent.setText(homeActivityVO.prescriptionAdInfo.content);

            // The tap target follows the same test: recipeUrl when present, otherwise the ad's
            // url.
            if (!StringUtils.isBlank(homeActivityVO.prescriptionAdInfo.recipeUrl)) {

                layoutHeGui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRecipeUrl(homeActivityVO.prescriptionAdInfo.recipeUrl);
                    }
                });
            } else {
                layoutHeGui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = H5Navigator.createH5Intent(MessageBoxActivity.this,
                                homeActivityVO.prescriptionAdInfo.url);
                        intent.putExtra("condition", homeActivityVO.prescriptionAdInfo.url);
                        intent.putExtra("is_duokebao_should_show", false);
                        startActivity(intent);
                    }
                });
            }
        }

    }

    private void openRecipeUrl(String recipeUrl) {
        // Opens the recipe URL in the H5 screen, passing it as the condition extra as the other H5
        // links do.
        Intent intent = H5Navigator.createH5Intent(MessageBoxActivity.this, recipeUrl);
        intent.putExtra("condition", recipeUrl);
        intent.putExtra("is_duokebao_should_show", false);
        startActivity(intent);
    }


}
