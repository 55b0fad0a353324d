package com.zaltavan.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header (or footer) of a pull-to-refresh view: a progress ring, the state text ("pull",
 * "release", "refreshing") and an optional subtitle.
 */
public class LoadingLayout extends LinearLayout {

    private final int mode;
    private final RefreshProgressView progressBar;
    private final TextView headerText;
    private final TextView subtitleText;
    private String releaseLabel;
    private String pullLabel;
    private String refreshingLabel;

    public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel,
                         String refreshingLabel, String subtitle) {
        super(context);
        this.mode = mode;
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        int ringSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressBar = new RefreshProgressView(context);
        addView(progressBar, new LayoutParams(ringSize, ringSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        headerText = new TextView(context);
        subtitleText = new TextView(context);
        texts.addView(headerText);
        texts.addView(subtitleText);
        addView(texts);
        setSubtitle(subtitle);
        reset();
    }

    public int getMode() {
        return mode;
    }

    public RefreshProgressView getProgressBar() {
        return progressBar;
    }

    public String getText() {
        return headerText.getText().toString();
    }

    public void setSubtitle(String subtitle) {
        subtitleText.setText(subtitle);
        subtitleText.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setTextColor(int color) {
        headerText.setTextColor(color);
        subtitleText.setTextColor(color);
    }

    public void pullToRefresh() {
        headerText.setText(pullLabel);
    }

    public void releaseToRefresh() {
        headerText.setText(releaseLabel);
    }

    public void refreshing() {
        headerText.setText(refreshingLabel);
        progressBar.show();
    }

    public void reset() {
        headerText.setText(pullLabel);
        progressBar.hide();
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
