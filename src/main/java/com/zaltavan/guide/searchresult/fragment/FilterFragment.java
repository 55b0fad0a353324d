/*
 * Shows the product-list filter panel: a three-column grid where option rows take one column and
 * every other row spans the full width, filled through showFilters. Taps toggle Attr.hasSelect and
 * keep each group's selectedAttrs in step. Brand groups (filterType 0) open BrandFragment in a
 * child container instead, and other group headers switch between three visible options and all of
 * them. Nothing is sent while the user picks: confirm gathers the current selection for
 * FilterListener, reset clears it in place, and taps and resets go to the optional
 * SearchResultPresenter as events.
 */
package com.zaltavan.guide.searchresult.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.Attr;
import com.zaltavan.guide.entity.PriceEntity;
import com.zaltavan.guide.searchresult.SearchResultPresenter;
import com.zaltavan.guide.searchresult.fragment.brand.BrandFragment;
import com.zaltavan.library.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表筛选页面
 */
public class FilterFragment extends BaseFragment<FilterPresenter> implements FilterView {
    private RecyclerView recyclerView;
    /**
     * Null until showFilters first runs, so the button handlers, refreshSelection and
     * setFirstAttrSelected return early without it.
     */
    private FilterAdapter adapter;
    private TextView resetButton;
    private TextView confirmButton;

    private BrandFragment brandFragment;
    private FilterListener listener;
    /**
     * Optional; every event call is guarded by a null check.
     */
    private SearchResultPresenter eventTracker;

    @Override
    protected void initData() {
    }

    /**
     * Receives the confirmed selection: brand attributes, other selected positive-id attributes,
     * every negative-id attribute, and the price range or null.
     */
    public interface FilterListener {
        void onFilterChanged(List<Attr> attrTypes0, List<Attr> attrType1, List<Attr> attrType2, PriceEntity priceEntity);
    }

