package com.jalrotec.tac.subTabMenu

/**
 * One image of a tab menu's header slide show; duration is how long it stays, in seconds.
 */
class TabMenuTopImageModel {
    var url: String? = null
    /**
     * Both fields may be null, so readers must check before use.
     */
    var duration: Int? = null
}
