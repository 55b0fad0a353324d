/*
 * Shows the photo-buy history as a three-column grid and lets the user pick one past image to hand
 * back to the caller. Each time an intent is handled, the history is fetched on the IO scheduler,
 * flattened into a list where every upload date is followed by its images, and handed to the
 * adapter on the main thread. The itemPositions list is rebuilt alongside that flat list and
 * shared with the spacing decoration. The delete button asks the repository to delete the history
 * and, on success, fetches it again. Tapping an image returns it as the result and closes the
 * screen.
 */
package com.zaltavan.scan;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.R;
import com.zaltavan.library.base.BaseActivity;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.PhotoBuyRepository;
import com.zaltavan.service.StatisticsService;

import com.sankuai.waimai.router.Router;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫我历史界面
 */
public class HistoryPhotoBuyActivity extends BaseActivity<PageLifeCycleHook> {

    private RecyclerView recyclerView;
    private PhotoBuyHistoryAdapter historyAdapter;
    //列表底部view
    private View footerView;
    /**
     * Parallel to the adapter data: 0 for each date header and the index within its group for each
     * image. SpaceItemDecoration reads it and buildItems rebuilds it.
     */
    private List<Integer> itemPositions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_photo_buy;
    }

    @Override
    protected void initView() {
        presenter = new PageLifeCycleHook();
        recyclerView = findViewById(R.id.history);
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.item_photo_buy_footer, null);
        // Three columns; getSpanSize widens type-0 items to the full row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        historyAdapter = new PhotoBuyHistoryAdapter(new ArrayList<>());
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(10.0F), itemPositions));
        historyAdapter.setSpanSizeLookup(this::getSpanSize);
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.addFooterView(footerView);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        historyAdapter.setOnItemClickListener(this::onItemClick);
        findViewById(R.id.del_btn).setOnClickListener(this::onDeleteClick);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Type-0 entries fill all columns, so each one starts a new row. Any other entry, or a
     * position where getItem yields null, takes one column.
     */
    private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        MultiItemEntity data = historyAdapter.getItem(position);
        if (data != null) {
            int itemType = data.getItemType();
            if (itemType == 0) {
                return gridLayoutManager.getSpanCount();
            }
        }
        return 1;
    }

    @Override
    protected void handleIntent(Intent intent) {
        loadHistory();
    }

    private void loadHistory() {
        new PhotoBuyRepository()
                .queryPhotoBuyHistory()
                .map(this::buildItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showItems, Logger::logObject);
    }

    /**
     * Flattens the groups into header-then-images order. Example: date A with two images and date
     * B with one give [header A, img, img, header B, img] and itemPositions [0, 0, 1, 0, 0]. A
     * null history or a null group list yields an empty list.
     */
    private List buildItems(PhotoBuyHistory historyList) throws Throwable {
        // Cleared first so the positions stay aligned with the list being built.
        this.itemPositions.clear();
        List<MultiItemEntity> result = new ArrayList<>();
        if (historyList != null && historyList.getPaiZhaoGouList() != null) {
            for (PhotoBuyHistory.PhotoBuyList itemList : historyList.getPaiZhaoGouList()) {
                DateHeaderItem header = new DateHeaderItem();
                header.date = itemList.getUploadDate();
                result.add(header);
                this.itemPositions.add(0);
                for (int i = 0; i < itemList.getImageInfo().size(); i++) {
                    itemPositions.add(i);
                    result.add(itemList.getImageInfo().get(i));
                }
            }
        }
        return result;
    }

    private void showItems(List itemList) throws Throwable {
        historyAdapter.setNewData(itemList);
    }

    /**
     * Only image entries react; headers are ignored. The chosen image goes back to the caller
     * under the key data with RESULT_OK.
     */
    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        MultiItemEntity item = historyAdapter.getItem(position);
        if (item instanceof PhotoBuyHistory.PhotoBuyList.ImageInfo) {
            //点击添加统计
            StatisticsService statisticsService = Router.getService(StatisticsService.class, "helper");
            //扫我历史页面点击任意历史商品上报
            if (statisticsService != null) {
                statisticsService.event("I3573");
            }

            PhotoBuyHistory.PhotoBuyList.ImageInfo image = (PhotoBuyHistory.PhotoBuyList.ImageInfo) item;
            Intent data = new Intent();
            data.putExtra("data", image);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void onDeleteClick(View view) {
        new PhotoBuyRepository()
                .deletePhotoBuyHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteSuccess, e -> {
                });
    }

    /**
     * Refetches so the grid reflects the deletion; the result string is unused.
     */
    private void onDeleteSuccess(String result) throws Throwable {
        loadHistory();
    }
}
