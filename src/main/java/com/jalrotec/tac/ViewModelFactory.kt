/*
 * Builds the three chat ViewModels, injecting the shared database and API repositories. Each
 * ViewModel is matched by class and constructed with only the repositories it needs. The result is
 * typed as `BaseViewModel`, then cast to the requested type. Any other class is rejected with an
 * exception.
 */
package com.jalrotec.tac

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalrotec.tac.apiRetrofit.APIRepository
import com.jalrotec.tac.plugin.chat.ui.allChat.AllChatViewModel
import com.jalrotec.tac.plugin.chat.ui.chatScreen.ChatViewModel
import com.jalrotec.tac.plugin.chat.ui.profile.ProfileViewModel
import com.jalrotec.tac.roomDb.DatabaseRepository

class ViewModelFactory(
    private val databaseRepository: DatabaseRepository,
    private val apiRepository: APIRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a supertype request, so asking for `BaseViewModel` returns
        // an `AllChatViewModel`.
        val viewModel: BaseViewModel = when {
            modelClass.isAssignableFrom(AllChatViewModel::class.java) -> {
                AllChatViewModel(databaseRepository, apiRepository)
            }
            modelClass.isAssignableFrom(ChatViewModel::class.java) -> {
                ChatViewModel(databaseRepository)
            }
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> {
                ProfileViewModel(databaseRepository, apiRepository)
            }
            else -> {
                // An unregistered class fails here rather than returning null.
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
        // The cast is unchecked because of erasure, and the branch chosen above guarantees it.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
