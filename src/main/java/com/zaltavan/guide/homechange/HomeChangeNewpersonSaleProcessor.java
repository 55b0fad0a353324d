/*
 * Fills a floor's new-user sale card with a title, a subtitle and up to three product images, each
 * paired with a styled price line. The constructor looks up the views once and sets a card-wide
 * click that opens a web page. bind reads the first frame of the first resource location, stores
 * its trigger value for that click and passes the content's item list to initData. Until a bind
 * stores a non-empty trigger value, tapping the card does nothing.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.ItemContentVO;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class HomeChangeNewpersonSaleProcessor {

    public ImageView mImage1;
    public ImageView mImage2;
    public ImageView mImage3;

    private Context mContext;
    private View rootView;
    /**
     * The value passed to openH5 on a card tap; it is set by bind and null before the first bind.
     */
    private String mTriggerValue;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tvTitle;
    private TextView tvSubtitle;

    public HomeChangeNewpersonSaleProcessor(Context context, BaseViewHolder holder) {

        mContext = context;

        rootView = holder.getView(ViewIds.newpersonRoot);
        tv1 = holder.getView(ViewIds.newpersonPrice1);
        tv2 = holder.getView(ViewIds.newpersonPrice2);
        tv3 = holder.getView(ViewIds.newpersonPrice3);

        mImage1 = holder.getView(ViewIds.newpersonImage1);
        mImage2 = holder.getView(ViewIds.newpersonImage2);
        mImage3 = holder.getView(ViewIds.newpersonImage3);

        tvTitle = holder.getView(ViewIds.newpersonTitle);
        tvSubtitle = holder.getView(ViewIds.newpersonSubtitle);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking and opening the page happen together, and only when a trigger value is
                // present.
                if (!TextUtils.isEmpty(mTriggerValue)) {
                    ServiceBridge.trackEvent("I3120");
                    ServiceBridge.openH5(mContext, mTriggerValue);
                }

            }
        });
    }

    /**
     * Items 0, 1 and 2 fill the first, second and third slots, and items past the third are
     * ignored. When fewer than three items arrive, the unused slots keep their earlier image and
     * text.
     */
    private void initData(List<ItemContentVO> itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            ItemContentVO itemContentVO = itemList.get(i);
            if (i == 0) {
                ImageLoader2.load(itemContentVO.getMainimg1(), mImage1);
                SpanUtils spanUtils = SpanUtils.with(tv1);
                // Builds one spanned line in three parts: the fixed label at 10sp, the currency
                // sign at 8sp bold, then the formatted original price at 12sp bold. Each
                // setFontSize or setTypeface call styles the part appended just before it.
                spanUtils.append("新人价")
                        .setFontSize(SizeUtils.sp2px(10.0F))
                        .append("¥")
                        .setFontSize(SizeUtils.sp2px(8.0F))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        .append(ServiceBridge.formatPrice(itemList.get(i).getOriginalPrice()))
                        .setFontSize(SizeUtils.sp2px(12.0F))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // create() builds the spans and sets the result on tv1, the view given to
                // SpanUtils.with.
                spanUtils.create();
            } else if (i == 1) {
                SpanUtils spanUtils = SpanUtils.with(tv2);
                spanUtils.append("新人价")
                        .setFontSize(SizeUtils.sp2px(10.0F))
                        .append("¥")
                        .setFontSize(SizeUtils.sp2px(8.0F))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        .append(ServiceBridge.formatPrice(itemList.get(i).getOriginalPrice()))
                        .setFontSize(SizeUtils.sp2px(12.0F))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                spanUtils.create();
                ImageLoader2.load(itemContentVO.getMainimg1(), mImage2);
            } else if (i == 2) {
                SpanUtils spanUtils = SpanUtils.with(tv3);
                spanUtils.append("新人价")
                        .setFontSize(SizeUtils.sp2px(10.0F))
                        .append("¥")
                        .setFontSize(SizeUtils.sp2px(8.0F))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        .append(ServiceBridge.formatPrice(itemList.get(i).getOriginalPrice()))
                        .setFontSize(SizeUtils.sp2px(12.0F))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                spanUtils.create();
                ImageLoader2.load(itemContentVO.getMainimg1(), mImage3);
            }
        }
    }

    /**
     * Returns without changes when the floor, its resource locations, the first location's frames
     * or the first frame's content is missing. Only that first content object is used.
     */
    public void bind(FloorsBeanVO floor) {
        if (floor == null) {
            return;
        }

        final List<HomeChangeContentBeanVO> data = new ArrayList<>();

        boolean xsprType = ABTestUtils.validateResourceLocations(floor.getResourceLocations());
        if (xsprType) {
            List<ResourceLocationsBeanVO> resourceLocations = floor.getResourceLocations();
            if(resourceLocations == null || resourceLocations.size() == 0){
                return;
            }

            ResourceLocationsBeanVO resourceLocationsBeanVO = resourceLocations.get(0);
            List<FramesBeanVO> frames = resourceLocationsBeanVO.getFrames();
            if(frames == null || frames.size() == 0){
                return;
            }

            FramesBeanVO framesBeanVO = frames.get(0);
            HomeChangeContentBeanVO content = framesBeanVO.getContent();
            if(content == null){
                return;
            }
            // Replaced on every bind, and an empty or null value turns the card click off again.
            mTriggerValue = content.getTriggerValue();
            String title = content.getTitle();
            // An empty title falls back to the fixed default text, and an empty or null subtitle
            // becomes an empty string, so its view shows nothing.
            title = TextUtils.isEmpty(title) ? "新人专享优惠" : title;
            tvTitle.setText(title);
            String subtitle = content.getSubtitle();
            subtitle = TextUtils.isEmpty(subtitle) ? "" : subtitle;
            tvSubtitle.setText(subtitle);
            initData(content.getItemList());
        }

    }
}
