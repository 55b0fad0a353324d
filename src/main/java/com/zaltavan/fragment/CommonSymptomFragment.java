/*
 * Shows up to eight third-level category names from the CategoryInfo argument in a four-column
 * grid and opens a keyword product search when one is tapped. onAttach stores the activity, which
 * the adapter uses to inflate rows; onCreateView reads the arguments and hands the list to the
 * adapter. Each tap first reports a click event carrying the floor and section positions taken
 * from the arguments, then opens the product list with the tapped name as the keyword.
 */
package com.zaltavan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.guide.entity.CategoryInfo;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.homepage.decoration.GridSpacingDecoration;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonSymptomFragment extends Fragment {
    /**
     * An empty fallback list, passed to the adapter when the argument has no third-level
     * categories.
     */
    private List<CategoryInfo> symptoms = new ArrayList<>();
    private RecyclerView symptomList;
    private Activity activity;
    private SymptomAdapter adapter;
    private View rootView;
    private CategoryInfo categoryInfo;
    private String floorPosition;
    private String sectionPosition;

    /**
     * With "new", only the keyword extra is set; any other source sets condition, title and
     * user_condition instead. This file calls it only with "new".
     */
    private void jumpToProductList(String date_source, String keyWord, String condition, String title) {
        Intent intent = IntentUtils.buildIntent(activity, R.string.host_product_list);
        if ("new".equals(date_source))
            intent.putExtra(ProductListActivity.EXTRA_KEYWORD, keyWord);
        else {
            intent.putExtra("condition", condition);
            intent.putExtra("title", title);
            intent.putExtra("user_condition", true);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_common_symptom, container, false);
        symptomList = (RecyclerView) rootView.findViewById(R.id.rv_common_symptom);
        adapter = new SymptomAdapter(symptoms);
        // Nested scrolling is disabled so the enclosing scroll container does the scrolling.
        symptomList.setNestedScrollingEnabled(false);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(
                activity, 4);
        symptomList.addItemDecoration(new GridSpacingDecoration());
        symptomList.setLayoutManager(gridLayoutManager);
        symptomList.setAdapter(adapter);

        // onCreateView requires arguments to be set, since getArguments is used without a null
        // check; the floor and section positions are kept only for the click report.
        categoryInfo = (CategoryInfo) getArguments().getSerializable("com.zaltavan.util.Key.CATEGORY_INFO");
        floorPosition = getArguments().getString("com.zaltavan.util.Key.FLOOR_POSITION");
        sectionPosition = getArguments().getString("com.zaltavan.util.Key.SECTION_POSITION");
        // A null CategoryInfo or a null third-level list falls back to the empty symptoms list.
        adapter.setData(categoryInfo != null && categoryInfo.getThirdCategory() != null
                ? categoryInfo.getThirdCategory() : symptoms);

        return rootView;
    }

    public class SymptomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CategoryInfo> items;

        public SymptomAdapter(List<CategoryInfo> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.rv_item_common_symptom, parent, false);
            SymptomViewHolder holder = new SymptomViewHolder(view);
            holder.nameView = (TextView) view.findViewById(R.id.item_symptom_name);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            SymptomViewHolder symptomViewHolder = (SymptomViewHolder) holder;
            symptomViewHolder.nameView.setText(items.get(position).getName());
            // The position captured at bind time picks the tapped item and becomes itemPosition in
            // the report.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryInfo item = items.get(position);
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("action", "click");
                    attributes.put("floorId", "F0102");
                    attributes.put("floorPosition", floorPosition);
                    attributes.put("sectionId", "S0010");
                    attributes.put("sectionPosition", sectionPosition);
                    attributes.put("itemId", "I0211");
                    attributes.put("itemPosition", "" + position);
                    ReportUtils.reportWithLocationDefaults(attributes);

                    // The tapped name becomes the search keyword; condition and title stay null on
                    // this path.
                    jumpToProductList("new", item.getName(), null, null);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setData(List<CategoryInfo> items) {
            // 最多展示两行共8个
            if (items!=null && items.size()>8) items = items.subList(0,8);
            // With 12 entries, subList(0, 8) keeps the first 8, filling two grid rows of 4; the
            // adapter then holds a view onto the caller's list, not a copy.
            this.items = items;
            notifyDataSetChanged();
        }

        class SymptomViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;

            public SymptomViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
