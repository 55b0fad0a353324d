/*
 * Adapter for the photo-buy history list, mixing date headings and image cells. The constructor
 * maps view type 0 to the date layout and 1 to the image layout, and each item's getItemType picks
 * which one is used. convert then branches on the item's class, writing the date text or loading
 * the image url into the ImageView through Glide with centre cropping. Items of any other class
 * are left unbound.
 */
package com.zaltavan.scan;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.R;

import java.util.List;

public class PhotoBuyHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public PhotoBuyHistoryAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_photo_buy_history_date);
        addItemType(1, R.layout.item_photo_buy_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof DateHeaderItem) {
            helper.setText(R.id.date, ((DateHeaderItem) item).date);
        } else if (item instanceof PhotoBuyHistory.PhotoBuyList.ImageInfo) {
            PhotoBuyHistory.PhotoBuyList.ImageInfo imageInfo = (PhotoBuyHistory.PhotoBuyList.ImageInfo) item;
            ImageView photo = helper.getView(R.id.img);
            Glide.with(photo.getContext()).load(imageInfo.url).centerCrop().into(photo);
        }
    }
}
