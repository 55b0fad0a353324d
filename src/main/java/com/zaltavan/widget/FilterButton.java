package com.zaltavan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A filter button of the older product list's second filter bar: a tap opens its panel in the
 * shared panel container (with the dim view behind it), a second tap or dismiss closes it. Its
 * background tells closed, open and closed-with-a-selection apart.
 */
public abstract class FilterButton extends TextView implements View.OnClickListener {

	public interface OnShowListener {
		void onShow();
	}

	/** The text of the current selection (null when nothing is picked). */
	public CharSequence selectedText;
	protected int normalBackground;
	protected int openBackground;
	protected int selectedBackground;
	protected int panelHeight;
	protected View dimView;
	protected ViewGroup panelContainer;
	protected boolean showing;
	private OnShowListener onShowListener;
	private CharSequence label;

	public FilterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(int normalBackground, int openBackground, int selectedBackground, int panelHeight,
			View dimView, ViewGroup panelContainer) {
		this.normalBackground = normalBackground;
		this.openBackground = openBackground;
		this.selectedBackground = selectedBackground;
		this.panelHeight = panelHeight;
		this.dimView = dimView;
		this.panelContainer = panelContainer;
		this.label = getText();
		setBackgroundResource(normalBackground);
		setOnClickListener(this);
	}

	public void setOnShowListener(OnShowListener onShowListener) {
		this.onShowListener = onShowListener;
	}

	@Override
	public void onClick(View v) {
		if (showing) {
			dismiss();
		} else {
			show();
		}
	}

	public void show() {
		if (panelContainer == null) {
			return;
		}
		panelContainer.removeAllViews();
		panelContainer.addView(createPanel(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight));
		panelContainer.setVisibility(View.VISIBLE);
		if (dimView != null) {
			dimView.setVisibility(View.VISIBLE);
		}
		showing = true;
		setBackgroundResource(openBackground);
		if (onShowListener != null) {
			onShowListener.onShow();
		}
	}

	public void dismiss() {
		if (panelContainer != null) {
			panelContainer.removeAllViews();
			panelContainer.setVisibility(View.GONE);
		}
		if (dimView != null) {
			dimView.setVisibility(View.INVISIBLE);
		}
		showing = false;
		refreshState();
	}

	/** Clears the selection and closes the panel. */
	public void reset() {
		clearSelection();
		selectedText = null;
		dismiss();
	}

	/** Shows the selection on the button: its text and the selected background. */
	protected void refreshState() {
		boolean selected = !TextUtils.isEmpty(selectedText);
		setText(selected ? selectedText : label);
		setBackgroundResource(selected ? selectedBackground : normalBackground);
	}

	protected abstract View createPanel();

	protected abstract void clearSelection();
}
