/*
 * Lists first-level region categories in a ListView and reports taps to a listener. The categories
 * list is created once and handed to the adapter in onCreate, so appendCategories adds to the same
 * list the adapter reads. A tap calls the listener with the tapped category and layer 0, then
 * marks that row selected in the adapter.
 */
package com.zaltavan.fragment.region;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaltavan.R;
import com.zaltavan.adapter.RegionFirstCateAdapter;
import com.zaltavan.region.model.FirstCategory;

import java.util.ArrayList;

public class RegionFirstCateFragment extends Fragment {
    private final ArrayList<FirstCategory> categories = new ArrayList<>();
    private RegionFirstCateAdapter adapter;
    private OnCategorySelectedListener<FirstCategory> listener;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                FirstCategory category = categories.get(position);
                //回调具体位置
                listener.onCategorySelected(category, 0);
            }
            adapter.setSelectedPosition(position);
        }
    };

    /**
     * Takes a raw listener, which is then called with FirstCategory items from this fragment's
     * list.
     */
    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Appends rather than replaces, so repeated calls keep earlier entries; null or empty input is
     * ignored and leaves the selection unchanged. Must run after onCreate, because the adapter is
     * created there.
     */
    public void appendCategories(ArrayList<FirstCategory> first, int position) {
        if (first == null || first.size() <= 0) {
            return;
        } else {
            categories.addAll(first);
        }
        adapter.setSelectedPosition(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RegionFirstCateAdapter(getActivity(), categories);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = (ListView) inflater.inflate(R.layout.region_category_list, container, false);
        view.setAdapter(adapter);
        view.setOnItemClickListener(itemClickListener);
        return view;
    }

    public interface OnCategorySelectedListener<T> {
        void onCategorySelected(T category, int layer);
    }
}
