package com.jalrotec.tac.buttonMenu

/**
 * Mutable style settings read by ButtonMenuAdapter. Every field starts at 0, null or false, and
 * the adapter's fallbacks (3 per row, spacing 20, 14sp) apply only when no ButtonMenuCSS is given.
 */
class ButtonMenuCSS {
    var buttonsPerRow: Int = 0
    var buttonCornerRadius: Int = 0
    var buttonBorderColor: Int = 0
    var buttonBorderWidth: Int = 0
    var buttonBackgroundColor: Int = 0
    var buttonVerticalAlignment:String? = null
    var buttonFontName:String? = null
    var buttonFontSize:Int = 0
    var buttonFontColor:Int = 0
    var buttonSpacingTopOrBottom:Int = 0
    var spaceBetweenButtons:Int = 0
    var spaceBetweenRows:Int = 0
    var isTextLine:Boolean = false
    var buttonTopPadding:Int = 0
    var buttonBottomPadding:Int = 0
}
