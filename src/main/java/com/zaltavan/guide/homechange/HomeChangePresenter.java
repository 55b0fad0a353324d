package com.zaltavan.guide.homechange;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlavel.android.common.Strings;
import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaltavan.guide.api.HomeApi;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.HomeChangeVO;
import com.zaltavan.guide.entity.HomeProducListEntity;
import com.zaltavan.guide.entity.HomeRecProductEntity;
import com.zaltavan.guide.entity.LogoutMessageVo;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;
import com.zaltavan.guide.entity.SearchRedirectVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页核心业务类 - 处理首页数据和UI更新
 */
public class HomeChangePresenter extends CartPresenter {
    /**
     * 首页网络请求
     */
    private HomeApi mApi;
    /**
     * home接口view
     */
    private IViewHomeChange mIViewHomeChange;

    /**
     * 当前楼层页数
     */
    private int mFloorCurPage;

    /**
     * 推荐位置页数
     */
    private int mRecommendCurPage;

    /**
     * 推荐商品总页数
     */
    private int mTotalRecCount;

    /**
     * 楼层总数
     */
    private int mFloorTotalSize;

    /**
     * 是否加载推荐商品
     */
    private boolean isLoadMoreRecommend;

    private List<MultiItemEntity> recommendBanner = new ArrayList<>();

    private int mFloorPageSize = 20;
    private int mRecommendPageSize = 20;

    public HomeChangePresenter(Activity activity, IViewHomeChange vh) {
        super(activity);
        mIViewHomeChange = vh;
        mApi = new HomeApi();
    }

    public void getHomeChangeListDatas(boolean isFresh) {
        if (isFresh) {
            mFloorCurPage = 1;
            mRecommendCurPage = 1;
            getFloorDatas(true);
        } else {
            if (isLoadMoreRecommend) {
                getRecommendDatas();
            } else {
                getFloorDatas(false);
            }
        }
    }

    /**
     * 获取楼层商品信息
     * 加载本地缓存和接口数据
     */
    private void getFloorDatas(boolean isFresh) {
        if (isFresh) {
            String jsonString=SPUtils.getInstance().getString("HOME_CHANGE_KEY", "");
            if(!TextUtils.isEmpty(jsonString)) {
                Observable.just(jsonString).flatMap(new Function<String, ObservableSource<HomeChangeVO>>() {
                    @Override
                    public ObservableSource<HomeChangeVO> apply(String json) throws Throwable {
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                return Observable.just(new Gson().fromJson(json, HomeChangeVO.class));
                            } catch (JsonParseException jsonParseException) {
                                jsonParseException.printStackTrace();
                            }
                        }
                        return Observable.just(null);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<HomeChangeVO>() {
                            @Override
                            public void accept(HomeChangeVO bean) throws Throwable {
                                if (bean != null) {
                                    mIViewHomeChange.showFloorDatas(bean, isFresh);
                                }
                            }
                        });
            }
        } else {
            mFloorCurPage += 1;
        }
        HomeApi api = new HomeApi();
        mIViewHomeChange.showLoading();
        api.getHomeChange(4, mFloorCurPage, mFloorPageSize, new ApiListener<HomeChangeVO>() {
            @Override
            public void onError(String code, String errorMessage, @NonNull Throwable t) {
                Log.i("homeApi", "homeApionError:" + t.getMessage());
                t.printStackTrace();
                ToastUtils.showShort(errorMessage);
                mIViewHomeChange.showFloorDatas(null, !isFresh);
                String jsonString=SPUtils.getInstance().getString("HOME_CHANGE_KEY", "");
                if (TextUtils.isEmpty(jsonString)) {
                    mIViewHomeChange.showEmptyView();
                }
            }

            @Override
            public void onSuccess(@NonNull HomeChangeVO bean) {
                mFloorTotalSize = bean.getTotal();
                if (mFloorTotalSize > (mFloorCurPage - 1) * mFloorPageSize + bean.getFloors().size()) {
                    isLoadMoreRecommend = false;
                } else {
                    isLoadMoreRecommend = true;
                }
                if (mFloorCurPage == 1) {//保存本地
                    String json = new Gson().toJson(bean);
                    SPUtils.getInstance().put("HOME_CHANGE_KEY", json);
                }
                if (bean.getHomeActivity() != null) {
                    for (FloorsBeanVO floor : bean.getHomeActivity()) {
                        int floorStyle = floor.getType();
                        switch (floorStyle) {
                            case 200029:
                                insertRecommendBanner(floor);
                                break;
                        }
                    }
                }
                mIViewHomeChange.showFloorDatas(bean, !isFresh);
            }
        });
    }

