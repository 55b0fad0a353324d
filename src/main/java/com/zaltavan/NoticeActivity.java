/*
 * Shows medication notices for products named by the "data" extra string. loadNotice passes that
 * string to NotifyApi, and each callback is posted to handler so that view changes run on the
 * handler's thread. When the reply's status is 1, showProducts adds one item per product, with
 * dividers between items and with each empty section hidden. The confirm button opens
 * NotifyActivity with finish2Home set, and back opens the home host page; each then finishes this
 * activity.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavel.android.net.ApiListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.api.vo.NotifyReceiveProductInfoVO;
import com.zaltavan.api.vo.ReceiveProductInfo;
import com.zaltavan.module.notify.NotifyApi;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.DensityUtil;

import java.util.List;

public class NoticeActivity extends MainActivity {

    /**
     * The three view fields stay null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.back_btn)
    private View backButton;

    @ViewInject(R.id.confirm_btn)
    private Button confirmButton;

    @ViewInject(R.id.content)
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String data = intent.getStringExtra("data");

        // Must run before the listeners below are attached, since they dereference the injected
        // buttons.
        ViewUtils.inject(this);

        // The request starts before the listeners are set. Its results are posted through handler
        // and run later, after onCreate returns.
        loadNotice(data);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the inherited finishToHome flag before this activity finishes.
                finishToHome = false;
                Intent intent = new Intent(NoticeActivity.this, NotifyActivity.class);
                intent.putExtra("finish2Home", true);
                startActivity(intent);
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentUtils.buildIntent(NoticeActivity.this, R.string.host_home);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.activity_notice_title;
    }

    private void loadNotice(String data) {
        NotifyApi.getInstance().loadReceiveProductInfo(data, new ApiListener() {
            @Override
            public void onSuccess(@NonNull final Object result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result shows a connection failure. A status other than 1 shows
                        // the server's message. A null product list shows nothing.
                        NotifyReceiveProductInfoVO vo = (NotifyReceiveProductInfoVO)result;
                        if (vo != null) {
                            if (vo.status == 1) {
                                List<ReceiveProductInfo> infos = vo.infos;
                                if (infos != null) {
                                    showProducts(infos);
                                }
                            } else {
                                showToast(vo.msg);
                            }
                        } else {
                            showToast("连接失败");
                        }
                    }
                });
            }

            @Override
            public void onError(String cr, String msg, @NonNull Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("连接失败");
                    }
                });
            }
        });
    }

    private void showProducts(List<ReceiveProductInfo> infos) {
        for (ReceiveProductInfo info : infos) {
            // A divider is added only when the layout already has a child. If it starts empty, n
            // products get n-1 dividers.
            if (contentLayout.getChildCount() != 0) {
                addDivider();
            }
            // Inflated without a parent, so addView later gives the item default layout params.
            View l = getLayoutInflater().inflate(R.layout.notice_item, null);
            View mcv = l.findViewById(R.id.method_container);
            View tcv = l.findViewById(R.id.taboo_container);
            View ccv = l.findViewById(R.id.combination_container);
            ((TextView)l.findViewById(R.id.name_text_view)).setText(info.getProductName());
            String method = info.getUsageQuantity();
            // Each section is filled when its text is non-empty and set to GONE otherwise. The
            // method, taboo and combination sections follow the same rule.
            if (!StringUtils.isEmpty(method)) {
                ((TextView)l.findViewById(R.id.method_text_view)).setText(method);
            } else {
                mcv.setVisibility(View.GONE);
            }
            String taboo = info.getTaboo();
            if (!StringUtils.isEmpty(taboo)) {
                ((TextView)l.findViewById(R.id.taboo_text_view)).setText(taboo);
            } else {
                tcv.setVisibility(View.GONE);
            }
            String combination = info.getDrugCombination();
            if (!StringUtils.isEmpty(combination)) {
                ((TextView)l.findViewById(R.id.combination_text_view)).setText(combination);
            } else {
                ccv.setVisibility(View.GONE);
            }

            contentLayout.addView(l);
        }
    }

    private void addDivider() {
        View line = getLayoutInflater().inflate(R.layout.common_divider, null);
        // Each divider fills the width and is 0.5dp tall, converted to pixels by DensityUtil for
        // this screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(NoticeActivity.this, 0.5f));
        contentLayout.addView(line, lp);
    }
}
