package com.zaltavan.module.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.CartItemActions;
import com.zaltavan.bean.CartItemBean;
import com.zaltavan.module.cart.listener.CartActionListener;
import com.zaltavan.module.cart.model.CartData;
import com.zaltavan.module.cart.model.CartGroup;
import com.zaltavan.module.cart.model.CartItem;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.UserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cart's list: a group (its shipping) over its lines, each line with its tick box and the views
 * the cart screen builds for it. Ticking a line outside edit mode ticks it at the server (signed in),
 * so the cart is priced again; in edit mode the ticks choose the lines to remove. validOnly leaves
 * out the lines that can't be bought (group "0-0-0").
 */
public class CartAdapter extends BaseExpandableListAdapter {

    private static final String INVALID_GROUP = "0-0-0";

    private final Context context;
    private final LocalCart localCart;
    private final CartActionListener listener;
    private List<CartGroup> groups = new ArrayList<CartGroup>();
    private Map<String, CartItemBean> productData;
    private boolean editMode;

    public CartAdapter(Context context, ExpandableListView listView, CartData data, LocalCart localCart, CartActionListener listener) {
        this.context = context;
        this.localCart = localCart;
        this.listener = listener;
        bindData(data, null);
    }

    public void bindData(CartData data, Map<String, CartItemBean> productData) {
        groups = data == null ? new ArrayList<CartGroup>() : new ArrayList<CartGroup>(data.getGroups());
        if (productData != null) {
            this.productData = productData;
        }
    }

    public void setProductData(Map<String, CartItemBean> productData) {
        this.productData = productData;
    }

    public List<CartGroup> getGroups() {
        return groups;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<CartItem> getAllItems() {
        List<CartItem> items = new ArrayList<CartItem>();
        for (CartGroup group : groups) {
            items.addAll(group.getItems());
        }
        return items;
    }

    public List<CartItem> getCheckedItems(boolean validOnly) {
        List<CartItem> items = new ArrayList<CartItem>();
        for (CartGroup group : groups) {
            if (validOnly && INVALID_GROUP.equals(group.getCode())) {
                continue;
            }
            for (CartItem item : group.getItems()) {
                if (item.isChecked()) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** The lines that are not ticked yet. */
    public List<CartItem> getCheckableItems() {
        List<CartItem> items = new ArrayList<CartItem>();
        for (CartItem item : getAllItems()) {
            if (!item.isChecked()) {
                items.add(item);
            }
        }
        return items;
    }

    public int countChecked(boolean validOnly) {
        return getCheckedItems(validOnly).size();
    }

    /** The number of pieces the ticked lines order. */
    public int countPayable(boolean validOnly) {
        int count = 0;
        for (CartItem item : getCheckedItems(validOnly)) {
            count += item.getItemBean().amount;
        }
        return count;
    }

    public boolean isAllChecked() {
        List<CartItem> items = getAllItems();
        return items.size() > 0 && getCheckedItems(false).size() == items.size();
    }

    public void setAllChecked(boolean checked) {
        for (CartItem item : getAllItems()) {
            item.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    public void restoreChecked(Set<String> productIds) {
        for (CartItem item : getAllItems()) {
            item.setChecked(productIds.contains(item.getItemBean().productId));
        }
    }

    /** Takes the lines out of the list; autoRemove: the cart removed them by itself (lines that can't be bought). */
    public void removeItems(List<CartItem> items, boolean autoRemove) {
        for (Iterator<CartGroup> it = groups.iterator(); it.hasNext(); ) {
            CartGroup group = it.next();
            group.getItems().removeAll(items);
            if (group.getItems().isEmpty()) {
                it.remove();
            }
        }
        if (productData != null) {
            for (CartItem item : items) {
                productData.remove(item.getItemBean().productId);
            }
        }
        notifyDataSetChanged();
        listener.onSelectionChanged();
    }

    public boolean isCartEmpty() {
        return getAllItems().isEmpty();
    }

    public void updateItem(CartItem item, boolean checked) {
        item.setChecked(checked);
        notifyDataSetChanged();
    }

    /** The guide masks are shown over a cart with lines. */
    public boolean shouldShowMask() {
        return !isCartEmpty();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public CartGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public CartItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_group_item, parent, false);
        final CartGroup group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.cart_group_name)).setText(group.getName());
        View clean = view.findViewById(R.id.cart_group_clean);
        clean.setVisibility(INVALID_GROUP.equals(group.getCode()) ? View.VISIBLE : View.GONE);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removeInvalidProducts();
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CartItem item = getChild(groupPosition, childPosition);
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cart_line_row, parent, false);
        final CheckBox check = (CheckBox) row.findViewById(R.id.cart_line_check);
        check.setChecked(item.isChecked());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChecked(item, check.isChecked());
            }
        });
        for (View view : listener.getCartViews(item)) {
            row.addView(view);
        }
        return row;
    }

    private void onItemChecked(CartItem item, boolean checked) {
        item.setChecked(checked);
        listener.setSelectAllChecked(isAllChecked());
        listener.onSelectionChanged();
        listener.onItemAction(item, CartItemActions.Action.CHECK);
        if (!editMode && UserUtils.isLoggedIn()) {
            item.getItemBean().checkState = checked ? 0 : -1;
            CartSyncService.sync.updateCart(Collections.singletonList(item.getItemBean()), AppConfig.storeId,
                    Integer.parseInt(AppConfig.getProvince()), new CartSyncService.UpdateCallback() {
                        @Override
                        public void onSuccess() {
                            listener.onCartChanged();
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