    /**
     * Opens BrandFragment in brandContainer with the group's options and copies the choice back
     * once brands are picked. An option ends up selected only if its id equals the id of a
     * returned brand, and selectedAttrs is rebuilt in option order. The picker then removes itself
     * through the child fragment manager.
     */
    private void showBrandPicker(final FilterItem filterItem) {
        brandFragment = BrandFragment.newInstance(filterItem.subItems);
        // 注册品牌结果返回的监听
        brandFragment.setSelectionListener(new BrandFragment.SelectionListener() {
            @Override
            public void onBrandsSelected(List<Attr> selectedBrands) {
                filterItem.selectedAttrs.clear();
                for (MultiItemEntity entity : filterItem.getSubItems()) {
                    if (entity instanceof Attr) {
                        ((Attr) entity).hasSelect = false;
                        for (Attr item : selectedBrands) {
                            if (((Attr) entity).id == item.id) {
                                ((Attr) entity).hasSelect = true;
                                filterItem.selectedAttrs.add(((Attr) entity));
                            }
                        }
                    }
                }
                // Redraws so the group header shows the new brand names.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(brandFragment);
                transaction.commit();
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(ViewIds.brandContainer, brandFragment);
        transaction.commit();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Reset works on the shared model objects, so the list is only redrawn and nothing reaches
        // the listener until confirm. Options are cleared through each group's getSubItems, which
        // also covers options hidden by a collapse and so absent from the adapter data. Prices
        // become empty strings, which confirm treats as no range.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    return;
                }
                List<MultiItemEntity> datas = adapter.getData();
                if (datas == null) {
                    return;
                }
                for (MultiItemEntity item : datas) {
                    if (item instanceof FilterItem) {
                        ((FilterItem) item).selectedAttrs.clear();
                        List<Attr> attrs = ((FilterItem) item).getSubItems();
                        if (attrs == null) {
                            continue;
                        }
                        for (Attr attr : attrs) {
                            attr.hasSelect = false;
                        }
                    } else if (item instanceof Attr) {
                        ((Attr) item).hasSelect = false;
                    } else if (item instanceof PriceEntity) {
                        ((PriceEntity) item).startPrice = "";
                        ((PriceEntity) item).endPrice = "";
                    }
                }
                adapter.notifyDataSetChanged();
                if (eventTracker != null) {
                    eventTracker.event("I3030");
                }
            }
        });
        // Builds the lists only when a listener is set. Selected options of brand groups go to the
        // first list, and selected options of other groups go to the second only with a positive
        // id. Every option with a negative id goes to the third whatever its hasSelect, so the
        // flag still has to be read there. For example, selected options 5 and -40000 in a type 3
        // group land in the second and third lists.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    return;
                }
                PriceEntity priceEntity = null;
                List<Attr> attrType0 = new ArrayList<>();
                List<Attr> attrType1 = new ArrayList<>();
                List<Attr> attrType2 = new ArrayList<>();
                List<MultiItemEntity> datas = adapter.getData();
                if (datas == null) {
                    return;
                }
                if (listener != null) {
                    for (MultiItemEntity item : datas) {
                        if (item instanceof FilterItem) {
                            List<Attr> subItems = ((FilterItem) item).getSubItems();
                            if (subItems == null) {
                                continue;
                            }
                            for (Attr attr : subItems) {
                                if (attr.hasSelect) {
                                    if (((FilterItem) item).filterType == 0) {
                                        attrType0.add(attr);
                                    } else {
                                        if (attr.id > 0) {
                                            attrType1.add(attr);
                                        }
                                    }
                                }
                                if (attr.id < 0) {
                                    attrType2.add(attr);
                                }
                            }
                        } else if (item instanceof PriceEntity) {
                            // The price entity is passed only when both bounds are non-empty;
                            // otherwise the listener gets null.
                            if (!StringUtils.isEmpty(((PriceEntity) item).startPrice) && !StringUtils.isEmpty(((PriceEntity) item).endPrice)) {
                                priceEntity = (PriceEntity) item;
                            }
                        }
                    }
                    listener.onFilterChanged(attrType0, attrType1, attrType2, priceEntity);
                }
            }
        });
    }


    @Override
    protected int bindLayout() {
        return LayoutIds.fragmentFilter;
    }

    /**
     * Creates the presenter and finds the views; addListeners needs both buttons, and applyAttrs
     * and applyParams need mPresenter, so all of them depend on this having run.
     */
    @Override
    protected void initView(View rootView) {
        mPresenter = new FilterPresenter(this);
        recyclerView = rootView.findViewById(ViewIds.filterRecycler);
        resetButton = rootView.findViewById(ViewIds.filterReset);
        confirmButton = rootView.findViewById(ViewIds.filterConfirm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("keyword");
        }
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setEventTracker(SearchResultPresenter eventTracker) {
        this.eventTracker = eventTracker;
    }

    /**
     * Builds a fresh adapter on every call, so selection state lives in the passed entities, not
     * in the fragment.
     */
    @Override
    public void showFilters(List<MultiItemEntity> filterTypes) {
        adapter = new FilterAdapter(filterTypes);
        final GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        // Only option rows (type 1) take one of the three columns; groups and the price row fill
        // the whole width, so three options make one row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItem(position).getItemType() != 1) {
                    return manager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(3.0F)));
        recyclerView.setLayoutManager(manager);
        // Goes through FilterAdapter's expandAll override, so each group starts with at most three
        // options visible.
        adapter.expandAll();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = FilterFragment.this.adapter.getItem(position);
                if (item instanceof FilterItem) {
                    FilterItem filterItem = (FilterItem) item;
                    // Brand groups are never expanded in place; their header opens the picker.
                    if (filterItem.filterType == 0) {
                        showBrandPicker(filterItem);
                    } else {
                        // Groups with three or fewer options always show all of them, so a header
                        // tap does nothing. Otherwise each branch collapses first, because expand
                        // and expandChildren insert nothing for an item already marked expanded.
                        // expand then shows every option, and expandChildren brings back only the
                        // first three.
                        if (filterItem.getSubItems() != null && filterItem.getSubItems().size() > 3) {
                            if (!filterItem.expanded) {
                                filterItem.expanded = true;
                                FilterFragment.this.adapter.collapse(position);
                                FilterFragment.this.adapter.expand(position);
                            } else {
                                filterItem.expanded = false;
                                FilterFragment.this.adapter.collapse(position);
                                FilterFragment.this.adapter.expandChildren(position, 3, true, true);
                            }
                        }
                    }
                } else if (item instanceof Attr) {
                    Attr attr = (Attr) item;
                    // Finds the owning group so its selectedAttrs and filterType can be used for
                    // the tapped option.
                    int parentPosition = FilterFragment.this.adapter.getParentPositionInAll(position);
                    attr.hasSelect = !attr.hasSelect;
                    MultiItemEntity parentItem = FilterFragment.this.adapter.getItem(parentPosition);
                    if (parentItem instanceof FilterItem) {
                        FilterItem filterItem = (FilterItem) parentItem;
                        // Groups of filterType 3 never add to selectedAttrs here; for other groups
                        // the list follows each toggle.
                        if (attr.hasSelect && filterItem.filterType != 3) {
                            filterItem.selectedAttrs.add(attr);
                        } else {
                            filterItem.selectedAttrs.remove(attr);
                        }
                        // In filterType 3 groups, tapping any option other than id -40000 clears
                        // the first other option that is neither -40000 nor the tapped one,
                        // whether the tap selected or deselected it. Example: with options -40000,
                        // 7 and 9, tapping 7 clears 9 and tapping 9 clears 7, while -40000 toggles
                        // on its own.
                        if (filterItem.filterType == 3) {
                            if (attr.id != -40000) {
                                List<Attr> attrs = filterItem.getSubItems();
                                for (int i = 0; attrs != null && i < attrs.size(); i++) {
                                    Attr tmp = attrs.get(i);
                                    if (tmp.id != -40000 && tmp.id != attr.id) {
                                        tmp.hasSelect = false;
                                        break;
                                    }
                                }
                            }
                        }
                        // Each option tap is reported with its name and an item id chosen by group
                        // type; the position value is always "0".
                        HashMap<String, String> map = new HashMap<>();
                        map.put("itemTitle", attr.name);
                        if (filterItem.filterType == 3) {
                            map.put("itemId", "I3032");
                            map.put("itemPosition", "0");
                        } else if (filterItem.filterType == 0) {
                            map.put("itemId", "I3034");
                            map.put("itemPosition", "0");
                        } else {
                            map.put("itemId", "I3035");
                            map.put("itemPosition", "0");
                        }
                        if (eventTracker != null) {
                            eventTracker.event(map);
                        }
                    }
                    // A full refresh redraws both the option and the group header's list of
                    // selected names.
                    FilterFragment.this.adapter.notifyDataSetChanged();
                }
            }
        });
        // Price focus is only reported as an event; the prices themselves are read from the entity
        // on confirm.
        adapter.setPriceListener(new FilterAdapter.PriceFocusListener() {
            @Override
            public void onPriceFocus() {
                if (eventTracker != null) {
                    eventTracker.event("I3033");
                }
            }
        });
    }

    /**
     * Redraws from the current entity state; does nothing before the first showFilters.
     */
    @Override
    public void refreshSelection() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands selections made elsewhere to the presenter, which initView creates.
     */
    public void applyAttrs(List<Attr> attrList, int attrType) {
        mPresenter.syncSelection(attrList, attrType);
    }

    /**
     * Reloads the filters through the presenter with the given request parameters.
     */
    public void applyParams(final Map<String, Object> params) {
        mPresenter.loadFilters(params);
    }

    /**
     * Sets the first option of the first filterType 3 group to checked and, when checking, also
     * clears its third option, then redraws. Only that group is touched, lists too short for an
     * index skip that step, and selectedAttrs is left unchanged.
     */
    public void setFirstAttrSelected(boolean checked) {
        if (adapter == null) {
            return;
        }
        List<MultiItemEntity> datas = adapter.getData();
        for (MultiItemEntity entity : datas) {
            if (entity instanceof FilterItem) {
                if (((FilterItem) entity).filterType == 3) {
                    List<Attr> attrs = ((FilterItem) entity).getSubItems();
                    if (attrs != null && attrs.size() > 0) {
                        attrs.get(0).hasSelect = checked;
                    }
                    if (checked) {
                        if (attrs != null && attrs.size() > 2) {
                            attrs.get(2).hasSelect = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
