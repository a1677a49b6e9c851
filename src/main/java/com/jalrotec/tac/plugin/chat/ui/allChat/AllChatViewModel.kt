/*
 * Synchronises one app user's chat data with the server and keeps a local Room database and
 * LiveData lists in step with it. The sync is a chain in which each step starts the next from its
 * main-thread callback: contacts, then messages page by page, then chat groups, then group users,
 * then a rebuild of each group's summary row and a final filtered group list. Each step sends a
 * sync date stored on AppCore and, once a response arrives, replaces it with the current UTC time,
 * so later runs fetch only changes. A caught API, network or authorisation failure posts to the
 * error handlers, sets isResponseObtained and ends the chain; the last step also sets that flag.
 * getContactInfoById reads contacts, so the contact step must have filled that list before
 * messages or summaries are built.
 */
package com.jalrotec.tac.plugin.chat.ui.allChat

import androidx.lifecycle.MutableLiveData
import com.onesignal.OneSignal
import com.jalrotec.tac.BaseViewModel
import com.jalrotec.tac.apiRetrofit.APIRepository
import com.jalrotec.tac.apiRetrofit.ApiException
import com.jalrotec.tac.apiRetrofit.NoInternetException
import com.jalrotec.tac.apiRetrofit.UnauthorizedUserException
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.plugin.chat.models.ChatMembersResponse
import com.jalrotec.tac.plugin.chat.models.SyncChatGroupResponse
import com.jalrotec.tac.plugin.chat.models.SyncChatMessageResponse
import com.jalrotec.tac.plugin.chat.models.SyncGroupUsersResponse
import com.jalrotec.tac.roomDb.DatabaseRepository
import com.jalrotec.tac.roomDb.entity.ChatGroup
import com.jalrotec.tac.roomDb.entity.Contacts
import com.jalrotec.tac.roomDb.entity.GroupUsers
import com.jalrotec.tac.roomDb.entity.Message
import com.jalrotec.tac.utils.CommonUtils
import com.jalrotec.tac.utils.Coroutines
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Date

