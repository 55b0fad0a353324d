/*
 * Shows a promotion pop-up for one event. The image, name, price and struck-through original price
 * come from the launching intent, and the ActivityInfo list in the "events" extra is turned into
 * two sections. Full-reduction promotions become text lines in a grid. Buy-gift promotions become
 * collapsible group views, one per gift group, each holding the gift rows for that group. onCreate
 * must read the intent before building the UI and binding promotions, because both steps use the
 * extracted fields. Group views share this activity as their click listener, and onClick opens the
 * clicked group while collapsing the others.
 */
package com.zaltavan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltavan.adapter.GiftAdapter;
import com.zaltavan.bean.ActivityInfo;
import com.zaltavan.bean.BannerInfo;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.view.CollapsibleLinearLayout;
import com.zaltavan.widget.product.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class EventsActivity extends MainActivity {
    private boolean hasMz = false;
    private boolean hasMj = false;
    private ScrollView scrollView;
    private LayoutInflater inflater;
    private MyGridView gridView;
    private LinearLayout mjContainer;
    private String eventsName;
    private String eventsId;
    private String eventsUrl;
    private Double eventsPrice;
    private Double originalPrice;
    private ArrayList<ActivityInfo> promotions;
    private ArrayList<BannerInfo> imageVos;
    private RelativeLayout mzContainer;
    private List<View> mzViews;
    /**
     * Cleared when the first group view is built and never set back, so only the very first group
     * across all buy-gift promotions starts expanded.
     */
    private boolean firstGroup = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentValue();
        initUI();
        bindActivityInfos();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        eventsUrl = intent.getStringExtra("events_url");
        eventsId = intent.getStringExtra("events_id");
        eventsName = intent.getStringExtra("events_name");
        // getDoubleExtra returns 0 when the extra is missing, so neither price is ever null after
        // autoboxing, and a missing original price reads as 0.
        eventsPrice = intent.getDoubleExtra("events_price", 0);
        originalPrice = intent.getDoubleExtra("events_original_price", 0);
        // These are unchecked casts, and either list is null when its extra is absent; the image
        // click handler and bindActivityInfos both test for that.
        imageVos = (ArrayList<BannerInfo>) intent.getSerializableExtra("imgVos");
        promotions = (ArrayList<ActivityInfo>) intent.getSerializableExtra("events");
    }


    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.product_event_info;
    }

    private void initUI() {
        inflater = LayoutInflater.from(this);
        gridView = (MyGridView) findViewById(R.id.mj_description_gv);
        mjContainer = (LinearLayout) findViewById(R.id.mj_layout);
        mzContainer = (RelativeLayout) findViewById(R.id.mz_layout);

        scrollView = (ScrollView) findViewById(R.id.combo_scrollview);
        ImageView eventImg = (ImageView) findViewById(R.id.event_img);
        ImageView eventBack = (ImageView) findViewById(R.id.event_back);
        TextView name = (TextView) findViewById(R.id.event_name);
        TextView price = (TextView) findViewById(R.id.event_price);
        TextView originalPrice_tv = (TextView) findViewById(R.id.event_original_price);

        // 活动图片资源获取
        ImageLoader2.load(this, eventsUrl, eventImg);
        name.setText(eventsName);
        price.setText(MiscUtils.formatPrice(eventsPrice));
        // With the default 0, the original price view keeps whatever visibility the layout gives
        // it. setFlags replaces all existing paint flags with just strike-through and anti-alias.
        if (originalPrice != 0) {
            originalPrice_tv.setText(MiscUtils.formatPrice(originalPrice));
            originalPrice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            originalPrice_tv.setVisibility(View.VISIBLE);
        }


        // Tapping the area above the pop-up and tapping the back icon both just finish the
        // activity.
        findViewById(R.id.event_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭活动半透明弹出层
                EventsActivity.this.finish();
            }
        });
        eventBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 后退键挂件
                EventsActivity.this.finish();
            }
        });
        eventImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //详情图点击
                if (imageVos == null || imageVos.size() == 0) {
                    return;
                }

                AnalyticsUtil.onEvent(new String[]{"productdetail_bigimage"});

                Intent intent = IntentUtils.buildIntent(EventsActivity.this, R.string.host_image_browser);
                intent.putExtra(ImageBrowserActivity.IMAGES_EXTRA, imageVos);
                intent.putExtra("position", 0);
                EventsActivity.this.startActivity(intent);
            }
        });
    }

    private void bindActivityInfos() {
        // Returning here also leaves both promotion buttons without click listeners.
        if (promotions == null || promotions.size() < 1) {
            return;
        }

        // Both start as empty objects, so each button click always sends an ActivityInfo even when
        // no promotion of that kind exists; when several promotions match, the last one wins.
        ActivityInfo mz = new ActivityInfo();
        ActivityInfo mj = new ActivityInfo();
        // Shared across the loop, so lines from every full-reduction promotion accumulate, and
        // each new GiftAdapter is built over all the lines gathered so far.
        List<String> mjDetail = new ArrayList<>();
        int size = promotions.size();
        for (int i = 0; i < size; i++) {
            ActivityInfo info = promotions.get(i);
            //满减
            if (info.isFullReduction() && info.reductions != null) {

                for (ActivityInfo.Condition condition : info.reductions) {
                    StringBuffer buffer = new StringBuffer();
                    // Type 11 reads the threshold as an amount of money; other types read it as an
                    // item count. The (int) cast truncates, so a threshold of 3.9 shows as 满3件.
                    if (info.type == 11) {
                        buffer.append("满" + MiscUtils.formatNumber(condition.threshold, "0.##") + "元减" + MiscUtils.formatNumber(condition.discount, "0.##"));
                    } else {
                        buffer.append("满" + (int) condition.threshold + "件减" + MiscUtils.formatNumber(condition.discount, "0.##"));
                    }
                    mjDetail.add(buffer.toString());
                }
                GiftAdapter adapter = new GiftAdapter(this, mjDetail);
                gridView.setAdapter(adapter);
                hasMj = true;
                mj = info;

            } else if (info.isBuyGift() && info.giftGroups != null) {//买赠
                // mzViews is replaced for each buy-gift promotion, so onClick only walks the group
                // views of the latest one processed.
                mzViews = buildGroupViews(info.giftGroups, info);
                LinearLayout eventInfoContainer = (LinearLayout) findViewById(R.id.event_info_container);
                if (mzViews != null && mzViews.size() > 0) {
                    for (View view : mzViews) {
                        // Each group view gets this activity as its listener, which routes the tap
                        // to onClick below.
                        view.setOnClickListener(this);
                        eventInfoContainer.addView(view);
                    }
                }
                // A 1 dp grey line is appended after each buy-gift promotion's groups, even when
                // that promotion produced no group views.
                View separetor = new View(this);
                separetor.setBackgroundColor(Color.parseColor("#e6e6e6"));
                eventInfoContainer.addView(separetor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 1.0F)));
                hasMz = true;
                mz = info;
            }

        }
        // Each section stays as the layout defines it unless at least one matching promotion was
        // found.
        if (hasMj) {
            mjContainer.setVisibility(View.VISIBLE);
        }

        if (hasMz) {
            mzContainer.setVisibility(View.VISIBLE);
        }
        // Final copies let the anonymous listeners capture whichever promotions the loop settled
        // on.
        final ActivityInfo mj_view = mj;
        final ActivityInfo mz_view = mz;
        TextView mjPromotion = (TextView) findViewById(R.id.mj_button);
        TextView mzPromotion = (TextView) findViewById(R.id.mz_button);
        mjPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventsActivity.this, PromotionsActivity.class);
                intent.putExtra("activity", mj_view);
                startActivity(intent);
            }
        });
        mzPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventsActivity.this, PromotionsActivity.class);
                intent.putExtra("activity", mz_view);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns one view per group in the order of the groups list; an empty list gives an empty
     * result.
     */
    private List<View> buildGroupViews(ArrayList<ActivityInfo.ConditionGroup> groups, ActivityInfo info) {
        List<View> views = new ArrayList<View>();
        for (ActivityInfo.ConditionGroup group : groups) {

            View groupView = buildGroupView(group, info);
            views.add(groupView);
        }
        return views;
    }

    private View buildGroupView(final ActivityInfo.ConditionGroup group, ActivityInfo info) {
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied;
        // addView later gives the view default parameters.
        View promotionGroup = inflater.inflate(R.layout.product_event_mz, null);
        TextView conditionText = (TextView) promotionGroup.findViewById(R.id.mz_name);
        ImageView imageView = (ImageView) promotionGroup.findViewById(R.id.mz_arrow_image);
        View titleContainer = promotionGroup.findViewById(R.id.mz_title_container);

        CollapsibleLinearLayout giftsContainer = (CollapsibleLinearLayout) promotionGroup
                .findViewById(R.id.mz_gifts_container);
        giftsContainer.setToggleView(imageView);
        // Gifts come from the whole promotion and are filtered down to this group inside
        // buildGiftViews.
        if (info.gifts != null && info.gifts.size() > 0) {
            List<View> views = buildGiftViews(info.gifts, group.groupId);
            for (View view : views) {
                giftsContainer.addView(view);
            }

        }


        // 第一组默认展开，其余折叠
        if (firstGroup) {
            // The first group also hides its divider line, since no group sits above it.
            promotionGroup.findViewById(R.id.pre_divider_line).setVisibility(View.GONE);
            firstGroup = false;
            giftsContainer.expand();
        } else {
            giftsContainer.collapse();
        }

        // Type 31 shows the threshold as money formatted with pattern 0.##. Any other type shows
        // it as an item count truncated by the int cast, so 2.0 shows as 满2件.
        if (info.type == 31) {
            conditionText.setText("满" + MiscUtils.formatNumber(group.threshold, "0.##") + "元，即可获赠指定商品" + group.giftCount + "件");
        } else {
            conditionText.setText("满" + (int) group.threshold + "件，即可获赠指定商品" + group.giftCount + "件");
        }

        return promotionGroup;
    }


    @Override
    public void onClick(View v) {
        // Each tap walks every view in mzViews: the tapped one toggles and any other expanded one
        // collapses, so after a tap at most one of these groups is open.
        if (mzViews != null) {
            for (int i = 0; i < mzViews.size(); i++) {
                View curView = mzViews.get(i);
                final CollapsibleLinearLayout toggleView = (CollapsibleLinearLayout) curView
                        .findViewById(R.id.mz_gifts_container);
                if (toggleView != null && curView == v) {//点击的控件
                    toggleView.toggle();
                    // For any group but the first, the scroll to the bottom is posted to run 300
                    // ms later instead of at once.
                    if (i >= 1) {
                        scrollView.postDelayed(new Runnable() {
                            public void run() {
                                scrollView
                                        .fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 300);
                    }
                } else if (toggleView != null && toggleView.isExpanded()) {//非点击控件但已展开
                    toggleView.collapse();
                }
            }
        }
        // The base class still receives every tap, including taps on group views.
        super.onClick(v);

    }

    /**
     * Keeps only gifts whose groupId equals the type argument, which buildGroupView passes as the
     * group's groupId. In-stock gifts keep their order and are followed by out-of-stock gifts in
     * their order.
     */
    private List<View> buildGiftViews(ArrayList<ActivityInfo.Gift> gifts, int type) {
        List<View> views = new ArrayList<View>();

        List<View> ranoutViews = new ArrayList<View>();

        for (ActivityInfo.Gift gift : gifts) {
            if (gift.groupId == type) {
                View giftView = inflater.inflate(R.layout.event_zengpin_item, null, false);
                TextView promotionStatusTV = (TextView) giftView.findViewById(R.id.promotion_status);
                TextView promotionPromt = (TextView) giftView.findViewById(R.id.promotion_prompt);
                // The name is cut only when 赠品 occurs after the first character, and the cut also
                // drops the character just before it: for Mug-赠品 the index is 4 and substring(0,
                // 3) gives Mug. A name that starts with 赠品 is shown whole.
                if (gift.name.indexOf("赠品") > 0) {
                    promotionPromt.setText(gift.name.substring(0,
                            gift.name.indexOf("赠品") - 1));
                } else {
                    promotionPromt.setText(gift.name);
                }

                ImageView productImg = (ImageView) giftView.findViewById(R.id.promotion_img);
                ImageLoader2.load(this, gift.imageUrl, productImg);

                // Converted once to a String because the product page receives product_id as a
                // string extra.
                final String productId = Integer.toString(gift.productId);
                giftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = IntentUtils.buildIntent(EventsActivity.this, R.string.host_product);
                        i.putExtra("product_id", productId);
                        EventsActivity.this.startActivity(i);
                    }
                });

                // 已赠完的赠品排在最后
                if (gift.stock > 0) {
                    promotionStatusTV.setText("赠品");
                    views.add(giftView);
                } else {
                    promotionStatusTV.setText("已赠完");
                    ranoutViews.add(giftView);
                }
            }
        }
        if (ranoutViews.size() > 0) {
            for (View view : ranoutViews) {
                views.add(view);
            }
        }
        return views;
    }

}
