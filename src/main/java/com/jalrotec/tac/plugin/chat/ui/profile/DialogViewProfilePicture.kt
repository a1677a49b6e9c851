/*
 * Shows a small menu for a profile picture with three actions: view it full screen, update it, or
 * cancel, and every action dismisses the dialog. The binding's currentUser variable is set from
 * the constructor flag. Viewing passes the stored URL to DialogFullScreenImage through the same
 * fragment manager. Updating hands the host HomeActivity to FileSelectionUtils.askForPermission
 * with false. Callers create the dialog through show, which tags it with the class's simple name.
 */
package com.jalrotec.tac.plugin.chat.ui.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.jalrotec.tac.BaseDialogFragment
import com.jalrotec.tac.R
import com.jalrotec.tac.databinding.DialogViewProfilePictureBinding
import com.jalrotec.tac.home.HomeActivity
import com.jalrotec.tac.plugin.chat.ui.showImage.DialogFullScreenImage
import com.jalrotec.tac.utils.FileSelectionUtils

/**
 * Holds the picture URL and whether the profile is the signed-in user's; neither is saved across
 * recreation, where the defaults stand in.
 */
class DialogViewProfilePicture(
    private val profilePic: String = "",
    private val currentUser: Boolean = false
) : BaseDialogFragment<DialogViewProfilePictureBinding>() {

    override fun getDialogFragmentId(): Int {
        return R.layout.dialog_view_profile_picture
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog that the system recreated has lost what it was given, so it closes.
        if (savedInstanceState != null) dismiss()
        binding.currentUser = currentUser
        binding.tvViewProfilePic.setOnClickListener {
            // If fragmentManager is null because the dialog is no longer attached, no full-screen
            // view opens, but the dialog still closes.
            fragmentManager?.let {
                DialogFullScreenImage.show(
                    profilePic,
                    it
                )
            }
            dismiss()
        }
        binding.tvUpdateProfilePic.setOnClickListener {
            (activity as HomeActivity?)?.let {
                // Without a host activity the request is skipped, but the dialog still closes.
                FileSelectionUtils.askForPermission(
                    it,
                    false
                )
            }
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private val TAG: String = DialogViewProfilePicture::class.java.simpleName
        fun show(profilePic: String, isCurrentUser: Boolean, fragmentManager: FragmentManager) {
            DialogViewProfilePicture(
                profilePic, isCurrentUser
            ).show(fragmentManager, TAG)
        }
    }
}
