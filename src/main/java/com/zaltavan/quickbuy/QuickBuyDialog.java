/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists quick-consult entries
 * read from app configuration. Each entry has a button that closes the dialog and opens the
 * matching destination. The constructor runs initView, which inflates the layout and sizes the
 * window. It then reads appData.home.fastBuyContents from the application's config JSON, or from
 * the JSON stored under "urlJson" when the config has no appData. Each array entry becomes a
 * QuicklyConsultBean through Gson, and the inner adapter shows these beans from the same list. An
 * entry's type picks both its icon and its click target: 1 and 2 open the service center, 3 starts
 * ZzpActivity.
 */
package com.zaltavan.quickbuy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.zaltavan.R;
import com.zaltavan.api.vo.QuicklyConsultBean;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants2;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.zzp.ZzpActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//一键购药
public class QuickBuyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    private ImageView cancelButton;
    private RecyclerView recyclerView;
    /**
     * Filled once in initView. The adapter receives this same list instance, not a copy.
     */
    private List<QuicklyConsultBean> consultList = new ArrayList<>();

    public QuickBuyDialog(@NonNull Context context) {
        super(context, R.style.address_bottom_dialog);
        this.context = context;
        initView(context);
    }

    private void configureWindow() {
        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width below span the full screen
        // without the default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    public void initView(Context context) {
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_quickly_buy_medicine, null);
        setContentView(contentView);
        configureWindow();
        cancelButton = (ImageView) findViewById(R.id.iv_service_dialog_cancel);
        recyclerView = (RecyclerView) findViewById(R.id.rv_quickly_consult);

        cancelButton.setOnClickListener(this);
        ZaltaVanApplication application = ZaltaVanApplication.getInstance();
        JSONObject appData = JsonUtils.getJSONObject(application.configJson, "appData", null);
        try {
            if (appData == null) {
                // If the stored string is not valid JSON, the JSONObject constructor throws, and
                // the catch below leaves consultList empty.
                String json = SPUtils.getInstance().getString("urlJson");
                appData = JsonUtils.getJSONObject(new JSONObject(json), "appData", null);
            }
            JSONObject homeObject = JsonUtils.getJSONObject(appData, "home", null);
            if (homeObject != null) {
                JSONArray homeItems = JsonUtils.getJSONArray(homeObject, "fastBuyContents", null);
                if (homeItems != null) {
                    // If one entry fails to parse, the loop stops there and keeps the beans added
                    // before it.
                    for (int i = 0; i < homeItems.length(); i++) {
                        JSONObject jsonObject = homeItems.getJSONObject(i);
                        Gson gson = new Gson();
                        QuicklyConsultBean bean = gson.fromJson(jsonObject.toString(), QuicklyConsultBean.class);
                        consultList.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no entries, no adapter is attached and the list stays blank. The cancel button
        // still works because its listener was set earlier.
        if (consultList.size() == 0) {
            Logger.error("");
            return;
        }
        QuickConsultAdapter adapter = new QuickConsultAdapter(context, consultList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button registers this dialog as its click listener.
        if (v == cancelButton) {
            this.dismiss();
        }
    }

    /**
     * The adapter is an inner (non-static) class so its click handler can reach
     * QuickBuyDialog.this to dismiss the dialog.
     */
    public class QuickConsultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<QuicklyConsultBean> consults = new ArrayList<>();

        public QuickConsultAdapter(Context context, List<QuicklyConsultBean> list) {
            this.context = context;
            consults = list;
        }

        @Override
        public int getItemCount() {
            return consults != null ? consults.size() : 0;
        }


        /**
         * The cast holds because onCreateViewHolder only ever returns QuickConsultViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((QuickConsultViewHolder) holder).bind(consults.get(position), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            QuickConsultViewHolder holder = null;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_rv_item_quickly_consult, parent, false);
            holder = new QuickConsultViewHolder(context, view);
            // createView has to run before any bind, because bind writes to the views it looks up.
            holder.createView(view);
            return holder;
        }

        class QuickConsultViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView subTitle;
            public TextView actionName;

            public QuickConsultViewHolder(Context context, View itemView) {
                super(itemView);
            }

            public void bind(final QuicklyConsultBean bean, int position) {
                title.setText(bean.getTitle());
                subTitle.setText(bean.getSubTitle());
                actionName.setText(bean.getActionName());
                // A type other than 1, 2 or 3 sets no icon and does nothing on click.
                final int type = bean.getType();
                if (type == 1) {
                    icon.setBackgroundResource(R.drawable.ic_consult_pharmacist);
                } else if (type == 2) {
                    icon.setBackgroundResource(R.drawable.ic_upload_recipe);
                } else if (type == 3) {
                    icon.setBackgroundResource(R.drawable.ic_find_drugs);
                }
                // Clicks on this view that repeat within 600 ms are ignored, so one tap opens one
                // screen.
                ClickUtils.applySingleDebouncing(actionName, 600, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before navigating, so it is not left on top of the
                        // screen that opens.
                        QuickBuyDialog.this.dismiss();
                        Logger.error("" + bean.getTitle());
                        if (type == 1) {
                            Bundle params = new Bundle();
                            params.putString("productSource", "6");
                            ChatOpener.openServiceCenter(context, Constants2.SERVICE_CENTER_DEPARTMENT_ID, null, params);
                            HomeClickTracker.reportItemClick("");
                        } else if (type == 2) {
                            Bundle params = new Bundle();
                            params.putString("productSource", "6");
                            // Type 2 sends the same bundle as type 1 plus the uploadRecipe flag.
                            params.putBoolean("uploadRecipe", true);
                            ChatOpener.openServiceCenter(context, Constants2.SERVICE_CENTER_DEPARTMENT_ID, null, params);
                            HomeClickTracker.reportItemClick("");
                        } else if (type == 3) {
                            // Starts the activity with the adapter's context, the one passed to
                            // the dialog.
                            Intent intent = new Intent(context, ZzpActivity.class);
                            context.startActivity(intent);
                            HomeClickTracker.reportItemClick("");
                        }
                    }
                });
            }

            public void createView(View view) {
                icon = (ImageView) view.findViewById(R.id.iv_consult_icon);
                title = (TextView) view.findViewById(R.id.tv_consult_title);
                subTitle = (TextView) view.findViewById(R.id.tv_consult_sub_title);
                actionName = (TextView) view.findViewById(R.id.tv_action_name);
            }
        }
    }
}
