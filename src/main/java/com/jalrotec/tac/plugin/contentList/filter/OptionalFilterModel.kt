/*
 * Holds one optional filter's label, target field, options text, multi-select flag and an attached
 * EditText.
 */
package com.jalrotec.tac.plugin.contentList.filter

import android.widget.EditText

class OptionalFilterModel {
    var optionalFilterLable: String? = null
    var filterField: String? = null
    var filterMultipleOption = false
    var filterOptions: String? = null
    var view: EditText? = null
}
