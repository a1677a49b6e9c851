/*
 * Shows the chat groups that have a last message, with a name search, and routes taps to the chat,
 * contact list and profile screens. Data comes from an AllChatViewModel scoped to the hosting
 * activity. onResume and each notification call getContactList, and the chatGroup observer fills
 * the list the adapter shares. Error and response observers hide the progress indicator shown on
 * creation. The fragment registers itself as the notification listener in onViewCreated and
 * onResume and removes itself in onPause. It also acts as the presenter for the row bindings and
 * the profile dialog.
 */
package com.jalrotec.tac.plugin.chat.ui.allChat

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.app.CoreApplication
import com.jalrotec.tac.databinding.FragmentAllChatBinding
import com.jalrotec.tac.notification.NotificationHelper
import com.jalrotec.tac.notification.OnNotificationReceived
import com.jalrotec.tac.plugin.TACPluginFragment
import com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatFragment
import com.jalrotec.tac.plugin.chat.ui.contactList.ChatContactListFragment
import com.jalrotec.tac.plugin.chat.ui.profile.DialogViewProfile
import com.jalrotec.tac.plugin.chat.ui.profile.ProfileFragment
import com.jalrotec.tac.roomDb.entity.ChatGroup
import com.jalrotec.tac.roomDb.entity.Contacts
import com.jalrotec.tac.utils.CommonUtils
import com.jalrotec.tac.utils.DialogUtils

