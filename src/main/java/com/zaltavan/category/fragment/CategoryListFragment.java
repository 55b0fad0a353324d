/*
 * Shows the left list of top-level categories and tells the host which one is selected.
 * onViewCreated requests the list, then builds the adapter over categories and installs the item
 * click listener. When data arrives, the list is replaced and the adapter refreshed. 100 ms later
 * the first row is clicked programmatically, so the detail pane opens on the first category. A
 * click calls selectCategory, which sends the local broadcast that CategoryActivity turns into a
 * detail pane. It also remembers the position, so repeated taps on that row do nothing.
 */
package com.zaltavan.category.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.R;
import com.zaltavan.api.vo.CategoryFistVo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.category.adapter.CategoryNameAdapter;
import com.zaltavan.fragment.BaseFragment;
import com.zaltavan.network.CategoryRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryListFragment extends BaseFragment {
    /**
     * Final, so it is never reassigned; it is refilled in place, and the adapter is built over
     * this same list.
     */
    private final ArrayList<CategoryVO> categories = new ArrayList<>();
    /**
     * -1 until the first selection, so the automatic click on row 0 is not taken for a repeat.
     */
    private int selectedPosition = -1;
    private CategoryNameAdapter categoryAdapter;
    private ListView listView;

    /**
     * 加载一级菜单
     */
    private void loadFirstLevelCategories() {
        Map<String, String> baseParam = new HashMap<String, String>();
        baseParam.put("categoryversion", "2");
        baseParam.put("searchtype", "1");
        baseParam.put("fatherid", "-1");
        baseParam.put("categorytype", "1");
        CategoryRepository categoryRepository = new CategoryRepository();
        categoryRepository.getCategoryFirst(baseParam, new ApiListener<CategoryFistVo>() {
            @Override
            public void onSuccess(@NonNull CategoryFistVo response) {
                ArrayList<CategoryVO> fist = (ArrayList<CategoryVO>) response.categoryinfo;
                // Clearing before adding makes a reload replace the rows; a null or empty response
                // leaves the list empty.
                categories.clear();
                if (fist != null && fist.size() > 0) {
                    categories.addAll(fist);
                }
                categoryAdapter.notifyDataSetChanged();
                // After the delay, getView builds a detached row view only to pass to
                // performItemClick, which calls the item click listener for row 0.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (categoryAdapter.getCount() > 0)
                            listView.performItemClick(categoryAdapter.getView(0, null, null), 0,
                                    categoryAdapter.getItemId(0));
                    }
                }, 100L);
            }
            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                // Failures only show the server message; the rows stay as they were.
                activity.showToastMessage(errorMessage);
            }
        });
    }

    /**
     * 调用Adapter
     */
    private void setupAdapter() {
        categoryAdapter = new CategoryNameAdapter(activity, categories, R.layout.category_fragment_list_layout_item);
        listView.setAdapter(categoryAdapter);
    }

    /**
     * listView点击事件
     */
    private void setupItemClick() {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the already selected row are ignored, so no duplicate broadcast is sent.
                if (selectedPosition == position) {
                    return;
                }
                selectCategory(position);
            }
        });
    }

    @Override
    public void initData() {
        listView = (ListView) rootView.findViewById(R.id.category_list_view);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // 一级分类数据
            case 23: {
                if (msg != null && msg.obj != null) {
                    ApiResult result = (ApiResult) msg.obj;
                    if (result != null && result.success && result.code == 1) {

                        // Same handling as the network callback above, for results delivered as
                        // handler messages with what 23.
                        ArrayList<CategoryVO> fist = (ArrayList<CategoryVO>) result.data;
                        this.categories.clear();
                        if (fist != null && fist.size() > 0) {
                            this.categories.addAll(fist);
                        }
                        this.categoryAdapter.notifyDataSetChanged();
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                if (CategoryListFragment.this.categoryAdapter.getCount() > 0)
                                    CategoryListFragment.this.listView.performItemClick(CategoryListFragment.this.categoryAdapter.getView(0, null, null), 0, CategoryListFragment.this.categoryAdapter.getItemId(0));
                            }
                        }, 100L);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Its success callback uses categoryAdapter and listView, which setupAdapter below and
        // initData set.
        loadFirstLevelCategories();
        setupAdapter();
        setupItemClick();
    }

    public void selectCategory(int position) {
        // Positions past the end are ignored; with 4 categories, position 4 returns without a
        // broadcast.
        if (categories.size() <= position) {
            return;
        }

        CategoryVO item = categoryAdapter.getItem(position);
        Intent intent = new Intent();
        // The list position is sent as category_floor_position and becomes the detail fragment's
        // floor position for tracking.
        intent.putExtra("category_id", item.id);
        intent.putExtra("category_floor_position", position);
        intent.setAction("load_category_action");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        // setSelection scrolls the list to the row; selectedPosition is updated only after the
        // broadcast is sent.
        listView.setSelection(position);
        selectedPosition = position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.category_fragment_list_layout;
    }

}
