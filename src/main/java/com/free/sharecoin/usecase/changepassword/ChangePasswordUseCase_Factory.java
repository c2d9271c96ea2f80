/*
 * Creates ChangePasswordUseCase objects for Dagger. create wraps a DataRepository provider in a
 * factory, and each get() pulls one repository from it and builds a use case through newInstance.
 */
package com.free.sharecoin.usecase.changepassword;

import com.free.sharecoin.data.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ChangePasswordUseCase_Factory implements Factory<ChangePasswordUseCase> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public ChangePasswordUseCase_Factory(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public ChangePasswordUseCase get() {
    return newInstance(dataRepositoryProvider.get());
  }

  public static ChangePasswordUseCase_Factory create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new ChangePasswordUseCase_Factory(dataRepositoryProvider);
  }

  // Static path that skips the provider, for a caller that already holds a DataRepository; it adds
  // no checks of its own before calling the constructor.
  public static ChangePasswordUseCase newInstance(DataRepository dataRepository) {
    return new ChangePasswordUseCase(dataRepository);
  }
}
