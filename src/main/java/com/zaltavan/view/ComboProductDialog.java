/*
 * Builds a bottom dialog for a combo product. It shows the combo name, an optional reviewer
 * comment that folds to three lines, the list of items, the combo price and the original price,
 * and one action button. initView reads the product, plus the host NewProductActivity's cart map
 * and flags, to pick the button text and an action code. In one case it instead turns the button
 * into an arrival reminder and fetches an arrival tip. A click on the button passes the code to
 * OnBuyActionListener and closes the dialog. Callers use ComboProductDialogBuilder, which
 * constructs the dialog and then sizes its window and attaches the listener.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltavan.R;
import com.zaltavan.analysis.KeyedBeanMaps;
import com.zaltavan.adapter.ComboItemAdapter;
import com.zaltavan.api.vo.AbTestVO;
import com.zaltavan.api.vo.ProductArriveTimeVO;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.bean.SearchKey;
import com.zaltavan.library.log.Logger;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.newproduct.view.ArriveTimeLoader;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页套餐商品弹窗
 */

public class ComboProductDialog extends Dialog implements View.OnClickListener {


    /**
     * Host activity. The constructor casts the given Context to it, and initView reads its cart
     * map, prescription flags, listType and listDesc.
     */
    private NewProductActivity activity;
    private View rootView;
    private LinearLayout addCartRootView;
    private TextView addCartButton;
    private ImageView cancelView;
    private TextView comboNameView;
    private TextView doctorCommentView;
    private ImageView expandIconView;
    private ListView comboListView;
    private TextView matchPriceView;
    private TextView originalPriceView;
    private ProductDetailVO product;
    private ComboItemAdapter comboAdapter;
    /**
     * Action code handed to the listener on click, using the codes listed on OnBuyActionListener.
     * It stays 0 when the activity has no cart map or when the arrival-reminder branch is taken.
     */
    private int buyActionType = 0;
    private OnBuyActionListener buyActionListener;
    private TextView arriveTimeView;
    //评论是否展开，默认不展开
    private boolean commentExpanded = false;

    /**
     * Precondition: context must be a NewProductActivity, or the cast throws ClassCastException.
     * All views and the button logic are built here, before any builder settings are applied.
     */
    public ComboProductDialog(Context context, ProductDetailVO product) {
        super(context, R.style.address_bottom_dialog);
        this.activity = (NewProductActivity) context;
        initView(context, product);
    }

