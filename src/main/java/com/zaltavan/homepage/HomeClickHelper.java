/*
 * Turns a tap on a home-page entry into navigation plus analytics. handleHomeClick picks a
 * destination from product.price and fires a Umeng "homepageclick" event with the trigger type and
 * keyword. Unless reportId is -1, it then builds report parameters chosen by reportId and passes
 * them to ReportUtils. The code reads imageUrl as the title and keyword, sku as a search
 * condition, product id or page URL, and maxBuy, minBuy and sortIndex as floor and position data.
 */
package com.zaltavan.homepage;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.zaltavan.R;
import com.zaltavan.bean.ProductStat;
import com.zaltavan.home.deparment.DepartmentChooseView;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.HashMap;

/**
 * @package：com.zaltavan.homepage
 * @function：controller of click event
 */
public class HomeClickHelper {

    /**
     * Used for reportId 1; it picks the floor from product.maxBuy. A blank imageUrl or sku leaves
     * its key out, and a maxBuy other than 12, 20, 13 or 27 adds only action and those item
     * fields.
     */
    private static void putClickParams(HashMap<String, String> params, ProductStat product) {
        params.put("action", "click");
        if (!StringUtils.isBlank(product.imageUrl)) {
            params.put("itemTitle", product.imageUrl);
        }
        if (!StringUtils.isBlank(product.sku)) {
            params.put("itemContent", product.sku);
        }
        switch (product.maxBuy) {
            case 12:
                params.put("floorId", "F0005");
                // floorPosition is sortIndex as a decimal string, for example 4 becomes "4".
                params.put("floorPosition", product.sortIndex + "");
                params.put("itemId", "I0018");
                params.put("itemPosition", "0");
                break;

            case 20:
                params.put("floorId", "F0003");
                params.put("floorPosition", product.sortIndex + "");
                params.put("itemId", "I0011");
                params.put("itemPosition", "0");
                break;

            case 13:
                params.put("floorId", "F0001");
                params.put("floorPosition", product.sortIndex + "");
                params.put("itemId", "I0007");
                // Unlike floors F0005 and F0003, this floor reports minBuy as the item position.
                params.put("itemPosition", product.minBuy + "");
                break;

            case 27:
                // minBuy 0 maps to item I0008 at position 0; any other value maps to I0010 at
                // minBuy - 1, so minBuy 3 gives itemPosition "2".
                if (product.minBuy == 0) {
                    params.put("floorId", "F0002");
                    params.put("floorPosition", product.sortIndex + "");
                    params.put("itemId", "I0008");
                    params.put("itemPosition", "0");
                } else {
                    params.put("floorId", "F0002");
                    params.put("floorPosition", product.sortIndex + "");
                    params.put("itemId", "I0010");
                    params.put("itemPosition", String.valueOf(product.minBuy - 1));
                }

                break;
        }
    }

