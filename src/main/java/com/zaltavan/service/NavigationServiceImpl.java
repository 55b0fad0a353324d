package com.zaltavan.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.calsario.DeviceIdProvider;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.annotation.RouterService;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltavan.R;
import com.zaltavan.api.vo.ButtonCMSVO;
import com.zaltavan.cart.CartHelper;
import com.zaltavan.module.xunyi.askdoctor.AskDoctorActivity;
import com.zaltavan.service.params.ServiceParams;
import com.zaltavan.ui.MainActivity;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.util.sdkshare.WeChatShareTask;

/**
 * 其他模块（首页楼层、搜索结果、底部导航、RN 页面）通过 "router" 取得的跳转与用户信息服务。
 */
@RouterService(interfaces = NavigationService.class, key = "router", singleton = true)
public class NavigationServiceImpl implements NavigationService {

    /**
     * 底部导航当前选中的位置：0 首页，1 分类，2 购物车，3 我的，4 中间按钮
     */
    private static int bottomCurIndex = 0;

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void toHome(Context context) {
        Router.startUri(context, "yyw:///homepage");
    }

    @Override
    public void toCart(Context context) {
        CartHelper.openCartPage(context);
    }

    @Override
    public void toCategory(Context context) {
        Router.startUri(context, "yyw:///category");
    }

    @Override
    public void toMine(Context context) {
        start(context, IntentUtils.buildIntent(context, R.string.host_mine));
    }

    /**
     * 问医生页面；bundle 带上搜索结果的商品（productList、productSource）
     */
    @Override
    public void toAskDoctor(Context context, String openConsListSkip, Bundle bundle) {
        Intent intent = new Intent(context, AskDoctorActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("keyword", openConsListSkip);
        // entered from outside the section: its hot questions come from the consult service, not the cache
        intent.putExtra(AskDoctorActivity.ISCONNECTHTTP, true);
        start(context, intent);
    }

    @Override
    public void toH5(Context context, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        start(context, IntentUtils.createWebIntent(context, url));
    }

    @Override
    public boolean isLogin() {
        return UserUtils.isLoggedIn();
    }

    @Override
    public String getUserYzToken() {
        // 登录时 yz_token 存在 AppConfig.yzToken（见 UserVO.setUserData）
        return AppConfig.yzToken;
    }

    @Override
    public String getUuid() {
        return new DeviceIdProvider(ZaltaVanApplication.getInstance()).getDeviceUuid().toString();
    }

    /**
     * 商品详情页的配置项（appData.productDetail 下的 key）
     */
    @Override
    public String getProDetailAdd(String productId) {
        return MiscUtils.getProductDetailField(productId);
    }

    /**
     * 未登录时打开登录页，登录结果按 requestCode 回到 activity
     */
    @Override
    public void judgeLogin(Activity activity, int reqeustCode) {
        if (UserUtils.isLoggedIn()) {
            return;
        }
        activity.startActivityForResult(IntentUtils.buildIntent(activity, R.string.host_login), reqeustCode);
    }

    /**
     * 已登录直接打开 url；未登录先登录，登录成功后再打开它
     */
    @Override
    public void judgeLoginAndToNextPage(Context context, String url) {
        if (UserUtils.isLoggedIn()) {
            toH5(context, url);
            return;
        }
        Intent intent = IntentUtils.buildIntent(context, R.string.host_login);
        intent.putExtra("condition", url);
        intent.putExtra("isGoToNextActivity", true);
        start(context, intent);
    }

    /**
     * 底部导航所在页面的名字（home、category、cart、mine、find），其他页面为空串
     */
    @Override
    public String getActivityName(Activity activity) {
        if (activity instanceof MainActivity) {
            return bottomCurIndex == 1 ? "category" : "home";
        }
        return "";
    }

    @Override
    public Intent getIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    public String getAbSearchQa() {
        return AbTestManager.searchQa;
    }

    @Override
    public String getUserProvince() {
        return AppConfig.shortProvince;
    }

    /**
     * 在线咨询药师：xnId 为咨询科室
     */
    @Override
    public void toAskDrug(Context context, String url) {
        ChatOpener.openChat(context, url, "", "", null);
    }

    /**
     * 拉起微信小程序：oid 小程序原始 id，page 页面路径，version 0 正式版、1 测试版、2 体验版
     */
    @Override
    public void toWXProgram(Context context, String oid, String page, int version) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装或升级微信到最新版", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = oid;
        req.path = page;
        req.miniprogramType = version;
        api.sendReq(req);
    }

    @Override
    public void shareRedWxProgrea(String plaza, String openId) {
        WeChatShareTask.shareRedPacket(plaza, openId);
    }

    @Override
    public void shareWelfareMiniProgram(Context context, String activityId, String pageDataJson) {
        toWXProgram(context, activityId, pageDataJson, 0);
    }

    @Override
    public void toRegister(Activity context, String title, int register) {
        Intent intent = IntentUtils.buildIntent(context, R.string.host_search_feedback);
        intent.putExtra("KEYWORD", title);
        context.startActivityForResult(intent, register);
    }

    /**
     * 按关键词打开搜索结果
     */
    @Override
    public void toKW(Context context, String word) {
        DefaultUriRequest request = new DefaultUriRequest(context, "yyw:///productlist");
        request.putExtra("keyword", word);
        request.start();
    }

    @Override
    public void homeChangeConsDoc(Context context) {
        toAskDoctor(context, "", null);
    }

    @Override
    public void toScan(Activity context) {
        Router.startUri(context, "yyw:///scan");
    }

    @Override
    public void setBottomCurIndex(int index) {
        bottomCurIndex = index;
    }

    /**
     * 底部中间按钮：打开首页楼层配置的 CMS 页面（globalBundle 的 "buttonCMS"）
     */
    @Override
    public void toTempView(Context context) {
        Object object = ZaltaVanApplication.globalBundle == null ? null
                : ZaltaVanApplication.globalBundle.getSerializable("buttonCMS");
        if (object instanceof ButtonCMSVO) {
            toH5(context, ((ButtonCMSVO) object).cmsUrl);
        }
    }

    @Override
    public void toIm(Context context, ServiceParams params) {
        ChatOpener.openChat(context, params.getCode(), params.getName(), "", null);
    }

    @Override
    public void updateCartNum(int num) {
        // 购物车数量存在 AppConfig.cartNum（见 AppInfoServiceImpl.getCartNum）
        AppConfig.cartNum = num;
    }

    @Override
    public void openProductChat(Context activity, String productId, String productInfo, Bundle bundle) {
        ChatOpener.openChat(activity, productId, productInfo, "", bundle);
    }

    @Override
    public void toShare(Context context, String title, String body, String image, String postUrl, String shareType,
                        String shareId, int resultCode, String[] snsTypes) {
        // 分享到微信好友：shareType 为小程序原始 id，shareId 为小程序页面路径，resultCode 为小程序版本
        WeChatShareTask<Object> task = new WeChatShareTask<>(context, image, title, body, postUrl,
                shareType, "", shareId, resultCode, "", "");
        task.setImageQuality(1);
        task.loadImage();
    }

    @Override
    public int getNewUserGiftTip() {
        // 登录时 tan_status 存在 AppConfig.tanStatus（见 UserVO.setUserData）
        return AppConfig.tanStatus;
    }

    @Override
    public int getVipTittleBackGroupRes() {
        return R.drawable.ic_vip_coupon_bg;
    }

    @Override
    public int getEcUserId() {
        return AppConfig.ecUserId;
    }

    @Override
    public String getYzUserId() {
        return AppConfig.yzUserId;
    }
}
