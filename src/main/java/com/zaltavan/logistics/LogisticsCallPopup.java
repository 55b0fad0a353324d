package com.zaltavan.logistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * The "呼叫" popup of a phone number in a package's tracking text. Picking it opens the dialer
 * with the number filled in; nothing is called without the user.
 */
public class LogisticsCallPopup extends PopupWindow {

    private final Activity activity;
    private final String phone;

    public LogisticsCallPopup(Activity activity, String phone) {
        super(activity);
        this.activity = activity;
        this.phone = phone;
        ListView contentView = new ListView(activity);
        contentView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"呼叫 " + phone, "取消"}));
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    dial();
                }
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the popup below the anchor. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private void dial() {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
