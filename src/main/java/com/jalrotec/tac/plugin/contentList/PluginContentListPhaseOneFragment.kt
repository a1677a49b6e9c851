/*
 * Shows a list of content items fetched from a server, styled by plugin parameters, with a filter
 * header for text search, a date range and option filters. On view creation the parameters are
 * read into string fields and contentItemModel, and then a POST request loads the items. Its
 * response fills contentList and contentCopyList, picks one of two adapters and builds the filter
 * controls. Each filter change runs text, date and option stages in turn, passing results through
 * searchResultList, and then contentList is refilled in place and the adapter notified. Parameters
 * must be read before the request is built, and the filter controls exist only after the response
 * arrives.
 */
package com.jalrotec.tac.plugin.contentList

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.jalrotec.tac.OnSearchClickListener
import com.jalrotec.tac.R
import com.jalrotec.tac.contentEditor.ContentEditorFragment
import com.jalrotec.tac.plugin.TACAppManager
import com.jalrotec.tac.plugin.TACPluginFragment
import com.jalrotec.tac.plugin.contentList.filter.OptionalFilterAdapter
import com.jalrotec.tac.plugin.contentList.filter.OptionalFilterModel
import com.jalrotec.tac.plugin.contentList.filter.SearchFilterModel
import com.jalrotec.tac.reward.RequestQueueSingleton
import com.jalrotec.tac.utils.ColorUtils
import com.jalrotec.tac.utils.FontUtils
import com.jalrotec.tac.utils.StringUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Registered in onViewCreated as the activity's search-click listener, so the toolbar search icon
 * toggles the filter header through onSearchClicked.
 */
class PluginContentListPhaseOneFragment : TACPluginFragment(), OnSearchClickListener {

    //Tac Params
    private var titleStyle: String? = null
    /**
     * Raw parameter strings as they came from tacParams. Style, padding and border values hold
     * JSON objects, and the show and filter flags hold JSON arrays. getTACParams turns most of
     * them into contentItemModel or searchFilterModel settings.
     */
    private var dateStyle: String? = null
    private var excerptStyle: String? = null
    private var dateFormat: String? = null
    private var backgroundColor: String? = null
    private var separatorLine: String? = null
    private var itemPadding: String? = null
    private var generalSearchFields: String? = null
    private var isFeaturedImageShow: String? = null
    private var isExcerptShow: String? = null
    private var isDateShow: String? = null
    private var isTagShow: String? = null
    /**
     * Holds either "date range", which bounds both pickers by the configured startDate and
     * endDate, or anything else ("none" by default), in which case each picker is bounded only by
     * the other picker's choice.
     */
    private var dateFilterOption: String? = null
    /**
     * Sent to the server as start_date and end_date. In date range mode they are also parsed as
     * yyyy-MM-dd to set the pickers' minimum and maximum days.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * Sent as the order field of the request. getTACParams sets it to "Date ASC" when the
     * parameter is absent or empty.
     */
    private var contentOrder: String? = null
    private var tagsButtonBorder: String? = null
    private var tagsStyle: String? = null
    private var tagPadding: String? = null
    private var imagePadding: String? = null
    private var isAlwaysShowFilter: String? = null
    private var filterButtonPadding: String? = null
    private var filterButtonBorder: String? = null
    private var filterOptionText: String? = null
    private var optionalFilter: String? = null
    private var isGeneralSearchShow: String? = null
    /**
     * Set to true when ManageSearchVisibility moves the header behind the toolbar icon. An item
     * click hands this value to parentActivity.setSearchVisibility before opening the editor.
     */
    var isSearchVisible = false
    private var dateFilter: String? = null
    private var filterHeaderText: String? = null
    private var filterOptionButtonText: String? = null
    private var tagFilter: String? = null
    private var tagFilterType: String? = null
    private var generalSearchLabel: String? = null

    /**
     * The list both adapters are built with. displaySearchResult clears and refills this same
     * object instead of assigning a new list, and then notifies the adapter.
     */
    private var contentList: MutableList<ContentListModel> = mutableListOf()
    /**
     * Styling and visibility settings shared by both list adapters, OptionalFilterAdapter and the
     * dialog styling. getTACParams fills it before anything else reads it.
     */
    private var contentItemModel = ContentItemModel()
    private var contentListLeftRightAdapter: PluginContentListImageLeftRightAdapter? = null
    private var contentListFullImageAdapter: PluginContentListFullImageAdapter? = null
    /**
     * One options dialog shared by every optional filter field. Each tap on a field rebinds the
     * dialog's list and its Apply and Clear handlers to that field.
     */
    private var dialog: Dialog? = null
    /**
     * Current search criteria: the query text, the picked start and end dates, which fields text
     * search covers, and which single stage searchWithFilter is running.
     */
    private var searchFilterModel = SearchFilterModel()
    /**
     * Output of the latest search stage. The date and option stages take a copy of it as their
     * input, so this list carries the chain from one stage to the next.
     */
    private val searchResultList: MutableList<ContentListModel> = mutableListOf()
    /**
     * Every item from the response, left unfiltered. Text search always starts from it, and
     * displaySearchResult falls back to it.
     */
    private val contentCopyList: MutableList<ContentListModel> = mutableListOf()
    var optionalFilterList: MutableList<OptionalFilterModel> = mutableListOf()
    /**
     * Working set for option filtering. It starts as the option stage's input and is replaced by
     * the result of each non-empty selection in turn.
     */
    val optionalFilterResultList: MutableList<ContentListModel> = mutableListOf()
    /**
     * Selections per optional field, keyed filterField_index (for example tags_1). The value is
     * the chosen options joined by commas, and an empty string means nothing is chosen.
     */
    var optionalFilterHashMap = LinkedHashMap<String, String>()
    /**
     * Seed days for the two date pickers. They start at the current time, keep the last picked
     * day, and are reset to now by the date clear button.
     */
    val startDateCalendar = Calendar.getInstance()
    val endDateCalendar = Calendar.getInstance()
    /**
     * Counters that this class resets and increments but reads only for logging.
     */
    var optionalFilterCount = 0
    var optionalFilterRecursiveCount = 0
    var isOptionalFilterFound = true

