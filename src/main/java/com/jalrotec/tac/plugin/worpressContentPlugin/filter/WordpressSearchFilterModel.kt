/*
 * Search filter state: which search kinds ran, the query, fields searched (title, tags, excerpt),
 * and an optional date range.
 */
package com.jalrotec.tac.plugin.worpressContentPlugin.filter

import java.util.Date

class WordpressSearchFilterModel {
    var isGeneralSearched: Boolean = false
    var isOptionalSearched: Boolean = false
    var isDateFilterSearched: Boolean = false
    var queryText : String =""
    var isTitleSearch : Boolean = false
    var isTagsSearch : Boolean = false
    var isExcerptSearch : Boolean = false
    var startDate: Date? = null
    var endDate: Date? = null
}
