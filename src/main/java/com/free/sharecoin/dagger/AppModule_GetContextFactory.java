/*
 * Supplies AppModule's Context to Dagger. get and the static getContext both ask the module for
 * it, and checkNotNullFromProvides throws rather than pass a null Context on. create binds a new
 * factory to one module.
 */
package com.free.sharecoin.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_GetContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return getContext(module);
    }

    public static AppModule_GetContextFactory create(AppModule module) {
        return new AppModule_GetContextFactory(module);
    }

    public static Context getContext(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.getContext());
    }
}
