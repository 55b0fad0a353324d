/*
 * Fills a rounded, auto-playing image carousel from the first resource location of a floor. It
 * also sets an optional background image and a side image whose visibility follows
 * HomeChangeFragment.jyzzUrl. The constructor looks up the views once and wires the side-image
 * click. bind then collects picture URLs and their content objects into two parallel lists and
 * hands both to initDefatultConfig, which configures and starts the Banner. A banner click maps
 * the page index back into the content list, so the two lists must keep the same length and order.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlavel.android.common.Strings;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.util.DeviceInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多图轮播
 *
 */
public class HomeChangeMultiBannersProcessor {
    public static List<Integer> mMultiBannerPosList = new ArrayList<>();
    private Context mActivity;
    private Banner mBanner;
    private int width;
    private int bannerHeight;
    private ImageView mBg;
    private ImageView mJyzzIV;

    public HomeChangeMultiBannersProcessor(Context activity, BaseViewHolder holder) {
        this.mActivity = activity;
        this.width = DeviceInfo.getInstance().getScreenWidth();

        mBg = holder.getView(ViewIds.bannerBg);
        mBanner = holder.getView(ViewIds.banner);
        mJyzzIV = holder.getView(ViewIds.jyzzImage);
        mJyzzIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler runs only when isFastClick returns false, which drops repeated quick
                // taps.
                if (ServiceBridge.isFastClick()) {
                    return;
                }
                HomeViewClick.handleClick(mActivity, null, 200050, 1);
            }
        });
    }


    /**
     * All Banner settings, the loader and the listeners are applied before start(), which is the
     * last call. Any exception from the library is caught and printed, so a failure leaves the
     * carousel partly set up instead of breaking the bind.
     */
    private void initDefatultConfig(final List<String> urls,
                                    final List<HomeChangeContentBeanVO> data, FloorsBeanVO floor)
    {
        try {
            mBanner.setBannerStyle(1);
            mBanner.setImages(urls);
            mBanner.setBannerAnimation(Transformer.Default);
            mBanner.isAutoPlay(true);
            mBanner.setDelayTime(6000);
            mBanner.setIndicatorGravity(6);
            // The offscreen limit equals the picture count, so with 5 pictures all 5 pages stay
            // loaded rather than only the neighbours.
            mBanner.setOffscreenPageLimit(urls.size());

            mBanner.setImageLoader(new HomeChangeCornerImageLoader());

            mBanner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Rounds the corners by 6dp, converted to pixels for the current density;
                    // setClipToOutline below makes the clip apply.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dpToPxApp(6.0F));

                }
            });
            mBanner.setClipToOutline(true);
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (ServiceBridge.isFastClick()) {
                        return;
                    }
                    HashMap<String,String> itemMap = new HashMap<>();
                    itemMap.put("itemId","I0003");
                    itemMap.put("itemPosition",position + "");
                    ServiceBridge.trackEventMap(itemMap);

                    // position indexes data, which was filled in the same order as urls. For
                    // example, frames A, B (no picture) and C give urls [A, C] and data [A, C].
                    // Tapping page 1 passes C, whose stored position is still 2.
                    HomeViewClick.handleClick(mActivity, data.get(position), 200008, 1);
                }
            });
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mBanner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setViewParam(Banner banner) {
        LinearLayout.LayoutParams aams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The height is the screen width times both weights, rounded by adding 0.5 before
        // truncation. For a 1080px screen, 1080 × 0.91466665 × 0.26239067 ≈ 259.2, which gives
        // 259.
        aams.height = (int) ((width * getImageWidthWeight() * getImageHeightWeight()) + 0.5f);
        banner.setLayoutParams(aams);
    }

    protected float getImageHeightWeight() {
        return 0.26239067F;
    }


    protected float getImageWidthWeight() {
        return 0.91466665F;
    }

    /**
     * A null floor is ignored. Only the first resource location is read, and only when it and its
     * frames pass the ABTestUtils checks. Otherwise the banner is not reconfigured, but the
     * side-image visibility is still updated.
     */
    public void bind(FloorsBeanVO floor)
    {
        if (floor == null)
        {
            return;
        }

        // With no background URL, the background view keeps whatever image it already shows.
        if (!TextUtils.isEmpty(floor.getBgImage()))
        {
            ImageLoader2.load(floor.getBgImage(), mBg);
        }

        List<ResourceLocationsBeanVO> resourceLocations = floor.getResourceLocations();

        List<String> urls = new ArrayList<>();
        final List<HomeChangeContentBeanVO> data = new ArrayList<>();
        if (ABTestUtils.validateResourceLocations(resourceLocations))
        {
            ResourceLocationsBeanVO resourceLocationsBeanVO = resourceLocations.get(0);
            if (ABTestUtils.validateFrames(resourceLocationsBeanVO.getFrames()))
            {
                final List<FramesBeanVO> frames = resourceLocationsBeanVO.getFrames();
                for (int i = 0; i < frames.size(); i++) {
                    FramesBeanVO framesBeanVO = frames.get(i);
                    // Frames without content or without a picture are skipped, so urls and data
                    // hold only displayable entries.
                    if (framesBeanVO.getContent() == null || Strings.isNullOrEmpty(framesBeanVO.getContent().getPic())) {
                        continue;
                    }
                    HomeChangeContentBeanVO contentBeanVO = framesBeanVO.getContent();
                    // Stores the original frame index, which differs from the list index once
                    // earlier frames are skipped.
                    contentBeanVO.setPosition(i);
                    urls.add(contentBeanVO.getPic());
                    data.add(contentBeanVO);
                }

                initDefatultConfig(urls, data, floor);
            }

        }

        if (StringUtils.isEmpty(HomeChangeFragment.jyzzUrl)) {
            mJyzzIV.setVisibility(View.GONE);
        } else {
            mJyzzIV.setVisibility(View.VISIBLE);
        }
    }
}
