/*
 * Bottom-sheet dialog that lists ServiceVO entries in a ListView through ServiceDialogAdapter,
 * with a close icon as its only control. The constructor inflates the layout and binds the
 * adapter. ServiceDialogBuilder.build then calls applyBuilder to pin the window to the bottom at
 * full width, so creating the dialog with the public constructor alone keeps the theme's window
 * layout.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.adapter.ServiceDialogAdapter;
import com.zaltavan.bean.ServiceVO;

import java.util.List;

public class ServiceDialog extends Dialog implements View.OnClickListener {

    private ListView listView;

    private ServiceDialogAdapter adapter;

    private ImageView cancelButton;

    private View rootView;

    public ServiceDialog(Context context, List<ServiceVO> services) {
        super(context, R.style.address_bottom_dialog);
        init(context, services);
    }

    /**
     * Only window layout is applied here, because this builder carries no listener. Zeroed decor
     * padding lets the MATCH_PARENT width reach the screen edges.
     */
    private void applyBuilder(ServiceDialogBuilder builder) {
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
    }

    /**
     * The no-title feature must be requested before setContentView. A builder without setServices
     * passes a null list to the adapter.
     */
    public void init(Context context, List<ServiceVO> services) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_prodetail_service, null);
        setContentView(rootView);

        cancelButton = findViewById(R.id.iv_service_dialog_cancel);
        cancelButton.setOnClickListener(this);

        listView = findViewById(R.id.lv_service_list);
        adapter = new ServiceDialogAdapter(context, services);
        listView.setAdapter(adapter);
    }


    /**
     * The close icon is the only view registered with this listener, and clicking it dismisses the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }
    }


    public static class ServiceDialogBuilder {

        Context context;

        List<ServiceVO> services;

        public ServiceDialogBuilder(Context context) {
            this.context = context;
        }

        public ServiceDialog build() {
            ServiceDialog dialog = new ServiceDialog(context, services);
            dialog.applyBuilder(this);
            return dialog;
        }

        public ServiceDialogBuilder setServices(List<ServiceVO> services) {
            this.services = services;
            return this;
        }
    }


}
