/*
 * Response holding GroupUsers in data; getData exposes that same mutable list typed as a read-only
 * List.
 */
package com.jalrotec.tac.plugin.chat.models

import com.jalrotec.tac.apiRetrofit.CommonResponse
import com.jalrotec.tac.roomDb.entity.GroupUsers

class SyncGroupUsersResponse : CommonResponse() {
    private val data: MutableList<GroupUsers> = ArrayList()

    fun getData(): List<GroupUsers> {
        return data
    }
}
