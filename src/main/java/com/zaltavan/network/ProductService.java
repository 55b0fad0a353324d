/*
 * Wraps the ProductApi2 proxy with one method per endpoint, so callers can start requests and
 * receive results through an ApiListener. Some listener methods hand the caller's listener
 * directly to enqueue. Others wrap it in an anonymous ApiListener whose onSuccess and onError
 * forward every argument unchanged, so both styles deliver the same results. getDeliverRegion is
 * the only Observable method, and it fixes its own threading: the request is subscribed on the IO
 * scheduler and results are observed on the Android main thread. getLayerModel is the only method
 * that builds its own parameters; every other method passes the caller's map through untouched.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.analysis.FreightTimeParser;
import com.zaltavan.api.vo.BasicGoodsInfo;
import com.zaltavan.api.vo.GetCanToUseVO;
import com.zaltavan.api.vo.LayerModelVO;
import com.zaltavan.api.vo.NewProductCommentVo;
import com.zaltavan.api.vo.NewProductDetailActVo;
import com.zaltavan.api.vo.NewProductDetailDiscussVo;
import com.zaltavan.api.vo.NewProductDetailOriginalVo;
import com.zaltavan.api.vo.NewProductInstockVo;
import com.zaltavan.api.vo.NewProductRecommendVo;
import com.zaltavan.api.vo.NewProductSeriesPicVo;
import com.zaltavan.api.vo.ProductArriveTimeVO;
import com.zaltavan.api.vo.ProductDescVO;
import com.zaltavan.api.vo.ProductTagBanner;
import com.zaltavan.api.vo.ReceiveQuanVO;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductService {

    /**
     * Each ProductService instance holds one ProductApi2 proxy and keeps no other state, and every
     * method below sends its request through it.
     */
    private ProductApi2 api = Venus.create(ProductApi2.class);

    /**
     * The wrapper forwards the raw String body to listener, so the caller must interpret it.
     * listener must be non-null, because the wrapper calls it once the request finishes.
     */
    public void addFavorite(Map<String, Object> params, final ApiListener<String> listener) {
        api.addFavorite(params)
                .enqueue(new ApiListener<String>() {
                    @Override
                    public void onSuccess(@NonNull String content) {
                        listener.onSuccess(content);
                    }

                    @Override
                    public void onError(String code, String message, @NonNull Throwable t) {
                        listener.onError(code, message, t);
                    }
                });
    }

    /**
     * Works like addFavorite against the delete endpoint, with the same String result and the same
     * forwarding wrapper.
     */
    public void removeFavorite(Map<String, Object> params, final ApiListener<String> listener) {
        api.removeFavorite(params).enqueue(new ApiListener<String>() {
            @Override
            public void onSuccess(@NonNull String content) {
                listener.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code, message, t);
            }
        });

    }

    /**
     * Passes listener straight to enqueue, so it receives the list exactly as the ApiCall delivers
     * it, with no wrapper in between.
     */
    public void getArriveTime(Map<String, String> params, final ApiListener<List<ProductArriveTimeVO>> listener) {
        api.getArriveTime(params).enqueue(listener);
    }

    /**
     * Returns the same ArrayList<GetCanToUseVO> shape as getCanToUse, but from the receive
     * endpoint. The wrapper only forwards success and error.
     */
    public void getCanToReceive(Map<String, String> params, @NonNull final ApiListener<ArrayList<GetCanToUseVO>> listener) {
        api.getCanToReceive(params).enqueue(new ApiListener<ArrayList<GetCanToUseVO>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<GetCanToUseVO> content) {
                listener.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code, message, t);
            }
        });
    }

    public void getCanToUse(Map<String, String> params, @NonNull final ApiListener<ArrayList<GetCanToUseVO>> listener) {
        api.getCanToUse(params).enqueue(new ApiListener<ArrayList<GetCanToUseVO>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<GetCanToUseVO> content) {
                listener.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code, message, t);
            }
        });
    }

    /**
     * subscribeOn(Schedulers.io()) moves the network subscription off the main thread, and
     * observeOn(AndroidSchedulers.mainThread()) delivers onNext and onError on the main thread, so
     * subscribers may update views directly. Nothing runs until something subscribes.
     */
    public Observable<FreightTimeParser.FreightTimeVO> getDeliverRegion(Map<String, String> params) {
        return api.getDeliverRegion(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds its own three-entry string map, so callers pass only categoryId. A null categoryId is
     * stored as a null value, which Retrofit's field map refuses when it builds the request.
     */
    public void getLayerModel(String categoryId, final ApiListener<LayerModelVO> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        // pageCode and homepageVersion are constants, so every call sends the same page code and
        // version and only categoryId varies.
        params.put("pageCode", "YYW_PRODUCT_DETAIL");
        params.put("homepageVersion", "1");
        api.getLayerModel(params).enqueue(new ApiListener<LayerModelVO>() {
            @Override
            public void onSuccess(@NonNull LayerModelVO content) {
                listener.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code, message, t);
            }

        });
    }

    /**
     * Passes listener straight through, so it gets the ProductDescVO from the string-map endpoint
     * without a wrapper.
     */
    public void getProductDescribe(Map<String, String> params, final ApiListener<ProductDescVO> listener) {
        api.getProductDescribe(params).enqueue(listener);
    }

    /**
     * getProductBaseInfoWithPromotion and getProductDiscuss call sibling endpoints with the same
     * kind of Object map but return different VO types.
     */
    public void getProductBaseInfo(Map<String, Object> params, final ApiListener<NewProductDetailOriginalVo> listener) {
        api.getProductBaseInfo(params)
                .enqueue(new ApiListener<NewProductDetailOriginalVo>() {
                    @Override
                    public void onSuccess(@NonNull NewProductDetailOriginalVo content) {
                        listener.onSuccess(content);
                    }

                    @Override
                    public void onError(String code, String message, @NonNull Throwable t) {
                        listener.onError(code, message, t);
                    }
                });
    }

    /**
     * Takes the same kind of parameter map as getProductBaseInfo, but the result is a
     * NewProductDetailActVo from its own endpoint.
     */
    public void getProductBaseInfoWithPromotion(Map<String, Object> params, final ApiListener<NewProductDetailActVo> listener) {
        api.getProductBaseInfoWithPromotion(params)
                .enqueue(new ApiListener<NewProductDetailActVo>() {
                    @Override
                    public void onSuccess(@NonNull NewProductDetailActVo content) {
                        listener.onSuccess(content);
                    }

                    @Override
                    public void onError(String code, String message, @NonNull Throwable t) {
                        listener.onError(code, message, t);
                    }

                });
    }

    /**
     * The third base-info variant; listener receives a NewProductDetailDiscussVo.
     */
    public void getProductDiscuss(Map<String, Object> params, final ApiListener<NewProductDetailDiscussVo> listener) {
        api.getProductDiscuss(params)
                .enqueue(new ApiListener<NewProductDetailDiscussVo>() {
                    @Override
                    public void onSuccess(@NonNull NewProductDetailDiscussVo content) {
                        listener.onSuccess(content);
                    }

                    @Override
                    public void onError(String code, String message, @NonNull Throwable t) {
                        listener.onError(code, message, t);
                    }

                });
    }

    /**
     * The wrapper keeps onError's code, message and Throwable intact, so the caller sees the same
     * values the request produced.
     */
    public void getProductInStock(Map<String, Object> params, final ApiListener<NewProductInstockVo> listener) {
        api.getProductInStock(params)
                .enqueue(new ApiListener<NewProductInstockVo>() {
                    @Override
                    public void onSuccess(@NonNull NewProductInstockVo content) {
                        listener.onSuccess(content);
                    }

                    @Override
                    public void onError(String code, String message, @NonNull Throwable t) {
                        listener.onError(code, message, t);
                    }

                });
    }

    /**
     * Compare getRecommendGoods, which uses a different path and returns a plain
     * List<BasicGoodsInfo> instead of a NewProductRecommendVo.
     */
    public void getProductRecommend(Map<String, Object> params, final ApiListener<NewProductRecommendVo> listener) {
        api.getProductRecommend(params)
                .enqueue(new ApiListener<NewProductRecommendVo>() {
                    @Override
                    public void onSuccess(@NonNull NewProductRecommendVo content) {
                        listener.onSuccess(content);
                    }

                    @Override
                    public void onError(String code, String message, @NonNull Throwable t) {
                        listener.onError(code, message, t);
                    }
                });

    }

    /**
     * Review data arrives as a NewProductCommentVo, and anything that selects which reviews are
     * returned can only come from params.
     */
    public void getProductComments(Map<String, Object> params, final ApiListener<NewProductCommentVo> listener) {
        api.getProductComments(params).enqueue(new ApiListener<NewProductCommentVo>() {
            @Override
            public void onSuccess(@NonNull NewProductCommentVo content) {
                listener.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code, message, t);
            }
        });
    }

    /**
     * The series block comes back as an unparsed String, so any JSON decoding happens in the
     * caller.
     */
    public void getProductSeries(Map<String, Object> params, final ApiListener<String> listener) {
        api.getProductSeries(params).enqueue(new ApiListener<String>() {
            @Override
            public void onSuccess(@NonNull String content) {
                listener.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code, message, t);
            }
        });
    }

    /**
     * Series pictures are forwarded unchanged, like the other detail requests.
     */
    public void getProductSeriesPic(Map<String, Object> params, final ApiListener<NewProductSeriesPicVo> listener) {
        api.getProductSeriesPic(params)
                .enqueue(new ApiListener<NewProductSeriesPicVo>() {
                    @Override
                    public void onSuccess(@NonNull NewProductSeriesPicVo content) {
                        listener.onSuccess(content);
                    }

                    @Override
                    public void onError(String code, String message, @NonNull Throwable t) {
                        listener.onError(code, message, t);
                    }

                });
    }

    /**
     * Shares its endpoint with getLayerModel but takes the caller's own Object map and parses the
     * body as ProductTagBanner. getLayerModel's fixed parameters are not added here.
     */
    public void getProductTagBanner(Map<String, Object> params, final ApiListener<ProductTagBanner> listener) {
        api.getProductTagBanner(params).enqueue(new ApiListener<ProductTagBanner>() {
            @Override
            public void onSuccess(@NonNull ProductTagBanner content) {
                listener.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code, message, t);
            }
        });

    }

    public void getJumpKeywords(Map<String, String> params, @NonNull final ApiListener<String> listener) {
        api.getJumpKeywords(params).enqueue(new ApiListener<String>() {
            @Override
            public void onSuccess(@NonNull String content) {
                listener.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code, message, t);
            }
        });
    }

    /**
     * Passes the List<BasicGoodsInfo> result straight to the listener.
     */
    public void getRecommendGoods(Map<String, Object> params, final ApiListener<List<BasicGoodsInfo>> listener) {
        api.getRecommendGoods(params).enqueue(listener);
    }

    /**
     * The result is typed Object, so the listener gets whatever the ApiCall's converter produced
     * and cannot rely on a specific class.
     */
    public void registerDrug(Map<String, String> params, final ApiListener<Object> listener) {
        api.registerDrug(params).enqueue(listener);
    }

    /**
     * querySymptoms and querySymptomsRecommendProduct both pass the listener directly and return
     * raw Strings.
     */
    public void querySymptoms(Map<String, Object> params, final ApiListener<String> listener) {
        api.querySymptoms(params).enqueue(listener);
    }

    /**
     * Uses the same direct style as querySymptoms, against the recommendation endpoint.
     */
    public void querySymptomsRecommendProduct(Map<String, Object> params, final ApiListener<String> listener) {
        api.querySymptomsRecommendProduct(params).enqueue(listener);
    }

    /**
     * Forwards the parsed ReceiveQuanVO or the error unchanged to the non-null listener.
     */
    public void receiveCoupon(Map<String, String> params, @NonNull final ApiListener<ReceiveQuanVO> listener) {
        api.receiveCoupon(params).enqueue(new ApiListener<ReceiveQuanVO>() {
            @Override
            public void onSuccess(@NonNull ReceiveQuanVO content) {
                listener.onSuccess(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
                listener.onError(code, message, t);
            }
        });
    }
}