    public static List<FramesBeanVO> getFramesElementList(List<ResourceLocationsBeanVO> resourceLocationsBeanList) {
        if (validateResourceLocations(resourceLocationsBeanList)) {
            ResourceLocationsBeanVO resourceLocationsBean = resourceLocationsBeanList.get(0);
            if (validateFrames(resourceLocationsBean.getFrames())) {
                return resourceLocationsBean.getFrames();
            }
        }
        return null;
    }

    public static boolean validateFrames(List<FramesBeanVO> frames) {
        return frames != null && frames.size() != 0;
    }

    public static boolean validateResourceLocations(List<ResourceLocationsBeanVO> resourceLocations) {
        return resourceLocations != null && resourceLocations.size() != 0;
    }

    private void insertRecommendBanner(FloorsBeanVO floor) {
        List<FramesBeanVO> frames = getFramesElementList(floor.getResourceLocations());
        if (frames != null && frames.size() > 0) {
            List<MultiItemEntity> list = new ArrayList<>();
            for (int index = 0; index < frames.size(); index++) {
                HomeChangeContentBeanVO bean = frames.get(index).getContent();
                if(bean!=null&& !Strings.isNullOrEmpty(bean.getTitle())){
                    list.add(bean);
                }
            }
            recommendBanner.clear();
            recommendBanner.addAll(list);
        }
    }

    /**
     * 获取推荐商品信息
     * 适配服务端的接口调用-- 默认一页展示20条商品
     */
    private void getRecommendDatas() {
        Map<String, Object> params = new HashMap<>();
        params.put("province", ServiceBridge.getUserProvince());
        params.put("platId", "1");
        params.put("currentPage", mRecommendCurPage);
        params.put("pagesize", mRecommendPageSize);
        params.put("homepageVersion", "1");
        new HomeApi().getHomeRecProducts(params, new ApiListener<HomeRecProductEntity>() {
            @Override
            public void onError(String code, String errorMessage, @NonNull Throwable t) {
                mIViewHomeChange.showRecommendDatas(null, false);
            }

            @Override
            public void onSuccess(@NonNull HomeRecProductEntity bean) {
                boolean isLoadMore = false;
                List<MultiItemEntity> dataList = null;
                mTotalRecCount = bean.pagecount;
                if (bean != null && bean.productList != null && bean.productList.size() > 0) {
                    dataList = appendRec(mRecommendCurPage,bean.productList);
                    isLoadMore = true;
                    if (mRecommendCurPage == 1) {
                        HomeProducListEntity recommendBanner = new HomeProducListEntity();
                        recommendBanner.title = bean.recommenName;
                        recommendBanner.contentType = 2000;
                        dataList.add(0, recommendBanner);
                    }
                    if (mRecommendCurPage >= mTotalRecCount) {
                        isLoadMore = false;
                    }
                    mRecommendCurPage++;
                }
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                if (!isLoadMore) {//无更多数据，显示推荐完毕
                    HomeProducListEntity endRecommand = new HomeProducListEntity();
                    endRecommand.contentType = -1;
                    dataList.add(endRecommand);
                }
                mIViewHomeChange.showRecommendDatas(dataList, isLoadMore);
            }
        });
    }

    public List<MultiItemEntity> appendRec(int page,List<HomeProducListEntity> productList) {
        List<MultiItemEntity> list = new ArrayList<>();
        list.addAll(productList);
        if(recommendBanner!=null&&recommendBanner.size()>0){//插入firstframe数据
            for(int i=0;i<recommendBanner.size();i++){
                HomeChangeContentBeanVO bean = (HomeChangeContentBeanVO)recommendBanner.get(i);
                int position=Integer.valueOf(bean.getFloorLocation())-(page-1)*mRecommendPageSize;
                if(position>0&&position<mRecommendPageSize&&position<list.size()){
                    list.add(position,bean);
                }
            }
        }
        return list;
    }

    public int getFloorTotalSize() {
        return mFloorTotalSize;
    }

    /**
     * 获取消息中心消息内容
     */
    public void getMessageInfo() {
        if (ServiceBridge.isLogin()) {
            getLoginUnredMessageInfo();//登录状态下调用
        } else {
            getUnLoginMessageInfo();//非登录状态下调用
        }
    }

