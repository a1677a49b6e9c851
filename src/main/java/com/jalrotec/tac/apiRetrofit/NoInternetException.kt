/*
 * Signals that a call was stopped because the device was offline.
 */
package com.jalrotec.tac.apiRetrofit

import java.io.IOException

class NoInternetException(message: String) : IOException(message)
