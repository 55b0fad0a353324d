package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.notify.NotifyCallback;
import com.zaltavan.module.notify.NotifyItem;

import java.util.List;

/**
 * Rows of the medication reminders on the swipe list: a row shows the ring time and the drug, a
 * check box to pick it for editing, a switch to turn it on or off and, behind it, a delete button.
 * A tap on the row opens the reminder.
 */
public class NotifyAdapter extends BaseAdapter {

    public interface SelectionListener {
        void onItemChecked(NotifyItem item, boolean checked);

        void onItemSwiped(NotifyItem item, boolean enable);
    }

    private final List<NotifyItem> items;
    private final LayoutInflater inflater;
    private SelectionListener selectionListener;
    private NotifyCallback notifyCallback;
    private boolean modified;

    public NotifyAdapter(Context context, List<NotifyItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setNotifyCallback(NotifyCallback notifyCallback) {
        this.notifyCallback = notifyCallback;
    }

    public void setSelectAll(boolean selected) {
        for (NotifyItem item : items) {
            item.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /** Whether a reminder was switched on or off here. */
    public boolean isModified() {
        return modified;
    }

    /** Puts the edited reminder in the place of the one with its remind id. */
    public void updateItem(NotifyItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRemindId() == item.getRemindId()) {
                items.set(i, item);
            }
        }
        notifyDataSetChanged();
    }

    public void updateItems(List<NotifyItem> edited) {
        for (NotifyItem item : edited) {
            updateItem(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notify_item, parent, false);
        }
        final NotifyItem item = items.get(position);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.notify_item_check);
        CheckBox switchBox = (CheckBox) convertView.findViewById(R.id.notify_item_switch);
        ((TextView) convertView.findViewById(R.id.notify_item_time)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.notify_item_name)).setText(item.getDrugName());
        convertView.findViewById(R.id.notify_item_new).setVisibility(item.isRead() ? View.GONE : View.VISIBLE);

        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            item.setSelected(checked);
            if (selectionListener != null) {
                selectionListener.onItemChecked(item, checked);
            }
        });
        switchBox.setOnCheckedChangeListener(null);
        switchBox.setChecked(item.isActivated());
        switchBox.setOnCheckedChangeListener((button, enable) -> {
            item.setActivated(enable);
            modified = true;
            if (selectionListener != null) {
                selectionListener.onItemSwiped(item, enable);
            }
        });
        convertView.findViewById(R.id.notify_item_delete).setOnClickListener(v -> {
            if (notifyCallback != null) {
                notifyCallback.deleteItem(item);
            }
        });
        convertView.findViewById(R.id.notify_item_front).setOnClickListener(v -> {
            if (notifyCallback != null) {
                notifyCallback.openItem(item);
                notifyCallback.hideWarning(hasUnread());
            }
        });
        return convertView;
    }

    private boolean hasUnread() {
        for (NotifyItem item : items) {
            if (!item.isRead()) {
                return true;
            }
        }
        return false;
    }
}
