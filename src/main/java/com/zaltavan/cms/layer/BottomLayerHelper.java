package com.zaltavan.cms.layer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.HomeActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.FloorsBeanVO;
import com.zaltavan.api.vo.NewLayerVO;
import com.zaltavan.cms.model.HomeItem;
import com.zaltavan.network.HomeRepository;
import com.zaltavan.util.H5Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The CMS layers of the older home screen: asks the server for the home floors, hands the ones its
 * feed draws to the screen, and keeps the header above the feed (with the medicine-finder button
 * that opens the link the server gives).
 */
public class BottomLayerHelper {

    private final HomeActivity activity;
    public final LayerView layerView;
    private boolean active = true;

    public BottomLayerHelper(HomeActivity activity) {
        this.activity = activity;
        this.layerView = new LayerView(activity);
    }

    public View getHeaderView() {
        return layerView;
    }

    public boolean isActive() {
        return active;
    }

    /** Answers that arrive later are dropped. */
    public void release() {
        active = false;
    }

    public void loadLayers() {
        new HomeRepository().getHomeLayer(new ApiListener<NewLayerVO>() {
            @Override
            public void onSuccess(@NonNull NewLayerVO result) {
                if (!active) {
                    return;
                }
                List<HomeItem> items = new ArrayList<>();
                if (result.floors != null) {
                    for (FloorsBeanVO floor : result.floors) {
                        HomeItemType type = HomeItemType.of(floor.getType());
                        if (type != null) {
                            items.add(new HomeItem(type, floor));
                        }
                    }
                }
                activity.getLoadingManager().showSuccess();
                activity.onHomeLayersLoaded(items);
                activity.onRefreshComplete();
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable e) {
                if (!active) {
                    return;
                }
                activity.onRefreshComplete();
            }
        });
    }

    public static class LayerView extends FrameLayout {

        private final ImageView jyzzView;

        public LayerView(final Context context) {
            super(context);
            jyzzView = new ImageView(context);
            jyzzView.setImageResource(R.drawable.image_placeholder);
            jyzzView.setVisibility(GONE);
            jyzzView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(HomeActivity.jyzzUrl)) {
                        Intent intent = H5Navigator.createH5Intent(context, HomeActivity.jyzzUrl);
                        intent.putExtra("condition", HomeActivity.jyzzUrl);
                        context.startActivity(intent);
                    }
                }
            });
            addView(jyzzView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public void setShowJyzzIv(boolean show) {
            jyzzView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
