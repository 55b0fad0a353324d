/*
 * Lists the bonuses passed in by the caller and returns the one the user picks. onCreate takes the
 * Bonus list from the intent; when it is non-empty, a single-choice ListView backed by
 * ShopBonusListAdapter shows it. Tapping a row marks that Bonus selected and copies its bonus_sn
 * into the bonus_id field. The confirm button returns the field's text under BONUSID with
 * RESULT_OK, or RESULT_CANCELED when it is empty. With no bonuses the input area is hidden and a
 * no-bonus view is shown instead.
 */
package com.zaltavan.module.shop.bonus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;

import java.util.ArrayList;

public class ShopBonusActivity extends ActivityController implements
		View.OnClickListener {

	/**
	 * Result extra key under which the chosen bonus serial text is returned.
	 */
	public static final String BONUSID = "bounsid";

	/**
	 * Intent extra key for the ArrayList of Bonus parcelables to list.
	 */
	public static final String BONUSITMES = "bounsitems";

	private ListView bonusList;

	private ShopBonusListAdapter adapter;

	/**
	 * Replaced in onCreate by the intent's list, which may be null; the adapter reads this field
	 * directly.
	 */
	public ArrayList<Bonus> itemsBonus = new ArrayList<Bonus>();

	/**
	 * Bound only when the list is non-empty; the user may also type into it, and its text is what
	 * gets returned.
	 */
	private EditText bonus_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_bonus);
		addContentView(menu, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout wapper_layout = (LinearLayout) this
				.findViewById(R.id.usebonus_layout);
		// Inserting top_title at index 0 places it above the layout's own children.
		wapper_layout.addView(
				top_title,
				0,
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						getResources().getDimensionPixelSize(R.dimen.view_65px)));

		setTitleText(this.getResources().getString(R.string.shop_usebonus_title));

		Intent intent = getIntent();

		itemsBonus = intent.getParcelableArrayListExtra(BONUSITMES);

		// A null or empty list skips wiring both the list and the confirm button, so onClick is
		// never registered in that case.
		if (itemsBonus != null && itemsBonus.size() > 0) {
			bonus_id = (EditText) this.findViewById(R.id.bonus_id);
			bonusList = (ListView) this.findViewById(R.id.coupons_list);
			adapter = new ShopBonusListAdapter(this);
			bonusList.setAdapter(adapter);
			bonusList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			bonusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Every row is cleared first so that at most one Bonus has isSelect 1,
					// matching the single choice mode; notifyDataSetChanged then redraws the radio
					// icons.
					for (int i = 0; i < adapter.getCount(); i++) {
						Bonus item = (Bonus) adapter.getItem(i);
						item.isSelect = 0;
					}

					Bonus item = (Bonus) adapter.getItem(position);
					item.isSelect = 1;
					adapter.notifyDataSetChanged();

					bonus_id.setText(item.bonus_sn);
				}
			});
			Button feedbackBtn = (Button) findViewById(R.id.usebonus);
			feedbackBtn.setOnClickListener(this);
		} else {
			findViewById(R.id.usebonus_layout1).setVisibility(View.GONE);
			View view = findViewById(R.id.nobonus);
			view.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The soft keyboard is hidden before acting, using the clicked view's window token.
	 */
	public void onClick(View v) {

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		switch (v.getId()) {

		case R.id.usebonus:
			String bonus_id_str = bonus_id.getText().toString();
			// An empty field cancels. Any other text is returned as is, even text that matches no
			// listed serial, and finish always follows.
			if (bonus_id_str == null || bonus_id_str.equals("")) {
				this.setResult(RESULT_CANCELED);
			} else {
				Intent intent = new Intent();
				intent.putExtra(BONUSID, bonus_id_str);
				this.setResult(Activity.RESULT_OK, intent);
			}
			this.finish();
			break;
		}
	}

	/**
	 * Adapts the enclosing activity's itemsBonus: count and items come straight from that list,
	 * and each row's position serves as its id.
	 */
	public class ShopBonusListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ShopBonusListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return itemsBonus.size();
		}

		public Object getItem(int position) {
			return itemsBonus.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Bonus item = (Bonus) getItem(position);

			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its child views are cached in a
			// ViewHolder tag, while a reused convertView just fetches that tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.shop_bonus_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.shop_bonus_item_rb);
				holder.money = (TextView) convertView
						.findViewById(R.id.shop_bonus_item_money);

				holder.sn = (TextView) convertView
						.findViewById(R.id.shop_bonus_item_sn);
				holder.enddate = (TextView) convertView
						.findViewById(R.id.shop_bonus_item_enddate);
				holder.name = (TextView) convertView
						.findViewById(R.id.shop_bonus_item_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// isSelect 0 draws the normal radio background; any other value draws the selected
			// one.
			if (item.isSelect == 0) {
				holder.icon
						.setBackgroundResource(R.drawable.bonus_radiobutton_normal);
			} else {
				holder.icon
						.setBackgroundResource(R.drawable.bonus_radiobutton_select);
			}
			holder.money.setText(item.type_money);
			holder.sn.setText(item.bonus_sn);
			holder.enddate.setText(item.use_enddate);
			holder.name.setText(item.type_name);
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView money;

			TextView sn;
			TextView enddate;
			TextView name;

		}
	}
}
