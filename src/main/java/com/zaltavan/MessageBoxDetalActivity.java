/*
 * Shows one category of message-box entries, chosen by the "message_detal_type" extra, as either a
 * server-paged message list or a coupon list kept in a local database, and sends taps to the
 * matching screen. onCreate reads the extras, builds both lists and their adapters, then calls
 * loadPage. loadPage sends type "3" through the logout-unread request and the coupon database, and
 * every other type through the paged messages request. Network callbacks post android.os.Message
 * objects whose what codes, 1 to 8, match the cases in handleMessageById, where list changes and
 * dialog dismissals happen. Taps mark entries read and then call openMessage; long taps confirm
 * and then delete through the database or the API.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.calsario.Statistics;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.api.vo.ExtraData;
import com.zaltavan.api.vo.LogOutMessage;
import com.zaltavan.api.vo.Message;
import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.api.vo.MessageGroupInfoVO;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.module.messagebox.MessageBoxCouponDB;
import com.zaltavan.module.messagebox.MessageBoxCouponRepo;
import com.zaltavan.module.messagebox.MessageBoxApi;
import com.zaltavan.module.messagebox.MessageDetailAdapter;
import com.zaltavan.module.messagebox.CouponMessageAdapter;
import com.zaltavan.network.MessageBoxRepository;
import com.zaltavan.service.ResultCallback;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.config.AppConfig;
import com.zaltavan.h5.H5ModuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The router annotation binds this screen to the path "messageboxdetail"; whoever opens it must
 * supply the extras that readIntentExtras reads, or the screen shows a toast and finishes.
 */
@RouterUri(path = {"messageboxdetail"}, exported = true)
public class MessageBoxDetalActivity extends MainActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ResultCallback {
    // Category code from the intent. "3" selects the coupon list and any other value the paged
    // message list; readIntentExtras, loadPage, openMessage and the handler all branch on it. It
    // stays null when the extra is absent, so every "x".equals(messageType) check is false in that
    // case.
    private String messageType;
    // Backing list shared with messageAdapter. Case 4 appends each loaded page and case 8 removes
    // by index, so a list position is also the adapter position passed to the click handlers.
    private List<Message> messages;
    private MessageDetailAdapter messageAdapter;
    private ListView messageListView;

    // Holds the coupon cmsUrl being opened; only the coupon branch of openMessage sets it.
    private String url;
    // Coupon rows for type "3", shared with couponAdapter; they are filled from the database and
    // changed on the main thread.
    List<MessageBoxCouponDB> couponList;
    private ListView couponListView;
    private View emptyView;
    // Group passed in the intent; supplies the title and session id for types that have no fixed
    // title.
    private MessageGroup messageGroup;
    private CouponMessageAdapter couponAdapter;
    private String pageTitle;

    // Requests one page of messages for messageType and passes the result or the error code to
    // onSuccess2 or onError2, which move it onto the handler. loadPage passes isForce as false for
    // types "1" and "2" and as true for all other types.
    private void loadMessages(int pageIndex, boolean isForce) {
        showProcessDialog();
        new MessageBoxRepository();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", messageType);
        // All parameters go out as strings: pageIndex 2 is sent as "2", and the page size is
        // always "10".
        paramMap.put("page", pageIndex + "");
        paramMap.put("page_size", 10 + "");
        MessageBoxApi.getInstance().requestMessages(new ApiListener<MessageGroupInfoVO>() {
            @Override
            public void onSuccess(@NonNull MessageGroupInfoVO messageGroupInfoVO) {
                MessageBoxDetalActivity.this.onSuccess2(messageGroupInfoVO);
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                MessageBoxDetalActivity.this.onError2(errorCode);
            }
        }, paramMap, isForce);
    }

    /**
     * 加载所有优惠券消息
     */
    private void loadCouponMessages() {
        showProcessDialog();
        // Asks for unread category "3" messages since the time stored under message_box_date_key,
        // with a fixed start time on first use. Case 1 overwrites that key with the response's
        // appLastTime, so the next call sends the newer time. Success posts code 1 with the
        // response and failure posts code 2; both end in loadLocalData, so coupons already stored
        // still appear.
        MessageBoxApi.getInstance().getLogoutUnread(new ApiListener() {
            @Override
            public void onSuccess(@NonNull Object o) {
                android.os.Message msg = new android.os.Message();
                msg.what = 1;
                msg.obj = o;
                MessageBoxDetalActivity.this.handler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                MessageBoxDetalActivity.this.handler.sendEmptyMessage(2);
            }
        }, "3", prefs.getString("message_box_date_key",
                "2014-01-01 00:00:00"));
    }

