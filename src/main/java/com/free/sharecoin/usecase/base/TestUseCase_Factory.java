/*
 * Builds TestUseCase objects for Dagger from a stored DataRepository provider. get() fetches a
 * repository and passes it to newInstance, which calls the TestUseCase constructor.
 */
package com.free.sharecoin.usecase.base;

import com.free.sharecoin.data.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TestUseCase_Factory implements Factory<TestUseCase> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public TestUseCase_Factory(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public TestUseCase get() {
    // Each call makes a new TestUseCase, while the repository it receives depends on how the
    // provider is bound.
    return newInstance(dataRepositoryProvider.get());
  }

  public static TestUseCase_Factory create(Provider<DataRepository> dataRepositoryProvider) {
    return new TestUseCase_Factory(dataRepositoryProvider);
  }

  public static TestUseCase newInstance(DataRepository dataRepository) {
    return new TestUseCase(dataRepository);
  }
}
