package com.jalrotec.tac.plugin.chat.ui.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.jalrotec.tac.BaseDialogFragment
import com.jalrotec.tac.R
import com.jalrotec.tac.databinding.DialogViewProfileBinding

/**
 * Both values are held only as constructor fields, so they are not restored if the system
 * recreates this dialog from saved state: it then gets the defaults.
 */
class DialogViewProfile(
    private val groupUserId: Int = 0,
    private val dialogViewProfilePresenter: DialogViewProfilePresenter? = null
) : BaseDialogFragment<DialogViewProfileBinding>() {

    override fun getDialogFragmentId(): Int {
        return R.layout.dialog_view_profile
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog that the system recreated has lost what it was given, so it closes.
        if (savedInstanceState != null) dismiss()
        // The id is handed to the presenter before dismissing, so the presenter acts while the
        // dialog is still attached.
        binding.tvViewProfile.setOnClickListener {
            dialogViewProfilePresenter?.onViewProfileClick(groupUserId)
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val TAG = "DialogViewProfile"
        /**
         * Shows the dialog under a fixed tag so it can be found again through the fragment
         * manager.
         */
        fun show(
            groupUserId: Int,
            dialogViewProfilePresenter: DialogViewProfilePresenter,
            fragmentManager: FragmentManager
        ) {
            DialogViewProfile(groupUserId, dialogViewProfilePresenter).show(
                fragmentManager,
                TAG
            )
        }
    }
}
