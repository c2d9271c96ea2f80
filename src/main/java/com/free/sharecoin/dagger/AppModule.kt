/*
 * Dagger module that wires the data layer. The application Context yields SharedPreferences, which
 * yields PreferencesManager. That and DatabaseManager build LocalRepository, which together with
 * RemoteRepository, built from a ServiceGenerator, builds DataRepository.
 */
package com.free.sharecoin.dagger

import android.content.Context
import android.content.SharedPreferences

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.DataRepositoryImpl
import com.free.sharecoin.data.local.DatabaseManager
import com.free.sharecoin.data.local.LocalRepository
import com.free.sharecoin.data.local.LocalRepositoryImpl
import com.free.sharecoin.data.local.PreferencesManager
import com.free.sharecoin.data.remote.RemoteRepository
import com.free.sharecoin.data.remote.RemoteRepositoryImpl
import com.free.sharecoin.data.remote.ServiceGenerator

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val application: Context) {
  @Provides
  @Singleton
  fun getContext(): Context = application

  @Provides
  @Singleton
  fun getDataManger(): DatabaseManager = DatabaseManager()

  /**
   * Unscoped: each request builds a new DataRepositoryImpl and new remote and local repositories.
   * They still share the singleton DatabaseManager and SharedPreferences.
   */
  @Provides
  fun getDataRepository(remoteRepository: RemoteRepository, localRepository: LocalRepository): DataRepository = DataRepositoryImpl(remoteRepository, localRepository)

  @Provides
  fun getRemoteRepository(serviceGenerator: ServiceGenerator): RemoteRepository = RemoteRepositoryImpl(serviceGenerator)

  @Provides
  fun getLocalRepository(preferencesManager: PreferencesManager, databaseManager: DatabaseManager): LocalRepository = LocalRepositoryImpl(preferencesManager, databaseManager)

  @Provides
  fun getPreferencesManager(sharedPreferences: SharedPreferences): PreferencesManager = PreferencesManager(sharedPreferences)

  /**
   * Every PreferencesManager reads the same private preferences file named app_file, so values
   * written through one instance are seen by all the others.
   */
  @Provides
  @Singleton
  fun getSharedPreferences(context: Context): SharedPreferences = context.getSharedPreferences("app_file", Context.MODE_PRIVATE)
}
