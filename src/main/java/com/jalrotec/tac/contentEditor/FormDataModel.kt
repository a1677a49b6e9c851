/*
 * Holds one submitted form field's name, value, label and type as strings.
 */
package com.jalrotec.tac.contentEditor

class FormDataModel(
    val name: String?,
    val value: String?,
    val label: String?,
    val type: String?
)
