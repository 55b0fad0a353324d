/*
 * Binds a minus button, a plus button and a quantity EditText so the number stays between minCount
 * and maxCount. The buttons only rewrite the text one step down or up, and all checking happens in
 * the TextWatcher. The watcher replaces out-of-range, leading-zero or non-numeric input through
 * setText, reacts again to its own correction, and passes only accepted text to the
 * QuantityListener. After each change it disables minus at or below the minimum and plus at or
 * above the maximum.
 */
package com.zaltavan.cart;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zaltavan.R;
import com.zaltavan.util.StringUtils;

public class QuantityStepper {
    private ImageButton decrementButton;
    private ImageButton incrementButton;

    private View decrementView;
    private View incrementView;
    private int decrementDisabledIcon = R.drawable.icon_sub_disable;
    private int decrementEnabledIcon = R.drawable.icon_sub_enable;
    private int incrementDisabledIcon = R.drawable.icon_add_disable;
    private int incrementEnabledIcon = R.drawable.icon_add_enable;

    private EditText quantityEdit;
    private int minCount;
    private int maxCount;

    /**
     * Last enabled state of each button; the watcher offers range hints only while the matching
     * button is still enabled.
     */
    private boolean canDecrement;
    private boolean canIncrement;

    private View decrementClickView;
    private View incrementClickView;

    public QuantityStepper(Context context, ImageButton decrementButton, ImageButton incrementButton, EditText quantityEdit, int minCount, int maxCount) {
        this(context, decrementButton, incrementButton, quantityEdit, minCount, maxCount, null);
    }

    /**
     * Does nothing when decrementButton is null; otherwise it swaps the icon and clickability of
     * decrementClickView, which bindListeners must already have set.
     */
    private void setDecrementEnabled(boolean enabled) {
        if (decrementButton != null) {
            if (enabled) {
                decrementButton.setImageResource(decrementEnabledIcon);
            } else {
                decrementButton.setImageResource(decrementDisabledIcon);
            }
            decrementClickView.setClickable(enabled);
            canDecrement = enabled;
        }
    }

    private void setIncrementEnabled(boolean enabled) {
        if (incrementButton != null) {
            if (enabled) {
                incrementButton.setImageResource(incrementEnabledIcon);
            } else {
                incrementButton.setImageResource(incrementDisabledIcon);
            }
            incrementClickView.setClickable(enabled);
            canIncrement = enabled;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) return;

            String str = s.toString();
            // Text starting with 0 is rewritten: "0" becomes minCount, and longer text loses its
            // zeros, e.g. "019" becomes "19", with the rewrite re-entering this method through
            // setText. If the result is "0", as when minCount is 0, nothing is written, since
            // writing "0" back would enter this branch again without end.
            if (str.startsWith("0")) {
                // 输入的内容以0开头
                if (str.length() == 1) {
                    // 输入0: 直接调整为最小值
                    str = String.valueOf(minCount);
                    if (canDecrement) {
                        showMessage(String.format("该商品购买数量不能低于%d件", minCount));
                    }
                } else {
                    // 输入00,019,010等: 去掉所有的0
                    str = str.replace("0", "");
                }
                // 显示调整后的结果
                if (!"0".equals(str)) {
                    quantityEdit.setText(str);
                    return;
                } else {
                    return;
                }
            }

            if (StringUtils.isBlank(str)) return;

            int number;
            try {
                // Text that does not parse, including digit strings too large for an int, clears
                // the field; the re-entered call then stops at the blank check.
                number = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                quantityEdit.setText("");
                showMessage("请输入数字！");
                return;
            }

            // Out-of-range numbers are replaced by the nearest bound: with min 2 and max 50, "1"
            // becomes "2" and "80" becomes "50", and the re-entered call reports the corrected
            // value.
            if (number < minCount) {
                // 输入数字小于最小值
                if (canDecrement) {
                    showMessage(String.format("该商品购买数量不能低于%d件", minCount));
                }
                str = String.valueOf(minCount);
                quantityEdit.setText(str);
                return;
            }

            if (number > maxCount) {
                // 输入数字大于最大值
                if (canIncrement) {
                    showMessage(String.format("该商品购买数量不能超过%d件", maxCount));
                }
                str = String.valueOf(maxCount);
                quantityEdit.setText(str);
                return;
            }

            // Four or more digits become 999 even when maxCount is larger, e.g. with maxCount
            // 2000, "1500" becomes "999".
            if (str.length() >= 4) {
                // 输入数字> 999
                if (canIncrement) {
                    showMessage(String.format("该商品购买数量不能超过%d件", 999));
                }
                String corrected = String.valueOf(999);
                quantityEdit.setText(corrected);
                return;
            }

            // Only text that passed every check reaches the listener, so a rejected value is never
            // reported, only its correction.
            if (listener != null) {
                listener.onChanged(str);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skips a call whose text differs from what the field now shows, as after a correction
            // made by setText in onTextChanged.
            if (!s.toString().equals(quantityEdit.getText().toString()))
                return;

            Selection.setSelection(s, s.length());

            int number;
            try {
                number = Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                return;
            }

            // Example: with min 1 and max 5, "1" disables minus and enables plus, and "5" does the
            // reverse; unparseable text leaves both buttons as they were.
            if (number <= minCount) {
                setDecrementEnabled(false);
            } else {
                setDecrementEnabled(true);
            }

            if (number >= maxCount) {
                setIncrementEnabled(false);
            } else {
                setIncrementEnabled(true);
            }
        }
    };

