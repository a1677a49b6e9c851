/*
 * Holds one map marker's name, description, address, coordinates and filter category.
 */
package com.jalrotec.tac.plugin.mapWidget

class MarkerData(val marker_name: String, val marker_description:String, val marker_address:String, val latitude:Double, val longitude:Double, val filterCategory: FilterCategory){
}
