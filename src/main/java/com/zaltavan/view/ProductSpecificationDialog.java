/*
 * Displays a product's specification groups in a full-width dialog pinned to the bottom of the
 * screen. The builder hands the specification list and a map of extra texts to the constructor.
 * The constructor inflates the layout, appends a tip row to qualifying groups and binds the list
 * to an InstructionBookAdapter; build then applies the window attributes. The beans in the
 * caller's list are changed in place, and addFlag on each bean records that its tip was already
 * appended.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.JsonUtils;
import com.zaltavan.R;
import com.zaltavan.adapter.InstructionBookAdapter;
import com.zaltavan.api.vo.ProductDescVO;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.ZaltaVanApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示商品的规格参数的弹框
 */

public class ProductSpecificationDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private Context context;
    private RecyclerView specificationList;
    private LinearLayout finishButton;

    /**
     * The builder is only checked for null; the width, height and bottom gravity are fixed, giving
     * a sheet that spans the screen width and wraps its content height.
     */
    private void applyWindowParams(ProductSpecificationDialogBuilder builder) {
        if (builder == null) {
            return;
        }
        Window dialogWindow = getWindow();
        // Removing the decor view padding lets the content reach the window edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }


    public ProductSpecificationDialog(Context context, List<ProductDescVO.NewSpecificationBean> specifications,
                                      Map<String, String> extras) {
        super(context, R.style.address_bottom_dialog);
        this.context = context;
        initViews(context, specifications, extras);
    }

    private void initViews(Context context, List<ProductDescVO.NewSpecificationBean> specifications, Map<String, String> extras) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_product_specification, null);
        setContentView(contentView);
        specificationList = findViewById(R.id.rv_specification);
        finishButton = findViewById(R.id.ll_read_finish);
        finishButton.setOnClickListener(this);
        // specifications must be non-null, since size() is called on it directly.
        for (int i = 0; i < specifications.size(); i++) {
            ProductDescVO.NewSpecificationBean newSpecificationBean = specifications.get(i);
            int sort = newSpecificationBean.getSort();
            String groupName = newSpecificationBean.getGroupName();
            // Only a group with sort 1 named 规格参数 gets the configuration tip; a group with that
            // name at another position falls through to the 生产信息 check and gets nothing.
            if (sort == 1 && "规格参数".equals(newSpecificationBean.getGroupName())) {
                //规格参数下方需要进行添加温馨提示
                if (newSpecificationBean.getAddFlag() == 0) {
                    // addFlag 0 means no tip yet; once a tip is added the flag becomes 1, so
                    // building another dialog from the same beans does not duplicate the row.
                    try {
                        List<ProductDescVO.NewSpecificationBean.GroupValueBean> groupValueBeans = newSpecificationBean.getGroupValue();
                        ProductDescVO.NewSpecificationBean.GroupValueBean groupValueBean = new ProductDescVO.NewSpecificationBean.GroupValueBean();
                        groupValueBean.setDisplayName("温馨提示");
                        ZaltaVanApplication.getInstance();
                        // If configJson lacks appData or productDetail, detail is null. The
                        // resulting exception is caught below, and the group is shown without a
                        // tip.
                        JSONObject detail = JsonUtils.getJSONObject(
                                JsonUtils.getJSONObject(ZaltaVanApplication.configJson, "appData", null), "productDetail", null);
                        // A missing or blank instructionDesc adds no row and leaves addFlag at 0,
                        // so a later build tries again.
                        String text = detail.optString("instructionDesc");
                        if (!StringUtils.isBlank(text)) {
                            groupValueBean.setDisplayValue(text);
                            // Both branches mark appended tip rows with show type 1.
                            groupValueBean.setShowType(1);
                            groupValueBeans.add(groupValueBean);
                            newSpecificationBean.setAddFlag(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("生产信息".equals(groupName)) {
                //如果是生产信息分类
                if (newSpecificationBean.getAddFlag() == 0) {
                    //有生产信息提示文字时添加为温馨提示
                    String serverProductInfoTipsText = extras.get("productInfoTips");
                    // The tip text comes from the productInfoTips entry of extras; the builder's
                    // default empty map means no tip unless setExtras supplies one.
                    if (!StringUtils.isBlank(serverProductInfoTipsText)) {
                        List<ProductDescVO.NewSpecificationBean.GroupValueBean> groupValueBeans = newSpecificationBean.getGroupValue();
                        ProductDescVO.NewSpecificationBean.GroupValueBean groupValueBean = new ProductDescVO.NewSpecificationBean.GroupValueBean();
                        groupValueBean.setDisplayName("温馨提示");
                        groupValueBean.setDisplayValue(serverProductInfoTipsText);
                        groupValueBean.setShowType(1);
                        groupValueBeans.add(groupValueBean);
                        newSpecificationBean.setAddFlag(1);
                    }
                }
            }
        }

        // The adapter is built from the list after the tips are appended, so it sees the added
        // rows.
        InstructionBookAdapter adapter = new InstructionBookAdapter(context, specifications);
        specificationList.setLayoutManager(new LinearLayoutManager(this.context));
        specificationList.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        if (v == finishButton) {
            dismiss();
        }
    }

    public static class ProductSpecificationDialogBuilder {
        Context context;
        List<ProductDescVO.NewSpecificationBean> specifications;
        /**
         * Defaults to an empty map, so the constructor's extras lookup works when setExtras is
         * never called.
         */
        HashMap<String, String> extras = new HashMap<String, String>();

        public ProductSpecificationDialogBuilder(Context context) {
            this.context = context;
        }

        //根据配置生成商品规格参数弹框
        public ProductSpecificationDialog build() {
            // The views and tips are set up in the constructor; the bottom-sheet window attributes
            // are applied after it.
            ProductSpecificationDialog dialog = new ProductSpecificationDialog(context, specifications, extras);
            dialog.applyWindowParams(this);
            return dialog;
        }

        //设置商品需要显示的规格参数
        public ProductSpecificationDialogBuilder setSpecifications(List<ProductDescVO.NewSpecificationBean> specifications) {
            this.specifications = specifications;
            return this;
        }

        public ProductSpecificationDialogBuilder setExtras(HashMap<String, String> extras) {
            this.extras = extras;
            return this;
        }


    }
}
