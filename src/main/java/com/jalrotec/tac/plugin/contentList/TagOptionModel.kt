/*
 * Holds one tag option for a filter: its name and whether it is checked.
 */
package com.jalrotec.tac.plugin.contentList

class TagOptionModel {
    var optionName: String? = null

    var isChecked: Boolean = false
}
