package com.zaltavan.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltavan.parser.SecondaryFilterHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The price filter button: its panel takes a lowest and a highest price, or one of the price
 * ranges the list offers ("20-50"), and clears or confirms them.
 */
public class PriceFilterButton extends FilterButton {

	public interface OnPriceFilterListener {
		void onClear(int position);

		void onConfirm();
	}

	public String startPrice = "";
	public String endPrice = "";
	public EditText startPriceInput;
	public EditText endPriceInput;
	private final List<SecondaryFilterHandler.FilterAttrItem> ranges = new ArrayList<SecondaryFilterHandler.FilterAttrItem>();
	private OnPriceFilterListener listener;

	public PriceFilterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFilterButtonListener(OnPriceFilterListener listener) {
		this.listener = listener;
	}

	public void setItems(List<SecondaryFilterHandler.FilterAttrItem> items) {
		ranges.clear();
		if (items != null) {
			ranges.addAll(items);
		}
	}

	/** Takes the prices from the inputs and shows them on the button. */
	public void refresh() {
		if (startPriceInput != null && endPriceInput != null) {
			startPrice = startPriceInput.getText().toString().trim();
			endPrice = endPriceInput.getText().toString().trim();
		}
		updateSelectedText();
		refreshState();
	}

	@Override
	protected void clearSelection() {
		startPrice = "";
		endPrice = "";
		if (startPriceInput != null) {
			startPriceInput.setText("");
			endPriceInput.setText("");
		}
	}

	private void updateSelectedText() {
		selectedText = TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice) ? null : startPrice + "-" + endPrice;
	}

	@Override
	protected View createPanel() {
		Context context = getContext();
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout inputs = new LinearLayout(context);
		startPriceInput = new EditText(context);
		startPriceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		startPriceInput.setHint("最低价");
		startPriceInput.setText(startPrice);
		endPriceInput = new EditText(context);
		endPriceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		endPriceInput.setHint("最高价");
		endPriceInput.setText(endPrice);
		inputs.addView(startPriceInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		inputs.addView(endPriceInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		panel.addView(inputs);
		for (final SecondaryFilterHandler.FilterAttrItem range : ranges) {
			Button rangeButton = new Button(context);
			rangeButton.setText(range.name);
			rangeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] bounds = range.name.split("-", 2);
					startPriceInput.setText(bounds[0].trim());
					endPriceInput.setText(bounds.length > 1 ? bounds[1].trim() : "");
				}
			});
			panel.addView(rangeButton);
		}
		LinearLayout buttons = new LinearLayout(context);
		Button clearButton = new Button(context);
		clearButton.setText("清除");
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSelection();
				refresh();
				if (listener != null) {
					listener.onClear(0);
				}
			}
		});
		Button confirmButton = new Button(context);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
				dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		buttons.addView(clearButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		panel.addView(buttons);
		return panel;
	}
}
