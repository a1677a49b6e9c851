/*
 * Response whose data is one SyncChatMessageData object rather than a list, starting as an empty
 * instance.
 */
package com.jalrotec.tac.plugin.chat.models

import com.jalrotec.tac.apiRetrofit.CommonResponse

class SyncChatMessageResponse : CommonResponse() {
    private val data: SyncChatMessageData = SyncChatMessageData()

    fun getData(): SyncChatMessageData {
        return data
    }
}
