/*
 * Shows a grid of products passed in the "personalProductVO" argument, and on a tap opens the
 * product page and sends a click report. onCreateView reads both arguments and hands the product
 * list to ProductAdapter. The click handler indexes the list from productVO by grid position. The
 * adapter inflates each cell once and reuses it through a ViewHolder kept in the view's tag.
 */
package com.zaltavan.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaltavan.HomeActivity;
import com.zaltavan.R;
import com.zaltavan.bean.PersonalProductVO;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class PersonalTagProductFragment extends Fragment {
    private View rootView;
    private Activity activity;
    private GridView gridView;
    private PersonalProductVO productVO;
    private ProductAdapter adapter;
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
        rootView = inflater.inflate(R.layout.personal_product_grid, container,
                false);
        gridView = (GridView) rootView.findViewById(R.id.grid_personal_product);
        adapter = new ProductAdapter(activity);
        gridView.setAdapter(adapter);
        // The arguments bundle must hold "personalProductVO"; a null product object fails at
        // setProducts below.
        productVO = (PersonalProductVO) getArguments().getSerializable(
                "personalProductVO");
        sectionPosition = getArguments().getString("Sectionposition");

        adapter.setProducts(productVO.getProductList());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid position indexes the argument's product list directly, so the grid must
                // show that list in the same order.
                ProductDetailVO vo = productVO.getProductList().get(position);
                String productCode = vo.itemId;
                DefaultUriRequest builder =
                        new DefaultUriRequest(activity, "yyw:///product");
                builder.putExtra("moduleCode", "product");
                builder.putExtra("productId", String.valueOf(productCode));
                builder.start();
                // Click report with fixed floor, item and section ids. floorPosition is one less
                // than HomeActivity.currentItemPosition, e.g. 3 gives "2", and sectionPosition is
                // the "Sectionposition" argument.
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("action", "click");
                paramsMap.put("floorId", "F0004");
                paramsMap.put("floorPosition", (HomeActivity.currentItemPosition - 1)
                        + "");
                paramsMap.put("itemId", "I0012");
                paramsMap.put("itemPosition", position + "");
                paramsMap.put("sectionId", "S0001");
                paramsMap.put("sectionPosition", sectionPosition);
                ReportUtils.reportWithLocationDefaults(paramsMap);
            }
        });
        return rootView;
    }

    public class ProductAdapter extends BaseAdapter {

        /**
         * Starts empty; setProducts replaces it with the caller's list, and a null list makes the
         * grid show no cells.
         */
        private ArrayList<ProductDetailVO> products = new ArrayList<ProductDetailVO>();

        private Context context;
        private LayoutInflater inflater;

        public ProductAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Keeps the given list reference as is and redraws the grid.
         */
        public void setProducts(ArrayList<ProductDetailVO> products) {
            this.products = products;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so getView is then asked for no rows.
            return products != null ? products.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return products != null ? products.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so an id changes when items before it change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated and their views looked up once, while recycled cells reuse
            // the ViewHolder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_personal_product,
                        null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.personal_productImg);
                holder.title = (TextView) convertView
                        .findViewById(R.id.personal_productTitle);
                holder.price = (TextView) convertView
                        .findViewById(R.id.tv_personal_price);
                holder.originalPrice = (TextView) convertView
                        .findViewById(R.id.tv_personal_oriPrice);
                // The second price view is styled struck-through and hidden, and nothing in this
                // adapter makes it visible.
                holder.originalPrice.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG
                                | Paint.ANTI_ALIAS_FLAG);
                holder.originalPrice.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ProductDetailVO vo = products.get(position);
            holder.title.setText(vo.productName);
            // The visible price shows vo.originalPrice and the hidden struck-through view gets
            // vo.recommendPrice, both prefixed with the ¥ sign.
            holder.price.setText("\u00a5" + vo.originalPrice);
            holder.originalPrice.setText("\u00a5" + vo.recommendPrice);
            // The image request is issued on every bind, recycled cells included.
            ImageLoader2.load(context, vo.mainImg1,holder.image);
            return convertView;
        }

        /**
         * Caches a cell's four views so getView skips findViewById on recycled cells.
         */
        public class ViewHolder {
            public ImageView image;
            public TextView title;
            public TextView price;
            public TextView originalPrice;
        }

    }
}
