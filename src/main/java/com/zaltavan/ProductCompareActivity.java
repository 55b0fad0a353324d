/*
 * Shows how one product compares across shops. It reads the product's name, image URL, group id
 * and SKU id from the launching intent and asks the "business.compare" API for the comparison. The
 * reply comes back to the inherited handler as message 32. handleMessageById then fills the header
 * and gives the list a new CompareAdapter, and each row of that list owns an OtherItemAdapter
 * grid. The sort choice is kept in sortString: the drop-down tab sets "0", "2", "3" or "4", and
 * the seller button sets "1". Either change sends a fresh request, while onScroll keeps a copy of
 * the sort bar pinned as the page scrolls.
 */
package com.zaltavan;

import com.zaltavan.util.MiscUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsario.StatisticsManager;
import com.zaltavan.parser.ProductCompareResult;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ShopProduct;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.NumberUtil;
import com.zaltavan.view.MyScrollView;
import com.zaltavan.widget.tabview.ExpandTabViewForShop;
import com.zaltavan.widget.tabview.FilterSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the scroll view's listener so that onScroll can move the pinned sort bar.
 */
public class ProductCompareActivity extends MainActivity implements MyScrollView.OnScrollListener {
    
    private LinearLayout orderLayout, orderLayoutTop;
    private MyScrollView scrollView;
    private FilterSelectView filterView;
    private TextView titleView, productNameView, priceView, scoreView, commentView;
    private TextView sortBySellerView;
    private ListView compareList;
    private SimpleDraweeView productImageView;
    private ExpandTabViewForShop orderTabView;
    private String productName;
    private String productImageUrl;
    private int skuId, itemGroupId;
    /**
     * Starts at "0", the value of the first drop-down option, and is passed to FilterSelectView as
     * the initially selected value.
     */
    private String sortString = "0";
    private View dimView;

    /**
     * Holds the drop-down panels for the tab bar, one per tab; only the filter view is ever added.
     */
    private List<View> tabViews = new ArrayList<View>();
    /**
     * Tab titles for the sort bar; initViews adds an entry before setupTabs reads the list, and
     * the filter listener later overwrites index 0 in place.
     */
    private List<String> sortTitles = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: readIntent fills productName and productImageUrl before initViews uses
        // them, initDimView sets dimView before setupTabs hands it to the tab view, and loadData
        // runs only once the views its reply will fill exist.
        super.onCreate(savedInstanceState);
        
