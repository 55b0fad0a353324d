/*
 * Holder for a safety-certification floor that shows one image. createView must run before bind.
 * bind takes the first content element of the floor's resource locations through ABTestUtils and
 * loads its picture. It returns early, without loading, when either the floor or the content is
 * null.
 */
package com.zaltavan.guide.homechange;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.R;
import com.zaltavan.util.DeviceInfo;

/**
 * 类说明：安全认证楼层
 */
public class DragSafetyCertificationHolder extends RecyclerView.ViewHolder {
    private ImageView ivDragSafetyCertification;
    private int width;
    private Activity mActivity;

    public DragSafetyCertificationHolder(Activity activity, View itemView) {
        super(itemView);
        mActivity = activity;
        width = DeviceInfo.getInstance().getScreenWidth();
    }

    public void createView(View itemView) {
        ivDragSafetyCertification = itemView.findViewById(R.id.iv_drag_safety_certification);
    }

    private void setViewParam(ImageView iv) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Height is the screen width times the ratio, rounded to the nearest pixel. For a 1080px
        // width, 1080 × 0.04373178 ≈ 47.23, plus 0.5 is 47.73, which truncates to 47px.
        layoutParams.height = (int) (width * getImageHeightWeight() + 0.5f);
        iv.setLayoutParams(layoutParams);
    }

    /**
     * Protected so that a subclass can supply a different height-to-width ratio.
     */
    protected float getImageHeightWeight() {
        return 0.04373178f;
    }

    public void bind(final FloorsBeanVO floorsBeanVO) {
        if (floorsBeanVO == null) {
            return;
        }
        final HomeChangeContentBeanVO homeChangeContentBeanVO = ABTestUtils.getFramesFirstContentBeanElement(floorsBeanVO.getResourceLocations());
        if (homeChangeContentBeanVO == null) {
            return;
        }
        ImageLoader2.load(homeChangeContentBeanVO.getPic(), ivDragSafetyCertification);

        ivDragSafetyCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


}
