/*
 * Supplies SharedPreferences by passing a Context from a provider to
 * AppModule.getSharedPreferences; other factories, such as AppModule_GetPreferencesManagerFactory,
 * take this same type through a Provider of their own.
 */
package com.free.sharecoin.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AppModule_GetSharedPreferencesFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        // The Context is resolved on every call, so this factory holds no Context between calls.
        return getSharedPreferences(module, contextProvider.get());
    }

    public static AppModule_GetSharedPreferencesFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_GetSharedPreferencesFactory(module, contextProvider);
    }

    /**
     * Rejects a null SharedPreferences from the module with NullPointerException.
     */
    public static SharedPreferences getSharedPreferences(AppModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.getSharedPreferences(context));
    }
}
