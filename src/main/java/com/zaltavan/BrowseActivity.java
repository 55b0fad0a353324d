/*
 * Activity with three tabs that share one empty view, a history list view and a frame holding two
 * fragments: browse history (tab 0), purchases (tab 1, MyBuyFragment) and recommendations (tab 2,
 * RecommendFragment). currentTab selects the tab, and refreshByTab resets edit mode and sets
 * visibility, the title edit button and which fragment is shown. History comes from
 * BrowseHistoryRepository and is turned into Goods for HistoryListAdapter. Selected rows collect
 * in selectedItems and are deleted through shieldUserBrowse, followed by a reload. Purchases
 * arrive via MyBuyRepository callbacks, while recommendations arrive as a handler message read in
 * handleMessageById. onCreate must run initView, then setupFragments, then loadHistory, because
 * the refresh reads the views, adapter and fragment manager set up by the first two.
 */
package com.zaltavan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlavel.android.net.ApiListener;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.calsario.DeviceInfo;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.adapter.HistoryListAdapter;
import com.zaltavan.analysis.ProductListParser;
import com.zaltavan.api.vo.DelBrowseLogVO;
import com.zaltavan.api.vo.MyBuyQueryVO;
import com.zaltavan.api.vo.MyHistoryVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.browse.MyBuyFragment;
import com.zaltavan.browse.RecommendFragment;
import com.zaltavan.network.BrowseHistoryRepository;
import com.zaltavan.network.MyBuyRepository;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RouterUri(path = "browse")
public class BrowseActivity extends MainActivity {
    /**
     * Placeholder shown when the current tab has nothing to list; all three tabs share it.
     */
    public View emptyView;
    public View bottomBar;
    public View dataView;

    private ListView listView;
    private HistoryListAdapter historyAdapter;
    /**
     * History rows the user has ticked; onCheckClick and the select-all handler keep it in step
     * with the adapter's checked states.
     */
    private List<Goods> selectedItems;
    /**
     * Flipped by the title's right button, and set back to false by every refreshByTab call.
     */
    public boolean editMode = false;
    public CheckBox selectAllBox;

    private TextView payTab;
    private TextView browseTab;
    private TextView recommendTab;
    private MyBuyFragment myBuyFragment;
    private RecommendFragment recommendFragment;
    private FragmentManager fragmentManager;
    /**
     * Blocks a second purchase-page request while one is in flight; both callbacks clear it.
     */
    private boolean loadingBuyPage;
    private int currentTab = 0;

