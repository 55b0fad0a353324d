/*
 * Shows the third-level children of one CategoryInfo as a four-column grid of icon-and-name tiles,
 * capped at eight tiles. newInstance packs the category into the arguments Bundle, and
 * onCreateView builds the grid, reads the category back and hands its children to the inner
 * adapter. Tapping a tile sends a tracking map, then routes to the product list page with that
 * tile's content as the condition. Rapid repeat taps are dropped by ServiceBridge.isFastClick.
 */
package com.zaltavan.guide.homechange;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.CategoryInfo;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.library.widget.GridSpaceDecoration;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeChangeSymptomFindMedicineFragment extends Fragment {
    private View rootView;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private Activity mActivity;
    /**
     * Column count for the grid layout manager; with the eight-tile cap in setData, a full list
     * fills two rows of four.
     */
    int GRID_COMMON_SYMPTOM_SPANCOUNT = 4;
    private CategoryInfo mCategoryInfo;

    /**
     * Arguments travel in the fragment Bundle so the framework can recreate the fragment with
     * them; putSerializable requires the category to be Serializable.
     */
    public static HomeChangeSymptomFindMedicineFragment newInstance(CategoryInfo categoryInfo, String sectionPosition) {
        HomeChangeSymptomFindMedicineFragment fragment = new HomeChangeSymptomFindMedicineFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.zaltavan.util.Key.CATEGORY_INFO", categoryInfo);
        args.putString("com.zaltavan.util.Key.SECTION_POSITION", sectionPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the host activity, which the layout manager, item inflation and routing use as their
     * context; the lifecycle sets it before onCreateView runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Empty list the adapter starts with, and the fallback shown when no category was passed.
     */
    private List<CategoryInfo> childers = new ArrayList<>();
    private String mSectionPosition = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragmentSymptomFindMedicine, container, false);
        // 页面数据
        mRecyclerView = rootView.findViewById(ViewIds.symptomRecyclerView);
        mAdapter = new MyAdapter(childers);
        mRecyclerView.canScrollHorizontally(1);
        // Nested scrolling is off so the grid does not scroll on its own inside a scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager manager = new GridLayoutManager(mActivity, GRID_COMMON_SYMPTOM_SPANCOUNT);
        mRecyclerView.setLayoutManager(manager);
        // Tile spacing is given in dp and converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new GridSpaceDecoration(DensityUtils.dpToPxApp(16.0F)
                , DensityUtils.dpToPxApp(16.0F), DensityUtils.dpToPxApp(12.0F)
                , DensityUtils.dpToPxApp(12.0F), DensityUtils.dpToPxApp(15.0F)
                , DensityUtils.dpToPxApp(15.0F)));
        mRecyclerView.setAdapter(mAdapter);
        // Reads the category under the same key newInstance writes; getArguments would be null for
        // a fragment built without newInstance, and this line would then throw.
        mCategoryInfo = (CategoryInfo) getArguments().getSerializable("com.zaltavan.util.Key.CATEGORY_INFO");
        mSectionPosition = getArguments().getString("com.zaltavan.util.Key.FLOOR_POSITION");

        // A null category falls back to the empty list, so the grid shows nothing; otherwise
        // setData trims the children to eight.
        mAdapter.setData(mCategoryInfo != null ? mCategoryInfo.getThirdCategory() : childers);
        return rootView;
    }

    /**
     * Routes to the product list with id as the condition and keywordId as the keyword; a call
     * inside the fast-click window returns without navigating.
     */
    private void toProductListPage(String id, String title, String keywordId) {
        if (ServiceBridge.isFastClick()) {
            return;
        }
        DefaultUriRequest routerBuilder = new DefaultUriRequest(mActivity, "yyw:///productlist");
        routerBuilder.putExtra("condition", id);
        routerBuilder.putExtra("title", title);
        routerBuilder.putExtra("user_condition", true);
        routerBuilder.putExtra("keyword", keywordId);
        routerBuilder.start();
    }

    /**
     * Binds CategoryInfo items to tiles showing name and icon; the list given to the constructor
     * is replaced whenever setData runs.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CategoryInfo> mData;

        public MyAdapter(List<CategoryInfo> data) {
            mData = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(LayoutIds.itemSymptomFindMedicine, parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.tvTag = view.findViewById(ViewIds.tvTag);
            holder.imgPro = view.findViewById(ViewIds.imgPro);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvTag.setText(mData.get(position).getName());
            ImageLoader2.load(mData.get(position).getIcon(), viewHolder.imgPro);

            // The listener is set on every bind, replacing the one left by the previous item that
            // used this recycled view.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryInfo bean = mData.get(position);
                    HashMap map = new HashMap<>();
                    map.put("itemId", "I0021");
                    // Position carries a suffix for the hitBiCat flag: the tile at position 2 with
                    // hitBiCat "1" sends "2#1", and any other value sends "2#0".
                    if ("1".equals(bean.getHitBiCat())) {
                        map.put("itemPosition", position + "#1");
                    } else {
                        map.put("itemPosition", position + "#0");
                    }
                    map.put("itemContent", bean.getId());
                    ServiceBridge.trackEventMap(map);
                    // The item's content becomes the list condition, and its name is passed as
                    // both title and keyword.
                    toProductListPage(bean.getContent(), bean.getName(), bean.getName());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when setData was given null, so a missing child list shows an empty grid.
            return mData == null ? 0 : mData.size();
        }

        public void setData(List<CategoryInfo> info) {
            // Lists longer than eight are cut to the first eight, so twelve children show items 0
            // to 7; subList is a view backed by the original list, not a copy.
            mData = info != null && info.size() > 8 ? info.subList(0, 8) : info;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTag;
            public ImageView imgPro;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
