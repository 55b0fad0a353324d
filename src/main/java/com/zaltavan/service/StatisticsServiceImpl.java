package com.zaltavan.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.annotation.RouterService;
import com.umeng.analytics.MobclickAgent;
import com.zenlavel.android.core.GlobalUser;
import com.calsario.Statistics;
import com.calsario.bean.StatisticBean;
import com.zaltavan.R;
import com.zaltavan.api.vo.ButtonCMSVO;
import com.zaltavan.api.vo.CartNumVO;
import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.cart.CartManager;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.guide.entity.LogoutMessageVo;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.ui.viewmodel.MainViewModel;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.util.location.LocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 其他模块（RN、搜索结果、首页楼层、路由拦截器）通过 "helper" 取得的埋点、登录、地址、购物车数量与定位服务。
 */
@RouterService(interfaces = StatisticsService.class, key = "helper", singleton = true)
public class StatisticsServiceImpl implements StatisticsService {

    @Override
    public void addLogInfo(String pageSeq, String pageId, String bindingPointSeq, String table, String refer) {
        ReportUtils.addLog(pageSeq, pageId, bindingPointSeq, table, refer);
    }

    /**
     * 切换省份：infoJson 为 RN 传来的省份 id
     */
    @Override
    public void changeLocation(Context context, String infoJson) {
        if (StringUtils.isBlank(infoJson)) {
            return;
        }
        AppConfig.setProvinceId(infoJson);
        GlobalUser.sharedInstance().setProvinceId(infoJson);
        new CookieInfo().saveCookie("provinceId", infoJson);
        SPUtils.getInstance("com.zaltavan.appinfo").put("provinceId", infoJson);
    }

    @Override
    public void uploadLog(HashMap<String, Object> params) {
        ReportUtils.reportLog(params);
    }

    @Override
    public boolean isLogin() {
        return UserUtils.isLoggedIn();
    }

    @Override
    public List queryProvinces(Context ctx) {
        return AddressDbHelper.getInstance(ctx).queryRootCityMaps();
    }

    @Override
    public List queryAddress(Context ctx, String searchType, String key) {
        return AddressDbHelper.getInstance(ctx).queryCityMapsByParentAndLevel(searchType, key);
    }

    @Override
    public boolean checkAddressExit(String address) {
        return !StringUtils.isBlank(AddressDbHelper.getInstance(ZaltaVanApplication.getInstance()).lookupCode(address));
    }

    @Override
    public void logout() {
        new MainViewModel(ZaltaVanApplication.getInstance()).clearUserSession();
    }

    @Override
    public void getCartNum(final ICartNumCallBack iCartNumCallBack) {
        CartManager.getInstance().queryCartCount(ZaltaVanApplication.getInstance(), new CartManager.CartCallback() {
            @Override
            public void onSuccess(Object data) {
                iCartNumCallBack.onAddCartNum(((CartNumVO) data).totalItemCount);
            }

            @Override
            public void onFailure(String status, String message) {
                iCartNumCallBack.onAddCartNum(AppConfig.cartNum);
            }
        });
    }

    /**
     * 未登录时的未读数：上次阅读时间之后的消息都是未读
     */
    @Override
    public int getUnLoginUnreadMessageNum(String webUrl) {
        LogoutMessageVo messageVo = new Gson().fromJson(webUrl, LogoutMessageVo.class);
        if (messageVo == null || messageVo.messageList == null) {
            return 0;
        }
        return messageVo.messageList.size();
    }

    /**
     * 登录后的未读数：各消息分组未读数之和
     */
    @Override
    public int getUnReadMessageNum(String userid) {
        List<MessageGroup> groups = new Gson().fromJson(userid, new TypeToken<List<MessageGroup>>() {
        }.getType());
        int count = 0;
        if (groups != null) {
            for (MessageGroup group : groups) {
                count += group.getUnReadCount();
            }
        }
        return count;
    }

    @Override
    public void event(String event) {
        ReportUtils.reportClick(event);
    }

    @Override
    public void exposure(String expoid, Context context, Observer k) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "exposure");
        params.put("exposureJson", expoid);
        Statistics.trackPage(params, context, k);
    }

    @Override
    public void exposure(String expoid, Map<String, String> map, final NetService.ApiCallback apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        if (map != null) {
            params.putAll(map);
        }
        params.put("action", "exposure");
        params.put("exposureJson", expoid);
        Statistics.trackPage(params, ZaltaVanApplication.getInstance(), new Observer<StatisticBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull StatisticBean statisticBean) {
                if (apiCallback != null) {
                    apiCallback.onSuccess(statisticBean);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (apiCallback != null) {
                    apiCallback.onError("-1", e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void event(HashMap<String, String> params) {
        if (!params.containsKey("action")) {
            params.put("action", "click");
        }
        ReportUtils.reportWithLocationDefaults(params);
    }

    /**
     * 底部中间按钮的 CMS 配置（首页楼层保存在 globalBundle 的 "buttonCMS"），没有配置时返回空 map
     */
    @Override
    public Map<String, String> initBottomView(ImageView imageView, boolean onCreate) {
        Map<String, String> result = new HashMap<>();
        Object object = ZaltaVanApplication.globalBundle == null ? null
                : ZaltaVanApplication.globalBundle.getSerializable("buttonCMS");
        if (!(object instanceof ButtonCMSVO)) {
            return result;
        }
        ButtonCMSVO buttonCMS = (ButtonCMSVO) object;
        if (buttonCMS.showType > 0) {
            result.put("showType", String.valueOf(buttonCMS.showType));
        }
        result.put("imgUrl", buttonCMS.imgUrl);
        result.put("title", buttonCMS.title);
        result.put("cmsUrl", buttonCMS.cmsUrl);
        result.put("triggerType", String.valueOf(buttonCMS.triggerType));
        result.put("selectedPicture", buttonCMS.selectedPicture);
        result.put("unselectedPicture", buttonCMS.unselectedPicture);
        result.put("permanentPic", buttonCMS.permanentPic);
        result.put("unselectedPermanentPic", buttonCMS.unselectedPermanentPic);
        return result;
    }

    /**
     * 定位一次，结果（省、市、省份 id、经纬度）在主线程回调
     */
    @Override
    public void startLocation(Context context, final MapCallback mapCallback) {
        final LocationManager locationManager = new LocationManager(context);
        locationManager.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != R.id.baidu_location_callback) {
                    return;
                }
                Map<String, Object> data = new HashMap<>();
                data.put("provinceName", msg.obj == null ? "" : (String) msg.obj);
                data.put("provinceId", AppConfig.locationProvinceId);
                data.put("cityName", AppConfig.locationCity);
                data.put("district", AppConfig.locationCounty);
                data.put("longitude", AppConfig.defaultLongitude);
                data.put("latitude", AppConfig.defaultLatitude);
                if (mapCallback != null) {
                    mapCallback.onMapCallBack(data);
                }
            }
        });
        locationManager.startLocation();
    }

    @Override
    public void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
