package com.zaltavan.quickbuy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.guide.homechange.HomeChangeFragment;
import com.zaltavan.R;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;

import java.util.HashMap;

public class HomeClickTracker {
    /**
     * Reports a click with the caller's product id as itemId and a fixed position "0"; unlike
     * fillClickParams it adds no floor fields.
     */
    public static void reportItemClick(String productId) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("action", "click");
        extras.put("itemId", productId);
        extras.put("itemPosition", "0");
        ReportUtils.reportWithLocationDefaults(extras);
    }

    /**
     * Adds "action", then title and content for every module type except the excluded one, then
     * the floor, item and position keys chosen by moduleType. Example: moduleType 200012 with
     * position 3 gives floorId F0004, itemId I0006 and itemPosition "3".
     */
    private static void fillClickParams(HashMap<String, String> extras, ContentBeanVO contentBeanVO,
                                        int moduleType) {
        extras.put("action", "click");
        //200051不上报title和content
        if (moduleType != 200051) {
            // Blank titles and trigger values are left out rather than sent as empty strings.
            if (!StringUtils.isBlank(contentBeanVO.getTitle())) {
                extras.put("itemTitle", contentBeanVO.getTitle());
            }

            if (!StringUtils.isBlank(contentBeanVO.getTriggerValue())) {
                extras.put("itemContent", contentBeanVO.getTriggerValue());
            }
        }

        switch (moduleType) {
            case 200007:
                extras.put("floorId", "F0002");

                extras.put("itemId", "I0004");

                // The int position becomes a string by concatenation, so position 2 is sent as
                // "2".
                extras.put("itemPosition", contentBeanVO.getPosition() + "");
                break;
            case 200008:
                extras.put("floorId", "F0001");

                extras.put("itemId", "I0003");

                extras.put("itemPosition", contentBeanVO.getPosition() + "");
                break;
            case 200010:
                extras.put("floorId", "F0003");

                extras.put("itemId", "I3101");
                extras.put("itemPosition", "0");
                break;
            case 200011:
                extras.put("floorId", "F0106");

                extras.put("itemId", "I0218");

                extras.put("itemPosition", "0");
                break;
            case 200012:
                extras.put("floorId", "F0004");

                extras.put("itemId", "I0006");

                extras.put("itemPosition", contentBeanVO.getPosition() + "");
                break;
            case 200013:
                extras.put("floorId", "F0005");
                extras.put("floorPosition", "0");

                extras.put("itemId", "I0007");

                extras.put("itemPosition", contentBeanVO.getPosition() + "");
                break;
            case 200014:
                extras.put("floorId", "F0008");
                // Only positions 0 and 1 set itemId and positions; any other position leaves this
                // module with only floorId besides the common keys.
                if (contentBeanVO.getPosition() == 0) {
                    extras.put("itemPosition", "0");
                    extras.put("floorPosition", "2");

                    extras.put("itemId", "I3102");
                } else if (contentBeanVO.getPosition() == 1) {
                    extras.put("floorPosition", "3");
                    extras.put("itemPosition", "1");

                    extras.put("itemId", "I3103");
                }

                break;
            case 200015:
                extras.put("floorId", "F0006");
                extras.put("itemId", "I0021");
                extras.put("sectionPosition", "I0021");
                break;
            case 200017:
                extras.put("floorId", "F0008");

                extras.put("floorPosition", "1");

                extras.put("itemId", "I3101");

                extras.put("itemPosition", "0");
                break;
            case 200018:
                extras.put("floorId", "F0010");
                extras.put("floorPosition", "4");
                extras.put("itemId", "I0018");
                extras.put("itemPosition", "0");
                break;
            case 200024:
                // A click type other than 0 or 1 leaves itemId unset, but itemPosition is still
                // "0".
                if (contentBeanVO.getEvrinixClickType() == 0) {
                    extras.put("itemId", "I3025");
                } else if (contentBeanVO.getEvrinixClickType() == 1) {
                    extras.put("itemId", "I3026");
                }
                extras.put("itemPosition", "0");
                break;
            case 200029:
                extras.put("itemId", "I3075");
                // This module reports the floor location as its position instead of getPosition().
                extras.put("itemPosition", contentBeanVO.getFloorLocation() + "");
                break;
            case 200031:
                extras.put("itemId", "I0004");
                extras.put("itemPosition", contentBeanVO.getPosition() + "");
                break;
            case 200038:
                extras.put("itemId", "I0369");
                extras.put("itemPosition", contentBeanVO.getPosition() + "");
                break;
            case 200047:
                extras.put("itemId", "I3080");
                extras.put("itemPosition", "0");
                break;
            case 200051:
                extras.put("itemId", "I3084");
                extras.put("itemPosition", contentBeanVO.getPosition() + "");
                break;
            // Unknown module types keep only "action" and the optional title and content.
            default:
                break;
        }
    }

    /**
     * 根据URL构建跳转的Intent
     */
    public static Intent buildIntent(Context context, Uri uri) {
        String name = uri.getHost();
        String uriValue = "yaowang://" + name;
        Intent intent;
        // The URI mapping ignores case, but the switch below is case-sensitive. "findmedicine" and
        // "findMedicine" each have a case with the same extras, while for example "FindMedicine"
        // gets the finddrugcatalog URI with no extras.
        if ("findmedicine".equalsIgnoreCase(name)) {
            uriValue = "yaowang://" + "finddrugcatalog";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriValue));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriValue));
        }
        switch (name) {
            case "product"://商品
                intent.putExtra("product_id", uri.getQueryParameter("productId"));
                break;
            case "findmedicine"://找药
                intent.putExtra("product_id", uri.getQueryParameter("productId"));
                intent.putExtra("title", uri.getQueryParameter("title"));
                break;
            case "searchfeedback"://搜索反馈
                intent.putExtra("KEYWORD", uri.getQueryParameter("keyword"));
                break;
            case "findMedicine":
                intent.putExtra("product_id", uri.getQueryParameter("productId"));
                intent.putExtra("title", uri.getQueryParameter("title"));

                break;
            case "addcoupon":
                intent.putExtra("sdf", 123);
                break;
            case "cart":
                // The cart opens the local H5 module's cart page by file path instead of a query
                // value.
                intent.putExtra("condition", "file://"
                        + H5ModuleManager.getInstance(context).getModulesPath() + "/cart/index.html");
                intent.putExtra("is_duokebao_should_show", false);
                intent.putExtra("has_top_title", false);
                break;
            case "orderdetail":
                intent.putExtra("order_id", uri.getQueryParameter("orderId"));
                break;
            case "subject":
            case "hosth5":
                intent.putExtra("condition", uri.getQueryParameter("jumpUrl"));
                intent.putExtra("is_duokebao_should_show", false);
                break;
            case "productlist":
                // When a catalogId is present the list is filtered by it, so catalogId=17 gives
                // the condition "catalogId=17"; otherwise the keyword is passed on its own.
                if (uri.getQueryParameter("catalogId") != null) {
                    intent.putExtra("user_condition", true);
                    intent.putExtra("title", uri.getQueryParameter("title"));
                    intent.putExtra("condition", "catalogId=" + uri.getQueryParameter("catalogId"));
                } else {
                    intent.putExtra(ProductListActivity.EXTRA_KEYWORD, uri.getQueryParameter("keyword"));
                }
                break;
            default:
                break;
        }
        return intent;
    }

    public static void handleClick(Context context, ContentBeanVO item, int moduleType, int type) {
        // "normal" matches no case in the trigger-type-6 source switch, so the H5 intent gets no
        // extra display flags.
        handleClickWithSource(context, item, moduleType, type, "normal");
    }

    public static void handleClickWithSource(Context context, ContentBeanVO item, int moduleType, int type,
                                             String source) {
        // This module always opens the home's business qualification page, even when the item is null, and skips
        // click reporting.
        if (moduleType == 200050) {
            Intent intent = H5Navigator.createH5Intent(context, HomeChangeFragment.jyzzUrl);
            intent.putExtra("condition", HomeChangeFragment.jyzzUrl);
            intent.putExtra("is_duokebao_should_show", false);
            intent.putExtra("has_top_title", false);
            context.startActivity(intent);
            return;
        }

        if (item == null) {
            return;
        }
        // Collects the Umeng event attributes; each navigation branch adds its own triggerType
        // label.
        HashMap<String, String> triggerType = new HashMap<>();
        // Trigger type 6 opens the trigger value as an H5 page; the source decides which display
        // extras are added.
        if (item.getTriggerType() == 6) {
            Intent intentw = H5Navigator.createH5Intent(context, item.getTriggerValue());
            intentw.putExtra("title", item.getTitle());
            intentw.putExtra("condition", item.getTriggerValue());
            switch (source) {
                case "cms_home":
                    intentw.putExtra("is_duokebao_should_show", false);
                    break;
                case "cms_splash":
                    intentw.putExtra("finish2Home", true);
                    break;
                case "full_screen":
                    intentw.putExtra("is_duokebao_should_show", false);
                    intentw.putExtra("has_top_title", false);
                    break;
                default:
                    break;
            }
            // Only this branch adds NEW_TASK, which lets the activity start from a context that is
            // not an Activity.
            intentw.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentw);
            triggerType.put("triggerType", "专题页");
        } else if (item.getTriggerType() == 7) {
            Intent intentw = IntentUtils.buildIntent(context, R.string.host_product_list);
            // Blank fields become a single space so every key still has a value. Example:
            // catalogId "12" with the rest blank gives "catalogId=12&brandId= &popproductid=
            // &keyword= ".
            intentw.putExtra("condition", String.format(
                    "catalogId=%s&brandId=%s&popproductid=%s&keyword=%s",
                    StringUtils.isBlank(item.getCatalogId())
                            ? " "
                            : item.getCatalogId(),
                    StringUtils.isBlank(item.getBrandId())
                            ? " "
                            : item.getBrandId(),
                    StringUtils.isBlank(item.getPopproductid())
                            ? " "
                            : item.getPopproductid(),
                    StringUtils.isBlank(item.getKeyword())
                            ? " "
                            : item.getKeyword()));
            intentw.putExtra("user_condition", true);
            intentw.putExtra("title", item.getKeyword());
            context.startActivity(intentw);
            triggerType.put("triggerType", "商品搜索");
        } else if (item.getTriggerType() == 8) {
            //单品页
            DefaultUriRequest routerBuilder = new DefaultUriRequest(context, "yyw:///product");
            routerBuilder.putExtra("moduleCode", "product");
            routerBuilder.putExtra("productId", item.getTriggerValue());
            routerBuilder.start();

            triggerType.put("triggerType", "单个商品");
        } else if (item.getTriggerType() == 9) {
            String triggerValue = item.getTriggerValue();
            Logger.debug("配置的url跳转----->" + triggerValue);
            // Empty values or links whose host is not "rn" are handled as ordinary URIs; a React
            // Native link (host "rn") goes through the router.
            if (StringUtils.isEmpty(triggerValue) || !"rn".equals(Uri.parse(triggerValue).getHost())) {
                // A value made only of whitespace passes the isEmpty test but is skipped here, so
                // nothing opens and no triggerType label is recorded.
                if (!StringUtils.isBlank(triggerValue)) {
                    Uri uri = null;
                    try {
                        uri = Uri.parse(triggerValue);
                        Intent intent = HomeClickTracker.buildIntent(context, uri);
                        // The intent starts only if some activity resolves it; otherwise nothing
                        // happens. Exceptions from parsing or building are swallowed, and the raw
                        // value is still recorded as the label.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        // NOTHING
                    }
                    triggerType.put("triggerType", triggerValue);
                }
            } else {
                Uri uri = Uri.parse(triggerValue);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String moduleCode = uri.getQueryParameter("moduleCode");
                String pageCode = uri.getQueryParameter("pageCode");
                DefaultUriRequest routerBuilder = new DefaultUriRequest(context, scheme + ":///" + host);
                routerBuilder.putExtra("moduleCode", moduleCode);
                routerBuilder.putExtra("pageCode", pageCode);
                routerBuilder.start();
            }
        } else if (item.getTriggerType() == 11 && "fastBuyPopWindow".equals(item.getTriggerValue())) {
            //弹一块购弹窗
            QuickBuyDialog quickBuyDialog = new QuickBuyDialog(context);
            quickBuyDialog.show();
        }
        // The Umeng event is sent for every non-null item, whether or not any navigation happened.
        triggerType.put("keyword", item.getTitle());
        MobclickAgent.onEvent(context, "homepageclick", triggerType);

        // 埋点
        if (type != -1) {
            HashMap<String, String> extras = new HashMap<>();
            if (type == 1) {
                fillClickParams(extras, item, moduleType);
            } else if (type == 24) {
                extras.put("itemId", "I5010");
                extras.put("itemPosition", "4");
            }
            ReportUtils.reportWithLocationDefaults(extras);
        }
    }
}
