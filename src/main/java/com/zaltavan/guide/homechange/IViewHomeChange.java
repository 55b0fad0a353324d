/*
 * View contract for the home screen: loading and empty states, moving to search results, the
 * product list, floors, recommendations and the unread message count. The boolean arguments mark
 * whether the data comes from a refresh.
 */
package com.zaltavan.guide.homechange;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.entity.HomeChangeVO;

import java.util.List;

public interface IViewHomeChange {

    void showEmptyView();

    void disLoading();

    void goToSearchResult(String searchKey, String source);

    void showLoading();


    void showListDatas(boolean isSearchRefresh, List<MultiItemEntity> items);//展示商品列表

    void showFloorDatas(HomeChangeVO data, boolean isRefresh);//展示楼层

    void showRecommendDatas(List<MultiItemEntity> datas, boolean isRefresh);

    void showUnReadMessage(int unReadCount);
}
