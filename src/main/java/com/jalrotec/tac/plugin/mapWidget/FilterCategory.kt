/*
 * A map filter category with a pin color and a toggleable checkbox state.
 */
package com.jalrotec.tac.plugin.mapWidget

class FilterCategory(val category_name:String, val pin_color:String, var isCheckBoxChecked:Boolean){
}