    /**
     * 处理配置
     *
     * @param builder
     */
    private void applyBuilderConfig(ComboProductDialog.ComboProductDialogBuilder builder) {
        // build() always passes its own builder, so the null check only matters for other callers.
        // Width -1 is MATCH_PARENT, so with zero decor padding and bottom gravity the dialog spans
        // the screen width and sits at the bottom.
        if (builder != null) {
            Window dialogWindow = getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = -1;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);

            // A builder without a listener leaves any listener that is already set in place.
            if (builder.listener != null) {
                setOnBuyActionListener(builder.listener);
            }
        }
    }

    /**
     * Asks the host activity to enable the push notice that has the given id.
     */
    private void showMessage(final String id) {
        activity.enableItemPush(id);
    }

    /**
     * 查询到货时间
     */
    private void queryArriveTime() {
        // Hides any earlier tip first, so the line stays hidden while the request runs and also
        // when it fails.
        hideArriveTime();
        ArriveTimeLoader arriveTimeLoader = new ArriveTimeLoader();
        // Request parameters are the product id as productCodes plus the user's province from
        // AppConfig.
        Map<String, String> regionInfo = new HashMap<>();
        regionInfo.put("productCodes", product.id);
        regionInfo.put("provinceId", AppConfig.getProvinceId());
        arriveTimeLoader.load(product.id, regionInfo, new ArriveTimeLoader.ArriveTimeCallback() {
            @Override
            public void onArriveTime(ProductArriveTimeVO productArriveTimeVO) {
                // A null result hides the line; otherwise the returned tip text is shown as it is.
                if (productArriveTimeVO != null) {
                    showArriveTime(productArriveTimeVO.getArriveTip());
                } else {
                    hideArriveTime();
                }
            }

            @Override
            public void onError(String resultCode, String resultMsg, @NonNull Throwable t) {
                hideArriveTime();
            }
        });
    }

    private void hideArriveTime() {
        arriveTimeView.setVisibility(View.GONE);
    }

    /**
     * True only when all three hold: the activity's inShoppingList and isPrescriptionProduct flags
     * are set, and listDesc is not blank. Several branches then use listDesc as the button label.
     */
    private boolean isConsultAvailable() {
        return activity.inShoppingList && activity.isPrescriptionProduct && !StringUtils.isBlank(activity.listDesc);
    }

    /**
     * Replaces onClick for the arrival-reminder case. The buy listener is not called and the
     * dialog is not dismissed; the click only requests the push with id I3563.
     */
    private void onArriveNotifyClick(View view) {
        showMessage("I3563");
    }

    private void showArriveTime(String arriveTime) {
        arriveTimeView.setVisibility(View.VISIBLE);
        arriveTimeView.setText(arriveTime);
    }

    public void initView(Context context, ProductDetailVO product) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_prodetail_suit_combination, null);
        setContentView(rootView);

        addCartRootView = (LinearLayout) findViewById(R.id.ll_add_car_root);
        addCartButton = (TextView) findViewById(R.id.tv_add_shopping_cart);
        arriveTimeView = (TextView) findViewById(R.id.tv_arrive_time);
        // The root click is routed to onClick here, but the arrival-reminder branch later rebinds
        // it.
        addCartRootView.setOnClickListener(this);
        cancelView = (ImageView) findViewById(R.id.iv_suit_dialog_cancel);
        cancelView.setOnClickListener(this);

        this.product = product;

        comboNameView = (TextView) findViewById(R.id.tv_suit_combination_name);
        comboNameView.setText(product.productName);

        RelativeLayout doctorCommentRoot = (RelativeLayout) findViewById(R.id.rl_doctor_comment);
        doctorCommentView = (TextView) findViewById(R.id.tv_doctor_comment_content);
        // With a comment, the text becomes a prefix and then the comment in its own colour. The
        // prefix is the default label when comboComRole is blank, otherwise the role plus a
        // full-width colon. Without a comment, the comment block and the divider are hidden.
        if (!StringUtils.isBlank(product.comboComment)) {
            if (StringUtils.isBlank(product.comboComRole)) {
                doctorCommentView.setText("药师点评：");
            } else {
                doctorCommentView.setText(product.comboComRole + "：");
            }
            // The span covers only the comment, so the prefix keeps the TextView's own colour.
            SpannableString spannableString = new SpannableString(product.comboComment);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#686B85"))
                    , 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            doctorCommentView.append(spannableString);
        } else {
            findViewById(R.id.rl_doctor_comment).setVisibility(View.GONE);
            findViewById(R.id.view_divide).setVisibility(View.GONE);
        }
        expandIconView = (ImageView) findViewById(R.id.iv_comment_show);

        comboListView = (ListView) findViewById(R.id.lv_suit_combination);

        // The adapter receives the combo's item list directly from the product.
        comboAdapter = new ComboItemAdapter(context, product.comboProducts);
        comboListView.setAdapter(comboAdapter);

        matchPriceView = (TextView) findViewById(R.id.tv_manzeng_match_price);
        // Both prices go through MiscUtils.formatYuan, and the original price is prefixed with a
        // fixed label.
        matchPriceView.setText(MiscUtils.formatYuan(product.tcPriceNewPrice));

        originalPriceView = (TextView) findViewById(R.id.tv_manzeng_original_price);
        originalPriceView.setText("原价" + MiscUtils.formatYuan(product.tcPriceOldPrice));

        // Without this map none of the branches below run: the button keeps its layout text,
        // buyActionType stays 0, and clicks still go through onClick.
        KeyedBeanMaps keyedMaps = activity.stockByYyy;
        if (keyedMaps != null) {
            SearchKey cartItem = keyedMaps.cartItems.get(product.productNo);
            // True only when productNo has an entry whose searchType is above zero. Otherwise the
            // pharmacist or arrival-reminder branch further down is taken.
            boolean inCart = cartItem != null && cartItem.searchType > 0;

            if (inCart) {
                // comboBuyType 1 overrides every prescription check and yields code 5.
                if (product.comboBuyType == 1) {
                    addCartButton.setText("提交需求");
                    buyActionType = 5;
                } else {
                    // prescription 16 leads into the prescription checks. Any other value gives
                    // code 1, labelled with listDesc when consult is available and with the
                    // add-to-cart text otherwise.
                    if (product.prescription == 16) {
                        // drugLevel 3 always shows the consult-doctor label. The code is 1 only
                        // when consult is available and listType is "1"; otherwise it is 4.
                        if (product.drugLevel == 3) {
                            if (isConsultAvailable()) {
                                addCartButton.setText(context.getResources().getString(R.string.product_detail_consult_doctor));
                                if ("1".equals(activity.listType)) {
                                    buyActionType = 1;
                                } else {
                                    buyActionType = 4;
                                }
                            } else {
                                addCartButton.setText(context.getResources().getString(R.string.product_detail_consult_doctor));
                                buyActionType = 4;
                            }
                        } else {
                            //套餐的处方药状态
                            String comboPrescriptionStatus = product.comboPrescriptionStatus;
                            // A null or empty status falls back to consult pharmacist (code 3),
                            // the same as any status other than "1" or "2".
                            if (comboPrescriptionStatus == null || comboPrescriptionStatus.equals("")) {
                                addCartButton.setText(context.getResources().getString(R.string.product_detail_consult_pharmacist));
                                buyActionType = 3;
                            } else {
                                // Example: the product is in the cart with comboBuyType 0,
                                // prescription 16, drugLevel 2 and status "2", consult is
                                // unavailable, and the test item has a btnName variable. The
                                // button shows that variable's value, and a click reports 2.
                                switch (comboPrescriptionStatus) {
                                    // Status "1" gives code 1 whatever the label is.
                                    case "1":
                                        if (isConsultAvailable()) {
                                            addCartButton.setText(activity.listDesc);
                                        } else {
                                            addCartButton.setText("加入购物车");
                                        }
                                        buyActionType = 1;
                                        break;
                                    // Status "2" gives code 2. The label is listDesc when consult
                                    // is available, otherwise an A/B test value or the default
                                    // register-to-buy text.
                                    case "2":
                                        if (isConsultAvailable()) {
                                            addCartButton.setText(activity.listDesc);
                                        } else {
                                            AbTestVO.AbTestItem item = AbTestManager.getRegBuyItem(activity);
                                            // Only a variable named btnName changes the label. If
                                            // the test item has a gray rule but no such variable,
                                            // the button keeps its layout text. Any exception
                                            // while reading the variables falls back to the
                                            // default text.
                                            if (item != null && !StringUtils.isBlank(item.grayRule)) {
                                                try {
                                                    for (AbTestVO.AbTestItem.Variable variable : item.variable) {
                                                        String varName = variable.name;
                                                        if (!StringUtils.isBlank(varName)) {
                                                            switch (varName) {
                                                                case "btnName":
                                                                    addCartButton.setText(variable.valueStr);
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    addCartButton.setText("登记购买");
                                                }
                                            } else {
                                                addCartButton.setText("登记购买");
                                            }
                                        }
                                        buyActionType = 2;
                                        break;
                                    default:
                                        addCartButton.setText(context.getResources().getString(R.string.product_detail_consult_pharmacist));
                                        buyActionType = 3;
                                        break;
                                }
                            }
                        }
                    } else {
                        if (isConsultAvailable()) {
                            addCartButton.setText(activity.listDesc);
                        } else {
                            addCartButton.setText("加入购物车");
                        }
                        buyActionType = 1;
                    }
                }
            } else {
                // Not in the cart: a prescription-16 product whose comboBuyType is not 1 gets
                // consult pharmacist (code 3). Everything else becomes an arrival reminder.
                if (product.prescription == 16 && product.comboBuyType != 1) {
                    buyActionType = 3;
                    addCartButton.setText(context.getResources().getString(R.string.product_detail_consult_pharmacist));
                } else {
                    // Starts the arrival-tip request, changes the background, and rebinds the root
                    // click to onArriveNotifyClick, which bypasses onClick.
                    queryArriveTime();
                    buyActionType = 0;
                    addCartButton.setText("到货提醒");
                    addCartRootView.setBackgroundResource(R.drawable.shape_arrial_notify_bg_no_corner);
                    addCartRootView.setOnClickListener(this::onArriveNotifyClick);
                }
            }
        }

        // A single toggle instance serves both the arrow icon and the comment text.
        CommentToggleListener onClickListener = new CommentToggleListener(doctorCommentView, expandIconView);
        // 等布局完成后再读取行数
        doctorCommentView.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("行数：" + doctorCommentView.getLineCount());
                //有评论才开启扩展
                if (!StringUtils.isBlank(product.comboComment)) {
                    // Comments longer than three lines fold, starting from product.isRead, and
                    // become clickable. Shorter ones get no icon and no click handler, and their
                    // margins are reset to 10, 16, 10 and 0 dp. Example: five lines with isRead
                    // false show three lines with an ellipsis and a down arrow.
                    if (doctorCommentView.getLineCount() > 3) {
                        updateCommentExpand(expandIconView, doctorCommentView, product.isRead);
                        expandIconView.setVisibility(View.VISIBLE);
                        expandIconView.setOnClickListener(onClickListener);
                        doctorCommentView.setOnClickListener(onClickListener);
                    } else {
                        expandIconView.setVisibility(View.GONE);

                        doctorCommentView.setOnClickListener(null);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) doctorCommentView.getLayoutParams();
                        layoutParams.setMargins(MiscUtils.dp2pxContext(context, 10), MiscUtils.dp2pxContext(context, 16), MiscUtils.dp2pxContext(context, 10), 0);
                        doctorCommentView.setLayoutParams(layoutParams);
                        doctorCommentView.setOnClickListener(null);
                    }
                } else {
                    expandIconView.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click on the action area reports buyActionType and then dismisses, even when no
        // listener is set. The close icon only dismisses.
        if (v == addCartRootView) {
            if (buyActionListener != null) {
                buyActionListener.onBuyAction(buyActionType);
            }
            dismiss();
        } else if (v == cancelView) {
            dismiss();
        }
    }


    public void setOnBuyActionListener(OnBuyActionListener l) {
        this.buyActionListener = l;
    }


    /**
     * Called once per click on the action area, before the dialog closes.
     */
    public interface OnBuyActionListener {

        /**
         * @param buyActionType 0 到货提醒，1 加入购物车，2 登记购买，3 咨询药师，4 咨询医生，5 提交需求
         */
        void onBuyAction(int buyActionType);

    }

    /**
     * Holds the product and listener until build(). The constructor lays out everything from the
     * product, and then the window sizing and listener are applied.
     */
    public static class ComboProductDialogBuilder {
        public Context context;
        OnBuyActionListener listener = null;
        ProductDetailVO product;

        public ComboProductDialogBuilder(Context context) {
            this.context = context;
        }

        public ComboProductDialog build() {
            ComboProductDialog dailog = new ComboProductDialog(context, product);
            dailog.applyBuilderConfig(this);
            return dailog;
        }


        public ComboProductDialog.ComboProductDialogBuilder setProduct(ProductDetailVO product) {
            this.product = product;
            return this;
        }

        public ComboProductDialog.ComboProductDialogBuilder setListener(OnBuyActionListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Flips the dialog-wide commentExpanded flag, which starts false, and reapplies the folding to
     * the views it was given.
     */
    class CommentToggleListener implements View.OnClickListener {
        private TextView commentView;
        private ImageView expandIconView;

        public CommentToggleListener(TextView textView, ImageView expandIconView) {
            this.commentView = textView;
            this.expandIconView = expandIconView;
        }

        @Override
        public void onClick(View v) {
            commentExpanded = !commentExpanded;
            updateCommentExpand(expandIconView, commentView, commentExpanded);
        }
    }

    /**
     * 更新点评中的折叠
     *
     * @param checkView
     * @param commentView
     */
    public void updateCommentExpand(ImageView checkView, TextView commentView, boolean expand) {
        // Expanded means no line limit. Folded means at most three lines, with an ellipsis at the
        // end when the text is cut.
        if (expand) {
            commentView.setMaxLines(Integer.MAX_VALUE);
            commentView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            commentView.setMaxLines(3);
            commentView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The icon is optional; a null view only skips the arrow swap.
        if (checkView != null) {
            if (expand) {
                checkView.setImageResource(R.drawable.lhyy_comment_arrow_top);
            } else {
                checkView.setImageResource(R.drawable.lhyy_comment_arrow_bottom);
            }
        }

        try {
            // Stores the state on the product object that was passed in, so the next dialog built
            // with that object starts folded or expanded the same way.
            this.product.isRead = expand;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
