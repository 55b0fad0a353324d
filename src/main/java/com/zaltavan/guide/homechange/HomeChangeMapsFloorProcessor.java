/*
 * Shows a maps floor: a banner image on top and a horizontally scrolling row of products below it.
 * The constructor configures the RecyclerView once per holder, sizes the banner from the screen
 * width and installs an adapter with an empty list. bind then loads the banner from the floor's
 * first content and passes that content's item list to the adapter. A banner click sends event
 * I0018 at position 0 before routing through HomeViewClick. A product click opens the product
 * route and sends I0018 at position 1 along with the floor fields.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlavel.android.common.Strings;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.ItemContentVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.util.DeviceInfo;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeChangeMapsFloorProcessor {

    private Context mActivity;
    private ImageView mIvMapsBanner;
    private RecyclerView mRecylerProducts;
    /**
     * Screen width in pixels, read once at construction and used only for the banner height.
     */
    private int width;
    private ProductItemAdapter mAdapter;

    public HomeChangeMapsFloorProcessor(Context activity, BaseViewHolder contentHolder) {
        mActivity = activity;
        width = DeviceInfo.getInstance().getScreenWidth();
        mIvMapsBanner = contentHolder.getView(ViewIds.iv_maps_banner);
        mRecylerProducts = contentHolder.getView(ViewIds.recycler_products);
        // Checking the count keeps the divider at one if a processor is built again for the same
        // RecyclerView.
        if (mRecylerProducts.getItemDecorationCount() == 0) {
            mRecylerProducts.addItemDecoration(new HomeChangeMapsFloorDivider());
        }
        mRecylerProducts.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecylerProducts.setLayoutManager(linearLayoutManager);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvMapsBanner.getLayoutParams();

        // The banner height is the width times both weights. For a 1080px screen, 1080 ×
        // 0.91466665 × 0.26239067 ≈ 259.2, which is cast to 259px. The params object is the view's
        // own, so it is changed in place.
        layoutParams.height = (int)(width * getImageWidthWeight() * getImageHeightWeight());

        // Starts empty, so the row shows nothing until bind supplies items.
        mAdapter = new ProductItemAdapter(new ArrayList<ItemContentVO>());
        mRecylerProducts.setAdapter(mAdapter);
    }

    public void bind(FloorsBeanVO floorsBeanVO) {
        if (floorsBeanVO == null) {
            return;
        }
        // When no content is found, the banner and the row keep what they showed before.
        final HomeChangeContentBeanVO contentBeanVO = ABTestUtils.getFramesFirstContentBeanElement(floorsBeanVO.getResourceLocations());
        if (contentBeanVO != null) {
            // 20 is passed as the corner radius, and only the top corners are rounded.
            ImageLoader2.loadRounded(contentBeanVO.getPic(), mIvMapsBanner, 20, ImageLoader2.CornerPosition.Top);
            mIvMapsBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> event = new HashMap<>();
                    event.put("action", "click");
                    event.put("itemId","I0018");
                    event.put("itemPosition","0");
                    event.put("itemTitle", "" + contentBeanVO.getId());
                    ServiceBridge.trackEventMap(event);
                    setTopBannerClick(contentBeanVO);
                }
            });

            List<ItemContentVO> contentVOS = contentBeanVO.getItemList();
            // A null or empty list leaves the adapter's current items in place instead of clearing
            // them.
            if (contentVOS != null && contentVOS.size()!= 0) {

                mAdapter.setData(contentVOS);
            }

        }


    }

    protected void setTopBannerClick(HomeChangeContentBeanVO bannerContent) {
        HomeViewClick.handleClick(mActivity, bannerContent, 200018, 1);

    }

    /**
     * These two weights set the banner height; they are protected, so a subclass can override them
     * to change it.
     */
    protected float getImageWidthWeight() {
        return 0.91466665F;
    }

    protected float getImageHeightWeight() {
        return 0.26239067F;
    }

    /**
     * Adapter for the product row; mData may be null, in which case getItemCount reports zero.
     */
    class ProductItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<ItemContentVO> mData;
        public ProductItemAdapter(List<ItemContentVO> vos) {

            mData = vos;
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ProductVH productVH = (ProductVH) holder;
            LinearLayout linearLayout = productVH.rootView;
            // fit three and a half items into the width left after the margins
            int widthSize = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPxApp(10.0F) * 4 - DensityUtils.dpToPxApp(12.0F)* 2) / 3.5f);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.MATCH_PARENT) );

            // The gift text, when present, replaces the product name.
            if (Strings.isNullOrEmpty(mData.get(position).getGift())) {
                productVH.mTextProduct.setText( mData.get(position).getProductName());
            } else {
                productVH.mTextProduct.setText( mData.get(position).getGift());
            }


            // Concatenation with an empty string turns the original price into its text form.
            productVH.mTextPrice.setText(""+mData.get(position).getOriginalPrice());
            ImageLoader2.load(mData.get(position).getMainimg1(), productVH.mImageProduct);
            // The click uses the position given at bind time to look up the item, opens the
            // product route with the item's id as product_id, and then sends the tracking event.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemId = mData.get(position).getItemId();
                    DefaultUriRequest product = new DefaultUriRequest(mActivity, "yyw:///product");
                    product.putExtra("product_id", String.valueOf(itemId));
                    product.start();
                    HashMap<String, String> event = new HashMap<>();
                    event.put("action", "click");
                    event.put("floorId","F0010");
                    event.put("floorPosition","4");
                    event.put("itemId","I0018");
                    event.put("itemPosition","1");
                    event.put("itemTitle", "" + mData.get(position).getItemId());
                    ServiceBridge.trackEventMap(event);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mActivity).inflate(LayoutIds.item_maps_product, parent, false);
            ProductVH productVH = new ProductVH(itemView);
            productVH.rootView =  itemView.findViewById(ViewIds.product_root);
            productVH.mImageProduct = itemView.findViewById(ViewIds.iv_product);
            productVH.mTextProduct = itemView.findViewById(ViewIds.tv_product);
            productVH.mTextPrice = itemView.findViewById(ViewIds.tv_price);
            return productVH;
        }
        /**
         * Replaces the list reference and redraws every item.
         */
        public void setData(List<ItemContentVO> vos) {
            mData = vos;
            notifyDataSetChanged();
        }

        /**
         * Its view fields are filled by onCreateViewHolder right after construction, not by the
         * constructor.
         */
        class ProductVH extends RecyclerView.ViewHolder{

            public LinearLayout rootView;
            public ImageView mImageProduct;
            public TextView mTextProduct;
            public TextView mTextPrice;
            public ProductVH(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
