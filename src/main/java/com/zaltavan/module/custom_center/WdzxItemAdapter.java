/*
 * Backs the question list with an in-memory list of WdzxItem rows, which WdzxActivity fills
 * through add and trims through dropItems. getView binds each row's title, tick icon and checkbox.
 * It also keeps each item's check flag in step with its checkbox and notifies the activity's
 * MyHandler, so the activity can show or hide the delete bar.
 */
package com.zaltavan.module.custom_center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.ArrayList;

public class WdzxItemAdapter extends BaseAdapter
{
	private ArrayList<WdzxItem> items = new ArrayList<WdzxItem>();
	private LayoutInflater flater;
	private WdzxActivity.MyHandler handler;

	public WdzxItemAdapter(Context context, WdzxActivity.MyHandler handler)
	{
		this.flater = LayoutInflater.from(context);
		this.handler = handler;
	}

	/**
	 * Returns the live list, not a copy, so the activity's cancel loop edits the same flags the
	 * rows display.
	 */
	public ArrayList<WdzxItem> getItems()
	{
		return items;
	}

	public void dropItems(int position)
	{
		this.items.remove(position);
	}

	public int getCount()
	{
		return items.size();
	}

	public WdzxItem getItem(int position)
	{
		return items.get(position);
	}

	/**
	 * Row ids are positions, so a row's id changes whenever a row before it is dropped.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// The three child views are inflated and cached only for new rows; recycled rows reuse the
		// ViewHolder stored in the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.wdzx_questionitems, null);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.wdzx_item_checkBox1);
			holder.title = (TextView) convertView.findViewById(R.id.wdzx_textView1);
			holder.tick = (ImageView) convertView.findViewById(R.id.wdzx_tick);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final WdzxItem item = items.get(position);

		// The listener is replaced before setChecked. If setChecked then changes a recycled
		// checkbox, the change is written to this row's item, not to the item the view last
		// showed.
		holder.checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						int Count = 0;
						// On untick, the listener counts the rows still checked and sends message
						// 1 only when none remain; a tick sends 0 every time.
						if (!isChecked)
						{
							item.check = false;
							for (int i = 0; i < items.size(); i++)
							{
								if (items.get(i).check)
								{
									Count += 1;
								}
							}
							if (Count == 0)
							{
								handler.sendEmptyMessage(1);// nothing checked: hide the delete bar
							}
						}
						else
						{
							item.check = true;
							handler.sendEmptyMessage(0);
						}
					}
				});

		holder.checkbox.setChecked(item.check);
		holder.title.setText(item.title);
		if (item.isAnswer == 1)
		{
			holder.tick.setImageResource(R.drawable.custom_center_ticket);
		}
		else
		{
			holder.tick.setImageResource(R.drawable.answer_icon_11);
		}
		return convertView;
	}

	public void add(WdzxItem item)
	{
		this.items.add(item);
	}

	class ViewHolder
	{
		TextView title;
		CheckBox checkbox;
		ImageView tick;

	}
}
