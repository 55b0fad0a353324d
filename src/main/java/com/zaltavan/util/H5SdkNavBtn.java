/*
 * A horizontal LinearLayout that builds its icon and label children in code and fills them from a
 * URL and a string. The icon has a fixed width from MiscUtils.dp2pxContext(40) and fills the
 * height. The label wraps its text, sits a 3-unit converted margin to the right of the icon, and
 * is centered vertically.
 */
package com.zaltavan.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.net.image.ImageLoader2;

/**
 * H5SDK 导航按钮（图标 + 文本）
 *
 */
public class H5SdkNavBtn extends LinearLayout {

    private ImageView iconView; // 图标
    private TextView labelView; // 文本

    /**
     * Only the constructor that takes an AttributeSet exists, so the view must be inflated from a
     * layout or built with attributes.
     */
    public H5SdkNavBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        iconView = new ImageView(getContext());
        labelView = new TextView(getContext());

        // 图标设置
        LayoutParams params = new LayoutParams(MiscUtils
                .dp2pxContext(getContext(), 40.0F), LayoutParams.MATCH_PARENT);
        // Both children are pinned left and centered vertically inside the row.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(iconView, params);
        // 文本设置
        LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        labelLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        labelLayoutParams.leftMargin = MiscUtils.dp2pxContext(getContext(), 3.0F);
        // Centers the text inside the label's own bounds, because the label spans the full height
        // of the row.
        labelView.setGravity(Gravity.CENTER);
        addView(labelView, labelLayoutParams);
    }

    /**
     * 设置图标和文本内容
     *
     * @param iconUrl
     * @param label
     */
    public void setContent(String iconUrl, String label) {
        // Blank values are skipped rather than clearing the view, so an earlier icon or label
        // stays when the new value is blank.
        if (!StringUtils.isBlank(iconUrl)) {
            ImageLoader2.load(getContext(), iconUrl, iconView);
        }
        if (!StringUtils.isBlank(label)) {
            labelView.setText(label);
        }
    }
}
