/*
 * Fills a ViewFlipper with one NoticeView for each content item of a floor whose title is not
 * empty, and rotates through them when there are two or more. Each bind clears the previous items
 * and views first. A click on a notice sends a tracking event with its index, then passes the item
 * to HomeViewClick.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlavel.android.common.Strings;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.searchresult.ServiceBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息
 */
public class HomeChangeSystemNoticeProcessor {
    private Context mActivity;
    private ViewFlipper mViewFlipper;
    private List<HomeChangeContentBeanVO> advertsList = new ArrayList<>();

    public HomeChangeSystemNoticeProcessor(Context activity, BaseViewHolder holder) {
        mActivity = activity;
        mViewFlipper = (ViewFlipper) holder.getView(ViewIds.noticeViewFlipper);
    }


    public void bind(final FloorsBeanVO floorBean) {
        if (floorBean == null) {
            return;
        }
        // Old notices are cleared before any early return, so a floor with no usable items leaves
        // the flipper empty.
        advertsList.clear();
        mViewFlipper.removeAllViews();
        List<FramesBeanVO> framesElementList = ABTestUtils.getFramesElementList(floorBean.getResourceLocations());
        if (framesElementList == null) {
            return;
        }
        List<HomeChangeContentBeanVO> resourcesBeanList = new ArrayList<>();
        for (int i = 0; i < framesElementList.size(); i++) {
            HomeChangeContentBeanVO homeBannerContentBeanVO = framesElementList.get(i).getContent();
            // Items without a content object, or with a null or empty title, are dropped; later
            // indexes count only the kept items.
            if (homeBannerContentBeanVO != null && !Strings.isNullOrEmpty(homeBannerContentBeanVO.getTitle())) {
                resourcesBeanList.add(homeBannerContentBeanVO);
            }
        }
        advertsList.clear();
        advertsList.addAll(resourcesBeanList);
        if (advertsList == null || advertsList.size() == 0) {
            return;
        }
        // One notice stays still; two or more flip every 2500 ms, and auto start makes flipping
        // begin again when the view is attached to a window.
        if (advertsList.size() == 1) {
            mViewFlipper.stopFlipping();
            mViewFlipper.setAutoStart(false);
        } else {
            mViewFlipper.setAutoStart(true);
            mViewFlipper.startFlipping();
            mViewFlipper.setFlipInterval(2500);
        }
        for (int i = 0; i < advertsList.size(); i++) {
            // Copied to a final local so the click listener captures this notice's own index.
            final int finalJ = i;
            NoticeView noticeView = new NoticeView(mActivity);
            noticeView.setTextColor(Color.parseColor("#262D56"));
            noticeView.setContent(advertsList.get(i).getTitle(), "", "");
            noticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps inside the fast-click window are ignored before any tracking or
                    // navigation.
                    if (ServiceBridge.isFastClick()) {
                        return;
                    }
                    HashMap map = new HashMap<>();
                    map.put("itemId", "I0006");
                    // Sends the index among kept notices, for example "1" for the second notice
                    // shown.
                    map.put("itemPosition", "" + finalJ);
                    ServiceBridge.trackEventMap(map);
                    HomeChangeContentBeanVO contentBeanVO = advertsList.get(finalJ);
                    HomeViewClick.handleClick(mActivity, contentBeanVO, 200012, 1);
                }
            });
            mViewFlipper.addView(noticeView);
        }

        mViewFlipper.setTag(System.currentTimeMillis() + " ");
    }

}
