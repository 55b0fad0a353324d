/*
 * Shows up to eight symptom categories in a four-column grid; tapping one reports a click event
 * and opens the product list filtered by that category. onCreateView builds the grid over an empty
 * list, then replaces it with the third-level categories from the CategoryInfo argument. The
 * section-position argument is carried into every click report.
 */
package com.zaltavan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.guide.entity.CategoryInfo;
import com.zaltavan.homepage.decoration.GridSpacingDecoration;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SymptomFindMedicineFragment extends Fragment {

    /**
     * Captured in onAttach and used to build the layout manager, inflate item views and start the
     * product-list activity.
     */
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private SymptomAdapter adapter;
    private List<CategoryInfo> categories = new ArrayList<>();
    private CategoryInfo categoryInfo;
    private String sectionPosition = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_symptom_find_medicine, container, false);

        recyclerView = rootView.findViewById(R.id.rv_common_symptom);

        adapter = new SymptomAdapter(categories);
        recyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.setAdapter(adapter);

        // getArguments() must be non-null, so the fragment has to be created with a bundle. A
        // missing category falls back to the empty list, leaving the grid empty.
        categoryInfo = (CategoryInfo) getArguments().getSerializable("com.zaltavan.util.Key.CATEGORY_INFO");
        sectionPosition = getArguments().getString("com.zaltavan.util.Key.SECTION_POSITION");
        adapter.setData(categoryInfo != null ? categoryInfo.getThirdCategory() : categories);

        return rootView;
    }

    /**
     * 跳转到商品列表页
     */
    private void startProductList(String condition, String title) {
        // The target is resolved from a host string resource. condition and title carry the
        // category's content and name, and user_condition is always true here.
        Intent providerIntent = IntentUtils.buildIntent(activity, R.string.host_product_list);
        providerIntent.putExtra("condition", condition);
        providerIntent.putExtra("title", title);
        providerIntent.putExtra("user_condition", true);
        activity.startActivity(providerIntent);
    }

    public class SymptomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<CategoryInfo> data;

        public SymptomAdapter(List<CategoryInfo> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.rv_item_symptom_find_medicine, parent, false);

            SymptomViewHolder viewHolder = new SymptomViewHolder(itemView);

            viewHolder.nameView = itemView.findViewById(R.id.item_symptom_name);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            final SymptomViewHolder viewHolder = (SymptomViewHolder) holder;

            CategoryInfo category = data.get(position);
            viewHolder.nameView.setText(category.getName());

            // The listener captures the position from bind time and reads data at that index when
            // clicked; each rebind replaces the holder's previous listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryInfo categoryInfo = data.get(position);

                    // The report uses fixed ids for floor F0006, section S0002 and item I0021.
                    // sectionPosition, the item's index and its name and content vary per click;
                    // for the third cell, itemPosition is "2".
                    HashMap<String, String> itemMap = new HashMap<>();
                    itemMap.put("action", "click");
                    itemMap.put("floorId", "F0006");
                    itemMap.put("floorPosition", "0");
                    itemMap.put("sectionId", "S0002");
                    itemMap.put("sectionPosition", sectionPosition);
                    itemMap.put("itemId", "I0021");
                    itemMap.put("itemPosition", position + "");
                    itemMap.put("itemTitle", categoryInfo.getName());
                    itemMap.put("itemContent", categoryInfo.getContent());
                    ReportUtils.reportWithLocationDefaults(itemMap);
                    startProductList(categoryInfo.getContent(), categoryInfo.getName());
                }
            });
        }

        public void setData(List<CategoryInfo> data) {
            // The list is cut to its first eight entries, two full rows of the four-column grid;
            // with twelve categories, only indices 0 to 7 are shown. subList returns a view backed
            // by the caller's list, not a copy.
            if (data != null && data.size() > 8) {
                data = data.subList(0, 8);
            }
            this.data = data;
            notifyDataSetChanged();
        }

        class SymptomViewHolder extends RecyclerView.ViewHolder{

            public TextView nameView;

            public SymptomViewHolder(View itemView){
                super(itemView);
            }
        }
    }
}
