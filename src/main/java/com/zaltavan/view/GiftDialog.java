/*
 * Bottom-sheet dialog that lists the promotion rules of a product's promotion in a ListView
 * through ManzengDialogAdapter, shows the activity period under the list, and offers a join button
 * and a close icon. The constructor inflates and wires the content. GiftDialogBuilder.build then
 * calls applyBuilder, which pins the window to the bottom at full width and hands over the join
 * listener. Only the builder gives the bottom-sheet layout, because the public constructor on its
 * own never calls applyBuilder.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.adapter.ManzengDialogAdapter;
import com.zaltavan.bean.ProductDetailInfo;

import java.util.List;

public class GiftDialog extends Dialog implements View.OnClickListener {

    private ListView listView;

    private ManzengDialogAdapter adapter;

    private ImageView cancelButton;

    private TextView descView;

    private Button joinButton;

    private View rootView;

    private GiftJoinListener joinListener;

    public GiftDialog(Context context, String title, List<ProductDetailInfo.Promotion.PromotionRule> items, String start, String end) {
        super(context, R.style.address_bottom_dialog);
        init(context, title, items, start, end);
    }

    /**
     * Only build passes a builder here, and a null one leaves the window at the theme's defaults.
     * Zeroing the decor view padding lets the MATCH_PARENT width reach the screen edges.
     */
    private void applyBuilder(GiftDialogBuilder builder) {
        if (builder == null) {
            return;
        }
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        win.setAttributes(layoutParams);

        // A null builder listener keeps whatever listener is already set rather than clearing it.
        if (builder.listener != null) {
            setJoinListener(builder.listener);
        }
    }

    /**
     * requestWindowFeature has to come before setContentView, because Android rejects feature
     * requests once content is added. Builder defaults are empty strings for the title and times
     * and a null item list, so an unconfigured builder shows the label followed by " - ".
     */
    public void init(Context context, String title, List<ProductDetailInfo.Promotion.PromotionRule> items, String start, String end) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_prodetail_manzeng, null);
        setContentView(rootView);

        joinButton = findViewById(R.id.btn_manzeng_join_quicky);
        joinButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.iv_dialog_cancel);
        cancelButton.setOnClickListener(this);

        listView = findViewById(R.id.lv_manzeng_list);
        adapter = new ManzengDialogAdapter(context, title, items);
        listView.setAdapter(adapter);

        descView = findViewById(R.id.tv_manzeng_desc);
        // With start "A" and end "B" the text reads as the label followed by "A - B".
        descView.setText("活动时间:" + start + " - " + end);
    }

    public void setJoinListener(GiftJoinListener listener) {
        joinListener = listener;
    }

    /**
     * Join only notifies the listener and leaves the dialog open, so closing it after a join is up
     * to the listener. Cancel dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v == joinButton) {
            if (joinListener != null) {
                joinListener.onJoin();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    /**
     * Implemented by callers to react to the join button. The dialog does not close itself after
     * onJoin.
     */
    public interface GiftJoinListener {
        void onJoin();
    }

    public static class GiftDialogBuilder {

        Context context;

        String title = "";

        List<ProductDetailInfo.Promotion.PromotionRule> items;

        String startTime = "";

        String endTime = "";

        GiftJoinListener listener = null;

        public GiftDialogBuilder(Context context) {
            this.context = context;
        }

        public GiftDialog build() {
            GiftDialog dialog = new GiftDialog(context, title, items, startTime, endTime);
            dialog.applyBuilder(this);
            return dialog;
        }

        public GiftDialogBuilder setItems(List<ProductDetailInfo.Promotion.PromotionRule> items) {
            this.items = items;
            return this;
        }

        public GiftDialogBuilder setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public GiftDialogBuilder setListener(GiftJoinListener listener) {
            this.listener = listener;
            return this;
        }

        public GiftDialogBuilder setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public GiftDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

    }


}
