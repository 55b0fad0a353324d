/*
 * Shows a floor as two rounded images, each opening its content when tapped. bind takes the first
 * frame of every resource location whose frame has content and records the location index on that
 * content. It then loads the pictures and attaches click listeners, which keep the collected list
 * and hand the chosen item to setImageClick.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class HomeChangeOneTwoProcessor
{

    public ImageView mImage1;
    public ImageView mImage2;

    private Context mContext;


    public HomeChangeOneTwoProcessor(Context context, BaseViewHolder holder)
    {

        mContext = context;

        mImage1 = holder.getView(ViewIds.oneTwoImage1);
        mImage2 = holder.getView(ViewIds.oneTwoImage2);
    }

    public void bind(FloorsBeanVO floor)
    {

        if (floor == null)
        {
            return;
        }

        final List<HomeChangeContentBeanVO> data = new ArrayList<>();

        boolean oneTwoType = ABTestUtils.validateResourceLocations(floor.getResourceLocations());
        if (oneTwoType)
        {
            List<ResourceLocationsBeanVO> resourceLocations = floor.getResourceLocations();
            // Loops over every location, not just the first. A location with no frames, or with no
            // content in its first frame, is skipped. The stored position is the location index,
            // so a skipped location leaves a gap in positions.
            for (int i = 0; i < resourceLocations.size(); i++)
            {
                ResourceLocationsBeanVO resourceLocationsBeanVO = resourceLocations.get(i);
                List<FramesBeanVO> frames = resourceLocationsBeanVO.getFrames();

                if(frames == null || frames.size() <= 0){
                    continue;
                }

                FramesBeanVO framesBeanVO = frames.get(0);
                if (framesBeanVO.getContent() == null)
                {
                    continue;
                }

                HomeChangeContentBeanVO contentBeanVO = framesBeanVO.getContent();
                contentBeanVO.setPosition(i);
                data.add(contentBeanVO);
            }
        }

        // With nothing collected, both images keep their earlier picture and click listener.
        if (data.size() == 0)
        {
            return;
        }

        for (int i = 0; i < data.size(); i++)
        {
            // Entry 0 goes to the first image and every later entry to the second. With three
            // entries, the third therefore replaces the second's picture and listener. Corners are
            // rounded by 8dp, converted to pixels.
            ImageLoader2.loadRoundedCorner(data.get(i).getPic(), i == 0 ? mImage1 : mImage2, DensityUtils.dpToPxApp(8.0F),
                    ImageLoader2.CornerPosition.All);

            if (i == 0)
            {
                final int index = i;
                mImage1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ServiceBridge.trackEvent("I3102");
                        setImageClick(data.get(index));
                    }
                });
            } else
            {
                final int index = i;
                mImage2.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ServiceBridge.trackEvent("I3103");
                        setImageClick(data.get(index));
                    }
                });
            }
        }
    }

    /**
     * It is protected, so a subclass can route image taps elsewhere; here it forwards the content
     * with a fixed code and flag.
     */
    protected void setImageClick(HomeChangeContentBeanVO homeChangeContentBeanVO)
    {

        HomeViewClick.handleClick(mContext, homeChangeContentBeanVO, 200014, 1);
    }
}
