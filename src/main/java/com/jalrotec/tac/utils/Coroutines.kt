package com.jalrotec.tac.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs work off the main thread: io for fire-and-forget work, ioThenMain to hand the result to a
 * callback on the main thread.
 */
object Coroutines {

    fun io(work: suspend (() -> Unit)) =
        CoroutineScope(Dispatchers.IO).launch {
            work()
        }

    fun <T : Any> ioThenMain(work: suspend (() -> T?), callback: ((T?) -> Unit)) =
        CoroutineScope(Dispatchers.Main).launch {
            val data = withContext(Dispatchers.IO) { work() }
            callback(data)
        }
}
