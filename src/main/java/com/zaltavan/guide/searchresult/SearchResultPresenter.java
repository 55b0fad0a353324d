/*
 * Runs the search result screen. It builds a query map from URL options and filter choices, then
 * asks ShopApi for pages of products on an io thread. Each response becomes one flat list of mixed
 * rows (activity banner, prescription notice, symptom and shop cards, tips, products,
 * recommendations), which SearchView receives on the main thread. The params field drives paging,
 * filtering, the pause and resume reports and the keyword upload after a search. The products
 * field keeps the latest page's hits for askDoctor. Cart actions first settle on a cart key or
 * user id, then add the item, then refresh the count shown by the view.
 */
package com.zaltavan.guide.searchresult;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.guide.api.ShopApi;
import com.zaltavan.guide.entity.Attr;
import com.zaltavan.guide.entity.CartEntity;
import com.zaltavan.guide.entity.CartKeyEntity;
import com.zaltavan.guide.entity.CartNumEntity;
import com.zaltavan.guide.entity.CategoryEntity;
import com.zaltavan.guide.entity.ConsultEntity;
import com.zaltavan.guide.entity.Empty;
import com.zaltavan.guide.entity.FilterEntity;
import com.zaltavan.guide.entity.Prescription;
import com.zaltavan.guide.entity.ProductEntity;
import com.zaltavan.guide.entity.ProductQaEntity;
import com.zaltavan.guide.entity.SymptomEntity;
import com.zaltavan.guide.entity.TipEntity;
import com.zaltavan.guide.entity.TipEntityEx;
import com.zaltavan.guide.entity.Title;
import com.zaltavan.library.base.BaseObserver;
import com.zaltavan.library.base.BasePresenter;
import com.zaltavan.library.log.NetworkErrorUtils;
import com.zaltavan.service.AppInfoService;
import com.zaltavan.service.DataService;
import com.zaltavan.service.LifeCycleService;
import com.zaltavan.service.NavigationService;
import com.zaltavan.service.NetService;
import com.zaltavan.service.StatisticsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SearchResultPresenter extends BasePresenter {

    /**
     * Every result, loading state and error fallback of this presenter is pushed to this view.
     */
    private SearchView view;
    private ShopApi repository;
    /**
     * Query sent by loadPage; filter entries stay between loads, while loadPage rewrites pagesize,
     * pageindex, zeroindication and req_scene on every call.
     */
    private Map<String, Object> params;
    /**
     * Hits of the most recently mapped page only; cleared at the start of each loadPage mapping
     * and read by askDoctor.
     */
    private List<ProductEntity.Product> products;
    /**
     * When true, every load sets req_scene to "barcode", passes the flag to searchProduct and
     * reports a first page with no hits.
     */
    private boolean barcodeMode;
    /**
     * Created lazily by getPageId and then kept for the life of the presenter.
     */
    private String pageId;
    /**
     * Lets the first loadPage outcome, success or failure, send exactly one pause report, after
     * which it is false.
     */
    private boolean pausePending=true;
    /**
     * Total result count of the last mapped response as text; sent by uploadSearchData and pause.
     */
    private String srn = "";
    /**
     * Position value copied from the last mapped response; sent with srn.
     */
    private String pos = "";

    public SearchResultPresenter(SearchView view, boolean barcodeMode) {
        this.view = view;
        repository = new ShopApi();
        params = new HashMap<>();
        products = new ArrayList<>();
        this.barcodeMode = barcodeMode;
    }

    /**
     * Fetches 30 recommended products from page 1 and puts an Empty row and a Title row before
     * them, so the view gets a header pair ahead of the list. Loading is hidden on both paths; a
     * failure shows nothing else.
     */
    private void loadRecommendations() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pagesize", 30);
        params.put("currentpage", 1);
        Observable<List<MultiItemEntity>> observable = repository.getRecommendProducts(params)
                .map(new Function<List<ProductEntity.Product>, List<MultiItemEntity>>() {
                    @Override
                    public List<MultiItemEntity> apply(List<ProductEntity.Product> products) {
                        List<MultiItemEntity> data = new ArrayList<>();
                        data.add(new Empty());
                        data.add(new Title());
                        data.addAll(products);
                        return data;
                    }
                });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MultiItemEntity>>() {
                    @Override
                    public void accept(List<MultiItemEntity> data) {
                        view.showMoreProducts(data);
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Splits a query such as "a=1&b=&catalogId=7" into pairs: "a" is stored as "1", "b" is skipped
     * because its value is empty, and catalogId is stored under categoryid as "7". A pair like
     * "x=1=2" splits into three parts and is skipped. Values are stored as raw strings through
     * putParam.
     */
    public void applyUrlParams(String query) {
        if (StringUtils.isEmpty(query)) {
            return;
        }
        String[] options = query.split("&");
        for (String oarams : options) {
            if (StringUtils.isEmpty(oarams)) continue;
            String[] strings = oarams.split("=");

            if (strings.length == 2 && !StringUtils.isEmpty(strings[1])) {
                String key = strings[0];
                String value = strings[1];
                if ("catalogId".equals(key)) {
                    putParam("categoryid", value);
                } else {
                    putParam(key, value);
                }
            }
        }

    }

    /**
     * Removing an absent key has no effect; a null or empty name returns early.
     */
    public void removeParam(String name) {
        if (StringUtils.isEmpty(name)) {
            return;
        }
        params.remove(name);
    }

    /**
     * Appends one JSON object to the array kept under "proList" in the "YYW" preferences. Each
     * call adds one entry, so repeated calls grow the array until uploadCachedProducts clears it.
     */
    public void cacheProductList(String eventTitle, Map<String, String> productIds) {
        if (productIds == null || productIds.size() == 0) {
            return;
        }

        String t = SPUtils.getInstance("YYW").getString("proList", "");
        JSONArray array;
        try {
            // Stored text that does not parse as a JSON array is replaced by a new array, dropping
            // whatever was stored.
            array = new JSONArray(t);

        } catch (JSONException e) {
            array = new JSONArray();
        }
        JSONObject object = new JSONObject();
        if (productIds != null) {
            try {
                object.put("ejitemId", "I6330");
                object.put("ejitemTitle", eventTitle);
                // Only the map's values go into ejpmid; keys are discarded, and the order follows
                // the map's iteration order.
                object.put("ejpmid", new JSONArray(productIds.values()));
                object.put("ejitemContent", getPageId());

            } catch (JSONException e) {
            }
        }
        // If any put above threw, the partly filled object is still appended.
        array.put(object);
        SPUtils.getInstance("YYW").put("proList", array.toString());
    }

    /**
     * Sends the whole cached array together with the current page id. On success the cache is set
     * to an empty string, so the next cacheProductList starts a new array. On error the cache is
     * kept, and a later call resends it along with any entries added since.
     */
    public void uploadCachedProducts() {
        String t = SPUtils.getInstance("YYW").getString("proList");
        if (!TextUtils.isEmpty(t)) {
            Map<String, String> params = new HashMap<>();
            params.put("pageId", getPageId());

            ServiceBridge.exposeItemWithParams(t, params, new NetService.ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    SPUtils.getInstance("YYW").put("proList", "");
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * Returns early when no navigation service is registered. With five or more loaded products,
     * the first five item ids go along as "productList"; with four or fewer, no list is sent at
     * all. The source is always "1", and an event is recorded after navigating.
     */
    public void askDoctor(Context context, String kw) {
        NavigationService navigation=Router.getService(NavigationService.class,"router");
        if(navigation==null){
            return;
        }

        Bundle bundle=new Bundle();
        if (products.size() >=5 ) {
            ArrayList<String> pids=new ArrayList<>();
            for(int i=0;i<5;i++){
                pids.add(products.get(i).itemId);
            }
            bundle.putStringArrayList("productList", pids);
        }
        bundle.putString("productSource", "1");

        navigation.toAskDoctor(context,kw,bundle);
        event("I0067", 0);
    }

    /**
     * The request code is passed through to the navigation service so the caller can match the
     * result; the event is recorded only when navigation ran.
     */
    public void openRegister(Activity context,String kw,int requestCode) {
        NavigationService navigation=Router.getService(NavigationService.class,"router");
        if(navigation==null){
            return;
        }
        navigation.toRegister(context,kw,requestCode);
        event("I0068", 0);
    }

    /**
     * Reports the keyword held in params (null if none was set), using it for both keyword and
     * PageValue, together with pos and srn. When called from loadPage, these are the values from
     * the response just mapped.
     */
    public void uploadSearchData() {
        DataService data=Router.getService(DataService.class,"rn_data");
        String key= (String) params.get("keyword");
        Map<String,String> dt = new HashMap<>();
        dt.put("keyword",key);
        dt.put("pos",pos);
        dt.put("srn",srn);
        dt.put("PageValue",key);
        data.upload(dt);
    }

    /**
     * The stored id keeps its dashes; each call strips them, so callers get the same 32-character
     * hex string every time.
     */
    @Override
    public String getPageId() {
        if (TextUtils.isEmpty(pageId)) {
            pageId = UUID.randomUUID().toString();
        }
        return pageId.replace("-", "");
    }

    /**
     * Records the tap event, shows loading, then chains three requests: settle the cart identity,
     * add the item, and read the cart count. The row position is kept so the final result can
     * update that row. Returns before any request if the app info service is missing or productId
     * is empty.
     */
    public void addToCart(int position, String productId, String quantity) {
        AppInfoService appInfo=Router.getService(AppInfoService.class,"base_info");
        if(appInfo==null|| StringUtils.isEmpty(productId)){
            return;
        }
        Map<String, Object> appGlobalInfo =appInfo.getAppGlobalInfo((Activity) view.getContext());
        view.showLoading();

        HashMap<String, String> map=new HashMap<>();
        map.put("itemId","I0064");
        map.put("itemPosition", String.valueOf(position));
        map.put("itemcontent", productId);
        event(map);

        // One-element holder for the identity chosen in the first step. The lambdas can only
        // capture effectively final locals, so the third step reads the identity through this
        // array.
        final CartKeyEntity[] usedKey = new CartKeyEntity[1];
        Observable.just(appGlobalInfo)
                .flatMap(new Function<Map<String, Object>, Observable<CartKeyEntity>>() {
                    @Override
                    public Observable<CartKeyEntity> apply(Map<String, Object> map) {
                        int ecUserId = (int) map.get("ecUserId");
                        String cartKey = (String) map.get("cartKey");
                        // Only request a new cart key when neither a user id nor a cart key is known
                        if (ecUserId > 0 || !StringUtils.isEmpty(cartKey)) {
                            CartKeyEntity cartKeyEntity = new CartKeyEntity();
                            cartKeyEntity.cartkey = cartKey;
                            cartKeyEntity.userId = ecUserId;
                            return Observable.just(cartKeyEntity);
                        } else {
                            return  repository.getCartKey("1");
                        }
                    }
                })
                .flatMap(new Function<CartKeyEntity, Observable<CartEntity>>() {
                    @Override
                    public Observable<CartEntity> apply(CartKeyEntity key) {
                        usedKey[0] = key;
                        Map<String, Object> params = new HashMap<>();
                        // A positive user id takes priority: with userId 42 and cartkey "abc",
                        // only userid=42 is sent.
                        if (key.userId > 0) {
                            params.put("userid", key.userId);
                        } else {
                            params.put("cartkey", key.cartkey);
                        }
                        params.put("responeType", "0");
                        // itemList is a JSON array string with a single item; an empty quantity
                        // falls back to a count of "1".
                        JSONArray array = new JSONArray();
                        JSONObject object = new JSONObject();
                        try {
                            if (TextUtils.isEmpty(quantity)) {
                                object.put("itemcount", "1");
                            } else {
                                object.put("itemcount", quantity);
                            }
                            object.put("itemid", productId);
                            object.put("itemtype", 1);
                            array.put(object);
                        } catch (JSONException e) {
                        }

                        params.put("itemList", array.toString());
                        return repository.addToCart(params);
                    }
                })
                .flatMap(new Function<CartEntity, Observable<CartNumEntity>>() {
                    @Override
                    public Observable<CartNumEntity> apply(CartEntity cartEntity) {
                        // The count uses the same cartKey and ecUserId as the add request,
                        // including a key fetched in the first step.
                        int ecUserId = usedKey[0].userId;
                        String cartKey = usedKey[0].cartkey;
                        // A user id of 0 or less is sent as an empty string, so the count request
                        // relies on the cart key alone.
                        String userId = "";
                        if (ecUserId > 0) {
                            userId += ecUserId;
                        }
                        return repository.getCartNum(cartKey, userId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CartNumEntity>() {

                    @Override
                    public void accept(CartNumEntity cartNum) {
                        view.hideLoading();
                        if (cartNum != null) {
                            // The position is passed back, so the view can
                            // update the row that was tapped.
                            view.updateItemCount(position, cartNum.totalItemCount);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failure in any of the three steps ends here, hiding loading with no
                    // message to the user.
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                    }
                });
    }

    // Empty strings and non-positive integers are not stored
    public void putParam(String key, Object value) {
        // A skipped value leaves any earlier entry under the same key in place:
        // putParam("pageindex", 0) keeps the previous page index. Types other than String and
        // Integer are stored unchecked.
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            if (StringUtils.isEmpty((String) value)) {
                return;
            }
        } else if (value instanceof Integer) {
            if ((int) value <= 0) {
                return;
            }
        }
        params.put(key, value);
    }

    /**
     * Joins attribute ids with commas, so ids 3, 8 and 15 become "3,8,15". A null or empty list
     * removes the key, which clears that filter.
     */
    public void putAttrList(String key, List<Attr> attrs) {
        if (attrs == null || attrs.size() == 0) {
            removeParam(key);
            return;
        }
        int index = 0;
        StringBuilder attrValue = new StringBuilder();
        for (Attr attr : attrs) {
            if (index > 0) {
                attrValue.append(",");
            }
            attrValue.append(attr.id);
            index++;
        }
        putParam(key, attrValue.toString());
    }

    /**
     * Builds a one-element JSON array holding a timestamp and an item id chosen by doctor type
     * ("1" or any other), and passes it to exposure. A JSON error skips the report.
     */
    public void reportDoctorExposure(ProductEntity.DoctorInfoEntity doctorInfo) {
        try {
            JSONArray values = new JSONArray();
            JSONObject value = new JSONObject();
            String itemId;
            if ("1".equals(doctorInfo.type)) {
                itemId = "I6104";
            } else {
                itemId = "I6106";
            }
            value.put("ejtime", System.currentTimeMillis());
            if (!TextUtils.isEmpty(itemId)) {
                value.put("ejitemId", itemId);
            }
            values.put(value);
            exposure(values.toString());
        }catch (JSONException e){
        }
    }

    /**
     * The filter change takes effect by reloading from page 1 with the updated params.
     */
    public void applyAttrFilter(String nickname, List<Attr> selectedBrands) {
        putAttrList(nickname, selectedBrands);
        reloadPage(1);
    }

    /**
     * Uses the same identity rule as the last step of addToCart, reading the user id and cart key
     * from the app's global info. It passes -1 as the position instead of a row index. No
     * schedulers are set here, and errors are ignored.
     */
    public void refreshCartNum() {
        AppInfoService appInfo=Router.getService(AppInfoService.class,"base_info");

        Map<String, Object> appGlobalInfo = appInfo.getAppGlobalInfo((Activity) view.getContext());
        int userId = (int) appGlobalInfo.get("ecUserId");
        String cartKey = (String) appGlobalInfo.get("cartKey");

        String userIdStr = "";
        if (userId > 0) {
            userIdStr = userId + "";
        }
        repository.getCartNum(cartKey, userIdStr).subscribe(new Consumer<CartNumEntity>() {

            @Override
            public void accept(CartNumEntity cartNum) throws Throwable {
                if (cartNum != null) {
                    view.updateItemCount(-1, cartNum.totalItemCount);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    /**
     * Builds the pause report from the keyword in params, pos, srn and the page id, plus pageValue
     * when the view has a keyword. It also stores the page id in DataService. Returns before
     * building anything if the life cycle service is missing.
     */
    @Override
    public void pause(Context context) {
        LifeCycleService life= Router.getService(LifeCycleService.class,"lifeCircle");
        DataService data=Router.getService(DataService.class,"rn_data");
        if (life == null) {
            return;
        }
        String key= (String) params.get("keyword");
        Map<String,String> dt = new HashMap<>();
        dt.put("keyword",key);
        dt.put("pos",pos);
        dt.put("srn",srn);
        dt.put("pageId",getPageId());
        if(!StringUtils.isEmpty(view.getKeyword()))
            dt.put("pageValue",view.getKeyword());

        // Only the first matching key is reported as "params"
        for (String pnn :  dt.keySet()) {
            Object o = dt.get(pnn);
            // The only candidate key in dt is keyword, so params is reported as "keyword=" plus
            // the keyword stored in params.
            if ( "categoryid".equals(pnn) || "keyword".equals(pnn) || "cpno".equals(pnn) ) {
                dt.put("params",pnn+"="+o );
                break;
            }
        }

        life.onPause(view.getContext(),dt);

        data.put("pageId", getPageId());

    }

    /**
     * Works on the caller's map, not the params field. A null entity becomes an empty one, and an
     * error also sends an empty entity, so the view gets showCategory on both paths.
     */
    public void loadCategories(Map<String, Object> params) {
        repository.getCategories(params)
                .map(new Function<CategoryEntity, CategoryEntity>() {
                    @Override
                    public CategoryEntity apply(CategoryEntity categoryEntity){
                        if (categoryEntity == null) {
                            return new CategoryEntity();
                        }

                        // Prepend an "all" entry to every category's children
                        for (CategoryEntity.Category category : categoryEntity.categories) {
                            if (category.children == null) {
                                category.children = new ArrayList<>();
                            }
                            // Inserting at index 0 puts the entry with id -1 ahead of the real
                            // children; a null children list is created first so the insert cannot
                            // fail.
                            category.children.add(0, new CategoryEntity.Category(-1, "全部"));
                        }
                        return categoryEntity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CategoryEntity>() {
                    @Override
                    public void accept(CategoryEntity category){
                        view.showCategory(category);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showCategory(new CategoryEntity());
                    }
                });
    }

    /**
     * Brands, dosages and promotions go to three separate view methods. A null entity or an error
     * sends null to all three. No schedulers are set here.
     */
    public void loadFilters(Map<String, Object> params) {
        repository.getFilters(params).subscribe(new Consumer<FilterEntity>() {
            @Override
            public void accept(FilterEntity filterEntity) {
                view.showAttributes(filterEntity == null ? null : filterEntity.brands);
                view.showAttrFilter(filterEntity == null ? null : filterEntity.dosages);
                view.showSelectedAttrs(filterEntity == null ? null : filterEntity.promotions);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable){
                view.showAttributes(null);
                view.showAttrFilter(null);
                view.showSelectedAttrs(null);
            }
        });
    }

    /**
     * Unlike pause, this scans the params field, so the reported key depends on which of
     * categoryid, keyword and cpno are set. When several are set, the one reported depends on
     * HashMap iteration order.
     */
    @Override
    public void resume(Context context) {
        LifeCycleService life=Router.getService(LifeCycleService.class,"lifeCircle");
        if (life == null) {
            return;
        }
        Map<String,String> pms=new HashMap<>();
        for (String pnn : params.keySet()) {
            Object o = params.get(pnn);
            if ( "categoryid".equals(pnn) || "keyword".equals(pnn) || "cpno".equals(pnn) ) {
                pms.put("params",pnn+"="+o );
                break;
            }
        }
        if(!StringUtils.isEmpty(view.getKeyword()))
        pms.put("pageValue",view.getKeyword());
        life.onResume(context,pms);

    }

    /**
     * Counts every entry, including the paging keys once loadPage has run.
     */
    public int getParamCount() {
        return params.size();
    }

    /**
     * Page loads outside a new search do not trigger uploadSearchData.
     */
    public void reloadPage(int pageindex) {
        loadPage(pageindex,false);
    }

    /**
     * Loads one page of ten. pageindex 1 rebuilds the list; higher indexes append to it.
     * fromSearch true uploads search data after a successful load. All row building happens in the
     * map step off the main thread, and the subscriber decides how the rows are shown.
     */
    public void loadPage(int pageindex,boolean fromSearch) {
        params.put("pagesize", 10);
        params.put("pageindex", pageindex);
        params.put("zeroindication", "1");
        // Outside barcode mode, an existing req_scene is kept and a missing one is set to an empty
        // string, so the key is always sent.
        if (barcodeMode) {
            params.put("req_scene", "barcode");
        } else if (!params.containsKey("req_scene")) {
            params.put("req_scene", "");
        }
        view.showLoading();
        Observable<ProductEntity> observable = repository.searchProduct(params, barcodeMode).map(new Function<ProductEntity, ProductEntity>() {
            @Override
            public ProductEntity apply(ProductEntity productEntity){
                StatisticsService statisticsService = Router.getService(StatisticsService.class,"helper");
                List<MultiItemEntity> data = new ArrayList<>();
                // Cleared before rebuilding, so it never mixes hits from different pages.
                products.clear();
                // The activity banner shows only on page 1 for result types 1 or 2, and only when
                // the current time is strictly between the parsed start and end. If the end date
                // fails to parse, ed stays -1 and the banner is hidden.
                if (productEntity.currentPage == 1&& productEntity.activityInfo != null && (productEntity.resultType == 1 || productEntity.resultType == 2)) {
                    SimpleDateFormat format=new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
                    long st=-1,ed=-1;
                    try {
                        st=format.parse(productEntity.activityInfo.startDate).getTime();
                        ed=format.parse(productEntity.activityInfo.endDate).getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (System.currentTimeMillis() > st && System.currentTimeMillis() < ed) {
                        data.add(productEntity.activityInfo);
                    }

                }

                // The page 1 prescription card takes the first doctor if there is one, strips span
                // tags from the prompt and URL-decodes the search key and province.
                if (productEntity.hasPrescription == 1 && productEntity.currentPage == 1) {
                    Prescription prescription = new Prescription();
                    if (productEntity.doctorInfos != null && productEntity.doctorInfos.size() > 0) {
                        prescription.doctor = productEntity.doctorInfos.get(0);
                    }
                    String heguiPrompt=productEntity.heguiPrompt;
                    if(!StringUtils.isEmpty(heguiPrompt)){
                        heguiPrompt=heguiPrompt.replace("<span>","").replace("</span>","");
                    }
                    prescription.searchKey = EncodeUtils.urlDecode(productEntity.searchKey);
                    prescription.province = EncodeUtils.urlDecode(productEntity.provinceName);
                    prescription.imgList = productEntity.prescriptionHits;
                    prescription.heguiPrompt = heguiPrompt;
                    data.add(prescription);
                }

                String kw = (String) params.get("keyword");
                // The symptom card uses the keyword from params, not the view's keyword, and only
                // on page 1.
                if (productEntity.isSymptoms && !StringUtils.isEmpty(kw)&& productEntity.currentPage == 1) {
                    SymptomEntity symptomEntity =new SymptomEntity();
                    symptomEntity.symptomKey=kw;
                    data.add(symptomEntity);
                }

                if (productEntity.brandShop != null && !productEntity.brandShop.isEmpty()&& productEntity.currentPage == 1) {
                    data.add(productEntity.brandShop);
                }

                if (productEntity.currentPage == 1&& productEntity.symptomShop != null && productEntity.symptomShop.getSymptomShopType() > 0) {
                    data.add(productEntity.symptomShop);
                }

                // The keyword card also needs the statistics service to be present and its
                // "recommendCard" check to pass.
                if (productEntity.kwCard != null && !productEntity.kwCard.isEmpty() && statisticsService != null && statisticsService.checkAddressExit("recommendCard")&& productEntity.currentPage == 1) {
                    data.add(productEntity.kwCard);
                }

                if (productEntity.currentPage == 1&& productEntity.doctorTips != null) {
                    data.add(productEntity.doctorTips);
                }

                // Only these result types get product rows; any other type keeps just the cards
                // above, and the subscriber then loads recommendations.
                if (productEntity.resultType == 1 ||productEntity.resultType == 5 ||productEntity.resultType == 2
                        ||productEntity.resultType==6
                        ||productEntity.resultType==3) {
                    if(productEntity.resultType == 6&&productEntity.currentPage == 1){
                        data.add(new TipEntity("暂无结果，为你推荐以下相似商品"));

                    }else if (productEntity.resultType == 3&& productEntity.currentPage == 1&&!StringUtils.isEmpty(productEntity.newKeyWord)) {
                            data.add(new TipEntityEx(productEntity.newKeyWord,1));
                    }else if(productEntity.resultType == 2&&!StringUtils.isEmpty(productEntity.newKeyWord)&&productEntity.currentPage == 1){
                        data.add(new TipEntityEx(productEntity.newKeyWord,1));
                    }
                    // A type 3 result with no hits gets an Empty row followed by the response's
                    // recommends list.
                    if (productEntity.resultType == 3&&(productEntity.hits==null||productEntity.hits.size()==0)) {

                        data.add(new Empty());
                        if(productEntity.recommends!=null)
                        data.addAll(productEntity.recommends);
                    }
                    for (int i = 0; productEntity.hits != null && i < productEntity.hits.size(); i++) {
                        // The tip index counts across pages, at (currentPage - 1) * 10 + i. With
                        // fewTipWordIndex 13 on page 2, i is 3, so the tip goes before the fourth
                        // product, and an event is recorded each time it is inserted.
                        if ((productEntity.currentPage - 1) * 10 + i == productEntity.fewTipWordIndex&& !TextUtils.isEmpty(productEntity.fewTipWord)) {
                            TipEntityEx tipEntity =new TipEntityEx(productEntity.fewTipWord,2);
                            data.add(tipEntity);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("itemId", "I6103");
                            map.put("itemcontent", view.getKeyword());
                            map.put("itemtitle", productEntity.fewTipWord);
                            event(map);
                        }

                        ProductEntity.Product product = productEntity.hits.get(i);
                        products.add(product);
                        data.add(product);

                        // Insert the cue word after the product at its configured place on this page
                        if (productEntity.ywCueWord != null && i+1 == 10 - (pageindex * 10 - productEntity.ywCueWord.getCuePlace())) {
                                data.add(productEntity.ywCueWord);
                        }
                        boolean firstPage=productEntity.currentPage == 1;
                        // insertPosition is 1-based: a value of 3 places the doctor card after the
                        // third product. The card is typed 7, and it appears only on page 1 when
                        // the consult switch is 1.
                        if (firstPage & productEntity.doctorInfo != null && i == productEntity.doctorInfo.insertPosition - 1 && productEntity.doctorConsultSwitch == 1) {
                            productEntity.doctorInfo.itemType = 7;
                            data.add(productEntity.doctorInfo);
                        }

                    }
                    // For result type 1, recommendations follow a TipEntity header; each is tagged
                    // productTag 1 and numbered from 0 in list order.
                    int recIndex = 0;
                    if (productEntity.resultType == 1 && productEntity.recommend != null && productEntity.recommend.size() > 0) {
                        data.add(new TipEntity());
                        for (ProductEntity.Product product : productEntity.recommend) {
                            product.productTag = 1;
                            product.recommendPosition = recIndex;
                            data.add(product);
                            recIndex++;
                        }
                    }
                }
                productEntity.items = data;
                // pos and srn are written here on the io thread and read later by pause and
                // uploadSearchData.
                pos=productEntity.pos;
                srn=productEntity.totalCount+"";
                return productEntity;
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductEntity>() {
                    @Override
                    public void accept(ProductEntity productEntity) throws Throwable {
                        if (pageindex == 1) {
                            // A pageCount of 0 falls back to totalCount / 10 in integer division,
                            // so 25 results give 2.
                            int pageCount = productEntity.pageCount == 0 ? productEntity.totalCount / 10 : productEntity.pageCount;
                            view.setSortState(productEntity.totalCount, pageCount);
                        }
                        
                        if (productEntity.resultType == 1 || productEntity.resultType == 2|| productEntity.resultType == 3
                                 || productEntity.resultType == 5
                                ||productEntity.resultType==6) {
                            if (pageindex > 1) {
                                view.showProducts(productEntity.items);
                            } else {
                                boolean reset=false;
                                if(productEntity.resultType == 3){
                                    if(params.size()==3)
                                        reset=true;
                                }
                                view.showProductsPage(productEntity.items,reset);
                                view.showMessage(productEntity.newKeyWord);
                            }
                            // The count covers every row, cards and tips included: 6 products plus
                            // 2 cards make 8 rows, and the empty view is shown too.
                            if (productEntity.items.size() < 10) {
                                view.showEmptyView();

                            }
                            if(productEntity.resultType == 3) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("itemId", "I6100");
                                map.put("itemcontent", view.getKeyword());
                                map.put("itemtitle", productEntity.newKeyWord);
                                event(map);
                            }

                        } else {
                            // Recommendations are fetched only for page 1; later pages of these
                            // types just show the empty view.
                            if (productEntity.currentPage == 1) {
                                loadRecommendations();
                            }
                            view.showEmptyView();
                        }
                        // In barcode mode, a first page with no hits for a non-empty keyword is
                        // reported with position "0".
                        if (productEntity.currentPage == 1 && barcodeMode && !StringUtils.isEmpty(view.getKeyword())) {
                            if (productEntity.hits == null || productEntity.hits.size() == 0) {
                                
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "report");
                                map.put("itemId", "I3027");
                                map.put("ejitemTitle", view.getKeyword());
                                map.put("itemPosition", "0");
                                event(map);
                            } 
                        }
                        view.hideLoading();
                        // The first load result sends the pause report once, so the report can
                        // include this response's pos and srn.
                        if(pausePending) {
                            pause(view.getContext());
                            pausePending=false;
                        }
                        if(fromSearch){
                            uploadSearchData();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Network errors get a toast; other errors fall through silently to the
                        // steps below.
                        if (NetworkErrorUtils.isNetworkError(throwable)) {
                            ToastUtils.showShort("网络不佳，请检查您的网络设置哦~");
                        }
                        if(pausePending) {
                            pause(view.getContext());
                            pausePending=false;
                        }
                        if (pageindex == 1) {
                            view.onRefreshComplete();
                        }
                        // Dropping req_scene affects readers of params only until the next load,
                        // because barcode mode sets it again.
                        if (barcodeMode && params.containsKey("req_scene")) {
                            params.remove("req_scene");
                        }
                        view.hideLoading();
                        // A failed later page shows the empty view; a failed first page falls back
                        // to recommendations.
                        if (pageindex > 1) {
                            view.showEmptyView();
                            
                        } else {
                            loadRecommendations();
                        }

                    }
                });
    }

    /**
     * Does nothing when the search QA switch from ServiceBridge is empty. Each hit that has
     * questions adds its questions and then the hit itself; a hit with three questions becomes q1,
     * q2, q3, hit, and only q3 hides its divider. Hits with a null question list are dropped, and
     * failures are ignored.
     */
    public void loadProductQa(String keyword){
        if(TextUtils.isEmpty(ServiceBridge.getAbSearchQa())){
            return;
        }
        ShopApi shopApi=new ShopApi();
        Map<String,String> params = new HashMap<>();
        params.put("keyword",keyword);
        shopApi.getProductQa(params).flatMap(new Function<ProductQaEntity, ObservableSource<List<MultiItemEntity>>>() {
            @Override
            public ObservableSource<List<MultiItemEntity>> apply(ProductQaEntity productQaEntity) throws Throwable {
                List<MultiItemEntity> data = new ArrayList<>();
                if(productQaEntity!=null&&productQaEntity.getHits()!=null){
                    for (ProductQaEntity.HitsDTO hitsDTO : productQaEntity.getHits()) {
                        if(hitsDTO.getDrugQuestions()!=null){
                            for (int i = 0; i < hitsDTO.getDrugQuestions().size(); i++) {
                                ProductQaEntity.HitsDTO.DrugQuestionsDTO drugQuestionsDTO = hitsDTO.getDrugQuestions().get(i);
                                drugQuestionsDTO.setHideDivide(i== hitsDTO.getDrugQuestions().size()-1);
                                data.add(drugQuestionsDTO);
                            }
                            data.add(hitsDTO);
                        }
                    }
                }
                return Observable.just(data);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<MultiItemEntity>>() {
            @Override
            public void onSuccess(List<MultiItemEntity> list) {
                view.showNewProducts(list);
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Returns null both when the key is absent and when its value is empty.
     */
    public String getParam(String key) {
        if (params.containsKey(key) && !StringUtils.isEmpty((String) params.get(key))) {
            return (String) params.get(key);
        }
        return null;
    }

    /**
     * Type 7 opens the drug question page with xnId; type 6 goes through askDoctor, which adds the
     * first product ids and records its event. Other types do nothing.
     */
    public void onConsultClick(Context context, ConsultEntity entity) {
        NavigationService navigation= Router.getService(NavigationService.class,"router");
        if (entity.getItemType() == 7) {
            navigation.toAskDrug(context, entity.xnId);
        } else if (entity.getItemType() == 6) {
            askDoctor(context, entity.xnId);
        }
    }

    /**
     * Opens the router URI with the doctor's consultation URL as the "condition" extra, then
     * records a click event. The event id depends on doctor type ("1" or any other), in the same
     * way reportDoctorExposure chooses its ids.
     */
    public void openDoctorConsult(Context context, ProductEntity.DoctorInfoEntity doctorInfo) {
        DefaultUriRequest builder = new DefaultUriRequest(context,"yyw:///hosth5");
        builder.putExtra("condition",doctorInfo.consultationUrl);
        builder.start();
        String itemId;
        if ("1".equals(doctorInfo.type)) {
            itemId = "I6105";
        } else {
            itemId = "I6107";
        }
        event(itemId);
    }
}
