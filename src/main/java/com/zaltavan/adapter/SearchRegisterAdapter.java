/*
 * Binds product search results, building each row from the product entity: a display name, a
 * dosage-form and spec line, a picture loaded with Glide, a selection checkbox and a set of tag
 * views. On every bind all tag views are hidden first, and then only the ones that match the item
 * are shown again. This way recycled rows never keep tags from an earlier item.
 */
package com.zaltavan.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.R;
import com.zaltavan.api.vo.SearchRegisterEntity;

import java.util.List;

/**
 * Describe: 搜索  -->批准文号
 */

public class SearchRegisterAdapter extends BaseQuickAdapter<SearchRegisterEntity.SearchRegisterProduct, BaseViewHolder> {

    public SearchRegisterAdapter(@Nullable List<SearchRegisterEntity.SearchRegisterProduct> data) {
        this(R.layout.item_search_register, data);
    }

    public SearchRegisterAdapter(int layoutResId, @Nullable List<SearchRegisterEntity.SearchRegisterProduct> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRegisterEntity.SearchRegisterProduct item) {
        // With a trade name the row reads "[T] P", where T is the trade name and P the product
        // name; without one it shows the product name alone.
        helper.setText(R.id.id_productName_tv,com.blankj.utilcode.util.StringUtils.isEmpty(item.tradeNameCn) ? item.productNameCn : ("[" + item.tradeNameCn + "] " + item.productNameCn));
        // BaseViewHolder.setGone(id, false) makes the view GONE and true makes it VISIBLE. So the
        // attribute line is hidden only when both spec and dosage form are empty.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(item.spec) && com.blankj.utilcode.util.StringUtils.isEmpty(item.dosageFormName4s)) {
            helper.setGone(R.id.id_attr_tv, false);
        } else {
            helper.setGone(R.id.id_attr_tv, true);
            helper.setText(R.id.id_attr_tv, item.spec);
            // When both are present the line reads dosage form, a space, then spec. Otherwise
            // whichever one is present is shown alone, overwriting the spec text set just above.
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(item.spec) && !com.blankj.utilcode.util.StringUtils.isEmpty(item.dosageFormName4s)) {
                helper.setText(R.id.id_attr_tv, item.dosageFormName4s + " " + item.spec);
            } else if (!com.blankj.utilcode.util.StringUtils.isEmpty(item.dosageFormName4s)) {
                helper.setText(R.id.id_attr_tv, item.dosageFormName4s);
            } else if (!com.blankj.utilcode.util.StringUtils.isEmpty(item.spec)) {
                helper.setText(R.id.id_attr_tv, item.spec);
            }
        }

        ImageView id_product_iv = helper.getView(R.id.id_product_iv);

        // The same default drawable is shown while the image loads and when loading fails.
        Glide.with(helper.itemView.getContext()).load(item.urlPicture4b).placeholder(R.drawable.noproduct_register_default).error(R.drawable.noproduct_register_default).into(id_product_iv);
        CheckBox checkBox = helper.getView(R.id.search_checkbox);
        // The checkbox state is set from item.isSelected on every bind, and checkbox clicks are
        // delivered to the adapter's item-child click listener.
        checkBox.setChecked(item.isSelected);
        helper.addOnClickListener(R.id.search_checkbox);

        helper.setGone(R.id.attr1, false)
                .setGone(R.id.attr2, false)
                .setGone(R.id.attr3, false)
                .setGone(R.id.attr4, false)
                .setGone(R.id.attr5, false)
                .setGone(R.id.attr6, false)
                .setGone(R.id.attr7, false)
                .setGone(R.id.attr8, false).setGone(R.id.attr_container, false);
        // The container is shown when either field is non-empty, even if the value matches none of
        // the tags below. attr1, attr3 and attr5 are never shown by this method.
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(item.madeIn4s) || !com.blankj.utilcode.util.StringUtils.isEmpty(item.applicationOption)) {
            helper.setGone(R.id.attr_container, true);
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(item.applicationOption)) {
                if (item.applicationOption.equals("patent")) {
                    helper.setGone(R.id.attr2, true);
                } else if (item.applicationOption.equals("metoo")) {
                    helper.setGone(R.id.attr4, true);
                }
            }
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(item.madeIn4s)) {
                if (item.madeIn4s.equals("domestic")) {
                    helper.setGone(R.id.attr6, true);
                } else if (item.madeIn4s.equals("import")) {
                    helper.setGone(R.id.attr7, true);
                } else if (item.madeIn4s.equals("venture")) {
                    helper.setGone(R.id.attr8, true);
                }
            }
        }
    }
}
