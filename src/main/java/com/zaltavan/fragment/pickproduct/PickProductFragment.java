/*
 * Shows a grid of Goods passed in through the fragment arguments. newInstance stores the list in a
 * Bundle, onCreateView injects the GridView, and onViewCreated reads the list back and attaches a
 * ProductListAdapter to the grid. The adapter's binder callback starts a router request to the
 * product page. Add clicks go to the host activity, which must implement OnProductClickListener.
 */
package com.zaltavan.fragment.pickproduct;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.R;
import com.zaltavan.adapter.ProductListAdapter;
import com.zaltavan.bean.Goods;
import com.zaltavan.util.ItemBinder;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PickProductFragment extends Fragment {
    private List<Goods> products;
    @ViewInject(R.id.list_view)
    private GridView gridView;
    private ProductListAdapter adapter;
    protected OnProductClickListener listener;


    /**
     * The list is cast to ArrayList so it can be stored as Serializable; passing any other List
     * type throws ClassCastException, while null is stored as null.
     */
    public static PickProductFragment newInstance(List<Goods> products) {
        PickProductFragment fragment = new PickProductFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list_data", (ArrayList<Goods>) products);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Any failure while reading, such as missing arguments, is caught and printed, so callers get
     * null instead of an exception.
     */
    public List<Goods> getProducts() {
        try {
            return (ArrayList<Goods>) getArguments().getSerializable("list_data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // A host activity that does not implement OnProductClickListener makes this cast throw
        // while the fragment attaches.
        listener = (OnProductClickListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_product, null);
        // Injection must come before onViewCreated, which uses the gridView field that @ViewInject
        // fills from this view.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.products = getProducts();
        // Without a list no adapter is set, and the grid stays empty.
        if (products == null) {
            return;
        }

        adapter = new ProductListAdapter(getActivity(), products, new ItemBinder() {
            @Override
            public void bindItem(int type, Goods data, int position, ImageView heightView) {
                // For each bindItem call, data.priority is sent as storenum and data.groupId as
                // productId.
                DefaultUriRequest bd = new DefaultUriRequest(getActivity(), "yyw:///product");
                bd.putExtra("moduleCode", "product");
                bd.putExtra("storenum", data.priority);
                bd.putExtra("productId", data.groupId);
                bd.start();
            }
        }, new ProductListAdapter.ProductAddListener() {
            @Override
            public void onAddClick(Goods bean, ImageView view) {
                if (listener != null) {
                    listener.onProductClick(bean, view);
                }
            }
        });
        gridView.setAdapter(adapter);

    }


    public interface OnProductClickListener {
        void onProductClick(Goods goods, ImageView view);
    }
}
