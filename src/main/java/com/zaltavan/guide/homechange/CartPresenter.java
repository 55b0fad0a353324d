/*
 * Adds products to the cart and reads the cart item count through ShopApi, using RxJava chains.
 * Each chain first settles which cart to use, then runs the request, then pushes the returned
 * total to the notification badge. Cart identity comes from the AppInfoService info map: a user id
 * above 0 wins, otherwise a cart key is used, and when neither exists a new key is fetched and
 * saved back. Each chain is subscribed on an IO thread and delivers to the caller's observer on
 * the Android main thread.
 */
package com.zaltavan.guide.homechange;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sankuai.waimai.router.Router;
import com.zaltavan.guide.api.ShopApi;
import com.zaltavan.guide.entity.CartEntity;
import com.zaltavan.guide.entity.CartKeyEntity;
import com.zaltavan.guide.entity.CartNumEntity;
import com.zaltavan.library.base.BasePresenter;
import com.zaltavan.service.AppInfoService;
import com.zaltavan.service.NotifyService;



import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class CartPresenter extends BasePresenter {

  private Activity mActivity;
  private ShopApi mApi;

  /**
   * The activity is only handed to getAppGlobalInfo to read the shared info map.
   */
  public CartPresenter(Activity mActivity) {
    this.mActivity = mActivity;
    mApi = new ShopApi();
  }

  private void notifyCardNumView(int count) {
    // Looks up the service registered as "notify" and sends the count under "service_im". If no
    // such service is registered, the count is dropped without error.
    NotifyService mNotifyService = Router.getService(NotifyService.class, "notify");
    if (mNotifyService != null) {
      mNotifyService.updateAll("service_im", count);
    }
  }

  /**
   * 购物车信息
   */
  public void addCart(final String productId, final String addCarCount, final Observer<CartNumEntity> observer) {
    AppInfoService appInfoService = Router.getService(AppInfoService.class, "base_info");
    // Both early returns end the call without subscribing, so the observer never gets onNext or
    // onError.
    if (appInfoService == null) return;
    if (StringUtils.isEmpty(productId)) return;

    final Map<String, Object> infoMap = appInfoService.getAppGlobalInfo(mActivity);
    Observable.just(infoMap)
        .flatMap(new Function<Map<String, Object>, Observable<CartKeyEntity>>() {
          @Override
          public Observable<CartKeyEntity> apply(Map<String, Object> params) throws Throwable {
            // The map must hold an Integer under "ecUserId", because the cast unboxes it. A user
            // id of 0 or less together with an empty cart key means there is no cart yet.
            int ecUserId = (int) params.get("ecUserId");
            String cartKey = (String) params.get("cartKey");
            /**
             * 当购物车 cartkey 和 ecUserId都为空时
             */
            if (ecUserId <= 0 && StringUtils.isEmpty(cartKey)) {
              return mApi.getCartKey("1");
            } else {
              CartKeyEntity cartKeyEntity = new CartKeyEntity();
              cartKeyEntity.cartkey = cartKey;
              cartKeyEntity.userId = ecUserId;
              return Observable.just(cartKeyEntity);
            }
          }
        })
        .flatMap(new Function<CartKeyEntity, Observable<CartEntity>>() {
          @Override
          public Observable<CartEntity> apply(CartKeyEntity carKeyEntity) throws Throwable {
            Map<String, Object> params = new HashMap<>();

            int userId = carKeyEntity.userId;

            // A positive user id is sent instead of a cart key. Otherwise the cart key is sent and
            // saved through setCartKey, but only if the map had none. It is also written into
            // infoMap so the count step reads the same key.
            if (userId > 0) {
              params.put("userid", userId);
            } else {
              params.put("cartkey", carKeyEntity.cartkey);
              if (TextUtils.isEmpty((String) infoMap.get("cartKey"))) {
                appInfoService.setCartKey(carKeyEntity.cartkey);
              }
              infoMap.put("cartKey", carKeyEntity.cartkey);
            }
            params.put("responeType", "0");

            JSONArray jsArray = new JSONArray();
            JSONObject jsObj = new JSONObject();
            try {
              // An empty or null count defaults to "1". For example, productId "123" with no count
              // sends itemList as a JSON array string holding one object with itemcount "1",
              // itemid "123" and itemtype 1.
              if (TextUtils.isEmpty(addCarCount)) {
                jsObj.put("itemcount", "1");
              } else {
                jsObj.put("itemcount", addCarCount);
              }
              jsObj.put("itemid", productId);
              jsObj.put("itemtype", 1);
              jsArray.put(jsObj);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            params.put("itemList", jsArray.toString());
            return mApi.addToCart(params);
          }
        })
        .flatMap(new Function<CartEntity, Observable<CartNumEntity>>() {
          @Override
          public Observable<CartNumEntity> apply(CartEntity cartEntity) throws Throwable {
            // Reads the identity back from infoMap, which the previous step updated; a
            // non-positive user id is passed as an empty string.
            int ecUserId = (int) infoMap.get("ecUserId");
            String cartKey = (String) infoMap.get("cartKey");

            String ecUserIdStr = ecUserId > 0 ? ecUserId + "" : "";
            return mApi.getCartNum(cartKey, ecUserIdStr);
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Consumer<CartNumEntity>() {
          @Override
          public void accept(CartNumEntity cartNumEntity) throws Throwable {
            // Runs on the main thread before the observer's onNext, so the badge already shows
            // totalItemCount when the caller handles the result.
            notifyCardNumView(cartNumEntity.totalItemCount);
          }
        })
        .subscribe(observer);
  }

  /**
   * 获取购物车数量
   */
  public void getCartNum(final Observer<CartNumEntity> observer) {
    AppInfoService service = Router.getService(AppInfoService.class, "base_info");
    // When the service is missing, nothing is subscribed and the observer is never called.
    if (service == null) {
      return;
    }
    final Map<String, Object> infoMap = service.getAppGlobalInfo(mActivity);
    Observable.just(infoMap)
        .flatMap(new Function<Map<String, Object>, Observable<CartKeyEntity>>() {
          @Override
          public Observable<CartKeyEntity> apply(Map<String, Object> params) throws Throwable {
            int ecUserId = (int) params.get("ecUserId");

            String cartKey = (String) params.get("cartKey");

            /**
             * 当购物车 cartkey 和 ecUserId都为空时
             */
            if (ecUserId <= 0 && StringUtils.isEmpty(cartKey)) {
              LogUtils.d("getCartKey:获取cartkey");
              return mApi.getCartKey("1");
            } else {
              CartKeyEntity cartKeyEntity = new CartKeyEntity();
              cartKeyEntity.cartkey = cartKey;
              cartKeyEntity.userId = ecUserId;
              return Observable.just(cartKeyEntity);
            }
          }
        })
        .flatMap(new Function<CartKeyEntity, ObservableSource<CartNumEntity>>() {
          @Override
          public ObservableSource<CartNumEntity> apply(CartKeyEntity cartKeyEntity) throws Throwable {

            // Saves the key only when the map had none. Unlike addCart, it leaves infoMap
            // unchanged and takes the id and key straight from the resolved entity.
            if (TextUtils.isEmpty((String) infoMap.get("cartKey"))) {
              service.setCartKey(cartKeyEntity.cartkey);
            }

            int userId = cartKeyEntity.userId;

            String cartKey = cartKeyEntity.cartkey;

            // A user id of 0 or less is passed as an empty string.
            String userIdStr = userId > 0 ? "" + userId : "";

            return mApi.getCartNum(cartKey, userIdStr);

          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Consumer<CartNumEntity>() {
          @Override
          public void accept(CartNumEntity cartKeyEntity) throws Throwable {
            notifyCardNumView(cartKeyEntity.totalItemCount);
          }
        })
        .subscribe(observer);
  }
}
