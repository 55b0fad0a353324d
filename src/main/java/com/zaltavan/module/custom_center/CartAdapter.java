package com.zaltavan.module.custom_center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.ArrayList;

/**
 * Rows of the local shopping cart: a check box, the title and the price. Checking a row sends
 * message 0 (show the delete bar); unchecking the last checked row sends message 1 (hide it).
 */
public class CartAdapter extends BaseAdapter
{
	private ArrayList<CartItem> items = new ArrayList<CartItem>();
	private LayoutInflater flater;
	private CartActivity.MyHandler handler;

	public CartAdapter(Context context, CartActivity.MyHandler handler)
	{
		this.flater = LayoutInflater.from(context);
		this.handler = handler;
	}

	public ArrayList<CartItem> getItems()
	{
		return items;
	}

	public void dropItems(int position)
	{
		this.items.remove(position);
	}

	public void clear()
	{
		this.items.clear();
	}

	public void add(CartItem item)
	{
		this.items.add(item);
	}

	public int getCount()
	{
		return items.size();
	}

	public CartItem getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = flater.inflate(R.layout.custom_center_cart_item, null);
		}
		final CartItem item = items.get(position);
		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.cart_item_checkBox);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				item.checked = isChecked;
				if (isChecked)
				{
					handler.sendEmptyMessage(0);
					return;
				}
				for (int i = 0; i < items.size(); i++)
				{
					if (items.get(i).checked)
					{
						return;
					}
				}
				handler.sendEmptyMessage(1);
			}
		});
		checkbox.setChecked(item.checked);
		((TextView) convertView.findViewById(R.id.cart_item_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.cart_item_price)).setText(item.price);
		return convertView;
	}
}
