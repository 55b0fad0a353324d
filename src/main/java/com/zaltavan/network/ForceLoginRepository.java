/*
 * Creates the ForceLoginApi service once through Venus and enqueues the switch request with the
 * caller's listener, which receives the ForceLoginVo or the error directly.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.ForceLoginVo;

public class ForceLoginRepository {
    private ForceLoginApi forceLoginApi;

    public ForceLoginRepository(){
        forceLoginApi = Venus.create(ForceLoginApi.class);
    }

    public void getForceLogin(ApiListener<ForceLoginVo> listener) {
        forceLoginApi.getForceLogin().enqueue(listener);
    }
}
