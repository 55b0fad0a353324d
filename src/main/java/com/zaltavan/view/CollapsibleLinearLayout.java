package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可展开/收起的线性布局；收起时隐藏，展开时显示，并同步箭头等指示控件的方向
 */
public class CollapsibleLinearLayout extends LinearLayout {
    private boolean expanded = true;
    private View toggleView;

    public CollapsibleLinearLayout(Context context) {
        super(context);
    }

    public CollapsibleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setVisibility(View.VISIBLE);
        updateToggleView();
    }

    public void collapse() {
        expanded = false;
        setVisibility(View.GONE);
        updateToggleView();
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * 指示控件（如箭头）：展开时向上，收起时向下
     */
    public void setToggleView(View toggleView) {
        this.toggleView = toggleView;
        updateToggleView();
    }

    private void updateToggleView() {
        if (toggleView != null) {
            toggleView.setRotation(expanded ? 180f : 0f);
        }
    }
}