open class AllChatFragment : TACPluginFragment(), AllChatPresenter, OnNotificationReceived {
    private lateinit var binding: FragmentAllChatBinding
    private lateinit var allChatViewModel: AllChatViewModel
    /**
     * Rows the adapter displays. The adapter holds this same list, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private val allChatList: MutableList<ChatGroup> = ArrayList()
    /**
     * Unfiltered copy of the groups with a last message. The search filters from it and restores
     * it when the text is cleared.
     */
    private val copyAllChatList: MutableList<ChatGroup> = ArrayList()
    /**
     * Used only when opening a chat straight from a notification; nothing in this class assigns
     * it, so it stays empty unless set elsewhere before onViewCreated.
     */
    var groupUserId = ""
    var groupType = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentAllChatBinding.inflate(inflater, container, false)
        binding.allChatPresenter = this
        // Sets the application-wide flag that a chat screen is open; onResume sets it again when
        // the fragment returns to the front.
        CoreApplication.getInstance().isAnyChatScreenOpen = true
        // Scoping the view model to the activity keeps one instance, with its LiveData, across
        // rebuilds of this fragment's view, shared with any fragment that asks the activity for
        // it.
        allChatViewModel = ViewModelProvider(
            parentActivity as ViewModelStoreOwner,
            CommonUtils.getViewModelFactory() as ViewModelProvider.Factory
        ).get(AllChatViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A pending chat notification opens ChatFragment right away with groupUserId and
        // groupType, clearing the flag first so it acts once. Otherwise a progress indicator shows
        // until the view model reports a response or an error.
        if (CoreApplication.getInstance().chatNotificationReceived) {
            CoreApplication.getInstance().chatNotificationReceived = false
            addFragment(
                ChatFragment.newInstance(
                    tacParams, menuId,
                    groupUserId, groupType
                ), "Chat", "Chat"
            )
        } else {
            parentActivity.showProgress(true)
        }
        NotificationHelper.setNotificationReceivedListener(this)

        /* Connect the socket if it is not initialized yet */
        if (CoreApplication.getInstance().socket == null) {
            val appCore = AppCore.getInstance()
            val rewardToken = appCore.rewardToken
            val appSettings = appCore.appSettings
            val appId = appSettings.appID
            val userId = appCore.rewardUserId
            CoreApplication.getInstance().initializeSocket(rewardToken, appId, userId)
        }

        setViewsAccordingToPluginData()
        initAllChatAdapter()
        initializeSearch()
        // The top bar opens the signed-in user's own ProfileFragment, passing true where
        // onViewProfileClick passes false for other users.
        parentActivity.topBarProfile.setOnClickListener {
            val userId = AppCore.getInstance().rewardUserId
            addFragment(
                ProfileFragment.newInstance(
                    tacParams,
                    menuId,
                    userId.toInt(),
                    true
                ), "Profile", "Profile"
            )
        }
        // Both failure streams hide the progress indicator and show the message as a toast.
        allChatViewModel.errorHandler.observe(viewLifecycleOwner) { message: String? ->
            parentActivity.showProgress(false)
            DialogUtils.showToast(parentActivity, message)
        }
        allChatViewModel.unauthorizedUserHandler.observe(viewLifecycleOwner) { message: String? ->
            parentActivity.showProgress(false)
            DialogUtils.showToast(parentActivity, message)
        }
        // Only a true value hides the progress; false leaves it as it is.
        allChatViewModel.isResponseObtained.observe(
            viewLifecycleOwner
        ) { isResponseObtained: Boolean ->
            if (isResponseObtained) {
                parentActivity.showProgress(false)
            }
        }
        allChatViewModel.chatGroup.observe(
            viewLifecycleOwner
        ) { chatGroup: List<ChatGroup> ->
            if (chatGroup.isNotEmpty()) {
                // An empty emission keeps the rows already shown, though messageSizeZero below is
                // still recomputed. A non-empty one rebuilds both lists, so the full list replaces
                // any search filter that was applied.
                allChatList.clear()
                copyAllChatList.clear()
                for (item in chatGroup) {
                    // Groups whose last message is null, empty or only whitespace are left out; a
                    // lastMessage of three spaces trims to empty, and that group is skipped.
                    if (!item.lastMessage?.trim().isNullOrEmpty()) allChatList.add(item)
                }
                copyAllChatList.addAll(allChatList)
                binding.allChatAdapter?.notifyDataSetChanged()
            }
            // Sets the binding flag messageSizeZero, true when no row is shown.
            binding.messageSizeZero = this.allChatList.isEmpty()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: ")
        CoreApplication.getInstance().isAnyChatScreenOpen = true
        NotificationHelper.setNotificationReceivedListener(this)
        // Redraws rows whose data may have changed meanwhile, such as an unread count cleared in
        // onChatItemClick, then requests fresh data.
        binding.allChatAdapter?.notifyDataSetChanged()
        allChatViewModel.getContactList()
    }

    override fun onPause() {
        Log.d(TAG, "onPause: ")
        // Stops notification callbacks while paused; onResume sets the listener again.
        NotificationHelper.setNotificationReceivedListener(null)
        super.onPause()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(TAG, "onAttach: ")
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(TAG, "onDetach: ")
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart: ")
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop: ")
    }

    /**
     * Runs through NotificationHelper only while this fragment is the registered listener, from
     * onViewCreated or onResume until onPause, and reloads the same way onResume does.
     */
    override fun onNotificationReceived() {
        allChatViewModel.getContactList()
    }

    private fun setViewsAccordingToPluginData() {
        // A missing ("null") or malformed bgColor or textColor leaves the background or the icon
        // as it is.
        runCatching { Color.parseColor(tacParams?.get("bgColor").toString()) }.getOrNull()?.let { binding.root.setBackgroundColor(it) }
        runCatching { Color.parseColor(tacParams?.get("textColor").toString()) }.getOrNull()?.let { binding.imgCreateGroup.setColorFilter(it) }
        // A missing textColor reaches the binding as the string "null", since toString on a null
        // value gives that text.
        binding.textColor = tacParams?.get("textColor").toString()
    }

    private fun initAllChatAdapter() {
        // The adapter receives tacParams as its plugin map and reads textColor from it for every
        // row.
        val adapter = AllChatAdapter(allChatList, this, tacParams)
        binding.allChatAdapter = adapter
    }

    private fun initializeSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each keystroke rebuilds allChatList from copyAllChatList. A non-empty query keeps
            // groups whose groupUserFirstName contains it, ignoring case, so "an" keeps "Anna" and
            // "Dana". Empty text restores every group. A null first name is compared as the text
            // "null".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                allChatList.clear()
                if (!s.isNullOrEmpty()) {
                    for (chatGroup in copyAllChatList) {
                        if (chatGroup.groupUserFirstName.toString()
                                .contains(s!!, ignoreCase = true)
                        ) {
                            allChatList.add(chatGroup)
                        }
                    }
                } else {
                    allChatList.addAll(copyAllChatList)
                }
                binding.messageSizeZero = allChatList.isEmpty()
                binding.allChatAdapter?.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onChatItemClick(chatGroup: ChatGroup) {
        // Opens the chat for the tapped group. It then sets the tapped group's unread count to
        // zero when a group with the same id is in the shown list; the change appears when rows
        // are redrawn, as in onResume.
        addFragment(
            (ChatFragment.newInstance(
                tacParams,
                menuId, chatGroup.id.toString(), chatGroup.type.toString()
            )),
            "Chat", "Chat"
        )
        for (data in allChatList) {
            if (data.id == chatGroup.id) {
                chatGroup.unreadMessageCount = 0
            }
        }
    }

    override fun onNewChatClick() {
        // The contacts LiveData may have no value yet, and the contact list then opens with an
        // empty list.
        val contactsList: MutableList<Contacts>? = allChatViewModel.contacts.value
        addFragment(
            (ChatContactListFragment.newInstance(
                tacParams,
                menuId, contactsList
                    ?: ArrayList()
            )),
            "Chat_Contact_List", "Contact list"
        )
    }

    override fun onProfilePictureClick(groupUserId: Int) {
        // fragmentManager is null while the fragment is not attached, and the dialog is then not
        // shown. The fragment is passed as the dialog's presenter, so the dialog's view-profile
        // action lands in onViewProfileClick.
        val fragmentManager = fragmentManager
        if (fragmentManager != null) DialogViewProfile.show(
            groupUserId,
            this,
            fragmentManager
        )
    }

    /**
     * Opens another user's profile with false, unlike the top bar's own-profile call with true.
     */
    override fun onViewProfileClick(groupUserId: Int) {
        addFragment(
            ProfileFragment.newInstance(
                tacParams, menuId, groupUserId, false
            ), "Profile", "Profile"
        )
    }

    companion object {
        private val TAG = AllChatFragment::class.java.simpleName
    }
}
