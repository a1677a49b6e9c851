/*
 * Implemented by ProfileFragment, which passes itself to its binding as profilePresenter.
 */
package com.jalrotec.tac.plugin.chat.ui.profile

interface ProfilePresenter {

    fun onProfilePictureClick()
}
