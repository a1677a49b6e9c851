/*
 * Callback contract with a single no-argument method, `onAppStateCall`, for app-state
 * notifications.
 */
package com.jalrotec.tac

interface AppStateListener {
    fun onAppStateCall()
}
