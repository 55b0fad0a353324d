/*
 * Passes union registration requests straight to UnionRegisterApi. Each method hands the caller's
 * map to the matching endpoint and the listener directly to enqueue.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.HasUnionRegisterVo;
import com.zaltavan.api.vo.RegistSendSmsVo;

import java.util.Map;

public class UnionRegisterRepository {

    private UnionRegisterApi api;

    public UnionRegisterRepository() {
        api = Venus.create(UnionRegisterApi.class);
    }

    /**
     * Callers must supply String keys and values. The raw Map type passes the compiler as an
     * unchecked conversion, while the API declares Map<String, String>, and the same holds for
     * each method below.
     */
    public void checkUnionRegistered(Map parameters, @NonNull ApiListener<HasUnionRegisterVo> apiListener) {
        api.checkUserHasUnionRegister(parameters).enqueue(apiListener);
    }

    public void enterCommonUnion(Map parameters, @NonNull ApiListener<String> apiListener) {
        api.commonUnionEntrance(parameters).enqueue(apiListener);
    }

    /** 注册获取短信验证码 */
    public void sendSmsCode(Map parameters, @NonNull ApiListener<RegistSendSmsVo> apiListener) {
        api.sendValidSms(parameters).enqueue(apiListener);
    }

    public void jointLogin(Map parameters, @NonNull ApiListener<String> apiListener) {
        api.mobileJointLogin(parameters).enqueue(apiListener);
    }
}
