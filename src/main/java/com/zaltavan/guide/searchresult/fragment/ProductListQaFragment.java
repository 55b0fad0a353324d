/*
 * Shows a fixed list of Q&A items in a vertical RecyclerView through ProductQaAdapter. newInstance
 * packs the items, keyword and page id into the arguments, and onCreate unpacks them into fields.
 * initView builds the adapter from those fields, so it depends on onCreate having run first. The
 * keyword and page id are also kept in the map that getStatParams returns.
 */
package com.zaltavan.guide.searchresult.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.binding.RecyclerBinding;
import com.zaltavan.guide.viewmodel.GuideViewModel;
import com.zaltavan.library.base.DateBindingFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListQaFragment extends DateBindingFragment<RecyclerBinding, GuideViewModel> {
    private ArrayList<MultiItemEntity> datas;
    private ProductQaAdapter adapter;
    private String keyword;
    /**
     * getStatParams returns this map as is, so callers see the same mutable map; it stays empty
     * when the fragment has no arguments.
     */
    private Map<String, String> params = new HashMap<>();
    private String pageId;

    /**
     * The list must be Serializable for the cast here and an ArrayList for the cast in onCreate;
     * otherwise a ClassCastException is thrown.
     */
    public static ProductListQaFragment newInstance(String keyword, String pageId, List<MultiItemEntity> datas) {
        ProductListQaFragment fragment = new ProductListQaFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", (Serializable) datas);
        bundle.putString("keyword", keyword);
        bundle.putString("pageId", pageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return LayoutIds.fragmentProductListQa;
    }

    @Override
    protected void initView(View rootView) {
        adapter = new ProductQaAdapter(datas, pageId);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            datas = (ArrayList<MultiItemEntity>) getArguments().getSerializable("datas");
            keyword = getArguments().getString("keyword");
            pageId = getArguments().getString("pageId");
            // Stats keys are filled only when arguments exist; a null keyword or page id is stored
            // as a null value.
            params.put("PageValue", keyword);
            params.put("pageId", pageId);
        }
    }

    @Override
    protected Class<GuideViewModel> getViewModelClass() {
        return GuideViewModel.class;
    }

    @Override
    public Map<String, String> getStatParams() {
        return params;
    }
}
