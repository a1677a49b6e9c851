/*
 * Plain holder of optional style settings for a sub-tab menu; every field starts null, meaning
 * unset, and no logic reads them here.
 */
package com.jalrotec.tac.model

class SubTabMenuCSS {
    var backgroundColor: Int? = null
    var fontName: String? = null
    var fontSize: Int? = null
    var fontColor: Int? = null
    var fontSelectedColor: Int? = null
    var selectedTabLineColor: Int? = null
    var selectedTabLineHeight: Int? = null
    var menuHeight: Int? = null
    var equalSize: Boolean? = null
    var menuSpacing: Int? = null
    var imageAspectRatio: FloatArray? = null
}
