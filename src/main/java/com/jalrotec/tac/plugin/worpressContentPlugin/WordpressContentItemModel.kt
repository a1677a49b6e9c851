/*
 * Holds display settings for content items and their filter controls as mutable properties. Colors
 * and font families are nullable strings, sizes, paddings, radii and border widths are Ints, and
 * visibility switches are Booleans. Every property starts unset (null, 0 or false), so whatever
 * fills the model must assign each value it needs.
 */
package com.jalrotec.tac.plugin.worpressContentPlugin

class WordpressContentItemModel {
    /**
     * Text styles come as color, size and family triples per element, though the excerpt and
     * filter option entries use Font instead of Family in some names.
     */
    var titleStyleColor: String? = null
    var titleStyleSize: Int = 0
    var titleStyleFamily: String? = null
    var dateStyleColor: String? = null
    var dateStyleSize: Int = 0
    var dateStyleFamily: String? = null
    var tagsStyleColor: String? = null
    var tagsStyleSize: Int = 0
    var tagsStyleFamily: String? = null
    var filterHeaderTextColor: String? = null
    var filterHeaderTextSize: Int = 0
    var filterHeaderTextFamily: String? = null
    var filterOptionTextColor: String? = null
    var filterOptionTextSize: Int = 0
    var filterOptionTextFont: String? = null
    var lineSeparatorColor: String? = null
    var lineSeparatorWidth: Int = 0
    var isDateShow: Boolean = false
    var isFeaturedImageShow: Boolean = false
    var isTagShow: Boolean = false
    var excerptStyleSize: Int = 0
    var excerptStyleFont: String? = null
    var excerptStyleColor: String? = null
    var isExcerptShow: Boolean = false
    var imageAlignment: String? = null
    var imageBorderRadius: Int = 0
    var isAlwaysShowFilter: Boolean = false
    var isOptionalFilterVisible: Boolean = false
    var isDateFilterVisible: Boolean = false
    var isGeneralSearchVisible: Boolean = false
    /**
     * Each element group (item, image, tag, filter button) stores its four padding sides
     * separately, in top, bottom, left, right order.
     */
    var itemPaddingTop: Int = 0
    var itemPaddingBottom: Int = 0
    var itemPaddingLeft: Int = 0
    var itemPaddingRight: Int = 0
    var imagePaddingTop: Int = 0
    var imagePaddingBottom: Int = 0
    var imagePaddingLeft: Int = 0
    var imagePaddingRight: Int = 0
    /**
     * Like the other color values, this is a nullable String with no format check here.
     */
    var imageOverlayBackground: String? = null
    var tagPaddingTop: Int = 0
    var tagPaddingBottom: Int = 0
    var tagPaddingLeft: Int = 0
    var tagPaddingRight: Int = 0
    var tagsButtonBorderColor: String? = null
    var tagsButtonBorderRadius: Int = 0
    var tagsButtonBackgroundColor: String? = null
    var tagsButtonBorderSize: Int = 0
    var filterButtonPaddingTop: Int = 0
    var filterButtonPaddingBottom: Int = 0
    var filterButtonPaddingLeft: Int = 0
    var filterButtonPaddingRight: Int = 0
    var filterButtonColor: String? = null
    var filterButtonBorderRadius: Int = 0
    var filterButtonBorderColor: String? = null
    var filterButtonBorderSize: Int = 0
    var filterOptionBackgroundColor: String? = null
    var filterHeaderBackgroundColor: String? = null
    var filterHeaderItemSpacing: Int = 0
    var filterOptionButtonTextFamily: String? = null
    var filterOptionButtonTextColor: String? = null
    var filterOptionButtonTextSize: Int = 0

}
