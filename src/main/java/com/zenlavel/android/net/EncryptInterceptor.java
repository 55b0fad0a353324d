/*
 * An OkHttp interceptor that passes every request through RequestEncrypt before sending it on down
 * the chain.
 */
package com.zenlavel.android.net;

import com.zenlavel.android.common.Preconditions;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;

class EncryptInterceptor implements Interceptor {

    private RequestEncrypt requestEncrypt;

    @Inject
    public EncryptInterceptor(RequestEncrypt requestEncrypt) {
        // The null check happens here, at construction, so intercept never has to deal with a
        // missing encryptor.
        Preconditions.checkNotNull(requestEncrypt);
        this.requestEncrypt = requestEncrypt;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(requestEncrypt.encrypt(chain.request()));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
