/*
 * Singleton that sends cart requests through a CartRepository and keeps the cart state in static
 * AppConfig fields. A guest has no positive ecUserId, so it needs a cart key. addItems and
 * queryCartCount call fetchCartKey when there is neither a user nor a key, then retry with the
 * stored key or fail with status "-10". syncCartItems fetches a key whenever the key is blank.
 * Count and sync results pass through updateCartCount, which writes AppConfig.cartNum and notifies
 * the listeners held by CartSyncManager. Outcomes reach callers through CartCallback.
 */
package com.zaltavan.cart;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.zaltavan.api.vo.CartAddVO;
import com.zaltavan.api.vo.CartKeyVO;
import com.zaltavan.api.vo.CartNumVO;
import com.zaltavan.api.vo.CartSyncVO;
import com.zaltavan.api.vo.ProductJsonVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.listeners.TextAndIndexListener;
import com.zaltavan.network.CartRepository;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车管理
 *
 */
public class CartManager {
  /**
   * Created eagerly; the private constructor leaves getInstance as the only way to reach the
   * shared repository and Gson.
   */
  private static CartManager instance = new CartManager();

  private CartRepository repository;

  private Gson gson;

  private CartManager() {
    repository = new CartRepository();
    gson = new Gson();
  }

  public static CartManager getInstance() {
    return instance;
  }

  /**
   * 添加商品
   */
  public void addItems(final Context context, final List<Goods> goods, final int responseType,
      final CartCallback callback) {
    // userId is captured now and passed on unchanged after a key fetch, while the key itself is
    // re-read from AppConfig once fetchCartKey has filled it in.
    final int userId = AppConfig.ecUserId;
    // The cart key is read from AppConfig.demandCartKey, which fetchCartKey fills in.
    final String cartKey = AppConfig.demandCartKey;
    // A key is fetched only when both are missing; a logged-in user with a blank key goes straight
    // to addToCart.
    if (userId <= 0 && StringUtils.isBlank(cartKey)) {
      fetchCartKey(context, new CartKeyCallback() {
            @Override public void onDone() {
              if (!StringUtils.isBlank(AppConfig.demandCartKey)) {
                addToCart(context, goods, userId, AppConfig.demandCartKey, responseType, callback);
              } else {
                if (callback != null) {
                  callback.onFailure("-10", "can't get cart key");
                }
              }
            }
          }
      );
    } else {
      addToCart(context, goods, userId, cartKey, responseType, callback);
    }
  }

  /**
   * 添加到购物车
   */
  private void addToCart(final Context context, final List<Goods> goods,
      final int userId, final String cartKey, int responseType, final CartCallback callback) {
    // The cart is identified by userid when it is positive, otherwise by cartkey, never both. For
    // example, userId 0 and key "k" send cartkey=k, responeType and itemList.
    Map<String, String> params = new HashMap<>();
    if (userId > 0) {
      params.put("userid", userId + "");
    } else {
      params.put("cartkey", cartKey);
    }
    // The parameter name is sent exactly as spelled here, and renaming it changes the request.
    params.put("responeType", responseType + "");
    // For null or empty goods, itemList is left out but the request is still sent.
    if (goods != null && goods.size() > 0) {
      params.put("itemList", this.toItemJson(goods));
    }
    repository.addToCart(params, new ApiListener<CartAddVO>() {
      @Override public void onSuccess(@NonNull CartAddVO data) {
        // The badge count is refreshed after every successful add, even with a null callback; it
        // passes no callback, so a failed count goes unreported.
        queryCartCount(context, null);
        if (callback != null) {
          if (goods != null && goods.size() > 0) {
            // The response id is overwritten with the first item's productId; with no goods, the
            // returned value is kept.
            data.id = goods.get(0).productId;
          }
          callback.onSuccess(data);
        }
      }

      @Override
      public void onError(String status, String message, @NonNull Throwable throwable) {
        if (callback != null) {
          callback.onFailure(status, message);
        }
      }
    });
  }

  /**
   * 转为为api json格式
   */
  private String toItemJson(List<Goods> goods) {
    // Each Goods becomes one ProductJsonVO, with label as the item type. Gson writes the list as a
    // JSON array in input order, so two goods give a two-element array.
    List<ProductJsonVO> productJsonVOs = new ArrayList<>();
    ProductJsonVO jsonVO;
    for (Goods good : goods) {
      jsonVO = new ProductJsonVO();
      jsonVO.setItemid(good.productId);
      jsonVO.setItemtype(good.label);
      jsonVO.setItemcount(good.quantity);
      productJsonVOs.add(jsonVO);
    }
    return gson.toJson(productJsonVOs);
  }

