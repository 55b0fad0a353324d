package com.zaltavan.api;

import com.zenlavel.android.net.ApiCall;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.ProductFilterVO;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The filters of a product list (dosage forms) for a keyword or a category.
 */
public class ProductFilterApi {

	interface FilterService {
		@FormUrlEncoded
		@POST("search/filters")
		ApiCall<ProductFilterVO> getFilters(@FieldMap Map<String, String> map);
	}

	private final FilterService api = Venus.create(FilterService.class);

	public void getFilters(Map<String, String> map, ApiListener<ProductFilterVO> listener) {
		api.getFilters(map).enqueue(listener);
	}
}
