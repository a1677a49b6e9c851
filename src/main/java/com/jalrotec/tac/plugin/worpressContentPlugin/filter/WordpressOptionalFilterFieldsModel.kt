/*
 * A plain holder pairing a filter field's name with a selected flag.
 */
package com.jalrotec.tac.plugin.worpressContentPlugin.filter

class WordpressOptionalFilterFieldsModel {
    val name: String? = null
    val isSelected: Boolean = false
}
