/*
 * Shows a horizontally scrolling goods strip under two tab headers: tab 0 binds the hot-sale
 * adapter, tab 1 the adapter built from the lower recommend list. Selecting a tab also switches
 * the selected header and its indicator image. The activity feeds data through setHotSaleData and
 * bindProduct; both build fresh adapters and return early once onDestroyView has set destroyed.
 * Both also reach into fragmentView, so setFragmentView must come first, and initData must have
 * looked up the tab views before any tab is selected.
 */
package com.zaltavan.newproduct.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductSellingGoodsBean;
import com.zaltavan.newproduct.LinearDividerItemDecoration;
import com.zaltavan.newproduct.adapter.SeeSeeGoodsAdapter;
import com.zaltavan.newproduct.adapter.SellingGoodsAdapter;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NewProductFragmentOfShowBFD extends NewProductFragment {
    private TextView brandTab;
    private TextView commentCountTab;
    private RecyclerView recyclerView;
    private SellingGoodsAdapter hotSaleAdapter;//商品热销
    private SeeSeeGoodsAdapter brandAdapter;//看了又看
    private boolean brandLoadedFlag = false;
    private RelativeLayout brandDescLayout, descLayout;
    private View fragmentView;
    /**
     * Set by onDestroyView and cleared in initData; keeps the data setters away from a torn-down
     * view.
     */
    private boolean destroyed = false;

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearDividerItemDecoration decoration = new LinearDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL);
        decoration.setDivider(getActivity().getResources().getDrawable(R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets a 15 dp gap on its right, converted to pixels for the current
                // context.
                outRect.right = MiscUtils.dp2pxContext(getContext(), 15.0F);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    private void onDescClicked(View view) {
        showCommentTab();
    }

    private void onBrandDescClicked(View view) {
        showBrandTab();
    }

    private void showCommentTab() {
        HashMap<String, String> map = new HashMap<>();
        map.put("itemId", "I0088");
        map.put("itemPosition", "0");
        ReportUtils.reportWithLocationDefaults(map);
        selectTab(0);
    }

    private void showBrandTab() {
        // Needs productState with a non-null sellerType; which report is sent depends on whether
        // the seller type equals "self".
        if(productState.sellerType.equals("self")){
            HashMap<String, String> map = new HashMap<>();
            map.put("itemId", "I0090");
            map.put("itemPosition", "0");
            ReportUtils.reportWithLocationDefaults(map);
        }else{
            HashMap<String, String> map = new HashMap<>();
            map.put("itemId", "I0116");
            map.put("itemPosition", "0");
            ReportUtils.reportWithLocationDefaults(map);
        }
        selectTab(1);
    }

    /**
     * Position 0 shows the hot-sale adapter, and any other value falls to the second case; each
     * uses the adapter last built, which is null until its setter has run.
     */
    public void selectTab(int pos) {
        switch (pos) {
            case 0://热销
                recyclerView.setAdapter(hotSaleAdapter);

                commentCountTab.setSelected(true);
                brandTab.setSelected(false);

                rootView.findViewById(R.id.comment_count_img).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.brand_line_img).setVisibility(View.INVISIBLE);
                break;
            default://品牌/看了又看
                recyclerView.setAdapter(brandAdapter);

                commentCountTab.setSelected(false);
                brandTab.setSelected(true);
                rootView.findViewById(R.id.comment_count_img).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.brand_line_img).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onProductSelected(ProductDetailInfo productInfo) {
        super.onProductSelected(productInfo);
        productState = productInfo;
        if (!brandLoadedFlag) {
            brandLoadedFlag = true;
        }
    }

    @Override
    public void initData() {
        // Resetting destroyed lets a recreated view accept data again.
        destroyed = false;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        setupRecyclerView();
        brandTab = (TextView) rootView.findViewById(R.id.brand_tv);
        commentCountTab = (TextView) rootView.findViewById(R.id.comment_count_tv);
        descLayout = (RelativeLayout) rootView.findViewById(R.id.rl_desc);
        brandDescLayout = (RelativeLayout) rootView.findViewById(R.id.brand_desc);
        // The description header opens tab 0 and the brand header opens tab 1, each sending its
        // report first.
        descLayout.setOnClickListener(view -> onDescClicked(view));
        brandDescLayout.setOnClickListener(view -> onBrandDescClicked(view));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    public void bindProduct(ProductDetailInfo productInfo) {
        // An earlier product wins: if onProductSelected already stored one, the argument here is
        // ignored.
        if (productState == null) productState = productInfo;
        if (destroyed) {
            return;
        }

        // The brand adapter is rebuilt on every call from the activity's lower recommend list,
        // even when that list is empty or null.
        brandAdapter = new SeeSeeGoodsAdapter(getActivity(), productActivity.lowerRecommendList,productState.sellerType);
        ArrayList<ProductSellingGoodsBean> lowerList = productActivity.lowerRecommendList;

        if (lowerList != null&&lowerList.size()>0) {
            fragmentView.findViewById(R.id.fl_brand_or_hotsale).setVisibility(View.VISIBLE);
            brandDescLayout.setVisibility(View.VISIBLE);
            // For seller type self the header reads 品牌专区 and tab 0 is shown; for any other type it
            // reads 热销推荐 and tab 1 is shown.
            if(productState.sellerType.equals("self")){
                brandTab.setText("品牌专区");
                selectTab(0);
            }else{
                brandTab.setText("热销推荐");
                selectTab(1);
            }

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_bfd;
    }


    public void setFragmentView(View fragmentView) {
        this.fragmentView = fragmentView;
    }

    public void setHotSaleData(ArrayList<ProductSellingGoodsBean> goodsList) {
        if (destroyed) {
            return;
        }
        //商品热销设置数据
        hotSaleAdapter=new SellingGoodsAdapter(getActivity(),goodsList);
        // The container and header appear only for a non-empty list, yet tab 0 is selected either
        // way; goodsList must not be null.
        if (goodsList.size() > 0) {
            fragmentView.findViewById(R.id.fl_brand_or_hotsale).setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
        }
        selectTab(0);
    }
}
