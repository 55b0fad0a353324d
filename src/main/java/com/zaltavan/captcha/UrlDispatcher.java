/*
 * Maps a web address given through setUrl to an in-app screen and opens it from the stored
 * Context. handleUrl tests the address against a fixed sequence of patterns, and the first match
 * wins. It returns true when a branch claims the address, and false when nothing matches or a
 * product or search branch finds no id or keyword. The helpers pull an id, a query value or
 * dash-separated path segments out of the address, and buildQuery turns eight list segments into a
 * query string. handleUrl needs setUrl to have been called with a non-null address first.
 */
package com.zaltavan.captcha;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.zaltavan.LuckyDrawActivity;
import com.zaltavan.R;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.SpeSubjectForLoginActivity;
import com.zaltavan.SubjectActivity;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ReportUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class UrlDispatcher {
    private static final String TAG = "a";

    private Context context;
    /**
     * Address examined by handleUrl; it is kept until setUrl replaces it, so one dispatcher can be
     * reused.
     */
    private String url;

    public UrlDispatcher(Context context) {
        this.context = context;
    }

    // Expects the dash-separated segments of a list URL:
    // catalogId, brand, attribute, sort, price range, free-shipping flag, ...
    private String buildQuery(List<String> queryParts) {
        StringBuilder stringBuilder = new StringBuilder();

        // Only exactly eight segments are used, and the last two are never read; a null list or
        // any other count leaves the builder empty, so the result is an empty string.
        if (queryParts != null && queryParts.size() == 8) {
            String catalogId = queryParts.get(0);
            String brandFilter = queryParts.get(1);
            String attrFilter = queryParts.get(2);
            String sort = queryParts.get(3);
            String priceRange = queryParts.get(4);
            String exemptPostage = queryParts.get(5);

            // Only the exact text "1" means free shipping; anything else gives false.
            boolean isExemptPostage = exemptPostage.equals("1") ? true : false;

            String pricestart = "";
            String pricesend = "";
            String[] prices = null;

            // "10,50" gives pricestart=10 and pricesend=50, and "0" with no comma is sent whole as
            // pricestart. "10," splits to one piece, so prices is set but both bounds stay empty.
            if (priceRange.contains(",")) {
                prices = priceRange.split(",");
                if (prices.length == 2) {
                    pricestart = prices[0];
                    pricesend = prices[1];
                }
            }

            stringBuilder.append("catalogId=").append(catalogId).append("&");
            stringBuilder.append("exemptPostage=").append(String.valueOf(isExemptPostage)).append("&");

            if (null == prices) {
                stringBuilder.append("pricestart=").append(priceRange).append("&");
            } else {
                stringBuilder.append("pricestart=").append(pricestart).append("&");
                stringBuilder.append("pricesend=").append(pricesend).append("&");
            }

            // A segment of "0" leaves that filter out of the query.
            if (!brandFilter.equals("0")) {
                stringBuilder.append("brandfilter=").append(brandFilter).append("&");
            }
            if (!attrFilter.equals("0")) {
                stringBuilder.append("attrfilter=").append(attrFilter).append("&");
            }
            if (!sort.equals("0")) {
                stringBuilder.append("sort=").append(sort).append("&");
            }
        }

        String condition = stringBuilder.toString();

        // Strips the one trailing ampersand, e.g. segments 12-0-0-0-0-1-0-0 give
        // catalogId=12&exemptPostage=true&pricestart=0.
        if (condition.contains("&")) {
            int i = condition.lastIndexOf("&");
            if (i == condition.length() - 1) {
                condition = condition.substring(0, i);
            }
        }

        return condition;
    }

    /**
     * Takes the text between the last slash and the last dot, e.g. .../product/123.html gives 123;
     * an empty or null address gives "".
     */
    private String extractId(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        }
        return "";
    }

    /**
     * Takes everything after the last '=', e.g. ...?keyword=abc gives abc; an address ending in
     * '=' gives "", and one without '=' gives null.
     */
    private String extractQueryValue(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("=")) {
            return url.substring(url.lastIndexOf("=") + 1, url.length());
        }
        return null;
    }

    /**
     * Splits the last path piece on dashes and drops empty pieces, e.g.
     * .../list/12-0-0-0-0-1-0-0.html yields eight segments. A piece with no dash yields an empty
     * list.
     */
    private List<String> splitPathParts(String url) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) {
            int start = url.lastIndexOf("/") + 1;
            int end = url.lastIndexOf(".");
            // When the last dot lies before the last slash, as in a dotted host with no extension,
            // the piece runs to the end of the address.
            String s = url.substring(start, end < start ? url.length() : end);
            if (s.contains("-")) {
                String[] split = s.split("-");
                if (split != null && split.length > 0) {
                    for (String str : split) {
                        if (!TextUtils.isEmpty(str)) {
                            list.add(str);
                        }
                    }
                }
            }
        }
        return list;
    }

    public boolean handleUrl() {
        // An empty id is only logged and falls through to return false.
        if (ReportUtils.matches(url, "m.shop.example/product/\\d*.html")) {
            String id = extractId(url);
            if (!TextUtils.isEmpty(id)) {
                DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///product");
                builder.putExtra("moduleCode", "product");
                builder.putExtra("productId", id);
                builder.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.start();
                return true;
            } else {
                Logger.errorTagged(TAG, "Error:没有商品ID");
            }
        } else if (!StringUtils.isEmpty(url) && url.contains("/yyw/wap/item/")) {
            // Here the id is everything after the last slash, so a trailing slash gives an empty
            // id and false.
            String id = url.substring(url.lastIndexOf("/") + 1);
            if (!TextUtils.isEmpty(id)) {
                DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///product");
                builder.putExtra("moduleCode", "product");
                builder.putExtra("productId", id);
                builder.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.start();
                return true;
            } else {
                Logger.errorTagged(TAG, "Error:没有商品ID");
            }
        } else if (url.contains("m.shop.example/list/")) {
            List<String> list = splitPathParts(url);
            String condition = buildQuery(list);
            if (!TextUtils.isEmpty(condition)) {
                Intent intent = IntentUtils.buildIntent(context, R.string.host_product_list);
                intent.putExtra("user_condition", true);
                intent.putExtra("condition", condition);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // True even when the query is empty and nothing opens, so the address counts as
            // handled.
            return true;
        } else if (url.contains("m.shop.example/bbs/member.php")) {
            Intent intent = IntentUtils.buildIntent(context, R.string.host_login);
            // USER_ACTION carries a string resource id, not text.
            intent.putExtra("USER_ACTION", R.string.host_subject);
            context.startActivity(intent);
            return true;
        } else if (url.contains("m.shop.example/search/search.action")) {
            String keyword = extractQueryValue(url);
            if (!TextUtils.isEmpty(keyword)) {
                String str = "";

                try {
                    // Decodes twice, so a twice-encoded value is restored, e.g. a%2520b becomes
                    // a%20b, then "a b".
                    str = URLDecoder.decode(URLDecoder.decode(keyword, "UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(str)) {
                    Intent intent = IntentUtils.buildIntent(context, R.string.host_product_list);
                    intent.putExtra(ProductListActivity.EXTRA_KEYWORD, str);
                    intent.putExtra("title", str);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } else {
                    Logger.errorTagged(TAG, "Error:关键字 base64解码异常");
                }
            } else {
                Logger.errorTagged(TAG, "Error:关键字为null");
            }
        } else if (url.contains("mbuy.shop.example/cart/shoppingcart/queryshoppingcart.action") ||
                url.contains("buy.m.shop.example/cart/shoppingcart/queryshoppingcart.action")) {
            Intent intent = new Intent(context, SingleTaskH5Activity.class);
            // This local url shadows the field and points at the cart page under the locally
            // stored H5 modules path, not the web address.
            String url = "file://" + H5ModuleManager.getInstance(context).getModulesPath() + "/cart/index.html";
            intent.putExtra("condition", url);
            intent.putExtra("is_duokebao_should_show", false);
            intent.putExtra("has_top_title", false);
            context.startActivity(intent);
            return true;
        } else if (url.contains("mpassport.shop.example/sso/login.action") ||
                url.contains("passport.m.shop.example/sso/login.action")) {
            Intent intent = IntentUtils.buildIntent(context, R.string.host_login);
            intent.putExtra("USER_ACTION", R.string.host_subject);

            // Any context that is not one of the first two is cast to SubjectActivity, so this
            // branch requires one of these three activity types; results return under request code
            // 12306.
            if (context instanceof LuckyDrawActivity) {
                intent.putExtra("isFromLuckyDraw", true);
                ((LuckyDrawActivity) context).startActivityForResult(intent, 12306);
            } else if (context instanceof SpeSubjectForLoginActivity) {
                // Overrides the USER_ACTION set above, so this login returns to the
                // special-subject screen.
                intent.putExtra("USER_ACTION", R.string.host_spesubjectforlogin);
                ((SpeSubjectForLoginActivity) context).startActivityForResult(intent, 12306);
            } else {
                ((SubjectActivity) context).startActivityForResult(intent, 12306);
            }
            return true;
        } else if (url.contains("mpassport.shop.example/sso/register.action")
                || url.contains("passport.m.shop.example/sso/register.action")) {

            Intent intent = IntentUtils.buildIntent(context, R.string.host_login);
            intent.putExtra("USER_ACTION", R.string.host_subject);
            intent.putExtra("isFromCMS", true);

            // Lucky-draw registration uses request code 12580, while the other path uses 12306, so
            // the result handler can tell them apart.
            if (context instanceof LuckyDrawActivity) {
                intent.putExtra("isFromLuckyDraw", true);
                ((LuckyDrawActivity) context).startActivityForResult(intent, 12580);
            } else {
                ((SubjectActivity) context).startActivityForResult(intent, 12306);
            }

            return true;
        } else if (url.contains("/history/goback.action")) {
            // Only a SubjectActivity that is neither destroyed nor finishing goes back. Any other
            // context still gets true, so the address is consumed without action.
            if (context instanceof SubjectActivity) {
                if (!((SubjectActivity) context).isDestroyed()
                        && !((SubjectActivity) context).isFinishing()) {
                    ((SubjectActivity) context).handleBackPress();
                }
            }
            return true;
        } else if ("https://m.shop.example/".equals(url) || "http://m.shop.example/".equals(url)) {
            context.startActivity(IntentUtils.buildIntent(context, R.string.host_home));
            return true;
        } else if (url.contains("m.shop.example/cmsPage/2015090801/index.html")) {
            context.startActivity(IntentUtils.buildIntent(context, R.string.host_category));
            return true;
        }
        else if (url.contains("mmy.shop.example/ucenter/myCenter.action") || url.contains("my.m.shop.example/ucenter/myCenter.action")) {
            // Unlike the product branches, this router request sets no new-task flag.
            DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///rn");
            builder.putExtra("moduleCode", "myCenter");
            builder.putExtra("pageCode", "myCenter");
            builder.start();
            return true;
        } else if (url.contains("m.shop.example/notify/take_medicine")) {
            context.startActivity(IntentUtils.buildIntent(context, R.string.host_notify));
            return true;
        } else if (url.contains("my.m.shop.example/ucenter/orderList.action")
                || url.contains("mmy.shop.example/ucenter/orderList.action")) {
            Bundle arguments = new Bundle();
            // The key is spelled postion, and a reader using any other spelling finds nothing.
            arguments.putInt("postion", 0);
            Intent orderIntent = IntentUtils.buildIntent(context, R.string.host_order);
            orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            orderIntent.putExtras(arguments);
            context.startActivity(orderIntent);
            return true;
        }
        // Reached when nothing matched, or when a product or search branch lacked an id or
        // keyword.
        return false;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
