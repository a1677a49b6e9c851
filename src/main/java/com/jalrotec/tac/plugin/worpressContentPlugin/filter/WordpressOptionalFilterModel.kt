/*
 * Holds one optional filter's label, single or multiple choice, field, raw options and bound
 * EditText.
 */
package com.jalrotec.tac.plugin.worpressContentPlugin.filter

import android.widget.EditText

class WordpressOptionalFilterModel {
    var optionalFilterLable: String? = null
    var filterMultipleOption: Boolean = false
    var filterField: String? = null

    var filterOptions: String? = null
    var view: EditText? = null
}
