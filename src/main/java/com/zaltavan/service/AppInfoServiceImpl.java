package com.zaltavan.service;

import android.app.Activity;
import android.content.Context;

import com.sankuai.waimai.router.annotation.RouterService;
import com.zaltavan.api.vo.AbTestVO;
import com.zaltavan.cart.CartManager;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.ZaltaVanApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供给首页楼层、搜索结果与 RN 页面的应用信息：购物车 key 与数量、登录用户、设置、本地 H5 地址、商品详情页实验规则。
 */
@RouterService(interfaces = AppInfoService.class, key = "base_info", singleton = true)
public class AppInfoServiceImpl implements AppInfoService {

    /**
     * 匿名购物车 key 与 CartManager 同存一处，并写入 cookie 供 H5 使用
     */
    @Override
    public void setCartKey(String key) {
        AppConfig.demandCartKey = key;
        new CookieInfo().saveCookie("cartkey", key);
    }

    @Override
    public void getCartKey(Context context, final ResultCallback<String> cartKeyResultCallback) {
        if (!StringUtils.isBlank(AppConfig.demandCartKey)) {
            cartKeyResultCallback.onResult(AppConfig.demandCartKey);
            return;
        }
        CartManager.getInstance().fetchCartKey(context, new CartManager.CartKeyCallback() {
            @Override
            public void onDone() {
                cartKeyResultCallback.onResult(AppConfig.demandCartKey);
            }
        });
    }

    @Override
    public Map<String, Object> getSettingData(Context context) {
        Map<String, Object> data = new HashMap<>();
        data.put("versionName", AppInfo.getVersionName());
        data.put("versionCode", AppInfo.getVersionCode());
        data.put("channel", AppInfo.getChannelName());
        data.put("isLogin", UserUtils.isLoggedIn());
        data.put("provinceId", AppConfig.getProvinceId());
        data.put("provinceName", AppConfig.shortProvince);
        return data;
    }

    /**
     * 已下载到本地的 H5 模块地址，没有本地模块时仍用线上地址
     */
    @Override
    public String getLocalUrl(Context context, String title, String url) {
        String localUrl = H5Navigator.getLocalH5Url(context, url);
        return StringUtils.isBlank(localUrl) ? url : localUrl;
    }

    /**
     * update 为 true 时向服务端重新查询（结果经 CartManager 通知各监听者），返回当前已知的数量
     */
    @Override
    public int getCartNum(boolean update) {
        if (update) {
            CartManager.getInstance().queryCartCount(ZaltaVanApplication.getInstance(), null);
        }
        return AppConfig.cartNum;
    }

    @Override
    public Map<String, Object> getProductDetailRule(Context context) {
        Map<String, Object> rule = new HashMap<>();
        AbTestVO.AbTestItem item = AbTestManager.getSelfProductDetailItem(context);
        if (item == null) {
            return rule;
        }
        rule.put("abid", item.abid);
        rule.put("name", item.name);
        rule.put("grayRule", item.grayRule);
        if (item.variable != null) {
            for (AbTestVO.AbTestItem.Variable variable : item.variable) {
                rule.put(variable.name, variable.valueStr);
            }
        }
        return rule;
    }

    /**
     * ecUserId 为登录用户的电商 id（未登录为 0），cartKey 为匿名购物车 key（没有时为空串）
     */
    @Override
    public Map<String, Object> getAppGlobalInfo(Activity activity) {
        Map<String, Object> info = new HashMap<>();
        info.put("ecUserId", UserUtils.isLoggedIn() ? AppConfig.ecUserId : 0);
        info.put("cartKey", AppConfig.demandCartKey == null ? "" : AppConfig.demandCartKey);
        info.put("isLogin", UserUtils.isLoggedIn());
        info.put("provinceId", AppConfig.getProvinceId());
        return info;
    }
}
