/*
 * Shows the saved shopping-cart goods in a list, with a footer that holds the price total, and
 * lets the user delete the checked rows. setListview loads every row from the "shopping_cart"
 * ShoppingCartDb into CartAdapter. The adapter gets a MyHandler, whose messages show or hide the
 * delete bar. Delete removes each checked row from both the database and the adapter, then
 * recomputes the total. Cancel unchecks all rows. Tapping a row opens DetailedActivity with its
 * product id and title.
 */
package com.zaltavan.module.custom_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.shop.detailed.DetailedActivity;
import com.zaltavan.module.shop.detailed.ShoppingCartDb;

import java.util.ArrayList;

/**
 * 显示购物车中的商品信息及总价
 * 
 */
public class CartActivity extends ActivityController {

	private View footView;

	public static final String TITLE = "title";
	private LinearLayout linearLayout;
	private Button delete;
	private Button cancel;
	private TextView textView;

	private CartAdapter adapter;
	ArrayList<Integer> list = new ArrayList<Integer>();
	/**
	 * Created on the first delete and then reused.
	 */
	private ShoppingCartDb shoppingDb;

	private ImageView line;
	private LinearLayout linearLayout2;
	private ListView cartList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cart);
		addContentView(menu, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		linearLayout2 = (LinearLayout) findViewById(R.id.c_c_cart);
		linearLayout2.addView(top_title, 0,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, getResources()
								.getDimensionPixelSize(R.dimen.view_65px)));

		String title = getIntent().getStringExtra(TITLE);
		setTitleText(title);

		cartList = (ListView) findViewById(R.id.c_c_cart_lv);

		footView = LayoutInflater.from(this).inflate(
				R.layout.footview_of_cart, null);
		footView.setVisibility(View.VISIBLE);
		// The footer is added before setAdapter, which older ListView versions require. Passing
		// false makes it not selectable.
		cartList.addFooterView(footView, null, false);
		
		
		// The total view lives inside the footer, so it is found through footView and not the
		// activity.
		textView = (TextView) footView.findViewById(R.id.c_c_cart_main_total_tv);

		line = (ImageView) findViewById(R.id.footviewline);
		MyHandler myhandler = new MyHandler();
		adapter = new CartAdapter(this, myhandler);
		cartList.setAdapter(adapter);
		
		linearLayout = (LinearLayout) findViewById(R.id.wdzx_delete_bar);
		// INVISIBLE keeps the bar's layout space, so showing it does not shift the list.
		linearLayout.setVisibility(View.INVISIBLE);
		
		cartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CartItem item = adapter.getItem(position);

				Intent intent = new Intent(CartActivity.this,
						DetailedActivity.class);
				Log.d("productId", item.index + " : " + item.productId);
				// Only productId and title are passed on; DetailedActivity reads them by these
				// keys.
				intent.putExtra("productId", item.productId);
				intent.putExtra("title", item.title);
				startActivity(intent);
			}
		});

		delete = (Button) findViewById(R.id.delete_bar_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				int count = adapter.getCount();

				if (shoppingDb == null) {

					shoppingDb = new ShoppingCartDb(CartActivity.this,
							"shopping_cart");
				}

				// The loop runs backward so that dropping a row cannot shift rows not yet visited.
				// With 3 rows and rows 0 and 2 checked, it drops 2 and then 0; a forward loop
				// would skip the row that slid into a removed slot.
				for (int i = count - 1; i >= 0; i--) {
					if (adapter.getItem(i).checked) {
						// The database row is removed by the item's index key, and the adapter row
						// by its list position.
						shoppingDb.removeEntry(adapter.getItem(i).index);
						adapter.dropItems(i);
					}
				}
				adapter.notifyDataSetChanged();

				line.setVisibility(View.VISIBLE);

				// The total is recomputed from the rows that remain after deletion.
				textView.setText("\uffe5" + String.valueOf(Counter()));
				linearLayout.setVisibility(View.INVISIBLE);
			}
		});
		cancel = (Button) findViewById(R.id.delete_bar_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears every check mark but does not touch the database.
				for (int i = 0; i < adapter.getItems().size(); i++) {
					adapter.getItems().get(i).checked = false;
				}

				linearLayout.setVisibility(View.INVISIBLE);

				adapter.notifyDataSetChanged();
			}
		});
		setListview();
		textView.setText("\uffe5" + String.valueOf(Counter()));

	}

	@Override
	protected void onStart() {
		// Set ahead of super.onStart, so the value is in place when the superclass's onStart runs.
		currentViewIndex = 4;
		super.onStart();
	}

	private void setListview() {
		ShoppingCartDb db = new ShoppingCartDb(this, "shopping_cart");
		ArrayList<CartItem> list = db.getAllGoods();
		// Clearing first keeps rows from doubling if this runs again.
		adapter.clear();

		for (int i = 0; i < list.size(); i++) {
			Log.d("name", list.get(i).title);
			adapter.add(list.get(i));
		}

		adapter.notifyDataSetChanged();
	}

	
	
	
	
	
	/**
	 * 计算价格
	 */
	private float Counter() {
		// Each row's price text is added once, with no quantity. For example, prices "12.5" and
		// "3" give 15.5. A price that is not a number makes parseFloat throw.
		float total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			float tem = Float.parseFloat(adapter.getItem(i).price);

			total += tem;
		}
		return total;
	}

	/**
	 * 根据消息显示或隐藏删除栏
	 * 
	 */
	class MyHandler extends Handler {
		/**
		 * Overriding dispatchMessage handles every message directly: what 0 shows the delete bar,
		 * what 1 hides it, and any other value is ignored.
		 */
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				linearLayout.setVisibility(View.VISIBLE);
				break;

			case 1:
				linearLayout.setVisibility(View.INVISIBLE);
				break;
			}
		}

	}

}