    /**
     * Brings the screen in line with currentTab and always leaves edit mode. Each branch picks
     * between the empty view and its content by checking whether the tab's adapter has any rows.
     */
    public void refreshByTab() {
        if (0 == currentTab) {
            clearSelection();
            editMode = false;

            // The Edit button appears only when there is history to edit.
            if (historyAdapter.getCount() > 0) {
                setTitleRight(-1, R.string.common_edit, View.VISIBLE);
                findViewById(R.id.mybuy_frame).setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                updateBottomBar();
                historyAdapter.setEditMode(editMode);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
                findViewById(R.id.mybuy_frame).setVisibility(View.GONE);
                setTitleRight(-1, R.string.common_edit, View.GONE);
            }
        } else if (1 == currentTab) {
            editMode = false;

            // A missing fragment, a missing adapter or zero rows all count as empty: both
            // fragments are hidden and the shared empty view is shown.
            if (myBuyFragment == null || myBuyFragment.buyAdapter == null || myBuyFragment.buyAdapter.getCount() <= 0) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(recommendFragment);
                ft.commitAllowingStateLoss();

                ft = fragmentManager.beginTransaction();
                ft.hide(myBuyFragment);
                ft.commitAllowingStateLoss();

                emptyView.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);

                setTitleRight(-1, R.string.common_edit, View.GONE);
            } else {
                setTitleRight(-1, R.string.common_edit, View.VISIBLE);

                dataView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                findViewById(R.id.mybuy_frame).setVisibility(View.VISIBLE);
                // Edit mode was just reset to false, so the purchase rows are redrawn without
                // their check boxes.
                myBuyFragment.setAdapterEditable(editMode);
                myBuyFragment.buyAdapter.notifyDataSetChanged();
                updateBottomBar();

                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(recommendFragment);
                ft.commitAllowingStateLoss();

                ft = fragmentManager.beginTransaction();
                ft.show(myBuyFragment);
                ft.commitAllowingStateLoss();
            }
        } else if (2 == currentTab) {
            editMode = false;
            // Called with editMode false, this hides the bottom bar and unticks select-all;
            // recommendations never get an Edit button.
            updateBottomBar();
            setTitleRight(-1, R.string.common_edit, View.GONE);

            if (recommendFragment == null || recommendFragment.adapter == null || recommendFragment.adapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
                findViewById(R.id.mybuy_frame).setVisibility(View.GONE);
            } else {
                dataView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                findViewById(R.id.mybuy_frame).setVisibility(View.VISIBLE);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(myBuyFragment);
                ft.commitAllowingStateLoss();

                ft = fragmentManager.beginTransaction();
                ft.show(recommendFragment);
                ft.commitAllowingStateLoss();
            }
        }
    }


    /**
     * Deletes the selected history rows in one request. It relies on confirmDeleteHistory having
     * refused an empty selection, since the first item is read unguarded.
     */
    private void deleteHistory() {
        BrowseHistoryRepository browseHistoryRepository = new BrowseHistoryRepository();
        Map<String, String> params = new HashMap<>();

        String productIds = "";
        // Joins group ids with commas and no trailing comma: selected ids "11" and "12" become
        // "11,12".
        for (int i = 0; i < selectedItems.size(); i++) {
            productIds += selectedItems.get(i).groupId;
            if (i != selectedItems.size() - 1) {
                productIds += ",";
            }
        }
        params.put("recItemId", productIds);
        // Only the first selected item's algorithmId is sent for the whole batch.
        params.put("algorithmId", selectedItems.get(0).algorithmId);
        browseHistoryRepository.shieldUserBrowse(params, new ApiListener<DelBrowseLogVO>() {

            @Override
            public void onSuccess(@NonNull DelBrowseLogVO data) {
                // On success the list leaves edit mode and reloads from the server. A reply with
                // isSuccess false does nothing at all.
                if (data.isSuccess) {
                    editMode = false;
                    historyAdapter.setEditMode(editMode);
                    setEditMode(false);
                    dismissDialog();
                    loadHistory();
                }
            }

            @Override
            public void onError(String status, String msg, @NonNull Throwable e) {
                showToastMessage(msg);
            }
        });
    }

    /**
     * Clears the selection in all three places it lives: the list, the select-all box and the
     * adapter's checked states.
     */
    private void clearSelection() {
        selectedItems.clear();
        selectAllBox.setChecked(false);
        historyAdapter.selectAll(false);
    }

    /**
     * 获取浏览历史
     */
    private void loadHistory() {
        // The list is emptied before the request, so a failed load leaves the history tab empty.
        clearSelection();
        historyAdapter.clearItems();
        emptyView.setVisibility(View.GONE);
        new BrowseHistoryRepository()
                .getBrowseHistory(new ApiListener<List<MyHistoryVO>>() {
                    @Override
                    public void onSuccess(@NonNull List<MyHistoryVO> data) {
                        List<Goods> goodsList = new ArrayList<>();

                        for (MyHistoryVO vo : data) {
                            Goods goods = new Goods();
                            // itemId fills both ids: groupId is what deleteHistory sends and
                            // productId is what onItemClick opens.
                            goods.groupId = String.valueOf(vo.itemId);
                            goods.productId = String.valueOf(vo.itemId);
                            goods.algorithmId = vo.algorithmId;
                            goods.price = vo.productSellingPrice;
                            goods.imageUrl = vo.productImgUrl;
                            goods.goodsName = vo.productName;
                            goodsList.add(goods);
                        }

                        historyAdapter.addItems(goodsList);
                        // Each callback ends in refreshByTab, so the views match whatever the
                        // adapter now holds.
                        refreshByTab();
                    }

                    @Override
                    public void onError(String status, String msg, @NonNull Throwable e) {
                        // The failure is only printed to standard output; the user sees the empty
                        // view instead.
                        System.out.print(msg);
                        refreshByTab();
                    }
                });
    }


    /**
     * Guards deletion with a toast when nothing is selected, and otherwise asks for confirmation
     * before calling deleteHistory.
     */
    private void confirmDeleteHistory() {
        if (selectedItems.size() == 0) {
            showToastMessage("没有选择任何记录");
            return;
        }

        showConfirmDialog("确认删除浏览历史?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteHistory();
            }
        });
    }


    /**
     * Same guard as for history, but the purchase fragment keeps its own selection and performs
     * the delete itself.
     */
    private void confirmDeleteBuy() {

        if (myBuyFragment.selectedItems.size() == 0) {
            showToastMessage("没有选择任何记录");
            return;
        }

        showConfirmDialog("确认删除购买记录?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myBuyFragment.deleteSelected();
            }
        });
    }

    private void initView() {
        // The selection list and adapter are created first because the listener and the later
        // refreshes read them.
        selectedItems = new ArrayList<Goods>();
        historyAdapter = new HistoryListAdapter(BrowseActivity.this);
        emptyView = findViewById(R.id.browse_null);
        findViewById(R.id.btn_go_shopping).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.recently_browse_listview);
        listView.setAdapter(historyAdapter);
        dataView = findViewById(R.id.browse_data);
        bottomBar = findViewById(R.id.bottom_bar);

        browseTab = (TextView) findViewById(R.id.browse_tv);
        payTab = (TextView) findViewById(R.id.pay_tv);
        recommendTab = (TextView) findViewById(R.id.recommend_tv);

        browseTab.setOnClickListener(this);
        payTab.setOnClickListener(this);
        recommendTab.setOnClickListener(this);

        historyAdapter.setListener(new HistoryListAdapter.HistoryListener() {

            @Override
            public void onCheckClick(CheckBox box, int position) {
                // Adds or removes the row object, removal working by equality, then stores its
                // checked state by position. Select-all is ticked only when every row is chosen,
                // for example 3 of 3 but not 2 of 3.
                if (box.isChecked()) {
                    selectedItems.add(historyAdapter.getItems().get(position));
                } else {
                    selectedItems.remove(historyAdapter.getItems().get(position));
                }

                historyAdapter.getCheckedStates().put(position, box.isChecked());

                if (selectedItems.size() == historyAdapter.getCount()) {
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
            }

            @Override
            public void onItemClick(Goods goods) {
                // Opens the product page through the router URI, passing the product id.
                DefaultUriRequest rb = new DefaultUriRequest(BrowseActivity.this, "yyw:///product");
                rb.putExtra("moduleCode", "product");
                rb.putExtra("productId", goods.productId);
                rb.start();
            }
        });

        findViewById(R.id.delete_btn).setOnClickListener(this);
        findViewById(R.id.checkbox_container).setOnClickListener(this);
        selectAllBox = (CheckBox) findViewById(R.id.checkbox);
    }


    /**
     * Both fragments are added to the same frame container; refreshByTab then decides which one is
     * shown by hiding or showing it.
     */
    public void setupFragments() {
        myBuyFragment = new MyBuyFragment();
        recommendFragment = new RecommendFragment();
        fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.mybuy_frame, myBuyFragment);
        ft.commit();

        ft = fragmentManager.beginTransaction();
        ft.add(R.id.mybuy_frame, recommendFragment);
        ft.commit();
    }

    /**
     * Requests one page of purchases with a page size of 10. Page 1 clears the adapter's products
     * first, so a first page replaces the list.
     */
    public void loadBuyPage(final int page) {
        if (loadingBuyPage) {
            return;
        }

        MyBuyRepository myBuyRepository = new MyBuyRepository();
        Map<String, String> params = new HashMap<>();

        params.put("currentPage", String.valueOf(page));
        params.put("deviceid", DeviceInfo.deviceId);
        params.put("locateprovinceid", AppConfig.getProvinceId());
        params.put("pagesize", "10");
        params.put("platform", "4");
        params.put("provinceId", AppConfig.getProvinceId());
        params.put("provincename", AppConfig.defaultProvinceCity);
        params.put("userid", AppConfig.currentUserId + "");

        myBuyRepository.getMyBuyList(params, new ApiListener<List<MyBuyQueryVO.MyBuyInfo>>() {
            @Override
            public void onSuccess(@NonNull List<MyBuyQueryVO.MyBuyInfo> data) {
                loadingBuyPage = false;

                if (page == 1 && myBuyFragment != null && myBuyFragment.buyAdapter != null) {
                    myBuyFragment.buyAdapter.products.clear();
                }

                // An empty first page while the purchases tab is active triggers refreshByTab,
                // which then finds no rows and shows the empty view.
                if ((data == null || data.size() == 0) && page == 1 && currentTab == 1) {
                    refreshByTab();
                } else {
                    if (myBuyFragment != null) {
                        myBuyFragment.showBuyList(data);
                    }
                }
            }

            @Override
            public void onError(String status, String msg, @NonNull Throwable e) {
                loadingBuyPage = false;
                showToastMessage(msg);
            }
        });

        // The flag is set after the request is dispatched, and each callback clears it.
        loadingBuyPage = true;
    }


    /**
     * The result is not returned here: ApiRequest delivers it to the handler under the same what
     * value that handleMessageById checks, and that method dismisses the loading indicator.
     */
    public void loadRecommend(final int page) {
        showProcessDialog();
        ApiParams params = new ApiParams();
        params.addBodyParameter("province", AppConfig.getProvinceId());
        params.addBodyParameter("platId", "1");
        params.addBodyParameter("currentPage", String.valueOf(page));
        params.addBodyParameter("pagesize", "10");
        ApiRequest.request(params, new ProductListParser(), handler, 3434323, null, "recommend.touser");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackTitle(R.string.back);
        setCommonTitle(getString(R.string.myyiwang_item_history));

        initView();
        setupFragments();
        loadHistory();
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.recently_browse;
    }

    /**
     * This subclass should show title menu or not
     */
    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected int getBottomLayoutId() {
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Changes only the title text, Finish while editing and Edit otherwise; the actual state is
     * kept in the editMode field.
     */
    public void setEditMode(boolean editing) {
        if (editing) {
            setTitleRight(-1, R.string.common_edit_finish, View.VISIBLE);
        } else {
            setTitleRight(-1, R.string.common_edit, View.VISIBLE);
        }
    }

    /**
     * Leaving edit mode also unticks select-all, so it never shows stale when the bar returns.
     */
    public void updateBottomBar() {
        if (editMode) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            selectAllBox.setChecked(false);
            bottomBar.setVisibility(View.GONE);
        }
    }


    @Override
    protected void handleMessageById(Message msg) {
        // A null message returns early, before dismissLoading is reached.
        if (msg == null) {
            showToastMessage("加载失败!");
            return;
        }

        if (msg.what == 3434323) {
            if (msg.obj != null) {

                ApiResult result = (ApiResult) msg.obj;

                // Data of the expected type goes to the recommendation fragment, but only when
                // success is also set; any other data shows the server's message as a toast.
                if (result.data != null && (result.data instanceof ProductListParser.ProductListData)) {
                    ProductListParser.ProductListData listData = (ProductListParser.ProductListData) (result.data);

                    if (listData != null && result.success) {

                        if (recommendFragment != null) {
                            recommendFragment.showRecommendations(listData);
                        }
                    }
                } else {
                    Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, getString(R.string.load_exception), Toast.LENGTH_SHORT).show();
            }

        }

        // Runs for every non-null message, including ones with other what values.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                // On the recommendation tab the delete button does nothing.
                if (currentTab == 0) {
                    confirmDeleteHistory();
                } else if (currentTab == 1) {
                    confirmDeleteBuy();
                }
                break;
            case R.id.btn_go_shopping:
                startActivity(IntentUtils.buildIntent(this, R.string.host_home));
                finish();
                break;
            case R.id.pay_tv:
                // Each tab click restyles all three tabs so that exactly the clicked one looks
                // selected, then refreshes for the new tab.
                payTab.setBackgroundResource(R.drawable.cart_stroke_btn_selector);
                payTab.setTextColor(getResources().getColor(R.color.cart_submit_unpress));
                browseTab.setBackgroundResource(R.drawable.browse_tab_normal);
                browseTab.setTextColor(getResources().getColor(R.color.series_choose_property));
                recommendTab.setBackgroundResource(R.drawable.browse_tab_normal);
                recommendTab.setTextColor(getResources().getColor(R.color.series_choose_property));

                currentTab = 1;
                refreshByTab();
                break;
            case R.id.browse_tv:
                browseTab.setBackgroundResource(R.drawable.cart_stroke_btn_selector);
                browseTab.setTextColor(getResources().getColor(R.color.cart_submit_unpress));
                payTab.setBackgroundResource(R.drawable.browse_tab_normal);
                payTab.setTextColor(getResources().getColor(R.color.series_choose_property));
                recommendTab.setBackgroundResource(R.drawable.browse_tab_normal);
                recommendTab.setTextColor(getResources().getColor(R.color.series_choose_property));

                currentTab = 0;
                refreshByTab();
                break;
            case R.id.recommend_tv:
                recommendTab.setBackgroundResource(R.drawable.cart_stroke_btn_selector);
                recommendTab.setTextColor(getResources().getColor(R.color.cart_submit_unpress));
                browseTab.setBackgroundResource(R.drawable.browse_tab_normal);
                browseTab.setTextColor(getResources().getColor(R.color.series_choose_property));
                payTab.setBackgroundResource(R.drawable.browse_tab_normal);
                payTab.setTextColor(getResources().getColor(R.color.series_choose_property));

                currentTab = 2;
                refreshByTab();
                break;
            case R.id.checkbox_container:
                // The box is toggled first, and its new state then decides whether to select or
                // clear every row.
                selectAllBox.toggle();

                if (currentTab == 0) {
                    if (selectAllBox.isChecked()) {
                        selectedItems.clear();
                        // Selecting all copies every adapter item, replacing any partial
                        // selection.
                        selectedItems.addAll(historyAdapter.getItems());
                        historyAdapter.selectAll(true);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        historyAdapter.selectAll(false);
                        historyAdapter.notifyDataSetChanged();
                        selectedItems.clear();
                    }
                } else if (currentTab == 1) {
                    myBuyFragment.setAllChecked(selectAllBox.isChecked());
                }
                break;
            default:
                // Ids not handled here, such as the back button, go to the superclass.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void secondTopRightClick(View v) {
        // The edit flag and title flip before the tab checks, so on tab 2, or on tab 1 without a
        // fragment adapter, only the title changes.
        editMode = !editMode;
        setEditMode(editMode);

        if (currentTab == 0) {
            historyAdapter.setEditMode(editMode);
            // Entering or leaving edit mode on history always discards the current selection.
            clearSelection();
            updateBottomBar();
        } else if (currentTab == 1) {
            if (myBuyFragment == null || myBuyFragment.buyAdapter == null) {
                return;
            }

            myBuyFragment.setAdapterEditable(editMode);
            myBuyFragment.buyAdapter.notifyDataSetChanged();
            updateBottomBar();
        }
    }
}
