/*
 * Builds the price, name, label, discount, service, freight and legal-info section of a product
 * page from the ProductDetailInfo held in productState. onProductSelected is the entry point. It
 * stores the product, calls bindProduct to rebuild every row, then calls refreshPriceViews to
 * settle which price hint is shown. Views are looked up and wired in initData, and most methods
 * rely on that having run. The host activity patches single rows later through setPlusMemberTitle,
 * setVipFlag, setPlusMemberEnabled, setFreightTime and the ad show and hide methods. Clicks open
 * dialogs, H5 pages or the address picker, whose result comes back through onActivityResult under
 * request code 242 and is passed to updateFreightAddress.
 */
package com.zaltavan.newproduct.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ClickUtils;
import com.zaltavan.H5Activity;
import com.zaltavan.R;
import com.zaltavan.TaxDetail;
import com.zaltavan.analysis.FreightTimeParser;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.api.vo.ProductDescVO;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.OrderData;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.bean.ServiceVO;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.adapter.ComboPagerAdapter;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.newproduct.view.ProductViewPager;
import com.zaltavan.quickbuy.HomeClickTracker;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DecimalMath;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.view.CenteredImageSpan;
import com.zaltavan.view.CopyOrderIdPopup;
import com.zaltavan.view.GiftDialog;
import com.zaltavan.view.PromotionDialog;
import com.zaltavan.view.ProductSpecificationDialog;
import com.zaltavan.view.ServiceDialog;
import com.zaltavan.view.CommonMatchScrollView;
import com.zaltavan.widget.CountDown;
import com.zaltavan.widget.CountDownManager;
import com.zaltavan.widget.MatchParentImageView;
import com.zaltavan.widget.NoScrollViewPager;
import com.zaltavan.widget.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered in initData as the long-click listener of the product name. Every row that initData
 * registers with setOnClickListener(this) is handled by onClick, which extends the base fragment's
 * handler by calling it first.
 */
public class NewProductFragmentOfAttribute extends NewProductFragment implements View.OnLongClickListener {
    private LinearLayout serviceLayout;
    private TextView priceText;
    private TextView productNameText;
    public OrderData specialInfo;
    public LinearLayout discountItemLayout;
    private LinearLayout taocanLayout;
    private LinearLayout discountLayout;
    private LinearLayout limitBuyLayout;
    private View limitBuyDivider;
    private ImageView saleLabelImage;
    private ImageView vipLabelImage;
    private LinearLayout vipTextLayout;
    private TextView plusTitleText;
    private View phonePriceIcon;
    private TextView phonePriceOffText;
    /**
     * Created once in initData and reused for every long press of the product name; its item click
     * copies according to copyType and then dismisses it.
     */
    private CopyOrderIdPopup pricePopup;
    public TextView instructionsText;
    /**
     * Last address returned by the picker through onActivityResult; the next freight click passes
     * it back to the picker under the selectedAddress extra.
     */
    private AddressVO selectedAddress;
    /**
     * Type code of the promotion whose discount page was opened last by openDiscountPage.
     */
    private String lastType;
    private TextView serviceText1;
    private TextView serviceText2;
    private TextView serviceText3;
    private TextView descWordText;
    private TextView taxText;
    public LinearLayout commonMatchLayout;
    private RelativeLayout promotionLayout;
    private TextView promotionText;
    private ImageView promotionMoreImage;
    private View legalInfoDivider;
    /**
     * Line count of promotionText taken in its first pre-draw pass; toggleDescription expands the
     * text to this many lines.
     */
    private int promotionLines;
    public FrameLayout taocanSelfLayout;
    public RelativeLayout seriesLayout;
    public View seriesDivider;
    public TextView seriesText;
    private TextView limitBuyText;
    private TextView freightLocationText;
    private TextView freightTimeText;
    private ViewGroup freightLayout;
    private View freightDivider;
    private ProductViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private View legalInfoLayout;
    private CountDown limitBuyCountdown;
    private TextView longClickCopyText;
    private TextView approvalNumText;
    private LinearLayout governmentInquireLayout;
    private LinearLayout slowDiseaseAdLayout;
    private MatchParentImageView slowDiseaseBgImage;
    private LinearLayout careBaoAdLayout;
    private MatchParentImageView careBaoBannerImage;
    private LinearLayout shortDescLayout;
    private View shortDescDivider;
    TextView subTitleText;
    /**
     * When non-empty, this title takes priority over the remark subtitle and the phone price hint,
     * both in updatePrice and in refreshPriceViews.
     */
    private String plusMemberTitle;
    private boolean plusMemberEnabled;
    /**
     * Image URL for the plus-member label. updatePlusMemberImage fills it lazily and keeps it once
     * it is non-empty.
     */
    private String plusMemberPic;
    private boolean vipFlag;
    /**
     * Formatted price that is appended to the manufacturer line for vender sellers. It is never
     * reset, so it keeps its last value across later binds.
     */
    private String vendorPrice = "";
    /**
     * Selects what copyToClipboard copies: 1 copies the product name, 2 the gift and 3 the
     * approval code. Any other value copies nothing, but the toast is still shown.
     */
    private int copyType;


