/*
 * Shared ViewModel base exposing LiveData channels for error messages and unauthorized-user
 * events.
 */
package com.jalrotec.tac

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    val errorHandler: MutableLiveData<String?> = MutableLiveData()
    val unauthorizedUserHandler: MutableLiveData<String?> = MutableLiveData()

    /**
     * Returns its argument unchanged.
     */
    fun <T> callAPI(callAPI: T): T {
        return callAPI
    }
}
