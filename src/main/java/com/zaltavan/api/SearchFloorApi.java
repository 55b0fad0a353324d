package com.zaltavan.api;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.UserGetNoticeVO;
import com.zaltavan.network.NoticeApi;

/**
 * Order-page requests of the floor service: the notification prompt flag of an order.
 */
public class SearchFloorApi {

    private final NoticeApi api = Venus.create(NoticeApi.class);

    /** Answers a {@link UserGetNoticeVO}; result 1 means the prompt is shown. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getUserNotice(String orderId, ApiListener listener) {
        api.getUserNotice(orderId).enqueue(listener);
    }
}
