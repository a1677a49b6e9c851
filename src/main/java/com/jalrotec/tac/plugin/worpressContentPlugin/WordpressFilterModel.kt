/*
 * Carries content filter criteria: order, filter types and dates as nullable strings, plus
 * category and tag ID lists that start empty.
 */
package com.jalrotec.tac.plugin.worpressContentPlugin

class WordpressFilterModel {
    var contentOrder: String? = null
    var tagFilterType: String? = null
    var categoryFilterType: String? = null
    var categoryMatchFilterList: MutableList<Int> = ArrayList()
    var tagMatchFilterList: MutableList<Int> = ArrayList()
    var startDate:String? = null
    var endDate:String? = null
    var dateFilterType:String? = null
}
