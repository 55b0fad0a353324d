/*
 * Binds a floor with a title, a header row holding a subtitle and a "more" link, and a horizontal
 * product list. bind takes one content bean for the floor and shows the header row only while its
 * start and end times are both nonzero and the current time lies strictly between them. Otherwise
 * the row is hidden and collapsed to zero height. The product list is refreshed from the same bean
 * in either case. The constructor wires the views, adapter and drag tracking once, and bind may
 * then be called for each new floor.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.ItemContentVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.ImageLoader2;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 关注健康与我们分享楼层和横向滑动商品
 */
public class HomeChangeHealthUsShareProcessor {


    /**
     * Used for inflating product cells, routing to product pages and handling the "more" click.
     */
    private Context mActivity;

    /**
     * This row is switched between visible with wrap-content height and gone with zero height in
     * bind.
     */
    private View llRootView;
    private TextView mTvTitle;

    private TextView mTvSubTitle;

    private TextView mTextMore;

    private RecyclerView mRecylerProducts;
    private ProductItemAdapter mAdapter;

    public HomeChangeHealthUsShareProcessor(Context activity, BaseViewHolder baseViewHolder) {
        mActivity = activity;
        llRootView = baseViewHolder.getView(ViewIds.ll_root);
        mTvTitle = baseViewHolder.getView(ViewIds.tv_title);
        mTvSubTitle = baseViewHolder.getView(ViewIds.tv_sub_title);
        mTextMore = baseViewHolder.getView(ViewIds.tv_more);
        mRecylerProducts = baseViewHolder.getView(ViewIds.rv_products);


        //初始化List控件
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecylerProducts.setLayoutManager(layoutManager);
        mAdapter = new ProductItemAdapter(new ArrayList<ItemContentVO>());
        mRecylerProducts.setAdapter(mAdapter);



        mRecylerProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // One tracking event is sent each time the user starts dragging the list, not for
                // each scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //埋点处理
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", "I3094");
                    ServiceBridge.trackEventMap(map);
                }

            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }


    /**
     * Both bounds are exclusive and compared with the epoch time in milliseconds; for start 1000
     * and end 2000, a current time of exactly 2000 gives false.
     */
    private boolean isOnGoing(long startTime, long endTime) {
        long currentTime = (new Date()).getTime();
        return currentTime > startTime && currentTime < endTime;
    }

    public void bind(FloorsBeanVO floorsBeanVO) {
        if (floorsBeanVO == null) return;



        // A null result ends bind early, leaving the title, header and list from the previous bind
        // in place.
        HomeChangeContentBeanVO contentBeanVO = ABTestUtils.getFramesFirstContentBeanElement(floorsBeanVO.getResourceLocations());
        if (contentBeanVO == null) return;


        // The title is set even when the header row below ends up hidden.
        mTvTitle.setText(floorsBeanVO.getName());

        if (hasCountDown(contentBeanVO.getStartTime(), contentBeanVO.getEndTime()) && isOnGoing(contentBeanVO.getStartTime(), contentBeanVO.getEndTime())) {
            llRootView.setVisibility(View.VISIBLE);
            // Wrap-content height is restored here because an earlier bind may have collapsed the
            // row to 0.
            llRootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            mTvSubTitle.setText(contentBeanVO.getSubtitle());
            mTextMore.setText(contentBeanVO.getLinkTitle());
            mTextMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ServiceBridge.isFastClick()) {
                        return;
                    }
                    // Navigation runs before the tracking map is sent, and both are skipped for a
                    // fast repeat click.
                    setMoreClick(contentBeanVO);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "click");
                    map.put("floorPosition", 1+"");
                    map.put("itemPosition", 0+"");
                    map.put("floorId", "F0007");
                    map.put("itemId", "I0008");
                    ServiceBridge.trackEventMap(map);
                }
            });

        } else {
            llRootView.setVisibility(View.GONE);
            // Setting the height to 0 as well as GONE keeps the row taking no space.
            llRootView.getLayoutParams().height = 0;
        }


        // The product list is updated in both branches; a null item list shows no cells because
        // the count treats null as zero.
        mAdapter.setData(contentBeanVO.getItemList());


    }


    class ProductItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<ItemContentVO> mData;

        public ProductItemAdapter(List<ItemContentVO> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, which setData can pass in.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(LayoutIds.item_health_share_product, parent, false);
            ProductVH viewHolder = new ProductVH(view);
            viewHolder.mImageProduct = (ImageView) view.findViewById(ViewIds.iv_product);
            viewHolder.mTextPrice = view.findViewById(ViewIds.tv_price);
            viewHolder.mTextName = view.findViewById(ViewIds.tv_name);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ProductVH viewHolder = (ProductVH) holder;
            // String concatenation turns a null price or name into the text "null".
            viewHolder.mTextPrice.setText(mData.get(position).getOriginalPrice() + "");
            viewHolder.mTextName.setText(mData.get(position).getProductName() + "");
            ImageLoader2.load(mData.get(position).getMainimg1(), viewHolder.mImageProduct);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ServiceBridge.isFastClick()) {
                        return;
                    }
                    // The product is read from the current data at click time using the position
                    // captured at bind.
                    int productId = mData.get(position).getItemId();
                    //埋点处理
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemPosition", position + "");
                    map.put("itemTitle", productId + "");
                    map.put("itemId", "I0009");
                    ServiceBridge.trackEventMap(map);


                    DefaultUriRequest routerBuilder = new DefaultUriRequest(mActivity, "yyw:///product");
                    // The numeric id is passed as a string extra under "product_id".
                    routerBuilder.putExtra("product_id", String.valueOf(productId));
                    routerBuilder.start();
                }
            });
        }

        public void setData(List<ItemContentVO> data) {
            // The list reference is replaced rather than copied, and every cell is redrawn.
            mData = data;
            notifyDataSetChanged();
        }

        class ProductVH extends RecyclerView.ViewHolder {

            public ImageView mImageProduct;

            public TextView mTextPrice;

            public TextView mTextName;

            public ProductVH(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Protected so a subclass can change where the "more" link leads.
     */
    protected void setMoreClick(HomeChangeContentBeanVO contentBeanVO) {
        HomeViewClick.handleClick(mActivity,contentBeanVO,200016,-1);
    }

    public boolean hasCountDown(long startTime,long endTime){
        // A zero start or end means no countdown; for example start 0 with end 5000 gives false,
        // which hides the header row in bind.
        return startTime!=0&&endTime!=0;
    }
}
