package com.jalrotec.tac.plugin.chat.ui.cropImage

/**
 * The crop screen's Cancel and Done buttons call these.
 */
interface CropPresenter {
    /**
     * Bound as cropPresenter in the crop screen's layout through data binding.
     */
    fun onCancelClick()
    fun onDoneClick()
}
