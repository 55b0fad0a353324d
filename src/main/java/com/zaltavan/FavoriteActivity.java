/*
 * Shows the logged-in user's favourite products in a paged list, with an edit mode for deleting
 * several at once. onCreate sends guests away; otherwise loadPage posts customer.getfavlist with
 * page size 10. The reply arrives in handleMessageById as code 231324, which appends items or
 * shows the empty layout. The title's right button toggles editMode through secondTopRightClick.
 * While it is on, the row checkboxes and the select-all box keep selectedItems and the adapter's
 * checked-state map in step. The delete button confirms, then posts customer.delfav, and its reply
 * (code 23153) clears the list and reloads it.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.zaltavan.adapter.FavoriteAdapter;
import com.zaltavan.analysis.FavoriteListParser;
import com.zaltavan.analysis.SearchResultParser.SearchResult2;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.request.ApiRequest;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏
 */
@RouterUri(path = "favorite")
public class FavoriteActivity extends MainActivity {

    private ListView listView;
    private LinearLayout bottomLayout;
    private View dataView;
    private View bottomBar;
    /**
     * Flipped by secondTopRightClick and copied to adapter.editMode. It decides whether the bottom
     * bar shows and what the title button reads.
     */
    private boolean editMode;
    private FavoriteAdapter adapter;
    private CheckBox selectAllBox;
    /**
     * Goods picked for deletion. onCheckChanged, the select-all case and resetSelection each keep
     * it matched to the adapter's checked states.
     */
    private List<Goods> selectedItems;
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guests get a toast, are sent to gotoPage with host_favorite, and the activity finishes.
        // The return skips initViews, so no view field is touched.
        if (!isLoggedIn()) {
            showToast("您还没有登录，请先登录");
            gotoPage(R.string.host_favorite, null);
            finish();
            return;
        }
        setTitleText("我的收藏");
        setBackTitle(R.string.back);
        initViews();
        showProgress();
        loadPage(currentPage);
        com.j.stat.TrackAgent.send(this, com.j.stat.TrackAgent.createPageEvent(this, "other"));
    }

    /**
     * Returns false; onCreate does its own login check instead.
     */
    protected boolean isLoginRequired() {
        return false;
    }

    private void initViews() {

        selectedItems = new ArrayList<Goods>();
        bottomLayout = (LinearLayout) findViewById(R.id.favorite_product_null_linear);
        dataView = findViewById(R.id.favorite_data);
        bottomBar = findViewById(R.id.favorite_bottom_bar);
        bottomLayout.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.favorite_listview);
        adapter = new FavoriteAdapter(this);
        listView.setAdapter(adapter);
        setupFooterAdapter(listView, adapter);

        adapter.setOnItemActionListener(new FavoriteAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(Goods item) {
                Intent intent = IntentUtils.buildIntent(FavoriteActivity.this, R.string.host_product);
                intent.putExtra("product_id", item.productId);
                startActivity(intent);
            }

            @Override
            public void onCheckChanged(CheckBox box, int position) {
                if (box.isChecked()) {
                    // position indexes adapter.getItems(), and the checked state is stored by that
                    // same position, so both depend on the current list order. Removal relies on
                    // Goods equality.
                    selectedItems.add(adapter.getItems().get(position));
                } else {
                    selectedItems.remove(adapter.getItems().get(position));
                }
                adapter.getCheckedStates().put(position, box.isChecked());
                // The select-all box mirrors whether every row is selected. With 3 rows, selecting
                // all 3 checks it; unchecking one gives 2 != 3, which clears it.
                if (selectedItems.size() == adapter.getCount()) {
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
            }
        });

        findViewById(R.id.btn_go_shopping).setOnClickListener(this);
        findViewById(R.id.delete_btn).setOnClickListener(this);
        // The whole container is clickable; onClick toggles the inner select-all box itself.
        findViewById(R.id.checkbox_container).setOnClickListener(this);

        selectAllBox = (CheckBox) findViewById(R.id.checkbox);
    }

    private String getEditButtonText() {
        // The title button offers "确定" while editing and "编辑" otherwise.
        return editMode ? "确定" : "编辑";
    }

    @Override
    public void loadPage(int page) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "customer.getfavlist");
        params.addBodyParameter("pageindex", page + "");
        // Pages are 10 items. The reply goes to handler as what 231324 and is handled in
        // handleMessageById.
        params.addBodyParameter("pagesize", 10 + "");
        params.addBodyParameter("province", AppConfig.getProvince());
        ApiRequest.requestSafely(params, new FavoriteListParser(), handler,
                231324, "customer.getfavlist");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_shopping:
                // 进入首页
                startActivity(IntentUtils.buildIntent(this, R.string.host_home));
                finish();
                break;

            case R.id.checkbox_container:
                // Toggle first, then read the new state. When checked, selectedItems is cleared
                // before addAll so nothing is added twice.
                selectAllBox.toggle();
                if (selectAllBox.isChecked()) {
                    selectedItems.clear();
                    selectedItems.addAll(adapter.getItems());
                    adapter.setAllChecked(true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                    selectedItems.clear();
                }
                break;

            case R.id.delete_btn:
                confirmDelete();
                break;
            default:
                // Only ids not handled above reach the superclass, such as the title bar's own
                // buttons.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void secondTopRightClick(View v) {
        // The mode flips before resetSelection, so entering or leaving edit mode always starts
        // with nothing selected. updateBottomBar then shows the bar only while editing.
        editMode = !editMode;
        resetSelection();
        adapter.editMode = (editMode);
        setTitleRightView(-1, getEditButtonText(), 0);
        adapter.notifyDataSetChanged();
    }

    private void updateBottomBar() {
        if (editMode) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.favorite;
    }

    @Override
    public void handleMessageById(Message msg) {
        switch (msg.what) {
            case 231324:
                hideProgress();
                if (msg.obj != null) {
                    ApiResult apiResult = (ApiResult) msg.obj;
                    // When handleExpiredLogin takes the reply, nothing else here runs.
                    if (handleExpiredLogin(apiResult, R.string.host_favorite, msg.getData())) {
                        return;
                    }
                    if (apiResult.code == 1) {

                        SearchResult2 favoriteList = (SearchResult2) apiResult.data;
                        if (favoriteList != null && favoriteList.products != null
                                && favoriteList.products.size() > 0) {
                            dataView.setVisibility(View.VISIBLE);
                            // Seeds unchecked states for the rows about to be added. With 10 rows
                            // and 5 new ones, keys 10 to 14 are set false. getCount does not
                            // change until addItems, so the seeding must come first.
                            for (int i = adapter.getCount(); i < adapter.getCount()
                                    + favoriteList.products.size(); i++) {
                                adapter.getCheckedStates().put(i, false);
                            }
                            // Newly added rows start unchecked, so select-all can no longer be
                            // true.
                            selectAllBox.setChecked(false);
                            adapter.addItems(favoriteList.products);
                            // The footer is driven by the page number and total record count from
                            // the reply.
                            updateListFooter(listView, adapter, favoriteList.currentPage,
                                    favoriteList.recordCount);
                            bottomLayout.setVisibility(View.GONE);
                            setTitleRightView(-1, getEditButtonText(), 0);
                        } else {
                            // An empty page shows the empty layout only when nothing has been
                            // loaded at all. An empty later page leaves the existing rows in
                            // place.
                            if (adapter.getCount() == 0) {
                                adapter.setAllChecked(false);
                                dataView.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                setTitleRight(-1, -1, View.GONE);
                            }
                        }
                    } else {
                        // A non-1 code shows the server message, with the same empty-state
                        // handling as an empty first page.
                        showToast(apiResult.getMessage());
                        if (adapter != null
                                && adapter.getCount() == 0) {
                            adapter.setAllChecked(false);
                            dataView.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            setTitleRight(-1, -1, View.GONE);
                        }
                    }
                } else {
                    // A null reply object is treated as a network failure.
                    showToast("请求失败，请检查网络！");
                }
                break;
            case 23153:
                if (msg.obj != null) {
                    ApiResult apiResult = (ApiResult) msg.obj;
                    // The reply data is the number of deleted favourites; null or zero counts as
                    // failure.
                    Integer count = (Integer) apiResult.data;
                    if (count != null && count > 0) {
                        // On success the list is cleared and reloaded only when it still holds
                        // items. The progress from deleteFavorites stays up until the 231324 reply
                        // hides it.
                        if (adapter.getItems().size() > 0) {
                            adapter.getItems().clear();
                            resetPaging();
                            editMode = false;
                            resetSelection();
                            setTitleRightView(-1, getEditButtonText(), 0);
                            loadPage(currentPage);
                            showToast("删除收藏成功!");
                            // Sends an Intent with no action or extras through
                            // LocalBroadcastManager.
                            Intent intent = new Intent();
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        }
                    } else {
                        hideProgress();
                        showToast("删除收藏失败!");
                    }
                } else {
                    hideProgress();
                    showToast("删除收藏失败!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the selection in all three places: the list, the select-all box and the adapter's
     * map. It then syncs the bottom bar and turns the adapter's select mode off.
     */
    private void resetSelection() {
        selectedItems.clear();
        selectAllBox.setChecked(false);
        adapter.setAllChecked(false);
        updateBottomBar();
        adapter.setSelectMode(false);
    }

    private void deleteFavorites() {
        // Joins the selected product ids with commas and drops the trailing one. Ids 12 and 34
        // give "12,34," and then "12,34". confirmDelete ensures at least one id is present.
        StringBuffer sb = new StringBuffer();
        for (Goods item : selectedItems) {
            sb.append(item.productId).append(",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        String ids = sb.toString();
        if (ids.length() == 0) {
            showToast("商品不存在!");
            return;
        }
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "customer.delfav");
        params.addBodyParameter("ids", ids);
        // The reply is posted to handler as what 23153.
        ApiRequest.requestSafely(params, new FavoriteListParser(
                2), handler,
                23153, "customer.delfav");
    }

    private void confirmDelete() {

        // Stops before the dialog when nothing is selected, so deleteFavorites always has at least
        // one id.
        if (selectedItems.size() == 0) {
            showToast("没有选择任何条目");
            return;
        }
        showConfirmDialog("是否刪除所选收藏?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFavorites();
                dismissAlertDialog();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-entering this screen clears the list and reloads it.
        super.onNewIntent(intent);
        //跳转到该页面，刷新收藏商品列表。
        adapter.getItems().clear();
        selectedItems.clear();
        resetPaging();
        loadPage(currentPage);
    }
}
