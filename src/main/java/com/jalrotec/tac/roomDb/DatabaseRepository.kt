/*
 * Gives callers one object for the message, chat group, group user and contact operations of the
 * TempDatabase it takes from CoreApplication. Each method forwards its arguments to the matching
 * DAO and returns that DAO's result unchanged, adding no checks, caching or threading of its own.
 * Only getAllMessagesByGroupId returns LiveData. The others run on the calling thread and return
 * when their DAO call finishes.
 */
package com.jalrotec.tac.roomDb

import androidx.lifecycle.LiveData
import com.jalrotec.tac.app.CoreApplication
import com.jalrotec.tac.roomDb.entity.ChatGroup
import com.jalrotec.tac.roomDb.entity.Contacts
import com.jalrotec.tac.roomDb.entity.GroupUsers
import com.jalrotec.tac.roomDb.entity.Message

class DatabaseRepository {
    /**
     * Read once at construction, so every call on this repository goes to the same TempDatabase,
     * even if CoreApplication later holds another.
     */
    private val appDatabase: TempDatabase = CoreApplication.getInstance().tempDatabase

    /*
    ----------------------------------------------- Message Table Operations -------------------------------------------------
    */
    fun insertSingleMessage(message: Message) {
        appDatabase.messageDao().insertSingleMessage(message)
    }

    fun getAllMessages(): List<Message> {
        return appDatabase.messageDao().getAllMessages()
    }

    /**
     * Passes on the DAO's LiveData unchanged. Callers observe it rather than getting the list at
     * once, unlike getAllMessagesById with the same String id.
     */
    fun getAllMessagesByGroupId(groupId: String): LiveData<List<Message>> {
        return appDatabase.messageDao().getAllMessagesByGroupId(groupId)
    }

    fun getAllMessagesById(groupId: String): List<Message> {
        return appDatabase.messageDao().getAllMessagesById(groupId)
    }

    fun readMessages(id: String) {
        appDatabase.messageDao().readMessages(id)
    }

    fun getMessageByMessageId(id: Int): Message {
        return appDatabase.messageDao().getMessageByMessageId(id)
    }

    /*
    ----------------------------------------------- Delete Operations -------------------------------------------------
    */
    fun deleteMessage(messageId: Int) {
        appDatabase.messageDao().deleteMessage(messageId)
    }

    /**
     * Takes an Int group id, while the message read methods above take the group id as a String.
     */
    fun deleteMessageByGroupId(groupId: Int) {
        appDatabase.messageDao().deleteMessageByGroupId(groupId)
    }

    fun deleteAllMessages() {
        appDatabase.messageDao().deleteAllMessages()
    }

    /*
    ----------------------------------------------- ChatGroup Table Operations -------------------------------------------------
    */
    fun insertChatGroup(chatGroup: ChatGroup) {
        appDatabase.chatGroupDao().insertChatGroup(chatGroup)
    }

    fun getAllChatGroups(): List<ChatGroup> {
        return appDatabase.chatGroupDao().getAllChatGroups()
    }

    fun updateReadCount(id: Int, count: Int) {
        appDatabase.chatGroupDao().updateReadCount(id, count)
    }

    fun getAllPublicGroups(): List<ChatGroup> {
        return appDatabase.chatGroupDao().getAllPublicGroups()
    }

    fun deleteAllChatGroups() {
        appDatabase.chatGroupDao().deleteAllChatGroups()
    }

    /*
    ----------------------------------------------- GroupUsers Table Operations -------------------------------------------------
    */
    fun insertGroupUsers(groupUsers: List<GroupUsers>) {
        appDatabase.groupUsersDao().insertGroupUsers(groupUsers)
    }

    fun getAllGroupUsers(): List<GroupUsers> {
        return appDatabase.groupUsersDao().getAllGroupUsers()
    }

    /**
     * The join status comes back as the DAO's Int, with no mapping here.
     */
    fun getGroupJoinStatus(id: Int, rewardUserId: String): Int {
        return appDatabase.groupUsersDao().getGroupJoinStatus(id, rewardUserId)
    }

    fun deleteAllGroupUsers() {
        appDatabase.groupUsersDao().deleteAllGroupUsers()
    }

    /*
    ----------------------------------------------- Contacts Table Operations -------------------------------------------------
    */

    fun insertAllContacts(contacts: List<Contacts>) {
        appDatabase.contactsDao().insertAllContacts(contacts)
    }

    fun getAllContacts(): List<Contacts> {
        return appDatabase.contactsDao().getAllContacts()
    }

    /**
     * Contacts calls go through contactsDao, which TempDatabase types as ChatMembersDao.
     */
    fun getContactById(id: Int): Contacts {
        return appDatabase.contactsDao().getContactById(id)
    }
}
