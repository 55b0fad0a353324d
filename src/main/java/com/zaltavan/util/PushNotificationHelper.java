/*
 * Turns push payloads into notifications whose tap opens the matching screen. sendPushMessage
 * parses an &-separated key=value string, picks the destination from the first pair's key, wraps
 * it in a PendingIntent and posts it through NotificationUtils. sendPassThroughMessage does the
 * same from a ServiceParams object, and the message-box methods go through the static
 * showNotification. encodeFlag is set by parseEncodeFlag at the start of each sendPushMessage call
 * and read by decodeIfEncoded. When taskId and messageId are both non-empty, feedback goes back to
 * the push SDK after posting.
 */
package com.zaltavan.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.NotificationUtils;
import com.igexin.sdk.PushManager;
import com.zaltavan.CouponActivity;
import com.zaltavan.R;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.service.params.ServiceParams;
import com.zaltavan.yywreactnative.YYWProductDetailRNActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;

public class PushNotificationHelper {

    private NotificationManager notificationManager = null;
    private Context context;
    private String taskId;
    private String messageId;
    /**
     * The constructor creates its channel with this id, and showNotification's builder uses the
     * same literal, so the two must stay equal.
     */
    private String channelId = "yyw_push_channel";
    private String channelName = "yyw_push_channel";
    /**
     * True when the current push message contains "encodeflag=yes". It persists between calls and
     * is overwritten by each sendPushMessage.
     */
    private boolean encodeFlag;

    private static final Random random = new Random();

    public PushNotificationHelper(Context context, String taskId, String messageId) {
        // Keeps the application context, so the helper never holds an Activity. On API 26+ the
        // high-importance channel is created here, and showNotification relies on that channel
        // existing.
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        this.taskId = taskId;
        this.messageId = messageId;
    }

