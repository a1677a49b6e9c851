/*
 * An IOException subtype that carries a message and marks a failure caused by an unauthorized
 * user.
 */
package com.jalrotec.tac.apiRetrofit

import java.io.IOException

class UnauthorizedUserException(message: String) : IOException(message)
