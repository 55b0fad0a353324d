/*
 * Binds ServiceVO entries into the product detail service dialog rows using BaseListAdapter2's
 * ViewHolder helpers. Each row may include an optional image that opens an image browser when
 * tapped.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zaltavan.ImageBrowserActivity;
import com.zaltavan.R;
import com.zaltavan.bean.BannerInfo;
import com.zaltavan.bean.ServiceVO;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceDialogAdapter extends BaseListAdapter2<ServiceVO>{

    private List<ServiceVO> items2;

    public ServiceDialogAdapter(Context context, List<ServiceVO> items) {
        super(context,items,R.layout.item_lv_dialog_prodetail_service);
        this.items2 = items2;
    }

    @Override
    public void bindView(ViewHolder holder, final ServiceVO service) {
        holder.setText2(R.id.tv_service_detail_item_text1,service.service_desc);
        holder.setText2(R.id.tv_service_detail_item_text2,service.service_content);
        // The icon is chosen from the description text. A description containing the fixed phrase
        // gets the unusable-coupon icon, and every other one, including a blank description, gets
        // the guarantee icon.
        if (!StringUtils.isBlank(service.service_desc) && service.service_desc.contains("使用优惠券")){
            holder.setImageRes(R.id.iv_service_detail_item_icon,R.drawable.product_icon_unuse_coupon);
        }else {
            holder.setImageRes(R.id.iv_service_detail_item_icon,R.drawable.product_icon_guarantee_u);
        }

        // Visibility is set in both branches, so a reused row never keeps the previous item's
        // image state.
        if (StringUtils.isBlank(service.service_image)){
            holder.setVisible(R.id.iv_service_image,false);
        }else{
            holder.setVisible(R.id.iv_service_image,true);
            holder.loadImage(service.service_image, (ImageView) holder.findView(R.id.iv_service_image));
            // A tap wraps the single image URL in a one-element BannerInfo list and starts
            // ImageBrowserActivity at position 0, with the showType extra set to service.
            holder.setOnClick(R.id.iv_service_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<BannerInfo> images = new ArrayList<BannerInfo>();
                    BannerInfo bannerInfo = new BannerInfo();
                    bannerInfo.imageUrl = service.service_image;
                    images.add(bannerInfo);
                    Intent intent = new Intent(context, ImageBrowserActivity.class);
                    intent.putExtra(ImageBrowserActivity.IMAGES_EXTRA, images);
                    intent.putExtra("position", 0);
                    intent.putExtra("showType", "service");
                    context.startActivity(intent);
                }
            });
        }
    }
}
