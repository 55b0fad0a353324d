/*
 * Requests arrival-time data through ProductService with the caller's parameter map and reduces
 * the returned list to one result for the callback. The result is the first element when its
 * arrive tip is non-blank, otherwise null. Errors are passed through unchanged, and a null
 * callback makes both outcomes no-ops.
 */
package com.zaltavan.newproduct.view;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.api.vo.ProductArriveTimeVO;
import com.zaltavan.network.ProductService;
import com.zaltavan.util.StringUtils;

import java.util.List;
import java.util.Map;

public class ArriveTimeLoader {
  public interface ArriveTimeCallback {
    void onArriveTime(ProductArriveTimeVO arriveTime);
    void onError(String code, String message, Throwable error);
  }

  public void load(final String itemId, Map<String, String> p,
      final ArriveTimeCallback callback) {
    new ProductService().getArriveTime(p, new ApiListener<List<ProductArriveTimeVO>>() {
      @Override public void onSuccess(@NonNull List<ProductArriveTimeVO> data) {
        if (callback != null) {
          // An empty or null list and a blank tip both report null, so callers receive null as
          // "nothing to show" through onArriveTime rather than through onError.
          if (data == null || data.size() <= 0) {
            callback.onArriveTime(null);
          } else {
            ProductArriveTimeVO vo = data.get(0);
            if(!StringUtils.isBlank(vo.getArriveTip())) {
              callback.onArriveTime(vo);
            } else {
              callback.onArriveTime(null);
            }
          }
        }
      }

      @Override public void onError(String code, String message, @NonNull Throwable error) {
        if (callback != null) {
          callback.onError(code, message, error);
        }
      }
    });
  }
}
