/*
 * Binds a single-image banner floor: the image view is looked up once from the row's holder, and
 * each bind call fills it from the first content element of the floor's resource locations.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.ImageLoader2;

/**
 * 单图banner处理类
 */
public class HomeChangeSingleBannerProcessor {

    private Context mActivity;
    private ImageView mIvBanner;

    public HomeChangeSingleBannerProcessor(Context context, BaseViewHolder helper) {
        mActivity = context;
        mIvBanner = helper.getView(ViewIds.T0);
    }

    public void bind(FloorsBeanVO item) {
        // A null floor, or a floor with no content element, leaves the previous image and click
        // listener in place.
        if (item == null) {
            return;
        }
        final HomeChangeContentBeanVO contentBeanVO = ABTestUtils.getFramesFirstContentBeanElement(item.getResourceLocations());
        if (contentBeanVO != null) {
            String pic = contentBeanVO.getPic();
            //判断是否为gif图片
            if (!pic.contains(".gif")&& !pic.contains(".GIF")) {
                // The 8 dp corner radius is converted to pixels before loading.
                ImageLoader2.loadRoundedCorner(pic, mIvBanner, DensityUtils.dpToPxApp(8.0F), ImageLoader2.CornerPosition.All);
            } else {
                ImageLoader2.loadGif(pic,mIvBanner);
            }
            // Each bind replaces the listener, so a click always uses the content from the latest
            // bind.
            mIvBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceBridge.trackEvent("I3101");
                    HomeViewClick.handleClick(mActivity, contentBeanVO, 200017, 1);
                }
            });
        }
    }
}
