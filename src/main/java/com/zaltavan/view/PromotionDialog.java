/*
 * Bottom-sheet dialog that lists the price ranges from a product's service info in a ListView
 * through ManjianDialogAdapter, shows the activity period under the list, and offers a join button
 * and a close icon. The constructor inflates the layout and binds the adapter and the clicks.
 * PromotionDialogBuilder.build then calls applyBuilder, which pins the window to the bottom at
 * full width and passes on the join listener. Creating the dialog with the public constructor
 * alone keeps the theme's window layout and no listener.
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
import com.zaltavan.adapter.ManjianDialogAdapter;
import com.zaltavan.bean.ProductDetailInfo;

import java.util.List;

public class PromotionDialog extends Dialog implements View.OnClickListener {

    private ListView listView;

    private ManjianDialogAdapter adapter;

    private ImageView cancelButton;

    private TextView descView;

    private Button joinButton;

    private View rootView;

    private JoinClickListener joinListener;

    public PromotionDialog(Context context, String title, List<ProductDetailInfo.ServiceInfo.PriceRange> items, String start, String end) {
        super(context, R.style.address_bottom_dialog);
        init(context, title, items, start, end);
    }

    /**
     * Reached only from build. A null builder changes nothing. Zeroed decor padding lets the
     * MATCH_PARENT width span the whole screen.
     */
    private void applyBuilder(PromotionDialogBuilder builder) {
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

        // An unset builder listener leaves any listener already given through setJoinListener in
        // place.
        if (builder.listener != null) {
            setJoinListener(builder.listener);
        }
    }

    /**
     * The no-title feature must be requested before setContentView adds content. Unset builder
     * values reach here as empty title and time strings and a null list for the adapter.
     */
    public void init(Context context, String title, List<ProductDetailInfo.ServiceInfo.PriceRange> items, String start, String end) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_prodetail_manjian, null);
        setContentView(rootView);

        joinButton = findViewById(R.id.btn_join_quicky);
        joinButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.iv_dialog_cancel);
        cancelButton.setOnClickListener(this);

        listView = findViewById(R.id.lv_manjian_list);
        adapter = new ManjianDialogAdapter(context, title, items);
        listView.setAdapter(adapter);

        descView = findViewById(R.id.tv_manjian_desc);
        // The period text is the label followed by start, " - " and end, so start "A" and end "B"
        // give "A - B".
        descView.setText("活动时间:" + start + " - " + end);
    }

    public void setJoinListener(JoinClickListener listener) {
        joinListener = listener;
    }

    /**
     * Only the join button and the close icon are registered here. Join leaves the dialog open and
     * does nothing without a listener, and close dismisses.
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
     * Callers implement this to act on the join button, since the dialog itself takes no action on
     * it.
     */
    public interface JoinClickListener {
        void onJoin();
    }

    public static class PromotionDialogBuilder {

        Context context;

        String title = "";

        List<ProductDetailInfo.ServiceInfo.PriceRange> items;

        String startTime = "";

        String endTime = "";

        JoinClickListener listener = null;

        public PromotionDialogBuilder(Context context) {
            this.context = context;
        }

        public PromotionDialog build() {
            PromotionDialog dialog = new PromotionDialog(context, title, items, startTime, endTime);
            dialog.applyBuilder(this);
            return dialog;
        }

        public PromotionDialogBuilder setItems(List<ProductDetailInfo.ServiceInfo.PriceRange> items) {
            this.items = items;
            return this;
        }

        public PromotionDialogBuilder setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public PromotionDialogBuilder setListener(JoinClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PromotionDialogBuilder setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public PromotionDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

    }


}
