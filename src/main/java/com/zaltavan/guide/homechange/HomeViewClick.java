/*
 * Turns a home floor or product item into navigation, chosen by the bean's trigger type: 6 opens
 * an H5 page, 7 a product search, 8 a product page and 9 any link, with React Native links rebuilt
 * from their parts. Routes are started through DefaultUriRequest on app URIs, and the H5 extras
 * depend on where the call came from. A position other than -1 also sends a tracking event.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.StringUtils;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zenlavel.android.common.Strings;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.searchresult.ServiceBridge;

import java.util.HashMap;

/**
 * 首页楼层，商品列表的click分发
 */
public class HomeViewClick {
    public static final String CMS_HOME = "cms_home";
    public static final String CMS_SPLASH = "cms_splash";
    public static final String CMS_FULL_SCREEN = "full_screen";
    public static final String BASE_USER_CONDITION = "user_condition";
    public static final String BASE_TITLE = "title";
    public static final String BASE_CONDITION = "condition";
    public static final String TRIGGER_TYPE = "triggertype";
    public static final String PRODUCT_ID = "product_id";
    public static final String CHOOSEPROVINCEID = "cp_id";
    public static final String CHOOSEPROVINCENAME = "cp_name";

    public static final String CMS_NORMAL = "normal";
    public static final String IF_HAS_TOP_TITLE = "has_top_title";
    public static final String IS_DUOKEBAO_SHOULD_SHOW = "is_duokebao_should_show";
    /**
     * 从启动页到H5，关闭页面的时候，回到首页
     */
    public static final String FINISH_TO_HOME_FLAG = "finish2Home";
    public static final int FLOOR = 1;//楼层类型

    //拨打电话的key
    public static final String KEY_TELEPHONE = "telephone";

    /**
     * Passes CMS_NORMAL, which reaches the default case of the H5 switch, so no source-specific
     * extras are added.
     */
    public static void handleClick(Context context, HomeChangeContentBeanVO bean, int title, int mIsShowPosition) {
        handleClick(context, bean, title, mIsShowPosition, CMS_NORMAL);
    }

    public static void handleClick(Context context, HomeChangeContentBeanVO bean, int title, int mIsShowPosition, String isFromHallpaper) {
        // Checked before the null test, so this title opens HomeChangeFragment.jyzzUrl even with a
        // null bean, and no tracking event is sent.
        if (title == 200050) {
            //点击领取码
            ServiceBridge.openH5(context, HomeChangeFragment.jyzzUrl);
            return;
        }
        if (bean == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        int trigger_type = bean.getTriggerType();
        if (6 == trigger_type) {
            //H5
            DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///hosth5");
            builder.putExtra(BASE_TITLE, bean.getTitle());
            builder.putExtra(BASE_CONDITION, bean.getTriggerValue());
            // Any source without a case, including CMS_NORMAL, adds neither flag.
            switch (isFromHallpaper) {
                case CMS_HOME:
                    builder.putExtra(IS_DUOKEBAO_SHOULD_SHOW, false);
                    break;
                case CMS_SPLASH:
                    builder.putExtra(FINISH_TO_HOME_FLAG, true);
                    break;
                case CMS_FULL_SCREEN:
                    builder.putExtra(IS_DUOKEBAO_SHOULD_SHOW, false);
                    builder.putExtra(IF_HAS_TOP_TITLE, false);
                    break;
                default:
                    break;
            }
            // Only the H5 route sets FLAG_ACTIVITY_NEW_TASK, which lets it start from a Context
            // that is not an Activity.
            builder.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.start();
            hashMap.put("triggerType", "专题页");
        } else if (7 == bean.getTriggerType()) {
            //关键字搜索
            DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///productlist");
            // An empty field becomes a single space so every key keeps a value. Example: catalogId
            // 12 and keyword milk, with the rest empty, give catalogId=12&brandId= &popproductid=
            // &keyword=milk.
            String condition = String.format("catalogId=%s&brandId=%s&popproductid=%s&keyword=%s",
                    Strings.isNullOrEmpty(bean.getCatalogId()) ? " " : bean.getCatalogId(),
                    Strings.isNullOrEmpty(bean.getBrandId()) ? " " : bean.getBrandId(),
                    Strings.isNullOrEmpty(bean.getPopproductid()) ? " " : bean.getPopproductid(),
                    Strings.isNullOrEmpty(bean.getKeyword()) ? " " : bean.getKeyword());

            builder.putExtra(BASE_CONDITION, condition);
            builder.putExtra(BASE_USER_CONDITION, true);
            builder.putExtra(BASE_TITLE, bean.getKeyword());

            builder.start();
            hashMap.put("triggerType", "商品搜索");
        } else if (8 == bean.getTriggerType()) {
            //商品详情页
            DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///product");
            builder.putExtra(PRODUCT_ID, bean.getTriggerValue());
            builder.start();
            hashMap.put("triggerType", "单个商品");
        } else if (9 == bean.getTriggerType()) {
            String triggerValue = bean.getTriggerValue();
            // Links whose host is not "rn" go through the general router; React Native links (host
            // "rn") are rebuilt from scheme, host, moduleCode and pageCode.
            if (StringUtils.isEmpty(triggerValue) || !"rn".equals(Uri.parse(triggerValue).getHost())) {
                // An empty value ends here, with no navigation.
                if (!Strings.isNullOrEmpty(triggerValue)) {
                    try {
                        Uri thisUri = Uri.parse(triggerValue);
                        // The intent starts only if some activity resolves it. An exception while
                        // parsing or starting is caught, and the item then leads nowhere.
                        Intent intent = ServiceBridge.getRouteIntent(context, thisUri);

                        if (intent != null) {
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                    }

                    hashMap.put("triggerType", triggerValue);
                }
            } else {
                Uri thisUri = Uri.parse(triggerValue);
                String fullHost = thisUri.getScheme();
                String host = thisUri.getHost();

                String moduleCode = thisUri.getQueryParameter("moduleCode");
                String pageCode = thisUri.getQueryParameter("pageCode");


                DefaultUriRequest builder = new DefaultUriRequest(context, fullHost + ":///" + host);
                builder.putExtra("moduleCode", moduleCode);
                builder.putExtra("pageCode", pageCode);
                builder.putExtra("hideTabbar", "true");
                builder.start();
            }
        }
        if (mIsShowPosition != -1) {
            //数据统计埋点
            HashMap<String, String> trackParams = new HashMap<>();
            // Only position 24 fills the map; position 1 and any other value still send an event,
            // with an empty map.
            switch (mIsShowPosition) {
                case 1: {
                    break;
                }

                case 24: {
                    trackParams.put("itemId", "I5010");
                    trackParams.put("itemPosition", "5");
                    break;
                }
            }


            ServiceBridge.trackEventMap(trackParams);
        }
    }

}
