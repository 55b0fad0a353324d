/*
 * Shows a home-page floor as a RecyclerView row that cycles item names in a ViewFlipper.
 * createView must run before bind, because bind uses the flipper and root layout it looks up. bind
 * first collapses or restores the row's size. It then walks from the floor to its first resource
 * location, that location's first frame, and that frame's item list, returning quietly wherever a
 * level is missing. Finally it adds one NoticeView per item.
 */
package com.zaltavan.guide.homechange;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.ItemContentVO;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;
import com.zaltavan.res.AbTestResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页提醒：购买过商品提醒
 */

public class OldCustomerNoticeHolder extends RecyclerView.ViewHolder{

    private Activity mActivity;
    private View mView;
    public static List<Integer> mIdList = new ArrayList<>();
    private List<ItemContentVO> advertsList = new ArrayList<>();

    private LinearLayout llOldCustomer;
    private ViewFlipper mViewFlipper;

    public OldCustomerNoticeHolder(Activity activity,View view) {
        super(view);
        mActivity = activity;
        mView = view;
    }

    public void bind(FloorsBeanVO floorsBean,boolean isHaveLocalSp,Boolean isProcedure){

        //第一次加载有本地数据，则隐藏
        if (isHaveLocalSp && isProcedure) {
            RecyclerView.LayoutParams view_Params = (RecyclerView.LayoutParams) mView.getLayoutParams();
            view_Params.width = 0;
            view_Params.height = 0;
            mView.setVisibility(View.GONE);
            mView.setLayoutParams(view_Params);
            return;
        }else {
            // Full width and wrapped height are restored here because a recycled holder may have
            // been collapsed by an earlier bind.
            RecyclerView.LayoutParams view_Params = (RecyclerView.LayoutParams) mView.getLayoutParams();
            view_Params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            view_Params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            mView.setVisibility(View.VISIBLE);
            mView.setLayoutParams(view_Params);
        }

        if (floorsBean == null){
            return;
        }
        // A non-null tag on the flipper keeps its current children, since bind returns before
        // clearing them.
        if (mViewFlipper.getTag() != null) {
            return;
        }
        // Clearing first keeps repeated binds from stacking duplicate notices.
        mViewFlipper.removeAllViews();
        List<ResourceLocationsBeanVO> resourceLocations = floorsBean.getResourceLocations();
        if (!ABTestUtils.validateResourceLocations(resourceLocations)){
            return;
        }
        // Only the first resource location and its first frame are used.
        ResourceLocationsBeanVO resourceLocationsBeanVO = resourceLocations.get(0);
        if (!ABTestUtils.validateFrames(resourceLocationsBeanVO.getFrames())){
            return;
        }
        FramesBeanVO framesBeanVO = resourceLocationsBeanVO.getFrames().get(0);
        if (framesBeanVO == null || framesBeanVO.getContent() == null){
            return;
        }

        advertsList = framesBeanVO.getContent().getItemList();
        if (advertsList == null || advertsList.size() == 0){
            return;
        }
        // A single item stays still, while two or more items rotate every 3000 ms.
        if (advertsList.size() == 1) {
            mViewFlipper.stopFlipping();
            mViewFlipper.setAutoStart(false);
        }  else {
            mViewFlipper.setAutoStart(true);
            mViewFlipper.startFlipping();
            mViewFlipper.setFlipInterval(3000);
        }

        // For example, three items give three NoticeViews, each showing only the item name, with
        // image and more link hidden because both strings are empty.
        for (int i = 0; i < advertsList.size(); i++) {
            NoticeView noticeView = new NoticeView(mActivity);
            noticeView.setTextColor(Color.parseColor("#686B85"));
            String content = advertsList.get(i).getItemName();
            noticeView.setContent(content, "", "");
            mViewFlipper.addView(noticeView);
        }

        llOldCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });
    }

    /**
     * Looks up the root layout and flipper under the given view; bind needs both.
     */
    public void createView(View rootView){

        llOldCustomer = (LinearLayout) rootView.findViewById(AbTestResourceIds.ll_abtest_old_customer_root);
        mViewFlipper = (ViewFlipper) rootView.findViewById(AbTestResourceIds.filpper_buy_goods);

    }
}