class AllChatViewModel(
    internal val databaseRepository: DatabaseRepository,
    private val apiRepository: APIRepository
) : BaseViewModel() {
    /**
     * Changed only in place by getMessages; nothing in this class posts a new list to it.
     */
    private val messages = MutableLiveData<MutableList<Message>>()
    /**
     * Current contacts, used as the lookup table for names, avatars and titles in
     * getContactInfoById.
     */
    val contacts = MutableLiveData<MutableList<Contacts>>()
    /**
     * Posted twice per run: first with the raw groups from the server, later with only the stored
     * groups that have messages.
     */
    val chatGroup = MutableLiveData<MutableList<ChatGroup>>()
    /**
     * Set to true when any step fails or when the final group list is posted; never set to false
     * in this class.
     */
    val isResponseObtained = MutableLiveData<Boolean>()

    init {
        // Loads stored messages at once, before any network sync starts.
        getMessages()
    }

    /**
     * Starts the whole sync chain by sending the stored contact sync date as a text/plain part,
     * with the numeric app ID and the token. The try block's value is either the response or Unit
     * from a catch, so the callback's type check stops the chain after a failure.
     */
    fun getContactList() {
        Coroutines.ioThenMain({
            return@ioThenMain try {
                val typedFileName = MediaType.parse("text/plain")
                val syncDate =
                    RequestBody.create(typedFileName, AppCore.getInstance().chatContactSyncDate)
                // A missing appSettings throws NullPointerException and a non-numeric appID throws
                // NumberFormatException; neither is among the caught types.
                apiRepository.getChatMembers(
                    Integer.parseInt(AppCore.getInstance().appSettings?.appID ?: throw NullPointerException()), AppCore.getInstance().rewardToken,
                    syncDate
                )
            } catch (e: ApiException) {
                e.printStackTrace()
                errorHandler.postValue(e.message)
                isResponseObtained.postValue(true)
            } catch (e: NoInternetException) {
                e.printStackTrace()
                errorHandler.postValue(e.message)
                isResponseObtained.postValue(true)

            } catch (e: UnauthorizedUserException) {
                e.printStackTrace()
                unauthorizedUserHandler.postValue(e.message)
                isResponseObtained.postValue(true)
            }
        }) {
            if (it != null && it is ChatMembersResponse) {
                // The sync date moves forward only after a successful response, so a failed call
                // retries from the same date next time.
                AppCore.getInstance().chatContactSyncDate =
                    CommonUtils.getUTCDateTimeForSync(Date())
                Coroutines.ioThenMain({
                    // New contacts are stored first and the full stored list is read back, so
                    // contacts holds old and new entries, not just the changes returned by this
                    // call.
                    databaseRepository.insertAllContacts(it.getData())
                    databaseRepository.getAllContacts()
                }) { chatContacts ->
                    contacts.value?.clear()
                    contacts.postValue(chatContacts as MutableList<Contacts>)
                    // Messages are synced only after contacts are stored, because each message
                    // takes its sender's name and avatar from them.
                    syncMessages()
                }
            }

        }

    }

    /**
     * Pulls changed messages one page at a time. An empty lastModifiedDate, the default, marks the
     * first page and uses the stored message sync date; later pages pass the lastModifiedDate from
     * the previous reply. For example, a first call sends the stored date and the reply has
     * moreRecordsAvailable 1 and lastModifiedDate D, so syncMessages(D) runs next. When a reply
     * has any other value, the stored date is set and the group sync starts.
     */
    internal fun syncMessages(lastModifiedDate: String = "") {
        Coroutines.ioThenMain({
            return@ioThenMain try {
                val requestLastModifiedDate: RequestBody
                if (lastModifiedDate.isEmpty()) {
                    requestLastModifiedDate = RequestBody.create(
                        MediaType.parse("text/plain"),
                        AppCore.getInstance().chatMessageSyncDate)
                } else {
                    requestLastModifiedDate =
                            RequestBody.create(MediaType.parse("text/plain"), lastModifiedDate)
                }
                val userId =
                    RequestBody.create(MediaType.parse("text/plain"), AppCore.getInstance().rewardUserId)
                val appId =
                    RequestBody.create(
                        MediaType.parse("text/plain"),
                        AppCore.getInstance().appSettings.appID
                    )
                apiRepository.syncChatMessages(
                    AppCore.getInstance().rewardToken,
                    requestLastModifiedDate,
                    userId,
                    appId
                )
            } catch (e: ApiException) {
                e.printStackTrace()
                errorHandler.postValue(e.message)
                isResponseObtained.postValue(true)
            } catch (e: NoInternetException) {
                e.printStackTrace()
                errorHandler.postValue(e.message)
                isResponseObtained.postValue(true)

            } catch (e: UnauthorizedUserException) {
                e.printStackTrace()
                unauthorizedUserHandler.postValue(e.message)
                isResponseObtained.postValue(true)
            }
        }) {
            when (it) {
                is SyncChatMessageResponse -> {
                    // The sync date is set to the device clock at the moment the last page's
                    // response arrives, not to a server value, so the next sync asks for changes
                    // since this local time.
                    if (it.getData().getMoreRecordsAvailable() != 1)
                        AppCore.getInstance().chatMessageSyncDate = CommonUtils.getUTCDateTimeForSync(Date())
                    Coroutines.ioThenMain({

                        // Each server message gets its sender's name and avatar from contacts; an
                        // unknown sender gets the fields of an empty Contacts().
                        for (data in it.getData().getData()) {
                            val contactInfo = getContactInfoById(data.userId)
                            try {
                                // Reading the stored copy keeps a read status already set on the
                                // device, so a resync does not mark read messages unread again.
                                val messageLiveData = databaseRepository.getMessageByMessageId(data.id)

                                data.name = contactInfo.firstName + ((" " + contactInfo.lastName))

                                data.avatar = contactInfo.profilePic

                                data.readStatus = messageLiveData.readStatus

                                databaseRepository.insertSingleMessage(data)
                            } catch (e: Exception) {
                                data.name = contactInfo.firstName + ((" " + contactInfo.lastName))
                                data.avatar = contactInfo.profilePic
                                databaseRepository.insertSingleMessage(data)
                            }

                        }
                        // Reloads the messages list after each page is written.
                        getMessages()
                    }){ _ ->
                        // Fetch the next page while the server reports more records
                        if (it.getData().getMoreRecordsAvailable() == 1) {
                            syncMessages(it.getData().getLastModifiedDate())
                        } else {
                            syncChatGroup()
                        }
                    }

                }
            }

        }
    }

    /**
     * Fetches groups changed since the stored group sync date. The raw server groups are posted to
     * chatGroup, where syncGroupUsers later reads them.
     */
    internal fun syncChatGroup() {
        Coroutines.ioThenMain(
            {
                return@ioThenMain try {
                    val requestLastModifiedDate =
                        RequestBody.create(MediaType.parse("text/plain"), AppCore.getInstance().chatGroupSyncDate)
                    val userId =
                        RequestBody.create(MediaType.parse("text/plain"), AppCore.getInstance().rewardUserId)
                    val appId =
                        RequestBody.create(
                            MediaType.parse("text/plain"),
                            AppCore.getInstance().appSettings.appID
                        )
                    apiRepository.syncChatGroup(
                        AppCore.getInstance().rewardToken,
                        requestLastModifiedDate,
                        userId,
                        appId
                    )
                } catch (e: ApiException) {
                    e.printStackTrace()
                    errorHandler.postValue(e.message)
                    isResponseObtained.postValue(true)
                } catch (e: NoInternetException) {
                    e.printStackTrace()
                    errorHandler.postValue(e.message)
                    isResponseObtained.postValue(true)

                } catch (e: UnauthorizedUserException) {
                    e.printStackTrace()
                    unauthorizedUserHandler.postValue(e.message)
                    isResponseObtained.postValue(true)
                }
            }) {
            when (it) {
                is SyncChatGroupResponse -> {
                    AppCore.getInstance().chatGroupSyncDate =
                        CommonUtils.getUTCDateTimeForSync(Date())
                    chatGroup.postValue(it.getData())
                    syncGroupUsers()

                }
            }
        }
    }

    /**
     * Fetches group memberships changed since the stored date and stores them. It then rebuilds
     * every group's summary row and finally builds the filtered group list. Unlike the other
     * steps, its catch blocks do not print the stack trace.
     */
    private fun syncGroupUsers() {
        Coroutines.ioThenMain({
            return@ioThenMain try {
                val lastSyncedAt =
                    RequestBody.create(MediaType.parse("text/plain"), AppCore.getInstance().chatGroupUserSyncDate)
                val userId =
                    RequestBody.create(MediaType.parse("text/plain"), AppCore.getInstance().rewardUserId)
                val appId =
                    RequestBody.create(
                        MediaType.parse("text/plain"),
                        AppCore.getInstance().appSettings.appID
                    )
                apiRepository.syncGroupUsers(
                    AppCore.getInstance().rewardToken,
                    lastSyncedAt,
                    userId,
                    appId
                )
            } catch (e: ApiException) {
                errorHandler.postValue(e.message)
                isResponseObtained.postValue(true)
            } catch (e: NoInternetException) {
                errorHandler.postValue(e.message)
                isResponseObtained.postValue(true)
            } catch (e: UnauthorizedUserException) {
                unauthorizedUserHandler.postValue(e.message)
                isResponseObtained.postValue(true)
            }
        }) {
            when (it) {
                is SyncGroupUsersResponse -> {
                    AppCore.getInstance().chatGroupUserSyncDate =
                        CommonUtils.getUTCDateTimeForSync(Date())
                    Coroutines.ioThenMain({
                        // Memberships are stored before the summaries are rebuilt, because
                        // setChatGroupInDatabase reads all group users to find direct-message
                        // partners and subscription tags.
                        databaseRepository.insertGroupUsers(it.getData())
                        // Groups posted by syncChatGroup are stored first. Then all groups stored
                        // in the database are rebuilt, so every summary stays current.
                        if (chatGroup.value != null && !chatGroup.value!!.isEmpty()) {
                            setChatGroupInDatabase(chatGroup.value!!)
                        }
                        setChatGroupInDatabase(databaseRepository.getAllChatGroups() as MutableList<ChatGroup>)
                    }) {
                        getChatContactList()
                    }
                }
            }
        }
    }

    /**
     * Reads all stored messages on the IO side and replaces the contents of the current messages
     * list in place rather than posting a new list; a null result leaves it unchanged.
     */
    internal fun getMessages() {
        Coroutines.ioThenMain({
            databaseRepository.getAllMessages()
        }) {
            if (it != null) {
                messages.value?.clear()
                messages.value?.addAll(it)
            }
        }
    }

    /**
     * Scans contacts one by one for a matching id. A null userId or an id with no match returns a
     * new empty Contacts(), never null. Throws if contacts has no value yet.
     */
    internal fun getContactInfoById(userId: Int?): Contacts {
        for (contact in contacts.value!!) {
            if (userId != null && contact.id == userId) {
                return contact
            }
        }
        return Contacts()
    }

    /**
     * Keeps only stored groups that have at least one message. For example, if groups A, B and C
     * are stored and only B and C have messages, [B, C] is posted. The list is filled on the IO
     * side and posted from the callback after the loop ends.
     */
    internal fun getChatContactList() {
        val chatGroupList = ArrayList<ChatGroup>()
        Coroutines.ioThenMain({
            for (item in databaseRepository.getAllChatGroups()) {
                if (!databaseRepository.getAllMessagesById(item.id.toString()).isEmpty()) {
                    chatGroupList.add(item)
                }
            }
        }) {
            isResponseObtained.postValue(true)
            chatGroup.value?.clear()
            chatGroup.postValue(chatGroupList)
        }
    }

    /**
     * Builds a fresh summary row for each group and writes it with insertChatGroup, so fields not
     * copied here do not carry over from the input object. It runs database queries directly and
     * is called from the IO side of syncGroupUsers.
     */
    internal fun setChatGroupInDatabase(chatGroupList: MutableList<ChatGroup>) {
        var unreadMessageLength = 0
        val allGroupUsers = databaseRepository.getAllGroupUsers()
        for (chatGroup in chatGroupList) {
            val chatMessages = databaseRepository.getAllMessagesById(chatGroup.id.toString())
            var lastMessageObject = ChatGroup()
            lastMessageObject.id = chatGroup.id
            lastMessageObject.appId = chatGroup.appId
            lastMessageObject.name = chatGroup.name
            lastMessageObject.avatar = chatGroup.avatar
            lastMessageObject.type = chatGroup.type
            if (!chatMessages.isEmpty()) {
                // The last entry in the message list is taken as the latest message; a group with
                // no messages keeps empty last-message fields.
                val message = chatMessages.last()
                lastMessageObject.lastMessage = message.message
                lastMessageObject.lastMessageSenderId = message.userId
                lastMessageObject.lastMessageDate = message.createdAt
                lastMessageObject.lastMessageSenderName = if (message.userId != null) getContactInfoById(message.userId).firstName else null
                lastMessageObject.lastMessageType = message.messageType
            }

            // For a direct-message group, the partner is any member who is not the current user,
            // with ids compared as strings. If several members match, the last one wins, and its
            // avatar replaces the group's.
            if (chatGroup.type == "dm") {
                for (allGroupUserItem in allGroupUsers) {
                    if (allGroupUserItem.userId.toString() != AppCore.getInstance().rewardUserId && allGroupUserItem.chatGroupId == chatGroup.id) {
                        // getContactInfoById never returns null, so contactItem is null only when
                        // the member's userId is null.
                        val contactItem = if (allGroupUserItem.userId != null) {
                            getContactInfoById(allGroupUserItem.userId)
                        } else null
                        if (contactItem != null) {
                            lastMessageObject.groupUserId = allGroupUserItem.userId
                            lastMessageObject.groupUserFirstName = contactItem.firstName
                            lastMessageObject.groupUserLastName = contactItem.lastName
                            lastMessageObject.groupUserTitle = contactItem.title
                            lastMessageObject.avatar = contactItem.profilePic
                        }
                    }
                }
            } else if (chatGroup.type == "public") {
                // Public groups show their own name in place of a partner's.
                lastMessageObject.groupUserFirstName = chatGroup.name
                lastMessageObject.groupUserLastName = ""
                lastMessageObject.groupUserTitle = ""

                // Tags the OneSignal user with the group id when any stored membership row for
                // this group has groupJoined 1.
                if (isGroupSubscribed(allGroupUsers, lastMessageObject.id))
                    OneSignal.sendTag("group_id_${chatGroup.id}", chatGroup.id.toString())

            }
            // Counts unread messages not sent by the current user. For example, messages with
            // readStatus 0, 0 and 1, where one of the unread ones was sent by this user, give a
            // count of 1.
            unreadMessageLength = 0
            for (message in chatMessages) {
                if (message.readStatus == 0 && message.userId.toString() != AppCore.getInstance().rewardUserId) {
                    unreadMessageLength += 1
                }
            }

            lastMessageObject.unreadMessageCount = unreadMessageLength


            databaseRepository.insertChatGroup(lastMessageObject)
        }

    }

    /**
     * Checks every membership row of the group, not only the current user's.
     */
    private fun isGroupSubscribed(allGroupUsers: List<GroupUsers>, chatGroupId: Int): Boolean {
        for (groupUser in allGroupUsers) {
            if(groupUser.chatGroupId == chatGroupId && groupUser.groupJoined == 1) {
                return true
            }
        }
        return false
    }
}
