package com.jalrotec.tac.apiRetrofit

/**
 * Base of every API response.
 */
open class CommonResponse
