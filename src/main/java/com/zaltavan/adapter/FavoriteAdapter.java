package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.Goods;
import com.zaltavan.net.image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏列表: one row a product; in edit mode each row shows a check box whose state is kept by
 * list position in {@link #getCheckedStates()}.
 */
public class FavoriteAdapter extends BaseAdapter {
    public boolean editMode;
    private final Context context;
    private final List<Goods> items = new ArrayList<Goods>();
    private final Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    private OnItemActionListener listener;

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    public List<Goods> getItems() {
        return items;
    }

    public Map<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public void addItems(List<Goods> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean checked) {
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, checked);
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        editMode = selectMode;
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Goods getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_item, parent, false);
        }
        final Goods item = items.get(position);
        final CheckBox box = (CheckBox) convertView.findViewById(R.id.favorite_item_checkbox);
        box.setVisibility(editMode ? View.VISIBLE : View.GONE);
        Boolean checked = checkedStates.get(position);
        box.setChecked(checked != null && checked);
        ((TextView) convertView.findViewById(R.id.favorite_item_name)).setText(item.goodsName);
        ((TextView) convertView.findViewById(R.id.favorite_item_price)).setText("¥" + item.price);
        ImageLoader2.load(context, item.imageUrl, (ImageView) convertView.findViewById(R.id.favorite_item_image));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckChanged(box, position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (editMode) {
                    box.setChecked(!box.isChecked());
                    listener.onCheckChanged(box, position);
                } else {
                    listener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    public interface OnItemActionListener {
        void onItemClick(Goods item);

        void onCheckChanged(CheckBox box, int position);
    }
}
