/*
 * Keeps a whole-number quantity in a TextView within a min–max range, driven by minus and plus
 * buttons. The count is never stored: each step re-reads and re-parses the text, then writes the
 * new value back with setText. Every text change, whether from a button, reset or typing, fires
 * the TextWatcher, which swaps the button icons between their enabled and disabled resources.
 * Changing the limits touches neither the text nor the icons until the next text change.
 */
package com.zaltavan.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.library.log.Logger;

import java.io.Serializable;

/**
 * 数量加减组件
 */
public class QuantityStepper implements Serializable, View.OnClickListener {
    /**
     * 数量输入框
     */
    private TextView countView;
    /**
     * 减号
     */
    private ImageView minButton;
    /**
     * 添加号
     */
    private ImageView addButton;
    /**
     * 默认最小值为1
     */
    private long min = 1;
    /**
     * 默认最大3位数
     */
    private long max = 999;
    /**
     * 减号失效图标
     */
    private int minDisabledRes;
    /**
     * 减号生效图标
     */
    private int minEnabledRes;
    /**
     * 加号失效图标
     */
    private int addDisabledRes;
    /**
     * 加号生效图标
     */
    private int addEnabledRes;

    /**
     * 构造方法
     *
     * @param countView        数量输入框
     * @param minButton        减号按钮
     * @param addButton        加号按钮
     * @param minDisabledRes   减号失效图标
     * @param minEnabledRes    减号生效图标
     * @param addDisabledRes
     * @param addEnabledRes
     * @Title: QuantityStepper
     * @Description: (Constructor Method)
     */
    public QuantityStepper(TextView countView, ImageView minButton, ImageView addButton, int minDisabledRes, int minEnabledRes, int addDisabledRes, int addEnabledRes) {
        this.countView = countView;
        this.minButton = minButton;
        this.addButton = addButton;
        this.minDisabledRes = minDisabledRes;
        this.minEnabledRes = minEnabledRes;
        this.addDisabledRes = addDisabledRes;
        this.addEnabledRes = addEnabledRes;
        // Null views are allowed; a missing view simply gets no listener.
        if (this.minButton != null) {
            this.minButton.setOnClickListener(this);
        }
        if (this.addButton != null) {
            this.addButton.setOnClickListener(this);
        }
        // textWatcher is a field initializer, and field initializers run before this constructor
        // body, so it is already non-null here even though it is declared further down.
        if (this.countView != null) {
            this.countView.addTextChangedListener(this.textWatcher);
        }
    }

    /**
     * 减少数量
     *
     * @Title: decrement
     * @Description: (void)
     */
    private void decrement() {
        long count = getCount();
        // Steps down only while above min. With min 1, "5" becomes 4 and "1" stays 1.
        if (min < count && count > 0) {
            count--;
        }
        // A count typed above a positive max is pulled down to max, so 1500 with max 999 becomes
        // 999. A non-positive max turns this check off.
        if (count > max && max > 0)
            count = max;
        if (countView != null) {
            countView.setText(String.valueOf(count));
        }
    }

    /**
     * 得到商品数量
     *
     * @Title: getCount
     * @Description: (long 返回类型)
     */
    public long getCount() {
        long count = 0;
        if (countView == null) {
            return count;
        }
        // Empty or unparsable text, such as "abc" or a number beyond the long range, yields 0.
        String countText = countView.getText().toString().trim();
        if (countText != null && !"".equals(countText)) {
            try {
                count = Long.parseLong(countText);
            } catch (Exception e) {
                count = 0;
            }
        }
        return count;
    }

    /**
     * 购买最大个数
     *
     * @Title: getMax
     * @Description: (long 返回类型)
     */
    public long getMax() {
        return max;
    }

    /**
     * 购买最小个数
     *
     * @Title: getMin
     * @Description: (long 返回类型)
     */
    public long getMin() {
        return min;
    }

    /**
     * 设置是否可获取焦点
     *
     * @Title: setFocusable
     * @Description: (void)
     */
    public void setFocusable(boolean falg) {
        if (countView != null) {
            countView.setFocusable(falg);
            countView.setFocusableInTouchMode(falg);
        }
    }

    /**
     * 是否可用
     *
     * @Title: setEnabled
     * @Description: (void)
     */
    public void setEnabled(boolean falg) {
        if (countView != null)
            countView.setEnabled(falg);
    }

    /**
     * 加减按钮点击事件
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the two buttons; any other view is ignored.
        if (v == addButton) {
            increment();
        } else if (v == minButton) {
            decrement();
        }
    }

    /**
     * 增加数量
     *
     * @Title: increment
     * @Description: (void)
     */
    private void increment() {
        long count = getCount();
        // A count below min jumps straight to min, so empty text (read as 0) with min 1 becomes 1.
        // Otherwise the count goes up by one.
        if (count >= min)
            count += 1;
        else
            count = min;
        // Going past max leaves the text unchanged, so 999 with max 999 stays 999. A non-positive
        // result is also dropped.
        if (count > max)
            return;
        if (count <= 0)
            return;
        if (countView != null) {
            countView.setText(String.valueOf(count));
        }
    }

    /**
     * 重置数量范围
     *
     * @param min 最小值
     * @param max 最大值
     * @Title: setRange
     * @Description: (void)
     */
    public void setRange(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setMin(long min) {
        this.min = min;
    }

    /**
     * 重置数量文本
     *
     * @param name
     * @Title: reset
     * @Description: (String 设定参数)   void 返回类型
     */
    public void reset(String name) {
        // setText fires the watcher first, which may enable the minus icon; the disabled icon set
        // afterwards wins.
        if (countView != null) {
            countView.setText(name);
        }
        if (minButton != null) {
            minButton.setImageResource(minDisabledRes);
        }
    }

    /**
     * 数量变化时更新加减按钮图标
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            long currentCount = getCount();
            if (minButton != null) {
                // Minus is disabled for empty text or a count at or below min, and plus is
                // disabled at or above max. With min 1 and max 999, "1" disables minus and "999"
                // disables plus.
                if (MiscUtils.isTextViewEmpty(countView) || currentCount <= min) {
                    minButton.setImageResource(minDisabledRes);
                } else {
                    minButton.setImageResource(minEnabledRes);
                }
            }
            if (addButton != null) {
                if (currentCount >= max) {
                    addButton.setImageResource(addDisabledRes);
                } else {
                    addButton.setImageResource(addEnabledRes);
                }
            }

            Logger.infoTagged("onTextChanged", min + ",onTextChanged,maxShopcount:" + max);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


}
