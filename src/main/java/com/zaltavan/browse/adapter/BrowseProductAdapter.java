/*
 * Backs a list of bought or browsed product rows (MyBuyInfo) and reuses each row's views through a
 * ViewHolder kept as the row view's tag. Callers append data with addProducts, switch edit mode
 * with setEditMode, which redraws, and read selections from a map keyed by row position. Outside
 * edit mode, a tap on the row body reports the product to the registered listener. In edit mode a
 * checkbox appears, and a tap on its container flips it and reports the position. A date header
 * appears only where a row's buytime differs from the row above, so rows with the same date share
 * one header.
 */
package com.zaltavan.browse.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.BrowseActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.MyBuyQueryVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.net.image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseProductAdapter extends BaseAdapter {

	/**
	 * List order defines the positions used in view tags and in checkedStates, and getView reads
	 * items straight from this list.
	 */
	public List<MyBuyQueryVO.MyBuyInfo> products = new ArrayList<MyBuyQueryVO.MyBuyInfo>();

	private BrowseActivity activity;

	/**
	 * Read only by getView, where 0 hides the first row's date header. Changed through setMode,
	 * which does not redraw.
	 */
	private int mode = 1;

	public BrowseProductAdapter(BrowseActivity activity) {
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				BrowseProductAdapter.this.activity.showToastMessage("已加入购物车");
			};
		};
		this.activity = activity;
	}

	public void addProducts(List<MyBuyQueryVO.MyBuyInfo> products) {
		this.products.addAll(products);
	}

	private OnProductActionListener listener;

	/**
	 * Writes a flag for positions 0 through getCount()-1 only and does not redraw, so callers call
	 * notifyDataSetChanged to refresh visible checkboxes.
	 */
	public void selectAll(boolean checked) {
		for (int i = 0; i < getCount(); i++) {
			checkedStates.put(i, checked);
		}
	}

	/**
	 * Returns the live map, so writes made by callers are what getView shows on the next bind.
	 */
	public Map<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Empties the list and leaves edit mode but keeps checkedStates and triggers no redraw.
	 */
	public void clear() {
		editMode = false;
		products.clear();
	}

	public boolean editMode = false;

	/**
	 * Selection flag per row position. getView treats a missing key as unchecked.
	 */
	private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	/**
	 * The redraw makes visible rows rebind, so checkboxes show or hide at once.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers read products directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;

		// Only a newly inflated row looks up its child views. A recycled row takes the holder back
		// from its tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.adapter_recommend_layout, null);
			holder = new ViewHolder();

			holder.productImage = (ImageView) convertView
					.findViewById(R.id.history_list_item_product_image_im_id);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.history_list_item_name_tv_id);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.history_list_item_currnet_price_tv_id);
			holder.addCartButton = (FrameLayout) convertView
					.findViewById(R.id.addCartButton);
			holder.browseTime = (TextView) convertView
					.findViewById(R.id.browsetime_text);
			holder.cartIcon = (ImageView) convertView
					.findViewById(R.id.imageViewEnable);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.content_layout);
			holder.checkboxContainer = (FrameLayout) convertView
					.findViewById(R.id.checkbox_container);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader2.load(activity, products.get(position).productImgUrl,
				holder.productImage);

		holder.nameText.setText(products.get(position).productName);
		holder.priceText.setText("¥" + products.get(position).productSellingPrice);

		// Example with buytimes A, A, B: row 0 shows A unless mode is 0, row 1 hides its header
		// because it matches row 0, and row 2 shows B. When row 0 has an empty buytime, the
		// isEmpty test below short-circuits, so position - 1 is never read.
		if (position == 0
				&& !TextUtils.isEmpty(products.get(position).buytime)) {
			if (mode == 0)
				holder.browseTime.setVisibility(View.GONE);
			else {
				holder.browseTime.setVisibility(View.VISIBLE);
				holder.browseTime.setText(products.get(position).buytime);
			}
		}

		else if (TextUtils.isEmpty(products.get(position).buytime)
				|| products.get(position).buytime
				.equals(products.get(position - 1).buytime))
		{
			holder.browseTime.setVisibility(View.GONE);
		} else {
			holder.browseTime.setVisibility(View.VISIBLE);
			holder.browseTime.setText(products.get(position).buytime);
		}

		if (mode == 0)
			holder.addCartButton.setVisibility(View.GONE);
		else
			holder.addCartButton.setVisibility(View.GONE);

		// Stock above zero picks the red icon and enables the button. Zero or less picks the gray
		// icon and disables it.
		if (products.get(position).stock > 0) {
			holder.cartIcon.setBackgroundResource(R.drawable.icon_red_cart);
			holder.addCartButton.setEnabled(true);
		} else {
			holder.cartIcon.setBackgroundResource(R.drawable.icon_gray_cart);
			holder.addCartButton.setEnabled(false);
		}

		if (!editMode) {
			holder.checkboxContainer.setVisibility(View.GONE);

			// The index comes from the tag set on contentLayout at the end of this method, so it
			// matches the current bind.
			holder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = Integer.parseInt(v.getTag().toString());
					if (listener != null) {
						listener.onItemClick(products.get(index));
					}
				}
			});

		} else {
			holder.checkboxContainer.setVisibility(View.VISIBLE);
			final ViewHolder rowHolder = holder;
			// The checkbox is toggled before onToggle so the listener sees the new state.
			// checkedStates is not written here, so the listener records the choice.
			holder.checkboxContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View checkboxContainerView) {
					rowHolder.checkBox.toggle();
					if (listener != null) {
						listener.onToggle(rowHolder.checkBox, position);
					}
				}
			});

			// A missing or null entry draws as unchecked.
			holder.checkBox.setChecked(getCheckedStates() != null
					&& getCheckedStates().get(position) != null
					&& getCheckedStates().get(position));
			// Removes the row tap so a tap in edit mode does not open the product.
			holder.contentLayout.setOnClickListener(null);
		}

		// The cart click handler reads this tag to find its item.
		holder.addCartButton.setTag(position);
		holder.addCartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds a Goods from the item's id, original price, product number and name, with
				// label 1, and passes it to the activity's addToCartByType.
				int index = Integer.parseInt(v.getTag().toString());
				Goods goods = new Goods();
				goods.productId = products.get(index).itemId;
				goods.price = products.get(index).productOriginalPrice;
				goods.productType = products.get(index).productNo;
				goods.goodsName = products.get(index).productName;
				goods.label = 1;
				activity.addToCartByType(goods, null, 2);
			}
		});

		holder.contentLayout.setTag(position);

		return convertView;
	}

	public void setListener(OnProductActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Child views of one row, looked up once at inflation and stored as the row's tag.
	 */
	class ViewHolder {
		ImageView productImage;
		TextView nameText;
		TextView priceText;
		FrameLayout addCartButton;
		TextView browseTime;
		ImageView cartIcon;
		LinearLayout contentLayout;

		View checkboxContainer;
		CheckBox checkBox;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * The host supplies this for row taps outside edit mode and checkbox toggles inside it.
	 */
	public interface OnProductActionListener {
		void onItemClick(MyBuyQueryVO.MyBuyInfo product);

		void onToggle(CheckBox checkBox, int position);
	}

}
