/*
 * An error message from a failed API call, carried as an IOException.
 */
package com.jalrotec.tac.apiRetrofit

import java.io.IOException

class ApiException(message: String) : IOException(message)
