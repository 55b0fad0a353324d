package com.zaltavan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltavan.bean.Goods;
import com.zaltavan.bean.OrderData;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.RecommendCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The series picker of a product: one row of values for each main attribute of the series
 * (series_util, as SkuAttributeParser builds it), a quantity, and a confirm button. A value
 * that no in-stock SKU carries can't be picked. Once every attribute has a value, the SKU of
 * that combination shows its price and image; confirming hands it back as
 * series_select_product (the goods to add) and series_select_seriesvo (the SKU id, attribute
 * names and picked values).
 */
public class SeriesPropertiesActivity extends Activity {

    private RecommendCache series;
    private final Map<String, String> picked = new HashMap<>();
    private final Map<String, List<TextView>> valueViews = new HashMap<>();
    private int quantity = 1;
    private int limit = Integer.MAX_VALUE;
    private String productName;
    private double productPrice;
    private String imageUrl;

    private ImageView imageView;
    private TextView priceText;
    private TextView stockText;
    private TextView quantityText;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        series = (RecommendCache) intent.getSerializableExtra("series_util");
        productName = intent.getStringExtra("product_name");
        productPrice = intent.getDoubleExtra("product_price", 0);
        imageUrl = intent.getStringExtra("seriesimg_url");
        quantity = Math.max(1, intent.getIntExtra("seriesshopping_num", 1));
        try {
            int limitNum = Integer.parseInt(String.valueOf(intent.getExtras().get("limit_num")));
            if (limitNum > 0) {
                limit = limitNum;
            }
        } catch (Exception e) {
            // No limit given.
        }
        OrderData selected = (OrderData) intent.getSerializableExtra("default_selected_series");
        if (selected != null && selected.getExtraMap() != null) {
            picked.putAll(selected.getExtraMap());
        }
        setContentView(buildContent());
        refresh();
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        imageView = new ImageView(this);
        header.addView(imageView, new LinearLayout.LayoutParams(dp(90), dp(90)));
        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        TextView nameText = new TextView(this);
        nameText.setText(productName);
        info.addView(nameText);
        priceText = new TextView(this);
        priceText.setTextColor(Color.RED);
        info.addView(priceText);
        stockText = new TextView(this);
        info.addView(stockText);
        header.addView(info);
        TextView closeButton = new TextView(this);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.addView(closeButton);
        root.addView(header);

        ScrollView scroll = new ScrollView(this);
        LinearLayout attributes = new LinearLayout(this);
        attributes.setOrientation(LinearLayout.VERTICAL);
        if (series != null) {
            for (String name : series.historyKeywords) {
                attributes.addView(buildAttributeRow(name));
            }
        }
        scroll.addView(attributes);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout stepper = new LinearLayout(this);
        stepper.setGravity(Gravity.CENTER_VERTICAL);
        TextView quantityLabel = new TextView(this);
        quantityLabel.setText("数量");
        stepper.addView(quantityLabel);
        TextView minus = stepButton("-", -1);
        stepper.addView(minus);
        quantityText = new TextView(this);
        quantityText.setGravity(Gravity.CENTER);
        stepper.addView(quantityText, new LinearLayout.LayoutParams(dp(40), LinearLayout.LayoutParams.WRAP_CONTENT));
        stepper.addView(stepButton("+", 1));
        root.addView(stepper);

        confirmButton = new Button(this);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirmButton);
        return root;
    }

    private LinearLayout buildAttributeRow(final String name) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(name);
        row.addView(title);
        LinearLayout values = new LinearLayout(this);
        values.setOrientation(LinearLayout.HORIZONTAL);
        List<TextView> views = new ArrayList<>();
        List<String> suggestions = series.suggestions.get(name);
        if (suggestions != null) {
            for (final String value : suggestions) {
                TextView valueView = new TextView(this);
                valueView.setText(value);
                valueView.setTag(value);
                valueView.setPadding(dp(10), dp(5), dp(10), dp(5));
                valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (value.equals(picked.get(name))) {
                            picked.remove(name);
                        } else {
                            picked.put(name, value);
                        }
                        refresh();
                    }
                });
                views.add(valueView);
                values.addView(valueView);
            }
        }
        valueViews.put(name, views);
        row.addView(values);
        return row;
    }

    private TextView stepButton(String text, final int step) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = quantity + step;
                if (next >= 1 && next <= limit) {
                    quantity = next;
                    refresh();
                }
            }
        });
        return button;
    }

    /**
     * The SKU of the picked values, taken in the order of the series' attributes; null until
     * every attribute has a value.
     */
    private OrderData pickedSku() {
        if (series == null || series.historyKeywords.isEmpty()) {
            return null;
        }
        StringBuilder key = new StringBuilder();
        for (String name : series.historyKeywords) {
            String value = picked.get(name);
            if (value == null) {
                return null;
            }
            if (key.length() > 0) {
                key.append(",");
            }
            key.append(value);
        }
        return series.productMap.get(key.toString());
    }

    private boolean isAvailable(String value) {
        ArrayList<OrderData> skus = series.categoryProducts.get(value);
        return skus != null && !skus.isEmpty();
    }

    private void refresh() {
        for (Map.Entry<String, List<TextView>> entry : valueViews.entrySet()) {
            for (TextView valueView : entry.getValue()) {
                String value = (String) valueView.getTag();
                boolean available = isAvailable(value);
                boolean chosen = value.equals(picked.get(entry.getKey()));
                valueView.setEnabled(available);
                valueView.setSelected(chosen);
                valueView.setTextColor(!available ? Color.LTGRAY : chosen ? Color.RED : Color.DKGRAY);
            }
        }
        OrderData sku = pickedSku();
        double price = sku != null ? sku.getAmount() : productPrice;
        priceText.setText(String.format(Locale.US, "¥%.2f", price));
        String image = sku != null && sku.getShopName() != null && sku.getShopName().length() > 0 ? sku.getShopName() : imageUrl;
        OssImageLoader.load(this, image, imageView);
        if (sku == null) {
            stockText.setText("请选择规格");
        } else if (sku.getPageCount() > 0) {
            stockText.setText("有货");
        } else {
            stockText.setText("暂时无货");
        }
        quantityText.setText(String.valueOf(quantity));
        confirmButton.setEnabled(sku != null && sku.getPageCount() > 0);
    }

    private void confirm() {
        OrderData sku = pickedSku();
        if (sku == null || sku.getPageCount() <= 0) {
            return;
        }
        Goods goods = new Goods();
        goods.productId = sku.getOrderNo();
        goods.goodsName = productName;
        goods.price = sku.getAmount();
        goods.imageUrl = sku.getShopName();
        goods.quantity = quantity;

        OrderData selection = new OrderData();
        selection.setOrderNo(sku.getOrderNo());
        selection.setItemList(new ArrayList<>(series.historyKeywords));
        selection.setExtraMap(new HashMap<>(picked));

        Intent result = new Intent();
        result.putExtra("series_select_product", goods);
        result.putExtra("series_select_seriesvo", selection);
        setResult(RESULT_OK, result);
        finish();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