    // Fire-and-forget: the outcome is only logged, and no dialog, list or handler message is
    // involved.
    private void markSessionRead(String sessionId) {
        MessageBoxApi.getInstance().markSessionRead(new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object object) {
                Logger.error("sessionId :" + sessionId + ",标记已读成功:" + new Gson().toJson(object));
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                Logger.error("sessionId :" + sessionId + ",标记已读失败: { errorCode-->"
                        + errorCode + ",tips -->" + tips + "e:" + e.getMessage());
            }
        }, sessionId);
    }

    // Shows the progress dialog, then reports code 5 with the server's result or code 6 on
    // failure. Both carry clickIndex in arg1, so the handler updates and opens the same row; the
    // message is opened in either case.
    private void markMessageRead(long messageId, final int clickIndex) {
        showProcessDialog();
        MessageBoxApi.getInstance().markMessageRead(new ApiListener() {
            @Override
            public void onSuccess(@NonNull Object object) {
                android.os.Message msg = new android.os.Message();
                msg.obj = object;
                msg.arg1 = clickIndex;
                msg.what = 5;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                android.os.Message msg = new android.os.Message();
                msg.arg1 = clickIndex;
                msg.what = 6;
                handler.sendMessage(msg);
            }
        }, messageId, messageType);
    }

    // Runs on the background executor from loadLocalData. A null query result leaves couponList
    // unchanged, and exceptions are printed and swallowed, so the visibility update that follows
    // still runs.
    private void loadCouponsFromDb() {
        try {
            final List<MessageBoxCouponDB> queried = MessageBoxCouponRepo.queryAllValidCoupons(dbUtils);
            if (queried != null) {
                // The list the adapter holds is changed only on the main thread, before the view
                // update that loadLocalData posts after this call.
                ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        couponList.addAll(queried);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Called after each page arrives in case 4; the placeholder replaces the list when nothing has
    // loaded.
    private void updateMessageVisibility() {
        if (messages.size() == 0) showEmptyView();
        else messageListView.setVisibility(View.VISIBLE);
    }

    // Runs on the main thread after the coupon query; the adapter is notified only when there are
    // rows to show.
    private void updateCouponVisibility() {
        if (couponList.size() == 0) showEmptyView();
        else {
            couponListView.setVisibility(View.VISIBLE);
            couponAdapter.notifyDataSetChanged();
        }
    }

    // Handler codes 1 and 2 both end here, so the coupon list is always rebuilt from the database,
    // whether or not the network call succeeded. The loading dialog opened by loadCouponMessages
    // is dismissed only after the view update.
    private void loadLocalData() {
        ThreadManager threadManager = ThreadManager.getInstance();
        ThreadManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MessageBoxDetalActivity.this.loadCouponsFromDb();
                threadManager.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        MessageBoxDetalActivity.this.updateCouponVisibility();
                        MessageBoxDetalActivity.this.dismissLoading();
                    }
                });
            }
        });
    }

    // The listener given here closes currentDialog and then deletes the row at clickIndex; the
    // index is captured when the long tap happens.
    private void confirmDelete(final int clickIndex) {
        showDefaultDialog("温馨提示", "亲，确定删除这条消息吗", new String[]{"取消", "确定"}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
                deleteMessage(clickIndex);
            }
        });
    }

    // Hides both lists, not just the active one, because only one of them is ever filled for a
    // given messageType.
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        messageListView.setVisibility(View.GONE);
        couponListView.setVisibility(View.GONE);
    }

    // Must run after readIntentExtras, because the title comes from pageTitle. The lists are
    // created before the adapters, so each adapter holds the same instance that the handler later
    // changes. Only messageListView gets the paging footer, since coupons load in a single call.
    private void initView() {
        setCommonTitle(pageTitle);
        setBackTitle(R.string.back);
        messages = new ArrayList<Message>();
        couponList = new ArrayList<MessageBoxCouponDB>();
        emptyView = findViewById(R.id.message_box_no_message);
        messageListView = (ListView) findViewById(R.id.message_box_detal_list);
        couponListView = (ListView) findViewById(R.id.message_box_detal_coupon_list);
        messageAdapter = new MessageDetailAdapter(this, messages);
        couponAdapter = new CouponMessageAdapter(this, couponList);
        messageListView.setAdapter(messageAdapter);
        couponListView.setAdapter(couponAdapter);
        setupFooterAdapter(messageListView, messageAdapter);
        couponListView.setOnItemClickListener(this);
        messageListView.setOnItemClickListener(this);
        couponListView.setOnItemLongClickListener(this);
        messageListView.setOnItemLongClickListener(this);
    }

    // Routes a tap first by messageType, then by the entry's own type. Coupon rows use msgType and
    // msgValue from the database row; other rows use the MessageParamter type and name from the
    // server. An entry whose type matches no branch does nothing.
    private void openMessage(int clickIndex) {
        if ("3".equals(messageType)) {
            String msgType = couponList.get(clickIndex).getMsgType();
            String msgValue = couponList.get(clickIndex).getMsgValue();
            // A row with no target type is not clickable.
            if (StringUtils.isBlank(msgType))
                return;
            if (msgType.equals("cmsUrl")) {
                url = msgValue;
                if (com.blankj.utilcode.util.StringUtils.isEmpty(msgValue))
                    return;
                else if (url.endsWith("shop.example") || url.endsWith("shop.example/")) {
                    Intent intent = IntentUtils.buildIntent(this, R.string.host_home);
                    MessageBoxDetalActivity.this.startActivity(intent);
                    return;
                }
                Intent intent = H5Navigator.createH5Intent(this, url);
                intent.putExtra("condition", url);
                this.startActivity(intent);
            } else if (msgType.equals("productList")) {
                if (!StringUtils.isBlank(msgValue)) {
                    // msgValue holds a catalog id and a title joined by "_". For example
                    // "123_Vitamins" gives catalogId "123" and title "Vitamins", and the list
                    // opens with condition "catalogId=123". A value with no "_" splits into one
                    // part and is ignored.
                    String[] productInfo = msgValue.split("_");
                    if (productInfo.length < 2)
                        return;
                    String catalogId = productInfo[0];
                    String proTitle = productInfo[1];
                    if (catalogId != null && proTitle != null) {
                        Intent intent = IntentUtils.buildIntent(this, R.string.host_product_list);
                        intent.putExtra("condition", "catalogId=" + catalogId);
                        intent.putExtra("title", proTitle);
                        intent.putExtra("user_condition", true);
                        startActivity(intent);
                    }
                }
            } else if (msgType.equals("productSearch")) {
                if (msgValue != null && !msgValue.equals("")) {
                    Intent intent = IntentUtils.buildIntent(this, R.string.host_product_list);
                    intent.putExtra(ProductListActivity.EXTRA_KEYWORD, msgValue);
                    startActivity(intent);
                }
            } else if (msgType.equals("productDetails")) {
                if (!"".equals(msgValue)) {
                    DefaultUriRequest b = new DefaultUriRequest(MessageBoxDetalActivity.this, "yyw:///product");
                    b.putExtra("moduleCode", "product");
                    b.putExtra("productId", msgValue);
                    b.start();
                }
            } else if (msgType.equals("shoppingCart")) {
                // Opens the cart page bundled in the local H5 modules directory through a file
                // URL, not a remote page.
                Intent intent = new Intent(this, SingleTaskH5Activity.class);
                intent.putExtra("condition",
                        "file://" + H5ModuleManager.getInstance(this).getModulesPath() +
                                "/cart/index.html");
                intent.putExtra("is_duokebao_should_show", false);
                intent.putExtra("has_top_title", false);
                this.startActivity(intent);
            }
        } else {
            // Non-coupon rows: a row without MessageParamter, or whose type is "none", has no
            // target and is not opened.
            Message message = messages.get(clickIndex);
            Message.MessageParamter messageparamter = message.getMessageParamter();
            if (messageparamter == null) {
                return;
            }
            String type = messageparamter.getType();
            String name = messageparamter.getName();
            if ("none".equals(type))
                return;
            // Account messages: toCoupon and outOfDateCoupon open the coupon page with couponType
            // 0, and useCoupon opens it with couponType 1, both on the first tab.
            if ("1".equals(messageType)) {
                if ("toCoupon".equals(message.getMessageParamter().type)
                        || "outOfDateCoupon".equals(message.getMessageParamter().type)) {
                    DefaultUriRequest b = new DefaultUriRequest(this, "yyw:///rn");
                    b.putExtra("moduleCode", "myCenter");
                    b.putExtra("pageCode", "queryCoupon");
                    b.putExtra("couponType", 0);
                    b.putExtra("selectedIndex", 0);
                    b.start();
                } else if ("useCoupon".equals(message.getMessageParamter().type)) {
                    DefaultUriRequest b = new DefaultUriRequest(this, "yyw:///rn");
                    b.putExtra("moduleCode", "myCenter");
                    b.putExtra("pageCode", "queryCoupon");
                    b.putExtra("couponType", 1);
                    b.putExtra("selectedIndex", 0);
                    b.start();
                } else if ("firstRebate".equals(message.getMessageParamter().type)) {
                    // Opens a fixed campaign page with a fixed title; the message's own name is
                    // not used here.
                    String url = "https://m.shop.example/cmsPage/2015020201/index.html";
                    Intent intent = H5Navigator.createH5Intent(this, url);
                    intent.putExtra("condition", url);
                    intent.putExtra("title", "APP首单返10元");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if ("cmsUrl".equals(message.getMessageParamter().type)) {
                    Intent intent = H5Navigator.buildH5Intent(this, message.getMessageParamter().name);
                    intent.putExtra("condition", message.getMessageParamter().name);
                    intent.putExtra("has_top_title", false);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("has_top_title", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if ("productDetails".equals(message.getMessageParamter().type)) {
                    DefaultUriRequest b = new DefaultUriRequest(MessageBoxDetalActivity.this, "yyw:///product");
                    b.putExtra("moduleCode", "product");
                    b.putExtra("productId", messageparamter.getName());
                    b.start();
                } else if ("urlLink".equals(type)) {
                    Intent intent = H5Navigator.buildH5Intent(this, name);
                    intent.putExtra("condition", name);
                    intent.putExtra("has_top_title", false);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else if ("2".equals(messageType)) {
                if ("order".equals(type)) {
                    Intent intent = IntentUtils.buildIntent(this, R.string.host_order_detail);
                    intent.putExtra("order_id", name);
                    this.startActivity(intent);
                } else if ("orderReturns".equals(type)) {
                    // name must be orderId:goodsId:skuId. For example "A1:G2:S3" splits into three
                    // parts. "A1:G2" gives two parts and fails the length check; "A1:G2:" also
                    // gives two, because split drops trailing empty strings. "A1::S3" passes the
                    // length check but fails the empty check below.
                    String[] detailStrings = name.split(":");
                    if (detailStrings.length != 3) {
                        Toast.makeText(this, "服务器开小差了，请稍后再试，或联系客服为您线下处理。",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    String orderId = detailStrings[0];
                    String goodsId = detailStrings[1];
                    String skuId = detailStrings[2];
                    if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(goodsId)
                            || TextUtils.isEmpty(skuId)) {
                        Toast.makeText(this, "服务器开小差了，请稍后再试，或联系客服为您线下处理。",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = IntentUtils.buildIntent(this, R.string.host_h5);
                    // The configured "rebackGoods" URL is a format string, filled in order with
                    // orderId, goodsId, skuId and the literal "3".
                    intent.putExtra("condition", String.format(AppConfig.getInstance(this).getUrl("rebackGoods"), orderId,
                            goodsId, skuId, "3"));
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("has_top_title", false);
                    this.startActivity(intent);
                } else if ("urlLink".equals(type)) {
                    Intent intent = H5Navigator.buildH5Intent(this, name);
                    intent.putExtra("condition", name);
                    intent.putExtra("has_top_title", false);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else if ("4".equals(messageType)) {
                if ("receiveOrder".equals(type)) {
                    // For type "4", receiveOrder hands the raw name to the notice screen as
                    // "data", while product uses name as the product id.
                    Intent intent = IntentUtils.buildIntent(this, R.string.host_notice);
                    intent.putExtra("data", name);
                    this.startActivity(intent);
                } else if ("product".equals(type)) {
                    DefaultUriRequest b = new DefaultUriRequest(MessageBoxDetalActivity.this, "yyw:///product");
                    b.putExtra("moduleCode", "product");
                    b.putExtra("productId", name);
                    b.start();
                } else if ("urlLink".equals(type)) {
                    Intent intent = H5Navigator.buildH5Intent(this, name);
                    intent.putExtra("condition", name);
                    intent.putExtra("has_top_title", false);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else if ("5".equals(messageType)) {
                // Type "5" opens name as a page for every sub-type, titled with this screen's
                // title.
                Intent intent = H5Navigator.createH5Intent(this, messages.get(clickIndex)
                        .getMessageParamter().getName());
                intent.putExtra("title", pageTitle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("condition", messages.get(clickIndex).getMessageParamter().getName());
                startActivity(intent);
            } else if ("6".equals(messageType)) {
                if ("urlLink".equals(type)) {
                    Intent intent = H5Navigator.buildH5Intent(this, name);
                    intent.putExtra("condition", name);
                    intent.putExtra("has_top_title", false);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (!"".equals(messages.get(clickIndex).getMessageParamter().getName())) {
                    DefaultUriRequest b = new DefaultUriRequest(MessageBoxDetalActivity.this, "yyw:///product");
                    b.putExtra("moduleCode", "product");
                    b.putExtra("productId", messages.get(clickIndex).getMessageParamter().getName());
                    b.start();
                }
            } else if ("7".equals(messageType)) {
                if ("product".equals(type)) {
                    DefaultUriRequest b = new DefaultUriRequest(MessageBoxDetalActivity.this, "yyw:///product");
                    b.putExtra("moduleCode", "product");
                    b.putExtra("productId", name);
                    b.start();
                } else if ("liveUrl".equals(type)) {
                    Intent intent = H5Navigator.createH5Intent(this, name);
                    intent.putExtra("title", pageTitle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("condition", name);
                    startActivity(intent);
                } else if ("cmsUrl".equals(type)) {
                    Intent intent = H5Navigator.createH5Intent(this, name);
                    intent.putExtra("title", pageTitle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("condition", name);
                    startActivity(intent);
                }
            } else if ("10".equals(messageType)) {
                // Type "10" opens only cmsUrl entries with a non-empty name.
                if ("cmsUrl".equals(type) && !TextUtils.isEmpty(name)) {
                    Intent intent = H5Navigator.createH5Intent(this, name);
                    intent.putExtra("title", pageTitle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("condition", name);
                    startActivity(intent);
                }
            } else if ("9".equals(messageType)) {
                if ("urlLink".equals(type)) {
                    Intent intent = H5Navigator.createH5Intent(this, name);
                    intent.putExtra("title", pageTitle);
                    intent.putExtra("condition", name);
                    intent.putExtra("im_push", true);
                    intent.putExtra("remindType", "9");
                    intent.putExtra("is_duokebao_should_show", false);
                    // setFlags replaces all flags, so only FLAG_ACTIVITY_SINGLE_TOP is set, unlike
                    // the other branches, which add FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } else {
                // A type that does not parse as an integer, null included, makes Integer.valueOf
                // throw NumberFormatException; the catch prints it and the tap does nothing.
                try {
                    if (Integer.valueOf(type) > 15) {
                        if ("urlLink".equals(type)) {
                            Intent intent = H5Navigator.createH5Intent(this, name);
                            intent.putExtra("title", pageTitle);
                            intent.putExtra("condition", name);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("is_duokebao_should_show", false);
                            startActivity(intent);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // Coupons are deleted locally and at once. Other messages are deleted through the API, which
    // posts code 8 with the result or code 7 on failure; the row is removed only when case 8
    // receives true.
    private void deleteMessage(final int clickIndex) {
        showNoCancelProcess();

        if ("3".equals(messageType)) {
            try {
                MessageBoxCouponRepo.deleteCouponById(dbUtils, couponList.get(clickIndex).getMessageId());
                // The row is removed only after the database delete returns, so if that delete
                // throws, the list still matches the database.
                couponList.remove(clickIndex);
                if (couponList.size() == 0) {
                    showEmptyView();
                }
                couponAdapter.notifyDataSetChanged();
                showToastMessage("删除成功");
            } catch (Exception e) {
                e.printStackTrace();
                showToastMessage("删除失败");
            }
            // Runs after both success and failure, so the non-cancelable dialog is always closed
            // for coupons.
            dismissNoCancelProcess();
        } else {
            Message message = messages.get(clickIndex);
            MessageBoxApi.getInstance().deleteMessage(new ApiListener() {
                @Override
                public void onSuccess(@NonNull Object object) {
                    android.os.Message msg = new android.os.Message();
                    msg.obj = object;
                    msg.arg1 = clickIndex;
                    msg.what = 8;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(String errorCode, String tips, @NonNull Throwable e) {
                    handler.sendEmptyMessage(7);
                }
            }, message.getId(), messageType);
        }
    }

    // Reads the type and group from the intent and sets pageTitle; initView later uses that title.
    // A missing bundle, or a blank title for a type without a fixed one, shows a toast and
    // finishes.
    public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("message_detal_type")) {
                // getString returns "" only when the key exists but maps to null; when the key is
                // absent, messageType keeps its previous value.
                messageType = bundle.getString("message_detal_type", "");
            }
            messageGroup = ((MessageGroup) bundle.getSerializable("message_group"));
            if ("1".equals(messageType))
                pageTitle = "账户信息";
            else if ("2".equals(messageType))
                pageTitle = "订单信息";
            else if ("3".equals(messageType))
                pageTitle = "优惠推荐";
            else if ("4".equals(messageType))
                pageTitle = "服药提醒";
            else if ("5".equals(messageType))
                pageTitle = "名医问诊";
            else if ("6".equals(messageType))
                pageTitle = "医师问答";
            else if ("7".equals(messageType))
                pageTitle = "健康小贴士";
            else {
                // Opening a type "9" group marks its session read on the server, using the session
                // id from the group's extra data.
                if ("9".equals(messageType) && messageGroup != null) {
                    com.zaltavan.api.vo.ExtraData data = messageGroup.getExtraData();
                    if (data != null) this.markSessionRead(data.getSessionId());
                }
                if (messageGroup != null) pageTitle = messageGroup.getGroupTitle();
                if (StringUtils.isBlank(pageTitle)) {
                    showToastMessage("获取分类失败");
                    this.finish();
                }
            }
            // Records this screen's class name together with the type; this runs even on the path
            // that calls finish.
            Statistics.setConfig(this.getClass().getName(), messageType);
        } else {
            showToastMessage("获取分类失败");
            this.finish();
        }
    }

    // Coupons are fetched in one request without paging. Types "1" and "2" load with isForce false
    // and all other types with true.
    @Override
    public void loadPage(int pageIndex) {
        if ("3".equals(messageType)) {
            loadCouponMessages();
        } else if ("1".equals(messageType)
                || "2".equals(messageType)) {
            loadMessages(pageIndex, false);
        } else {
            loadMessages(pageIndex, true);
        }
    }

    // ResultCallback entry points used by loadMessages. They forward the error as code 3 and the
    // result as code 4, so all list and dialog work happens in handleMessageById.
    @Override
    public void onError2(String errorCode) {
        Logger.error("message Box   " + errorCode);
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onSuccess2(Object object) {
        Logger.error("message Box   " + object.toString());
        android.os.Message msg = new android.os.Message();
        msg.what = 4;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    // The order matters: readIntentExtras sets messageType and pageTitle, initView needs pageTitle
    // and creates the lists, and loadPage needs both.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.readIntentExtras();
        this.initView();
        loadPage(currentPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("3".equals(messageType)) {
            MessageBoxCouponDB current = couponList.get(position);
            // validTime is compared with the current epoch time in milliseconds. A coupon whose
            // validTime is earlier than now only shows the timeout toast and is not opened.
            if (current.getValidTime() < System.currentTimeMillis()) {
                Toast.makeText(MessageBoxDetalActivity.this, R.string.message_box_coupon_timeout_toast,
                        Toast.LENGTH_SHORT).show();
            } else {
                if (current.isReadStatus()) openMessage(position);
                else {
                    try {
                        // Only the in-memory row is marked read here, and the adapter is refreshed
                        // before the target screen opens.
                        couponList.get(position).setReadStatus(true);
                        couponAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    openMessage(position);
                }
            }
        } else {
            Message message = messages.get(position);
            // An unread message (readStatus 0) is first marked read on the server, and case 5 or 6
            // opens it afterwards; a read message opens at once.
            if (message.readStatus == 0) {
                markMessageRead(message.getId(), position);
            } else {
                openMessage(position);
            }
        }
    }

    // Returning true consumes the long press, so the list does not also deliver an item click for
    // it.
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        confirmDelete(position);
        return true;
    }

    // Runs the network results on the handler. Codes 1 and 2 handle coupon fetch success and
    // failure, 3 and 4 message page failure and success, 5 and 6 mark-read success and failure,
    // and 7 and 8 delete failure and success.
    @Override
    protected void handleMessageById(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj != null) {
                    LogOutMessage messageList = (LogOutMessage) msg.obj;
                    String time = messageList.appLastTime;
                    // A response with no appLastTime stores "0" as the next request's start time.
                    if (time == null) {
                        time = "0";
                    }
                    prefs.edit().putString("message_box_date_key", time).commit();
                    try {
                        // Every stored coupon is marked read before the new ones are saved, and
                        // the new messages are set read before they are converted, so opening this
                        // category counts as reading all of them. Any exception is printed and
                        // skipped, and loadLocalData still runs.
                        MessageBoxCouponRepo.markAllRead(dbUtils);
                        List<Message> list = messageList.getMessageList();
                        for (Message message : list) {
                            message.setReadStatus(1);
                        }
                        if (messageList.getMessageList() != null
                                && messageList.getMessageList().size() != 0) {
                            MessageBoxCouponRepo.saveCouponsAsync(dbUtils,
                                    MessageBoxCouponRepo.convertMessages(list));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                loadLocalData();
                break;
            case 2:
                loadLocalData();
                break;
            case 3:
                showToastMessage("连接服务器错误");
                this.dismissLoading();
                break;
            case 4:
                this.dismissLoading();
                if (msg.obj != null) {
                    // An empty or missing page adds nothing, but the visibility and footer updates
                    // still run.
                    MessageGroupInfoVO messageList = (MessageGroupInfoVO) msg.obj;
                    if (messageList != null && messageList.getMessageList() != null
                            && messageList.getMessageList().size() != 0) {
                        List<Message> tempMessages = messageList.getMessageList();
                        // Types "6" and "5" are shown as read as soon as they load, so tapping
                        // them opens the page directly without a mark-read request.
                        if ("6".equals(messageType)
                                || "5".equals(messageType)) {
                            for (Message message : tempMessages) {
                                message.setReadStatus(1);
                            }
                        }
                        messages.addAll(tempMessages);
                    }
                    updateMessageVisibility();
                    // totalCount is cast to int and passed with currentPage to the footer logic;
                    // it stays 0 when there is no response object.
                    int count = 0;
                    if (messageList != null)
                        count = (int) messageList.totalCount;
                    updateListFooter(messageListView, messageAdapter, currentPage, count);
                }
                break;
            case 5:
                this.dismissLoading();
                if (msg.obj != null) {
                    // The server's delete and mark-read results arrive as a Boolean; true means
                    // the operation took effect.
                    Boolean result = (Boolean) msg.obj;
                    if (result) {
                        messages.get(msg.arg1).setReadStatus(1);
                        this.messageAdapter.notifyDataSetChanged();
                    }
                }
                // Opens the message whether or not the server confirmed the read.
                openMessage(msg.arg1);
                break;
            case 6:
                if (!"1".equals(messageType))
                    this.dismissLoading();
                openMessage(msg.arg1);
                break;
            case 7:
                this.dismissNoCancelProcess();
                showToastMessage("连接服务器错误");
                break;
            case 8:
                this.dismissNoCancelProcess();
                if (msg.obj != null) {
                    Boolean result = (Boolean) msg.obj;
                    if (result) {
                        showToastMessage("删除成功");
                        // arg1 is the index captured when the delete was requested; it is removed
                        // and the placeholder is shown if the list is now empty.
                        messages.remove(msg.arg1);
                        if (messages.size() == 0) {
                            showEmptyView();
                        }
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        showToastMessage("删除失败");
                    }
                } else {
                    showToastMessage("删除失败");
                }
                break;
            default:
                // Codes not listed here go to the base class handler.
                super.handleMessageById(msg);
                break;
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.message_box_detal;
    }
}
