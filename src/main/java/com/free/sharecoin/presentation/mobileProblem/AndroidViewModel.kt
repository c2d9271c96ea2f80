/*
 * A screen view model whose start and stop do nothing.
 */
package com.free.sharecoin.presentation.mobileProblem

import com.free.sharecoin.presentation.base.BaseViewModel

class AndroidViewModel : BaseViewModel() {
    override fun start() {
    }

    override fun stop() {
    }


}
