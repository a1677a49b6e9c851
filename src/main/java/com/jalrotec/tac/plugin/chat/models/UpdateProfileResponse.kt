/*
 * Response to a profile update carrying image_url, null when absent; only this class can set it.
 */
package com.jalrotec.tac.plugin.chat.models

import com.google.gson.annotations.SerializedName
import com.jalrotec.tac.apiRetrofit.CommonResponse

class UpdateProfileResponse : CommonResponse() {
    @SerializedName("image_url")
    var imageUrl: String? = null
        private set
}
