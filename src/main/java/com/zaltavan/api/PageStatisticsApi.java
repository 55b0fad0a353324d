package com.zaltavan.api;

import com.zenlavel.android.net.ApiCall;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Reports how long a page took to load (its id, start time and time used).
 */
public class PageStatisticsApi {

	interface StatisticsService {
		@FormUrlEncoded
		@POST("statistics/page")
		ApiCall<String> report(@Field("pageid") String pageId, @Field("pagestarttime") long pageStartTime,
				@Field("url") String url, @Field("detail") String detail, @Field("usedtime") long usedTime);
	}

	private final StatisticsService api = Venus.create(StatisticsService.class);

	public void report(String pageId, long pageStartTime, String url, String detail, long usedTime,
			ApiListener<String> listener) {
		api.report(pageId, pageStartTime, url, detail, usedTime).enqueue(listener);
	}
}