    /**
     * Copies tacParams into the fields and contentItemModel, and then parses the JSON-bearing
     * strings. Parsing is not guarded, so a malformed value or a missing key such as "top" throws
     * JSONException out of this method. Because onViewCreated calls it first, a failure here stops
     * the rest of view setup.
     */
    private fun getTACParams() {
        val params = tacParams
        if (params != null) {
            for (entry in params.entries) {
                if (entry.value.toString() != "null") {
                    // Values are compared as text, so a JSON null, the string null and an empty
                    // string are all skipped. The matching setting then keeps its default.
                    val isExist = entry.value.toString().isNotEmpty()
                    if (isExist) {
                        when (entry.key) {
                            "title-style" -> {
                                titleStyle = entry.value.toString()
                            }
                            "excerpt-style" -> {
                                excerptStyle = entry.value.toString()
                            }
                            "date-style" -> {
                                dateStyle = entry.value.toString()
                            }
                            "background" -> {
                                backgroundColor = entry.value.toString()
                            }
                            "item-padding" -> {
                                itemPadding = entry.value.toString()
                            }
                            "separator-line" -> {
                                separatorLine = entry.value.toString()
                            }
                            "featured-image-show" -> {
                                isFeaturedImageShow = entry.value.toString()
                            }
                            "excerpt-show" -> {
                                isExcerptShow = entry.value.toString()

                            }
                            "date-show" -> {
                                isDateShow = entry.value.toString()
                            }
                            "tags-show" -> {
                                isTagShow = entry.value.toString()
                            }
                            "date-filter-options" -> {
                                dateFilterOption = entry.value.toString()
                            }
                            "optional-start-date" -> {
                                startDate = entry.value.toString()
                            }
                            "optional-end-date" -> {
                                endDate = entry.value.toString()
                            }
                            "content-order" -> {
                                contentOrder = entry.value.toString()
                            }
                            "featured-image-align" -> {
                                contentItemModel.imageAlignment = entry.value.toString()
                            }
                            "image-border-radius" -> {
                                // The value is cast, not parsed, so it must already be an Int or a
                                // ClassCastException is thrown. The same rule holds for
                                // item-spacing below.
                                contentItemModel.imageBorderRadius = entry.value as Int
                            }
                            "tags-button-border" -> {
                                tagsButtonBorder = entry.value.toString()
                            }
                            "tags-button-color" -> {
                                contentItemModel.tagsButtonBackgroundColor = entry.value.toString()
                            }
                            "tags-style" -> {
                                tagsStyle = entry.value.toString()
                            }
                            "tag-padding" -> {
                                tagPadding = entry.value.toString()
                            }
                            "item-spacing" -> {
                                contentItemModel.filterHeaderItemSpacing =
                                    StringUtils.getDPfromPX(entry.value as Int)
                            }
                            "image-padding" -> {
                                imagePadding = entry.value.toString()
                            }
                            "featured-image-overlay-bg" -> {
                                contentItemModel.imageOverlayBackground = entry.value.toString()
                            }
                            "always-show-filters" -> {
                                isAlwaysShowFilter = entry.value.toString()
                            }
                            "filter-header-background" -> {
                                contentItemModel.filterHeaderBackgroundColor =
                                    entry.value.toString()
                            }
                            "filter-option-background" -> {
                                contentItemModel.filterOptionBackgroundColor =
                                    entry.value.toString()
                            }
                            "filter-header-text" -> {
                                filterHeaderText = entry.value.toString()
                            }
                            "filter-option-button-text" -> {
                                filterOptionButtonText = entry.value.toString()
                            }
                            "filter-option-button-color" -> {
                                contentItemModel.filterButtonColor = entry.value.toString()
                            }
                            "filter-option-button-border" -> {
                                filterButtonBorder = entry.value.toString()
                            }
                            "filter-option-button-padding" -> {
                                filterButtonPadding = entry.value.toString()
                            }
                            "filter-option-text" -> {
                                filterOptionText = entry.value.toString()
                            }
                            "optional-filters" -> {
                                optionalFilter = entry.value.toString()
                            }
                            "search-fields" -> {
                                generalSearchFields = entry.value.toString()
                            }
                            "general-search-show" -> {
                                isGeneralSearchShow = entry.value.toString()
                            }
                            "date-filter" -> {
                                dateFilter = entry.value.toString()
                            }
                            "tag-filter" -> {
                                tagFilter = entry.value.toString()
                            }
                            "tag-filter-match" -> {
                                tagFilterType = entry.value.toString()
                            }
                            "search-form-label" -> {
                                generalSearchLabel = entry.value.toString()
                            }
                            "date-format" -> {
                                dateFormat = entry.value.toString()
                            }
                        }
                    }
                }
            }

            // These defaults are applied only inside the tacParams check. Without parameters, the
            // request later carries no order, date option or tag match type.
            if (contentOrder.isNullOrEmpty()) {
                contentOrder = "Date ASC"
            }

            if (dateFilterOption.isNullOrEmpty()) {
                dateFilterOption = "none"
            }

            if (tagFilterType.isNullOrEmpty()) {
                tagFilterType = "any"
            }

            // Expects an object with top, right, bottom and left integers, each passed through
            // StringUtils.getDPfromPX before storing. If any side is missing, getInt throws.
            if (itemPadding != null) {
                val jsonItemPadding = JSONObject(itemPadding)
                contentItemModel.itemPaddingTop =
                    StringUtils.getDPfromPX(jsonItemPadding.getInt("top"))
                contentItemModel.itemPaddingRight =
                    StringUtils.getDPfromPX(jsonItemPadding.getInt("right"))
                contentItemModel.itemPaddingBottom =
                    StringUtils.getDPfromPX(jsonItemPadding.getInt("bottom"))
                contentItemModel.itemPaddingLeft =
                    StringUtils.getDPfromPX(jsonItemPadding.getInt("left"))
            }

            if (separatorLine != null) {
                val jsonLineSeparator = JSONObject(separatorLine)
                contentItemModel.lineSeparatorColor = jsonLineSeparator.getString("color")
                contentItemModel.lineSeparatorWidth =
                    StringUtils.getDPfromPX(jsonLineSeparator.getInt("width"))
            }

            if (titleStyle != null) {
                val jsonTitleStyle = JSONObject(titleStyle)
                contentItemModel.titleStyleFamily = jsonTitleStyle.getString("family")
                contentItemModel.titleStyleColor = jsonTitleStyle.getString("color")
                contentItemModel.titleStyleSize = jsonTitleStyle.getInt("size")
            }

            if (excerptStyle != null) {
                val jsonExcerptStyle = JSONObject(excerptStyle)
                contentItemModel.excerptStyleFont = jsonExcerptStyle.getString("family")
                contentItemModel.excerptStyleColor = jsonExcerptStyle.getString("color")
                contentItemModel.excerptStyleSize = jsonExcerptStyle.getInt("size")
            }

            if (dateStyle != null) {
                val jsonDateStyle = JSONObject(dateStyle)
                contentItemModel.dateStyleFamily = jsonDateStyle.getString("family")
                contentItemModel.dateStyleColor = jsonDateStyle.getString("color")
                contentItemModel.dateStyleSize = jsonDateStyle.getInt("size")
            }

            if (tagsStyle != null) {
                val jsonTagsStyle = JSONObject(tagsStyle)
                contentItemModel.tagsStyleFamily = jsonTagsStyle.getString("family")
                contentItemModel.tagsStyleSize = jsonTagsStyle.getInt("size")
                contentItemModel.tagsStyleColor = jsonTagsStyle.getString("color")
            }

            if (tagsButtonBorder != null) {
                val jsonTagsButtonBorder = JSONObject(tagsButtonBorder)
                contentItemModel.tagsButtonBorderSize =
                    StringUtils.getDPfromPX(jsonTagsButtonBorder.getInt("size"))
                contentItemModel.tagsButtonBorderColor = jsonTagsButtonBorder.getString("color")
                contentItemModel.tagsButtonBorderRadius =
                    StringUtils.getDPfromPX(jsonTagsButtonBorder.getInt("radius"))
            }

            if (imagePadding != null) {
                val jsonImagePadding = JSONObject(imagePadding)
                contentItemModel.imagePaddingBottom =
                    StringUtils.getDPfromPX(jsonImagePadding.getInt("bottom"))
                contentItemModel.imagePaddingLeft =
                    StringUtils.getDPfromPX(jsonImagePadding.getInt("left"))
                contentItemModel.imagePaddingRight =
                    StringUtils.getDPfromPX(jsonImagePadding.getInt("right"))
                contentItemModel.imagePaddingTop =
                    StringUtils.getDPfromPX(jsonImagePadding.getInt("top"))
            }
            // Show flags are JSON arrays in which any element means on: ["yes"] gives true and []
            // gives false. When a parameter is absent, the model's own default stays.
            if (isExcerptShow != null) {
                val jsonIsExcerptShow = JSONArray(isExcerptShow)
                contentItemModel.isExcerptShow = jsonIsExcerptShow.length() != 0
            }
            if (isDateShow != null) {
                val jsonIsDateShow = JSONArray(isDateShow)
                contentItemModel.isDateShow = jsonIsDateShow.length() != 0
            }
            if (isTagShow != null) {
                val jsonIsTagShow = JSONArray(isTagShow)
                contentItemModel.isTagShow = jsonIsTagShow.length() != 0
            }
            if (isFeaturedImageShow != null) {
                val jsonIsFeaturedImageShow = JSONArray(isFeaturedImageShow)
                contentItemModel.isFeaturedImageShow = jsonIsFeaturedImageShow.length() != 0
            }

            if (isAlwaysShowFilter != null) {
                val jsonIsAlwaysShowFilter = JSONArray(isAlwaysShowFilter)
                contentItemModel.isAlwaysShowFilter = jsonIsAlwaysShowFilter.length() != 0
            }

            // Chooses which fields text search checks. An empty array, or any entry other than
            // title, excerpt or tags, turns on title search. For example, ["excerpt","other"]
            // enables both excerpt and title search.
            if (generalSearchFields != null) {
                val jsonGeneralSearchFields = JSONArray(generalSearchFields)
                if (jsonGeneralSearchFields.length() == 0) {
                    searchFilterModel.isTitleSearch = true
                } else {
                    for (i in 0 until jsonGeneralSearchFields.length()) {
                        when (jsonGeneralSearchFields.get(i)) {
                            "title" -> {
                                searchFilterModel.isTitleSearch = true
                            }
                            "excerpt" -> {
                                searchFilterModel.isExcerptSearch = true
                            }
                            "tags" -> {
                                searchFilterModel.isTagsSearch = true
                            }
                            else -> {
                                searchFilterModel.isTitleSearch = true
                            }
                        }
                    }
                }
            }

            // Border size and radius are stored unconverted here. setDialogDesignProperties
            // converts the size with getDPfromPX when drawing the stroke and uses the radius as
            // given.
            if (filterButtonBorder != null) {
                val jsonFilterButtonBorder = JSONObject(filterButtonBorder)
                contentItemModel.filterButtonBorderColor = jsonFilterButtonBorder.getString("color")
                contentItemModel.filterButtonBorderSize = jsonFilterButtonBorder.getInt("size")
                contentItemModel.filterButtonBorderRadius = jsonFilterButtonBorder.getInt("radius")
            }

            if (filterButtonPadding != null) {
                val jsonFilterButtonPadding = JSONObject(filterButtonPadding)
                contentItemModel.filterButtonPaddingLeft = jsonFilterButtonPadding.getInt("left")
                contentItemModel.filterButtonPaddingRight = jsonFilterButtonPadding.getInt("right")
                contentItemModel.filterButtonPaddingTop = jsonFilterButtonPadding.getInt("top")
                contentItemModel.filterButtonPaddingBottom = jsonFilterButtonPadding.getInt("bottom")
            }

            if (tagPadding != null) {
                val jsonTagPadding = JSONObject(tagPadding)
                contentItemModel.tagPaddingLeft = jsonTagPadding.getInt("left")
                contentItemModel.tagPaddingRight = jsonTagPadding.getInt("right")
                contentItemModel.tagPaddingTop = jsonTagPadding.getInt("top")
                contentItemModel.tagPaddingBottom = jsonTagPadding.getInt("bottom")
            }
            if (filterOptionText != null) {
                val jsonFilterOptionalText = JSONObject(filterOptionText)
                contentItemModel.filterOptionTextFont = jsonFilterOptionalText.getString("family")
                contentItemModel.filterOptionTextSize = jsonFilterOptionalText.getInt("size")
                contentItemModel.filterOptionTextColor = jsonFilterOptionalText.getString("color")
            }

            // Each array element becomes one OptionalFilterModel holding its label, its field, its
            // comma-separated options, and a multiple-choice flag that is true when
            // filter-multiple-options is a non-empty array. A non-empty array also marks the
            // optional filter row as visible.
            if (optionalFilter != null) {
                val jsonOptionalFilter = JSONArray(optionalFilter)
                if (jsonOptionalFilter.length() > 0) {
                    contentItemModel.isOptionalFilterVisible = true
                    for (i in 0 until jsonOptionalFilter.length()) {
                        val optionalFilterModel = OptionalFilterModel()
                        val jsonOptionalField = JSONObject(jsonOptionalFilter.get(i).toString())
                        optionalFilterModel.optionalFilterLable =
                            jsonOptionalField.getString("optional-filter-lable")
                        optionalFilterModel.filterMultipleOption =
                            jsonOptionalField.getJSONArray("filter-multiple-options").length() != 0
                        optionalFilterModel.filterField = jsonOptionalField.getString("filter-fields")
                        optionalFilterModel.filterOptions =
                            jsonOptionalField.getString("filter-options")
                        optionalFilterList.add(optionalFilterModel)
                    }
                }
            }

            if (isGeneralSearchShow != null) {
                val jsonIsGeneralSearchShow = JSONArray(isGeneralSearchShow)
                contentItemModel.isGeneralSearchVisible = jsonIsGeneralSearchShow.length() != 0
            }

            if (dateFilter != null) {
                val jsonIsDateFilter = JSONArray(dateFilter)
                contentItemModel.isDateFilterVisible = jsonIsDateFilter.length() != 0
            }

            if (filterHeaderText != null) {
                val jsonFilterHeaderText = JSONObject(filterHeaderText)
                contentItemModel.filterHeaderTextColor = jsonFilterHeaderText.getString("color")
                contentItemModel.filterHeaderTextFamily = jsonFilterHeaderText.getString("family")
                contentItemModel.filterHeaderTextSize = jsonFilterHeaderText.getInt("size")
            }

            if (filterOptionButtonText != null) {
                val jsonFilterOptionButtonText = JSONObject(filterOptionButtonText)
                contentItemModel.filterOptionButtonTextColor =
                    jsonFilterOptionButtonText.getString("color")
                contentItemModel.filterOptionButtonTextFamily =
                    jsonFilterOptionButtonText.getString("family")
                contentItemModel.filterOptionButtonTextSize =
                    jsonFilterOptionButtonText.getInt("size")
            }

        }

    }