    /**
     * Returns the input unchanged when the flag is off or the charset is rejected. Otherwise it
     * URL-decodes, turning "a%20b" into "a b".
     */
    private String decodeIfEncoded(String original) {
        try {
            if (encodeFlag)
                return URLDecoder.decode(original, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return original;
    }

    /**
     * sendPushMessage passes the content pair here, so element 1 (the text after "=") becomes both
     * the body and the ticker. The title is always the fixed app name.
     */
    private void fillNotification(String[] titleSplit, PendingIntent pendingIntent, boolean isSound, boolean isVibrate, boolean isLed, NotificationCompat.Builder builder) {
        builder.setContentTitle("优康商城");
        builder.setContentText(decodeIfEncoded(titleSplit[1]));
        builder.setSmallIcon(R.drawable.yaowang_icon);
        builder.setLargeIcon(com.blankj.utilcode.util.ImageUtils.getBitmap(com.zaltavan.R.drawable.yaowang_icon));
        builder.setTicker(decodeIfEncoded(titleSplit[1]));
        builder.setContentIntent(pendingIntent);

        builder.setAutoCancel(true);
        if (isSound) {
            //Adds sound or vibration to the notification.
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }

        if (isVibrate) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        if (isLed) {
            builder.setLights(Color.GREEN, 300, 1000);
        }
    }

    public void sendPushMessage(int type, int notifyId, String pushMsg, boolean isSound, boolean isVibrate,
                                boolean isLed) {

        if (context == null) {
            return;
        }

        // Must run before any decodeIfEncoded call below, since it sets the flag they read.
        parseEncodeFlag(pushMsg);

        // The payload needs at least three &-separated segments. For example, in
        // "x&productDetails=123&content=Hi&tracker_u=u1", segment 1 gives the key and value
        // (productDetails, 123) and segment 2 gives the notification text (Hi).
        String[] str = pushMsg.split("&");
        String[] titleSplit = str[1].split("=");// 取信息
        String[] contentSplit = str[2].split("=");// 取信息

        String keySplit = titleSplit[0];
        // An empty key stops here, before any tracking cookie is saved or notification posted.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(keySplit))
            return;
        String proDetailId = "";
        // A pair with no value after "=" leaves proDetailId empty.
        if (titleSplit.length > 1) {
            proDetailId = titleSplit[1];
            proDetailId = decodeIfEncoded(proDetailId);
        }
        trackTrackerUser(str);

        PendingIntent contentIntent = null;
        // Type 6 overrides the key and always opens the message-box detail screen with detail type
        // "6".
        if (type == 6) {
            Intent detailIntent = IntentUtils.buildIntent(context, R.string.host_message_box_detail);
            detailIntent.putExtra("message_detal_type", "6");
            contentIntent = PendingIntent.getActivity(context, 0, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (keySplit.equals("condition")) {
            Intent contentI = H5Navigator.buildH5IntentForUrl(context, decodeIfEncoded(titleSplit[1]));
            contentI.putExtra("finish2Home", true);
            contentI.putExtra("condition", decodeIfEncoded(titleSplit[1]));
            contentI.putExtra("title", decodeIfEncoded(contentSplit[1]));
            contentI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentI.putExtra("taskId", taskId);
            contentI.putExtra("messageId", messageId);
            Logger.debugTagged("WF", "intenturi:" + contentI.toUri(Intent.URI_INTENT_SCHEME));
            // Request code 0 with FLAG_UPDATE_CURRENT means a later notification whose intent
            // differs only in extras reuses this PendingIntent and replaces its extras, because
            // PendingIntent matching ignores extras.
            contentIntent = PendingIntent.getActivity(context, 0, contentI, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (keySplit.equals("productDetails")) {// productDetails
            Intent detailIntent = null;
            // An empty rnProduct value picks the native product screen; otherwise the React Native
            // product screen opens. The id is put under both extra names.
            if (com.blankj.utilcode.util.StringUtils.isEmpty(AbTestManager.rnProduct)) {
                detailIntent = IntentUtils.buildIntent(context, R.string.host_product);
            } else {
                detailIntent = new Intent(context, YYWProductDetailRNActivity.class);
            }
            detailIntent.putExtra("product_id", proDetailId);
            detailIntent.putExtra("productId", proDetailId);
            detailIntent.putExtra("finish2Home", true);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            detailIntent.putExtra("taskId", taskId);
            detailIntent.putExtra("messageId", messageId);
            // Using notifyId as the request code keeps each product notification's PendingIntent
            // distinct, so older product notifications keep their own ids.
            contentIntent = PendingIntent.getActivity(context, notifyId, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (keySplit.equals("productList")) {// productList
            String listProId = "";
            String listProName = "";
            // A value of "12_Vitamins" gives catalog id "12" and title "Vitamins". With no
            // underscore the title is empty and the whole value becomes the catalog id.
            String[] split = proDetailId.split("_");
            if (split != null && split.length > 0) {
                listProId = split[0];
                listProName = split.length > 1 ? split[1] : "";
            }
            Intent listIntent = IntentUtils.buildIntent(context, R.string.host_product_list);
            listIntent.putExtra("finish2Home", true);
            listIntent.putExtra("user_condition", true);
            listIntent.putExtra("title", listProName);
            listIntent.putExtra("condition", "catalogId=" + listProId);
            listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            listIntent.putExtra("taskId", taskId);
            listIntent.putExtra("messageId", messageId);
            contentIntent = PendingIntent.getActivity(context, 0, listIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (keySplit.equals("productSearch")) {// productSearch
            // An empty keyword leaves contentIntent null. The notification is still posted, but
            // without a tap target.
            if (!TextUtils.isEmpty(proDetailId)) {
                Intent searchIntent = IntentUtils.buildIntent(context, R.string.host_product_list);
                searchIntent.putExtra("finish2Home", true);
                searchIntent.putExtra("user_condition", false);
                searchIntent.putExtra(ProductListActivity.EXTRA_KEYWORD, proDetailId);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                searchIntent.putExtra("taskId", taskId);
                searchIntent.putExtra("messageId", messageId);
                contentIntent = PendingIntent.getActivity(context, 0, searchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else if (keySplit.equals("messageType")) {// messageType
            // Only message type "7" gets a tap target; any other value leaves contentIntent null.
            if (proDetailId.equals("7")) {
                Intent advisoryIntent = IntentUtils.buildIntent(context, R.string.host_message_box_detail);
                advisoryIntent.putExtra("message_detal_type", proDetailId);
                advisoryIntent.putExtra("finish2Home", true);
                advisoryIntent.putExtra("taskId", taskId);
                advisoryIntent.putExtra("messageId", messageId);
                contentIntent = PendingIntent.getActivity(context, 0, advisoryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else if ("couponPage".equals(keySplit)) {
            Intent couponIntent = new Intent(context, CouponActivity.class);
            contentIntent = PendingIntent.getActivity(context, 0, couponIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("orderdetail".equals(keySplit)) {
            Intent orderDetailIntent = IntentUtils.buildIntent(context, R.string.host_order_detail);
            orderDetailIntent.putExtra("order_id", proDetailId);
            contentIntent = PendingIntent.getActivity(context, 0, orderDetailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("shoppingCart".equals(keySplit)) {
            // Opens the cart page from the locally stored H5 modules through a file URL.
            Intent intent = new Intent(context, SingleTaskH5Activity.class);
            intent.putExtra("condition",
                    "file://" + H5ModuleManager.getInstance(context).getModulesPath() + "/cart/index.html");
            intent.putExtra("is_duokebao_should_show", false);
            intent.putExtra("has_top_title", false);
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // contentIntent is reassigned above, so it is copied into a final local that the builder
        // lambda can capture.
        final PendingIntent pendingIntent = contentIntent;
        // notifyId decides whether this post replaces an existing notification with the same id.
        NotificationUtils.setNotificationBarVisibility(true);
        NotificationUtils.notify(notifyId, builder -> {
            fillNotification(contentSplit, pendingIntent, isSound, isVibrate, isLed, builder);
        });
        // Feedback is reported only when the constructor received both ids.
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId))
            PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, feedbackActionId);
    }

    private static int feedbackActionId = 90001;

    /**
     * 解析编码标志
     */
    private void parseEncodeFlag(String message) {
        // The whole message is searched, so "encodeflag=yes" anywhere, even inside a value, turns
        // decoding on.
        String pattern = "encodeflag=yes";
        encodeFlag = message.trim().contains(pattern);
    }

    private void trackTrackerUser(String str[]) {
        try {
            // Reads the last &-segment. A malformed segment, such as one with no value after "=",
            // throws and is ignored, so tracking never blocks the notification. A "tracker_u"
            // value is stored as the "app_tracker_u" cookie with Max-Age 172800 seconds (48
            // hours).
            String[] trackUserInfo = str[str.length - 1].split("=");
            String trackUserKey = trackUserInfo[0];
            String trackUserValue = trackUserInfo[1];

            if ("tracker_u".equals(trackUserKey) && !TextUtils.isEmpty(trackUserValue)) {
                CookieInfo cookieInfo = new CookieInfo();
                cookieInfo.saveCookie("app_tracker_u", trackUserValue + ";Max-Age=172800");
            }
        } catch (Exception e) {

        }
    }

    public void sendMessageBoxNotification(int code, String boxMsgId, String title, String pushContent, String jsonContent, String sessionId) {

        Intent intent;
        // Once the app reports ready, the tap opens the H5 page described by jsonContent; before
        // that it opens the message-box list. finish2Home, boxMsgId and sessionId are added in
        // both cases.
        if (ZaltaVanApplication.getInstance().isReady) {
            intent = H5Navigator.createH5Intent(context, jsonContent);
            intent.putExtra("is_duokebao_should_show", false);
            intent.putExtra("im_push", true);
            intent.putExtra("remindType", "9");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("title", title);
            intent.putExtra("condition", jsonContent);
        } else {
            intent = IntentUtils.buildIntent(context, R.string.host_message_box);
        }
        intent.putExtra("finish2Home", true);
        intent.putExtra("boxMsgId", boxMsgId);
        intent.putExtra("sessionId", sessionId);
        showNotification(context, intent, "优康商城", pushContent);
    }

    public static void showNotification(Context context, Intent resultIntent, String title, String msg) {
        PendingIntent resutlPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "yyw_push_channel");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.push_small_icon);
        } else {
            builder.setSmallIcon(R.drawable.yaowang_icon);
        }
        builder.setContentIntent(resutlPendingIntent);
        builder.setAutoCancel(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.yaowang_icon));
        builder.setContentTitle(title);
        builder.setContentText(msg);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A random id lets successive message-box notifications usually appear as separate entries
        // rather than replacing one another.
        long idSeed = random.nextInt() % 10000000;

        nm.notify((int) idSeed * 1000, builder.build());
    }

    /**
     * 弹出打开消息盒子详情的通知
     */
    public void sendMessageBoxDetailNotification(int code, String pushContent) {
        Intent intent = IntentUtils.buildIntent(context, R.string.host_message_box_detail);
        intent.putExtra("message_detal_type", "5");
        showNotification(context, intent, "优康商城", pushContent);
    }

    /**
     * 透传消息
     * @param notifyId
     * @param pushMessage
     * @param isSound
     * @param isVib
     * @param isLights
     * @param isNotificationClearable
     */
    public void sendPassThroughMessage(int notifyId, ServiceParams pushMessage, boolean isSound,
                                       boolean isVib, boolean isLights, boolean isNotificationClearable) {
        if (context == null) {
            return;
        }

        PendingIntent contentIntent = null;

        // A non-blank callback URL is saved as the tracking cookie, with the same 48-hour Max-Age
        // that trackTrackerUser uses.
        if (!StringUtils.isBlank(pushMessage.getCallbackUrl())) {
            CookieInfo cookieInfo = new CookieInfo();
            cookieInfo.saveCookie("app_tracker_u", pushMessage.getCallbackUrl() + ";Max-Age=172800");
        }

        String code = pushMessage.getRemark();
        // A blank remark posts nothing at all.
        if (StringUtils.isBlank(code)) {
            return;
        }

        // For remark "1", name holds a web address for an H5 page, and token and code become the
        // boxMsgId and sessionId extras. For remark "0", name holds an order id. Any other remark
        // still posts the notification, but with no tap target.
        if ("1".equals(code)) {
            Intent resultIntent = H5Navigator.buildH5IntentForUrl(context, pushMessage.getName());
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resultIntent.putExtra("finish2Home", true);
            resultIntent.putExtra("condition", pushMessage.getName());
            resultIntent.putExtra("title", pushMessage.getTitle());
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.putExtra("im_push", true);
            resultIntent.putExtra("remindType", pushMessage.getAmount());
            resultIntent.putExtra("taskId", taskId);
            resultIntent.putExtra("messageId", messageId);
            resultIntent.putExtra("boxMsgId", pushMessage.getToken());
            resultIntent.putExtra("sessionId", pushMessage.getCode());
            Logger.error("intenturi:" + resultIntent.toUri(Intent.URI_INTENT_SCHEME));
            contentIntent = PendingIntent.getActivity(context, 0, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("0".equals(code)) {
            Intent resultIntent = IntentUtils.buildIntent(context, R.string.host_order_detail);
            resultIntent.putExtra("finish2Home", true);
            resultIntent.putExtra("order_id", pushMessage.getName());
            contentIntent = PendingIntent.getActivity(context, 0, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // On API 26+ the builder needs the channel created in the constructor.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.push_small_icon);
        } else {
            builder.setSmallIcon(R.drawable.yaowang_icon);
        }
        builder.setTicker(pushMessage.getTitle());

        if (isSound) {
            //Adds sound or vibration to the notification.
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }

        if (isVib) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        if (isLights) {
            builder.setLights(Color.GREEN, 300, 1000);
        }
        builder.setContentTitle("优康商城");
        builder.setContentText(pushMessage.getAddress());

        builder.setContentIntent(contentIntent);

        // build is available from Jelly Bean; older versions use getNotification.
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // A clearable notification has its flags replaced by FLAG_AUTO_CANCEL. Otherwise
        // FLAG_NO_CLEAR is added, so clearing notifications leaves it in place.
        if (isNotificationClearable) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        notificationManager.notify(notifyId, notification);
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId))
            PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, feedbackActionId);
    }

}
