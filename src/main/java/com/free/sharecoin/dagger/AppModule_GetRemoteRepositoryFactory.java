/*
 * Creates a RemoteRepository from a ServiceGenerator supplied by a provider and leaves the
 * construction to AppModule.getRemoteRepository. create builds the factory, get resolves the
 * generator and delegates, and the static method makes the null-checked module call that the other
 * two paths end in.
 */
package com.free.sharecoin.dagger;

import com.free.sharecoin.data.remote.RemoteRepository;
import com.free.sharecoin.data.remote.ServiceGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetRemoteRepositoryFactory implements Factory<RemoteRepository> {
    private final AppModule module;
    private final Provider<ServiceGenerator> serviceGeneratorProvider;

    public AppModule_GetRemoteRepositoryFactory(AppModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
        this.module = module;
        this.serviceGeneratorProvider = serviceGeneratorProvider;
    }

    @Override
    public RemoteRepository get() {
        return getRemoteRepository(module, serviceGeneratorProvider.get());
    }

    public static AppModule_GetRemoteRepositoryFactory create(AppModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
        return new AppModule_GetRemoteRepositoryFactory(module, serviceGeneratorProvider);
    }

    public static RemoteRepository getRemoteRepository(AppModule instance, ServiceGenerator serviceGenerator) {
        // A null RemoteRepository from the module raises NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.getRemoteRepository(serviceGenerator));
    }
}
