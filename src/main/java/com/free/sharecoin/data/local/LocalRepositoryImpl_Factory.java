/*
 * Builds LocalRepositoryImpl objects for Dagger from two providers, one for PreferencesManager and
 * one for DatabaseManager. A factory is made through create. Each get call asks both providers for
 * a value at that moment and passes them to newInstance, which calls the constructor.
 */
package com.free.sharecoin.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalRepositoryImpl_Factory implements Factory<LocalRepositoryImpl> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public LocalRepositoryImpl_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public LocalRepositoryImpl get() {
    // The preferences manager is fetched before the database manager, which matches the
    // constructor's argument order.
    return newInstance(preferencesManagerProvider.get(), databaseManagerProvider.get());
  }

  public static LocalRepositoryImpl_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new LocalRepositoryImpl_Factory(preferencesManagerProvider, databaseManagerProvider);
  }

  public static LocalRepositoryImpl newInstance(PreferencesManager preferencesManager,
      DatabaseManager databaseManager) {
    return new LocalRepositoryImpl(preferencesManager, databaseManager);
  }
}
