/*
 * Injects a Retrofit into a Venus object. injectMembers asks the provider for a Retrofit and
 * passes it to injectRetrofit, which writes it straight into the instance's retrofit field.
 */
package com.zenlavel.android.net;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class Venus_MembersInjector implements MembersInjector<Venus> {
    private final Provider<Retrofit> retrofitProvider;

    public Venus_MembersInjector(Provider<Retrofit> provider) {
        this.retrofitProvider = provider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(Venus instance) {
        injectRetrofit(instance, retrofitProvider.get());
    }

    public static MembersInjector<Venus> create(Provider<Retrofit> provider) {
        return new Venus_MembersInjector(provider);
    }

    public static void injectRetrofit(Venus instance, Retrofit retrofit) {
        // This is a direct field write, so Venus.retrofit must stay visible to this package.
        instance.retrofit = retrofit;
    }
}