    /**
     * Shows the ad row only when the layout exists and both URLs are non-blank; otherwise the row
     * keeps its current visibility. Any exception while loading the image or wiring the click is
     * printed and swallowed, so a failure here never reaches the caller.
     */
    public void showSlowDiseaseAd(String bgUrl, String buyTargetUrl) {
        try {
            if (slowDiseaseAdLayout == null || StringUtils.isBlank(bgUrl) || StringUtils.isBlank(buyTargetUrl))
                return;
            slowDiseaseAdLayout.setVisibility(View.VISIBLE);
            ImageLoader2.load(productActivity, bgUrl, slowDiseaseBgImage);
            slowDiseaseAdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportUtils.reportClick("");
                    // The same target URL is passed both to H5Navigator and as the condition
                    // extra, and the page opens without its top title.
                    Intent intent = H5Navigator.createH5Intent(productActivity, buyTargetUrl);
                    intent.putExtra("condition", buyTargetUrl);
                    intent.putExtra("", false);
                    intent.putExtra("has_top_title", false);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideSlowDiseaseAd() {
        if (slowDiseaseAdLayout != null) {
            slowDiseaseAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the slow-disease ad, no URL is checked here. Only a missing layout skips the call.
     * The background resource is cleared before loading so that only the loaded banner shows.
     */
    public void showCareBaoAd(String bannerPicUrl, final ContentBeanVO contentBeanVO) {

        if (careBaoAdLayout != null) {
            careBaoAdLayout.setVisibility(View.VISIBLE);
            careBaoBannerImage.setBackgroundResource(0);
            ImageLoader2.load(productActivity, bannerPicUrl, careBaoBannerImage);
            // ClickUtils single debouncing drops any click that comes within 850 ms of the
            // previous one, so one tap opens the target once.
            ClickUtils.applySingleDebouncing(careBaoBannerImage, 850, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClick(contentBeanVO, v);
                }
            });
        }
    }

    /**
     * Clearing both the background and the drawable stops an old banner from showing for a moment
     * when the row is made visible again.
     */
    public void hideAdBanner() {
        if (careBaoAdLayout != null) {
            careBaoAdLayout.setVisibility(View.GONE);
            careBaoBannerImage.setBackgroundResource(0);
            careBaoBannerImage.setImageDrawable(null);
        }

    }

    @Override
    public void initData() {
        discountLayout = (LinearLayout) rootView.findViewById(R.id.product_discount_layout);
        discountItemLayout = (LinearLayout) rootView.findViewById(R.id.product_discount_item_layout);
        taocanSelfLayout = (FrameLayout) rootView.findViewById(R.id.ll_taocan_self);
        serviceLayout = (LinearLayout) rootView.findViewById(R.id.rl_service);
        serviceLayout.setOnClickListener(this);
        taocanLayout = (LinearLayout) rootView.findViewById(R.id.ll_taocan);
        taocanLayout.setOnClickListener(this);
        saleLabelImage = (ImageView) rootView.findViewById(R.id.sale_Label);
        vipLabelImage = (ImageView) rootView.findViewById(R.id.img_vip_label);
        vipTextLayout = (LinearLayout) rootView.findViewById(R.id.ll_vip_text_root);
        vipLabelImage.setOnClickListener(this);
        // Applies any plus-member flags that were set before vipLabelImage existed, since the
        // setters skip the view while it is still null.
        updatePlusMemberImage();
        pricePopup = new CopyOrderIdPopup(getActivity());
        pricePopup.setOrderId("");
        pricePopup.setOnItemClickListener(specItemClickListener);

        phonePriceIcon = rootView.findViewById(R.id.iv_phone_price);
        phonePriceOffText = (TextView) rootView.findViewById(R.id.tv_phone_price_off);
        priceText = (TextView) rootView.findViewById(R.id.fragment_view_product_price);
        subTitleText = (TextView) rootView.findViewById(R.id.textSubTitle);
        plusTitleText = (TextView) rootView.findViewById(R.id.tv_plus_title);
        instructionsText = (TextView) rootView.findViewById(R.id.instructions);
        productNameText = (TextView) rootView.findViewById(R.id.fragment_view_product_name);
        serviceText1 = (TextView) rootView.findViewById(R.id.service_txt_1);
        serviceText2 = (TextView) rootView.findViewById(R.id.service_txt_2);
        serviceText3 = (TextView) rootView.findViewById(R.id.service_txt_3);
        // Hides the third service label when the last line of its layout is ellipsized, meaning
        // the text does not fit. The listener stays registered until a layout exists and then
        // removes itself, so the check runs once. Returning true lets the frame draw.
        serviceText3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (serviceText3.getLayout() != null) {
                    int ellipsisCount = serviceText3.getLayout().getEllipsisCount(serviceText3.getLineCount() - 1);
                    if (ellipsisCount > 0) {
                        serviceText3.setVisibility(View.GONE);
                    } else {
                        serviceText3.setVisibility(View.VISIBLE);
                    }
                    serviceText3.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });

        productNameText.setOnLongClickListener(this);
        descWordText = (TextView) rootView.findViewById(R.id.tv_desc_word);
        taxText = (TextView) rootView.findViewById(R.id.text_tax);
        legalInfoDivider = rootView.findViewById(R.id.drug_legal_info_below_divider);
        promotionText = (TextView) rootView.findViewById(R.id.tv_promotionword);
        promotionLayout = (RelativeLayout) rootView.findViewById(R.id.promotionword_layout);
        promotionMoreImage = (ImageView) rootView.findViewById(R.id.image_promotionword_more);
        // The expand arrow's click only toggles the promotion text between collapsed and expanded.
        promotionMoreImage.setOnClickListener(view -> onPromotionMoreClick(view));
        seriesLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_view_product_series);
        seriesDivider = rootView.findViewById(R.id.fragment_view_product_series_divider);
        seriesText = (TextView) rootView.findViewById(R.id.fragment_view_product_name_series_tv);
        limitBuyText = (TextView) rootView.findViewById(R.id.limit_buy_text);
        freightLayout = (ViewGroup) rootView.findViewById(R.id.fragment_view_freight);
        freightLayout.setOnClickListener(this);
        freightDivider = rootView.findViewById(R.id.fragment_view_freight_divider);
        freightLocationText = (TextView) rootView.findViewById(R.id.fragment_view_freight_location);
        freightTimeText = (TextView) rootView.findViewById(R.id.fragment_view_freight_time);
        approvalNumText = rootView.findViewById(R.id.tv_approvalnum_click);
        longClickCopyText = rootView.findViewById(R.id.long_click_copy);
        legalInfoLayout = rootView.findViewById(R.id.drug_legal_info);
        governmentInquireLayout = rootView.findViewById(R.id.government_inquire);
        instructionsText.setOnClickListener(this);
        slowDiseaseAdLayout = rootView.findViewById(R.id.ll_slow_disease_buy_ad);
        slowDiseaseBgImage = rootView.findViewById(R.id.iv_slow_disease_buy_bg);
        careBaoAdLayout = rootView.findViewById(R.id.ll_care_bao_ad);
        careBaoBannerImage = rootView.findViewById(R.id.iv_care_bao_banner);
        shortDescLayout = rootView.findViewById(R.id.layout_instruction_book_short_desc);
        shortDescDivider = rootView.findViewById(R.id.view_instruction_book_divider);
        shortDescLayout.setOnClickListener(this);
    }

