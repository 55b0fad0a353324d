/*
 * Binds a floor shown as a vertical five-column grid of pictures and titles. The constructor sets
 * up the RecyclerView, its spacing and an initially empty adapter. bind sets the background from
 * the floor's bgType and swaps the adapter's list for the floor's resource locations. Each cell
 * shows the first frame's content and, when tapped, sends a tracking map and then hands the
 * content to HomeViewClick.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.text.TextUtils;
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

public class HomeChangeGridFiveProcessor {

    private RecyclerView recyclerView;

    private GridSpaceDecoration gridSpaceDecoration;

    HomeChangeGridFiveAdapter homeChangeGridFiveAdapter;
    private Context mContext;

    public ImageView mImage1;

    /**
     * The grid uses five columns.
     */
    public HomeChangeGridFiveProcessor(Context context, BaseViewHolder baseViewHolder) {
        mContext = context;
        recyclerView = baseViewHolder.getView(ViewIds.rv_grid_five);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5) ;
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Spacing is added only when the view has no decoration yet, so building another processor
        // on the same view does not stack a second 8dp gap.
        if (recyclerView.getItemDecorationCount() == 0){
            gridSpaceDecoration = new GridSpaceDecoration(DensityUtils.dpToPxApp(8f),
                    DensityUtils.dpToPxApp(8f));
            recyclerView.addItemDecoration(gridSpaceDecoration);
        }

        // Starts with an empty list so the count is 0 until bind supplies data.
        homeChangeGridFiveAdapter = new HomeChangeGridFiveAdapter(new ArrayList<ResourceLocationsBeanVO>());
        recyclerView.setAdapter(homeChangeGridFiveAdapter);
    }

    public void bind(FloorsBeanVO floorsBeanVO) {
        // A null floor or location list returns early and leaves the grid showing its previous
        // data.
        if(floorsBeanVO == null || floorsBeanVO.getResourceLocations() == null ) return;

        String bgType = floorsBeanVO.getBgType();
        if ("all".equals(bgType)) {
            recyclerView.setBackgroundResource(ColorIds.bg_all);
        }else if ("top".equals(bgType)){
            recyclerView.setBackgroundResource(ColorIds.bg_top);
        }  else if ("bottom".equals(bgType)){
            recyclerView.setBackgroundResource(ColorIds.bg_bottom);
        } else if ("null".equals(bgType)){
            recyclerView.setBackgroundResource(ColorIds.bg_none);
        }

        // The adapter now holds the floor's own list, not a copy, and the full redraw rebinds
        // every cell.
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
            TextView tv_name = holder.tvName;

            final HomeChangeContentBeanVO finalContentBeanVO;

            List<FramesBeanVO> frames =     itemDatas.get(position).getFrames();

            // Only a cell whose first frame has content gets a title and picture; otherwise
            // nothing is reset, so a reused holder keeps the previous title and image.
            if (frames != null && frames.size() > 0 && frames.get(0) != null && frames.get(0).getContent()!=null) {
                finalContentBeanVO = frames.get(0).getContent();
                tv_name.setText(finalContentBeanVO.getTitle());
                String picUrl = finalContentBeanVO.getPic();
                // An empty URL skips loading, again keeping any old image in the view.
                if (!TextUtils.isEmpty(picUrl)) {
                    // The GIF check is a substring test for ".gif" or ".GIF"; for example
                    // "a.GIF?x=1" goes to loadGif, while ".Gif" goes to the normal loader.
                    if (picUrl.contains(".gif") || picUrl.contains(".GIF")) {
                        ImageLoader2.loadGif(picUrl, mImageProduct);
                    } else {
                        ImageLoader2.load(picUrl, mImageProduct);
                    }
                }
            } else {
                finalContentBeanVO = null;
            }

            // A new listener is set on every bind, replacing the one from the holder's previous
            // position.
            mImageProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ServiceBridge.isFastClick()) {
                        return;
                    }
                    // 无内容的格子不响应点击
                    if (finalContentBeanVO == null) {
                        return;
                    }

                    //埋点处理
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", "I3088");
                    // The position reported is the one captured when the cell was bound.
                    map.put("itemPosition", position + "");
                    map.put("itemContent", finalContentBeanVO.getTriggerValue() + "");
                    ServiceBridge.trackEventMap(map);
                    HomeViewClick.handleClick(mContext, finalContentBeanVO, 200031, 1);
                }
            });
        }

        @NonNull
        @Override
        public GridFiveItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(LayoutIds.item_grid_five, parent, false);
            GridFiveItemHolder holder = new GridFiveItemHolder(view);
            // The holder's views are looked up once here so binding can use the fields directly.
            holder.mImageProduct = view.findViewById(ViewIds.iv_grid_item);

            holder.tvName = view.findViewById(ViewIds.tv_grid_name);
            return holder;
        }
    }

    class GridFiveItemHolder extends RecyclerView.ViewHolder {

        public ImageView mImageProduct;
        public TextView tvName;

        public GridFiveItemHolder(View itemView) {
            super(itemView);

        }
    }


}
