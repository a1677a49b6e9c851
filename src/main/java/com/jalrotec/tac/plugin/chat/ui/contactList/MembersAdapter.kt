/*
 * Binds a fixed list of Contacts into a RecyclerView as member rows. Each row inflates a
 * data-bound layout and gets the contact, a text colour taken from the plugin map, and the
 * contact-list presenter as binding variables.
 */
package com.jalrotec.tac.plugin.chat.ui.contactList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalrotec.tac.databinding.ItemChatMemberBinding
import com.jalrotec.tac.roomDb.entity.Contacts
import java.util.HashMap

class MembersAdapter(
    private val members: List<Contacts>,
    private val pluginHashMap: HashMap<String, Any>?,
    private val contactListPresenter: ChatContactListPresenter
) : RecyclerView.Adapter<MembersAdapter.ViewHolder>() {

    // Overrides from RecyclerView.Adapter:
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChatMemberBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount() = members.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val memberList = members[position]
        holder.bind(memberList)
    }

    inner class ViewHolder(private val binding: ItemChatMemberBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(contacts: Contacts) {
            // A missing map or key gives the string "null" through the nullable toString rather
            // than throwing.
            binding.textColor = pluginHashMap?.get("textColor").toString()
            binding.membersData = contacts
            binding.contactListPresenter = contactListPresenter
            // Pushes the bindings through immediately so a reused holder shows this contact before
            // it is drawn.
            binding.executePendingBindings()
        }
    }
}
