/*
 * Opens the app's online-consultation screens as in-app H5 pages, choosing the page from the
 * department, login state and remote switches in SwitchService. Static tables map product SKUs and
 * category keys to department IDs. A list of pharmacist department IDs, read once from the
 * "yaoshi_id" asset, sends those departments down the form and login path in openChat. Each entry
 * point ends in one of these: an H5Activity intent built by openH5, openNewChat or
 * openDefaultChat, a login screen, a dial dialog, or a toast. The constructor, reached through
 * getInstance, rebuilds both maps, and the two getters also build them on first use if they are
 * still null.
 */
package com.zaltavan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.FrameActivity;
import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.SwitchService;
import com.zaltavan.api.vo.IMDepartmentVO;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.ImDepartmentService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatOpener {

    /**
     * Set on the first getInstance call; after that getInstance reuses it and does not rerun the
     * constructor.
     */
    private static ChatOpener sInstance;
    /**
     * SKU与科室的对照Map表
     */
    public static HashMap<String, String> skuDepartments;
    /**
     * 二级类目与科室对照Map表
     */
    public static HashMap<String, String> categoryDepartments;
    /**
     * 药师聊天：科室ID列表
     */
    public static List<String> yaoshiIds;

    /**
     * Builds both lookup maps eagerly, replacing any maps other callers already built.
     */
    public ChatOpener() {
        super();
        initSkuMap();
        initCategoryMap();
    }

    /**
     * 从assets中的yaoshi_id文件逐行读取药师科室ID
     */
    public static void loadYaoshiIds(Context context) {
        InputStreamReader read = null;
        BufferedReader bufferedReader = null;
        try {
            // Each line of the asset is added verbatim, so an ID matches only when the whole line
            // equals the department ID, with no trimming.
            read = new InputStreamReader(context.getAssets().open("yaoshi_id"));
            bufferedReader = new BufferedReader(read);
            String lineTxt;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                yaoshiIds.add(lineTxt);
            }

            bufferedReader.close();
            read.close();
        } catch (IOException e) {
            // Lines read before the failure stay in the list, and isYaoshiDepartment will not
            // retry the load because the list is no longer null.
            e.printStackTrace();
        } finally {
            // Runs on both the success and failure paths, so the asset stream is released even
            // when readLine throws part way.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A blank SKU returns "", but a non-blank SKU missing from the map returns null, so callers
     * test the result with isBlank to cover both. For example, "965284" and "960465" both return
     * "100021".
     */
    public static String getSkuDepartment(String sku) {
        if (!StringUtils.isBlank(sku)) {
            if (skuDepartments == null) {
                initSkuMap();
            }
            return skuDepartments.get(sku);
        }
        return "";
    }

    /**
     * Same contract as getSkuDepartment, keyed by category: "" for a blank key, null for an
     * unknown one.
     */
    public static String getCategoryDepartment(String category) {
        if (!StringUtils.isBlank(category)) {
            if (categoryDepartments == null) {
                initCategoryMap();
            }
            return categoryDepartments.get(category);
        }
        return "";
    }

    private static String buildFormProductUrl(Context context, String departmentId, String productId, String identifier) {
        // Fills the "h5IMFormProduct" template with five values in order: the identity-form
        // switch, the goods-form switch, the department ID, the identifier and
        // AppConfig.provinceId. The switches become "1" or "0", and a null department or blank
        // identifier becomes "". For example, identity on, goods off, department "100001" and a
        // null identifier give "1", "0", "100001", "".
        return String.format(com.zaltavan.config.AppConfig.getInstance(context).getUrl("h5IMFormProduct"),
            SwitchService.isIdentityForm(context) ? "1" : "0",
            SwitchService.isGoodsForm(context) ? "1" : "0",
            departmentId == null ? "" : departmentId,
            StringUtils.isBlank(identifier) ? "" : identifier, AppConfig.provinceId);
    }

    public static ChatOpener getInstance() {
        if (sInstance == null) {
            sInstance = new ChatOpener();
        }
        return sInstance;
    }

    /**
     * Replaces the map with a fixed table in which each key appears once. Several keys share a
     * department; for example, "111", "999999" and "nuohua" all give "100009".
     */
    public static void initSkuMap() {
        skuDepartments = new HashMap<String, String>();
        skuDepartments.put("965163", "100001");
        skuDepartments.put("953783", "100017");
        skuDepartments.put("965141", "100006");
        skuDepartments.put("965147", "100004");
        skuDepartments.put("965178", "100016");
        skuDepartments.put("965204", "100003");
        skuDepartments.put("965155", "100002");
        skuDepartments.put("971267", "100007");
        skuDepartments.put("965171", "100015");
        skuDepartments.put("953742", "100014");
        skuDepartments.put("971266", "100012");
        skuDepartments.put("111", "100009");
        skuDepartments.put("953757", "100005");
        skuDepartments.put("965193", "100011");

        skuDepartments.put("965284", "100021");
        skuDepartments.put("960465", "100021");

        skuDepartments.put("999999", "100009");
        skuDepartments.put("nuohua", "100009");
    }

    /**
     * Keys come from Constants. HashMap.put keeps the last value for a key, so the order of these
     * lines decides the result only when two constants are equal.
     */
    public static void initCategoryMap() {
        categoryDepartments = new HashMap<String, String>();
        categoryDepartments.put(Constants.DEPT_01, "100049");
        categoryDepartments.put(Constants.DEPT_02, "100022");
        categoryDepartments.put(Constants.DEPT_03, "100020");
        categoryDepartments.put(Constants.DEPT_04, "100001");
        categoryDepartments.put(Constants.DEPT_05, "100017");
        categoryDepartments.put(Constants.DEPT_06, "100006");
        categoryDepartments.put(Constants.DEPT_07, "100004");
        categoryDepartments.put(Constants.DEPT_08, "100016");
        categoryDepartments.put(Constants.DEPT_09, "100003");
        categoryDepartments.put(Constants.DEPT_10, "100002");
        categoryDepartments.put(Constants.DEPT_11, "100007");
        categoryDepartments.put(Constants.DEPT_12, "100015");
        categoryDepartments.put(Constants.DEPT_13, "100014");
        categoryDepartments.put(Constants.DEPT_13, "100014");
        categoryDepartments.put(Constants.DEPT_14, "100009");
        categoryDepartments.put(Constants.DEPT_15, "100012");
        categoryDepartments.put(Constants.DEPT_16, "100005");
        categoryDepartments.put(Constants.DEPT_17, "100011");

        categoryDepartments.put(Constants.DEPT_18, "100009");
        categoryDepartments.put(Constants.DEPT_19, "100009");
        categoryDepartments.put(Constants.DEPT_20, "100040");
        categoryDepartments.put(Constants.DEPT_21, "100024");
        categoryDepartments.put(Constants.DEPT_22, "100023");
        categoryDepartments.put(Constants.DEPT_23, "100019");
        categoryDepartments.put(Constants.DEPT_24, "100018");
        categoryDepartments.put(Constants.DEPT_25, "100009");
        categoryDepartments.put(Constants.DEPT_26, "100009");
        categoryDepartments.put(Constants.DEPT_27, "100009");
        categoryDepartments.put(Constants.DEPT_28, "100009");
        categoryDepartments.put(Constants.DEPT_29, "100021");
    }

    /**
     * 判断是否药师咨询科室
     *
     * @param departmentId
     * @return
     */
    private static boolean isYaoshiDepartment(Context context, String departmentId) {
        // The null check makes the asset load happen at most once per process. A null departmentId
        // returns false, because readLine never adds null to the list.
        if (yaoshiIds == null) {
            yaoshiIds = new ArrayList<String>();
            loadYaoshiIds(context);
        }
        if (yaoshiIds.contains(departmentId)) {
            return true;
        }
        return false;
    }

    private static void openH5(Context context, String url) {
        // createH5Intent builds a bare H5Activity intent, so the URL reaches the page only through
        // the "condition" extra set next.
        Intent intent = H5Navigator.createH5Intent(context, url);
        intent.putExtra("condition", url);
        intent.putExtra("is_duokebao_should_show", false);
        context.startActivity(intent);
    }


    /**
     * openChat打开在线咨询页面
     *
     * @param context      Context
     * @param departmentId 科室id
     * @param productSku   商品SKU,可为空
     * @param identifier   身份标识,可为空
     * @param extraData    业务消息,可为空
     */
    public static void openChat(Context context, String departmentId,
                                String productSku, String identifier,
                                Bundle extraData) {
        // These static FrameActivity fields are written before any branching, so they are set even
        // when the login screen is shown instead of the chat.
        FrameActivity.loginRedirectUrl = departmentId;
        FrameActivity.currentUserKey = productSku;
        Logger.error("XiaoNengChatUtil  openChat: departmentId=" + departmentId);

        //判断是否为药师科室
        if (isYaoshiDepartment(context, departmentId)) {
            String formUrl = buildFormProductUrl(context, departmentId, productSku, identifier);
            // True when either form switch is on. A pharmacist department with both switches off
            // skips the form and falls through to the backup or new chat below.
            boolean isStartFrom = SwitchService.isIdentityForm(context) ||
                SwitchService.isGoodsForm(context);
            if (SwitchService.isForceLogin(context)) {
                //开启强制登录
                //判断是否已登录
                if (!UserUtils.isLoggedIn()) {
                    //未登录跳转到登录页面
                    Intent intent = IntentUtils.buildIntent(context, R.string.host_login);
                    intent.putExtra("USER_ACTION", H5Navigator.getH5TitleRes(context, formUrl));
                    intent.putExtra("condition", formUrl);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("is_start_from", isStartFrom);
                    //登录成功后跳转到对应的url
                    intent.putExtra("isGoToNextActivity", true);
                    // The login screen starts only from a FrameActivity, with request code 111.
                    // For any other context nothing starts, but the method still returns.
                    if (context instanceof FrameActivity) {
                        ((FrameActivity) context).startActivityForResult(intent,111);
                    }
                    return;
                } else if (isStartFrom) {
                    openH5(context, formUrl);
                    return;
                }
            } else if (UserUtils.isLoggedIn() && isStartFrom) {
                //未开启强制登录时，已登录直接跳转
                openH5(context, formUrl);
                return;
            }
        }

        //判断是否使用内部咨询跳转备用方案
        if (SwitchService.isBackupEnabled(context)) {
            //使用内部咨询备份跳转方案
            openDefaultChat(context, departmentId);
            return;
        }

        //使用内部咨询新链接跳转方案
        openNewChat(context,
            departmentId,
            StringUtils.isBlank(identifier) ? "" : identifier,
            extraData);
    }

    /**
     * 用于联系商家
     * */
    public static void openMerchantChat(final Context context, String business_id,
                                        final String department_id, final String identifier, final String productSku,
                                        final Bundle extraData) {
        // A blank business_id shows the same toast as a failed query, and no request is sent.
        if (StringUtils.isBlank(business_id)) {
            Toast.makeText(context, "该商家暂未维护信息", Toast.LENGTH_SHORT).show();
            return;
        }
        ImDepartmentService imDepartmentService = new ImDepartmentService();
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", business_id);
        // The query is asynchronous, so this method returns before any chat or dialog appears. The
        // callbacks use the captured context, which is why the parameters are final.
        imDepartmentService.queryGroupId(map, new ApiListener<IMDepartmentVO>() {
            @Override
            public void onSuccess(@NonNull IMDepartmentVO response) {
                // A non-blank group ID wins and is used as the department for the new chat. A null
                // identifier is turned into "" inside openNewChat.
                if (!StringUtils.isBlank(response.getId())) {
                    Logger.error("XiaoNengChatUtil  openChat: openMerchantChat=" + response.getId());
                    //使用内部咨询新链接跳转方案
                    openNewChat(context,
                        response.getId(),
                        identifier,
                        extraData);
                }else if (!StringUtils.isBlank(response.getPhone())){
                    // The phone dialog is shown only when the context is a MainActivity. If the
                    // response has neither an ID nor a phone, nothing happens.
                    if (context instanceof MainActivity) {
                        MainActivity activity = (MainActivity) context;
                        activity.showTwoButtonDialog(true, null, "联系商家", response.getPhone(),
                                new String[]{"取消", "拨打"}, new View.OnClickListener() {
                                    @SuppressLint("CheckResult")
                                    @Override
                                    public void onClick(View view) {
                                        // ACTION_DIAL opens the dialer with the number filled in;
                                        // it does not place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + response.getPhone()));
                                        activity.startActivity(intent);
                                        activity.dismissDialog();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.dismissDialog();
                                    }
                                });
                    }
                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                // Any error code or exception gives the same "not maintained" toast, with no
                // retry.
                Toast.makeText(context, "该商家暂未维护信息", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * 打开服务中心
     * @param context
     * @param departmentId
     * @param identifier
     * @param extraData
     */
    public static void openServiceCenter(Context context, String departmentId, String identifier, Bundle extraData) {
        // The "serviceCenterParam" template, defaulting to "", is formatted with product_id and
        // then order_id. When extraData is null, both are "".
        String serviceCenterUrl = com.zaltavan.config.AppConfig.getInstance(context).getUrl("serviceCenterParam", "");
        String finalStr = "";
        String order_id = "";
        String product_id = "";
        if(extraData!=null){
            product_id = extraData.getString("product_id","");
            order_id = extraData.getString("order_id","");
            finalStr = String.format(serviceCenterUrl, product_id,order_id);
        }else{
            finalStr = String.format(serviceCenterUrl, product_id,order_id);
        }
        // Only the service-center department opens this page. An empty template leaves finalStr ""
        // and sends even that department to openChat. A null departmentId compares false.
        if (Constants2.SERVICE_CENTER_DEPARTMENT_ID.equals(departmentId) && !TextUtils.isEmpty(finalStr)) {
            Intent intent = H5Navigator.createH5Intent(context, finalStr);
            intent.putExtra("condition", finalStr);
            intent.putExtra("is_duokebao_should_show", false);
            intent.putExtra("title", R.string.myyiwang_item_request_online_service);
            context.startActivity(intent);
        } else {
            // Other departments go through openChat with an empty SKU, so the SKU written to
            // FrameActivity is "".
            ChatOpener.openChat(context, departmentId, "", identifier, extraData);
        }
    }

    /**
     * 打开处方单聊天
     */
    public static void openPrescriptionChat(Context context, String departmentId, String identifier, Bundle extraData) {

        String department;
        if (StringUtils.isBlank(departmentId)) {
            department = Constants2.DEFAULT_DEPARTMENT_ID;
        } else {
            // The departmentId argument is used as a key into the SKU table, not as a department
            // ID directly. For example, "965284" becomes "100021", while "100021" is not a key, so
            // it gets null and then the default below.
            department = getSkuDepartment(departmentId );
        }
        //没有从sku找到科室，用默认科室
        if(StringUtils.isBlank(department)){
            department = Constants2.DEFAULT_DEPARTMENT_ID;
        }

        //跳转ai处方的条件: ai分组、药师科室、自己的处方单
        boolean isMyself = extraData != null && extraData.getBoolean("selfPrescription",false);
        //true:ai处方 false:正常im逻辑
        boolean goAiPrescription = !TextUtils.isEmpty(AbTestManager.aiGroup)
            && isYaoshiDepartment(context, department)
            &&isMyself;

        //跳转ai处方聊天逻辑
        if (goAiPrescription) {
            // The "IMAI" template gets the resolved department, the identifier (blank becomes "")
            // and the province ID.
            openH5(context, String.format(com.zaltavan.config.AppConfig.getInstance(context).getUrl("IMAI"),
                department, StringUtils.isBlank(identifier) ? "" : identifier,
                AppConfig.provinceId));
            return;
        }
        //跳转im处方聊天逻辑
        openChat(context, department, "", identifier, extraData);
    }

    /**
     * openNewChat 内部H5加载聊天页面
     *
     * @param context      Context
     * @param departmentId deptId
     * @param identifier   身份标识,可为空
     * @param extraData    条件标识,可为空
     */
    private static void openNewChat(Context context, String departmentId, String identifier,
                                    Bundle extraData) {
        String imUrl = com.zaltavan.config.AppConfig.getInstance(context).getUrl("h5IMNew");
        // Null becomes "" so the formatted URL never contains the text "null" for the identifier.
        identifier = identifier != null ? identifier : "";
        //业务消息key
        String bizDataKey = "order_id";
        String bizDataValue = "";
        JSONObject business_msg = new JSONObject();
        if (extraData != null) {
            // order_id is passed as its own URL argument and is not put into the JSON message.
            bizDataValue = extraData.getString(bizDataKey, "");

            String productSource = extraData.getString("productSource", "");
            ArrayList<String> productList = extraData.getStringArrayList("productList");
            boolean uploadRecipe = extraData.getBoolean("uploadRecipe", false);
            JSONArray products = null;
            // Blank entries are dropped, and if nothing is left, the product list is omitted from
            // the JSON at all.
            if (productList != null && productList.size() > 0) {
                products = new JSONArray();
                for (int i = 0; i < productList.size(); i++) {
                    if (!StringUtils.isBlank(productList.get(i))) {
                        products.put(productList.get(i));
                    }
                }
            }
            try {
                if (products != null && products.length() > 0) {
                    business_msg.put("productList", products);
                }
                if (!StringUtils.isBlank(productSource)) {
                    business_msg.put("productSource", productSource);
                }
                // Always written when extraData is present, defaulting to false. Without
                // extraData, the message is just "{}".
                business_msg.put("uploadRecipe", uploadRecipe);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: order_id "A1", productList ["p1", ""] and uploadRecipe true give bizDataValue
        // "A1" and a message holding productList ["p1"] and uploadRecipe true.
        String curl = MiscUtils.formatUrl(imUrl,
            6, "1_android", departmentId, identifier,
            AppConfig.provinceId, bizDataValue, business_msg.toString());

        Intent intent = H5Navigator.createH5Intent(context, curl);
        intent.putExtra("condition", curl);
        intent.putExtra("is_duokebao_should_show", false);
        context.startActivity(intent);
    }

    private static void openDefaultChat(Context context, String departmentId) {
        String url;
        // The department ID only chooses between the two fixed URLs; it is not added to the URL.
        if (isYaoshiDepartment(context, departmentId)) {
            url = SwitchService.getYsUrl(context);
        } else {
            url = SwitchService.getKfUrl(context);
        }
        Intent intent = H5Navigator.createH5Intent(context, url);
        intent.putExtra("condition", url);
        intent.putExtra("is_duokebao_should_show", false);
        context.startActivity(intent);
    }
}
