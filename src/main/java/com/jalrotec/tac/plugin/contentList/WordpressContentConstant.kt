/*
 * Gathers the string constants for the content-list plugin: names mostly prefixed key, values that
 * some settings are matched against, and a few labels. Each is a const val in a companion object,
 * so it is a compile-time constant that can be used in when branches and is read through the class
 * name, as the adapter does with WordpressContentConstant.keyImageRight.
 */
package com.jalrotec.tac.plugin.contentList

class WordpressContentConstant {
    companion object {

        const val keyUrl = "url"
        const val keyId = "id"
        /**
         * The name and the value differ here: code that uses keyTitle reads or matches "name", not
         * "title".
         */
        const val keyTitle = "name"
        const val keyFilterHeaderText = "filter-header-text"
        const val keyFilterHeaderFormText = "filter-header-form-text"

        const val keyAlwaysShowFilters = "always-show-filters"

        const val keyImageBorderRadius = "image-border-radius"

        const val keyFilterHeaderBackground = "filter-header-background"
        /**
         * Holds the plain value "item-spacing", without the filter-header prefix its name
         * suggests.
         */
        const val keyHeaderFormItemSpacing = "item-spacing"
        const val keySeparatorLine = "separator-line"
        /**
         * Short values such as width, color, family, size and the padding sides carry no section
         * prefix, so each can be reused under any section that has a field of that name.
         */
        const val keySeparatorLineWidth = "width"
        const val keyColor = "color"
        const val keyDate = "date"

        const val keyRadius = "radius"

        const val keyFamily = "family"
        const val keySize = "size"
        const val keyDateFormat = "date-format"

        const val keyDateStyle = "date-style"

        const val keyImagePadding = "image-padding"
        /**
         * KeyTop, KeyBottom, KeyLeft and KeyRight start with a capital K, unlike the rest; KeyLeft
         * and KeyRight hold the same strings as keyImageLeft and keyImageRight.
         */
        const val KeyTop = "top"
        const val KeyBottom = "bottom"
        const val KeyLeft = "left"
        const val KeyRight = "right"

        const val KeyItemPadding = "item-padding"

        const val keyExcerptStyle = "excerpt-style"

        const val keyTitleStyle = "title-style"

        const val keyBackground = "background"
        const val keyContent = "content"
        /**
         * Uses an underscore, "featured_image", unlike the hyphenated values around it, so a match
         * with it works only for that exact spelling.
         */
        const val keyFeaturedImage = "featured_image"
        const val keyExcerpt = "excerpt"
        const val keySearchLabel = "search-form-label"
        const val keySearchFields = "search-fields"

        const val keyContentType = "content-type"
        const val keyContentOrder = "content-order"
        const val keyContentDisplayType = "display-type"
        const val keyCSS = "css"
        const val keyJS = "js"

        const val keyLinks = "links"

        const val keyDateShow = "date-show"

        const val keyFeatureImageShow = "featured-image-show"

        const val keyFeaturedImageAlign = "featured-image-align"
        /**
         * These two values contain spaces, so any comparison with them must use the exact text.
         */
        const val keyImageFullUnderNeath = "full text under"
        const val keyImageFullOverlay = "full text overlay"
        const val keyImageOverlayBackground = "featured-image-overlay-bg"
        const val keyImageLeft = "left"
        /**
         * The adapter compares contentModel.imageAlignment against this value, case-sensitively,
         * to choose the right-hand row layout.
         */
        const val keyImageRight = "right"

        const val keyExcerptShow = "excerpt-show"

        const val keyTagShow = "tags-show"
        const val keyTagFilterType = "tag-filter-match"
        const val keyCategoryFilterType = "category-filter-match"
        const val keyTagFilter = "tag-filter"
        const val keyCategoryFilter = "category-filter"
        const val keyDateFilter = "date-filter"
        const val keyDateFilterOption = "date-filter-options"
        //optional filter
        const val keyGeneralSearchShow = "general-search-show"
        const val keyOptionalFilter = "optional-filters"
        const val keyShowOptionalFilter = "show-filter"
        const val keyCategories = "categories"
        const val keyTags = "tags"
        const val keyValues = "values"
        const val keyStartDate = "optional-start-date"
        const val keyEndDate = "optional-end-date"

        /**
         * datePickerRange, cancel and clear are spaced or capitalised words rather than lowercase
         * hyphenated keys.
         */
        const val datePickerRange = "date range"

        const val cancel = "Cancel"
        const val clear = "Clear"

        const val keyTagsStyle = "tags-style"

        const val keyTagsButtonBorder = "tags-button-border"
        const val keyTagButtonColor = "tags-button-color"


        const val keyTagPadding = "tag-padding"

        const val keyFilterOptionBackgroundColor = "filter-option-background"

        const val keyFilterOptionText = "filter-option-text"

        const val keyFilterOptionButtonText = "filter-option-button-text"
        const val keyFilterOptionButtonBorder = "filter-option-button-border"
        const val keyFilterOptionButtonColor = "filter-option-button-color"
        const val keyFilterOptionButtonPadding = "filter-option-button-padding"
    }
}
