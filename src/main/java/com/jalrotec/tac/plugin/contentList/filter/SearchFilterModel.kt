/*
 * Mutable search state: which fields a text query covers, an optional start and end date, and
 * flags for general, date and optional filtering.
 */
package com.jalrotec.tac.plugin.contentList.filter

import java.util.Date

class SearchFilterModel {
    var isGeneralSearched = false
    var isTitleSearch: Boolean = false
    var isExcerptSearch: Boolean = false
    var isTagsSearch: Boolean = false
    var isDateFilterSearched = false
    var startDate: Date? = null
    var endDate: Date? = null
    var queryText: String = ""
    var isOptionalSearched = false
}
