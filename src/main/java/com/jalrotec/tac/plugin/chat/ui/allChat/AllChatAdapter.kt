/*
 * Binds each ChatGroup in the given list to an ItemAllChatBinding row, giving the row the
 * presenter for its clicks and the plugin text color. The list is held by reference, so the owner
 * changes it in place and calls notifyDataSetChanged to refresh the rows.
 */
package com.jalrotec.tac.plugin.chat.ui.allChat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalrotec.tac.databinding.ItemAllChatBinding
import com.jalrotec.tac.roomDb.entity.ChatGroup

class AllChatAdapter(
    private val allChatList: MutableList<ChatGroup>, private val presenter: AllChatPresenter,
    private val pluginHashMap: HashMap<String, Any>?
) : RecyclerView.Adapter<AllChatAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAllChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = allChatList.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(allChatList[position])
    }

    inner class ViewHolder(private val binding: ItemAllChatBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(allChat: ChatGroup) {
            // A null map or a missing key gives the string "null", since toString on a null value
            // yields that text, and that string is what the layout receives.
            binding.textColor = pluginHashMap?.get("textColor").toString()
            binding.data = allChat
            binding.presenter = presenter
            // executePendingBindings applies the new values now rather than on the next frame, so
            // a recycled row does not briefly show the previous group's data.
            binding.executePendingBindings()
        }
    }
}
