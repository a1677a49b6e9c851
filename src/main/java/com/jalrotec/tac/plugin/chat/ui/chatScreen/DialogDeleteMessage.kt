package com.jalrotec.tac.plugin.chat.ui.chatScreen

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.jalrotec.tac.BaseDialogFragment
import com.jalrotec.tac.R
import com.jalrotec.tac.app.CoreApplication
import com.jalrotec.tac.databinding.DialogDeleteMessageBinding
import io.socket.client.Socket

/**
 * Takes its arguments through the constructor. The defaults give the no-argument constructor that
 * the system uses when it recreates the dialog.
 */
class DialogDeleteMessage(
    private val messageId: Int = 0,
    private val chatPresenter: ChatPresenter? = null
) : BaseDialogFragment<DialogDeleteMessageBinding>() {

    companion object {
        private const val TAG = "DialogDeleteMessage"
        fun show(messageId: Int, chatPresenter: ChatPresenter, fragmentManager: FragmentManager) {
            DialogDeleteMessage(messageId, chatPresenter).show(fragmentManager, TAG)
        }
    }

    // Private properties:
    private var socket: Socket? = null

    // Overrides from BaseDialogFragment:
    override fun getDialogFragmentId() = R.layout.dialog_delete_message

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog that the system recreated has lost what it was given, so it closes.
        if (savedInstanceState != null) dismiss()

        val application = CoreApplication.getInstance()
        // Connects the shared socket when the dialog opens; nothing here disconnects it.
        socket = application.getSocket()
        socket?.connect()

        // Listeners:
        binding.tvDeleteMessage.setOnClickListener {
            // The presenter performs the deletion; the dialog only reports the choice and closes.
            chatPresenter?.onDeleteClicked(messageId)
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
    }
}
