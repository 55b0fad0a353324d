/*
 * Lists the products whose ids arrive in the intent. getIds normalises the ';'-separated id
 * string, and a ProductDetailedsAction fetches the products behind a cancellable wait dialog.
 * onProductDetailedsSuccess then turns each returned product into a ShopListItem in the adapter. A
 * tap opens DetailedActivity with the row's title and position, and the whole response is also
 * kept in a public static field.
 */
package com.zaltavan.module.shop.list;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.detailed.DetailedActivity;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.net.product.detaileds.IProductDetailedsListener;
import com.zaltavan.net.product.detaileds.MsgProductDetaileds;
import com.zaltavan.net.product.detaileds.ProductDetailedsAction;
import com.zaltavan.util.Util;

public class ListActivity extends ActivityController implements IProductDetailedsListener {

    private ListView listView;
    private ShopListAdapter adapter;

    public static String IDS = "ids";
    public static String TITLE = "title";
    /**
     * Set on each successful load and never cleared here, so it holds the last response after this
     * screen closes.
     */
    public static MsgProductDetaileds msgProductDetaileds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_list);
        addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.shop_list_layout);
        parentLayout.addView(top_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));

        String title = getIntent().getStringExtra(TITLE);
        setTitleText(title);

        adapter = new ShopListAdapter(this);

        listView = (ListView) findViewById(R.id.shop_listview);
        listView.setAdapter(adapter);
        // A transparent cache colour hint keeps the list from painting a solid background while
        // scrolling.
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListActivity.this, DetailedActivity.class);
                intent.putExtra("title", ((ShopListItem) adapter.getItem(position)).title);
                // Rows are added in the order of productVOs, so position is also the product's
                // index in the stored response.
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });

        // The id string is normalised by getIds before it is sent; a null IDS extra would fail at
        // trim.
        final ProductDetailedsAction action = new ProductDetailedsAction(this, "1", getIds(getIntent().getStringExtra(IDS)));

        showWait("正在获取数据，请等待...", new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                action.cancelMessage();
            }
        });
        action.execute();
    }

    @Override
    protected void onDestroy() {
        // The adapter queues icon downloads on this singleton; its onDestroy runs before the
        // activity's own teardown.
        ImageLoaderManage.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onProductDetailedsSuccess(final MsgProductDetaileds msg) {
        msgProductDetaileds = msg;
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each product becomes one row, and the adapter is refreshed once after all rows
                // are added rather than per item.
                for (int i = 0; i < msg.productVOs.size(); i++) {
                    ShopListItem item = new ShopListItem();
                    item.iconurl = msg.productVOs.get(i).miniDefaultProductUrl;
                    item.arrow = R.drawable.more;
                    item.title = msg.productVOs.get(i).cnName;
                    item.price = msg.productVOs.get(i).price;
                    item.overview = msg.productVOs.get(i).description;
                    adapter.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds a ';'-separated id list with each id passed through Util.formatId and empty entries
     * dropped; e.g. " 12;;34; " is trimmed to "12;;34;" and gives formatted 12 and 34 joined by
     * one ';'.
     */
    private String getIds(String productIds) {
        String ids = "";
        int start = 0;
        boolean next = true;
        String s = productIds.trim();

        while (next) {

            int end = s.indexOf(";", start);

            // No more separators: take the rest of the string as the last id and stop after this
            // pass.
            if (end == -1) {
                end = s.length();
                next = false;
            }

            // 格式化
            if (start != end) {
                ids += (Util.formatId(s.substring(start, end)) + ";");
            }
            start = end + 1;

        }
        // Drops the trailing ';'; at least one non-empty id is needed for there to be a character
        // to remove.
        return ids.substring(0, ids.length() - 1);
    }
}
