/*
 * Shows chat contacts in three sections: public groups from the database, team members (teamMember
 * == 1) and other members (teamMember == 0) from the list given to newInstance. The socket is
 * connected when the fragment attaches. On view creation, the plugin settings first set the
 * binding's three size flags, then getContactList loads groups on the IO thread and fills the
 * lists and adapters on the main thread. The flags gate which sections are loaded, so
 * setViewsFromPluginData must run before getContactList. A click either opens a chat directly or
 * first asks the server to join or create a group over the socket.
 */
package com.jalrotec.tac.plugin.chat.ui.contactList

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.app.CoreApplication
import com.jalrotec.tac.databinding.FragmentChatContactListBinding
import com.jalrotec.tac.plugin.TACPluginFragment
import com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatFragment
import com.jalrotec.tac.plugin.chat.ui.profile.DialogViewProfile
import com.jalrotec.tac.plugin.chat.ui.profile.ProfileFragment
import com.jalrotec.tac.roomDb.DatabaseRepository
import com.jalrotec.tac.roomDb.entity.ChatGroup
import com.jalrotec.tac.roomDb.entity.Contacts
import com.jalrotec.tac.utils.Coroutines
import io.socket.client.Ack
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class ChatContactListFragment : TACPluginFragment(), ChatContactListPresenter {

    private lateinit var binding: FragmentChatContactListBinding
    private lateinit var databaseRepository: DatabaseRepository
    /**
     * Filled only by newInstance and read once in getContactList, which splits it by teamMember
     * into teamMembers and members.
     */
    private val allContacts: MutableList<Contacts> = ArrayList()
    private lateinit var  socket: Socket
    // Displayed lists and their unfiltered copies used to restore them when the search is cleared
    private val groups: MutableList<ChatGroup> = ArrayList()
    private val copyGroups: MutableList<ChatGroup> = ArrayList()
    private val teamMembers: MutableList<Contacts> = ArrayList()
    private val copyTeamMembers: MutableList<Contacts> = ArrayList()
    private val members: MutableList<Contacts> = ArrayList()
    private val copyMembers: MutableList<Contacts> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentChatContactListBinding.inflate(inflater, container, false)
        // The repository is needed both for the group load and for the join-status lookup on
        // click.
        databaseRepository = CoreApplication.getInstance().databaseRepository
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewsFromPluginData()
        getContactList()
        initializeSearch()
    }

    private fun setViewsFromPluginData() {
        // A bad color string leaves the background as it is. A non-array setting throws here, and
        // the remaining flags stay unset; getContactList then dereferences them with !!.
        try{
            runCatching { Color.parseColor(tacParams?.get("bgColor").toString()) }.getOrNull()?.let { binding.root.setBackgroundColor(it) }
            binding.tvTeamLabel.text = tacParams?.get("teamName").toString()
            binding.setTextColor(tacParams?.get("textColor").toString())
            // A missing setting turns into the string "null", which is not "false", so the section
            // stays enabled; ["false"] sets the flag to true and getContactList skips that
            // section.
            binding.isGroupsSizeZero = (tacParams?.get("groupChat") as JSONArray?)?.get(0).toString().equals("false", true)
            binding.isTeamSizeZero = (tacParams?.get("allowDMAdmins") as JSONArray?)?.get(0).toString().equals("false",true)
            binding.isMembersSizeZero = (tacParams?.get("allowUserDM") as JSONArray?)?.get(0).toString().equals("false",true)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun initializeAdapters(){
        binding.rvGroups.isNestedScrollingEnabled = false
        // Each adapter gets the same list instance that the search mutates, so
        // notifyDataSetChanged alone refreshes it.
        binding.groupAdapter = GroupAdapter(groups, tacParams, this)
        // This overwrites the settings value with real emptiness. A section disabled in settings
        // is left empty, so its flag stays true.
        binding.isGroupsSizeZero = groups.size == 0

        binding.rvTeamMembers.isNestedScrollingEnabled = false
        binding.teamMembersAdapter = TeamMembersAdapter(teamMembers, tacParams, this)
        binding.isTeamSizeZero = teamMembers.size == 0

        binding.rvMembers.isNestedScrollingEnabled = false
        binding.membersAdapter = MembersAdapter(members, tacParams, this)
        binding.isMembersSizeZero = members.size == 0
    }

    private fun getContactList(){
        // The query runs on the IO thread, and the block runs on the main thread with its result.
        Coroutines.ioThenMain ({ databaseRepository.getAllPublicGroups() }) {
            // Groups are kept only when the query returned a list and the setting did not turn
            // group chat off.
            if (it != null && !binding.isGroupsSizeZero!!) {
                groups.addAll(it)
                copyGroups.addAll(it)
            }

            // Contacts with a teamMember value other than 0 or 1 land in neither section.
            for (item in allContacts) {
                if (item.teamMember == 1 && !binding.isTeamSizeZero!!) {
                    teamMembers.add(item)
                    copyTeamMembers.add(item)
                } else if (item.teamMember == 0 && !binding.isMembersSizeZero!!) {
                    members.add(item)
                    copyMembers.add(item)
                }
            }
            // Adapters are created only after the lists are filled, which also replaces the
            // settings flags with emptiness flags.
            initializeAdapters()
            parentActivity.showProgress(false)
        }
    }

    private fun initializeSearch(){
        binding.etSearch.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke rebuilds the shown lists from the copies, which never change
                // after loading, so deleting characters brings back earlier matches.
                groups.clear()
                teamMembers.clear()
                members.clear()
                if(s == null || s.isEmpty()){
                    groups.addAll(copyGroups)
                    teamMembers.addAll(copyTeamMembers)
                    members.addAll(copyMembers)
                }else{
                    for(item in copyGroups){
                        // Group names match case-insensitively anywhere in the name; "pla" matches
                        // "Plant Team".
                        if(item.name.toString().contains(s, true))
                            groups.add(item)
                    }

                    for(item in copyTeamMembers){
                        // A contact matches when either name contains the query, with both sides
                        // lowercased in the device locale.
                        if(
                            item.firstName?.toLowerCase(Locale.getDefault()).toString().contains(s.toString().toLowerCase(Locale.getDefault()))
                            || item.lastName?.toLowerCase(Locale.getDefault()).toString().contains(s.toString().toLowerCase(Locale.getDefault()))
                        )
                            teamMembers.add(item)
                    }

                    for(item in copyMembers){
                        if(
                            item.firstName?.toLowerCase(Locale.getDefault()).toString().contains(s.toString().toLowerCase(Locale.getDefault()))
                            || item.lastName?.toLowerCase(Locale.getDefault()).toString().contains(s.toString().toLowerCase(Locale.getDefault()))
                        )
                            members.add(item)
                    }
                }

                // The flags follow the filtered result, so a section with no matches is marked
                // empty.
                binding.isGroupsSizeZero = groups.size == 0
                binding.isTeamSizeZero = teamMembers.size == 0
                binding.isMembersSizeZero = members.size == 0

                binding.groupAdapter?.notifyDataSetChanged()
                binding.teamMembersAdapter?.notifyDataSetChanged()
                binding.membersAdapter?.notifyDataSetChanged()

            }

        })
    }

    /**
     * Picks one of three paths. An unjoined public group (status 0) gets a confirmation dialog. A
     * joined public group opens directly. Any other type sends create_group and opens the chat the
     * server returns.
     */
    override fun onContactClick(id:String,name:String,type:String) {
        // id must be numeric here, or toInt throws NumberFormatException.
        val status = databaseRepository.getGroupJoinStatus(id.toInt(), AppCore.getInstance().rewardUserId)

        if (status == 0 && type.equals("public", true)) {
            val builder = AlertDialog.Builder(parentActivity)
            builder.setMessage("Join Group?")
            builder.setPositiveButton("Join") { dialog, _ ->
                JSONObject().apply {
                    put("group_type",type)
                    put("app_id",AppCore.getInstance().appSettings.appID)
                    put("user_id", AppCore.getInstance().rewardUserId)
                    put("chat_group_id",id)
                }.also {
                    // The chat opens only after the server acknowledges the join, and the dialog
                    // closes after that.
                    socket.emit("join_group",it,Ack {
                        // The ack arrives on the socket thread; screens change on the UI thread.
                        parentActivity.runOnUiThread {
                            addFragment(ChatFragment.newInstance(tacParams, menuId, id,type),"Chat","Chat")
                            dialog.dismiss()
                        }
                    })
                }

            }
            builder.setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            builder.create().show()
        } else {

            if(type.equals("public",true)){
                addFragment(ChatFragment.newInstance(tacParams, menuId, id,type),"Chat","Chat")
            }else {
                val createGroup = org.json.JSONObject()
                createGroup.put("sender_id",AppCore.getInstance().rewardUserId)
                createGroup.put("receiver_id",id)
                createGroup.put("app_id",AppCore.getInstance().appSettings.appID)
                createGroup.put("group_type",type)

                // For a direct chat, id is the other user's id, and the chat id comes back in the
                // ack.
                socket.emit("create_group",createGroup,Ack {
                    Log.d("chat", "onContactClick: ${it.size}")
                    Log.d("chat", "onContactClick: ${it[0]}")
                    // The first ack argument is parsed as a JSON object, and its "data" value is
                    // passed to ChatFragment as the chat id instead of the clicked id.
                    val data = org.json.JSONObject(it[0].toString()).get("data").toString()
                    Log.d("chat", "onContactClick: $data")
                    parentActivity.runOnUiThread { addFragment(ChatFragment.newInstance(tacParams, menuId, data,type),"Chat","Chat") }
                })
            }

        }
    }

    override fun onProfileImageClick(userId: Int) {
        // When the fragment is not attached, fragmentManager is null and no dialog is shown.
        fragmentManager?.let {
            DialogViewProfile.show(userId, this, it)
        }
    }

    override fun onViewProfileClick(groupUserId: Int) {
        addFragment(ProfileFragment.newInstance(tacParams, menuId, groupUserId, false),"Profile","Profile")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The socket is shared through the application object, and listeners are added before
        // connect so the connect event is caught.
        socket = CoreApplication.getInstance().socket
        socket.on(Socket.EVENT_CONNECT,onConnect)
        socket.on(Socket.EVENT_DISCONNECT,onDisconnect)
        socket.connect()
    }

    override fun onDetach() {
        super.onDetach()
        // off needs the same listener instances passed to on, which is why onConnect and
        // onDisconnect are stored in fields.
        socket.disconnect()
        socket.off(Socket.EVENT_CONNECT,onConnect)
        socket.off(Socket.EVENT_DISCONNECT,onDisconnect)
    }

    /**
     * Property initializers run at construction, so this listener exists before onAttach registers
     * it.
     */
    private val onConnect = Emitter.Listener {
        Log.d("chat", "onContactClick: connect")
    }

    private val onDisconnect = Emitter.Listener {
        Log.d("chat", "onContactClick: disconnect")
    }

    companion object {
        /**
         * Parameters and contacts are set on the new instance before it is attached. allContacts
         * is cleared first, so only chatMembersData remains.
         */
        fun newInstance(pluginHashMap: HashMap<String, Any>?, menuId: Int?, chatMembersData: List<Contacts>) = ChatContactListFragment().apply {
            tacParams = pluginHashMap
            this.menuId = menuId
            allContacts.clear()
            allContacts.addAll(chatMembersData)
        }
    }

}
