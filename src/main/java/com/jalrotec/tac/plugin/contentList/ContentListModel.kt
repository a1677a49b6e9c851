/*
 * Holds one content entry's data; every field is required and non-null, and the tags are a list.
 */
package com.jalrotec.tac.plugin.contentList

class ContentListModel(
        var id: Int,
        var imgUrl: String,
        var title: String,
        var excerpt: String,
        var contentUrl: String,
        var date: String,
        var listTag: List<String>)
