/*
 * Shows a title, a slogan subtitle and one single-choice CheckBox per entry of the combo's
 * lcz_comboinfo list inside a FlowLayout. It greys out entries whose stock is below 1 while they
 * are unchecked, and passes each click to the registered ItemClickListener. The constructor calls
 * initViews to inflate the layout and create the list. bindData then rebuilds the boxes each time
 * it is called. clearSelection and setSelected act on the boxes from the most recent bind.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltavan.R;
import com.zaltavan.api.vo.ComboInfoVO;
import com.zaltavan.api.vo.ComboVO;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class LczTag extends FrameLayout {
    private TextView titleView;
    private TextView subTitleView;
    private LayoutInflater inflater;
    private FlowLayout flowLayout;
    /**
     * Kept in the same order as the FlowLayout children, so the index passed to setSelected
     * matches the position in the bound data list.
     */
    private List<CheckBox> checkBoxes;
    private ItemClickListener listener;

    public LczTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public interface ItemClickListener {
        void onItemClick(CheckBox checkBox, ComboInfoVO combo);
    }

    /**
     * The grey style is used only when the box is unchecked, so an out-of-stock entry that the
     * user has checked shows the normal style. combo.stock must be a numeric string, because
     * Integer.valueOf throws NumberFormatException on anything else.
     */
    private void updateCheckBoxStyle(CheckBox checkBox, ComboInfoVO combo) {
        Logger.error("当前选中:" + checkBox.isChecked() + "," + "当前的套餐库存：" + combo.stock);
        //当套餐库存为0且未选中时置灰
        if (combo != null && Integer.valueOf(combo.stock) < 1 && !checkBox.isChecked()) {
            checkBox.setBackgroundResource(R.drawable.lcz_item_bg_dis);
            checkBox.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            checkBox.setBackgroundResource(R.drawable.lcz_item_bg);
            checkBox.setTextColor(this.getResources().getColorStateList(R.color.lcz_text_bg));
        }
    }

    /**
     * Clearing the list and the FlowLayout first makes each call replace the previous boxes
     * instead of appending to them. Each entry needs at least one element in details, because the
     * label reads details.get(0).
     */
    public void bindData(@NonNull ComboVO combo, String title) {
        titleView.setText(title);
        subTitleView.setText(combo.slogan_lcz);

        checkBoxes.clear();
        flowLayout.removeAllViews();
        List<ComboInfoVO> data = combo.lcz_comboinfo;
        if (data != null) {
            for (ComboInfoVO info : data) {
                // Inflating against flowLayout with attachToRoot false gives the box the
                // FlowLayout's layout params, while addView below controls when it is actually
                // attached.
                CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.liaochengzhuang_checkbox, flowLayout, false);
                // The label is count, then "件 ", then the formatted price, then "/件". For example,
                // count 3 with price P reads "3件 " + formatYuan(P) + "/件".
                checkBox.setText(info.details.get(0).tcd_detail_count + "件 " + MiscUtils.formatYuan(info.details.get(0).tcd_detail_price) + "/件");
                if (Integer.valueOf(info.stock) < 1) {
                    checkBox.setBackgroundResource(R.drawable.lcz_item_bg_dis);
                    checkBox.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // The tag holds the entry so that the click handler and clearSelection can restyle
                // each box without a separate index lookup.
                checkBox.setTag(info);
                checkBoxes.add(checkBox);
                flowLayout.addView(checkBox);
                checkBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CheckBox toggles its own checked state before onClick runs. Clicking an
                        // already checked box therefore leaves no box checked. The loop only
                        // unchecks the others and then restyles every box.
                        for (CheckBox item : checkBoxes) {
                            if (item != v) {
                                item.setChecked(false);
                            }
                            updateCheckBoxStyle(item, (ComboInfoVO) item.getTag());
                        }
                        // The listener is notified on every click, even when that click has just
                        // unchecked the box, so it should read checkBox.isChecked().
                        if (listener != null) {
                            listener.onItemClick((CheckBox) v, info);
                        }
                    }
                });
            }
        }
    }

    public void initViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lcztag_layout, this, true);

        titleView = (TextView) findViewById(R.id.textLczTitle);
        subTitleView = (TextView) findViewById(R.id.textLczSubTitle);
        flowLayout = (FlowLayout) findViewById(R.id.layoutLcz);

        checkBoxes = new ArrayList<>();

    }

    /**
     * Unchecks and restyles every box without notifying the listener.
     */
    public void clearSelection() {
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
            updateCheckBoxStyle(checkBox, (ComboInfoVO) checkBox.getTag());
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * performClick toggles the box and fires the same handler and listener as a tap, so calling
     * this on an already checked index unchecks it. field must be between 0 and size - 1, or
     * List.get throws IndexOutOfBoundsException.
     */
    public void setSelected(int field) {
        if (checkBoxes != null && checkBoxes.size() > 0) {
            CheckBox cb = checkBoxes.get(field);
            cb.performClick();
        }
    }
}