    /**
     * Counts the visible filter controls and decides where the header lives: general search counts
     * 1, the date pair counts 1, and each optional field view counts 1. With always-show on, the
     * header is shown whenever the count is above zero. Otherwise a count of exactly one keeps the
     * header inline. Zero hides both the header and the toolbar icon. Two or more hide the header
     * behind the toolbar icon. Example: search plus two option fields gives 3, so the header hides
     * and isSearchVisible becomes true.
     */
    private fun ManageSearchVisibility() {
        var isSearchAppearCount = 0

        if (contentItemModel.isGeneralSearchVisible) {
            requireView().findViewById<EditText>(R.id.tv_search_view)!!.visibility = View.VISIBLE
            // The clear button starts hidden. The text watcher in generalSearch shows it once text
            // is typed.
            requireView().findViewById<TextView>(R.id.general_search_clear)!!.visibility = View.GONE
            isSearchAppearCount += 1
        } else {
            requireView().findViewById<EditText>(R.id.tv_search_view)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.general_search_clear)!!.visibility = View.GONE
        }

        if (contentItemModel.isDateFilterVisible) {
            requireView().findViewById<EditText>(R.id.et_content_date_from)!!.visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(R.id.et_content_date_to)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear)!!.visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear)!!.visibility =
                View.GONE
            isSearchAppearCount += 1
        } else {
            requireView().findViewById<EditText>(R.id.et_content_date_from)!!.visibility = View.GONE
            requireView().findViewById<EditText>(R.id.et_content_date_to)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear)!!.visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear)!!.visibility =
                View.GONE
        }

        if (contentItemModel.isOptionalFilterVisible) {
            // Uses the layout's child count, so optionalFilter must have added its fields before
            // this runs.
            isSearchAppearCount += requireView().findViewById<LinearLayout>(R.id.linear_optional_filter)!!.childCount
            requireView().findViewById<LinearLayout>(R.id.linear_optional_filter)!!.visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.linear_optional_filter)!!.visibility =
                View.GONE
        }

        Log.d("OptionalFilterCound", "isSingleSearch $isSearchAppearCount ");
        if (contentItemModel.isAlwaysShowFilter) {
            if (isSearchAppearCount == 0) {
                requireView().findViewById<ConstraintLayout>(R.id.constraint_search)!!.visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.constraint_search)!!.visibility =
                    View.VISIBLE
            }
        } else if (isSearchAppearCount > 1 || isSearchAppearCount == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.constraint_search)!!.visibility =
                View.GONE

            if (isSearchAppearCount > 0) {
                isSearchVisible = true
                parentActivity.findViewById<ImageView>(R.id.img_search).visibility = View.VISIBLE
                parentActivity.searchToggleManage(true)
            } else {
                parentActivity.findViewById<ImageView>(R.id.img_search).visibility = View.GONE
                parentActivity.searchToggleManage(false)
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.constraint_search)!!.visibility =
                View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_content_list_phase_one, container, false)
    }

    /**
     * The order matters here. Parameters are read before callCustomAppContentAPI builds its
     * request and before the header colours and text sizes below are taken from contentItemModel.
     * The progress indicator stays on until the response or error listener turns it off.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTACParams()
        parentActivity.setOnSearchClickListener(this)
        parentActivity.showProgress(true)
        callCustomAppContentAPI()

        requireView().findViewById<RecyclerView>(R.id.recycler_view_content_list)!!
            .setBackgroundColor(ColorUtils.getARGBColorFromRGBA(backgroundColor))
        requireView().findViewById<ConstraintLayout>(R.id.constraint_search)!!
            .setBackgroundColor(ColorUtils.getARGBColorFromRGBA(contentItemModel.filterHeaderBackgroundColor))
        requireView().findViewById<TextView>(R.id.general_search_clear)!!
            .setTextSize(TypedValue.COMPLEX_UNIT_SP,
                contentItemModel.filterHeaderTextSize.toFloat())
        requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear)!!
            .setTextSize(TypedValue.COMPLEX_UNIT_SP,
                contentItemModel.filterHeaderTextSize.toFloat())
        requireView().findViewById<TextView>(R.id.general_search_clear)!!.setTextColor(
            ColorUtils.getARGBColorFromRGBA(contentItemModel.filterHeaderTextColor))
        requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear)!!.setTextColor(
            ColorUtils.getARGBColorFromRGBA(contentItemModel.filterHeaderTextColor))
        FontUtils.requestDownload(contentItemModel.filterHeaderTextFamily,
            requireView().findViewById<TextView>(R.id.general_search_clear), context)
        FontUtils.requestDownload(contentItemModel.filterHeaderTextFamily,
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear), context)

        // Resets the date filter completely: calendars go back to now, the stored dates and field
        // text are cleared, and then the other filters run again. The list shows text and option
        // results without a date limit.
        requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).visibility = View.GONE
                    startDateCalendar.clear()
                    endDateCalendar.clear()
                    startDateCalendar.time = Date()
                    endDateCalendar.time = Date()
                    searchResultList.clear()
                    searchFilterModel.isDateFilterSearched = false
                    searchFilterModel.startDate = null
                    searchFilterModel.endDate = null
                    requireView().findViewById<EditText>(R.id.et_content_date_from).text.clear()
                    requireView().findViewById<EditText>(R.id.et_content_date_to).text.clear()
                    searchDataWithFilters()
                }
            }
        )
    }

    /**
     * Vertical list using the left/right image adapter. The position in a click indexes
     * contentList, which holds the currently filtered items, so it refers to the row the user
     * tapped.
     */
    private fun setContentListLeftRightAdapter() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_content_list)
            ?.setLayoutManager(layoutManager)
        contentListLeftRightAdapter = object : PluginContentListImageLeftRightAdapter(contentList,
            contentItemModel,
            requireContext()) {
            override fun onItemClick(position: Int) {
                super.onItemClick(position)
                if (isSearchVisible) {
                    parentActivity.setSearchVisibility(true)
                } else {
                    parentActivity.setSearchVisibility(false)
                }
                // Opens ContentEditorFragment for the tapped item with its URL, id and title, and
                // uses the title again as the entry label.
                addFragment(
                    ContentEditorFragment.newInstance(contentList[position].contentUrl.toString(),
                        contentList[position].id,
                        contentList[position].title.toString(),
                        false,
                        false) as Fragment, "CONTENT_EDITOR_Frm",
                    contentList[position].title.toString()
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_content_list)!!
            .setAdapter(contentListLeftRightAdapter)
    }

    /**
     * Same as setContentListLeftRightAdapter, but with the full-image adapter. The response
     * listener chooses it for the two full image alignments.
     */
    private fun setContentListFullImageAdapter() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_content_list)
            ?.setLayoutManager(layoutManager)
        contentListFullImageAdapter = object :
            PluginContentListFullImageAdapter(contentList, contentItemModel, context) {
            override fun onItemClick(position: Int) {
                super.onItemClick(position)
                if (isSearchVisible) {
                    parentActivity.setSearchVisibility(true)
                } else {
                    parentActivity.setSearchVisibility(false)
                }
                addFragment(
                    ContentEditorFragment.newInstance(contentList[position].contentUrl.toString(),
                        contentList[position].id,
                        contentList[position].title.toString(),
                        false,
                        false) as Fragment,
                    "CONTENT_EDITOR_Frm",
                    contentList[position].title.toString()
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_content_list)!!
            .setAdapter(contentListFullImageAdapter)
    }

    /**
     * Posts the app code and filter parameters, and builds the list from the response's data
     * array. After the list is built, it wires the search, date and option controls, which must
     * therefore not be touched before the response arrives.
     */
    private fun callCustomAppContentAPI() {
        val queue = RequestQueueSingleton.getInstance(context).requestQueue
        val url = "https://platformapi.contentservice.example/api/v1/getAppContentListByFilter"
        Log.d("AppContentPhaseOne", url)

        // org.json's put removes the key when the value is null, so parameters that were never set
        // are left out of the request body.
        val params = JSONObject()
        try {
            params.put("app_id", TACAppManager.appCode)
            params.put("order", (contentOrder))
            params.put("date_filter_options", dateFilterOption)
            params.put("start_date", startDate)
            params.put("end_date", endDate)
            params.put("tag_filter", tagFilter)
            params.put("tag_filter_type", tagFilterType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonObjectRequest = JsonObjectRequest(
            Request.Method.POST,
            url,
            params,
            Response.Listener { response ->
                // A screen left before its answer arrived has no list to fill.
                if (view == null) {
                    parentActivity.showProgress(false)
                    return@Listener
                }
                try {
                    // A missing data key makes getJSONArray throw JSONException. The catch below
                    // handles it, the list stays empty and the progress indicator is still hidden.
                    val jsonArray = response.getJSONArray("data")
                    if (jsonArray != null) {
                        Log.d("PluginPhaseOne", jsonArray.toString())
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = JSONObject(jsonArray.get(i).toString())
                            val id = jsonObject.getInt("id")
                            val title = jsonObject.getString("title")
                            val content = jsonObject.getString("content")
                            val excerpt = jsonObject.getString("excerpt")
                            val featuredImage = jsonObject.getString("featured_image")
                            val date = jsonObject.getString("date_created")
                            val tagsString = jsonObject.getString("tags")
                            // Tags arrive as one comma-joined string, so "a,b" becomes [a, b]
                            // without trimming, and an empty string gives no tags.
                            val tagList: List<String> = if (tagsString.isNotEmpty()) {
                                tagsString.split(",")
                            } else {
                                mutableListOf()
                            }
                            // Reformats date_created from yyyy-MM-dd HH:mm:ss into dateFormat. A
                            // null dateFormat makes the SimpleDateFormat constructor throw
                            // NullPointerException, and an unparsable date throws ParseException;
                            // both reach the last catch and keep the raw text. An invalid pattern
                            // throws IllegalArgumentException and, if parsing had already worked,
                            // falls back to d-M-yyyy.
                            var date1: Date? = null
                            var formattedDate: String
                            try {
                                formattedDate = if (date.isEmpty()) {
                                    date
                                } else {
                                    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                        Locale.getDefault())
                                    date1 = formatter.parse(date)
                                    if (date1 == null) {
                                        date
                                    } else {
                                        SimpleDateFormat(dateFormat, Locale.getDefault()).format(
                                            date1)
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                e.printStackTrace()
                                formattedDate = if (date1 == null) {
                                    date
                                } else {
                                    SimpleDateFormat("d-M-yyyy", Locale.getDefault()).format(
                                        date1)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                formattedDate = date
                            }

                            // The formatted date is what gets stored and shown, and it is also the
                            // text the date filter later parses back with dateFormat.
                            contentList.add(ContentListModel(id,
                                featuredImage,
                                title,
                                excerpt,
                                content,
                                formattedDate,
                                tagList))
                        }

                        // Snapshot of the full result taken before any filtering. Text search and
                        // displaySearchResult rebuild the shown list from it.
                        contentCopyList.addAll(contentList)

                        // An alignment of "full text overlay" or "full text under" selects the
                        // full-image adapter. Any other value, including null, selects the
                        // left/right adapter.
                        if (contentItemModel.imageAlignment.equals("full text overlay") || contentItemModel.imageAlignment.equals(
                                "full text under")) {
                            setContentListFullImageAdapter()
                        } else {
                            setContentListLeftRightAdapter()
                        }

                        // These run only after an adapter exists. optionalFilter ends with
                        // ManageSearchVisibility, which counts the option fields it has just
                        // added.
                        generalSearch()
                        dateFilter()
                        optionalFilter()
                    } else {
                        val message = response.getString("message")
                        Log.d("PluginPhaseOne", message)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Runs both after success and after a caught JSONException, so a body without data
                // still clears the indicator.
                parentActivity.showProgress(false)
            },
            Response.ErrorListener { error: VolleyError? ->
                Log.e("PluginPhaseOne", error.toString())
                // On a request error the code only logs and hides progress. The list stays empty,
                // and no search, date or option controls are wired.
                parentActivity.showProgress(false)
            }
        )
        queue.add(jsonObjectRequest)
    }

    /**
     * Builds two DatePickerDialogs and binds them to the from and to fields. A pick formats the
     * day with dateFormat (or dd/MM/yyyy), shows it, and parses it back into searchFilterModel, so
     * the stored date keeps only what the format shows; with dd/MM/yyyy that is midnight of the
     * day. Searching starts once both ends are set.
     */
    private fun dateFilter() {
        var startDatePickerDialog: DatePickerDialog? = null
        // Declared before either dialog so that the start dialog's listeners, which are created
        // first, can reach the end dialog once it is assigned below. Captured vars are read when
        // the listener runs.
        var endDatePickerDialog: DatePickerDialog? = null

        // Without a context neither dialog is created, and every null-safe call on them below does
        // nothing.
        if (context != null) {
            startDatePickerDialog = DatePickerDialog(context!!,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
                        startDateCalendar.set(Calendar.YEAR, year)
                        startDateCalendar.set(Calendar.MONTH, month)
                        startDateCalendar.set(Calendar.DAY_OF_MONTH, day)
                        val formatter = SimpleDateFormat((dateFormat ?: "dd/MM/yyyy"), Locale.getDefault())
                        val date = formatter.format(startDateCalendar.time)
                        requireView().findViewById<EditText>(R.id.et_content_date_from).setText(date)
                        // Parsing the text just formatted gives the stored start date the
                        // precision of the shown format, matching how item dates are parsed during
                        // the date search.
                        searchFilterModel.startDate = formatter.parse(date)

                        // Outside date range mode, the start picker's maximum is set to the chosen
                        // end day so the start cannot pass it.
                        if (searchFilterModel.endDate != null) {
                            val endDateMaxLimit: Long = searchFilterModel.endDate!!.time
                            if(dateFilterOption != "date range") {
                                startDatePickerDialog?.datePicker?.maxDate = endDateMaxLimit
                            }
                        }
                        // Filtering waits until both ends exist. A lone start date only updates
                        // the header's clear label.
                        if (searchFilterModel.endDate != null) {
                            searchDataWithFilters()
                        }
                        manageClearDateFilter()
                    }
                },
                startDateCalendar.get(Calendar.YEAR),
                startDateCalendar.get(Calendar.MONTH),
                startDateCalendar.get(Calendar.DAY_OF_MONTH))

            requireView().findViewById<EditText>(R.id.et_content_date_from)!!
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: android.view.View?) {
                        // Outside date range mode, both dialogs are reset to the calendars' last
                        // picked days before showing, and the start picker is capped at the chosen
                        // end.
                        if (dateFilterOption != "date range") {
                            startDatePickerDialog?.updateDate(startDateCalendar.get(Calendar.YEAR),
                                startDateCalendar.get(Calendar.MONTH),
                                startDateCalendar.get(Calendar.DAY_OF_MONTH));
                            endDatePickerDialog?.updateDate(endDateCalendar.get(Calendar.YEAR),
                                endDateCalendar.get(Calendar.MONTH),
                                endDateCalendar.get(Calendar.DAY_OF_MONTH));
                        }
                        if (searchFilterModel.endDate != null) {
                            val endDateMaxLimit: Long = searchFilterModel.endDate!!.time
                            if(dateFilterOption != "date range") {
                                startDatePickerDialog?.datePicker?.maxDate = endDateMaxLimit
                            }
                        }
                        startDatePickerDialog?.show()
                    }
                })

            endDatePickerDialog = DatePickerDialog(context!!,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
                        endDateCalendar.set(Calendar.YEAR, year)
                        endDateCalendar.set(Calendar.MONTH, month)
                        endDateCalendar.set(Calendar.DAY_OF_MONTH, day)
                        val formatter = SimpleDateFormat((dateFormat ?: "dd/MM/yyyy"), Locale.getDefault())
                        val date = formatter.format(endDateCalendar.time)
                        requireView().findViewById<EditText>(R.id.et_content_date_to).setText(date)
                        // Mirror of the start picker: the end day is stored at the format's
                        // precision, and outside date range mode the end picker's minimum becomes
                        // the chosen start.
                        searchFilterModel.endDate = formatter.parse(date)

                        if (searchFilterModel.startDate != null) {
                            val startDateLimit: Long = searchFilterModel.startDate!!.time
                            if(dateFilterOption != "date range") {
                                endDatePickerDialog?.datePicker?.minDate = startDateLimit
                            }
                        }

                        if (searchFilterModel.startDate != null) {
                            searchDataWithFilters()
                        }
                        manageClearDateFilter()
                    }
                },
                endDateCalendar.get(Calendar.YEAR),
                endDateCalendar.get(Calendar.MONTH),
                endDateCalendar.get(Calendar.DAY_OF_MONTH))

            requireView().findViewById<EditText>(R.id.et_content_date_to)!!
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: android.view.View?) {
                        if (dateFilterOption != "date range") {
                            startDatePickerDialog?.updateDate(startDateCalendar.get(Calendar.YEAR),
                                startDateCalendar.get(Calendar.MONTH),
                                startDateCalendar.get(Calendar.DAY_OF_MONTH));
                            endDatePickerDialog?.updateDate(endDateCalendar.get(Calendar.YEAR),
                                endDateCalendar.get(Calendar.MONTH),
                                endDateCalendar.get(Calendar.DAY_OF_MONTH));
                        }

                        if (searchFilterModel.startDate != null) {
                            val startDateLimit: Long = searchFilterModel.startDate!!.time
                            if(dateFilterOption != "date range") {
                                endDatePickerDialog?.datePicker?.minDate = startDateLimit
                            }
                        }

                        endDatePickerDialog?.show()
                    }
                })
        }

        // Configured limits are read as yyyy-MM-dd. A ParseException stops any limits not yet
        // applied and is caught below, so the pickers keep whatever bounds were set before it.
        if (dateFilterOption == "date range") {
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            try {

                //Falls back to today's date when a limit could not be parsed
                var startMindate: Date? = null
                // Both pickers share the same lower bound, so neither end can be earlier than the
                // configured start.
                if(startDate != null) {
                    startMindate = formatter.parse(startDate)
                    startDatePickerDialog?.datePicker?.minDate =
                        if (startMindate != null) startMindate!!.time else Date().time
                    endDatePickerDialog?.datePicker?.minDate =
                        if (startMindate == null) Date().time else startMindate!!.time
                }

                var endMaxdate: Date? = null
                if(endDate != null) {
                    endMaxdate = formatter.parse(endDate)
                    startDatePickerDialog?.datePicker?.maxDate =
                        if (endMaxdate != null) endMaxdate!!.time else Date().time
                    endDatePickerDialog?.datePicker?.maxDate =
                        if (endMaxdate == null) Date().time else endMaxdate!!.time
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Opens both pickers at the calendars' current days, which is today until the user
            // picks something.
            startDatePickerDialog?.updateDate(startDateCalendar.get(Calendar.YEAR),
                startDateCalendar.get(Calendar.MONTH),
                startDateCalendar.get(Calendar.DAY_OF_MONTH));
            endDatePickerDialog?.updateDate(endDateCalendar.get(Calendar.YEAR),
                endDateCalendar.get(Calendar.MONTH),
                endDateCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * With both fields filled the button reads Clear, and with only one filled it reads Cancel.
     * Either way it becomes visible, and its click resets the whole date filter.
     */
    private fun manageClearDateFilter() {
        if (requireView().findViewById<EditText>(R.id.et_content_date_from).text.toString().length > 0 &&
            requireView().findViewById<EditText>(R.id.et_content_date_to).text.toString().length > 0
        ) {
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).text = "Clear"
        } else {
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).text = "Cancel"
        }
        requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).visibility =
            View.VISIBLE
    }

    /**
     * Adds one tappable, non-typing field per configured optional filter, registers an empty
     * selection for it, and opens the shared dialog on tap. ManageSearchVisibility runs at the end
     * even when no option filters exist, so header placement is always decided once the response
     * has been handled.
     */
    private fun optionalFilter() {
        if (contentItemModel.isOptionalFilterVisible) {
            if (optionalFilterList.size > 0) {
                for ((index, optionalFilterModel) in optionalFilterList.withIndex()) {
                    val optionalFilterView = EditText(context)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    // Every field except the first gets 8 units of top margin, converted through
                    // StringUtils.getDPfromPX.
                    if (index > 0) {
                        params.setMargins(0, StringUtils.getDPfromPX(8), 0, 0)
                    }
                    optionalFilterView.layoutParams = params
                    optionalFilterView.hint = optionalFilterModel.optionalFilterLable
                    // Not focusable in touch mode, so a tap fires the click listener instead of
                    // raising the keyboard.
                    optionalFilterView.isFocusableInTouchMode = false
                    optionalFilterView.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    context?.let {
                        optionalFilterView.setBackground(
                            ContextCompat.getDrawable(it, R.drawable.layout_trans_radius_corner))
                    }
                    optionalFilterView.setPadding(StringUtils.getDPfromPX(8),
                        StringUtils.getDPfromPX(8),
                        StringUtils.getDPfromPX(8),
                        StringUtils.getDPfromPX(8))
                    requireView().findViewById<LinearLayout>(R.id.linear_optional_filter)
                        .addView(optionalFilterView)
                    optionalFilterModel.view = optionalFilterView
                    if (optionalFilterModel.filterField != null) {
                        // Key example: a second filter on tags becomes tags_1. The index keeps two
                        // filters on the same field apart.
                        optionalFilterHashMap[optionalFilterModel.filterField + "_" + index] = ""
                    }

                    // Rebuilds the dialog on every pass, so the dialog left in the field after the
                    // loop is the one every field uses.
                    initOptionalFilterDialog()
                    // Captured per field so that a tap reads and writes only this field's entry in
                    // optionalFilterHashMap.
                    val currentKey = optionalFilterModel.filterField + "_" + index
                    optionalFilterModel.view?.setOnClickListener {
                        setFilterOptionalFieldAdapter(optionalFilterModel.filterOptions,
                            optionalFilterModel.filterMultipleOption,
                            currentKey,
                            optionalFilterView)
                    }
                }
            }
        }
        ManageSearchVisibility()
    }

    /**
     * Creates the full-screen options dialog from dialog_content_filter. Cancelling by back or an
     * outside touch just closes it, leaving the field's stored selection unchanged, and the close
     * icon dismisses it the same way.
     */
    private fun initOptionalFilterDialog() {
        if (context != null) {
            dialog = Dialog(context!!, R.style.DialogTheme)
            dialog?.setContentView(R.layout.dialog_content_filter)
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setOnCancelListener(DialogInterface.OnCancelListener { })

            val window: Window? = dialog?.window
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.colorGreyTrans)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            }
            setDialogDesignProperties()

            dialog?.findViewById<ImageView>(R.id.tv_filter_cancel)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: android.view.View?) {
                    dialog?.dismiss()
                }
            })
        }
    }

    /**
     * Styles the Apply and Clear buttons with one rounded, stroked GradientDrawable built from the
     * filter button colour, radius and border. It also sets their padding, font, text size and
     * text colour.
     */
    private fun setDialogDesignProperties() {
        val background = GradientDrawable();
        background.setColor(ColorUtils.getARGBColorFromRGBA(contentItemModel.filterButtonColor));
        background.setCornerRadius(contentItemModel.filterButtonBorderRadius.toFloat());
        background.setStroke(StringUtils.getDPfromPX(contentItemModel.filterButtonBorderSize),
            ColorUtils.getARGBColorFromRGBA(contentItemModel.filterButtonBorderColor));
        background.setShape(GradientDrawable.RECTANGLE);

        // Adds the border size to the four padding fields stored in contentItemModel, and then
        // applies those fields to both buttons.
        contentItemModel.filterButtonPaddingLeft += contentItemModel.filterButtonBorderSize;
        contentItemModel.filterButtonPaddingRight += contentItemModel.filterButtonBorderSize;
        contentItemModel.filterButtonPaddingTop += contentItemModel.filterButtonBorderSize;
        contentItemModel.filterButtonPaddingBottom += contentItemModel.filterButtonBorderSize;

        dialog?.findViewById<TextView>(R.id.tv_filter_apply)?.setPadding(contentItemModel.filterButtonPaddingLeft,
            contentItemModel.filterButtonPaddingTop,
            contentItemModel.filterButtonPaddingRight,
            contentItemModel.filterButtonPaddingBottom);
        dialog?.findViewById<TextView>(R.id.tv_filter_clear)?.setPadding(
            contentItemModel.filterButtonPaddingLeft,
            contentItemModel.filterButtonPaddingTop,
            contentItemModel.filterButtonPaddingRight,
            contentItemModel.filterButtonPaddingBottom);

        dialog?.findViewById<LinearLayout>(R.id.relative_dialog_main)
            ?.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(contentItemModel.filterOptionBackgroundColor))
        FontUtils.requestDownload(contentItemModel.filterOptionButtonTextFamily,
            dialog?.findViewById<TextView>(R.id.tv_filter_apply),
            context)
        FontUtils.requestDownload(contentItemModel.filterOptionButtonTextFamily,
            dialog?.findViewById<TextView>(R.id.tv_filter_clear),
            context)
        dialog?.findViewById<TextView>(R.id.tv_filter_apply)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                contentItemModel.filterOptionButtonTextSize.toFloat())
        dialog?.findViewById<TextView>(R.id.tv_filter_clear)?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                contentItemModel.filterOptionButtonTextSize.toFloat())
        }
        dialog?.findViewById<TextView>(R.id.tv_filter_apply)
            ?.setTextColor(ColorUtils.getARGBColorFromRGBA(contentItemModel.filterOptionButtonTextColor))
        dialog?.findViewById<TextView>(R.id.tv_filter_clear)?.let {
            it.setTextColor(ColorUtils.getARGBColorFromRGBA(contentItemModel.filterOptionButtonTextColor))
        }

        dialog?.findViewById<TextView>(R.id.tv_filter_apply)?.setBackground(background);
        dialog?.findViewById<TextView>(R.id.tv_filter_clear)?.setBackground(background);
    }

    /**
     * Fills the shared dialog for one field and shows it. Options come from the comma list, so
     * "News,Sports" gives two rows. A row starts checked when its trimmed name equals a trimmed
     * entry of the stored selection, so a stored "News, Sports" checks both rows. The Clear and
     * Apply listeners are replaced on every open, so they always act on this key and this view.
     */
    private fun setFilterOptionalFieldAdapter(optionsListString: String?,
                                              isMultipleSelection: Boolean,
                                              key: String,
                                              optionalFilterView: EditText) {
        val listTagOption: MutableList<TagOptionModel> = mutableListOf()
        val options: List<String>? = if (optionsListString != null) {
            optionsListString.split(",")
        } else {
            null
        }
        // A key with no entry, such as one built for a filter without a field, gives null, so no
        // row starts checked.
        val selectedString = optionalFilterHashMap[key]
        val selectedOption: List<String>? = if (selectedString != null) {
            selectedString.split(",")
        } else {
            null
        }

        if (options != null) {
            for (option in options) {
                val tagOptionModel = TagOptionModel()
                tagOptionModel.optionName = option
                if (selectedOption != null) {
                    for (optionSelected in selectedOption) {
                        if (tagOptionModel?.optionName?.trim()?.toString() == optionSelected.trim()
                                .toString()
                        ) {
                            tagOptionModel.isChecked = true
                        }
                    }
                }
                listTagOption.add(tagOptionModel)
            }
        }

        val optionFilterAdapter = OptionalFilterAdapter(listTagOption,
            isMultipleSelection,
            context,
            contentItemModel)

        //Handling recycler view
        val layoutManager = LinearLayoutManager(context)
        dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.setLayoutManager(layoutManager)
        dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.setAdapter(optionFilterAdapter)

        //Handling Clear button
        dialog?.findViewById<TextView>(R.id.tv_filter_clear)
            ?.setOnClickListener(object : View.OnClickListener {
                // Empties only this field's selection and text, closes the dialog, and runs the
                // search chain again. Selections in other fields stay.
                override fun onClick(view: View?) {
                    optionFilterAdapter.onClearClick()
                    isOptionalFilterFound = true
                    optionalFilterCount = 0
                    optionalFilterRecursiveCount = 0
                    Log.d("OptionalFilter", " Filter count  $optionalFilterCount");
                    optionalFilterHashMap[key] = ""
                    optionalFilterView.text.clear()
                    dialog?.dismiss()
                    searchDataWithFilters()
                }
            })

        //Handling Apply button
        dialog?.findViewById<TextView>(R.id.tv_filter_apply)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The adapter's result text is stripped of square brackets. [News, Sports]
                    // becomes "News, Sports", is stored as is, and the field shows Multiple items.
                    // [News] shows News. An empty [] stores an empty value, which the search
                    // treats as no filter.
                    val selectedOption: String =
                        optionFilterAdapter.onApplyClick().toString().replace("[", "")
                            .replace("]", "")
                    val optionArray = selectedOption.split(",")
                    if (optionArray.size == 1) {
                        optionalFilterView.setText(optionArray[0])
                    } else {
                        optionalFilterView.setText("Multiple items")
                    }
                    optionalFilterHashMap[key] = selectedOption
                    searchDataWithFilters()
                    Log.d("OptionalFilter", " selectedOption in string  - $selectedOption");
                    dialog?.dismiss()
                }
            })
        dialog?.show()
    }

    /**
     * Sets the hint and ties the search box to the chain. Each text change stores the box text as
     * queryText and runs every stage again. The clear button only empties the box, and that edit
     * triggers the rerun itself.
     */
    private fun generalSearch() {
        requireView().findViewById<EditText>(R.id.tv_search_view)?.setHint(generalSearchLabel)
        requireView().findViewById<TextView>(R.id.general_search_clear)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    requireView().findViewById<TextView>(R.id.general_search_clear).visibility =
                        View.GONE
                    requireView().findViewById<EditText>(R.id.tv_search_view).text.clear()
                }
            })

        requireView().findViewById<EditText>(R.id.tv_search_view)!!
            .addTextChangedListener(object : TextWatcher {
                // Shows the clear button only while the box has text.
                override fun afterTextChanged(s: Editable?) {
                    if (requireView().findViewById<EditText>(R.id.tv_search_view).text.toString().length == 0) {
                        requireView().findViewById<TextView>(R.id.general_search_clear).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.general_search_clear).visibility =
                            View.VISIBLE
                    }
                }

                override fun beforeTextChanged(s: CharSequence?,
                                               start: Int,
                                               count: Int,
                                               after: Int) {
                }

                override fun onTextChanged(s: CharSequence?,
                                           start: Int,
                                           before: Int,
                                           count: Int) {
                    // Runs on every keystroke, including the change made by the clear button, so
                    // the list always reflects the current box text.
                    searchFilterModel.queryText = s.toString()
                    searchDataWithFilters()
                }
            })
    }

    /**
     * Runs the stages in a fixed order, each narrowing the previous one's output. Text search runs
     * on the full list, the date range follows when both ends are set, and option filters follow
     * when any selection is non-empty. With an empty query, every item passes text search whenever
     * any search field is enabled, since contains of an empty string is true.
     */
    private fun searchDataWithFilters() {
        searchWithText()
        if (searchFilterModel.startDate != null && searchFilterModel.endDate != null) {
            searchWithDate()
        }
        //Checking if optionalFilterHashMap has some values
        for ((_, value) in optionalFilterHashMap.toSortedMap()) {
            if (value.length > 0) {
                searchWithOptionalFilters()
                break
            }
        }
    }

    /**
     * Marks the text stage as the only active one, so searchWithFilter reads contentCopyList and
     * uses the text branch.
     */
    private fun searchWithText() {
        searchFilterModel.isGeneralSearched = true
        searchFilterModel.isDateFilterSearched = false
        searchFilterModel.isOptionalSearched = false
        if (searchFilterModel.queryText.length == 0) {
            searchResultList.clear()
        }
        searchWithFilter()
    }

    /**
     * Marks only the date stage, so searchWithFilter narrows the text stage's results by date.
     */
    private fun searchWithDate() {
        searchFilterModel.isGeneralSearched = false
        searchFilterModel.isDateFilterSearched = true
        searchFilterModel.isOptionalSearched = false
        searchWithFilter()
    }

    /**
     * Counts the non-empty selections for logging, and then narrows the earlier results through
     * searchWithOptionalFilter.
     */
    private fun searchWithOptionalFilters() {
        searchFilterModel.isGeneralSearched = false
        searchFilterModel.isDateFilterSearched = false
        searchFilterModel.isOptionalSearched = true
        optionalFilterCount = 0

        //Checking if optionalFilterHashMap has some values and updating count
        for ((_, value) in optionalFilterHashMap.toSortedMap()) {
            if (value.length > 0) {
                optionalFilterCount += 1
            }
        }

        searchWithFilter()
    }

    /**
     * Moves the previous results aside and refills searchResultList from either the full list
     * (text stage) or those previous results (other stages). In the text stage, an item is added
     * once if the query, ignoring case, occurs in an enabled field, checked in the order title,
     * excerpt, tags. In the date stage, an item is kept when its shown date, parsed with
     * dateFormat or dd/MM/yyyy, lies between start and end inclusive. Every path ends in
     * displaySearchResult.
     */
    private fun searchWithFilter() {
        Log.d("Search", "searchFilterModel.queryText " + searchFilterModel.queryText)
        Log.d("Search", "searchFilterModel.startDate " + searchFilterModel.startDate)
        Log.d("Search", "searchFilterModel.endDate " + searchFilterModel.endDate)

        val sourceSearchList: MutableList<ContentListModel> = mutableListOf()
        val copySearchResultList: MutableList<ContentListModel> = mutableListOf()
        // The copy is taken first because searchResultList is cleared next, and the date and
        // option stages read their input from this copy.
        copySearchResultList.addAll(searchResultList)
        Log.d("Search", "searchResultList.size " + searchResultList.size)
        searchResultList.clear()

        if (!searchFilterModel.isGeneralSearched) {
            sourceSearchList.addAll(copySearchResultList)
        } else {
            sourceSearchList.addAll(contentCopyList)
        }

        Log.d("Search", "searchResultList.size " + searchResultList.size)
        Log.d("Search", "copySearchResultList.size " + copySearchResultList.size)
        for (contentListModel in sourceSearchList) {
            if (searchFilterModel.isGeneralSearched) {
                // Tag matching looks in the list's text form, such as [news, sports], so a query
                // that is part of any tag name matches.
                if (searchFilterModel.isTitleSearch && contentListModel.title.contains(
                        searchFilterModel.queryText,
                        true)) {
                    searchResultList.add(contentListModel)
                } else if (searchFilterModel.isExcerptSearch && contentListModel.excerpt.contains(
                        searchFilterModel.queryText,
                        true)) {
                    searchResultList.add(contentListModel)
                } else if (searchFilterModel.isTagsSearch && contentListModel.listTag.toString()
                        .contains(searchFilterModel.queryText, true)) {
                    searchResultList.add(contentListModel)
                }
            } else if (searchFilterModel.isDateFilterSearched) {
                val formatter = SimpleDateFormat((dateFormat ?: "dd/MM/yyyy"), Locale.getDefault())
                try {
                    val selectedDate = formatter.parse(contentListModel.date)
                    if (selectedDate != null) {
                        Log.d("DateFilter",
                            " start Date " + searchFilterModel.startDate?.time + "  " + searchFilterModel.startDate.toString())
                        Log.d("DateFilter",
                            " end   Date " + searchFilterModel.endDate?.time + "  " + searchFilterModel.endDate.toString())
                        Log.d("DateFilter",
                            " compa date " + selectedDate?.time + "  " + selectedDate.toString())

                        // The 0L fallbacks are not reached from searchDataWithFilters, which runs
                        // this stage only when both dates are set. Item dates that fail to parse
                        // are skipped by the catch below.
                        if (selectedDate.time >= (searchFilterModel.startDate?.time ?: 0L) && selectedDate.time <= (searchFilterModel.endDate?.time
                                ?: 0L)) {
                            Log.d("DateFilter", "--------------Matched---------------")
                            searchResultList.add(contentListModel)
                        }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else if (searchFilterModel.isOptionalSearched) {
                // The option stage handles the whole source at once: it copies the source on the
                // first item and breaks out of the loop. An empty source therefore leaves no
                // results.
                optionalFilterResultList.clear()
                optionalFilterResultList.addAll(sourceSearchList)
                searchWithOptionalFilter()
                break
            }
        }
        displaySearchResult()
    }

    /**
     * Rebuilds the shown list in place, from searchResultList when a stage flag is set and
     * otherwise from the full copy. It sets the no-result message for an empty list and notifies
     * whichever adapter was created.
     */
    private fun displaySearchResult() {
        contentList.clear()
        Log.d("Search", "searchResultList.size " + searchResultList.size)
        if (searchFilterModel.isGeneralSearched || searchFilterModel.isDateFilterSearched || searchFilterModel.isOptionalSearched) {
            contentList.addAll(searchResultList)
        } else {
            contentList.clear()
            contentList.addAll(contentCopyList)
        }
        // An empty result shows the message, and any result clears it, so the text always matches
        // the current list.
        if (contentList.size == 0) {
            requireView().findViewById<TextView>(R.id.tv_no_result).text = "No matching item founds"
        } else {
            requireView().findViewById<TextView>(R.id.tv_no_result).text = ""
        }
        contentListLeftRightAdapter?.notifyDataSetChanged()
        contentListFullImageAdapter?.notifyDataSetChanged()
    }

    /**
     * Applies each non-empty selection, in sorted key order, as an AND across fields. Each filter
     * keeps the working-set items that match any of its values, and that result becomes the
     * working set for the next filter. Example: with title_0 set to "news" and tags_1 set to "a,
     * b", an item stays only if its title contains news and it carries tag a or tag b. A field
     * name other than title, excerpt or tags adds nothing, so that filter leaves no items.
     */
    private fun searchWithOptionalFilter() {
        optionalFilterRecursiveCount += 1
        searchResultList.clear()

        for ((index, value) in optionalFilterHashMap.toSortedMap()) {
            // Values are lowercased and split on commas. Spaces around each value are trimmed at
            // comparison, so "a, b" works the same as "a,b".
            val currentSearchFilterValueList: List<String> = value.lowercase(Locale.getDefault()).split(",")
            // The part of the key before the first underscore names the field. The index after it
            // is not used here.
            val currentSearchFilterKey = index.split("_")
            if (currentSearchFilterKey.isNotEmpty() && (value.length > 0)) {
                searchResultList.clear()
                for (contentListModel in optionalFilterResultList) {
                    when (currentSearchFilterKey[0]) {
                        "title" -> {
                            for (filterValue in currentSearchFilterValueList) {
                                if (contentListModel.title.lowercase(Locale.getDefault()).trim()
                                        .toString()
                                        .contains(filterValue.lowercase(Locale.getDefault()).trim()
                                            .toString(),
                                            true)) {
                                    // Prevents adding an item twice when several values of the
                                    // same filter match it.
                                    if (!searchResultList.contains(contentListModel)) {
                                        searchResultList.add(contentListModel)
                                    }
                                }
                            }
                        }
                        "excerpt" -> {
                            for (filterValue in currentSearchFilterValueList) {
                                if (contentListModel.excerpt.lowercase(Locale.getDefault()).trim()
                                        .toString()
                                        .contains(filterValue.lowercase(Locale.getDefault()).trim()
                                            .toString(),
                                            true)) {
                                    if (!searchResultList.contains(contentListModel)) {
                                        searchResultList.add(contentListModel)
                                    }
                                }
                            }
                        }
                        "tags" -> {
                            // Items without tags never pass a tags filter. Tags must equal a value
                            // exactly after trimming and lowercasing, unlike the substring
                            // matching used for title and excerpt.
                            if (contentListModel.listTag.isNotEmpty()) {
                                Log.d("TagFilter",
                                    " TagList " + contentListModel.listTag.toString())
                                Log.d("TagFilter",
                                    " optionalFilterList " + currentSearchFilterValueList.toString())
                                for (filterTag in contentListModel.listTag) {
                                    for (searchTAg in currentSearchFilterValueList) {
                                        Log.d("TagFilter",
                                            " CurrentTag " + searchTAg.trim().toString() + " Searched tag " + filterTag?.trim()?.toString())
                                        if (searchTAg.lowercase(Locale.getDefault()).trim()
                                                .toString() == filterTag.lowercase(Locale.getDefault()).trim()
                                                .toString()) {
                                            if (!searchResultList.contains(contentListModel)) {
                                                Log.d("TagFilter",
                                                    " --------------Tag Matched---------------")
                                                searchResultList.add(contentListModel)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The narrowed set feeds the next key, so after the loop searchResultList holds
                // the result of every applied filter.
                optionalFilterResultList.clear()
                optionalFilterResultList.addAll(searchResultList)
            }
        }
        Log.d("OptionalFilter", " Result List size " + searchResultList.size)
        Log.d("OptionalFilter",
            " optionalFilterResult List size " + optionalFilterResultList.size)
    }

    //Interface Overrides
    override fun onSearchClicked() {
        // Toggles the header. searchToggleManage receives true when the header is hidden, which is
        // the same value ManageSearchVisibility passes when it moves the header behind the icon.
        if (requireView().findViewById<ConstraintLayout>(R.id.constraint_search).visibility == View.VISIBLE) {
            requireView().findViewById<ConstraintLayout>(R.id.constraint_search).visibility =
                View.GONE
            parentActivity.searchToggleManage(true)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.constraint_search).visibility =
                View.VISIBLE
            parentActivity.searchToggleManage(false)
        }
    }
}
