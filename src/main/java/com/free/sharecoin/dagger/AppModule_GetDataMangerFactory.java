/*
 * Supplies a DatabaseManager by delegating to AppModule.getDataManger and rejecting a null result;
 * get, create and the static helper all lead to that one module call.
 */
package com.free.sharecoin.dagger;

import com.free.sharecoin.data.local.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetDataMangerFactory implements Factory<DatabaseManager> {
    private final AppModule module;

    public AppModule_GetDataMangerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public DatabaseManager get() {
        return getDataManger(module);
    }

    public static AppModule_GetDataMangerFactory create(AppModule module) {
        return new AppModule_GetDataMangerFactory(module);
    }

    /**
     * Throws NullPointerException if the module method returns null, so callers never receive a
     * null manager from this path.
     */
    public static DatabaseManager getDataManger(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.getDataManger());
    }
}
