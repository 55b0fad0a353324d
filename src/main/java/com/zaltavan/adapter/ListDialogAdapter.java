/*
 * Renders string items for a dialog list, showing the marker icon only beside the row whose
 * position equals the selected one and the item's text in every row.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;

public class ListDialogAdapter extends ArrayDataAdapter<String> {

    /**
     * Starts at 0, so the first row shows the icon until another position is set; nothing is
     * redrawn here when it changes.
     */
    private int selectedPosition;

    public ListDialogAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dialog, null);
        }

        ImageView icon = convertView.findViewById(R.id.listitem_dialog_icon);
        // Visibility is set in both branches because convertView may be a recycled row whose icon
        // was shown for another position.
        if (selectedPosition == position) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        TextView textView = convertView.findViewById(R.id.listitem_dialog_text);
        textView.setText((CharSequence) getItem(position));
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
