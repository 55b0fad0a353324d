/*
 * Lists purchased products for the browse screen, with an edit mode for selecting and removing
 * rows. Page requests go to BrowseActivity.loadBuyPage. showBuyList takes each page, creates the
 * adapter on the first one, appends later pages and advances pageNo. Checkbox taps and
 * setAllChecked keep selectedItems in step with the adapter and the activity's select-all box.
 * deleteSelected sends the selection to shieldUserBrowse, then resets the list and paging on
 * success.
 */
package com.zaltavan.browse;

import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.BrowseActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.DelBrowseLogVO;
import com.zaltavan.api.vo.MyBuyQueryVO;
import com.zaltavan.browse.adapter.BrowseProductAdapter;
import com.zaltavan.fragment.BaseFragment;
import com.zaltavan.network.BrowseHistoryRepository;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买了
 */

public class MyBuyFragment extends BaseFragment {
    private ListView listView;
    /**
     * Host set in initData; every paging, delete and select-all update goes through it.
     */
    private BrowseActivity browseActivity;

    /**
     * 选中的商品
     */
    public List<MyBuyQueryVO.MyBuyInfo> selectedItems;
    /**
     * Null until the first showBuyList call, so setAllChecked, clearSelection, deleteSelected and
     * setAdapterEditable need a page to have arrived first.
     */
    public BrowseProductAdapter buyAdapter; //浏览适配器

    private int pageNo = 1;

    /**
     * hasMore and isLastPage are set together in showBuyList from the size of the latest page.
     */
    private boolean hasMore = false;

    public boolean isLastPage = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mybuy;
    }

    @Override
    public void initData() {
        selectedItems = new ArrayList<>();
        browseActivity = (BrowseActivity) getActivity();
        listView = (ListView) rootView.findViewById(R.id.listview);
        if (browseActivity != null) {

            // The first page is requested only when the host is present.
            browseActivity.loadBuyPage(pageNo);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hasMore) {
                    // Loads the next page when the last row becomes visible; pageNo already points
                    // to it, because showBuyList increments after each page.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && !isLastPage) {
                        browseActivity.loadBuyPage(pageNo);
                    }
                }
            }
        });
    }

    public void setAllChecked(boolean checked) {
        if (checked) {
            // Checking all clears selectedItems and then copies every adapter product into it, so
            // nothing is counted twice.
            selectedItems.clear();
            selectedItems.addAll(buyAdapter.products);
            buyAdapter.selectAll(true);
            buyAdapter.notifyDataSetChanged();
        } else {
            buyAdapter.selectAll(false);
            buyAdapter.notifyDataSetChanged();
            selectedItems.clear();
        }
    }

    public void deleteSelected() {
        BrowseHistoryRepository repository = new BrowseHistoryRepository();
        Map<String, String> params = new HashMap<>();
        String itemIds = "";
        // Example: selected ids 11, 12 and 13 become "11,12,13", with no comma after the last.
        for (int i = 0; i < selectedItems.size(); i++) {
            itemIds = itemIds + selectedItems.get(i).itemId;
            if (i != selectedItems.size() - 1) {
                itemIds = itemIds + ",";
            }
        }
        params.put("recItemId", itemIds);
        // Only the first selected item's algorithmId is sent, so the selection must not be empty
        // here.
        params.put("algorithmId", selectedItems.get(0).algorithmId);
        repository.shieldUserBrowse(params, new ApiListener<DelBrowseLogVO>() {
            @Override
            public void onSuccess(@NonNull DelBrowseLogVO delBrowseLogVO) {
                // A response with isSuccess false leaves the selection, paging and edit mode as
                // they are.
                if (delBrowseLogVO.isSuccess) {
                    browseActivity.loadBuyPage(1);
                    browseActivity.refreshByTab();
                    browseActivity.editMode = false;
                    browseActivity.setEditMode(false);
                    browseActivity.updateBottomBar();
                    clearSelection();
                    // pageNo returns to 1 and the adapter is emptied, so the list restarts from
                    // the first page.
                    pageNo = 1;
                    buyAdapter.clear();
                }


            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                browseActivity.showToast(errorMessage);
            }
        });
    }

    public void clearSelection() {
        selectedItems.clear();
        buyAdapter.selectAll(false);
    }

    public void showBuyList(List<MyBuyQueryVO.MyBuyInfo> buys) {

        // A page of 10 or more rows means another may follow. Example: 10 rows sets hasMore, while
        // 7 rows or null marks the last page.
        if (buys != null && buys.size() >= 10) {
            hasMore = true;
            isLastPage = false;
        } else {
            hasMore = false;
            isLastPage = true;
        }
        if (buyAdapter == null) {
            buyAdapter = new BrowseProductAdapter(browseActivity);
            // Mode 0 is set only once, when the adapter is first created.
            buyAdapter.setMode(0);
            buyAdapter.addProducts(buys);
            buyAdapter.setListener(new BrowseProductAdapter.OnProductActionListener() {
                @Override
                public void onToggle(CheckBox checkBox, int position) {
                    if (checkBox.isChecked()) {
                        selectedItems.add(buyAdapter.products.get(position));
                    } else {
                        selectedItems.remove(buyAdapter.products.get(position));
                    }
                    // The adapter's checked-state map is updated with the box's new state for this
                    // position.
                    buyAdapter.getCheckedStates().put(position, checkBox.isChecked());
                    // Example: with 3 rows and 3 selected, the activity's select-all box is
                    // checked; deselecting one unchecks it.
                    if (selectedItems.size() == buyAdapter.getCount()) {
                        browseActivity.selectAllBox.setChecked(true);
                    } else {
                        browseActivity.selectAllBox.setChecked(false);
                    }
                }

                @Override
                public void onItemClick(MyBuyQueryVO.MyBuyInfo product) {
                    DefaultUriRequest routerBuilder = new DefaultUriRequest(browseActivity, "yyw:///product");
                    routerBuilder.putExtra("moduleCode", "product");
                    routerBuilder.putExtra("productId", product.itemId);
                    routerBuilder.start();
                }
            });

            listView.setAdapter(buyAdapter);
        } else {
            buyAdapter.addProducts(buys);
            buyAdapter.notifyDataSetChanged();
        }
        // pageNo advances after every page, including a short last page.
        pageNo++;

    }

    public void setAdapterEditable(boolean isEditable) {
        // Requires buyAdapter to exist, which happens only after showBuyList has run.
        buyAdapter.setEditMode(isEditable);
    }
}
