/*
 * Turns SharedPreferences obtained from a provider into a PreferencesManager through
 * AppModule.getPreferencesManager and checks the result for null. Each get call resolves the
 * SharedPreferences again and calls the module method again.
 */
package com.free.sharecoin.dagger;

import android.content.SharedPreferences;

import com.free.sharecoin.data.local.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetPreferencesManagerFactory implements Factory<PreferencesManager> {
    private final AppModule module;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public AppModule_GetPreferencesManagerFactory(AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public PreferencesManager get() {
        // The SharedPreferences are fetched at call time, so whether the same instance is reused
        // is up to the provider.
        return getPreferencesManager(module, sharedPreferencesProvider.get());
    }

    public static AppModule_GetPreferencesManagerFactory create(AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new AppModule_GetPreferencesManagerFactory(module, sharedPreferencesProvider);
    }

    /**
     * Throws NullPointerException when the module returns null.
     */
    public static PreferencesManager getPreferencesManager(AppModule instance, SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNullFromProvides(instance.getPreferencesManager(sharedPreferences));
    }
}
