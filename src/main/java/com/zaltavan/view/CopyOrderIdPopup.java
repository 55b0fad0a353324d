package com.zaltavan.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * A small "复制" popup shown by a long-pressed text. Picking the item copies the order id, or
 * does what the item click listener says when one is set.
 */
public class CopyOrderIdPopup extends PopupWindow {

    public ListView contentView;
    private final Activity activity;
    private String orderId;
    private AdapterView.OnItemClickListener onItemClickListener;

    public CopyOrderIdPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        contentView = new ListView(activity);
        contentView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"复制"}));
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                } else {
                    copyOrderId();
                    dismiss();
                }
            }
        });
        // Measured now, so callers can read its width before the popup is first shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows the popup below the anchor, moved by x and y. */
    public void showAt(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }

    private void copyOrderId() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("orderId", orderId == null ? "" : orderId));
        Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
    }
}
