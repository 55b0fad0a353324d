/*
 * Shows a modal stock-shortage notice that lists the given delivery items. It always has a back
 * button, and has a continue button when continueAllowed is true. The constructor stores both
 * arguments and initView builds the whole dialog from them once, so the list and the wording stay
 * fixed for the dialog's life. Every button click goes through onClick, which calls the matching
 * listener method if a listener is set and then always closes the dialog.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;

import java.util.List;

public class CouponCheckDialog extends Dialog implements View.OnClickListener {
    /**
     * True shows the gift-only wording and the continue button; false shows the product-or-gift
     * wording and hides that button.
     */
    private boolean continueAllowed;
    private TextView titleView;
    private ScrollView scrollView;
    private ViewGroup productListLayout;
    private View continueButton;
    private View backButton;
    private TextView tipsView;

    private CouponCheckListener listener;
    private List<DeliveryInfo.DeliveryItem> products;

    public CouponCheckDialog(final Context context, boolean continueAllowed, List<DeliveryInfo.DeliveryItem> products) {
        super(context, R.style.AgreementDialog);
        this.continueAllowed = continueAllowed;
        this.products = products;
        initView();
    }

    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settlement_out_store_dialog_layout);
        // Neither a back press nor an outside touch closes the dialog, so it ends only through a
        // button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        titleView = findViewById(R.id.settlement_dialog_title);
        scrollView = findViewById(R.id.settlement_dialog_scrollview);
        productListLayout = findViewById(R.id.settlement_dialog_list);
        tipsView = findViewById(R.id.settlement_dialog_tips);

        continueButton = findViewById(R.id.settlement_dialog_continue);
        continueButton.setOnClickListener(this);

        backButton = findViewById(R.id.settlement_dialog_back);
        backButton.setOnClickListener(this);

        if (continueAllowed) {
            titleView.setText("抱歉，以下赠品库存不足");
            tipsView.setText("选择“继续下单”，以上赠品不一定能足量发货；您也可以返回购物车更换其他商品或赠品。");
            continueButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("抱歉，以下商品或赠品库存不足");
            tipsView.setText("您可以返回购物车更换其他商品或赠品。");
            continueButton.setVisibility(View.GONE);
        }
        productListLayout.removeAllViews();
        // A null or empty list leaves the list area empty after the removal above.
        if (products != null && products.size() > 0) {
            LinearLayout.LayoutParams dividerLayoutParams;
            dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            dividerLayoutParams.leftMargin = MiscUtils.dp2pxContext(getContext(), 15);
            LinearLayout.LayoutParams moreThanTwoParams;
            LinearLayout.LayoutParams lessThanTwoParams;
            moreThanTwoParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MiscUtils.dp2pxContext(getContext(), 160));
            lessThanTwoParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams rowLayoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MiscUtils.dp2pxContext(getContext(), 70));
            // Rows are 70dp high, so two rows plus a 1px divider fit without scrolling, while
            // three rows would need 210dp. From three items on, the scroll view is fixed at 160dp
            // and the list scrolls inside it.
            if (products.size() > 2) {
                scrollView.setLayoutParams(moreThanTwoParams);
            } else {
                scrollView.setLayoutParams(lessThanTwoParams);
            }
            for (int index = 0; index < products.size(); index++) {
                DeliveryInfo.DeliveryItem product = products.get(index);
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.settlement_out_store_dialog_product_item, null);
                ImageView imageView = itemView.findViewById(R.id.out_store_item_image);
                // The image is loaded from imageUrl and the name is taken from unit.
                OssImageLoader.load(getContext(), product.imageUrl, imageView);
                TextView nameView = itemView.findViewById(R.id.out_store_item_name);
                String productName = product.unit;
                // Gift items get a prefix four characters long, which is why the colour span below
                // runs from 0 to 4 and covers exactly that prefix.
                if (product.required) {
                    productName = "(赠品)" + productName;
                }
                SpannableString text = new SpannableString(productName);
                if (product.required) {
                    text.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.settlement_out_store_gift)),0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                nameView.setText(text);
                productListLayout.addView(itemView, rowLayoutParams);
                // Dividers go only between rows: n items give n - 1 dividers, each 1px high and
                // inset 15dp on the left.
                if (index + 1 < products.size()) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(getContext().getResources().getColor(R.color.settlement_out_store_divider));
                    productListLayout.addView(divider, dividerLayoutParams);
                }
            }
        }
    }

    public void setListener(CouponCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == continueButton) {
                // The same list that was given to the constructor is handed back.
                listener.onContinue(products);
            } else if (v == backButton) {
                listener.onBack();
            }
        }
        // Runs even without a listener, so a click on either button closes the dialog.
        dismiss();
    }

    /**
     * Implemented by the caller to learn which button closed the dialog.
     */
    public interface CouponCheckListener {
        void onContinue(List<DeliveryInfo.DeliveryItem> products);
        void onBack();
    }
}
