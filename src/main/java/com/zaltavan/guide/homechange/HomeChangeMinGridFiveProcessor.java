/*
 * Shows a floor as a five-column grid of icons, one per resource location. The constructor sets up
 * the grid, the spacing and an adapter with an empty list once per holder. bind sets the
 * background from the floor's bgType, swaps in the floor's locations and redraws. Each cell shows
 * the title and picture of its location's first frame. A click sends event I0004 with the cell
 * position and trigger value, then passes the content to HomeViewClick.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.ColorIds;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.library.widget.GridSpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeChangeMinGridFiveProcessor  {

    private Context mActivity;
    private RecyclerView recyclerView;
    public ImageView mImage1;
    /**
     * Holds the list given by bind. It starts as an empty list, and bind assigns it only after
     * checking getResourceLocations for null.
     */
    HomeChangeGridFiveAdapter homeChangeGridFiveAdapter;
    GridSpaceDecoration gridSpaceDecoration;

    public HomeChangeMinGridFiveProcessor(Context activity, BaseViewHolder contentHolder) {
        mActivity = activity;
        recyclerView = contentHolder.getView(ViewIds.recycler_grid_five);
        // GridLayoutManager extends LinearLayoutManager, so it can be held under that type; 5 is
        // the span count.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(mActivity,5);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (recyclerView.getItemDecorationCount() == 0) {
            // Both 8dp spacings are passed to the decoration; the field stays null when a
            // decoration was already present.
            gridSpaceDecoration = new GridSpaceDecoration(DensityUtils.dpToPxApp(8.0F), DensityUtils.dpToPxApp(8.0F));
            recyclerView.addItemDecoration(gridSpaceDecoration);
        }
        homeChangeGridFiveAdapter = new HomeChangeGridFiveAdapter(new ArrayList<ResourceLocationsBeanVO>());
        recyclerView.setAdapter(homeChangeGridFiveAdapter);
    }

    public void bind(FloorsBeanVO floorsBeanVO) {
        if (floorsBeanVO == null|| floorsBeanVO.getResourceLocations() == null) {
            return;
        }

        // Only "all", "top", "bottom" and the text "null" change the background; any other value,
        // or a null bgType, keeps the current background.
        if ("all".equals(floorsBeanVO.getBgType())) {
            recyclerView.setBackgroundResource(ColorIds.bg_all);
        }else if ("top".equals(floorsBeanVO.getBgType())) {
            recyclerView.setBackgroundResource(ColorIds.bg_top);
        }else if ("bottom".equals(floorsBeanVO.getBgType())) {
            recyclerView.setBackgroundResource(ColorIds.bg_bottom);
        }else if ("null".equals(floorsBeanVO.getBgType())) {
            recyclerView.setBackgroundResource(ColorIds.bg_null);
        }
        // The floor's list replaces the adapter's reference directly, and notifyDataSetChanged
        // rebinds every cell.
        homeChangeGridFiveAdapter.itemDatas = floorsBeanVO.getResourceLocations();
        homeChangeGridFiveAdapter.notifyDataSetChanged();

    }

    class HomeChangeGridFiveAdapter extends RecyclerView.Adapter<GridFiveItemHolder> {
        public List<ResourceLocationsBeanVO> itemDatas;

        public HomeChangeGridFiveAdapter(List<ResourceLocationsBeanVO> itemDatas) {
            this.itemDatas = itemDatas;
        }

        @Override
        public int getItemCount() {
            return itemDatas.size();
        }

        @Override
        public void onBindViewHolder(@NonNull GridFiveItemHolder holder, final int position) {
            ImageView mImageProduct = holder.mImageProduct;
            TextView tvName = holder.tvName;
            HomeChangeContentBeanVO homeChangeContentBeanVO = null;
            // Only the first frame is used; when there are no frames or no content, this bind does
            // not set the cell's text or image.
            List<FramesBeanVO> FramesBeanVO = itemDatas.get(position).getFrames();
            if (FramesBeanVO != null && FramesBeanVO.size() > 0) {
                FramesBeanVO framesBeanVO = FramesBeanVO.get(0);
                if (framesBeanVO != null && framesBeanVO.getContent() != null) {
                    homeChangeContentBeanVO = framesBeanVO.getContent();
                    tvName.setText(homeChangeContentBeanVO.getTitle());
                    ImageLoader2.load(homeChangeContentBeanVO.getPic(), mImageProduct);
                }

            }
            // The content variable is reassigned above, so the anonymous listener needs a final
            // copy to capture it.
            final HomeChangeContentBeanVO finalHomeChangeContentBeanVO = homeChangeContentBeanVO;
            mImageProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when ServiceBridge.isFastClick reports true, so no event is
                    // sent and nothing is handled.
                    if (ServiceBridge.isFastClick()) {
                        return;
                    }
                    if (finalHomeChangeContentBeanVO == null) {
                        return;
                    }
                    HashMap<String, String> event = new HashMap<>();
                    event.put("itemId","I0004");
                    // The position captured at bind time is logged; for example, the third cell
                    // logs "2".
                    event.put("itemPosition",""+position);
                    event.put("itemContent", "" + finalHomeChangeContentBeanVO.getTriggerValue());
                    ServiceBridge.trackEventMap(event);
                    HomeViewClick.handleClick(mActivity, finalHomeChangeContentBeanVO,200031,1);
                }
            });


        }

        @NonNull
        @Override
        public GridFiveItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootview = LayoutInflater.from(mActivity).inflate(LayoutIds.item_grid_five, parent, false);
           final GridFiveItemHolder homeGridItemHolder = new GridFiveItemHolder(rootview);
            homeGridItemHolder.mImageProduct = rootview.findViewById(ViewIds.iv_grid_item);
            homeGridItemHolder.tvName = rootview.findViewById(ViewIds.tv_grid_name);
            return homeGridItemHolder;
        }
    }

    /**
     * Its view fields are set by onCreateViewHolder after construction.
     */
    class GridFiveItemHolder extends RecyclerView.ViewHolder{

        public TextView tvName;
        public ImageView mImageProduct;

        public GridFiveItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
