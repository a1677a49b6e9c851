/*
 * Fills a RecyclerView with team member rows from a fixed Contacts list. Each row inflates a
 * data-bound team layout and is handed the contact, a text colour read from the plugin map, and
 * the contact-list presenter as binding variables.
 */
package com.jalrotec.tac.plugin.chat.ui.contactList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalrotec.tac.databinding.ItemChatTeamBinding
import com.jalrotec.tac.roomDb.entity.Contacts
import java.util.HashMap

class TeamMembersAdapter(
    private val teamMembers: List<Contacts>,
    private val pluginHashMap: HashMap<String, Any>?,
    private val contactListPresenter: ChatContactListPresenter
) : RecyclerView.Adapter<TeamMembersAdapter.ViewHolder>() {

    // Overrides from RecyclerView.Adapter:
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChatTeamBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount() = teamMembers.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val teamList = teamMembers[position]
        holder.bind(teamList)
    }

    inner class ViewHolder(private val binding: ItemChatTeamBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(contacts: Contacts) {
            // When pluginHashMap is null or lacks "textColor", the nullable toString turns that
            // into the string "null".
            binding.textColor = pluginHashMap?.get("textColor").toString()
            binding.teamMembersData = contacts
            binding.contactListPresenter = contactListPresenter
            // Binding runs at once instead of on the next frame, so a recycled row does not
            // briefly show stale member data.
            binding.executePendingBindings()
        }
    }
}
