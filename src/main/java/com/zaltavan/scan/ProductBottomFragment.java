/*
 * Bottom sheet that shows scanned products in a two-column grid, or an empty view with a search
 * shortcut when there are none. Data arrives only through newInstance, which stores the DataBean
 * in the arguments under data. onViewCreated builds the list, then setupContent reads that
 * argument back. Tapping a product opens the product route with its itemId, tapping search
 * dismisses the sheet and opens the search route, and each tap is reported. Any dismissal first
 * notifies the optional DismissListener.
 */
package com.zaltavan.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zaltavan.R;
import com.zaltavan.guide.entity.ProductEntity;
import com.zaltavan.util.ReportUtils;
import com.sankuai.waimai.router.common.DefaultUriRequest;

public class ProductBottomFragment extends BottomSheetDialogFragment
{

    private View rootView;
    private ImageView closeButton;
    private ScanProductAdapter adapter;
    private RecyclerView recyclerView;
    //关闭监听器
    private DismissListener dismissListener;
    //数据
    private ProductBean.DataBean bean;


    /**
     * 创建对象的工厂方法
     *
     * @param bean 商品数据
     * @return 商品UI
     */
    public static ProductBottomFragment newInstance(ProductBean.DataBean bean) {
        ProductBottomFragment fragment = new ProductBottomFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to inflating fragment_bottom_product when the superclass supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bottom_product, container, false);
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before super.onDismiss, so it also fires for close and search taps,
        // which call dismiss.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.product_rv);
        closeButton = view.findViewById(R.id.close);
        adapter = new ScanProductAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(10.0F)));
        recyclerView.setAdapter(adapter);
        closeButton.setOnClickListener(this::onCloseClick);
        // Runs after the adapter exists, since setupContent fills it.
        setupContent(view);
    }


    //设置关闭监听器
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 关闭弹窗
     *
     * @param view 视图
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 设置内容数据
     *
     * @param view 父视图
     */
    private void setupContent(View view) {
        // Without arguments nothing is shown and no item click handler is set.
        if (getArguments() == null) {
            return;
        }
        bean = (ProductBean.DataBean) getArguments().getSerializable("data");
        if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
            adapter.setNewData(bean.getItems());
        } else {
            // The view is cast to ViewGroup to parent the empty layout, so the fragment's root
            // must be a ViewGroup.
            adapter.setEmptyView(
                    R.layout.item_scan_empty_view, (ViewGroup) view);
            adapter.getEmptyView()
                    .findViewById(R.id.search)
                    .setOnClickListener(this::onSearchClick);
        }
        //子 Item 点击
        adapter.setOnItemClickListener(this::onProductClick);
    }

    /**
     * 商品点击
     *
     * @param adapter  适配器
     * @param view     视图
     * @param position 位置
     */
    private void onProductClick(BaseQuickAdapter adapter, View view, int position) {
        // this.adapter is needed because the parameter shadows the field. A missing item or a
        // detached fragment ends the tap silently.
        ProductEntity.Product product = this.adapter.getItem(position);
        Context context = getContext();
        if (product == null || context == null) {
            return;
        }

        DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///product");
        builder.putExtra("productId", product.itemId);
        builder.start();
        //日志记录
        ReportUtils.reportClickWithPageValue("I3574", "2");
    }

    /**
     * 搜索点击
     *
     * @param view 视图
     */
    private void onSearchClick(View view) {
        // The context is checked before dismiss, since the route request needs it.
        if (getContext() == null) {
            return;
        }
        dismiss();
        DefaultUriRequest builder = new DefaultUriRequest(getContext(), "yyw:///search");
        builder.start();
        //日志上报
        ReportUtils.reportClickWithPageValue("I3575", "2");
    }


    /**
     * 底部弹窗消失监听
     */
    public interface DismissListener {
        /**
         * Called from the fragment's onDismiss before the superclass handles the dismissal, for
         * any way the sheet closes.
         */
        void onDismiss();

    }

}
