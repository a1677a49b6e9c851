package com.jalrotec.tac.plugin.chat.ui.showImage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.jalrotec.tac.BaseDialogFragment
import com.jalrotec.tac.R
import com.jalrotec.tac.databinding.DialogFullScreenImageBinding

/**
 * The default URL gives the no-argument constructor that the system uses when it recreates the
 * dialog.
 */
class DialogFullScreenImage(private val imageUrl: String = "") :
    BaseDialogFragment<DialogFullScreenImageBinding>(), FullScreenImagePresenter {

    companion object {
        private val TAG: String = DialogFullScreenImage::class.java.simpleName
        /**
         * The class simple name is used as the fragment tag, so callers can find the dialog again
         * with findFragmentByTag.
         */
        fun show(imageUrl: String, fragmentManager: FragmentManager) {
            DialogFullScreenImage(imageUrl).apply {
                show(fragmentManager, TAG)
            }
        }
    }

    override fun getDialogFragmentId(): Int = R.layout.dialog_full_screen_image

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog that the system recreated has lost what it was given, so it closes.
        if (savedInstanceState != null) dismiss()
        // The layout's close control calls onCloseClick through this binding variable. It must be
        // set before the user can tap close.
        binding.presenter = this
        binding.imageUrl = imageUrl
    }

    override fun onCloseClick() {
        dismiss()
    }

}
