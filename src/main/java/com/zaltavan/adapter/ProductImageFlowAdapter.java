/*
 * Drives a product image banner made of one page per image plus one trailing hint page, so
 * itemCount is the image count plus one, or zero when there are no images. In loop mode the count
 * is Integer.MAX_VALUE and toRealPosition folds a position back by itemCount. Real indexes below
 * itemCount - 1 are image pages; the last index is the hint page, whose icon and text views are
 * stored in hintIcon and hintText for the caller to change. Tapping an image reports an event,
 * tells the listener and opens ImageBrowserActivity with the image list.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.ImageBrowserActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.bean.BannerInfo;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductImageFlowAdapter extends RecyclingPagerAdapter {

    private Context context;
    private int itemCount;
    private boolean loop;
    public List<BannerInfo> images;
    public TextView hintText;
    public ImageView hintIcon;
    private ProductImageClickListener listener;

    public ProductImageFlowAdapter(Context context, List<BannerInfo> images, boolean isInfiniteLoop) {
        this.context=context;
        this.images=images;
        // With 3 images itemCount is 4: pages 0 to 2 are images and page 3 is the hint page.
        this.itemCount = images.size() > 0 ? images.size() + 1 : 0;
        this.loop=isInfiniteLoop;
    }

    @Override
    public int getCount() {
        return loop?Integer.MAX_VALUE :itemCount;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        // itemCount > 0 is tested first, so toRealPosition never takes a modulus by zero here. In
        // loop mode with 3 images, position 5 maps to image 1 and position 7 maps to the hint
        // page.
        if (itemCount > 0 && toRealPosition(position) < itemCount - 1) {
            // A new view is inflated on every call; the view passed in is not reused.
            view = LayoutInflater.from(context).inflate(R.layout.item_product_img, container, false);
            ImageView iv = (ImageView) view.findViewById(R.id.img);
            final LinearLayout detailLayout = (LinearLayout) view.findViewById(R.id.detail);
            final LinearLayout secretLayout = (LinearLayout) view.findViewById(R.id.secret);
            TextView secretTitleTv = (TextView) view.findViewById(R.id.title);
            TextView secretContentTv = (TextView) view.findViewById(R.id.content);
            TextView secretSubContentTv = (TextView) view.findViewById(R.id.sub_content);

            if (images!=null&&images.size()!=0){
                OssImageLoader.load(context,images.get(toRealPosition(position)).imageUrl,iv);
            }
            // The secret panel appears only at raw position 0, and only when the first image
            // carries content; every other page hides it.
            if(position == 0 && images!=null&&images.size()>0&&images.get(0).content!=null ) {//当是第一页的时候展示秘密
                ContentBeanVO contentBeanVO = images.get(0).content;
                secretLayout.setVisibility(View.VISIBLE);
                secretTitleTv.setText(contentBeanVO.secrettitle);
                secretContentTv.setText(contentBeanVO.secretcontent1);
                secretSubContentTv.setText(contentBeanVO.secretcontent2);
            } else {
                secretLayout.setVisibility(View.GONE);
            }

            secretLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap on the secret panel flips the detail layout between shown and
                    // hidden, and sets or clears the panel background along with it.
                    if (detailLayout.getVisibility() == View.GONE) {
                        detailLayout.setVisibility(View.VISIBLE);
                        secretLayout.setBackgroundResource(R.drawable.shape_secret_bg);
                    } else {
                        detailLayout.setVisibility(View.GONE);
                        secretLayout.setBackgroundDrawable(null);
                    }
                }
            });

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener set, a tap does nothing at all: no report is sent and no
                    // browser is opened.
                    if (images != null && images.size() != 0 && listener != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("itemId", "I0079");
                        map.put("itemPosition", "0");
                        ReportUtils.reportWithLocationDefaults(map);
                        listener.onImageClick(position);
                        Intent i = new Intent(context, ImageBrowserActivity.class);
                        i.putExtra(ImageBrowserActivity.IMAGES_EXTRA, (ArrayList) images);
                        // The raw pager position is sent, not the folded index.
                        i.putExtra("position", position);
                        context.startActivity(i);
                    }
                }
            });
        } else {
            // With a null container, the passed-in view is returned unchanged and hintIcon and
            // hintText are not updated.
            if(container != null) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.product_flow_last, container, false);
                hintIcon = (ImageView) view.findViewById(R.id.iv_hint);
                hintText = (TextView) view.findViewById(R.id.tv_hint);
            }
        }
        return view;
    }

    private int toRealPosition(int position) {
        // In loop mode the modulus includes the hint slot, so a wrapped index can land on size,
        // which is the hint page.
        return loop?position % itemCount:position;
    }

    public void setListener(ProductImageClickListener l) {
        listener = l;
    }

    public interface ProductImageClickListener {
        void onImageClick(int pos);
    }
}
