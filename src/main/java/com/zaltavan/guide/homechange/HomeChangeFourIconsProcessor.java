/*
 * Binds a floor of up to four picture icons from a holder. bind collects the first frame's content
 * of each resource location, loads each picture into the matching icon with 8dp rounded corners,
 * and gives each icon a click that sends a tracking map and then goes through bindItemClick to
 * HomeViewClick. The constructor must run first, since it fetches the four ImageViews that bind
 * fills.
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
import java.util.HashMap;
import java.util.List;

public class HomeChangeFourIconsProcessor {

    Context mContext;

    /**
     * Index 0 to 3 hold iv_icon_1 to iv_icon_4, matching content indexes in bind.
     */
    List<ImageView> mFourIconsList;

    /**
     * 当前icon对应的触发内容，每个Icon一个
     */
    List<HomeChangeContentBeanVO> mContentsList;

    public HomeChangeFourIconsProcessor(Context context, BaseViewHolder baseViewHolder) {
        mContext = context;
        mFourIconsList = new ArrayList<>();
        ImageView iv1 = baseViewHolder.getView(ViewIds.iv_icon_1);
        ImageView iv2 = baseViewHolder.getView(ViewIds.iv_icon_2);
        ImageView iv3 = baseViewHolder.getView(ViewIds.iv_icon_3);
        ImageView iv4 = baseViewHolder.getView(ViewIds.iv_icon_4);
        mFourIconsList.add(iv1);
        mFourIconsList.add(iv2);
        mFourIconsList.add(iv3);
        mFourIconsList.add(iv4);
    }

    public void bind(FloorsBeanVO floorsBeanVO) {
        if(floorsBeanVO == null) return;

        List<ResourceLocationsBeanVO> resourceLocations = floorsBeanVO.getResourceLocations();
        // A missing or empty list returns early, leaving the icons with the pictures and click
        // handlers from any earlier bind.
        if (resourceLocations == null || resourceLocations.size() == 0) {
            return;
        }

        // Rebuilt on every bind, so contents from a previous floor do not carry over.
        mContentsList = new ArrayList<>();

        for (int i = 0; i < resourceLocations.size(); i++) {
            List<FramesBeanVO> frames = resourceLocations.get(i).getFrames();
            // Locations without frames or content are skipped, so later contents move forward; for
            // locations [A, empty, C], icons 1 and 2 get A and C, and icons 3 and 4 keep whatever
            // they showed before.
            if (frames != null && frames.size() > 0) {
                HomeChangeContentBeanVO contentBeanVO = frames.get(0).getContent();
                if (contentBeanVO != null) {
                    mContentsList.add(contentBeanVO);
                }

            }
        }

        for (int j = 0; j < mContentsList.size(); j++) {
            // Contents beyond the fourth have no icon and are ignored.
            if (mFourIconsList.size() > j) {
                ImageView iv = mFourIconsList.get(j);
                HomeChangeContentBeanVO contentBeanVO = mContentsList.get(j);
                // A per-iteration copy of the index so the click listener can capture it.
                int pos = j;
                ImageLoader2.loadRoundedCorner(contentBeanVO.getPic(),iv,DensityUtils.dpToPxApp(8f), ImageLoader2.CornerPosition.All);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("itemId", "I3084");
                        map.put("itemPosition", pos + "");
                        map.put("itemTitle", contentBeanVO.getTitle());
                        ServiceBridge.trackEventMap(map);

                        bindItemClick(contentBeanVO, pos);
                    }
                });
            }
        }

    }

    protected void bindItemClick(HomeChangeContentBeanVO item, int position) {

        // The position is written onto the shared content bean before it is handed to
        // HomeViewClick.
        item.setPosition(position);

        // Protected so a subclass can override it and route icon clicks another way.
        HomeViewClick.handleClick(mContext, item, 200051, 1);

    }
}
