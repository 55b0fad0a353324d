/*
 * Supplies the RequestEncrypt from VenusModule, which needs no other dependencies. get() delegates
 * through provideInstance to proxyProvideRequestEncrypt, which calls the module and turns a null
 * result into a NullPointerException. RequestEncrypt is one of the three inputs that
 * VenusModule_ProvideCallFactoryFactory resolves before building the Call.Factory.
 */
package com.zenlavel.android.net;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VenusModule_ProvideRequestEncryptFactory implements Provider {
  private final VenusModule module;

  public VenusModule_ProvideRequestEncryptFactory(VenusModule venusModule) {
    this.module = venusModule;
  }

  @Override // javax.inject.Provider
  public RequestEncrypt get() {
    return provideInstance(this.module);
  }

  public static VenusModule_ProvideRequestEncryptFactory create(VenusModule venusModule) {
    return new VenusModule_ProvideRequestEncryptFactory(venusModule);
  }

  public static RequestEncrypt provideInstance(VenusModule venusModule) {
    return proxyProvideRequestEncrypt(venusModule);
  }

  public static RequestEncrypt proxyProvideRequestEncrypt(VenusModule venusModule) {
    RequestEncrypt provideRequestEncrypt = venusModule.provideRequestEncrypt();
    Preconditions.checkNotNull(provideRequestEncrypt, "Cannot return null from a non-@Nullable @Provides method");
    return provideRequestEncrypt;
  }
}