    /**
     * Fills the short-description row only when newSpecification and independent are both
     * non-empty; every other case hides the row and its divider. The content layout is emptied
     * first so that a rebind does not stack items. It assumes productDesc is non-null, which
     * bindProduct checks before calling.
     */
    private void showInstructions() {
        if (getActivity() == null) {
            return;
        }
        ArrayList<ProductDescVO.NewSpecificationBean> newSpecification = productState.productDesc.getNewSpecification();
        if (newSpecification != null && newSpecification.size() > 0) {
            List<ProductDescVO.IndependentBean> independent = productState.productDesc.getIndependent();
            if (independent != null && independent.size() > 0) {
                shortDescLayout.setVisibility(View.VISIBLE);
                shortDescDivider.setVisibility(View.VISIBLE);
                LinearLayout contentLayout = null;
                if (shortDescLayout != null) {
                    contentLayout = (LinearLayout) shortDescLayout.findViewById(R.id.layout_instruction_content);
                    contentLayout.removeAllViews();
                }

                for (int i = 0; i < independent.size(); i++) {
                    // The item is inflated against the container with attachToRoot false, so its
                    // layout params resolve against that container. It is then added explicitly at
                    // the end of the loop.
                    View shortDescItem = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_instruction_short_desc_item_, contentLayout, false);
                    final ProductDescVO.IndependentBean item = independent.get(i);
                    LinearLayout iconLayout = shortDescItem.findViewById(R.id.layout_instruction_book_item_root);
                    // A width of 0 together with a weight makes the items share the row by weight,
                    // as set out in getWeight.
                    LinearLayout.LayoutParams wParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, getWeight(i));
                    iconLayout.setLayoutParams(wParams);
                    ImageView iconTitle = iconLayout.findViewById(R.id.iv_instruction_desc_icon);
                    OssImageLoader.load(getActivity(), item.getPicUrl(), iconTitle);
                    TextView className = iconLayout.findViewById(R.id.iv_instruction_desc_title);
                    className.setText(item.getDisplayName());
                    TextView ipDrug = iconLayout.findViewById(R.id.iv_instruction_desc_content);
                    ipDrug.setText(StringUtils.isBlank(item.getDisplayValue()) ? "" : item.getDisplayValue());
                    contentLayout.addView(shortDescItem);
                }
            } else {
                hideInstructions();
            }
        } else {
            hideInstructions();
        }
    }

    /**
     * The first item gets weight 0.8 and every other item gets 1. With three items the first takes
     * 0.8/2.8, about 29% of the row, and each of the others takes 1/2.8, about 36%.
     */
    private float getWeight(int i) {
        if (i == 0) {
            return 0.8f;
        } else if (i == 1) {
            return 1;
        }
        return 1;
    }


    /**
     * Appends a new common-match view to taocanLayout on every call, so callers clear the layout
     * first to avoid duplicates. The layout is made visible only when the activity's
     * relatedProducts list is non-empty. The host must be a NewProductActivity, because the cast
     * fails for any other activity.
     */
    private void showCommonMatch() {
        if (getActivity() == null) {
            return;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.product_common_match, taocanLayout, false);
        NewProductActivity newProductActivity = (NewProductActivity) getActivity();

        taocanLayout.addView(view);
        ArrayList<ProductDetailVO> relatedProducts = newProductActivity.relatedProducts;
        if (relatedProducts != null && relatedProducts.size() > 0) {
            CommonMatchScrollView commonMatchScrollView = (CommonMatchScrollView) view.findViewById(R.id.common_match_scrollview);
            commonMatchScrollView.addCombos(newProductActivity.relatedProducts);
            taocanLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the self-seller recommendation block inside taocanSelfLayout. The common-match strip
     * and the tabbed pager both depend on the same non-empty alsoBought check, so they appear or
     * hide together. The lcz container is always hidden. As with showCommonMatch, the caller
     * clears the container beforehand.
     */
    private void showTaocanSelf() {
        if (getActivity() == null) {
            return;
        }
        View taocanSelfView = View.inflate(getActivity(), R.layout.product_taocan_self, null);
        View taocanSelfDivider = taocanSelfView.findViewById(R.id.taocan_self_divider);
        taocanSelfLayout.addView(taocanSelfView);
        LinearLayout lczContainer = (LinearLayout) taocanSelfView.findViewById(R.id.ll_lcz);
        lczContainer.setVisibility(View.GONE);
        commonMatchLayout = (LinearLayout) taocanSelfView.findViewById(R.id.ll_common_match);
        if (productState.recommendations != null && productState.recommendations.alsoBought != null && productState.recommendations.alsoBought.size() > 0) {
            CommonMatchScrollView commonMatchScrollView = (CommonMatchScrollView) taocanSelfView.findViewById(R.id.common_match_scrollview);
            commonMatchScrollView.addCombos(productState.recommendations.alsoBought);
            taocanSelfDivider.setVisibility(View.VISIBLE);
        } else {
            commonMatchLayout.setVisibility(View.GONE);
        }

        LinearLayout layout_lhyy = (LinearLayout) taocanSelfView.findViewById(R.id.ll_lhyy);
        if (productState.recommendations != null && productState.recommendations.alsoBought != null && productState.recommendations.alsoBought.size() > 0) {
            tabIndicator = (TabPageIndicator) taocanSelfView.findViewById(R.id.indicator);

            NoScrollViewPager lhyyViewPager = (NoScrollViewPager) taocanSelfView.findViewById(R.id.sc_lhyy_view_pager);

            lhyyViewPager.setOffscreenPageLimit(0);
            // The adapter receives both the pager and productState. The indicator is bound to the
            // pager only after the adapter is set, and it starts on the first tab.
            ComboPagerAdapter comboPagerAdapter = new ComboPagerAdapter(getActivity(), lhyyViewPager, productState);
            lhyyViewPager.setAdapter(comboPagerAdapter);

            tabIndicator.setViewPager(lhyyViewPager);
            tabIndicator.setCurrentItem(0);
        } else {
            layout_lhyy.setVisibility(View.GONE);
        }
    }


    /**
     * Toggles using the arrow's String tag: "0" means collapsed and "1" means expanded, and any
     * other tag leaves the text unchanged. Expanding shows promotionLines lines and collapsing
     * returns to 3. The tag must already be set before the first click, because equals is called
     * on it.
     */
    private void toggleDescription() {
        if (promotionMoreImage.getTag().equals("0")) {
            promotionMoreImage.setTag("1");
            promotionMoreImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
            promotionText.setLines(promotionLines);
        } else if (promotionMoreImage.getTag().equals("1")) {
            promotionMoreImage.setTag("0");
            promotionMoreImage.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            promotionText.setText(promotionText.getText());
            promotionText.setLines(3);
        }
    }

    /**
     * Opens the plusMember URL from config in the H5 screen without a top title. The URL is looked
     * up twice, once for the intent and once for the condition extra.
     */
    private void openPlusMember() {
        Intent plusIntent = H5Navigator.createH5Intent(getContext(), com.zaltavan.config.AppConfig.getInstance(getContext()).getUrl("plusMember"));
        plusIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(getContext()).getUrl("plusMember"));
        plusIntent.putExtra("", false);
        plusIntent.putExtra("has_top_title", false);
        startActivity(plusIntent);
    }

    private void hideInstructions() {
        shortDescLayout.setVisibility(View.GONE);
        shortDescDivider.setVisibility(View.GONE);
    }

    /**
     * Disables the clicked row for 1000 ms so that repeated taps open only one dialog, then shows
     * the dialog for this promotion type.
     */
    private void handleGiftClick(String type, final View v) {
        v.setClickable(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, 1000);
        showActivityDialog(type);
    }

    private void addDiscountView(View view) {
        discountItemLayout.addView(view);
    }

    /**
     * With a null address, a default is built from the configured province, city and county names,
     * and each name is mapped to its code through AddressDbHelper. For self sellers this default
     * is not displayed: loadFreight runs and the method returns before the row is tagged. In all
     * other cases the address becomes the row's tag, which the freight click reads back, its
     * region text is shown, and the old delivery time is cleared until setFreightTime supplies a
     * new one.
     */
    public void updateFreightAddress(AddressVO address) {
        if (address == null) {
            address = new AddressVO();
            AddressDbHelper dbHelper = AddressDbHelper.getInstance(productActivity);
            {
                address.provinceName = AppConfig.defaultProvinceCity;
                address.cityName = AppConfig.locationCity;
                address.countyName = AppConfig.locationCounty;
                address.province = dbHelper.lookupCodeByName(address.provinceName);
                address.city = dbHelper.lookupCodeForName(address.cityName);
                address.county = dbHelper.lookupCode(address.countyName);
                address.id = address.id;
            }
            if ("self".equals(productState.sellerType)) {
                productActivity.loadFreight();
                return;
            }
        }
        freightLayout.setTag(address);
        String regionText = MiscUtils.getRegionText(address);
        freightLocationText.setText(regionText);
        freightTimeText.setText("");
        // officialFlag mirrors productState.official as 1 or 0 and is set before the self-seller
        // freight request is made.
        productActivity.officialFlag = productState.official ? 1 : 0;
        if ("self".equals(productState.sellerType)) {
            productActivity.changeAddressFreight(address);
        }
        // Restricted products never show the series row or its divider, even when bindProduct has
        // turned them on for a special product.
        if (productActivity.isRestrictedProduct()) {
            seriesLayout.setVisibility(View.GONE);
            seriesDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when qgStartTime is set. qgEndTime and serverTime must then be numeric as well,
     * because Long.parseLong throws on anything else. The countdown is shown only while the server
     * time lies strictly between start and end, and it is started with the window length endTime -
     * startTime; for example, start 1000 and end 61000 give 60000. When it finishes, it hides
     * itself, unregisters from the shared CountDownManager and reloads the product detail.
     */
    private void initCountdown() {
        String qgStartTime = productState.qgStartTime;
        if (qgStartTime != null && !"".equals(qgStartTime)) {
            long startTime = Long.parseLong(productState.qgStartTime);
            long endTime = Long.parseLong(productState.qgEndTime);
            long serverTime = Long.parseLong(productState.serverTime);
            limitBuyLayout = (LinearLayout) rootView.findViewById(R.id.countdown_limit_buy_view);
            limitBuyDivider = rootView.findViewById(R.id.countdown_limit_buy_view_divider);
            limitBuyCountdown = (CountDown) rootView.findViewById(R.id.limit_buy_countdown);
            if (isInCountdown(startTime, endTime, serverTime)) {
                limitBuyLayout.setVisibility(View.VISIBLE);
                limitBuyDivider.setVisibility(View.VISIBLE);
                limitBuyCountdown.setItemLayout(R.layout.countdown, 4);
                limitBuyCountdown.setItemBackground(R.drawable.textview_round_style, getResources().getColor(R.color.countdown_bg));
                limitBuyCountdown.setViewNoShadowLayer(getResources().getColor(R.color.countdown_bg));
                limitBuyCountdown.setTextColor(getResources().getColor(R.color.countdown_text_color));
                limitBuyCountdown.register(CountDownManager.getInstance());
                limitBuyCountdown.start(startTime, endTime - startTime);
                limitBuyCountdown.setCountDownFinishListener(() -> {
                    limitBuyLayout.setVisibility(View.GONE);
                    limitBuyDivider.setVisibility(View.GONE);
                    limitBuyCountdown.unregister(CountDownManager.getInstance());
                    if (getActivity() instanceof NewProductActivity) {
                        ((NewProductActivity) getActivity()).loadDetail();
                    }
                });
            } else {
                limitBuyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both bounds are exclusive, so a server time equal to the start or to the end counts as
     * outside the window.
     */
    private boolean isInCountdown(long startTime, long endTime, long serverTime) {
        return serverTime > startTime && serverTime < endTime;
    }

    /**
     * Shows the discount section exactly when it holds at least one row. Callers run this after
     * adding or clearing rows so that the section never shows empty.
     */
    private void updateDiscountVisibility() {
        if (discountItemLayout != null) {
            Logger.verboseTagged("", "setDiscountLayoutVisible: childCount="
                    + discountItemLayout.getChildCount());
            if (discountItemLayout.getChildCount() > 0) {
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The phone price hint is the difference weight minus originalPrice. For example, weight 59.9
     * and originalPrice 49.9 give 10.0. It is shown only when the difference is positive and
     * neither a remark nor a plus title is set. A NaN weight leaves the difference at 0, which
     * hides the hint.
     */
    private void updatePrice() {
        double diff = 0;
        if (!Double.isNaN(productState.weight)) {
            diff = DecimalMath.subtract2(productState.weight,
                    productState.originalPrice);
        }

        if (diff > 0 && TextUtils.isEmpty(productState.remark) && TextUtils.isEmpty(plusMemberTitle)) {
            phonePriceIcon.setVisibility(View.VISIBLE);
            phonePriceOffText.setVisibility(View.VISIBLE);
            phonePriceOffText.setText(Html.fromHtml("" + diff + "元</font>"));
        }
        int status = productState.status;
        // Status 8 shows the formatted originalPrice in red. Any other status clears the price
        // text, turns it grey and hides every other child of the price row except the price text
        // itself.
        if (status == 8) {
            priceText.setText(MiscUtils.formatYuan(productState.originalPrice));
            priceText.setTextColor(Color.parseColor("#FF4A4A"));
        } else {
            priceText.setText("");
            priceText.setTextColor(Color.parseColor("#999999"));
        }

        ViewGroup rp = (ViewGroup) rootView.findViewById(R.id.rl_ProductPrice);
        if (rp != null && productState.status != 8) {
            int childCount = rp.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = rp.getChildAt(i);
                if (childAt.getId() == R.id.fragment_view_product_price) {
                    continue;
                }
                childAt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the whole section from productState. onProductSelected calls it for every product,
     * so it first clears the discount rows that addPromotionView and addCouponView would otherwise
     * stack. It assumes sellerType and sellType are non-null, because equals is called on them.
     */
    private void bindProduct() {
        clearDiscounts();

        if (!StringUtils.isBlank(productState.name)) {
            // productState.name is loaded as the sale label image URL, so the label appears only
            // when that value is non-blank.
            ViewGroup.LayoutParams params = saleLabelImage.getLayoutParams();

            // The label height is a sixth of the screen width; for example, 1080 px gives 180 px.
            // When the width is unknown and reads 0, the height falls back to 55 dp.
            int width = productActivity.screenWidth;
            if (width != 0)
                ((LinearLayout.LayoutParams) params).height = width / 6;
            else
                ((LinearLayout.LayoutParams) params).height = DensityUtil.dp2px(productActivity, 55);
            saleLabelImage.setLayoutParams(params);
            saleLabelImage.setVisibility(View.VISIBLE);
            OssImageLoader.loadWithError(productActivity, productState.name, saleLabelImage, 0);
        }

        // 针对非自营的显示金额
        if (productState.sellerType.equals("vender") && !Double.isNaN(productState.price)) {
            vendorPrice = "" + MiscUtils.formatYuan(productState.price) + "";
        }

        // This branch only builds the HTML description from the manufacturer, address and
        // telephone lines, and each line is added only when it is non-empty. The name, the price
        // and every later row are set only in the else branch.
        if (productState.sellerType.equals("")) {
            String desc = "";
            if (productState.manufacturer != null && !productState.manufacturer.equals("")) {
                desc = "<font color =\"#b6b6b6\">" + productState.manufacturer + "</font>";
            }
            if (productState.o2oAddressDesc != null && !productState.o2oAddressDesc.equals("")) {
                desc = desc + "<br/><font color =\"#333333\">" + productState.o2oAddressDesc + "</font>";
            }
            if (productState.o2oTelephoneDesc != null && !productState.o2oTelephoneDesc.equals("")) {
                desc = desc + "<br/><font color =\"#333333\">" + productState.o2oTelephoneDesc + "</font>";
            }
            if (!desc.equals("")) {
                descWordText.setText(Html.fromHtml(desc));
            }
        } else {
            // sellType "3" replaces the plain manufacturer line with the fixed presale notice, so
            // vendorPrice is not shown for those products.
            if (productState.sellType.equals("3")) {
                descWordText.setText(Html.fromHtml("<font color =\"#85C12E\">本商品为预售商品</font><br/>" + productState.manufacturer + ",用户付款后3-5个工作日内出库，到货时间预计为出库后2-7天，如预售商品无货，会在订单取消后的5工作日内办理退款"));
            } else {
                descWordText.setText(productState.manufacturer + vendorPrice);
            }
            // Builds the quantity hint from getIsMoq and getIsLimit. Each value is included only
            // when positive, and a comma separates them when both are present. For example, 2 and
            // 5 give "2,5", which is wrapped below as "(2,5)".
            StringBuilder stringBuilder = new StringBuilder();

            if (productState.getIsMoq() > 0) {
                stringBuilder.append(productState.getIsMoq());
                stringBuilder.append("");
            }
            if (productState.getIsMoq() > 0 && productState.getIsLimit() > 0) {
                stringBuilder.append(",");
            }
            if (productState.getIsLimit() > 0) {
                stringBuilder.append("");
                stringBuilder.append(productState.getIsLimit());
                stringBuilder.append("");
            }

            StringBuilder stringBuilderHint = new StringBuilder();
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilderHint.append("(");
                stringBuilderHint.append(stringBuilder.toString());
                stringBuilderHint.append(")");
            }
            // The name is always followed by a space and the hint. The hint stays empty when no
            // quantity applies, which leaves a trailing space.
            String productName = productState.productName + " " + stringBuilderHint.toString();
            SpannableString nameSpan = new SpannableString(productName);
            String storeCondition = "";
            if (!StringUtils.isBlank(productState.storageCondition)) {
                storeCondition = productState.storageCondition;
            }
            // showPic values 19, 16 and 20 each select a badge icon. Any other value leaves
            // badgeSpan null and adds no badge placeholder.
            CenteredImageSpan badgeSpan = null;
            if (productState.showPic == 19) {
                Drawable badgeIcon = getResources().getDrawable(R.mipmap.ic_year);
                badgeIcon.setBounds(0, 0, badgeIcon.getIntrinsicWidth(), badgeIcon.getIntrinsicHeight());
                badgeSpan = new CenteredImageSpan(badgeIcon);//居中对齐
            } else if (productState.showPic == 16) {
                Drawable badgeIcon = getResources().getDrawable(R.mipmap.ic_618);
                badgeIcon.setBounds(0, 0, badgeIcon.getIntrinsicWidth(), badgeIcon.getIntrinsicHeight());
                badgeSpan = new CenteredImageSpan(badgeIcon);//居中对齐
            } else if (productState.showPic == 20) {
                Drawable badgeIcon = getResources().getDrawable(R.mipmap.ic_1111);
                badgeIcon.setBounds(0, 0, badgeIcon.getIntrinsicWidth(), badgeIcon.getIntrinsicHeight());
                badgeSpan = new CenteredImageSpan(badgeIcon);//居中对齐
            }
            // With a badge, the 14-character placeholder prefix is drawn as badgeSpan, and every
            // icon offset below is shifted by that length.
            String imageUrl = "";
            if (productState.showPic == 19 || productState.showPic == 16 || productState.showPic == 20) {
                imageUrl = "[zhounianqing]";
            }
            // Self sellers get the 8-character self-support placeholder and all other sellers get
            // the 7-character one. With a badge the self icon spans 14 to 22; without one it spans
            // 0 to 8. The grey span covers the trailing hint, from the text length minus the hint
            // length up to the end.
            if (productState.sellerType.equals("self")) {
                Drawable d = getResources().getDrawable(R.mipmap.ic_self_support);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                SpannableString sp;
                sp = new SpannableString(imageUrl + "[ziying]" + storeCondition + nameSpan.toString());
                CenteredImageSpan span = new CenteredImageSpan(d);//居中对齐
                if (productState.showPic == 19 || productState.showPic == 16 || productState.showPic == 20) {
                    sp.setSpan(badgeSpan, 0, imageUrl.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(span, imageUrl.length(), 8 + imageUrl.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    sp.setSpan(span, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(stringBuilderHint.toString())) {
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), sp.length() - stringBuilderHint.toString().length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                productNameText.setText(sp);
            } else {
                Drawable businessIcon = getResources().getDrawable(R.mipmap.ic_business);
                businessIcon.setBounds(0, 0, businessIcon.getIntrinsicWidth(), businessIcon.getIntrinsicHeight());
                SpannableString sp;
                sp = new SpannableString(imageUrl + "[other]" + storeCondition + nameSpan.toString());
                CenteredImageSpan span = new CenteredImageSpan(businessIcon);//居中对齐
                if (productState.showPic == 19 || productState.showPic == 16 || productState.showPic == 20) {
                    sp.setSpan(badgeSpan, 0, imageUrl.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(span, imageUrl.length(), 7 + imageUrl.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    sp.setSpan(span, 0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(stringBuilderHint.toString())) {
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), sp.length() - stringBuilderHint.toString().length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                productNameText.setText(sp);
            }

            // Several blocks set productNameText in turn, so the last matching block wins. A stock
            // above 0 replaces the seller label with the overseas mark and fills the activity's
            // global hint with the vendor name. A giftable product then replaces everything and
            // drops the badge.
            if (productState.stock > 0) {
                Drawable d = getResources().getDrawable(R.drawable.icon_product_overseas_mark_u);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                SpannableString sp;
                sp = new SpannableString(imageUrl + "[global]" + storeCondition + nameSpan.toString());
                CenteredImageSpan span = new CenteredImageSpan(d);//居中对齐
                if (productState.showPic == 19 || productState.showPic == 16 || productState.showPic == 20) {
                    sp.setSpan(badgeSpan, 0, imageUrl.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(span, imageUrl.length(), 8 + imageUrl.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    sp.setSpan(span, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(stringBuilderHint.toString())) {
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), sp.length() - stringBuilderHint.toString().length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                productNameText.setText(sp);
                productActivity.globalHintText.setText(productActivity.overseasNotice.replaceAll("#@#", productState.venderName));
                taxText.setVisibility(View.GONE);
            } else if (productState.stock == 0) {
                taxText.setVisibility(View.GONE);
            }

            if (productState.isGiftable()) {
                Drawable d = getResources().getDrawable(R.mipmap.ic_abroad_buy_flag);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                SpannableString sp;

                sp = new SpannableString("[overseas]" + storeCondition + nameSpan.toString());
                CenteredImageSpan span = new CenteredImageSpan(d);//居中对齐

                // The overseas-buy placeholder is 10 characters long, so the icon span covers 0 to
                // 10.
                sp.setSpan(span, 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                if (!TextUtils.isEmpty(stringBuilderHint.toString())) {
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), sp.length() - stringBuilderHint.toString().length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                productNameText.setText(sp);
            }

            updatePrice();

            updateGiftLink();
            // Measures the promotion text once it is laid out, and more than 3 lines reveals the
            // expand arrow. The listener removes itself after the first pass so it does not run on
            // every frame.
            promotionText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    promotionLines = promotionText.getLineCount();
                    if (promotionLines > 3) {
                        promotionMoreImage.setVisibility(View.VISIBLE);
                    }
                    promotionText.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });

            // At most the first three services fill the three labels, and each label is filled
            // only when its description is non-blank. The row is shown whenever the list is
            // non-empty, even when every description is blank.
            List<ServiceVO> services = productState.services;
            if (null != services && services.size() > 0) {
                if (!StringUtils.isBlank(productState.services.get(0).service_desc)) {
                    serviceText1.setText(productState.services.get(0).service_desc);
                    serviceText1.setVisibility(View.VISIBLE);
                }
                if (productState.services.size() > 1 && !StringUtils.isBlank(productState.services.get(1).service_desc)) {
                    serviceText2.setText(productState.services.get(1).service_desc);
                    serviceText2.setVisibility(View.VISIBLE);
                }
                if (productState.services.size() > 2 && !StringUtils.isBlank(productState.services.get(2).service_desc)) {
                    serviceText3.setText(productState.services.get(2).service_desc);
                    serviceText3.setVisibility(View.VISIBLE);
                }
                serviceLayout.setVisibility(View.VISIBLE);
            }

            // Each flag adds one promotion row through addPromotionView. A row appears only when
            // its matching data has entries, and the rows keep the order of these calls.
            if (productState.allowCod) {
                addPromotionView("3");
            }
            if (productState.limited) {
                addPromotionView("1");
            }
            if (productState.taxFree) {
                addPromotionView("4");
            }
            if (productState.needPrescription) {
                addPromotionView("2");
            }
            if (productState.productDesc != null) {
                showInstructions();
            } else {
                hideInstructions();
            }

            // Both containers are cleared before rebuilding, because showTaocanSelf and
            // showCommonMatch append views. When the product is not on sale, the seller's
            // container is cleared and left empty.
            if (productState.onSale) {
                if ("self".equals(productState.sellerType)) {
                    if (taocanSelfLayout != null) {
                        taocanSelfLayout.removeAllViews();
                    }
                    showTaocanSelf();
                } else {
                    if (taocanLayout != null) {
                        taocanLayout.removeAllViews();
                    }
                    showCommonMatch();
                }
            } else {
                if ("self".equals(productState.sellerType)) {
                    if (taocanSelfLayout != null) {
                        taocanSelfLayout.removeAllViews();
                    }
                } else {
                    if (taocanLayout != null) {
                        taocanLayout.removeAllViews();
                    }
                }
            }

            // Special products show the series row and make it clickable. Its click opens the
            // analysis in productFragment.
            if (productState.isSpecial()) {
                seriesLayout.setVisibility(View.VISIBLE);
                seriesDivider.setVisibility(View.VISIBLE);
                freightDivider.setVisibility(View.VISIBLE);
                seriesLayout.setOnClickListener(this);
            }

            // The limit text is set only for products that pass isQgProduct and have a positive
            // limit count; the countdown below needs only isQgProduct.
            if (productState.isQgProduct() && productState.getLimitQgCount() > 0) {
                limitBuyText.setText(getString(R.string.limit_buy_explain_num, "" + productState.getLimitQgCount()));
            }
            if (productState.isQgProduct()) {
                initCountdown();
            }

            // This block runs only for a non-blank approval number. The span flag 33 equals
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            if (!StringUtils.isBlank(productState.approvalnum)) {
                legalInfoLayout.setVisibility(View.VISIBLE);
                legalInfoLayout.setVisibility(View.VISIBLE);
                SpannableString approvalSpan = new SpannableString(productState.approvalnum);
                approvalSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, approvalSpan.length(), 33);
                approvalNumText.setText(approvalSpan);
                // After layout, an ellipsized number becomes a single line with width 0 and weight
                // 1, so it shares the row instead of pushing its siblings off. Otherwise it wraps
                // its content with no weight. Unlike the service listener, this one removes itself
                // even when no layout exists yet.
                approvalNumText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (approvalNumText.getLayout() != null) {
                            int ellipsisCount = approvalNumText.getLayout().getEllipsisCount(approvalNumText.getLineCount() - 1);

                            if (ellipsisCount > 0) {
                                approvalNumText.setSingleLine();
                                approvalNumText.setEllipsize(TextUtils.TruncateAt.END);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) approvalNumText.getLayoutParams();
                                layoutParams.width = 0;
                                layoutParams.weight = 1;
                                approvalNumText.setLayoutParams(layoutParams);
                            } else {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) approvalNumText.getLayoutParams();
                                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                layoutParams.weight = 0;
                                approvalNumText.setLayoutParams(layoutParams);
                            }
                        }
                        approvalNumText.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
                // Both long presses copy the approval code by setting copyType to 3.
                approvalNumText.setOnLongClickListener(view -> onApprovalLongClick(view));
                longClickCopyText.setOnLongClickListener(view -> onCopyLongClick(view));
                governmentInquireLayout.setOnClickListener(view -> onGovernmentInquireClick(view));
            }
        }
    }

    /**
     * Opens the specification dialog only when newSpecification is non-null, and the tips text
     * goes in the extras map under productInfoTips. It assumes productDesc is non-null, which
     * onClick checks before calling.
     */
    private void showNewSpecification() {
        ArrayList<ProductDescVO.NewSpecificationBean> newSpecification = productState.productDesc.getNewSpecification();
        if (newSpecification != null) {
            HashMap<String, String> loopInfo = new HashMap<>();
            loopInfo.put("productInfoTips", productState.productDesc.getTips());
            HashMap<String, String> calloutInfo = new HashMap<>();
            calloutInfo.putAll(loopInfo);
            ProductSpecificationDialog.ProductSpecificationDialogBuilder proDialog;
            proDialog = new ProductSpecificationDialog.ProductSpecificationDialogBuilder(getActivity());
            proDialog.setSpecifications(newSpecification);
            proDialog.setExtras(calloutInfo);
            ProductSpecificationDialog mDialog = proDialog.build();
            mDialog.show();
        }
    }

    /**
     * Types 1 and 3 read storeLocation and pickupLocation into a PromotionDialog. Types 2 and 4
     * read promotion and secondPromotion into a GiftDialog. A missing source or an unknown type
     * shows nothing, and any exception is printed and swallowed. Tapping join opens the discount
     * page with the type and the captured id.
     */
    private void showActivityDialog(String type) {
        try {
            ProductDetailInfo.Promotion promotion = null;
            ProductDetailInfo.ServiceInfo storeLocation = null;
            if ("1".equals(type) || "3".equals(type)) {
                if ("1".equals(type)) {
                    storeLocation = productState.storeLocation;
                } else {
                    storeLocation = productState.pickupLocation;
                }
                if (storeLocation == null) return;
                // The id sent to the discount page comes from serviceIcon for ServiceInfo types
                // and from description for Promotion types. It is read once here, before the
                // dialog opens.
                final String activityId = storeLocation.serviceIcon;
                PromotionDialog.PromotionDialogBuilder proDialog = new PromotionDialog.PromotionDialogBuilder(getContext());
                proDialog.setTitle(type);
                proDialog.setItems(storeLocation.ranges);
                proDialog.setStartTime(storeLocation.serviceTitle);
                proDialog.setEndTime(storeLocation.serviceContent);
                proDialog.setListener(new PromotionDialog.JoinClickListener() {
                    @Override
                    public void onJoin() {
                        ReportUtils.reportClick("");
                        openDiscountPage(type, activityId);
                    }
                });
                PromotionDialog mDialog = proDialog.build();
                mDialog.show();
            } else if ("2".equals(type) || "4".equals(type)) {
                if ("2".equals(type)) {
                    promotion = productState.promotion;
                } else {
                    promotion = productState.secondPromotion;
                }
                if (promotion == null) return;
                final String activityId = promotion.description;
                GiftDialog.GiftDialogBuilder proDialog = new GiftDialog.GiftDialogBuilder(getContext());
                proDialog.setTitle(type);
                proDialog.setItems(promotion.rules);
                proDialog.setStartTime(promotion.title);
                proDialog.setEndTime(promotion.type);
                proDialog.setListener(new GiftDialog.GiftJoinListener() {
                    @Override
                    public void onJoin() {
                        ReportUtils.reportClick("");
                        openDiscountPage(type, activityId);
                    }
                });
                GiftDialog mDialog = proDialog.build();
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * contraindication takes precedence over gift as the prefix, which is followed by two spaces
     * and then giftLinkTxt. Without h5GitLink only the prefix is shown. With it, the link part
     * from the prefix length to the end is red and clickable; for example, a 9-character prefix
     * and a 4-character link text give a span from 9 to 13. When neither prefix source is set, the
     * promotion row is hidden.
     */
    private void updateGiftLink() {
        String giftLinkTxt = productState.giftLinkTxt;
        String giftText = "";
        String giftPrefix;
        if (!StringUtils.isBlank(productState.contraindication)) {
            giftPrefix = productState.contraindication + "  ";
            giftText = giftPrefix + giftLinkTxt;
        } else if (!StringUtils.isBlank(productState.gift)) {
            giftPrefix = productState.gift + "  ";
            giftText = giftPrefix + giftLinkTxt;
        } else {
            promotionLayout.setVisibility(View.GONE);
            giftPrefix = "";
        }
        if (StringUtils.isBlank(productState.h5GitLink)) {
            promotionText.setText(giftPrefix);
        } else {
            SpannableString s = new SpannableString(giftText);
            // Overriding onClick keeps URLSpan from opening the URL on its own. After reporting,
            // the link opens in the in-app H5 screen.
            s.setSpan(new URLSpan(productState.h5GitLink) {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> giftInfo = new HashMap<>();
                    giftInfo.put("itemId", "");
                    giftInfo.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(giftInfo);
                    Intent giftLinkIntent = H5Navigator.createH5Intent(productActivity, productState.h5GitLink);
                    giftLinkIntent.putExtra("condition", productState.h5GitLink);
                    giftLinkIntent.putExtra("", false);
                    productActivity.startActivity(giftLinkIntent);
                }
            }, giftPrefix.length(), giftText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4A4A")), giftPrefix.length(), giftText.length(), 33);
            promotionText.setText(s);
            // LinkMovementMethod is needed so that the URLSpan receives taps on the text.
            promotionText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The label is shown only when plus membership is enabled and the user is not flagged as vip.
     * The views may not exist yet when the setters run, hence the null checks, and initData calls
     * this again once the view is found. The plusMemberPicNew field is fetched only while the
     * cached URL is empty.
     */
    private void updatePlusMemberImage() {
        if (plusMemberEnabled && !vipFlag) {
            if (vipLabelImage != null) {
                vipLabelImage.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(plusMemberPic)) {
                    plusMemberPic = MiscUtils.getProductDetailField("plusMemberPicNew");
                }
                if (!TextUtils.isEmpty(plusMemberPic)) {
                    ImageLoader2.loadWithSize(getActivity(), plusMemberPic, vipLabelImage,
                            R.drawable.bg_product_plus_member, R.drawable.bg_product_plus_member);
                }
            }
        } else {
            if (vipLabelImage != null) {
                vipLabelImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds at most one coupon row. It returns when coupons are absent or empty, and also when any
     * existing discount row already holds the coupon icon container. Each child is cast to
     * ViewGroup, so every discount row must be one. Breaking at index 3 caps the chips at three.
     */
    public void addCouponView() {
        if ((getActivity() == null) || (productState == null) ||
                (productState.couponList == null) || (productState.couponList != null && productState.couponList.size() <= 0)) {
            return;
        }

        int childCount = discountItemLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = (ViewGroup) discountItemLayout.getChildAt(i);
            View quanLl = viewGroup.findViewById(R.id.ll_quan_icon);
            if (quanLl != null) return;
        }
        View quanView = LayoutInflater.from(getActivity()).inflate(R.layout.quan_receive, discountItemLayout, false);
        final LinearLayout quanIcon = quanView.findViewById(R.id.ll_quan_icon);
        for (int i = 0; i < productState.couponList.size(); i++) {
            if (i == 3) {
                break;
            }
            TextView couponView = new TextView(productActivity);
            couponView.setPadding(MiscUtils.dp2pxContext(productActivity, 5), MiscUtils.dp2pxContext(productActivity, 0), MiscUtils.dp2pxContext(productActivity, 5), MiscUtils.dp2pxContext(productActivity, 0));
            couponView.setTextColor(Color.parseColor("#FF4A4A"));
            couponView.setTextSize(11);
            // Each chip shows the coupon's limitprice followed by its denomination, in red on the
            // chip background.
            couponView.setText("" + productState.couponList.get(i).limitprice + "" + productState.couponList.get(i).denomination);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, com.blankj.utilcode.util.SizeUtils.dp2px(16.0F));
            layoutParams.setMargins(0, 0, MiscUtils.dp2pxContext(productActivity, 6), 0);
            layoutParams.gravity = Gravity.CENTER;
            couponView.setLayoutParams(layoutParams);

            couponView.setBackgroundResource(R.drawable.shape_pd_quan_bg);

            quanIcon.addView(couponView);
        }
        // Posted so that widths are measured after layout. For example, a second chip 100 px wide
        // and 8 dp measuring 24 px give a threshold of 372 px, so a 360 px row hides the third
        // chip.
        quanIcon.post(new Runnable() {
            @Override
            public void run() {
                // Hide the third coupon when three of them do not fit into the row
                if (quanIcon.getChildCount() > 2) {
                    int width = quanIcon.getWidth();
                    if (width < quanIcon.getChildAt(1).getWidth() * 3 + com.blankj.utilcode.util.SizeUtils.dp2px(8.0F) * 3) {
                        quanIcon.getChildAt(2).setVisibility(View.GONE);
                    }
                }
            }
        });
        // Visibility is recomputed after the row is added so that the section appears.
        addDiscountView(quanView);
        updateDiscountVisibility();
        View packageTitleBar = quanView.findViewById(R.id.package_title_bar);
        packageTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is disabled for 1000 ms to drop repeated taps. Usable coupons load only
                // when a network is available; otherwise the activity's unavailable handler runs.
                view.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 1000);
                if (productActivity.isNetworkAvailable()) {
                    productActivity.loadCanUseCoupons(true);
                } else {
                    productActivity.onPushUnavailable();
                }
            }
        });
    }

    /**
     * Types 1 and 3 build a threshold row from the storeLocation or pickupLocation ranges; types 2
     * and 4 build a gift row from the promotion or secondPromotion rules. A row is added to the
     * discount list only when its ranges or rules are non-empty, but the click listener is bound
     * whenever a view was inflated. Unknown types inflate nothing.
     */
    public void addPromotionView(String type) {
        if (getActivity() == null) {
            return;
        }
        View view = null;
        TextView sales_title_tv;
        TextView discuntText;
        StringBuilder mStringBuilder = new StringBuilder();
        String pieces = "";
        if ("1".equals(type) || "3".equals(type)) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.product_sales_at_money_less_item, discountItemLayout, false);
            sales_title_tv = (TextView) view.findViewById(R.id.sales_title_tv);
            discuntText = (TextView) view.findViewById(R.id.tv_manjian_flag);
            ProductDetailInfo.ServiceInfo storeLocation = null;
            if ("1".equals(type)) {
                storeLocation = productState.storeLocation;
                discuntText.setText("");
                pieces = "";
            } else {
                storeLocation = productState.pickupLocation;
                discuntText.setText("");
                pieces = "";
            }
            if (storeLocation != null && storeLocation.ranges != null && storeLocation.ranges.size() > 0) {
                addDiscountView(view);
                String desc = "";
                if ("1".equals(type)) {
                    // Type 1 prints minPrice unchanged, while type 3 casts it to int, which
                    // truncates, so 2.9 shows as 2. Only the first range goes into the title; the
                    // loop joins every range with commas into mStringBuilder.
                    desc = "" + storeLocation.ranges.get(0).minPrice + pieces + storeLocation.ranges.get(0).maxPrice + "";
                    for (int i = 0; i < storeLocation.ranges.size(); i++) {
                        mStringBuilder.append("" + storeLocation.ranges.get(i).minPrice
                                + pieces + storeLocation.ranges.get(i).maxPrice + "");
                        if (i != storeLocation.ranges.size() - 1) {
                            mStringBuilder.append(",   ");
                        }
                    }
                } else {
                    desc = "" + (int) storeLocation.ranges.get(0).minPrice + pieces + storeLocation.ranges.get(0).maxPrice + "";
                    for (int i = 0; i < storeLocation.ranges.size(); i++) {
                        mStringBuilder.append("" + (int) storeLocation.ranges.get(i).minPrice
                                + pieces + storeLocation.ranges.get(i).maxPrice + "");
                        if (i != storeLocation.ranges.size() - 1) {
                            mStringBuilder.append(",   ");
                        }
                    }
                }
                sales_title_tv.setText(desc);
            }
        } else if ("2".equals(type) || "4".equals(type)) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.product_sales_at_count_gift_item, discountItemLayout, false);
            sales_title_tv = (TextView) view.findViewById(R.id.sales_title_tv);
            discuntText = (TextView) view.findViewById(R.id.tv_manzeng_flag);
            ProductDetailInfo.Promotion promotion = null;
            if ("2".equals(type)) {
                promotion = productState.promotion;
                discuntText.setText("");
                pieces = "元即可，即可随机获得以下";
            } else {
                promotion = productState.secondPromotion;
                discuntText.setText("");
                pieces = "件即可，即可随机获得以下";
            }
            if (promotion != null && promotion.rules != null && promotion.rules.size() > 0) {
                addDiscountView(view);
                String desc = "";
                // Type 2 prints threshold unchanged and type 4 truncates it to int, while discount
                // is truncated in both. For example, threshold 99.0 and discount 3.7 under type 2
                // read 99.0, then pieces, then 3.
                if ("2".equals(type)) {
                    desc = "" + promotion.rules.get(0).threshold + pieces + (int) promotion.rules.get(0).discount + "";
                } else {
                    desc = "" + (int) promotion.rules.get(0).threshold + pieces + (int) promotion.rules.get(0).discount + "";
                }
                sales_title_tv.setText(desc);

                for (int i = 0, size = promotion.rules.size(); i < size; i++) {
                    View giftView = View.inflate(getActivity(), R.layout.product_sales_gifts_item_img, null);
                    TextView imgTitle = (TextView) giftView.findViewById(R.id.sales_img_title_tv);
                    if ("2".equals(type)) {
                        imgTitle.setText("" + promotion.rules.get(i).threshold + pieces + (int) promotion.rules.get(i).discount + "");
                    } else {
                        imgTitle.setText("" + (int) promotion.rules.get(i).threshold + pieces + (int) promotion.rules.get(i).discount + "");
                    }
                }
            }
        }
        // Runs even when no row was added, so the section always matches the current child count.
        updateDiscountVisibility();
        if (view != null) {
            view.findViewById(R.id.package_title_bar).setOnClickListener(v -> handleGiftClick(type, v));
        }
    }

    /**
     * Hides the section even when the item layout is null, so discountLayout must already exist by
     * then.
     */
    public void clearDiscounts() {
        if (discountItemLayout != null) {
            discountItemLayout.removeAllViews();
        }
        discountLayout.setVisibility(View.GONE);
    }

    /**
     * Any popup item copies according to copyType and then dismisses the popup.
     */
    AdapterView.OnItemClickListener specItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            copyToClipboard();
            pricePopup.dismiss();
        }
    };

    /**
     * 调用Android剪贴板功能函数
     */
    public void copyToClipboard() {
        // Uses the text-only android.text ClipboardManager. The confirmation toast is shown for
        // every copyType, including one that copies nothing.
        ClipboardManager cbm = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (copyType == 1) {
            cbm.setText(productState.productName);
        } else if (copyType == 2) {
            cbm.setText(productState.gift);
        } else if (copyType == 3) {
            cbm.setText(productState.approvalcode);
        }
        Toast.makeText(getActivity(), "已复制，长按输入框即可粘贴", Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps types 1, 2, 3 and 4 to schemaType 11, 31, 12 and 32; any other type keeps 0.
     * Demand-list products use the demandListDiscount route, with the id before the schemaType.
     * Others use the discount route with schemaType, activity id and sourceType 1; for example,
     * type 2 and id A7 give #/discount/31/activity/A7/sourceType/1. The page is loaded as a local
     * file under the H5 module path.
     */
    public void openDiscountPage(String type, String activityId) {
        int schemaType = 0;
        lastType = type; //记录最后一次点击的活动
        switch (type) {
            case "1":
                schemaType = 11;
                break;
            case "2":
                schemaType = 31;
                break;
            case "3":
                schemaType = 12;
                break;
            case "4":
                schemaType = 32;
                break;


        }
        Intent intent = new Intent(productActivity, H5Activity.class);
        if (productState.isDemandList == 1) {
            intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(getContext()).getModulesPath() + "/cart/index.html#/demandListDiscount/" + activityId + "/schemaType/" + schemaType);
        } else {
            intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(getContext()).getModulesPath() + "/cart/index.html#/discount/" + schemaType + "/activity/" + activityId + "/sourceType/1");
        }
        intent.putExtra("", false);
        intent.putExtra("has_top_title", false);
        startActivity(intent);
    }


    private void onPromotionMoreClick(View v) {
        toggleDescription();
    }

    /**
     * Reports the click, then hands the content bean to HomeClickTracker together with fixed
     * arguments.
     */
    private void onAdClick(ContentBeanVO vo, View v) {
        ReportUtils.reportClick("");
        HomeClickTracker.handleClick(productActivity, vo, 200049, 1);
    }

    private boolean onCopyLongClick(View v) {
        copyType = 3;
        copyToClipboard();
        return true;
    }

    private boolean onApprovalLongClick(View v) {
        copyType = 3;
        copyToClipboard();
        return true;
    }

    private void onGovernmentInquireClick(View v) {
        openGovernmentInquire();
    }

    /**
     * Reports the click, then opens the configured governmentInquire URL. Unlike the other H5
     * launches in this class, it adds FLAG_ACTIVITY_NEW_TASK.
     */
    public void openGovernmentInquire() {
        HashMap<String, String> url = new HashMap<>();
        url.put("itemId", "");
        url.put("itemPosition", "0");
        ReportUtils.reportWithLocationDefaults(url);
        String governmentUrl = com.zaltavan.config.AppConfig.getInstance(getActivity()).getUrl("governmentInquire");
        Intent intent = H5Navigator.createH5Intent(productActivity, governmentUrl);
        intent.putExtra("", false);
        intent.putExtra("has_top_title", false);
        intent.putExtra("condition", governmentUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The freight row is shown only when visible is requested for a self seller whose sellType is
     * not 4. Then updateFreightAddress(null) runs, which for a self seller always triggers
     * loadFreight. Every other case hides only the series divider and leaves the freight row
     * untouched.
     */
    public void setFreightVisible(boolean visible) {

        if (visible && (productState.sellerType.equals("self") && !productState.sellType.equals("4"))) {
            freightLayout.setVisibility(View.VISIBLE);
            freightDivider.setVisibility(View.VISIBLE);
            updateFreightAddress(null);
        } else {

            seriesDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Rejects null by throwing, because the instructions click calls setCurrentItem on this pager.
     */
    public void setViewPager(ProductViewPager viewPager) {
        if (viewPager == null) {
            throw new RuntimeException("");
        }
        this.viewPager = viewPager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 242 matches the request code used when the freight row opens the address picker. A
        // returned address is remembered for the next pick and displayed.
        if (requestCode == 242 && data != null) {
            selectedAddress = (AddressVO) data.getSerializableExtra("selected_address");
            if (selectedAddress != null) {
                updateFreightAddress(selectedAddress);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. The series, freight, short-description and service rows are
        // disabled for 1000 ms after a tap so that repeated taps are dropped.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_view_product_series: {
                seriesLayout.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seriesLayout.setClickable(true);
                    }
                }, 1000);
                HashMap<String, String> url = new HashMap<>();
                url.put("itemId", "");
                url.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(url);
                productActivity.productFragment.showAnalysis();
                break;
            }
            case R.id.fragment_view_freight: {
                freightLayout.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        freightLayout.setClickable(true);
                    }
                }, 1000);
                HashMap<String, String> url = new HashMap<>();
                url.put("itemId", "");
                url.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(url);
                Intent intent = IntentUtils.buildIntent(productActivity, R.string.host_new_freight_address_selected);
                // Sends both the address currently shown, read from the row's tag, and the last
                // picked address. The result comes back in onActivityResult.
                AddressVO address = (AddressVO) freightLayout.getTag();
                if (address != null) {
                    intent.putExtra("address", address);
                }
                if (selectedAddress != null) {
                    intent.putExtra("selectedAddress", selectedAddress);
                }
                productActivity.startActivityFromFragment(this, intent, 242);
                productActivity.overridePendingTransition(R.anim.pop_bottom_in, 0);
                break;
            }
            case R.id.text_tax: {
                Intent taxIntent = new Intent(productActivity, TaxDetail.class);
                // The tax screen receives the formatted tax amount and the rate as a string.
                String taxFee = MiscUtils.formatYuan(productState.haitaoTax);
                String taxRate = String.valueOf(productState.haitaoTaxRate);
                taxIntent.putExtra("", taxFee);
                taxIntent.putExtra("rate", taxRate);
                productActivity.startActivity(taxIntent);
                productActivity.overridePendingTransition(R.anim.pop_bottom_in, 0);
            }
            break;
            case R.id.instructions: {
                HashMap<String, String> url = new HashMap<>();
                url.put("itemId", "");
                url.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(url);
                // Switches the product pager to page index 2, which requires setViewPager to have
                // run.
                viewPager.setCurrentItem(2);
                break;
            }
            case R.id.layout_instruction_book_short_desc: {
                HashMap<String, String> url = new HashMap<>();
                url.put("itemId", "");
                url.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(url);
                shortDescLayout.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shortDescLayout.setClickable(true);
                    }
                }, 1000);
                if (productState.productDesc != null) {
                    showNewSpecification();
                }
                break;
            }
            case R.id.rl_service:
                serviceLayout.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serviceLayout.setClickable(true);
                    }
                }, 1000);
                HashMap<String, String> url = new HashMap<>();
                url.put("itemId", "");
                url.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(url);
                // An empty or missing service list shows a toast instead of the dialog.
                if (null != productState.services && productState.services.size() > 0) {
                    ServiceDialog.ServiceDialogBuilder proDialog = new ServiceDialog.ServiceDialogBuilder(getContext());
                    proDialog.setServices(productState.services);
                    ServiceDialog mDialog = proDialog.build();
                    mDialog.show();
                } else {
                    productActivity.showToastMessage("暂无服务详情");
                }
                break;
            case R.id.img_vip_label:
                ReportUtils.reportClick("");
                openPlusMember();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_product_in_price_and_attribute;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_view_product_name: {
                copyType = 1;
                int screenWidth = com.zaltavan.util.DeviceInfo.getInstance().getScreenWidth();
                int widthToCenter = screenWidth / 2;
                int extraWidth = widthToCenter - pricePopup.contentView.getWidth();
                pricePopup.setWidth(pricePopup.contentView.getWidth());
                pricePopup.showAt(v, extraWidth, 0);
                break;
            }
        }
        return true;
    }

    @Override
    public void onProductSelected(final ProductDetailInfo prod) {
        super.onProductSelected(prod);
        productState = prod;
        bindProduct();
        if (!TextUtils.isEmpty(productState.remark) && TextUtils.isEmpty(plusMemberTitle) && (productState.status == 8)) {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(productState.remark);
        } else {
            subTitleText.setVisibility(View.GONE);
        }
        refreshPriceViews();
    }

    /**
     * Re-evaluates the plus-member label right away with the new flag.
     */
    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
        updatePlusMemberImage();
    }

    /**
     * Re-evaluates the plus-member label right away with the new flag.
     */
    public void setPlusMemberEnabled(boolean plusMemberEnabled) {
        this.plusMemberEnabled = plusMemberEnabled;
        updatePlusMemberImage();
    }


    /**
     * Re-applies the price hints so the new title takes over or gives way immediately.
     */
    public void setPlusMemberTitle(String plusMemberTitle) {
        this.plusMemberTitle = plusMemberTitle;
        refreshPriceViews();
    }

    /**
     * Returns quietly until productState and the views exist. All four hint views are hidden, and
     * then at most one is shown, in priority order: the plus title, then the remark when status is
     * 8, then a positive phone price difference. For example, with no title, a remark and status
     * 3, it falls through to the difference check, where the non-empty remark hides that hint too.
     */
    public void refreshPriceViews() {
        if (productState == null || plusTitleText == null || subTitleText == null || phonePriceIcon == null || phonePriceOffText == null) {
            return;
        }
        vipTextLayout.setVisibility(View.GONE);
        subTitleText.setVisibility(View.GONE);
        phonePriceIcon.setVisibility(View.GONE);
        phonePriceOffText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(plusMemberTitle)) {
            vipTextLayout.setVisibility(View.VISIBLE);
            plusTitleText.setText(plusMemberTitle);
        } else if (!TextUtils.isEmpty(productState.remark) && productState.status == 8) {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(productState.remark);
        } else {
            if (productState != null) {
                double diff = 0;
                if (!Double.isNaN(productState.weight)) {
                    diff = DecimalMath.subtract2(productState.weight,
                            productState.originalPrice);
                }
                if (diff > 0 && TextUtils.isEmpty(productState.remark) && TextUtils.isEmpty(plusMemberTitle)) {
                    phonePriceIcon.setVisibility(View.VISIBLE);
                    phonePriceOffText.setVisibility(View.VISIBLE);
                    phonePriceOffText.setText(Html.fromHtml("" + diff + "元</font>"));
                }
            }
        }
    }

    /**
     * A null result changes nothing. The converted address becomes the row's tag, so the next
     * freight click passes it to the picker, and the description text fills the time label that
     * updateFreightAddress cleared.
     */
    public void setFreightTime(FreightTimeParser.FreightTimeVO freightTimeVO) {
        if (freightTimeVO != null) {
            AddressVO addressVO = freightTimeVO.toAddressVO();
            freightLayout.setTag(addressVO);
            String regionText = MiscUtils.getRegionText(addressVO);
            freightLocationText.setText(regionText);
            freightTimeText.setText((productState != null && productState.official ? "" : "") + freightTimeVO.desc);
        }
    }

}
