/*
 * Payload of a message sync reply, read through Gson names: the Message list,
 * new_last_modified_date as a string and is_more_record_available as an Int. The fields start as
 * an empty string, zero and an empty list.
 */
package com.jalrotec.tac.plugin.chat.models

import com.google.gson.annotations.SerializedName
import com.jalrotec.tac.roomDb.entity.Message

class SyncChatMessageData {
    @SerializedName("new_last_modified_date")
    private val lastModifiedDate: String = ""

    @SerializedName("is_more_record_available")
    private var moreRecordsAvailable = 0

    private val data: MutableList<Message> = ArrayList<Message>()

    fun getLastModifiedDate(): String {
        return lastModifiedDate
    }

    fun getMoreRecordsAvailable(): Int {
        return moreRecordsAvailable
    }

    fun getData(): MutableList<Message> {
        return data
    }
}
