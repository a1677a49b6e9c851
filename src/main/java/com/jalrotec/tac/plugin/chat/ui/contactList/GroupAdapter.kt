/*
 * Binds a fixed list of ChatGroup rows into a RecyclerView. Each row inflates a data-bound item
 * layout and receives its group, a text colour read from the plugin map, and the contact-list
 * presenter as binding variables.
 */
package com.jalrotec.tac.plugin.chat.ui.contactList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalrotec.tac.databinding.ItemChatGroupBinding
import com.jalrotec.tac.roomDb.entity.ChatGroup
import java.util.HashMap

class GroupAdapter(
    private val members: List<ChatGroup>,
    private val pluginHashMap: HashMap<String, Any>?,
    private val contactListPresenter: ChatContactListPresenter
) : RecyclerView.Adapter<GroupAdapter.ViewHolder>() {

    // Overrides from RecyclerView.Adapter:
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChatGroupBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount() = members.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chatGroup = members[position]
        holder.bind(chatGroup)
    }

    inner class ViewHolder(private val binding: ItemChatGroupBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(chatGroup: ChatGroup) {
            // If the map is null or has no "textColor" key, the nullable toString yields the text
            // "null" instead of failing.
            binding.textColor = pluginHashMap?.get("textColor").toString()
            binding.chatGroupData = chatGroup
            binding.contactListPresenter = contactListPresenter
            // Applies the new variables now, so a recycled row never shows the previous group for
            // a frame.
            binding.executePendingBindings()
        }
    }
}
