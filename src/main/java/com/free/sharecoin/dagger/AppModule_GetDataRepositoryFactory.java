/*
 * Builds a DataRepository by asking two providers for a RemoteRepository and a LocalRepository and
 * passing both to AppModule.getDataRepository. Nothing is cached here: every get call fetches the
 * dependencies from the providers again and invokes the module again, so any reuse of instances
 * depends on those providers and on the module.
 */
package com.free.sharecoin.dagger;

import com.free.sharecoin.data.DataRepository;
import com.free.sharecoin.data.local.LocalRepository;
import com.free.sharecoin.data.remote.RemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetDataRepositoryFactory implements Factory<DataRepository> {
    private final AppModule module;
    private final Provider<RemoteRepository> remoteRepositoryProvider;
    private final Provider<LocalRepository> localRepositoryProvider;

    public AppModule_GetDataRepositoryFactory(AppModule module, Provider<RemoteRepository> remoteRepositoryProvider, Provider<LocalRepository> localRepositoryProvider) {
        this.module = module;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        this.localRepositoryProvider = localRepositoryProvider;
    }

    @Override
    public DataRepository get() {
        // The remote provider is asked before the local one, in the same order as the module
        // method's parameters.
        return getDataRepository(module, remoteRepositoryProvider.get(), localRepositoryProvider.get());
    }

    public static AppModule_GetDataRepositoryFactory create(AppModule module, Provider<RemoteRepository> remoteRepositoryProvider, Provider<LocalRepository> localRepositoryProvider) {
        return new AppModule_GetDataRepositoryFactory(module, remoteRepositoryProvider, localRepositoryProvider);
    }

    public static DataRepository getDataRepository(AppModule instance, RemoteRepository remoteRepository, LocalRepository localRepository) {
        // A null return from the module becomes a NullPointerException here instead of reaching
        // the code that asked for the repository.
        return Preconditions.checkNotNullFromProvides(instance.getDataRepository(remoteRepository, localRepository));
    }
}
