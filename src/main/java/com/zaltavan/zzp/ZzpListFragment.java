/*
 * Lists category names and passes taps to the host activity through OnCategorySelectedListener,
 * which the host must implement or onAttach throws. Once the view exists it clicks the remembered
 * position itself, so the host fills the detail pane at once. The position is written back into
 * the arguments on save, so a recreated fragment reads it again in onCreate.
 */
package com.zaltavan.zzp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltavan.R;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.category.adapter.CategoryNameAdapter;

import java.util.ArrayList;

public class ZzpListFragment extends Fragment {
    private CategoryNameAdapter adapter;

    private OnCategorySelectedListener listener;

    private ArrayList<CategoryVO> categories;
    private ListView listView;

    private int selectedIndex;

    /**
     * The framework needs this public no-argument constructor to recreate the fragment; data comes
     * only through the arguments set by newInstance.
     */
    public ZzpListFragment() {
    }

    public static ZzpListFragment newInstance(ArrayList<CategoryVO> categories, int selectedIndex) {
        ZzpListFragment fragment = new ZzpListFragment();
        Bundle args = new Bundle();
        args.putSerializable("categoryData", categories);
        args.putInt("cur_sel", selectedIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCategorySelectedListener) {
            listener = (OnCategorySelectedListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categories = (ArrayList<CategoryVO>) getArguments().getSerializable("categoryData");
            selectedIndex = getArguments().getInt("cur_sel", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zzp_list, container, false);

        listView = (ListView) view.findViewById(R.id.category_list_view);
        adapter = new CategoryNameAdapter(getActivity(), categories, R.layout.category_fragment_list_layout_item);
        listView.setAdapter(adapter);
        // Scrolls the list so the start position is in view.
        listView.setSelection(selectedIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host is told before selectedIndex changes; the new value is what
                // onSaveInstanceState stores.
                listener.onCategorySelected(position);
                selectedIndex = position;
            }
        });
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored in the arguments rather than outState because onCreate reads only the arguments,
        // which the framework keeps for a recreated fragment.
        getArguments().putInt("cur_sel", selectedIndex);
    }

    /**
     * Must be implemented by the activity that contains this fragment;
     * it is told which category of the list was selected.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(int position);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the list is opened with position 2, the host gets onCategorySelected(2) and shows
        // "detail2". selectedIndex must be below the adapter count, and an empty list triggers
        // nothing.
        if(adapter.getCount() > 0) {
            listView.performItemClick(adapter.getView(selectedIndex, null, null), selectedIndex,
                    adapter.getItemId(selectedIndex));
        }
    }
}
