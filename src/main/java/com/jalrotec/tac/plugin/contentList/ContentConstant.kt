/*
 * Holds the string keys and fixed words of the content list as compile-time constants in a
 * companion object, so each use is inlined as the literal text. The keys cover filters, tags, item
 * and featured-image styling, padding sides, and content fields such as id, title and
 * date_created. Matching is by exact text, so the spelling, hyphens and spaces of each value
 * matter.
 */
package com.jalrotec.tac.plugin.contentList

class ContentConstant {
    companion object{
        const val keyColor ="color"
        const val keyBackground = "background"
        const val keyEndDate = "optional-end-date"
        const val keyStartDate = "optional-start-date"
        const val keyShowOptionalFilter = "show-filter"
        const val keySearchLabel = "search-form-label"
        /**
         * The value is the bare word "width", unlike the prefixed keys around it, so it matches
         * any entry named "width".
         */
        const val keySeparatorLineWidth = "width"
        const val keySeparatorLine = "separator-line"
        const val keyTagFilter = "tag-filter"
        const val keyTagFilterType = "tag-filter-match"
        /**
         * This value has a space where the other keys use hyphens, so "date-range" would not match
         * it.
         */
        const val datePickerRange = "date range"
        const val keySearchFields = "search-fields"
        const val keyContentOrder = "content-order"
        const val keyTags = "tags"
        const val keyFamily = "family"
        const val keySize = "size"
        const val keyTagsStyle = "tags-style"
        const val keyContent = "content"

        const val keyOptionalFilter = "optional-filters"
        const val keyGeneralSearchShow = "general-search-show"
        const val keyFeatureImageShow = "featured-image-show"
        const val keyAlwaysShowFilters = "always-show-filters"
        const val keyImageOverlayBackground = "featured-image-overlay-bg"

        /**
         * The values "left" and "right" are the same text as KeyLeft and KeyRight further down, so
         * the two pairs compare equal.
         */
        const val keyImageLeft= "left"
        const val keyImageRight= "right"
        const val keyImageFullUnderNeath= "full text under"
        const val keyImageFullOverlay= "full text overlay"

        const val keyTagsButtonBorder = "tags-button-border"

        const val keyFeaturedImageAlign = "featured-image-align"
        const val keyImageBorderRadius = "image-border-radius"
        const val keyFilterHeaderText = "filter-header-text"
        const val keyFilterHeaderFormText = "filter-header-form-text"
        const val keyFilterHeaderBackground = "filter-header-background"

        const val keyFilterOptionText = "filter-option-text"
        const val keyFilterOptionBackgroundColor = "filter-option-background"
        const val keyFilterOptionButtonColor = "filter-option-button-color"
        const val keyFilterOptionButtonText = "filter-option-button-text"
        const val keyFilterOptionButtonBorder = "filter-option-button-border"

        const val keyTagButtonColor = "tags-button-color"

        /**
         * These field names use underscores, unlike the hyphenated style keys.
         */
        const val keyDate = "date_created"
        const val keyId = "id"
        const val keyRadius = "radius"
        const val keyTitle = "title"
        const val keyExcerpt = "excerpt"
        const val keyFeaturedImage = "featured_image"

        const val keyFilterOptionButtonPadding = "filter-option-button-padding"
        const val keyTagPadding = "tag-padding"
        /**
         * The name starts with a capital K, like KeyTop to KeyRight. Kotlin names are
         * case-sensitive, so any reference must use this exact spelling.
         */
        const val KeyItemPadding = "item-padding"
        const val keyImagePadding = "image-padding"

        const val KeyTop = "top"
        const val KeyBottom = "bottom"
        const val KeyLeft = "left"
        const val KeyRight = "right"

        const val keyDateShow = "date-show"
        const val keyExcerptShow = "excerpt-show"
        const val keyHeaderFormItemSpacing = "item-spacing"
        const val keyDateStyle = "date-style"
        const val keyExcerptStyle = "excerpt-style"
        const val keyTitleStyle = "title-style"
        const val keyDateFormat = "date-format"
        const val keyTagShow = "tags-show"

        const val keyDateFilter = "date-filter"
        const val keyDateFilterOption = "date-filter-options"
        /**
         * These two are plain button words rather than lookup keys.
         */
        const val cancel = "Cancel"
        const val clear = "Clear"
    }
}
