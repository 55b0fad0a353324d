/*
 * Fills each health-article card from an InfoListBean through BaseQuickAdapter, which inflates
 * rv_item_health_said and calls convert for every bound item. convert sets the title, the reading
 * count and the cover image. It then attaches a click listener that opens the item's jump URL in
 * an H5 page and sends a click report.
 */
package com.zaltavan.newproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.R;
import com.zaltavan.api.vo.HealthSaidRecommendVO;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.ReportUtils;

import java.util.List;

public class HealthSaidAdapter extends BaseQuickAdapter<HealthSaidRecommendVO.InfoListBean,BaseViewHolder> {
    public HealthSaidAdapter( @Nullable List<HealthSaidRecommendVO.InfoListBean> data) {
        super(R.layout.rv_item_health_said,data );
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthSaidRecommendVO.InfoListBean item) {
        TextView mTvTitle=helper.getView(R.id.tv_health_said_recommend_title);
        TextView mTvReadNum=helper.getView(R.id.tv_health_said_read_count);
        ImageView mIvCover=helper.getView(R.id.iv_said_cover);
        mTvTitle.setText(item.getTitle());
        // The reading volume is followed by the suffix "阅读", so a count of 120 shows as "120阅读".
        mTvReadNum.setText(item.getReadingVolume()+"阅读");
        // The same default icon serves as both the placeholder and the error image.
        ImageLoader2.loadWithSize(mContext,item.getImageUrl(),mIvCover,
                R.drawable.health_said_default_icon,R.drawable.health_said_default_icon);
        // Clicks on this view within 1000 ms of the last one are ignored. The listener is set
        // again on every bind, so it refers to the item currently shown.
        ClickUtils.applySingleDebouncing(helper.itemView, 1000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = mContext;
                Intent intent = H5Navigator.createH5Intent(context, item.getJumpUrl());
                intent.putExtra("condition", item.getJumpUrl());
                intent.putExtra("is_duokebao_should_show", false);
                intent.putExtra("has_top_title", false);
                context.startActivity(intent);
                // The reported value is the adapter position minus one, so a card at adapter
                // position 3 reports "2".
                ReportUtils.reportClickWithPageValue("I0125",""+(helper.getAdapterPosition()-1));
            }
        });
    }
}
