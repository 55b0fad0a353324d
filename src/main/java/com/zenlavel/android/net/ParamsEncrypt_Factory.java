/*
 * Provider for ParamsEncrypt that shares one factory instance but creates a new ParamsEncrypt from
 * each of its getter methods.
 */
package com.zenlavel.android.net;

import javax.inject.Provider;

public final class ParamsEncrypt_Factory implements Provider<ParamsEncrypt> {
  private static final ParamsEncrypt_Factory INSTANCE = new ParamsEncrypt_Factory();

  @Override
  public ParamsEncrypt get() {
    return provideInstance();
  }

  public static ParamsEncrypt_Factory create() {
    // Every create() returns the same factory, while get() and provideInstance() each still build
    // a separate ParamsEncrypt.
    return INSTANCE;
  }

  public static ParamsEncrypt newParamsEncrypt() {
    return new ParamsEncrypt();
  }

  public static ParamsEncrypt provideInstance() {
    return new ParamsEncrypt();
  }
}
