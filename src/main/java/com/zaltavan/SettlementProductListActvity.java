/*
 * Lists the goods of a checkout and shows their total quantity in the title bar. loadProducts
 * builds the list and the total from a Vendor extra or a DeliveryInfo extra. initListView then
 * shows the count and gives the list to a private ProductAdapter, whose rows show image, name,
 * price in yuan and quantity. If isNetworkAvailable returns false, onCreate shows a toast, goes to
 * the settlement product host page and finishes before any of this runs.
 */
package com.zaltavan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.adapter.BaseListAdapter;
import com.zaltavan.analysis.DeliveryInfo;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.Vendor;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算页面的商品清单
 */
public class SettlementProductListActvity extends MainActivity {

    private List<Goods> products;
    private ProductAdapter adapter;
    private ListView listView;
    /**
     * Sum of item quantities, built up by loadProducts; it starts at 0 for each new activity.
     */
    private int totalQuantity = 0;

    private void loadProducts() {
        Vendor mVendor = (Vendor) getIntent().getSerializableExtra("settlement_product_list");
        DeliveryInfo mDeliveryInfo = (DeliveryInfo) getIntent().getSerializableExtra("settlement_product_list_mp");
        products = new ArrayList<Goods>();
        if (mVendor != null) {
            // Vendor goods are flattened group by group: groups holding quantities 2 and 3 add two
            // rows and a total of 5.
            for (Vendor.VendorGroup group : mVendor.getGroups()) {
                for (Goods item : group.getItems()) {
                    totalQuantity += item.quantity;
                    products.add(item);
                }
            }
        }

        if (mDeliveryInfo != null) {
            // When DeliveryInfo is present, its item list replaces products and its quantities are
            // added to totalQuantity.
            products = mDeliveryInfo.items;
            for (Goods mGoods : products) {
                totalQuantity += mGoods.quantity;
            }
        }
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    private void initListView() {
        // 设置商品总数
        setTitleRightView(-1, "共" + totalQuantity + "件", 0);
        View mView = findViewById(R.id.title_right_layout);
        if (mView != null) {
            // The count is only for display, so the right title area is made non-clickable when it
            // exists.
            mView.setClickable(false);
        }

        listView = (ListView) findViewById(R.id.settlement_product_list);
        adapter = new ProductAdapter(this, products);
        // ProductAdapter's constructor passes only the context to BaseListAdapter, so the rows
        // come from this addItems call.
        adapter.addItems(products);
        setupFooterAdapter(listView, adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isNetworkAvailable()) {
            showToastMessage("您还没有登录，请先登录");
            gotoPage(R.string.host_settlement_product, null);
            finish();
            return;
        }

        setBackTitle(R.string.back);
        setCommonTitle("商品清单");

        loadProducts();
        initListView();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.settlement_product_list_layout;
    }

    private class ProductAdapter extends BaseListAdapter<Goods> {

        public ProductAdapter(Context context, List<Goods> items) {
            super(context);
        }

        @Override
        protected View createItemView(int position, View convertView, ViewGroup parent) {
            Goods item = (Goods) getItem(position);
            if (convertView == null) {
                // Each new row view gets a ViewHolder as its tag; recycled views reuse it, so
                // findViewById runs once per row view, not once per bind.
                convertView = inflater.inflate(R.layout.settlement_product_list_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder mHolder = (ViewHolder) convertView.getTag();
            OssImageLoader.load(context, item.imageUrl, mHolder.image);
            mHolder.name.setText(item.goodsName);
            mHolder.price.setText(MiscUtils.formatYuan(item.price));
            mHolder.size.setText("x" + item.quantity);

            return convertView;
        }

        private class ViewHolder {

            private ImageView image;
            private TextView name;
            private TextView price;
            private TextView size;

            public ViewHolder(View convertView) {
                image = (ImageView) convertView.findViewById(R.id.image_view);
                name = (TextView) convertView.findViewById(R.id.product_name_view);
                price = (TextView) convertView.findViewById(R.id.product_price_view);
                size = (TextView) convertView.findViewById(R.id.product_size_view);
            }
        }
    }

}
