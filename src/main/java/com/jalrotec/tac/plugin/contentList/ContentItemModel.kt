/*
 * Holds display settings for a content list as a plain mutable object with no logic: visibility
 * flags, image, item and tag padding, font family, colour and size per text style, and border
 * settings for buttons and separators. Every flag starts false, every number 0 and every text
 * value null. A fresh instance therefore turns every optional part off and carries no style until
 * its fields are set.
 */
package com.jalrotec.tac.plugin.contentList

class ContentItemModel {
    /**
     * There are four item-part flags, one each for the featured image, tags, date and excerpt, and
     * each starts false.
     */
    var isFeaturedImageShow:Boolean = false
    var isTagShow:Boolean = false
    var isDateShow:Boolean = false
    var isExcerptShow:Boolean = false
    var imageBorderRadius:Int = 0
    var imagePaddingTop:Int = 0
    var imagePaddingRight:Int = 0
    var imagePaddingLeft:Int = 0
    var imagePaddingBottom:Int = 0
    /**
     * Alignment is kept as free text with no check on its value, and null means unset.
     */
    var imageAlignment:String? = null
    var itemPaddingTop:Int = 0
    var itemPaddingRight:Int = 0
    var itemPaddingLeft:Int = 0
    var itemPaddingBottom:Int = 0
    var titleStyleFamily:String? = null
    var titleStyleColor:String? = null
    var titleStyleSize:Int = 0
    var excerptStyleFont:String? = null
    var excerptStyleColor:String? = null
    var excerptStyleSize:Int = 0
    var filterButtonColor:String? = null
    var filterButtonBorderSize:Int = 0
    var filterButtonBorderRadius:Int = 0
    var filterButtonBorderColor:String? = null
    var dateStyleFamily:String? = null
    var dateStyleColor:String? = null
    var dateStyleSize:Int = 0
    var tagsStyleFamily:String? = null
    var tagsStyleColor:String? = null
    var tagsStyleSize:Int = 0
    var tagsButtonBackgroundColor:String? = null
    var tagsButtonBorderColor:String? = null
    var tagsButtonBorderRadius:Int = 0
    var tagsButtonBorderSize:Int = 0
    var tagPaddingTop:Int = 0
    var tagPaddingBottom:Int = 0
    var tagPaddingRight:Int = 0
    var tagPaddingLeft:Int = 0
    var lineSeparatorWidth:Int = 0
    var lineSeparatorColor:String? = null
    var imageOverlayBackground:String? = null
    /**
     * From here the fields configure the filter area: flags for the date, optional and
     * general-search filters, then header, option and button styling.
     */
    var isDateFilterVisible: Boolean = false
    var isOptionalFilterVisible: Boolean = false
    var isGeneralSearchVisible: Boolean = false
    var isAlwaysShowFilter: Boolean = false
    var filterHeaderTextFamily: String? = null
    var filterHeaderTextColor: String? = null
    var filterHeaderTextSize: Int = 0
    var filterOptionTextFont: String? = null
    var filterOptionTextSize: Int = 0
    var filterOptionTextColor: String? = null
    var filterOptionButtonTextSize: Int = 0
    var filterOptionButtonTextColor: String? = null
    var filterOptionButtonTextFamily: String? = null
    var filterButtonPaddingBottom: Int = 0
    var filterButtonPaddingTop: Int = 0
    var filterButtonPaddingRight: Int = 0
    var filterButtonPaddingLeft: Int = 0
    var filterHeaderItemSpacing: Int = 0
    var filterHeaderBackgroundColor: String? = null
    var filterOptionBackgroundColor: String? = null
}
