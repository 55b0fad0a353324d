/*
 * Passes product, category, feed, health-tip and department queries straight to ProductApi and
 * enqueues each call with the caller's own listener, with no relay. The red-package request builds
 * its one field from AppConfig.userGlToken.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.CategoryFistVo;
import com.zaltavan.api.vo.DepartmentChooseVo;
import com.zaltavan.api.vo.HealthSaidRecommendVO;
import com.zaltavan.api.vo.RedPackageVO;
import com.zaltavan.api.vo.RegionCategoryVo;
import com.zaltavan.bean.PersonalProductVO;
import com.zaltavan.util.AppConfig;

import java.util.List;
import java.util.Map;

public class ShopApiClient {

    /**
     * Public, so callers can also call ProductApi methods directly and bypass these wrappers.
     */
    public ProductApi api = Venus.create(ProductApi.class);

    public void fetchHealthSaid(String productId, @NonNull ApiListener<HealthSaidRecommendVO> listener) {
        api.queryHealthSaid(productId).enqueue(listener);
    }

    /**
     * Raw Map arguments are handed unchecked to the map-typed endpoint methods; their keys and
     * values must be strings when the fields are encoded.
     */
    public void fetchDepartmentChoose(Map map, ApiListener<DepartmentChooseVo> listener) {
        api.queryDepartmentChoose(map).enqueue(listener);
    }

    public void fetchPersonalProducts(Map map, ApiListener<List<PersonalProductVO>> productListener) {
        api.queryPersonalProducts(map).enqueue(productListener);
    }

    public void fetchFeedPage(Map map, ApiListener<String> pageListener) {
        api.queryFeedPage(map).enqueue(pageListener);
    }

    public void fetchCategoryFirst(Map map, ApiListener<CategoryFistVo> categoryListener) {
        api.queryCategoryFirst(map).enqueue(categoryListener);
    }

    public void fetchRegionCategory(Map map, ApiListener<RegionCategoryVo> productListener) {
        api.querySymptomRegions(map).enqueue(productListener);
    }

    public void fetchRedPackage(ApiListener<RedPackageVO > listener) {
        String userId = String.valueOf(AppConfig.userGlToken);

        // When the userId string is empty the method returns before any request, and the listener
        // gets no callback at all.
        if (StringUtils.isEmpty(userId)) return;

        api.queryRedPackage(userId).enqueue(listener);
    }

}
