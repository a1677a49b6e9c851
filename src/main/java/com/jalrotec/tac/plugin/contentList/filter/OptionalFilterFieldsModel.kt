/*
 * Exposes a name and a selection flag; nothing in the class assigns them beyond null and false.
 */
package com.jalrotec.tac.plugin.contentList.filter

class OptionalFilterFieldsModel {
    private var name: String? = null
    private var isSelected = false
    fun getName(): String? {
        return name
    }

    fun isSelected(): Boolean {
        return isSelected
    }
}
