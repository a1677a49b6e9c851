/*
 * Runs chat message writes against the database repository on the IO dispatcher, with each call
 * starting its own background job and returning at once.
 */
package com.jalrotec.tac.plugin.chat.ui.chatScreen

import com.jalrotec.tac.BaseViewModel
import com.jalrotec.tac.roomDb.DatabaseRepository
import com.jalrotec.tac.roomDb.entity.Message
import com.jalrotec.tac.utils.Coroutines

class ChatViewModel(val databaseRepository: DatabaseRepository) : BaseViewModel() {

    fun insertMessage(message: Message) {
        Coroutines.io {
            databaseRepository.insertSingleMessage(message)
        }
    }

    fun updateReadCount(groupId: String, messageCount: Int) {
        Coroutines.io {
            // Messages for the group are marked read first. Then the count is stored against the
            // numeric group id, and toInt throws for a non-numeric id.
            databaseRepository.readMessages(groupId)
            databaseRepository.updateReadCount(groupId.toInt(), messageCount)
        }
    }

    fun deleteMessage(messageId: Int) {
        Coroutines.io {
            databaseRepository.deleteMessage(messageId)
        }
    }
}
