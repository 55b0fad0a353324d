/*
 * Binds Goods rows into a pick-product list item with an image, name, unit, prices and an add
 * button. The first constructor takes a caller's list with an ItemBinder and an add listener. The
 * second starts with an empty list, takes an ItemActionListener and a list style, and is filled
 * through appendData. Recommend words for inserted rows are kept in a SparseArray keyed by row
 * position, and getView uses them for the name text and the row tap. clearData empties the rows
 * and those words together.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductItem;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.ItemActionListener;
import com.zaltavan.util.ItemBinder;
import com.zaltavan.util.MiscUtils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Simple adapter for picking products. It binds straight to the list it was given, so outside
 * changes to that list need notifyDataSetChanged. The older product list (ProductsActivity)
 * makes it with its own list of rows, appended page by page; its inserted rows (insertType 1)
 * carry recommend words in their extra, a tap on such a row searches the first one.
 */
public class ProductListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Goods> products;
    private ProductAddListener addListener;
    private ItemBinder clickListener;
    private ItemActionListener itemActionListener;
    private ProductItemClickListener productClickListener;
    private ProductAdapterListener recommendListener;
    /** 0: one product a row; 1: two columns. */
    private int listStyle;
    /** The recommend words of the inserted rows, by row. */
    private final SparseArray<ArrayList> recommendWords = new SparseArray<ArrayList>();

    public ProductListAdapter(Context context, List<Goods> products, ItemBinder clickListener, ProductAddListener addListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.products = products;
        this.clickListener = clickListener;
        this.addListener = addListener;
    }

    public ProductListAdapter(Context context, ItemActionListener itemActionListener, int listStyle) {
        // Starts with an empty list owned by the adapter, so rows arrive only through appendData.
        this(context, new ArrayList<Goods>(), null, null);
        this.itemActionListener = itemActionListener;
        this.listStyle = listStyle;
    }

    public interface ProductAdapterListener {
        void onRecommendWordClick(String word);
    }

    public interface ProductItemClickListener {
        void onProductClick(ProductItem productItem, ImageView image, int index);
    }

    public void setRecommendListener(ProductAdapterListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    public void setOnProductClickListener(ProductItemClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    public int getListStyle() {
        return listStyle;
    }

    public void switchListStyle() {
        // Toggles between 0 and 1; any other value becomes 0.
        listStyle = listStyle == 0 ? 1 : 0;
        notifyDataSetChanged();
    }

    /** Adds a page of rows; an inserted row's extra gives its recommend words. */
    public void appendData(List<ProductItem> items, int dataType) {
        if (items == null) {
            return;
        }
        for (ProductItem item : items) {
            // Words are keyed by products.size() before the add, which is the index the item gets.
            // For example, with 20 rows loaded, an extra of "a,b" stores [a, b] at 20. split(",")
            // keeps inner empty entries but drops trailing ones.
            if (item.insertType == 1 && item.insertExtra != null) {
                recommendWords.put(products.size(), new ArrayList<String>(Arrays.asList(item.insertExtra.split(","))));
            }
            products.add(item);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        products.clear();
        recommendWords.clear();
        notifyDataSetChanged();
    }

    /** A first page starts without the recommend words of the pages before. */
    public void resetState() {
        // Unlike clearData, this keeps the rows and does not notify.
        recommendWords.clear();
    }

    public SparseArray<ArrayList> getRecommendWords() {
        // Returns the live map, so changes the caller makes affect what getView shows.
        return recommendWords;
    }

    @Override
    public int getCount() {
        return products.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Goods goods = products.get(position);
        final ImageView image;
        ProductViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pick_product_list_item, null);
            viewHolder = new ProductViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }
        image = viewHolder.imageView;
        OssImageLoader.load(context, goods.imageUrl, image); // 图片
        viewHolder.nameView.setText(goods.goodsName); // 药品名
        // Looked up by position, so the words stay matched to their rows only while appendData
        // adds rows at the end.
        final ArrayList words = recommendWords.get(position);
        // Inserted rows (insertType not 0) show their words joined by spaces, such as [a, b] shown
        // as "a b". With no stored words they show insertContent.
        if (goods instanceof ProductItem && ((ProductItem) goods).insertType != 0) {
            viewHolder.nameView.setText(words != null ? android.text.TextUtils.join(" ", words) : ((ProductItem) goods).insertContent);
        }
        viewHolder.descView.setText(goods.unit);

        // A price of 0 shows blank text rather than a formatted zero.
        if (goods.price != 0) {
            viewHolder.priceView.setText(MiscUtils.formatYuan(goods.price)); // 折后价格
        } else {
            viewHolder.priceView.setText("");
        }
        viewHolder.marketPriceView.setText(MiscUtils.formatYuan(goods.originalPrice)); // 原价

        // The button's tag holds the row's goods, which the click listener reads back.
        viewHolder.addButton.setTag(goods);
        viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { // add cart
                if (addListener != null) {
                    Goods tag = (Goods) view.getTag();
                    addListener.onAddClick(tag, image);
                }
                if (productClickListener != null && view.getTag() instanceof ProductItem) {
                    productClickListener.onProductClick((ProductItem) view.getTag(), image, position);
                }
            }
        });
        // Enabled only when isClearance() is true and isSelected() is false. The
        // ItemActionListener branch below always enables it.
        viewHolder.addButton.setEnabled(goods.isClearance()&&!goods.isSelected());
        if (itemActionListener != null) {
            // The older product list adds whatever its own rule allows.
            viewHolder.addButton.setEnabled(true);
            // A row with stored words searches its first word when a recommend listener is set.
            // Otherwise the tap goes to the ItemActionListener, which casts goods to ProductItem,
            // so rows in this setup must be ProductItems.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (words != null && !words.isEmpty() && recommendListener != null) {
                        recommendListener.onRecommendWordClick((String) words.get(0));
                    } else {
                        itemActionListener.onItemAction(position, (ProductItem) goods, 1, image);
                    }
                }
            });
        }
        if (clickListener != null) {
            // Set after the ItemActionListener branch, so when both listeners exist this one
            // replaces the row tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.bindItem(position, goods, 1, image);
                }
            });
        }
        return convertView;
    }

    public interface ProductAddListener {
        void onAddClick(Goods goods, ImageView imageView);
    }

    public static class ProductViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView descView;
        private TextView priceView;
        private TextView marketPriceView;
        private Button addButton;

        public ProductViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.type_product_list_imageview);
            nameView = (TextView) convertView.findViewById(R.id.type_product_list_name_textview);
            descView = (TextView) convertView.findViewById(R.id.type_product_list_desc_textview);
            priceView = (TextView) convertView.findViewById(R.id.type_product_list_price_textview);
            marketPriceView = (TextView) convertView.findViewById(R.id.type_product_list_marketprice_textview);
            // setFlags replaces the paint's other flags with strike-through. The market price
            // starts hidden and getView never shows it.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            marketPriceView.setVisibility(View.GONE);
            addButton = (Button) convertView.findViewById(R.id.addCartButton);
        }
    }
}