  /**
   * 获取购物车key
   *
   * @param context 上下文
   * @param callback 回调
   */
  public void fetchCartKey(Context context, final CartKeyCallback callback) {
    // Errors are swallowed here, and onDone fires on both success and failure. Callers must
    // re-check AppConfig.demandCartKey to tell the two apart.
    repository.getCartKey("1", new ApiListener<CartKeyVO>() {
          // The key is stored in AppConfig for this process and saved through CookieInfo under
          // "cartkey" before onDone runs, so the callback can read it back.
          @Override public void onSuccess(@NonNull CartKeyVO data) {
            AppConfig.demandCartKey = data.cartkey;
            CookieInfo cookieInfo = new CookieInfo();
            cookieInfo.saveCookie("cartkey", data.cartkey);
            if (callback != null) {
              callback.onDone();
            }
          }

          @Override
          public void onError(String status, String message, @NonNull Throwable throwable) {
            if (callback != null) {
              callback.onDone();
            }
          }
        }
    );
  }

  /**
   * 查询购物车数量
   */
  public void queryCartCount(Context context, final CartCallback callback) {
    // Same key-fetch rule as addItems: a key is fetched only when there is no positive user id and
    // no stored key.
    final int userId = AppConfig.ecUserId;
    final String cartKey = AppConfig.demandCartKey;
    if (userId <= 0 && StringUtils.isBlank(cartKey)) {
      fetchCartKey(context, new CartKeyCallback() {
            @Override public void onDone() {
              if (!StringUtils.isBlank(AppConfig.demandCartKey)) {
                fetchCartCount(userId, AppConfig.demandCartKey, callback);
              } else {
                if (callback != null) {
                  callback.onFailure("-10", "can't get cart key");
                }
              }
            }
          }
      );
    } else {
      fetchCartCount(userId, cartKey, callback);
    }
  }

  /**
   * 获取购物车数量
   */
  private void fetchCartCount(int userId, String cartKey, final CartCallback callback) {
    // cartKey is always passed; the user id goes as an empty string unless it is positive.
    repository.getCartNum(cartKey, userId > 0 ? userId + "" : "", new ApiListener<CartNumVO>() {
          @Override public void onSuccess(@NonNull CartNumVO data) {
            // The count is stored and broadcast before the caller's callback runs, so that
            // callback already sees the new AppConfig.cartNum.
            updateCartCount(data.totalItemCount);
            if (callback != null) {
              callback.onSuccess(data);
            }
          }

          @Override
          public void onError(String status, String message, @NonNull Throwable throwable) {
            if (callback != null) {
              callback.onFailure(status, message);
            }
          }
        }
    );
  }

  /**
   * 同步购物车商品
   */
  public void syncCartItems(Context context, final CartCallback callback) {
    final int userId = AppConfig.ecUserId;
    final String cartKey = AppConfig.demandCartKey;
    // Unlike addItems, only the key is checked, so a logged-in user without a key still fetches
    // one before syncing.
    if (StringUtils.isBlank(cartKey)) {
      fetchCartKey(context, new CartKeyCallback() {
            @Override public void onDone() {
              if (!StringUtils.isBlank(AppConfig.demandCartKey)) {
                syncCart(userId, AppConfig.demandCartKey, callback);
              } else {
                if (callback != null) {
                  callback.onFailure("-10", "can't get cart key");
                }
              }
            }
          }
      );
    } else {
      syncCart(userId, cartKey, callback);
    }
  }

  /**
   * 调用接口同步购物车商品
   */
  private void syncCart(int userId, String cartKey, final CartCallback callback) {
    // userId is sent as its decimal string even when it is not positive, for example "0" for a
    // guest.
    repository.syncCart(cartKey, userId + "", new ApiListener<CartSyncVO>() {
          @Override public void onSuccess(@NonNull CartSyncVO data) {
            updateCartCount(data.totalItemCount);
            if (callback != null) {
              callback.onSuccess(data);
            }
          }

          @Override
          public void onError(String status, String message, @NonNull Throwable throwable) {
            if (callback != null) {
              callback.onFailure(status, message);
            }
          }
        }
    );
  }

  /**
   * 更新购物车数量
   */
  public void updateCartCount(int count) {
    // Stores the count in AppConfig.cartNum, then pushes it to every registered listener.
    AppConfig.cartNum = count;
    // Each listener receives the same count through onIndexChanged, in list order.
    List<TextAndIndexListener> listeners = CartSyncManager.instance.getListeners();
    if (listeners.size() != 0) {
      for (TextAndIndexListener listener : listeners) {
        listener.onIndexChanged(count);
      }
    }
  }

  /**
   * 操作结果回调
   */
  public interface CartCallback {
    /**
     * data is the response object: CartAddVO from adds, CartNumVO from count queries, CartSyncVO
     * from syncs; callers cast it accordingly.
     */
    void onSuccess(Object data);

    /**
     * status is the repository's error status, or "-10" when no cart key could be obtained.
     */
    void onFailure(String status, String message);
  }

  /**
   * 获取购物车key回调
   */
  public interface CartKeyCallback {
    /**
     * Fires after a key fetch, whether that fetch succeeded or failed.
     */
    void onDone();
  }
}
