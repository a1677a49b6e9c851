/*
 * Wraps a server reply whose data field holds a list of Contacts; getData returns that same
 * mutable list, which starts empty.
 */
package com.jalrotec.tac.plugin.chat.models

import com.jalrotec.tac.apiRetrofit.CommonResponse
import com.jalrotec.tac.roomDb.entity.Contacts

class ChatMembersResponse : CommonResponse() {
    private val data: MutableList<Contacts> = ArrayList()

    fun getData(): MutableList<Contacts> {
        return data
    }
}
