/*
 * Shows a list of categories and reports which one the user taps. A CategoryThirdAdapter is built
 * once over the fragment's categories list. On a tap the selected CategoryVO goes to a
 * CategoryClickListener, found first on the parent fragment and otherwise on the activity, and an
 * analytics event is sent. The adapter then marks the tapped row as selected.
 */
package com.zaltavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaltavan.R;
import com.zaltavan.adapter.CategoryThirdAdapter;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.util.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SecondCategoryFragment extends Fragment {
    private CategoryThirdAdapter adapter;
    /**
     * The adapter is built over this same list, and tap positions index into it, so positions and
     * list entries must stay in step.
     */
    private final ArrayList<CategoryVO> categories = new ArrayList<CategoryVO>();
    private CategoryClickListener listener;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

            // Reporting and the callback happen only when a listener was found; the row highlight
            // is updated either way.
            if (listener != null) {
                CategoryVO categoryVO = categories.get(position);
                // Always reports level 2 for taps in this list.
                listener.onCategorySelected(categoryVO, 2);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("eventid", "select_categoryname");
                map.put("select_categoryname", categoryVO.name);
                // The event map names the event under "eventid" and carries the category name
                // under the key that shares the event's name.
                ReportUtils.reportWithLocationDefaults(map);
            }
            adapter.setSelectedPosition(position);
        }
    };

    public SecondCategoryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes priority over the activity; when neither implements the
        // interface, listener stays null and taps only change the highlight.
        if (getParentFragment() instanceof CategoryClickListener) {
            listener = (CategoryClickListener) getParentFragment();
        } else if (context instanceof CategoryClickListener) {
            listener = (CategoryClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, which runs once per fragment instance, so the same adapter is
        // reused if the view is inflated again.
        adapter = new CategoryThirdAdapter(getActivity(), categories);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ListView view = (ListView) inflater.inflate(R.layout.category_secondlist, container, false);
        view.setAdapter(adapter);
        view.setOnItemClickListener(itemClickListener);
        return view;
    }

    public interface CategoryClickListener {
        void onCategorySelected(CategoryVO categoryVO, int level);
    }
}
