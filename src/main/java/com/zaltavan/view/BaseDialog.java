/*
 * Builds a themed alert dialog with an optional title, an optional icon, an HTML message and one
 * or two buttons, or a dialog whose content area holds a caller's layout. The layout-building
 * constructors store their arguments, inflate the fixed layout and then run initViews. initViews
 * fills the views and settles the button count through isSingleButton. Subclasses may then swap
 * the content, hide the title and buttons, widen the window or pad the content area.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.util.StringUtils;

public class BaseDialog extends Dialog {

    private String title, content;
    protected Context context;

    private TextView contentView;
    private Button leftButton, rightButton;
    private LinearLayout contentLayout;
    private ImageView iconView;
    private String[] buttonTexts;

    /**
     * -1 means no icon, so the layout's own image stays.
     */
    private int iconResId = -1;

    private boolean forceTwoButtons = false;

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        leftButton = (Button) findViewById(R.id.dialog_btn_one);
        rightButton = (Button) findViewById(R.id.dialog_btn_two);
        contentLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
        iconView = (ImageView) findViewById(R.id.dialog_icon);

        // Only null hides the title row and its divider; an empty string keeps the row.
        if (title == null) {
            hideTitleViews();
        } else {
            titleView.setText(title);
        }

        if (iconResId != -1) {
            iconView.setImageResource(iconResId);
        }

        // A message that StringUtils.isBlank reports as blank hides its view. Anything else is
        // parsed as HTML, so markup renders as styling.
        if (StringUtils.isBlank(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(Html.fromHtml(content));
        }

        // listeners must be null or hold one listener per shown button: index 0 for the left
        // button and 1 for the right. buttonTexts needs the same entries.
        if (listeners != null) {
            leftButton.setOnClickListener(listeners[0]);
        }
        leftButton.setText(buttonTexts[0]);
        if (!isSingleButton()) {
            if (listeners != null) {
                rightButton.setOnClickListener(listeners[1]);
            }
            rightButton.setText(buttonTexts[1]);
        }
    }

    /**
     * Also restyles the buttons on every call. Null listeners give false and two buttons without
     * handlers. Two or more listeners give false with left and right backgrounds. One listener
     * gives true, the single-button background and a hidden right button.
     */
    public boolean isSingleButton() {
        if (listeners == null) {
            return false;
        } else {
            if (listeners.length > 1) {
                if (forceTwoButtons) {
                    //强制显示两个按钮
                    rightButton.setVisibility(View.VISIBLE);
                    return false;
                }
                leftButton.setBackgroundResource(R.drawable.dialog_btn_left_selector);
                rightButton.setBackgroundResource(R.drawable.dialog_btn_right_selector);
                rightButton.setVisibility(View.VISIBLE);
                return false;
            } else {
                leftButton.setBackgroundResource(R.drawable.dialog_onebtn_selector);
                rightButton.setVisibility(View.GONE);
                return true;
            }
        }

    }

    public void setCustomView(int resId) {
        // With a null parent, the inflated root's layout_ attributes are ignored. Older children
        // are removed first, so only the latest layout stays in the content area.
        View customView = LayoutInflater.from(context).inflate(resId, null);
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(customView);
    }

    /** The padding around the content area. */
    protected void setContentPadding(int left, int top, int right, int bottom) {
        contentLayout.setPadding(left, top, right, bottom);
    }

    /** Lets the dialog take the screen's width. */
    protected void initWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Hides the title row and the buttons, for a dialog whose content layout brings its own. */
    protected void initContent() {
        hideTitleViews();
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    /** Shows the layout res in the content area. */
    public void setContentLayout(int res) {
        setCustomView(res);
    }

    protected void hideTitleViews() {
        this.findViewById(R.id.dialog_title_ll).setVisibility(View.GONE);
        this.findViewById(R.id.dialog_generic_view_titleline).setVisibility(View.GONE);
    }

    private View.OnClickListener[] listeners;

    public BaseDialog(Context context, String title, String content, String[] buttonsText,
            int iconResId, View.OnClickListener... listeners) {
        super(context, R.style.dialog_theme);
        this.title = title;
        this.context = context;
        this.content = content;
        this.iconResId = iconResId;
        this.listeners = listeners;
        this.buttonTexts = buttonsText;
        setContentView(R.layout.dialog_layout);
        initViews();
    }

    public BaseDialog(boolean isCenterAlign, Context context, String title, String content, String[] buttonsText,
            int iconResId, View.OnClickListener... listeners) {
        super(context, R.style.dialog_theme);
        this.title = title;
        this.context = context;
        this.content = content;
        this.iconResId = iconResId;
        this.listeners = listeners;
        this.buttonTexts = buttonsText;
        setContentView(R.layout.dialog_layout);
        initViews();
        if (isCenterAlign) {
            contentView.setGravity(Gravity.CENTER);
        }
    }

    public BaseDialog(boolean isCenterAlign, Context context, String title, String content, String[] buttonsText, int color,
                      int iconResId, View.OnClickListener... listeners) {
        // Runs after delegation so that the buttons exist; the right button gets the colour even
        // when it is hidden.
        this(isCenterAlign, context, title, content, buttonsText, iconResId, listeners);
        leftButton.setTextColor(color);
        rightButton.setTextColor(color);
    }

    /**
     * Sets no layout and runs no initViews, so the view fields stay null. setCustomView,
     * setContentPadding and initContent therefore need a dialog built by one of the other
     * constructors.
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
}
