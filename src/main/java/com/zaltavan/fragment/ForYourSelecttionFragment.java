/*
 * Shows a horizontal row of products from the NameToProductsTemplate passed in the arguments, each
 * with an image, a name and a price. onAttach stores the activity used for inflating, image
 * loading and routing; onCreateView builds the list and passes the template's items to the
 * adapter. Tapping a product routes to the product page by its item id, then reports a click event
 * carrying the section position from the arguments.
 */
package com.zaltavan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.api.vo.ItemContentVO;
import com.zaltavan.guide.entity.NameToProductsTemplate;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.quickbuy.decoration.SpaceItemDecoration;
import com.zaltavan.util.ReportUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForYourSelecttionFragment extends Fragment {
    /**
     * An empty starting list, used only until onCreateView replaces it with the template's items.
     */
    private List<ItemContentVO> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private Activity activity;
    private ForYourSelectionAdapter adapter;
    private View rootView;
    private NameToProductsTemplate template;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_for_your_selection, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_common_symptom);
        adapter = new ForYourSelectionAdapter(items);
        // Nested scrolling is disabled so the enclosing scroll container does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(adapter);

        // Both the arguments and the template must be present, because getItemsToTemplate is
        // called on the template directly; sectionPosition is used only in the click report.
        template = (NameToProductsTemplate) getArguments().getSerializable("nameToProductsTemplate");
        sectionPosition = getArguments().getString("sectionPosition");

        adapter.setData(template.getItemsToTemplate());
        return rootView;
    }

    public class ForYourSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ItemContentVO> items;

        public ForYourSelectionAdapter(List<ItemContentVO> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.abtest_item_rv_new_cms_maps_floor, parent, false);
            final ForYourSelectionViewHolder holder=new ForYourSelectionViewHolder(view);
            holder.image=(ImageView)view.findViewById(R.id.imageProduct);
            holder.nameView=(TextView) view.findViewById(R.id.textProductName);
            holder.priceView=(TextView)view.findViewById(R.id.price);
            holder.oriPriceView=(TextView)view.findViewById(R.id.oriPrice);
            holder.cartButton=(ImageView)view.findViewById(R.id.iv_add_shopping_car);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ForYourSelectionViewHolder vh = (ForYourSelectionViewHolder) holder;
            ItemContentVO item = items.get(position);
            vh.nameView.setText(item.getProductName());
            // The visible price shows getOriginalPrice; the recommend price goes into the second
            // view, which is hidden together with the cart button.
            vh.priceView.setText("¥"+item.getOriginalPrice());
            vh.oriPriceView.setText("¥"+item.getRecommendPrice());
            vh.oriPriceView.setVisibility(View.GONE);
            vh.cartButton.setVisibility(View.GONE);

            // The product image comes from getMainimg1.
            ImageLoader2.load(activity,item.getMainimg1(),vh.image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is read again at the position captured on bind, and its int id is
                    // turned into a string for the router's productId extra.
                    int pid = items.get(position).getItemId();
                    DefaultUriRequest builder = new DefaultUriRequest(activity, "yyw:///product");
                    builder.putExtra("moduleCode", "product");
                    builder.putExtra("productId", String.valueOf(pid));
                    builder.start();

                    // The report is sent after navigation starts, with floorPosition fixed at "3"
                    // and the item's name and id as title and content.
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("action", "click");
                    attributes.put("floorId", "F0009");
                    attributes.put("floorPosition", "3");
                    attributes.put("sectionId", "S0001");
                    attributes.put("sectionPosition",sectionPosition);
                    attributes.put("itemId", "I0012");
                    attributes.put("itemPosition", "" + position);
                    attributes.put("itemTitle", items.get(position).getProductName());
                    attributes.put("itemContent", "" + items.get(position).getItemId());
                    ReportUtils.reportWithLocationDefaults(attributes);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of throwing.
            return items == null ? 0 : items.size();
        }

        public void setData(List<ItemContentVO> items) {
            // Keeps the caller's list by reference, not a copy, and notifyDataSetChanged redraws
            // every row.
            this.items = items;
            notifyDataSetChanged();
        }

        class ForYourSelectionViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public ImageView image;
            public TextView priceView;
            public TextView oriPriceView;
            public ImageView cartButton;

            public ForYourSelectionViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
