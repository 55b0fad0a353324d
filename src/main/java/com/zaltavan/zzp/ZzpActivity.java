/*
 * Shows a two-pane category screen: on create it asks the config service for a doctor-entrance URL
 * and then, whatever the answer, loads the first-level categories. showCategories wraps them into
 * a tree and stores it in categories. Entry 0 of that tree holds every category, and each later
 * entry holds one. It then adds the list fragment on the left, which reports taps through
 * onCategorySelected so the detail fragment for that index goes on the right. The stopped flag
 * lets a list that arrives while stopped be added in onStart instead, and categories is saved and
 * restored with the instance state.
 */
package com.zaltavan.zzp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlavel.android.net.ApiListener;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.SearchActivity;
import com.zaltavan.api.vo.CategoryFistVo;
import com.zaltavan.api.vo.ConfigVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.network.ConfigApiClient;
import com.zaltavan.network.ShopApiClient;
import com.zaltavan.request.ApiParams;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.CategoryData;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RouterUri(path = "zzp")
public class ZzpActivity extends MainActivity implements ZzpListFragment.OnCategorySelectedListener {

    /**
     * Category tree from buildCategoryTree; its indexes match the list positions and the detail
     * fragment tags.
     */
    ArrayList<CategoryVO> categories = new ArrayList<>();
    /**
     * Start position for the list, taken from the "selected_item" extra, 0 by default.
     */
    private int selectedIndex = 0;
    /**
     * Stays null unless the config answer has a non-empty entrance URL; only detail fragments
     * created after it is set receive it.
     */
    private String docEntranceUrl;
    /**
     * True between onStop and onStart; showCategories then leaves its transaction uncommitted.
     */
    boolean stopped;
    /** Set when the screen was opened from outside the app: back then opens the home screen. */
    private String backToHome;

    /**
     * Example: data [A, B] gives ["全部" holding [A, B], A' holding [A], B' holding [B]], so
     * position 0 shows every category as a floor and position n shows category n-1 alone. Entry 0
     * holds the passed list itself, and the other entries hold the passed objects.
     */
    private ArrayList<CategoryVO> buildCategoryTree(ArrayList<CategoryVO> data) {
        ArrayList<CategoryVO> categories = new ArrayList<>();
        CategoryVO v0 = new CategoryVO();
        v0.name = "全部";
        v0.childers = data;
        categories.add(v0);
        for (CategoryVO vo : data) {
            CategoryVO v = new CategoryVO();
            v.name = vo.name;
            ArrayList<CategoryVO> l = new ArrayList<>();
            l.add(vo);
            v.childers = l;
            categories.add(v);
        }
        return categories;
    }

    /**
     * Every outcome ends in loadCategories, whether null data, an empty URL, a success or an
     * error, so the list loads even when the config request fails.
     */
    private void requestConfig() {
        ConfigApiClient configClient = new ConfigApiClient();
        configClient.fetchConsoleConfig("doc_entrance_of_symptom", 3, new ApiListener<ConfigVO>() {
            @Override
            public void onSuccess(@NonNull ConfigVO data) {
                if (data == null) {
                    loadCategories();
                    return;
                }

                if (TextUtils.isEmpty(data.doc_entrance_of_symptom)) {
                    loadCategories();
                    return;
                }

                docEntranceUrl = data.doc_entrance_of_symptom;
                loadCategories();
            }

            @Override
            public void onError(String code, String msg, @NonNull Throwable e) {
                loadCategories();
            }
        });
    }

    /**
     * Sends platform id 1 and the current province id. On success the result is cast to ArrayList,
     * so categoryinfo must be one. On error only a toast is shown and the screen gets no list.
     */
    private void loadCategories() {
        ApiParams apiParams = new ApiParams();
        apiParams.addBodyParameter("platId", "1");
        apiParams.addBodyParameter("method", "products.category.getsecondcategorybysymptom");
        apiParams.addBodyParameter("province", AppConfig.getProvinceId());
        Map<String, String> params = new HashMap<>();
        params.put("platId", "1");
        params.put("province", AppConfig.getProvinceId());
        ShopApiClient shopApiClient = new ShopApiClient();
        shopApiClient.fetchCategoryFirst(params, new ApiListener<CategoryFistVo>() {
            @Override
            public void onSuccess(@NonNull CategoryFistVo data) {
                ArrayList<CategoryVO> categories = (ArrayList<CategoryVO>) data.categoryinfo;
                showCategories(categories);
            }

            @Override
            public void onError(String code, String msg, @NonNull Throwable e) {
                showToastMessage("加载失败!");
            }
        });
    }

