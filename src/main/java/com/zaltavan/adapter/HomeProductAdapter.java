/*
 * Shows a product grid with two products per list row, backed by a list that addProducts only
 * appends to. getCount reports rows rather than products, and bindRow maps row n to products 2n
 * and 2n+1, hiding the right cell when the last row holds a single product. Each cell loads its
 * image and shows a price, a name, and either a discount icon or the formatted market price. Each
 * cell carries a click type under R.id.home_click_type and its product as the default tag. The
 * shared clickListener reads both and forwards the product to the OnEventListener with event code
 * 1.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.DecimalMath;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.OnEventListener;
import app.goods.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页商品列表
 */
public class HomeProductAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Goods> products;
    private OnEventListener actionHandler;
    private Context context;
    private ProductImageListener imageListener;
    
    public HomeProductAdapter(Context context, OnEventListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.products = new ArrayList<Goods>();
        this.actionHandler = listener;
        this.context = context;
    }
    
    public void addProducts(List<Goods> products) {
        // Null or empty lists are ignored. No notifyDataSetChanged call is made here, so the
        // caller must refresh the list view after adding.
        if (null != products && products.size() > 0) {
            this.products.addAll(products);
        }
    }
    
    @Override
    public int getCount() {
        // Rounds up so an odd product at the end still gets its own row: 5 products give ceil(2.5)
        // = 3 rows, 4 give 2, and 0 give 0.
        return (int)Math.ceil((float)(products.size() / 2.0));
    }
    
    @Override
    public Object getItem(int position) {
        return products.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView);
    }
    
    private View bindRow(int position, View convertView) {
        // 每行显示两个商品
        Integer clickType = 2;
        // Row 2 takes products 4 and 5. With only 5 products, index 5 is out of range, so product2
        // stays null and the right cell is hidden.
        Goods product1 = products.get(position * 2);
        Goods product2 = null;
        boolean visible = true;
        if (position * 2 + 1 < products.size()) {
            product2 = products.get(position * 2 + 1);
        } else {
            visible = false;
        }
        ProductRowHolder rowHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_private_custom_fragment_item, null);
            rowHolder = new ProductRowHolder(convertView);
            convertView.setTag(rowHolder);
        } else {
            // The reused view's tag is cast to ProductRowHolder. If the cast fails, a fresh row is
            // inflated and tagged instead of reusing the incompatible view.
            try {
                rowHolder = (ProductRowHolder)convertView.getTag();
            } catch (Exception e) {
                convertView = inflater.inflate(R.layout.home_private_custom_fragment_item, null);
                rowHolder = new ProductRowHolder(convertView);
                convertView.setTag(rowHolder);
            }
        }
        
        // 第一列
        ImageView imageView = rowHolder.firstImage;
        OssImageLoader.load(context, product1.img, imageView);
        // The discount is pcSalePrice minus price, computed by DecimalMath.subtract2. It stays 0
        // when either value is NaN, so a missing price falls back to showing the market price.
        double discount = 0.0;
        if (!Double.isNaN(product1.pcSalePrice) && !Double.isNaN(product1.price)) {
            discount = DecimalMath.subtract2(product1.pcSalePrice, product1.price);
        }
        
        // A positive discount, such as pcSalePrice 59.0 against price 49.0, shows the icon with
        // empty text. A zero or negative discount shows the formatted market price with no icon.
        // Both branches set the drawable and the text, so a recycled cell keeps nothing from its
        // previous product.
        if (discount > 0) {
            rowHolder.firstMarketPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mobile_price2, 0, 0, 0);
            rowHolder.firstMarketPrice.setText("");
        } else {
            rowHolder.firstMarketPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rowHolder.firstMarketPrice.setText(MiscUtils.formatYuan(product1.marketPrice));
        }
        
        rowHolder.firstPrice.setText(MiscUtils.formatYuan(product1.price));
        rowHolder.firstName.setText(product1.name);
        // The click type goes under its own key while the product takes the default tag, and
        // clickListener reads both back.
        rowHolder.firstLayout.setTag(R.id.home_click_type, clickType);
        rowHolder.firstLayout.setTag(product1);
        // With no action handler the cell's click listener is cleared rather than left attached.
        if (actionHandler != null) {
            rowHolder.firstLayout.setOnClickListener(clickListener);
        } else {
            rowHolder.firstLayout.setOnClickListener(null);
        }
        
        // 第二列
        if (visible) {
            rowHolder.secondLayout.setVisibility(View.VISIBLE);
            
            imageView = rowHolder.secondImage;
            OssImageLoader.load(context, product2.img, imageView);
            if (!Double.isNaN(product2.pcSalePrice) && !Double.isNaN(product2.price)) {
                // Recomputed or reset explicitly, because discount still holds the first cell's
                // value at this point.
                discount = DecimalMath.subtract2(product2.pcSalePrice, product2.price);
            } else {
                discount = 0.0;
            }
            if (discount > 0) {
                rowHolder.secondMarketPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mobile_price2, 0, 0, 0);
                rowHolder.secondMarketPrice.setText("");
            } else {
                rowHolder.secondMarketPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rowHolder.secondMarketPrice.setText(MiscUtils.formatYuan(product2.marketPrice));
            }
            rowHolder.secondPrice.setText(MiscUtils.formatYuan(product2.price));
            rowHolder.secondName.setText(product2.name);
            rowHolder.secondLayout.setTag(R.id.home_click_type, clickType);
            rowHolder.secondLayout.setTag(product2);
            if (actionHandler != null) {
                rowHolder.secondLayout.setOnClickListener(clickListener);
            } else {
                rowHolder.secondLayout.setOnClickListener(null);
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the right cell's space in the row layout.
            rowHolder.secondLayout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == v)
                return;
            
            // The tag is unboxed to int, so it must be present on every clickable cell; bindRow
            // always stores type 2.
            int clickType = (Integer)v.getTag(R.id.home_click_type);
            ImageView imageView = (ImageView)v.getTag(R.id.home_click_image);
            // Type 2, the only type bindRow sets, forwards the tagged product as event 1. Type 1
            // sends products with saleType 0 or specialStatus 0 to imageListener, along with the
            // view stored under home_click_image, and sends all other products to the action
            // handler.
            switch (clickType) {
                case 1: {
                    Goods product = (Goods)v.getTag();
                    if (product.saleType == 0 || product.specialStatus == 0) {
                        if (null != imageListener) {
                            imageListener.onProductClick(product, imageView);
                        }
                    } else {
                        if (actionHandler != null)
                            actionHandler.onEvent(product, 1);
                        break;
                    }
                    break;
                }
                case 2: {
                    if (actionHandler != null) {
                        Goods product = (Goods)v.getTag();
                        actionHandler.onEvent(product, 1);
                    }
                    break;
                }
            }
            
        }
    };
    
    public static class ProductRowHolder {
        private LinearLayout firstLayout;//第一个商品的容器
        private ImageView firstImage;//第一个商品的图片
        private TextView firstName;//第一个商品的商品名称
        private TextView firstPrice;//第一个商品的价格
        private TextView firstMarketPrice;
        private LinearLayout secondLayout;//第二个商品的容器
        private ImageView secondImage;//第二个商品的图片
        private TextView secondName;//第二个商品的商品名称
        private TextView secondPrice;//第二个商品的价格
        private TextView secondMarketPrice;
        
        /**
         * Resolves the views of both cells once per inflated row. Both market-price views start
         * hidden.
         */
        public ProductRowHolder(View convertView) {
            
            firstLayout = (LinearLayout)convertView.findViewById(R.id.product_layout1);
            firstImage = (ImageView)convertView.findViewById(R.id.type_product_list_imageview1);
            firstName = (TextView)convertView.findViewById(R.id.type_product_list_name_textview1);
            firstPrice = (TextView)convertView.findViewById(R.id.type_product_list_price_textview1);
            firstMarketPrice = (TextView)convertView.findViewById(R.id.type_product_list_marketprice_textview1);
            // setFlags replaces the paint's flags with only the strike-through flag, so market
            // prices are drawn crossed out.
            firstMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            firstMarketPrice.setVisibility(View.GONE);
            
            secondLayout = (LinearLayout)convertView.findViewById(R.id.product_layout2);
            secondImage = (ImageView)convertView.findViewById(R.id.type_product_list_imageview2);
            secondName = (TextView)convertView.findViewById(R.id.type_product_list_name_textview2);
            secondPrice = (TextView)convertView.findViewById(R.id.type_product_list_price_textview2);
            secondMarketPrice = (TextView)convertView.findViewById(R.id.type_product_list_marketprice_textview2);
            secondMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            secondMarketPrice.setVisibility(View.GONE);
        }
    }
    
    /**
     * Receives the product and the image view taken from a type 1 click.
     */
    public interface ProductImageListener {
        void onProductClick(Goods product, ImageView imageView);
    }
}
