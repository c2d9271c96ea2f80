package com.free.sharecoin.utils

import timber.log.Timber

object LogUtils {

    /**
     * Timber drops every log call until a tree is planted. The Application can be created more
     * than once in one process (as under a test host), so only the first call plants one.
     */
    fun init() {
        if (Timber.treeCount() == 0)
            Timber.plant(Timber.DebugTree())
    }
}
