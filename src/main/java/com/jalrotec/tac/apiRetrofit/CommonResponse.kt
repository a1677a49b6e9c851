package com.jalrotec.tac.apiRetrofit

import com.google.gson.annotations.SerializedName

/**
 * Base of every API response; the server explains a failure in its message.
 */
open class CommonResponse {
    @SerializedName("message")
    var message: String? = null
}
