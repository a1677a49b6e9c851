/*
 * Holds one tag option's name and checked state; it starts unchecked.
 */
package com.jalrotec.tac.plugin.contentList

class WordpressTagOptionModel{
    var optionName : String? = null
    var isChecked : Boolean = false
}
