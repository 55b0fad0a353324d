/*
 * Provider for EncryptInterceptor that pulls a RequestEncrypt from the wrapped provider and
 * creates a new interceptor on each request. Nothing is cached at this level; any sharing depends
 * on the provider that is passed in.
 */
package com.zenlavel.android.net;

import javax.inject.Provider;

public final class EncryptInterceptor_Factory implements Provider<EncryptInterceptor> {

  private final Provider<RequestEncrypt> requestEncryptProvider;

  public EncryptInterceptor_Factory(Provider<RequestEncrypt> requestEncryptProvider) {
    this.requestEncryptProvider = requestEncryptProvider;
  }

  @Override
  public EncryptInterceptor get() {
    return provideInstance(requestEncryptProvider);
  }

  public static EncryptInterceptor provideInstance(Provider<RequestEncrypt> requestEncryptProvider) {
    // Calls requestEncryptProvider.get() on each invocation, so repeated get() calls each make a
    // separate interceptor.
    return new EncryptInterceptor(requestEncryptProvider.get());
  }

  public static EncryptInterceptor_Factory create(Provider<RequestEncrypt> requestEncryptProvider) {
    return new EncryptInterceptor_Factory(requestEncryptProvider);
  }

  public static EncryptInterceptor newEncryptInterceptor(Object requestEncrypt) {
    // The argument is cast without a check, so passing anything other than a RequestEncrypt throws
    // ClassCastException.
    return new EncryptInterceptor((RequestEncrypt) requestEncrypt);
  }
}
