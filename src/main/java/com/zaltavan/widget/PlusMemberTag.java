/*
 * Lists the combo's yyy_comboinfo entries as single-choice CheckBoxes in a FlowLayout under a
 * fixed title, with an image whose picture depends on login state. An entry counts as out of stock
 * only when both stock and supplyStock are missing or below 1. Such an entry is greyed out while
 * unchecked, and clicks on it are ignored. Other clicks uncheck the remaining boxes and pass the
 * box, its index and its entry to the SelectionListener. When the user is not logged in, tapping
 * the image reports a click, opens the plus-member web page and finishes the hosting Activity. The
 * constructor calls initViews, and bindData rebuilds the boxes on each call.
 */
package com.zaltavan.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltavan.R;
import com.zaltavan.api.vo.ComboInfoVO;
import com.zaltavan.api.vo.ComboVO;
import com.zaltavan.config.AppConfig;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PlusMemberTag extends FrameLayout {
    private TextView titleView;
    private LayoutInflater inflater;
    private FlowLayout flowLayout;
    private List<CheckBox> checkBoxes;
    private SelectionListener listener;
    private ImageView imageView;

    public PlusMemberTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The same configured "plusMember" URL is both the page to open and the "condition" extra. The
     * Activity is finished only when the view's context is an Activity.
     */
    private void jumpToPlusMember() {
        ReportUtils.reportClick("I4295");
        Intent intent = H5Navigator.createH5Intent(getContext(), AppConfig.getInstance(getContext()).getUrl("plusMember"));
        intent.putExtra("condition", AppConfig.getInstance(getContext()).getUrl("plusMember"));
        intent.putExtra("is_duokebao_should_show", false);
        intent.putExtra("has_top_title", false);
        getContext().startActivity(intent);
        Context activity = getContext();
        if (activity instanceof Activity) {
            ((Activity) activity).finish();
        }
    }

    /**
     * Examples: stock "0" with supplyStock "3" is in stock; stock "" with supplyStock "0" is out
     * of stock; stock "2" returns false without reading supplyStock. Non-empty values must be
     * numeric, because Integer.valueOf throws NumberFormatException otherwise.
     */
    private boolean isOutOfStock(ComboInfoVO comboInfoVO) {
        // 库存和供货库存都不足时视为缺货
        if (TextUtils.isEmpty(comboInfoVO.stock) || Integer.valueOf(comboInfoVO.stock) < 1) {
            return TextUtils.isEmpty(comboInfoVO.supplyStock) || Integer.valueOf(comboInfoVO.supplyStock) < 1;
        }
        return false;
    }

    private void onImageClick(View v) {
        jumpToPlusMember();
    }

    /**
     * The grey style applies only to unchecked out-of-stock boxes. All others get the normal
     * background and the color state list.
     */
    private void updateCheckBoxStyle(CheckBox checkBox, ComboInfoVO combo) {
        if (combo != null && isOutOfStock(combo) && !checkBox.isChecked()) {
            setDisabledStyle(checkBox);
        } else {
            checkBox.setBackgroundResource(R.drawable.lcz_item_bg);
            checkBox.setTextColor(this.getResources().getColorStateList(R.color.lcz_text_bg));
        }
    }

    private void setDisabledStyle(CheckBox checkBox) {
        checkBox.setBackgroundResource(R.drawable.lcz_item_bg_dis);
        checkBox.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void bindData(@NonNull ComboVO combo, boolean isLogin) {
        titleView.setText("会员装");
        // In the logged-in branch the image's parent must be a LinearLayout, because the layout
        // params are cast to LinearLayout.LayoutParams. That branch adds a 60 dp right margin and
        // sets no click listener.
        if (isLogin) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.rightMargin = MiscUtils.dp2px(60.0F);
            imageView.setLayoutParams(layoutParams);
            // The picture address comes from the product detail field, with the bundled drawable
            // used as both placeholder and error image.
            ImageLoader2.loadWithRes(MiscUtils.getProductDetailField("plusGroupPic"), imageView, R.drawable.ic_group_plus_member, R.drawable.ic_group_plus_member);
        } else {
            ImageLoader2.loadWithRes(MiscUtils.getProductDetailField("plusGroupUnloginPic"), imageView, R.drawable.ic_groupplus_not_member, R.drawable.ic_groupplus_not_member);
            // Only the logged-out image opens the plus-member page.
            imageView.setOnClickListener((v) -> onImageClick(v));

        }

        // Clearing both collections first keeps checkBoxes index-aligned with flowLayout's
        // children and with the data list.
        checkBoxes.clear();
        flowLayout.removeAllViews();
        List<ComboInfoVO> data = combo.yyy_comboinfo;
        if (data != null) {
            for (ComboInfoVO info : data) {
                CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.liaochengzhuang_checkbox, flowLayout, false);
                // Each entry needs at least one detail. The label uses the count and the formatted
                // unit price of details.get(0).
                checkBox.setText(info.details.get(0).tcd_detail_count + "件 " + MiscUtils.formatYuan(info.details.get(0).tcd_detail_price) + "/件");
                // Boxes start out unchecked, so an out-of-stock entry gets the grey style at once.
                if (isOutOfStock(info)) {
                    setDisabledStyle(checkBox);
                }
                checkBox.setTag(info);
                checkBoxes.add(checkBox);
                flowLayout.addView(checkBox);
                checkBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < checkBoxes.size(); j++) {
                            CheckBox item = checkBoxes.get(j);
                            // A click on an out-of-stock box returns before any other box is
                            // unchecked, any style is updated or the listener is called.
                            if (item == v) {
                                if (isOutOfStock((ComboInfoVO) item.getTag())) {
                                    return;
                                }
                            }
                        }
                        // The index of the clicked box is found in the same pass that unchecks the
                        // others. It is the position in checkBoxes, which is also the position in
                        // the data list.
                        int checkboxIndex = 0;
                        for (int j = 0; j < checkBoxes.size(); j++) {
                            CheckBox item = checkBoxes.get(j);
                            // CheckBox has already toggled itself before onClick, so the clicked
                            // box is left in its new state. Tapping a checked box therefore clears
                            // the selection.
                            if (item != v) {
                                item.setChecked(false);
                            }
                            if (v == item) {
                                checkboxIndex = j;
                            }
                            updateCheckBoxStyle(item, (ComboInfoVO) item.getTag());
                        }

                        if (listener != null) {
                            // The listener is also called when the click has unchecked the box, so
                            // the receiver should read checkBox.isChecked().
                            listener.onItemClick((CheckBox) v, checkboxIndex, info);
                        }
                    }
                });
            }
        }
    }

    public void initViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This layout must contain img_sub, textLczTitle and a FlowLayout with id layoutLcz.
        // bindData relies on all three.
        inflater.inflate(R.layout.view_vippro_package_layout, this, true);
        imageView = findViewById(R.id.img_sub);
        titleView = (TextView) findViewById(R.id.textLczTitle);
        flowLayout = (FlowLayout) findViewById(R.id.layoutLcz);
        checkBoxes = new ArrayList<>();
    }

    public interface SelectionListener {
        void onItemClick(CheckBox checkBox, int index, ComboInfoVO combo);
    }

    /**
     * Resets every box to unchecked and restyles it without notifying the listener.
     */
    public void clearSelection() {
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
            updateCheckBoxStyle(checkBox, (ComboInfoVO) checkBox.getTag());
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * performClick runs the same handler as a tap, so out-of-stock indexes are ignored and a
     * checked index is toggled off. field must be a valid index into the current boxes.
     */
    public void setSelected(int field) {
        if (checkBoxes != null && checkBoxes.size() > 0) {
            CheckBox cb = checkBoxes.get(field);
            cb.performClick();
        }
    }
}
