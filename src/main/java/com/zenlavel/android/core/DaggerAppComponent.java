package com.zenlavel.android.core;

import android.content.Context;

import com.zenlavel.android.common.Preconditions;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Component for AppComponent; the context binding is @Singleton, so it is built once.
 */
public final class DaggerAppComponent implements AppComponent {
    private Provider<Context> provideAppContextProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        final AppModule appModule = builder.appModule;
        this.provideAppContextProvider = DoubleCheck.provider(new Provider<Context>() {
            @Override
            public Context get() {
                return Preconditions.checkNotNull(appModule.provideAppContext(),
                        "Cannot return null from a non-@Nullable @Provides method");
            }
        });
    }

    @Override
    public Context getAppContext() {
        return provideAppContextProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }
    }
}