        setTitleBack(-1, -1, 0);
        readIntent();
        initDimView();  
        initViews();        
        loadData(1);
    }

    private void initDimView() {
        dimView = findViewById(R.id.shop_dimView);
        dimView.getBackground().setAlpha(256);
        // Starts hidden; the tab view is given this view through setDimView in setupTabs.
        dimView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Wires the single sort tab to the filter panel, sizing the panel by the filter's list height,
     * and finally greys the seller button because the drop-down sort is the one active at start.
     */
    private void setupTabs(final ExpandTabViewForShop shop) {
        shop.setTitles(sortTitles);
        shop.setTabChecked(true);
        shop.initTabs(sortTitles);
        filterView = createFilterView(shop);
        tabViews.add(filterView);
        shop.setupViews(sortTitles, tabViews, filterView.getListHeight());
        shop.setTitles(sortTitles);
        shop.setDimView(dimView);
        shop.setTitlesSize(15.0f);
        updateSortTab(0);
    }   

    private void initViews() {
        titleView = (TextView) findViewById(R.id.products_title);
        titleView.setOnClickListener(this);
        productNameView = (TextView) findViewById(R.id.shop_product_name);
        productImageView = (SimpleDraweeView) findViewById(R.id.shop_product_img);
        priceView = (TextView) findViewById(R.id.shop_product_price);
        scoreView = (TextView) findViewById(R.id.shop_product_score);
        commentView = (TextView) findViewById(R.id.shop_product_comment);
        sortBySellerView = (TextView) findViewById(R.id.shop_sort_by_seller);
        sortBySellerView.setOnClickListener(this);
        
        titleView.setText(getResources().getString(R.string.search_title_hint));
        // A missing "product_name" extra leaves the header name empty until the API reply sets it.
        if (productName != null)
            productNameView.setText(productName);
        // The header image comes only from the intent URL; the API reply does not replace it.
        ImageLoader2.load(this, productImageUrl, productImageView);
        // This must come before setupTabs, because the tab bar is built from sortTitles and the
        // filter listener calls set(0, ...), which needs an element at index 0.
        sortTitles.add("综合排序");
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.shop_order_layout_top);
        orderTabView = (ExpandTabViewForShop) layout.findViewById(R.id.shop_order_by);
        setupTabs(orderTabView);
        compareList = (ListView) findViewById(R.id.shop_compare_list);
        scrollView = (MyScrollView) findViewById(R.id.shop_order_scrollView);
        orderLayout = (LinearLayout) findViewById(R.id.shop_order_layout);
        orderLayoutTop = (LinearLayout) findViewById(R.id.shop_order_layout_top);
        scrollView.setOnScrollListener(this);
        // A layout pass puts orderLayoutTop back at its layout position, so onScroll is re-run
        // after every pass to restore the pinned offset.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                onScroll(scrollView.getScrollY());
            }
        });
    }

    private void readIntent() {
        // Missing extras leave the name and URL null and both ids 0, and those values are then
        // sent to the API as they are.
        Intent intent = getIntent();
        productName = intent.getStringExtra("product_name");
        productImageUrl = intent.getStringExtra("product_img");
        itemGroupId = intent.getIntExtra("item_group_id", 0);
        skuId = intent.getIntExtra("sku_id", 0);
    }

    private FilterSelectView createFilterView(final ExpandTabViewForShop shop) {
        // Names and values are paired by index, so "价格从低到高" sends "3"; the value "1" is not
        // offered here because the seller button uses it.
        String[] optionNames = {"综合排序", "销量最高", "价格从低到高", "价格从高到低"};
        String[] optionValues = {"0", "2", "3", "4"};
        FilterSelectView newFilterView = new FilterSelectView(getApplicationContext(), optionNames, optionValues, sortString);
        newFilterView.setOnSelectListener(new FilterSelectView.OnFilterSelectListener() {    
            @Override
            public void onSelect(String sortStr, String titleStr) {
                
                sortTitles.set(0, titleStr);
                sortString = sortStr;
                shop.setTitle(titleStr, 0);
                shop.setTabChecked(true);
                shop.onDismiss();
                updateSortTab(0);
                loadData(1);
            }
        });
        return newFilterView;
    }
    
    @Override
    public void onScroll(int y) {
        //将y移动至orderLayout的top以下
        y = Math.max(y, orderLayout.getTop());
        // Moves the bar directly with layout(), keeping its width and height.
        orderLayoutTop.layout(0, y, orderLayoutTop.getWidth(), y + orderLayoutTop.getHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.products_title:
                // Opens the search screen with the current title text as the keyword; SINGLE_TOP
                // reuses a search activity already at the top of the task.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("keyword", titleView.getText());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.shop_sort_by_seller:
                // Seller sort highlights the seller button, stores "1", unchecks and closes the
                // drop-down tab, then reloads.
                updateSortTab(1);
                sortString = "1";
                orderTabView.setTabChecked(false);
                orderTabView.closeTab();
                loadData(1);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    public void showProgress() {
        // Skips the dialog once the activity is finishing; exceptions from showDialog are printed
        // rather than thrown.
        if (!isFinishing()) {

            try {
                showDialog(R.id.show_process);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideProgress() {

        try {
            // Exceptions from removeDialog are printed, so this call can be made even when the
            // dialog is not showing.
            removeDialog(R.id.show_process);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData(int pageIndex) {

        // Each call sends the province, both ids, a page size of 10, page index "1" and the
        // current sortString.
        showProgress();
        ProductCompareResult response = new ProductCompareResult();
        ApiParams params = new ApiParams();
        params.addBodyParameter("province", AppConfig.getProvinceId());
        params.addBodyParameter("groupId", ""+itemGroupId);
        params.addBodyParameter("skuId", ""+skuId);
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("pageindex", "1");
        params.addBodyParameter("sortString", sortString);

        // ProductCompareResult parses the reply, which arrives on the handler as message 32.
        ApiRequest.requestSafely(params,
                response, handler, 32, "business.compare");
    }

    @Override
    protected void handleMessageById(Message msg) {
        // 32 must match the what-code passed to ApiRequest.requestSafely in loadData.
        if (msg.what == 32) {
            // The dialog is hidden for every message 32, even one with no result object.
            hideProgress();
            if (msg.obj != null) {

                try {
                    ApiResult response = (ApiResult) msg.obj;
                    // Any exception while reading or applying the reply ends the update at that
                    // point, and fields already set stay set.
                    ProductCompareResult.CompareDetail compareDetail = (ProductCompareResult.CompareDetail) response.data;
                    if (compareDetail != null) {

                        productNameView.setText(compareDetail.productName);
                        priceView.setText(compareDetail.priceText);
                        scoreView.setText(String.format(getResources().getString(R.string.shop_product_score),
                                NumberUtil.round(compareDetail.score, 1)));
                        commentView.setText(String.format(getResources().getString(R.string.shop_comment_count_text),
                                compareDetail.commentCount));
                        // Each reply builds a new adapter, so the list is replaced rather than
                        // appended to.
                        CompareAdapter adapter = new CompareAdapter(getApplicationContext(), compareDetail.shopList);
                        compareList.setAdapter(adapter);
                       
                        // Returns to the top so the new results are seen from the header down.
                        scrollView.smoothScrollTo(0, 0);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    private void updateSortTab(int index) {
        // 0 means the drop-down sort is active and greys the seller button, 1 means the seller
        // sort is active and colours it blue; other values leave it unchanged.
        if (index == 0)
            sortBySellerView.setTextColor(0xFF5E5E5E);
        else if (index == 1)
            sortBySellerView.setTextColor(0xFF0093E7);      
    }
    
    /**
     * Binds one row per shop from items, and a null list gives zero rows. getItem and getItemId
     * return null and 0, so row clicks are handled by listeners set in getView.
     */
    class CompareAdapter extends BaseAdapter {
        private ArrayList<ShopProduct> items;
        private LayoutInflater inflater;
        private Context context;

        CompareAdapter(Context ctext, ArrayList<ShopProduct> dal) {
            context = ctext;
            inflater = LayoutInflater.from(ctext);
            items = dal;
        }

        @Override
        public int getCount() {

            if (items != null)
                return items.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = null;
            ProductHolder holder = null;
            // Rows are recycled: a new row caches its child views in a ProductHolder tag, and a
            // reused row reads that tag back.
            if (convertView == null) {

                holder = new ProductHolder();
                view = inflater.inflate(R.layout.shop_compare_layout, parent, false);
                holder.shopIcon = (SimpleDraweeView) view.findViewById(R.id.shop_image_icon);
                holder.selfIcon = (ImageView) view.findViewById(R.id.shop_image_icon_self);
                holder.defaultIcon = (ImageView) view.findViewById(R.id.shop_image_icon_default);
                holder.shopName = (TextView) view.findViewById(R.id.shop_name_text);
                holder.giftTag = (TextView) view.findViewById(R.id.is_shop_product_zeng);
                holder.reduceTag = (TextView) view.findViewById(R.id.is_shop_product_jian);
                holder.discountTag = (TextView) view.findViewById(R.id.is_shop_product_hui);
                holder.sellerDescription = (TextView) view.findViewById(R.id.shop_seller_description);
                holder.groupBuyTag = (TextView) view.findViewById(R.id.is_shop_product_tuan);
                holder.price = (TextView) view.findViewById(R.id.is_shop_product_price);
                holder.scoreState = (TextView) view.findViewById(R.id.shop_score_state);
                holder.postage = (TextView) view.findViewById(R.id.is_shop_product_post_price);
                holder.otherGrid = (GridView) view.findViewById(R.id.other_gridview);
                holder.addButton = (ImageView) view.findViewById(R.id.shop_compare_add_product);
                holder.addButtonGray = (ImageView) view.findViewById(R.id.shop_compare_add_product_gray);
                view.setTag(holder);
            } else {

                view = convertView;
                holder = (ProductHolder) view.getTag();
            }
            // A recycled row may still show the previous product's tags, and the tag checks below
            // only ever make tags visible, so all four are hidden first.
            holder.hideTags();

            final ShopProduct product = items.get(position);

            SimpleDraweeView image = holder.shopIcon;
            // A blank URL after trimming shows the default icon in place of the loaded one.
            String imageUrl = product.iconUrl.trim();
            if (imageUrl.length() != 0) {

                holder.defaultIcon.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                ImageLoader2.load(context, imageUrl, image);
            } else {

                image.setVisibility(View.GONE);
                holder.defaultIcon.setVisibility(View.VISIBLE);
            }

            // 标题
            holder.shopName.setText(product.shopName);
            
            // 价格
            holder.price.setText(MiscUtils.formatPrice(product.price));

                // Zero or NaN postage shows the free-postage text; any other amount, such as 8.5,
                // is formatted into cart_fare_notice.
                if (product.postage == 0 || Double.isNaN(product.postage))
                    holder.postage.setText(getResources().getString(R.string.shop_free_postage));
                else
                    holder.postage.setText(
                            String.format(getResources().getString(R.string.cart_fare_notice),
                                   MiscUtils.formatPrice(product.postage)));
            // Self product
            if (product.venderId.equals("2011102716210000")) {

                // INVISIBLE rather than GONE keeps the icon's space, so shop names line up across
                // rows.
                holder.selfIcon.setVisibility(View.VISIBLE);
            } else {

                holder.selfIcon.setVisibility(View.INVISIBLE);
            }
            // Tag
            if (product.promotionTags[0] == 1 || product.promotionTags[1] == 1) {

                holder.reduceTag.setVisibility(View.VISIBLE);
            }

            if (product.promotionTags[0] == 3 || product.promotionTags[1] == 3) {

                holder.giftTag.setVisibility(View.VISIBLE);
            }

            if (product.promotionTags[2] == 1) {

                holder.groupBuyTag.setVisibility(View.VISIBLE);
            }

            if (product.promotionTags[3] == 1) {

                holder.discountTag.setVisibility(View.VISIBLE);
            }

            // Seller description
            String description = product.sellerDescription;
            // The description is shown only for shopType 1 and only when it is non-empty;
            // otherwise it is hidden so a recycled row drops the old text.
            if (!description.isEmpty() && product.shopType == 1) {

                holder.sellerDescription.setVisibility(View.VISIBLE);
                holder.sellerDescription.setText(description);
            } else {
                
                holder.sellerDescription.setVisibility(View.GONE);
            }

            // shopType 1 hides the score line. Other shops show a score whose colour and arrow
            // come from trend + 1: a trend of -1 takes index 0 ("↓"), and a trend of 1 takes index
            // 2 ("↑").
            if (product.shopType == 1) {

                holder.scoreState.setVisibility(View.GONE);
            } else {

                holder.scoreState.setVisibility(View.VISIBLE);
                Spanned scoreText = Html.fromHtml("<font color='#999999'>"
                        + getResources().getString(R.string.shop_score_text) + "</font> " + "<font color='"
                        + colors[product.shopScore.trend + 1] + "'>" +(NumberUtil.round(product.shopScore.score, 1))
                        + " " + arrows[product.shopScore.trend + 1] + "<font>");
                holder.scoreState.setText(scoreText);
            }

            // Action button
            if (product.cartBlockType > 0 || product.buyBlockType > 0) {
                holder.addButton.setVisibility(View.GONE);
                holder.addButtonGray.setVisibility(View.GONE);
            } else {
                if (product.storeNum > 0) {

                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.addButtonGray.setVisibility(View.GONE);
                    holder.addButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Adds one unit of this shop's product, passing the header image view
                            // to addToCart.
                            Goods item = new Goods();
                            item.productId = product.productId;
                            item.quantity = 1;
                            item.label = 1;
                            addToCart(item, productImageView);
                        }
                    });
                } else {

                    holder.addButton.setVisibility(View.GONE);
                    holder.addButtonGray.setVisibility(View.VISIBLE);
                }
            }
            
            // Builds a new grid adapter on every bind; the 6-pixel vertical padding is applied
            // only when extra items exist, so empty grids take no space.
            OtherItemAdapter otherAdapter = new OtherItemAdapter(context, product);            
            if (otherAdapter.getCount() > 0)
                holder.otherGrid.setPadding(0, 6, 0, 6);
            else
                holder.otherGrid.setPadding(0, 0, 0, 0);
            
            holder.otherGrid.setAdapter(otherAdapter);
            
            // Tapping anywhere on the row opens this shop's product page.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    openProduct(product);
                }
            });
            return view;
        }

        /**
         * Indexed by trend + 1 together with arrows, so with three entries each, trend must be -1,
         * 0 or 1.
         */
        private int[] colors = { 0xFF97C94C, 0xFFFF0000, 0xFFFF0000 };

        private String[] arrows = { "↓", "-", "↑" };
    }

    /**
     * Caches a shop row's child views so that recycled rows skip findViewById; hideTags resets the
     * four promotion tags before each bind.
     */
    private static class ProductHolder {
        SimpleDraweeView shopIcon;
        ImageView selfIcon;
        ImageView defaultIcon;
        TextView shopName;
        TextView giftTag;
        TextView reduceTag;
        TextView discountTag;
        TextView groupBuyTag;
        TextView sellerDescription;
        TextView price;
        TextView postage;
        TextView scoreState;
        ImageView addButton;
        ImageView addButtonGray;
        GridView otherGrid;

        public void hideTags() {
            giftTag.setVisibility(View.GONE);
            reduceTag.setVisibility(View.GONE);
            discountTag.setVisibility(View.GONE);
            groupBuyTag.setVisibility(View.GONE);
        }
    }
    
    /**
     * Grid of a shop product's extra items, each shown as an icon and text; a null otherItems
     * gives zero cells.
     */
    class OtherItemAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private ShopProduct product;
        
        OtherItemAdapter (Context ctext, ShopProduct product) {

            this.context = ctext;
            inflater = LayoutInflater.from(ctext);
            this.product  = product;
        }

        @Override
        public int getCount() {

            if (product.otherItems == null)
                return 0;
            return product.otherItems.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            OtherItemHolder holder = null;
        
            if (convertView == null) {

                holder = new OtherItemHolder();
                view = inflater.inflate(R.layout.shop_compare_item, parent, false);
                
                holder.icon = (SimpleDraweeView) view.findViewById(R.id.shop_other_icon);
                holder.text = (TextView) view.findViewById(R.id.shop_other_text);
                view.setTag(holder);
            } else {
                
                holder = (OtherItemHolder) convertView.getTag();
                view = convertView;
            }
            
            ShopProduct.ShopOtherItem item = product.otherItems.get(position);
            ImageLoader2.load(context, item.iconUrl, holder.icon);
            holder.text.setText(item.text);
            // Every cell opens the parent shop product, not a page of its own.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    openProduct(product);
                }
            });

            return view;
        }
    }

    /**
     * Shared by row and grid clicks: opens the product page with the stock count, product id and
     * vendor id, then logs a click event.
     */
    private void openProduct(ShopProduct product) {

        Intent i = IntentUtils.buildIntent(this, R.string.host_product);
        i.putExtra("storenum", product.storeNum);
        i.putExtra("product_id", product.productId);
        i.putExtra("store_vender_id", product.venderId);
        startActivity(i);
        AnalyticsUtil.onEvent(StatisticsManager.getAppContext(), "productlist_productclick");
    }
    
    private static class OtherItemHolder {
        SimpleDraweeView icon;
        TextView text;
    }
    /**
     * This layout must contain every id that initViews and initDimView look up.
     */
    @Override
    protected int getBodyLayoutId() {
        
        return R.layout.product_shop_compare_layout;
    }
    
    @Override
    protected boolean shouldShowTitleMenu() {
        
        return true;
    }
    
    @Override
    protected int getCommonTitleLayoutId() {
     
        return R.layout.search_button;
    }
    
    @Override
    protected int getPopupType() {
        
        // Popup type 1 is the floating menu with the cart button.
        return 1;
    }
}
