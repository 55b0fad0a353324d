/*
 * Shows a bottom-sheet style screen for buying a combo package, or a treatment pack when isFromLcz
 * is set, with a quantity stepper, a running total and one action button whose label and behaviour
 * depend on stock and combo fields. readIntentExtras must run before init, because init uses the
 * flag, combo list, product and start index it stores. init wires the views, chooses a swipeable
 * pager or a grid by isFromLcz, and then selects the start item. Each selection goes through
 * updateComboItem, which sets the stock limit, rebinds the buttons and restores that item's saved
 * quantity. Typed or stepped quantities pass through a text watcher that clamps them, saves them
 * per item and recomputes prices through updateTotalPrice, which also refreshes the stepper icons.
 */
package com.zaltavan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltavan.adapter.PackagePagerAdapter;
import com.zaltavan.analysis.KeyedBeanMaps;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.bean.SearchKey;
import com.zaltavan.cart.CartHelper;
import com.zaltavan.newproduct.adapter.PackageComboAdapter;
import com.zaltavan.util.DecimalMath;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class PackageActivity extends BaseConsultPharmacistActivity implements ViewPager.OnPageChangeListener {
    /**
     * 当前选中的POSITION
     */
    private int currentIndex = 0;
    //商品数量
    private int quantity = 1;
    private ViewPager viewPager;
    private ImageView subtractButton;
    private ImageView addButton;
    private TextView totalPriceView;
    private TextView headLabel;
    private EditText numberInput;
    private TextView preferentialView;
    private TextView consultButton;
    private TextView actionButton;
    /**
     * Combos passed in by the caller; positions in the pager, in quantities and in every click
     * handler index into this list.
     */
    private ArrayList<ProductDetailVO> comboInfoList;
    private PackagePagerAdapter pagerAdapter;
    /**
     * Upper bound for the quantity, taken from the selected combo's stock entry; 0 when no stock
     * is found.
     */
    private int maxQuantity = 0;
    private View bottomLayout;
    /**
     * Set when the selected combo has no usable stock entry; the add button then does nothing.
     */
    private boolean outOfStock;
    /**
     * Start position from the intent, or -1 when the extra is absent.
     */
    private int initialIndex = -1;
    /**
     * Saved quantity per combo position, so swiping away and back restores it: set 3 on combo 0,
     * move to combo 1, return, and the box shows 3 again.
     */
    private SparseArray quantities = new SparseArray();
    /**
     * Stock lookup keyed by product number; its searchType is used as the available quantity.
     */
    private KeyedBeanMaps comboStock;
    private MyGridView comboGridView;
    private ScrollView comboScrollView;
    /**
     * When true, the combos are shown in a grid instead of the pager, and the header and price
     * labels change.
     */
    public boolean isFromLcz;

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so the closing screen slides out with the exit animation and no
        // enter animation on the screen below.
        overridePendingTransition(0, R.anim.address_bottom_dialog_exit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.package_bottom_subration:
                String subQuantity = numberInput.getText().toString().trim();
                if (!StringUtils.isBlank(subQuantity)) {
                    int number = Integer.valueOf(subQuantity);
                    // Stops at 1; a blank box is reset to 1 instead of being decremented.
                    if (number > 1) {
                        number -= 1;
                        numberInput.setText(number + "");
                    }
                } else {
                    numberInput.setText("1");
                }
                break;

            case R.id.package_bottom_numberadd:
                // Increments only below maxQuantity, so with stock 5 a value of 5 stays 5.
                if (!outOfStock) {
                    String addQuantity = numberInput.getText().toString().trim();
                    if (!StringUtils.isBlank(addQuantity)) {
                        int number = Integer.valueOf(addQuantity);
                        if (number < maxQuantity) {
                            number += 1;
                            numberInput.setText(number + "");
                        }
                    } else {
                        numberInput.setText("1");
                    }
                }
                break;

            case R.id.package_close:
            case R.id.package_top:
                finish();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int i) {
        selectItem(i);
        pagerAdapter.updateIndicator(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before init because init branches on isFromLcz and passes the combo list
        // and product to the adapters.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        init();
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.package_main;
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        intent.getStringExtra("combo_url");
        intent.getStringExtra("combo_id");
        intent.getDoubleExtra("combo_price", 0d);
        intent.getDoubleExtra("combo_original_price", 0d);
        // Defaults to -1 so init falls back to the first combo when no index is passed.
        initialIndex = intent.getIntExtra("index", -1);
        isFromLcz = intent.getBooleanExtra("isFromLcz", false);
        product = (ProductDetailInfo) intent.getSerializableExtra("detailVO");
        comboInfoList = (ArrayList<ProductDetailVO>) intent.getSerializableExtra("comboInfo");
        comboStock = (KeyedBeanMaps) intent.getSerializableExtra("comboInstock");
    }

    /**
     * Finds and configures every view that selectItem touches, so the selection at the end must
     * stay last.
     */
    private void init() {
        bottomLayout = findViewById(R.id.package_bottom_linear);
        View coverView = findViewById(R.id.tv_selected);
        View topLabel = findViewById(R.id.package_top);
        subtractButton = (ImageView) findViewById(R.id.package_bottom_subration);
        subtractButton.setOnClickListener(this);
        addButton = (ImageView) findViewById(R.id.package_bottom_numberadd);
        addButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.package_body_viewpager);
        comboGridView = (MyGridView) findViewById(R.id.gv_taocan_lcz);
        comboScrollView = (ScrollView) findViewById(R.id.sv_taocan_lcz);
        // Pager mode: one page per combo with a 15 pixel gap, and this activity listening for page
        // changes; the indicator starts on page 0.
        if (!isFromLcz) {
            viewPager.setVisibility(View.VISIBLE);
            comboScrollView.setVisibility(View.GONE);
            pagerAdapter = new PackagePagerAdapter(this, comboInfoList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageMargin(15);
            viewPager.setOnPageChangeListener(this);
            pagerAdapter.updateIndicator(0);
        } else {
            // Grid mode hides the pager and the cover view; the grid adapter is built from the
            // product and highlights the start index, even when that index is -1.
            coverView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            comboScrollView.setVisibility(View.VISIBLE);
            PackageComboAdapter comboAdapter = new PackageComboAdapter(this, product);
            comboAdapter.setSelectedIndex(initialIndex);
            comboGridView.setAdapter(comboAdapter);
        }
        headLabel = (TextView) findViewById(R.id.package_head_label);
        totalPriceView = (TextView) findViewById(R.id.package_bottom_total);
        preferentialView = (TextView) findViewById(R.id.package_bottom_preferential);
        numberInput = (EditText) findViewById(R.id.package_bottom_numberlabel);
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String cont = editable.toString().trim();
                // A blank box is left alone here; getQuantity and the stepper turn blank into 1
                // when they need a number.
                if (!StringUtils.isBlank(cont)) {
                    // Text too long for an int is treated as the largest int, so it is clamped
                    // below like any other value that is too large.
                    int quantity;
                    try {
                        quantity = Integer.valueOf(cont);
                    } catch (NumberFormatException e) {
                        quantity = Integer.MAX_VALUE;
                    }
                    // With maxQuantity 5, typing 8 becomes 5; with maxQuantity 0 (no stock) any
                    // value other than 1 becomes 1, and 1 is kept without rewriting the box.
                    if (quantity > maxQuantity) {
                        if (maxQuantity >= 1) {
                            quantity = maxQuantity;
                            numberInput.setText(quantity + "");
                        } else if (quantity != 1) {
                            quantity = 1;
                            numberInput.setText(quantity + "");
                        }
                    } else if (quantity < 1) {
                        quantity = 1;
                        numberInput.setText(quantity + "");
                    }
                    quantities.put(currentIndex, quantity);
                    updateTotalPrice(quantity, currentIndex);
                }
            }
        });
        consultButton = (TextView) findViewById(R.id.package_bottom_zxys);
        actionButton = (TextView) findViewById(R.id.package_bottom_right);
        topLabel.setOnClickListener(this);
        findViewById(R.id.package_close).setOnClickListener(this);
        // Index 0 and the -1 default both fall to selectItem(0), where the pager already is; only
        // the pager is moved, as the grid got its selection from its adapter.
        if (initialIndex > 0) {
            selectItem(initialIndex);
            if (!isFromLcz) {
                viewPager.setCurrentItem(initialIndex);
            }
        } else {
            selectItem(0);
        }
    }

    /**
     * Sets the header first, then hands all stock, button and quantity work to updateComboItem.
     */
    public void selectItem(final int position) {
        if (isFromLcz) {
            headLabel.setText("已选疗程装");
        } else {
            headLabel.setText("优惠套餐" + (position + 1));
        }
        updateComboItem(position);
    }

    /**
     * 刷新和疗程装
     *
     * @param position
     */
    private void updateComboItem(final int position) {
        SearchKey searchKey;
        // Stock is looked up by the combo's product number; without the stock map or combo list an
        // empty SearchKey is used in its place.
        if ((comboStock != null) && (comboStock.cartItems != null) && (comboInfoList != null)) {
            searchKey = comboStock.cartItems.get(comboInfoList.get(position).productNo);
        } else {
            searchKey = new SearchKey();
        }
        // Rebound on every selection so the consult click always refers to the combo currently
        // shown.
        consultButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the consult click with the location defaults, opens the consult flow, then
                // stores this combo's id and catalog id in the inherited fields.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("itemId", "I0110");
                map.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(map);
                openPharmacistConsult();
                consultType = comboInfoList.get(position).id;
                fallbackCatalogId = Integer.toString(comboInfoList.get(position).bigCatalogId);

            }
        });
        //商品没有库存数据
        if (searchKey == null || searchKey.searchType <= 0) {
            // No stock entry, or a searchType of 0 or less, counts as no stock: the add button is
            // blocked and the limit is 0.
            outOfStock = true;
            maxQuantity = 0;
            // The arrival-notice button is shown when the combo list is missing, when prescription
            // is not 16, or when comboBuyType is 1; every other no-stock case shows only the
            // consult button.
            if (comboInfoList == null || comboInfoList.get(position).prescription != 16 || comboInfoList.get(position).comboBuyType == 1) {
                consultButton.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.product_arrival_notity);
                actionButton.setBackgroundResource(R.drawable.shape_arrial_notify_bg_no_corner);
                actionButton.setOnClickListener(view -> onNotifyClick(view));
            } else {
                consultButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            }
        } else {
            outOfStock = false;
            // searchType is the stock count, so searchType 4 allows quantities 1 to 4.
            maxQuantity = searchKey.searchType;
            // comboBuyType 1 is checked before the prescription value, so those combos always get
            // the submit-request button.
            if (comboInfoList.get(position).comboBuyType == 1) {
                actionButton.setText("提交需求");
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // If building the JSON throws, the empty string is still passed to
                        // addToCart.
                        String cartItemJson = "";
                        try {
                            cartItemJson = CartHelper.buildCartItemJson(comboInfoList.get(position).id, getQuantity());
                        } catch (Exception e) {
                        }
                        CartHelper.addToCart(cartItemJson, null, PackageActivity.this, handler, false);
                    }
                });
            } else if (comboInfoList.get(position).prescription == 16) {
                // Within prescription 16, drugLevel 3 replaces buying with a button that opens the
                // product's askUrl as an H5 page in a new task.
                if (comboInfoList.get(position).drugLevel == 3) {
                    consultButton.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(getResources().getString(R.string.product_detail_consult_doctor));
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("itemId", "I0108");
                            map.put("itemPosition", "0");
                            ReportUtils.reportWithLocationDefaults(map);
                            // The ask URL is passed both to the intent builder and as the
                            // condition extra, and the extra flag is set to false.
                            Intent intent = H5Navigator.createH5Intent(PackageActivity.this, product.askUrl);
                            intent.putExtra("condition", product.askUrl);
                            intent.putExtra("is_duokebao_should_show", false);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Status "1" shows an add-to-cart label and "2" a register-to-buy label; any
                    // other non-empty status shows only consult; null or empty hides the action
                    // button.
                    final String comboPrescriptionStatus = comboInfoList.get(position).comboPrescriptionStatus;
                    if (comboPrescriptionStatus != null && !comboPrescriptionStatus.equals("")) {
                        if (comboPrescriptionStatus.equals("1")) {
                            actionButton.setText("加入购物车");
                            actionButton.setVisibility(View.VISIBLE);
                            consultButton.setVisibility(View.GONE);
                        } else if (comboPrescriptionStatus.equals("2")) {
                            actionButton.setText("登记购买");
                            actionButton.setVisibility(View.VISIBLE);
                            consultButton.setVisibility(View.GONE);
                        } else {
                            consultButton.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                        }
                        // The same handler serves both statuses; only the reported item id
                        // differs, and for other statuses it is set on a hidden button.
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                if (comboPrescriptionStatus.equals("1")) {
                                    map.put("itemId", "I0082");
                                } else if (comboPrescriptionStatus.equals("2")) {
                                    map.put("itemId", "I0124");
                                }
                                map.put("itemPosition", "0");
                                ReportUtils.reportWithLocationDefaults(map);
                                // The goods carry the current box quantity and the combo's
                                // per-unit package price; the cart helper gets the whole order.
                                Goods goods = new Goods();
                                goods.quantity = getQuantity();
                                goods.productId = comboInfoList.get(position).id;
                                goods.price = comboInfoList.get(position).tcPriceNewPrice;// 套餐价格
                                goods.productType = comboInfoList.get(position).productNo;
                                goods.goodsName = comboInfoList.get(position).productName;
                                goods.label = 3; // 套餐类型
                                addToCartByType(goods, null, 1);
                            }
                        });

                    } else {
                        actionButton.setVisibility(View.GONE);
                    }
                }
            } else {
                // Ordinary combos in stock get a plain add-to-cart button; the consult button is
                // hidden.
                consultButton.setVisibility(View.GONE);
                actionButton.setText("加入购物车");
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("itemId", "I0082");
                        map.put("itemPosition", "0");
                        ReportUtils.reportWithLocationDefaults(map);
                        Goods goods = new Goods();
                        goods.quantity = getQuantity();
                        goods.productId = comboInfoList.get(position).id;
                        goods.price = comboInfoList.get(position).tcPriceNewPrice;// 套餐价格
                        goods.productType = comboInfoList.get(position).productNo;
                        goods.goodsName = comboInfoList.get(position).productName;
                        goods.label = 3; // 套餐类型
                        addToCartByType(goods, null, 1);
                    }
                });
            }
        }
        // currentIndex must be set before setText below, since setText fires the watcher, which
        // saves and prices under currentIndex.
        currentIndex = position;
        // A saved quantity is written back into the box, and the watcher clamps it against the
        // maxQuantity just set: saved 6 with new stock 4 shows 4.
        if (quantities.get(position) != null) {
            int quantity = (Integer) quantities.get(currentIndex);
            numberInput.setText(quantity + "");
            quantities.put(currentIndex, quantity);
            updateTotalPrice(quantity, position);
        } else {
            // A combo seen for the first time starts at 1.
            numberInput.setText("1");
            quantities.put(currentIndex, 1);
            updateTotalPrice(1, position);
        }
    }

    /**
     * Called only from updateTotalPrice, so quantity and maxQuantity are both current when the
     * icons are chosen.
     */
    public void refreshButtons() {
        if (isFromLcz) {
            bottomLayout.setBackgroundResource(R.color.white);
        } else {
            bottomLayout.setBackgroundResource(R.drawable.plus_minus_selector);
        }
        // When out of stock, maxQuantity is 0, so add always looks disabled.
        if (quantity >= maxQuantity) {
            //加按钮不可点。数量等于最大库存
            setAddEnabled(false);
        } else {
            //加按钮可点。数量小于最大库存
            setAddEnabled(true);
        }
        if (quantity > 1) {
            //减按钮可点。数量大于1
            setSubtractEnabled(true);
        } else {
            //减按钮不可点。数量等于1
            setSubtractEnabled(false);
        }
    }

    /**
     * Reads the box at click time: blank is written back as 1 and returns 1, and text that does
     * not parse also returns 1.
     */
    public int getQuantity() {
        int quantity = 1;
        try {
            if (StringUtils.isBlank(numberInput.getText().toString().trim())) {
                numberInput.setText("1");
            } else {
                quantity = Integer.valueOf(numberInput.getText().toString().trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return quantity;
    }

    @Override
    public void onPushUnavailable() {
        Intent intent = IntentUtils.buildIntent(this, R.string.host_login);
        intent.putExtra("USER_ACTION", R.string.host_package_info);
        startActivityForResult(intent, 3231);
    }

    /**
     * The arrival-notice click registers an item push with its report id.
     */
    private void onNotifyClick(View view) {
        enableItemPush("I3564");
    }

    /**
     * Only swaps the icon; clicks stay active, and onClick enforces the lower bound of 1.
     */
    private void setSubtractEnabled(boolean enabled) {
        if (enabled) {
            subtractButton.setImageResource(R.drawable.icon_sub_enable_new);
        } else {
            subtractButton.setImageResource(R.drawable.icon_sub_disable_new);
        }
    }

    /**
     * Only swaps the icon; clicks stay active, and onClick enforces maxQuantity and the
     * out-of-stock block.
     */
    private void setAddEnabled(boolean enabled) {
        if (enabled) {
            addButton.setImageResource(R.drawable.icon_add_enable_new);
        } else {
            addButton.setImageResource(R.drawable.icon_add_disable_new);
        }
    }

    /**
     * 更新数量和价格
     *
     * @param quantity
     * @param index
     */
    private void updateTotalPrice(int quantity, int index) {
        // Any exception here, such as an index outside the combo list, is printed and skips the
        // rest, so the stored quantity and the button icons keep their previous values.
        try {
            ProductDetailVO productDetail = comboInfoList.get(index);
            SpannableString newPriceSpan = new SpannableString(MiscUtils.formatYuan(productDetail.tcPriceNewPrice * quantity));
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF394E"));
            newPriceSpan.setSpan(redSpan, 0, newPriceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalPriceView.setText("合计:");
            totalPriceView.append(newPriceSpan);
            if (isFromLcz) {
                preferentialView.setText("原价:" + MiscUtils.formatYuan(productDetail.tcPriceOldPrice * quantity));
            } else {
                preferentialView.setText("优惠:" +
                        MiscUtils.formatYuan(DecimalMath.subtract2(productDetail.tcPriceOldPrice * quantity, productDetail.tcPriceNewPrice * quantity)));
            }
            // The quantity is stored only after both price labels are set, and it feeds
            // refreshButtons.
            this.quantity = quantity;
            refreshButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
