/*
 * Response carrying a list of ChatGroup rows in data; getData hands out the same mutable list it
 * stores, which starts empty.
 */
package com.jalrotec.tac.plugin.chat.models

import com.jalrotec.tac.apiRetrofit.CommonResponse
import com.jalrotec.tac.roomDb.entity.ChatGroup

class SyncChatGroupResponse : CommonResponse() {
    private val data: MutableList<ChatGroup> = ArrayList()

    fun getData(): MutableList<ChatGroup> {
        return data
    }
}
