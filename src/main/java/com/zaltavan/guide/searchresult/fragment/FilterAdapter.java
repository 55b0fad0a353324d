/*
 * Binds a three-type filter list for a RecyclerView: type 0 rows are FilterItem groups, type 1
 * rows are Attr options and type 2 is a PriceEntity range. Selection is only drawn here, from each
 * Attr's hasSelect and each group's selectedAttrs. Price edits are written straight back into the
 * bound PriceEntity, and focus on a price box is reported through PriceFocusListener.
 * expandChildren and the expandAll override insert at most a given number of a group's children
 * into mData, so an expanded group can show only its first three options.
 */
package com.zaltavan.guide.searchresult.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.ColorIds;
import com.zaltavan.guide.ColorRes;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.Attr;
import com.zaltavan.guide.entity.PriceEntity;

import java.util.List;

public class FilterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Set by setPriceListener and may stay null, so both focus callbacks check it before calling.
     */
    private PriceFocusListener priceListener;

    public interface PriceFocusListener{
        void onPriceFocus();
    }
    public FilterAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, LayoutIds.itemFilterGroup);
        addItemType(1, LayoutIds.itemFilterAttr);
        addItemType(2, LayoutIds.itemFilterPrice);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        if (item.getItemType() == 0) {
            final FilterItem parentNode = (FilterItem) item;
            ImageView indicator = helper.getView(ViewIds.stateIcon);
            // Groups of filterType 0 open a separate picker instead of expanding, so their arrow
            // is fixed at 90 degrees. Other groups point at 0 while their expanded flag is set and
            // at 180 otherwise.
            if (parentNode.filterType == 0) {
                indicator.setRotation(90);
            } else if (parentNode.expanded) {
                indicator.setRotation(0);
            } else {
                indicator.setRotation(180);
            }

            // Joins the names of the selected attributes with commas and no trailing comma; names
            // A and B give "A,B", and an empty selection gives an empty string.
            StringBuilder sb = new StringBuilder();
            for (Attr node : parentNode.selectedAttrs) {
                sb.append(node.name);
                if (parentNode.selectedAttrs.indexOf(node) != parentNode.selectedAttrs.size() - 1) {
                    sb.append(",");
                }
            }

            // setGone takes a visible flag, so the more view shows only for groups with more than
            // three options, which is one grid row of options.
            helper.setText(ViewIds.titleText, parentNode.title)
                    .setGone(ViewIds.moreView, parentNode.getSubItems() != null && parentNode.getSubItems().size() > 3)
                    .setText(ViewIds.selectedText, sb.toString());

        } else if (item.getItemType() == 1) {
            // An option row shows its state icon, selected text colour and selected background
            // only while hasSelect is true; the fragment toggles that flag and then refreshes the
            // list.
            Attr childNode = (Attr) item;
            helper.setText(ViewIds.titleText, childNode.name)
                    .setGone(ViewIds.stateIcon, childNode.hasSelect)
                    .setTextColor(ViewIds.titleText, ColorUtils.getColor(childNode.hasSelect ? ColorRes.selectedColor : ColorRes.normalColor))
                    .setBackgroundRes(ViewIds.itemBackground, childNode.hasSelect ? ColorIds.selectedBackground : ColorIds.normalBackground);

        } else if (item.getItemType() == 2) {

            final PriceEntity priceNode = (PriceEntity) item;
            final EditText startEditText = helper.getView(ViewIds.startPriceEdit);
            final EditText endEditText = helper.getView(ViewIds.endPriceEdit);

            // Fills both boxes from the entity on each bind, so the stored values come back when
            // the row is redrawn.
            helper.setText(ViewIds.startPriceEdit, priceNode.startPrice)
                    .setText(ViewIds.endPriceEdit, priceNode.endPrice);

            // Both price boxes report gaining focus, not losing it, and only when a listener has
            // been set.
            startEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus&&priceListener!=null){
                        priceListener.onPriceFocus();
                    }
                }
            });
            endEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus&&priceListener!=null){
                        priceListener.onPriceFocus();
                    }
                }
            });
            // Keeps the model in step with typing. A non-empty start price switches the box to the
            // selected background, and the text is copied into startPrice, which the fragment
            // reads on confirm and clears on reset.
            startEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        startEditText.setBackgroundResource(ColorIds.selectedBackground);
                    } else {
                        startEditText.setBackgroundResource(ColorIds.normalBackground);
                    }
                    priceNode.startPrice = s.toString();
                }
            });
            // Mirrors the start box for endPrice; an empty box stores an empty string, which the
            // confirm step treats as no price range.
            endEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    priceNode.endPrice = s.toString();
                    if (s.length() > 0) {
                        endEditText.setBackgroundResource(ColorIds.selectedBackground);
                    } else {
                        endEditText.setBackgroundResource(ColorIds.normalBackground);
                    }
                }
            });
        }
    }

    /**
     * Returns the item at a data position cast to IExpandable, or null when it is not expandable;
     * callers pass positions with header rows already subtracted.
     */
    private IExpandable getExpandableItem(int position) {
        MultiItemEntity item = getItem(position);
        if (isExpandable(item)) {
            return (IExpandable) item;
        }
        return null;
    }

    /**
     * Expands, inside mData, any already-expanded items of a list just inserted starting at pos,
     * and returns the list size plus all rows added below it. It walks from the end, so inserting
     * children after item i never shifts the items before it; tmpPos is the mData position of
     * list.get(i). Example: pos 5 and three items with the middle one expanded with two children:
     * tmpPos goes 7, then 6, the children land at 7 and 8, and the result is 3 + 2 = 5.
     */
    private int recursiveExpand(int pos, @NonNull List list) {
        int count = list.size();
        int tmpPos = pos + list.size() - 1;
        for (int i = list.size() - 1; i >= 0; i--, tmpPos--) {
            if (list.get(i) instanceof IExpandable) {
                IExpandable item = (IExpandable) list.get(i);
                if (item.isExpanded() && hasSubItems(item)) {
                    List subList = item.getSubItems();
                    // Insert the children right after the expanded item
                    mData.addAll(tmpPos + 1, subList);
                    int subItemCount = recursiveExpand(tmpPos + 1, subList);
                    count += subItemCount;
                }
            }
        }
        return count;
    }


    /**
     * Expands the group at a layout position but inserts at most count of its direct children. For
     * example, seven options with count 3 put three rows after the group and return 3, plus rows
     * from any expanded nested items. A group already marked expanded gets nothing inserted and
     * returns 0, so callers collapse it first to change the count.
     */
    public int expandChildren(@IntRange(from = 0) int position, int count, boolean animate, boolean shouldNotify) {
        position -= getHeaderLayoutCount();

        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        int subItemCount = 0;
        if (!hasSubItems(expandable)) {
            expandable.setExpanded(true);
            //if sub item is empty, just refresh expand icon
            notifyItemChanged(position);
            return 0;
        }
        if (!expandable.isExpanded()) {
            List subItems = expandable.getSubItems();
            // Lists shorter than count are inserted whole.
            if (subItems.size() >= count) {
                subItems = subItems.subList(0, count);
            }
            mData.addAll(position + 1, subItems);
            subItemCount += recursiveExpand(position + 1, subItems);
            // The group is flagged expanded even when only part of its children were inserted.
            expandable.setExpanded(true);
        }

        // Callers that batch several expansions pass shouldNotify false and send one notification
        // themselves; the animated path converts back to a layout position.
        if (shouldNotify) {
            int parentPos = position + getHeaderLayoutCount();
            if (animate) {
                notifyItemChanged(parentPos);
                notifyItemRangeInserted(parentPos + 1, subItemCount);
            } else {
                notifyDataSetChanged();
            }
        }
        return subItemCount;
    }

    public void setPriceListener(PriceFocusListener priceListener) {
        this.priceListener = priceListener;
    }

    /**
     * Replaces full expansion. The group at position gets at most three children, then every
     * expandable row inserted beneath it gets the same cap. nextExpandSource is the row that
     * followed the group before any insertion, so the loop stops there and never touches the next
     * group's rows. With nothing after the group, it runs to the end of mData.
     */
    @Override
    public int expandAll(int position, boolean animate, boolean shouldNotify) {
        position -= getHeaderLayoutCount();
        int itr = position + 1;

        MultiItemEntity nextExpandSource = itr < mData.size() ? getItem(itr) : null;

        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        // Groups without children are only marked expanded so their arrow redraws.
        if (!hasSubItems(expandable)) {
            expandable.setExpanded(true);
            //if sub item is empty, just refresh expand icon
            notifyItemChanged(position);
            return 0;
        }

        int subItemCount = 0;
        // Inner calls are told not to notify, so a single notification below covers the whole
        // insert.
        subItemCount += expandChildren(position + getHeaderLayoutCount(), 3, false, false);
        while (itr < mData.size()) {
            MultiItemEntity itrNode = getItem(itr);
            if (itrNode == nextExpandSource) {
                break;
            }
            if (isExpandable(itrNode)) {
                subItemCount += expandChildren(itr + getHeaderLayoutCount(), 3, false, false);
            }
            itr++;
        }

        if (shouldNotify) {
            if (animate) {
                notifyItemRangeInserted(position + getHeaderLayoutCount() + 1, subItemCount);
            } else {
                notifyDataSetChanged();
            }
        }
        return subItemCount;
    }

}
