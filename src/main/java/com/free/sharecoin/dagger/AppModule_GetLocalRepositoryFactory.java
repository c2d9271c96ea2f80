/*
 * Produces a LocalRepository by pulling a PreferencesManager and a DatabaseManager from their
 * providers and handing them to AppModule.getLocalRepository. The constructor only stores the
 * providers, so no dependency is resolved until get runs, and each get repeats both resolutions
 * and the module call.
 */
package com.free.sharecoin.dagger;

import com.free.sharecoin.data.local.DatabaseManager;
import com.free.sharecoin.data.local.LocalRepository;
import com.free.sharecoin.data.local.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetLocalRepositoryFactory implements Factory<LocalRepository> {
    private final AppModule module;
    private final Provider<PreferencesManager> preferencesManagerProvider;
    /**
     * Resolved only inside get, not at construction, so creating this factory does not create a
     * DatabaseManager.
     */
    private final Provider<DatabaseManager> databaseManagerProvider;

    public AppModule_GetLocalRepositoryFactory(AppModule module, Provider<PreferencesManager> preferencesManagerProvider, Provider<DatabaseManager> databaseManagerProvider) {
        this.module = module;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.databaseManagerProvider = databaseManagerProvider;
    }

    @Override
    public LocalRepository get() {
        return getLocalRepository(module, preferencesManagerProvider.get(), databaseManagerProvider.get());
    }

    public static AppModule_GetLocalRepositoryFactory create(AppModule module, Provider<PreferencesManager> preferencesManagerProvider, Provider<DatabaseManager> databaseManagerProvider) {
        return new AppModule_GetLocalRepositoryFactory(module, preferencesManagerProvider, databaseManagerProvider);
    }

    /**
     * Static so the module method can be called with ready-made arguments and no providers; a null
     * result throws NullPointerException.
     */
    public static LocalRepository getLocalRepository(AppModule instance, PreferencesManager preferencesManager, DatabaseManager databaseManager) {
        return Preconditions.checkNotNullFromProvides(instance.getLocalRepository(preferencesManager, databaseManager));
    }
}