    /**
     * Always replaces the tree, but adds the list fragment only when none tagged "zzpList" exists,
     * so a later call with new data leaves an existing list showing what it was built with. The
     * list gets selectedIndex as it stands at the time of this call.
     */
    private void showCategories(ArrayList<CategoryVO> data) {
        this.categories = buildCategoryTree(data);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tags = "zzpList";
        Fragment listFragment = fm.findFragmentByTag(tags);
        if (listFragment == null) {
            listFragment = ZzpListFragment.newInstance(categories, selectedIndex);
            ft.add(R.id.category_left, listFragment, tags);
            // The transaction is only finished while the activity is between onStart and onStop;
            // a list that arrives while the activity is stopped is shown in onStart.
            if (!stopped) {
                ft.commit();
            }
        }
    }

    /**
     * Shows the shared search hint when it is not blank, otherwise the default hint; the title
     * click is handled in onClick.
     */
    private void setupTitleBar() {
        TextView title = (TextView) findViewById(R.id.products_title);
        setTitleBackView(-1, "返回", 0);
        if (!StringUtils.isBlank(com.zaltavan.ui.MainActivity.searchHint)) {
            title.setText(com.zaltavan.ui.MainActivity.searchHint);
        } else {
            title.setText(R.string.search_title_hint);
        }
        title.setOnClickListener(this);
    }

    /**
     * The tag is "detail" plus the position, so position 2 uses "detail2". replace removes
     * whatever detail is shown. A reused fragment keeps the entrance URL it was created with, and
     * the position doubles as the floor position. Index 0 passes all categories, and any other
     * index a one-item list.
     */
    @Override
    public void onCategorySelected(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft;
        ft = fm.beginTransaction();
        Fragment frgt;
        String tag = "detail" + index;
        Fragment oldFrg = fm.findFragmentByTag(tag);
        // reuse the detail fragment of this category when it already exists
        frgt = oldFrg == null ?
                ZzpDetailFragment.newInstance(categories.get(index).childers, docEntranceUrl, index)
                : oldFrg;
        ft.replace(R.id.category_right, frgt, tag);
        ft.commit();
    }

    /**
     * The title opens the search screen, reusing it if it is already on top. The back layout opens
     * home first when backToHome is set, then finishes. Every click is then passed to the base
     * class.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i != R.id.products_title) {
            if (i == R.id.title_back_layout) {
                if (backToHome != null) {
                    Intent toStartIntent = IntentUtils.buildIntent(this, R.string.host_home);
                    startActivity(toStartIntent);
                }
                finish();
            }
        } else {
            Intent toStartIntent = new Intent(this, SearchActivity.class);
            toStartIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(toStartIntent);
        }
        super.onClick(v);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_zzp;
    }

    @Override
    protected int getCommonTitleLayoutId() {
        return R.layout.search_button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestConfig();
        setupTitleBar();
        Intent intent = getIntent();
        if(intent != null) {
            selectedIndex = intent.getIntExtra("selected_item", 0);
            backToHome = intent.getStringExtra("backToHome");
        }
        if(savedInstanceState != null) {
            // A restored tree lets onStart add the list again if the fragment manager holds no
            // "zzpList" fragment.
            categories = (ArrayList<CategoryVO>) savedInstanceState.getSerializable("categoryData");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("categoryData", categories);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // Passes entry 0's children, which is the original list, so buildCategoryTree rebuilds the
        // same tree: [全部, A', B'] gives back [A, B] and then the same three entries.
        if (!categories.isEmpty() && getSupportFragmentManager().findFragmentByTag("zzpList") == null) {
            showCategories(categories.get(0).childers);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void handleMessageById(Message msg) {
        // A null message counts as a failed load: dismissLoading is called and the error toast
        // shown.
        if(msg == null) {
            dismissLoading();
            showToastMessage("加载失败!");
            return;
        }
        switch (msg.what) {
            // Mirrors requestConfig: the URL is kept only on success with code 1 and a non-empty
            // value, yet every branch goes on to loadCategories.
            case 4657:
                if(msg.obj != null) {
                    ApiResult apiResult = (ApiResult) msg.obj;
                    Object data = apiResult.data;
                    if(data != null && apiResult.success && apiResult.code == 1) {
                        ConfigVO symptomInfo = (ConfigVO) data;
                        if(symptomInfo != null && !TextUtils.isEmpty(symptomInfo.doc_entrance_of_symptom)) {
                            docEntranceUrl = symptomInfo.doc_entrance_of_symptom;
                            loadCategories();
                        } else {
                            loadCategories();
                        }
                    } else {
                        loadCategories();
                    }
                } else {
                    loadCategories();
                }
                break;
            // Shows the categories only on success with code 1 and non-null data; any other result
            // leaves the screen as it is.
            case 98988:
                if(msg.obj != null) {
                    ApiResult result = (ApiResult) msg.obj;
                    Object data = result.data;
                    if(data != null && result.success && result.code == 1) {
                        CategoryData categoryData = (CategoryData) data;
                        showCategories(categoryData.categories);
                    }
                }
                break;
        }
    }
}
