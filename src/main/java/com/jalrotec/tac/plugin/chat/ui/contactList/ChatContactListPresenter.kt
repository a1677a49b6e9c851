/*
 * Callbacks the contact list raises when a contact row or a profile image is chosen.
 */
package com.jalrotec.tac.plugin.chat.ui.contactList

import com.jalrotec.tac.plugin.chat.ui.profile.DialogViewProfilePresenter

interface ChatContactListPresenter : DialogViewProfilePresenter {

    fun onContactClick(id: String, name: String, type: String)
    fun onProfileImageClick(userId: Int)
}
