package com.free.sharecoin.presentation.base

/**
 * Any view that can show error messages
 */
interface ErrorView {

    /**
     * Shows an error message
     * @param msg the message to display
     */
    fun showError(msg: String)
}
