/*
 * Renders a product's specification as a two-level list. The outer adapter gives one row per
 * specification group, holding the group name, a top divider and a nested RecyclerView. Each
 * nested list is driven by a GroupValueAdapter, which picks a row layout from each value's show
 * type: 0 gives a name and value line with a divider, 1 gives a tips line, and any other type gets
 * an empty FrameLayout. Every holder looks up its child views in createView, which
 * onCreateViewHolder calls right after construction so the fields are set before any bind.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.api.vo.ProductDescVO;

import java.util.ArrayList;
import java.util.List;

public class InstructionBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used to inflate every row, inner rows included, and passed to the group holders for their
     * nested layout managers.
     */
    private Context context;

    /**
     * The empty list is replaced by whatever the constructor receives, so specs can be null;
     * getItemCount then reports zero.
     */
    private List<ProductDescVO.NewSpecificationBean> specs = new ArrayList<>();

    public InstructionBookAdapter(Context context, List<ProductDescVO.NewSpecificationBean> specs) {
        this.context = context;
        this.specs = specs;
    }

    @Override
    public int getItemCount() {
        return specs != null ? specs.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GroupViewHolder instances.
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        groupViewHolder.bind(specs.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.rv_item_layout_instruction_book, parent, false);
        GroupViewHolder groupViewHolder = new GroupViewHolder(context, parentView);
        groupViewHolder.createView(parentView);
        return groupViewHolder;
    }

    /**
     * Holds one specification group; it owns the nested list and keeps its child adapter across
     * recycling.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder{

        private Context context;
        public TextView groupNameView;
        public RecyclerView recyclerView;
        public GroupValueAdapter childAdapter;
        private View topDivider;

        public GroupViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        public void bind(ProductDescVO.NewSpecificationBean newSpecificationBean) {
            String groupName = newSpecificationBean.getGroupName();
            groupNameView.setText(groupName);
            // A group with sort 1 gets no top divider; every other sort value shows it.
            if (newSpecificationBean.getSort() == 1) {
                topDivider.setVisibility(View.GONE);
            } else {
                topDivider.setVisibility(View.VISIBLE);
            }
            ArrayList<ProductDescVO.NewSpecificationBean.GroupValueBean> groupValue = newSpecificationBean.getGroupValue();

            // The child adapter is made only on the first bind; later binds of a recycled holder
            // hand it the values of the group now shown.
            if (childAdapter == null) {
                childAdapter = new GroupValueAdapter(groupValue);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(childAdapter);
            } else {
                childAdapter.groups = groupValue;
                childAdapter.notifyDataSetChanged();
            }
        }

        public void createView(View parentView) {
            groupNameView = parentView.findViewById(R.id.tv_element_parent_name);
            recyclerView = parentView.findViewById(R.id.rv_element_parent);
            topDivider = parentView.findViewById(R.id.view_top_divider);
        }
    }

    /**
     * Adapter for the values of one group. Its groups field is swapped in place by
     * GroupViewHolder.bind when a holder is rebound.
     */
    class GroupValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<ProductDescVO.NewSpecificationBean.GroupValueBean> groups;

        public GroupValueAdapter(List<ProductDescVO.NewSpecificationBean.GroupValueBean> groupValue) {
            this.groups=groupValue;
        }

        @Override
        public int getItemCount() {
            return groups != null ? groups.size() : 0;
        }

        /**
         * The show type doubles as the view type, so its values must match the cases in
         * onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            return groupShowType(position);
        }

        private int groupShowType(int position) {
            // -1 is only reached with null groups, and in that case getItemCount is already zero.
            if (groups == null) return -1;
            return groups.get(position).getShowType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Any exception thrown while binding is printed instead of propagating, and the row
            // stays bound only as far as binding got.
            try {
                if (holder instanceof ElementViewHolder) {
                    ((ElementViewHolder) holder).bind(groups.get(position), position, groups.size());
                } else if (holder instanceof TipsViewHolder) {
                    ((TipsViewHolder) holder).bind(groups.get(position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 is a name and value element; type 1 is a tips line.
            switch (viewType){
                case 0:
                    View elementView = LayoutInflater.from(context).inflate(R.layout.rv_item_instruction_element, parent, false);
                    ElementViewHolder elementViewHolder = new ElementViewHolder(context, elementView);
                    elementViewHolder.createView(elementView);
                    return elementViewHolder;
                case 1:
                    View tipsView = LayoutInflater.from(context).inflate(R.layout.rv_item_instruction_element_tips, parent, false);
                    TipsViewHolder tipsViewHolder = new TipsViewHolder(context, tipsView);
                    tipsViewHolder.createView(tipsView);
                    return tipsViewHolder;
            }
            // Unknown show types get an empty FrameLayout, which onBindViewHolder leaves unbound
            // because it matches neither holder class.
            return new EmptyViewHolder(new FrameLayout(context));
        }

        class EmptyViewHolder extends RecyclerView.ViewHolder {

            public EmptyViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Row for one name and value pair; bind also takes the row's position and the group size to
     * decide on the divider.
     */
    class ElementViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView valueText;
        public View divider;

        public ElementViewHolder(Context context, View itemView) {
            super(itemView);
        }

        public void bind(ProductDescVO.NewSpecificationBean.GroupValueBean valueBean, int position, int totalSize) {
            nameText.setText(valueBean.getDisplayName());
            valueText.setText(valueBean.getDisplayValue());
            // For a group of three values, position 2 is last, so its divider is made invisible
            // while keeping its space.
            if (position == totalSize - 1) {
                //判断是否是最后一个child,隐藏分割线。
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

        public void createView(View parentView) {
            nameText = parentView.findViewById(R.id.tv_child_element_title);
            valueText = parentView.findViewById(R.id.tv_child_element_desc);
            divider = parentView.findViewById(R.id.view_child_element_divider);
        }
    }

    /**
     * Row for a tips value, of which only the display value is shown.
     */
    class TipsViewHolder extends RecyclerView.ViewHolder {

        public TextView valueText;

        public TipsViewHolder(Context context, View itemView) {
            super(itemView);
        }

        public void bind(ProductDescVO.NewSpecificationBean.GroupValueBean valueBean) {
            valueText.setText(valueBean.getDisplayValue());
        }

        public void createView(View parentView) {
            valueText = parentView.findViewById(R.id.tv_element_child_notice);
        }
    }
}