    /**
     * 非登录状态下获取消息中心信息
     */
    private void getUnLoginMessageInfo() {
        Map<String, String> params = new HashMap<>();
        final String createTime = "msg_box_date";
        String time = SPUtils.getInstance("com.zaltavan.appinfo").getString("message_box_date_key", createTime);
        params.put("type", "3");
        params.put("last_read_time", time);
        mApi.getLogoutMessages(params, new Observer<LogoutMessageVo>() {
            @Override
            public void onError(Throwable throwable) {
                mIViewHomeChange.showUnReadMessage(0);
            }

            @Override
            public void onNext(LogoutMessageVo logoutMessageVo) {
                if (logoutMessageVo != null) {
                    int unReadCount = ServiceBridge.getUnLoginUnreadMessageNum(new Gson().toJson(logoutMessageVo));
                    mIViewHomeChange.showUnReadMessage(unReadCount);
                } else {
                    mIViewHomeChange.showUnReadMessage(0);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {

            }
        });
    }

    /**
     * 登录状态下获取消息中心信息
     */
    private void getLoginUnredMessageInfo() {
        final String createTime = "2014-01-01 00:00:00";
        String time = SPUtils.getInstance("com.zaltavan.appinfo").getString("message_box_date_key", createTime);
        Map<String, String> params = new HashMap<>();
        params.put("app_last_time", time);
        params.put("app_version", "" + com.blankj.utilcode.util.AppUtils.getAppVersionCode());
        params.put("is_app", "true");
        mApi.fetchLoginGroup(params, new Observer<String>() {
            @Override
            public void onError(Throwable throwable) {
                mIViewHomeChange.showUnReadMessage(0);
            }

            @Override
            public void onNext(String s) {
                int unReadCount = ServiceBridge.getUnReadMessageNum(s);
                mIViewHomeChange.showUnReadMessage(unReadCount);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {

            }
        });
    }

    /***
     * 搜索框跳转
     */
    public void goToSearch(final String cont) {
        new HomeApi().redirectSearch(cont, new ApiListener<SearchRedirectVO>() {
            @Override
            public void onError(String code, String errorMessage, @NonNull Throwable t) {
                mIViewHomeChange.goToSearchResult("", cont);
            }

            @Override
            public void onSuccess(@NonNull SearchRedirectVO bean) {
                String toCont = bean.targetUrl;
                mIViewHomeChange.goToSearchResult(toCont, cont);
            }
        });
    }

    /**
     * 首页-推荐活动、商品、运营广告曝光
     */
    public void homeRecommandExposure(List<MultiItemEntity>data) {
        StringBuilder FLAmsg = new StringBuilder();
        StringBuilder RecAct = new StringBuilder();
        StringBuilder RecPro = new StringBuilder();

        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if(multiItemEntity.getItemType() == 1){
                if(multiItemEntity instanceof HomeProducListEntity) {
                    HomeProducListEntity bean = (HomeProducListEntity) multiItemEntity;
                    RecPro.append(bean.itemId);
                    RecPro.append( "_" + i);
                    RecPro.append("#");
                }
            } else if(multiItemEntity.getItemType() == 2) {
                //运营活动商品
                if(multiItemEntity instanceof HomeProducListEntity) {
                    HomeProducListEntity bean = (HomeProducListEntity) multiItemEntity;
                    RecAct.append(bean.itemId);
                    RecAct.append( "_" + i);
                    RecAct.append("#");
                }
            } else if(multiItemEntity.getItemType()==3 ){
                if(multiItemEntity instanceof HomeChangeContentBeanVO) {//轮播图
                    HomeChangeContentBeanVO bean = (HomeChangeContentBeanVO) multiItemEntity;
                    FLAmsg.append(bean.getTitle());
                    FLAmsg.append( "_" + i);
                    FLAmsg.append("#");
                }
            }
        }
        HomeChangeUploadStatisticeHelp.getInstance().setStatisticeData("RecAd", "I3098",  FLAmsg.toString(), "", "");//首页运营广告曝光
        HomeChangeUploadStatisticeHelp.getInstance().setStatisticeData("RecPro", "I3096",  RecPro.toString(), "", "");//推荐商品曝光
        HomeChangeUploadStatisticeHelp.getInstance().setStatisticeData("RecAct", "I3097", RecAct.toString(), "", "");//推荐活动曝光
    }

    public void uploadExposure(List<String> append,Context context) {
        if(append==null||append.size()==0){
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (String json : append){
            try {
                JSONObject  jsonObject = new JSONObject(json);
                jsonArray.put(jsonObject);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        Logger.info("========uploadExposure======jsonArray:" + jsonArray.toString());
        Map<String, String> params = new HashMap<>();
        params.put("action", "exposure");
        params.put("exposureJson", jsonArray.toString());
        ServiceBridge.exposeItem(jsonArray.toString(),context, new Observer() {
            @Override
            public void onError(Throwable throwable) {
                HomeChangeUploadStatisticeHelp.getInstance().cleanStatisticeData();
            }

            @Override
            public void onNext(Object o) {
                HomeChangeUploadStatisticeHelp.getInstance().cleanStatisticeData();
            }

            @Override
            public void onComplete() {
                HomeChangeUploadStatisticeHelp.getInstance().cleanStatisticeData();
            }

            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {

            }
        });
    }
}
