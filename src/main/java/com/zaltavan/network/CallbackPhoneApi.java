/*
 * Declares the form-encoded POST that sends an item id with a callback phone number.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.UserCallbackPhoneBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CallbackPhoneApi {

    /**
     * The leading slash resolves this path from the host root, not under the base URL's path.
     */
    @FormUrlEncoded
    @POST("/rma/cs/addUserCallbackPhone")
    ApiCall<UserCallbackPhoneBean> addUserCallbackPhone(
            @Field("itemId") long itemId,
            @Field("phone") String phone
    );
}