    private void showMessage(String message) {
        // 当前不显示提示
    }

    private void bindListeners() {
        quantityEdit.setSelectAllOnFocus(true);
        quantityEdit.setLongClickable(false);

        quantityEdit.addTextChangedListener(textWatcher);

        // A minCount written here on focus loss passes through the watcher like typed input.
        quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    String result = editText.getText().toString();
                    if (StringUtils.isBlank(result)) {
                        //点击别处焦点丢失，如果输入框为空，显示成最小购买数量
                        editText.setText("" + minCount);
                    }
                }
            }
        });

        // The click target is the button itself unless decrementView is set, in which case the
        // button stops taking clicks and that view takes them.
        if (decrementView == null) {
            decrementClickView = decrementButton;
        } else {
            decrementButton.setClickable(false);
            decrementClickView = decrementView;
        }
        decrementClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text counts as 0, so minus does nothing when minCount is 0 or more.
                // Example: "3" with min 1 becomes "2", which the watcher then checks.
                String editText = quantityEdit.getText().toString().trim();
                int result;
                if (editText.length() == 0) {
                    result = 0;
                } else {
                    result = Integer.valueOf(editText);
                }

                // 当前数量已不大于最小购买数量，点击无效
                if (result <= minCount) return;
                editText = String.valueOf(--result);
                quantityEdit.setText(editText);
                // 设置光标的位置
                Editable ea = quantityEdit.getText();
                Selection.setSelection(ea, ea.length());
            }
        });

        if (incrementView == null) {
            incrementClickView = incrementButton;
        } else {
            incrementButton.setClickable(false);
            incrementClickView = incrementView;
        }
        incrementClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text counts as 0, so plus writes "1" whenever maxCount is above 0.
                String editText = quantityEdit.getText().toString().trim();
                int result;
                if (editText.length() == 0) {
                    result = 0;
                } else {
                    result = Integer.valueOf(editText);
                }

                // 当前数量已不小于最大购买数量，点击无效
                if (result >= maxCount) return;
                editText = String.valueOf(++result);
                quantityEdit.setText(editText);
                // 设置光标的位置
                Editable ea = quantityEdit.getText();
                Selection.setSelection(ea, ea.length());
            }
        });
    }

    /**
     * Only the text watcher is removed, so later edits are neither corrected nor reported; the
     * click and focus listeners stay attached.
     */
    public void release() {
        if (quantityEdit != null) {
            quantityEdit.removeTextChangedListener(textWatcher);
        }
    }

    public void setListener(QuantityListener listener) {
        this.listener = listener;
    }

    public interface QuantityListener {
        void onChanged(String quantity);
    }

    /**
     * The six-argument constructor passes null here, so nothing is reported until setListener is
     * called.
     */
    private QuantityListener listener = null;

    /**
     * Views and bounds are stored before bindListeners, whose listeners read them.
     */
    public QuantityStepper(Context context, ImageButton decrementButton, ImageButton incrementButton, EditText quantityEdit, int minCount, int maxCount, QuantityListener listener) {
        this.decrementButton = decrementButton;
        this.incrementButton = incrementButton;
        this.quantityEdit = quantityEdit;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.listener = listener;

        bindListeners();
    }
}
