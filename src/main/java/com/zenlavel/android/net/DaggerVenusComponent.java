/*
 * Builds the network object graph once per component from a single required VenusModule.
 * initialize wraps each module factory in DoubleCheck, so every provider creates its value on
 * first get() and returns that same instance afterwards. Providers are created in dependency
 * order: Gson first, then the response parser, error handler and request encryptor, then the call
 * factory that needs all three, and last the Retrofit that needs Gson and the call factory. inject
 * gives a Venus the cached Retrofit.
 */
package com.zenlavel.android.net;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.Call;

import retrofit2.Retrofit;

public final class DaggerVenusComponent implements VenusComponent {
    private Provider<Retrofit> provideRetrofitProvider;
    private Provider<Call.Factory> provideCallFactoryProvider;
    private Provider<ResponseParser> provideResponseParserProvider;
    private Provider<ErrorHandler> provideErrorHandlerProvider;
    private Provider<RequestEncrypt> provideRequestEncryptProvider;
    private Provider<Gson> provideGsonProvider;
    private VenusModule venusModule;

    public static Builder builder() {
        return new Builder();
    }

    private DaggerVenusComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Reordering these lines would hand a null provider to a later factory, because each create
     * call reads the fields set above it.
     */
    private void initialize(Builder builder) {
        this.provideGsonProvider = DoubleCheck.provider(VenusModule_ProvideGsonFactory.create(builder.venusModule));
        this.provideResponseParserProvider = DoubleCheck.provider(VenusModule_ProvideResponseParserFactory.create(builder.venusModule, provideGsonProvider));
        // The error handler receives a fresh VenusApi factory rather than a cached provider of its
        // own.
        this.provideErrorHandlerProvider = DoubleCheck.provider(VenusModule_ProvideErrorHandlerFactory.create(builder.venusModule, VenusApi_Factory.create()));
        this.provideRequestEncryptProvider = DoubleCheck.provider(VenusModule_ProvideRequestEncryptFactory.create(builder.venusModule));
        this.provideCallFactoryProvider = DoubleCheck.provider(VenusModule_ProvideCallFactoryFactory.create(builder.venusModule, provideResponseParserProvider, provideErrorHandlerProvider, provideRequestEncryptProvider));
        this.provideRetrofitProvider = DoubleCheck.provider(VenusModule_ProvideRetrofitFactory.create(builder.venusModule, provideGsonProvider, provideCallFactoryProvider));
        this.venusModule = builder.venusModule;
    }

    private Venus injectVenus(Venus venus) {
        // 提供实例到指定字段
        Venus_MembersInjector.injectRetrofit(venus, provideRetrofitProvider.get());
        return venus;
    }

    @Override
    public Context appContext() {
        // Not cached here: each call asks the module for the context again.
        return VenusModule_ProvideApplicationContextFactory.proxyProvideApplicationContext(venusModule);
    }

    @Override
    public Gson gson() {
        return provideGsonProvider.get();
    }

    @Override
    public void inject(Venus venus) {
        injectVenus(venus);
    }

    public static final class Builder {
        private VenusModule venusModule;

        private Builder() {
        }

        public Builder venusModule(VenusModule venusModule) {
            this.venusModule = Preconditions.checkNotNull(venusModule);
            return this;
        }

        public VenusComponent build() {
            // venusModule is the only required input; build fails fast here rather than when a
            // provider first runs.
            if (venusModule == null) {
                throw new IllegalStateException(VenusModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerVenusComponent(this);
        }
    }
}