    /**
     * Returns silently for a null product. A price with no case starts nothing but still logs the
     * Umeng event, carrying only the keyword.
     */
    public static void handleHomeClick(Context context, ProductStat product, int reportId,String key) {
        if (product == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        switch (product.price) {
            case 1:
                Intent intent = IntentUtils.buildIntent(context, R.string.host_product_list);
                intent.putExtra("condition", product.sku);
                intent.putExtra("user_condition", true);
                intent.putExtra("title", product.imageUrl);
                context.startActivity(intent);
                params.put("triggerType","商品搜索");
                break;

            case 2:
                // Opens the product page through a router URI request instead of an Intent, with
                // sku sent as productId.
                DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///product");
                builder.putExtra("moduleCode","product");
                builder.putExtra("productId",product.sku);
                builder.start();
                params.put("triggerType","单个商品");
                break;

            case 3:
                Intent topicIntent = H5Navigator.createH5Intent(context, product.sku);
                topicIntent.putExtra("title", product.imageUrl);
                topicIntent.putExtra("condition", product.sku);
                // key must be non-null on this path, because a String switch throws
                // NullPointerException on null; keys that match no case add no extras.
                switch (key){
                    case "full_screen":
                        topicIntent.putExtra("is_duokebao_should_show",false);
                        topicIntent.putExtra("has_top_title",false);
                        break;
                    case "cms_splash":
                        topicIntent.putExtra("finish2Home",true);
                        break;
                    case "cms_home":
                        topicIntent.putExtra("is_duokebao_should_show",false);
                        break;
                }

                context.startActivity(topicIntent);
                params.put("triggerType","专题页");
                break;

            case 5:
                context.startActivity(IntentUtils.buildIntent(context, R.string.host_customers));
                params.put("triggerType","团购");
                break;

            case 6:
                context.startActivity(IntentUtils.buildIntent(context, R.string.host_bfd));
                params.put("triggerType","推荐");
                break;

            case 7:
                Intent findDrugIntent = IntentUtils.buildIntent(context, R.string.host_find_drug_catalog);
                findDrugIntent.putExtra("title", product.imageUrl);
                findDrugIntent.putExtra("condition", product.sku);
                context.startActivity(findDrugIntent);
                params.put("triggerType","轻松找药");
                break;

            case 8:
                context.startActivity(IntentUtils.buildIntent(context, R.string.host_notify));
                params.put("triggerType","服药提醒");
                break;

            case 9:
                context.startActivity(IntentUtils.buildIntent(context, R.string.host_category));
                params.put("triggerType","分类");
                break;

            case 10:
                // Shows the department chooser in place of starting an activity, and sets no
                // triggerType.
                DepartmentChooseView.getInstance(context).setShown(true);
                break;

            case 11:
                // Same H5 launch as price 3, but with no key-based extras and no triggerType.
                Intent webIntent = H5Navigator.createH5Intent(context, product.sku);
                webIntent.putExtra("title", product.imageUrl);
                webIntent.putExtra("condition", product.sku);
                context.startActivity(webIntent);
                break;
        }
        // Added for every click, including prices that matched no case.
        params.put("keyword",product.imageUrl);
        MobclickAgent.onEvent(context, "homepageclick", params);
        // Only -1 skips reporting; any other id reports, and an id matching no branch sends an
        // empty map.
        if (reportId == -1) {
            return;
        }
        HashMap<String, String> reportParams = new HashMap<>();
        // Ids 3001, 0, 2 and 3 differ only in itemId (I0003, I0004, I0006, I0005); all four use
        // minBuy as the item position.
        if (reportId == 3001) {
            reportParams.put("action", "click");
            reportParams.put("itemId", "I0003");
            reportParams.put("itemPosition", product.minBuy + "");
            reportParams.put("itemTitle", product.imageUrl);
            reportParams.put("itemContent", product.sku);

        } else if (reportId == 0) {
            reportParams.put("action", "click");
            reportParams.put("itemId", "I0004");
            reportParams.put("itemPosition", product.minBuy + "");
            reportParams.put("itemTitle", product.imageUrl);
            reportParams.put("itemContent", product.sku);

        } else if (reportId == 2) {
            reportParams.put("action", "click");
            reportParams.put("itemId", "I0006");
            reportParams.put("itemPosition", product.minBuy + "");
            reportParams.put("itemTitle", product.imageUrl);
            reportParams.put("itemContent", product.sku);

        } else if (reportId == 3) {
            reportParams.put("action", "click");
            reportParams.put("itemId", "I0005");
            reportParams.put("itemPosition", product.minBuy + "");
            reportParams.put("itemTitle", product.imageUrl);
            reportParams.put("itemContent", product.sku);

        } else if (reportId == 1) {
            putClickParams(reportParams, product);
        } else if (reportId == 24) {
            // Id 24 sends only a fixed item id and position, with no action, title or content.
            reportParams.put("itemId", "I5010");
            reportParams.put("itemPosition", "4");
        }

        ReportUtils.reportWithLocationDefaults(reportParams);
    }

}
