/*
 * Shows one content section's products in a horizontal RecyclerView with nested scrolling turned
 * off. onCreateView reads the ContentBeanVO and the section position from the fragment arguments,
 * so both must be present, and passes the bean's item list to GoodsAdapter. Each row shows name,
 * price, image and, for recommended items, a bold flag. Tapping a row opens the product screen by
 * item id and sends a click report whose itemId depends on the section position and the recommend
 * flag.
 */
package com.zaltavan.newhome.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.api.vo.ItemContentVO;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.quickbuy.decoration.SpaceItemDecoration;
import com.zaltavan.util.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QrqmGoodsFragment extends Fragment {


    private View rootView;


    private RecyclerView recyclerView;
    /**
     * Initial empty list, so the adapter has data before setData swaps in the section's items.
     */
    private List<ItemContentVO> items = new ArrayList<ItemContentVO>();
    private GoodsAdapter adapter;
    private ContentBeanVO contentBean;
    /**
     * Captured in onAttach and used as the context for the layout manager, inflation, image
     * loading and routing, so views can only be built once the fragment is attached.
     */
    private Activity activity;

    /**
     * 所在分区的索引，点击埋点时用于区分 itemId
     */
    private String sectionPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_for_your_selection, container, false);
        recyclerView = rootView.findViewById(R.id.rv_common_symptom);
        adapter = new GoodsAdapter(items);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);
        // Both arguments are read without a null check, so the creator must supply a serializable
        // ContentBeanVO under "contentBeanVO" and the section position as a string.
        contentBean = (ContentBeanVO) getArguments().getSerializable("contentBeanVO");
        sectionPosition = getArguments().getString("sectionPosition");
        adapter.setData(contentBean.getItemList());

        return rootView;
    }


    public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ItemContentVO> items;

        public GoodsAdapter(List<ItemContentVO> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            final ItemContentVO item = items.get(position);

            viewHolder.productName.setText(item.getProductName());
            viewHolder.price.setText("¥"+item.getOriginalPrice());
            viewHolder.oriPrice.setText("¥"+item.getRecommendPrice());
            // The second price view and the add-to-cart button are always hidden in this section,
            // whatever the item.
            viewHolder.oriPrice.setVisibility(View.GONE);
            viewHolder.addCartButton.setVisibility(View.GONE);
            // Goes through ImageLoader2, so the URL gets the webp suffix, and a blank URL or a
            // missing activity loads nothing.
            ImageLoader2.load(activity, item.getMainimg1(),viewHolder.productImage);
            // Only an isRecommend value of 1 shows the flag; any other value hides it, which also
            // clears any state left by a recycled holder.
            if (item.getIsRecommend() == 1) {
                viewHolder.goodsFlag.setVisibility(View.VISIBLE);
                viewHolder.goodsFlag.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                viewHolder.goodsFlag.setVisibility(View.GONE);
            }

            // A new listener is set on every bind so the captured item matches the row currently
            // shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int productId =item.getItemId();
                    DefaultUriRequest router = new DefaultUriRequest(activity, "yyw:///product");
                    router.putExtra("moduleCode", "product");
                    // The router takes the product id as a string, so the int id is concatenated
                    // with an empty string.
                    router.putExtra("productId", productId + "");
                    router.start();
                    HashMap<String, String> updateDataMap = new HashMap<>();
                    updateDataMap.put("action", "click");
                    // Sections "0", "1" and "2" each map to two report ids, one for recommended
                    // items and one for the rest. Any other section position, including null,
                    // sends the report without an itemId.
                    if ("1".equals(sectionPosition)) {
                        if(item.getIsRecommend()==1){
                            updateDataMap.put("itemId", "I3049");
                        }else{
                            updateDataMap.put("itemId", "I3048");
                        }

                    } else if ("2".equals(sectionPosition)) {
                        if(item.getIsRecommend()==1){
                            updateDataMap.put("itemId", "I3051");
                        }else{
                            updateDataMap.put("itemId", "I3050");
                        }
                    }else if ("0".equals(sectionPosition)) {
                        if(item.getIsRecommend()==1){
                            updateDataMap.put("itemId", "I3045");
                        }else{
                            updateDataMap.put("itemId", "I3044");
                        }
                    }


                    // itemTitle carries the product id, not its name.
                    updateDataMap.put("itemTitle", productId + "");

                    ReportUtils.reportWithLocationDefaults(updateDataMap);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayout;
            // Every row inflates the same layout; viewType is not used.
            itemLayout = LayoutInflater.from(activity).inflate(
                    R.layout.abtest_item_rv_new_cms_maps_floor, parent, false);
            GoodsViewHolder holder = new GoodsViewHolder(itemLayout);
            holder.productImage = itemLayout.findViewById(R.id.imageProduct);
            holder.productName = itemLayout.findViewById(R.id.textProductName);
            holder.price = itemLayout.findViewById(R.id.price);
            holder.oriPrice = itemLayout.findViewById(R.id.oriPrice);
            holder.addCartButton = itemLayout.findViewById(R.id.iv_add_shopping_car);
            holder.goodsFlag = itemLayout.findViewById(R.id.iv_goods_flag);
            return holder;
        }

        /**
         * Replaces the list reference rather than copying it, then redraws all rows.
         */
        public void setData(List<ItemContentVO> productItems) {
            items = productItems;
            notifyDataSetChanged();
        }

        /**
         * Holds the row views found in onCreateViewHolder so binding does not look them up again.
         */
        class GoodsViewHolder extends RecyclerView.ViewHolder {
            public ImageView productImage;
            public TextView productName;
            public TextView price;
            public TextView oriPrice;
            public ImageView addCartButton;
            public TextView goodsFlag;

            public GoodsViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

}
