/*
 * Shows a scrollable list of posts fetched from the configured site, with client-side text, date
 * and optional-field filters. onViewCreated first copies tacParams into fields and models through
 * getTACParams, then callCustomAppContentAPI sends one Volley GET built by getFormattedUrl. Its
 * response fills contentList and contentCopyList, picks one of two adapters and only then wires
 * the search box, date pickers and optional filter dialogs. Filter changes run
 * searchDataWithFilters, which chains the text, date and optional stages through searchResultList
 * and then refills contentList in place for the adapter. Tapping an item opens
 * WordpressWebviewFragment with either the item's content or its url.
 */
package com.jalrotec.tac.plugin.worpressContentPlugin

import android.app.DatePickerDialog
import android.app.Dialog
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.jalrotec.tac.OnSearchClickListener
import com.jalrotec.tac.R
import com.jalrotec.tac.app.AppCore
import com.jalrotec.tac.constants.AppConstants
import com.jalrotec.tac.plugin.TACPluginFragment
import com.jalrotec.tac.plugin.contentList.WordpressContentListModel
import com.jalrotec.tac.plugin.contentList.WordpressPluginContentListFullImageAdapter
import com.jalrotec.tac.plugin.contentList.WordpressTagOptionModel
import com.jalrotec.tac.plugin.worpressContentPlugin.filter.WordpressOptionalFilterAdapter
import com.jalrotec.tac.plugin.worpressContentPlugin.filter.WordpressOptionalFilterModel
import com.jalrotec.tac.plugin.worpressContentPlugin.filter.WordpressSearchFilterModel
import com.jalrotec.tac.reward.RequestQueueSingleton
import com.jalrotec.tac.utils.ColorUtils
import com.jalrotec.tac.utils.FontUtils
import com.jalrotec.tac.utils.StringUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements OnSearchClickListener so the hosting activity's toolbar search icon can fold or
 * unfold the filter panel. The fragment registers itself with the activity in onViewCreated.
 */
class WordpressPluginContentListPhaseOneFragment : TACPluginFragment(), OnSearchClickListener {

    /**
     * Backing list of whichever adapter is active. Both adapters receive this instance, so
     * displaySearchResult clears and refills it in place rather than replacing it. Item clicks
     * index into it, so a tapped position points at the item actually shown after filtering.
     */
    private var contentList = mutableListOf<WordpressContentListModel>()

    /**
     * Pattern from the "date-format" param. It formats each fetched date in the response handler,
     * formats picked dates in dateFilter, and parses item dates back in the date stage of
     * searchWithFilter. The pickers and the date stage fall back to dd/MM/yyyy when it is null.
     */
    private var dateFormat: String? = null

    /**
     * Raw text of tacParams entries, copied by getTACParams. Most of these hold JSON object or
     * array text, which is parsed into wordpressFilterModel, wordpressContentItemModel or
     * wordpressSearchFilterModel at the end of getTACParams. dateFilterOption,
     * wordpressContentType, contentDisplayType and the two *FilterType fields are compared or sent
     * as plain strings.
     */
    private var dateFilter: String? = null
    private var optionalFilter: String? = null
    private var generalSearchFields: String? = null
    private var generalSearchLabel: String? = null
    private var tagFilter: String? = null
    private var categoryFilter: String? = null
    private var tagsButtonBorder: String? = null
    private var filterHeaderText: String? = null
    private var dateFilterOption: String? = null
    private var wordpressContentType: String? = null
    private var contentDisplayType: String? = null
    private var tagFilterType: String? = null
    private var categoryFilterType: String? = null

    /**
     * Show flags arrive as JSON array text. getTACParams turns an empty array into false and any
     * non-empty array into true on wordpressContentItemModel.
     */
    private var isDateShow: String? = null
    private var isGeneralSearchShow: String? = null
    private var isFeaturedImageShow: String? = null
    private var isExcerptShow: String? = null
    private var isTagShow: String? = null
    private var isAlwaysShowFilter: String? = null

    /**
     * JSON object text for the option dialog. filterButtonBorder and filterButtonPadding end up on
     * the dialog's Apply and Clear buttons through setDialogDesignProperties.
     */
    private var filterButtonBorder: String? = null
    private var filterButtonPadding: String? = null
    private var filterOptionText: String? = null
    private var filterOptionButtonText: String? = null

    /**
     * contentOrder is sent verbatim as order_by and defaults to "Date ASC". startDate and endDate
     * are read as yyyy-MM-dd; they go to the server only for the "date range" option, and in that
     * mode they also bound both date pickers.
     */
    private var contentOrder: String? = null
    private var startDate: String? = null
    private var endDate: String? = null
    private var separatorLine: String? = null

    private var backgroundColor: String? = null

    /**
     * JSON object text with family, color and size keys, parsed into wordpressContentItemModel,
     * which both list adapters receive.
     */
    private var titleStyle: String? = null
    private var excerptStyle: String? = null
    private var dateStyle: String? = null
    private var tagsStyle: String? = null
    private var itemPadding: String? = null
    private var imagePadding: String? = null
    private var tagPadding: String? = null

    /**
     * Single style and visibility model, shared by reference with both list adapters and every
     * WordpressOptionalFilterAdapter. getTACParams must fill it before any adapter is built.
     * setDialogDesignProperties also writes padding back into it.
     */
    private var wordpressContentItemModel =
        WordpressContentItemModel() // created to send data overall view

    /**
     * At most one of these is assigned per response, chosen by imageAlignment. displaySearchResult
     * notifies both through null-checked calls, so the unassigned one is skipped.
     */
    private var contentListLeftRightAdapter: WordpressPluginContentListImageLeftRightAdapter? = null
    private var contentListFullImageAdapter: WordpressPluginContentListFullImageAdapter? = null

    /**
     * Holds the state of client-side searching: the fields the text query looks in, the query
     * text, the two picked dates, and the flag naming the stage currently running in
     * searchWithFilter.
     */
    private var wordpressSearchFilterModel =
        WordpressSearchFilterModel() // Object use for storing fields which are checked for filter

    /**
     * Output of the most recent filter stage. The date and optional stages read it as their input,
     * so the text stage must run first in each searchDataWithFilters pass.
     */
    private val searchResultList = mutableListOf<WordpressContentListModel>()
    /**
     * Unfiltered copy of every fetched item, filled once per response. The text stage always
     * starts from it, so typing never depends on earlier narrowing.
     */
    private val contentCopyList = mutableListOf<WordpressContentListModel>()

    /**
     * Server-side filters (order, category and tag ids, date bounds). getFormattedUrl turns them
     * into query parameters, and they are only read when the request is built.
     */
    private var wordpressFilterModel = WordpressFilterModel() // Filter model
    /**
     * One entry per element of the "optional-filters" array, in array order. optionalFilter gives
     * each entry its own EditText and stores that EditText in the entry's view.
     */
    var wordpressOptionalFilterList = mutableListOf<WordpressOptionalFilterModel>()

    /**
     * Working list of searchWithOptionalFilter. Each filter with a value narrows it, and the
     * result of the last filter is what remains in searchResultList.
     */
    val optionalFilterResultList = mutableListOf<WordpressContentListModel>()
    /**
     * Selected values per optional filter, keyed "<filterField>_<index>". The value is
     * comma-separated, or "" for no selection; for example, a tags filter at index 0 with two
     * picks reads "tags_0" -> "News, Sports". A non-empty value is what makes
     * searchDataWithFilters run the optional stage.
     */
    var optionalFilterHashMap: LinkedHashMap<String, String> = linkedMapOf()
    /**
     * Becomes true when ManageSearchVisibility folds several filters behind the toolbar search
     * icon. Item clicks pass it to parentActivity.setSearchVisibility so the icon state follows
     * the opened page.
     */
    var isSearchVisible: Boolean = false

    /**
     * Hold the picker selections and seed each DatePickerDialog. Both start at the current time
     * and are reset to it when the date filter is cleared.
     */
    val startDateCalendar: Calendar = Calendar.getInstance()
    val endDateCalendar: Calendar = Calendar.getInstance()
    /**
     * searchWithOptionalFilters recounts optionalFilterCount as the number of map entries with a
     * value, and optionalFilterRecursiveCount grows by one per searchWithOptionalFilter call. A
     * filter's Clear button zeroes both and sets isOptionalFilterFound to true.
     */
    var optionalFilterCount = 0
    var optionalFilterRecursiveCount = 0
    var isOptionalFilterFound: Boolean = true

    /**
     * Single dialog shared by all optional filters. initOptionalFilterDialog builds a new one for
     * each filter in optionalFilter, so after that loop every EditText opens the last one built.
     * setFilterOptionalFieldAdapter rebinds its list and buttons on every open.
     */
    private var dialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout. All setup waits for onViewCreated, where requireView() is
        // available.
        return inflater.inflate(R.layout.fragment_content_list_phase_one, container, false)
    }

    /**
     * Order matters: getTACParams must fill the fields and models before the request URL is built
     * and before the header is styled from wordpressContentItemModel. The request runs
     * asynchronously, so the styling below is applied while it is in flight. The list, search box,
     * date pickers and optional filters are only set up in its response handler.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getTACParams() // initialize all TAC params

        // Lets the activity's toolbar search icon call onSearchClicked. The progress indicator
        // stays on until one of the Volley listeners turns it off.
        parentActivity.setOnSearchClickListener(this)
        parentActivity.showProgress(true)

        callCustomAppContentAPI()

        requireView().findViewById<RecyclerView>(R.id.recycler_view_content_list)
            .setBackgroundColor(
                ColorUtils.getARGBColorFromRGBA(
                    backgroundColor
                )
            )

        // Header colours and text size come from the "filter-header-background" and
        // "filter-header-text" params; when those params are absent, the model's own values apply.
        requireView().findViewById<ConstraintLayout>(R.id.constraint_search)
            .setBackgroundColor(
                ColorUtils.getARGBColorFromRGBA(
                    wordpressContentItemModel.filterHeaderBackgroundColor
                )
            )

        // Size is in sp. filterHeaderTextSize is 14 when "filter-header-text" is given without a
        // size.
        requireView().findViewById<TextView>(R.id.general_search_clear)
            .setTextSize(TypedValue.COMPLEX_UNIT_SP, wordpressContentItemModel.filterHeaderTextSize.toFloat())

        requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear)
            .setTextSize(TypedValue.COMPLEX_UNIT_SP, wordpressContentItemModel.filterHeaderTextSize.toFloat())

        requireView().findViewById<TextView>(R.id.general_search_clear)
            .setTextColor(
                ColorUtils.getARGBColorFromRGBA(
                    wordpressContentItemModel.filterHeaderTextColor
                )
            )

        requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear)
            .setTextColor(
                ColorUtils.getARGBColorFromRGBA(
                    wordpressContentItemModel.filterHeaderTextColor
                )
            )

        // Both clear labels get the header font family through FontUtils, the same way the dialog
        // buttons get theirs in setDialogDesignProperties.
        FontUtils.requestDownload(
            wordpressContentItemModel.filterHeaderTextFamily,
            requireView().findViewById(R.id.general_search_clear),
            context
        )

        FontUtils.requestDownload(
            wordpressContentItemModel.filterHeaderTextFamily,
            requireView().findViewById(R.id.tv_content_date_filter_clear),
            context
        )

        // Setting Clear Content Date Filter
        requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear)
            .setOnClickListener {
                // Resets only the date stage. It hides this label, moves both calendars back to
                // now so the pickers reopen on today, and drops the previous results. It then
                // nulls both dates so searchDataWithFilters skips the date stage, empties the two
                // fields, and reruns the text and optional stages.
                requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).visibility =
                    View.GONE // hiding clear text view

                startDateCalendar.clear()
                endDateCalendar.clear()
                startDateCalendar.time = Date()
                endDateCalendar.time = Date()

                // Dropping it loses nothing, since the text stage that runs next rebuilds the
                // result from contentCopyList.
                searchResultList.clear()

                wordpressSearchFilterModel.isDateFilterSearched = false
                wordpressSearchFilterModel.startDate = null
                wordpressSearchFilterModel.endDate = null

                // clearing edittext view
                requireView().findViewById<EditText>(R.id.et_content_date_from).text.clear()
                requireView().findViewById<EditText>(R.id.et_content_date_to).text.clear()

                searchDataWithFilters()
            }
    }


    /**
     * This function is used to initialiaze optionalFilter list
     * 1) Optional filer name with LinearLayout
     */
    private fun optionalFilter() {
        // Runs only when getTACParams parsed at least one optional filter. Each filter becomes a
        // tappable EditText that opens the shared dialog. i sets the spacing and is also the
        // suffix of the map key, so two filters on the same field, such as "tags_0" and "tags_1",
        // keep separate selections.
        if (wordpressContentItemModel.isOptionalFilterVisible && wordpressOptionalFilterList.size > 0) {
            var i = 0
            wordpressOptionalFilterList.forEach { filterModel ->

                val editText: EditText = EditText(context)
                val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                if (i > 0) {
                    // Every field after the first gets a top margin of 8 through
                    // StringUtils.getDPfromPX, so the stacked fields do not touch.
                    layoutParams.topMargin = StringUtils.getDPfromPX(8)
                }
                editText.layoutParams = layoutParams
                editText.hint = filterModel.optionalFilterLable
                // With touch focus disabled, a tap is delivered as a click, which opens the option
                // dialog instead of the keyboard. The field only displays the selection written by
                // the Apply button.
                editText.isFocusableInTouchMode = false
                editText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                context?.let {
                    editText.background =
                        ContextCompat.getDrawable(it, R.drawable.layout_trans_radius_corner)
                }

                val padding8: Int = StringUtils.getDPfromPX(8)

                editText.setPadding(
                    padding8,
                    padding8,
                    padding8, padding8
                )

                requireView().findViewById<LinearLayout>(R.id.linear_optional_filter)
                    .addView(editText)

                // Kept on the model so the click handler below can hand the same EditText to
                // setFilterOptionalFieldAdapter, whose Apply and Clear buttons write into it.
                filterModel.view = editText

                filterModel.filterField?.let {
                    // Registers an empty selection under the key. searchWithOptionalFilter reads
                    // only the part before the first "_", so a filter field name containing "_"
                    // would not reach the title, excerpt or tags branches.
                    optionalFilterHashMap.put("${it}_$i", "")
                }

                // Called once per filter, and each call replaces the shared dialog with a newly
                // built one.
                initOptionalFilterDialog() // Initialize dialog for showing optional filter details

                // Captured per iteration, so each click handler updates its own map entry even
                // though all of them share one dialog.
                val currentKey = "${filterModel.filterField}_$i"

                filterModel.view?.setOnClickListener {
                    setFilterOptionalFieldAdapter(
                        filterModel.filterOptions,
                        filterModel.filterMultipleOption,
                        currentKey, filterModel.view ?: throw NullPointerException()
                    )
                }

                i++
            }
        }

        // Runs after the loop because it counts the children of linear_optional_filter, which only
        // now include every filter field. It also runs when there are no optional filters, since
        // it sits outside the if.
        ManageSearchVisibility() // manage search toggle button visibility and optional filter visibility work
    }

    /**
     * SetDialog showing properties
     */
    private fun initOptionalFilterDialog() {
        // Builds a cancelable full-screen dialog with a translucent grey backdrop. Touching
        // outside, the back key and the cancel icon all dismiss it; a selection is only stored
        // when Apply is pressed.
        context?.let {
            dialog = Dialog(it, R.style.DialogTheme)
            dialog?.let {
                it.setContentView(R.layout.dialog_content_filter)
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(true)

                it.setOnCancelListener { dialogInterface -> dialogInterface.dismiss() }

                val window = it.window
                window?.run {
                    setBackgroundDrawableResource(R.color.colorGreyTrans)
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                // Must follow setContentView, since the design step looks up its buttons inside
                // the dialog.
                setDialogDesignProperties()

                it.findViewById<ImageView>(R.id.tv_filter_cancel)?.setOnClickListener {
                    dialog?.dismiss()
                }
            }
        }
    }

    /**
     * This method provide custom design for dialog
     */

    private fun setDialogDesignProperties() {
        // Styles the dialog's Apply and Clear buttons and its body from wordpressContentItemModel.
        // Both buttons get the same GradientDrawable instance. Its stroke width passes through
        // StringUtils.getDPfromPX, while the corner radius is used as given.
        val shape = GradientDrawable()
        shape.setColor(ColorUtils.getARGBColorFromRGBA(wordpressContentItemModel.filterButtonColor))
        shape.cornerRadius = wordpressContentItemModel.filterButtonBorderRadius.toFloat()
        shape.setStroke(
            StringUtils.getDPfromPX(wordpressContentItemModel.filterButtonBorderSize),
            ColorUtils.getARGBColorFromRGBA(wordpressContentItemModel.filterButtonBorderColor)
        )
        shape.shape = GradientDrawable.RECTANGLE

        /**
         * Adding border size to padding as border is outside
         */
        wordpressContentItemModel.filterButtonPaddingLeft =
            wordpressContentItemModel.filterButtonPaddingLeft + wordpressContentItemModel.filterButtonBorderSize
        wordpressContentItemModel.filterButtonPaddingRight =
            wordpressContentItemModel.filterButtonPaddingRight + wordpressContentItemModel.filterButtonBorderSize
        wordpressContentItemModel.filterButtonPaddingTop =
            wordpressContentItemModel.filterButtonPaddingTop + wordpressContentItemModel.filterButtonBorderSize
        wordpressContentItemModel.filterButtonPaddingBottom =
            wordpressContentItemModel.filterButtonPaddingBottom + wordpressContentItemModel.filterButtonBorderSize

        // Worked case: a left padding of 10 with a border size of 2 stores 12 in the model, and 12
        // is the left padding both buttons receive here. The other three sides follow the same
        // rule.
        dialog?.findViewById<TextView>(R.id.tv_filter_apply)?.setPadding(
            wordpressContentItemModel.filterButtonPaddingLeft,
            wordpressContentItemModel.filterButtonPaddingTop,
            wordpressContentItemModel.filterButtonPaddingRight,
            wordpressContentItemModel.filterButtonPaddingBottom
        )

        dialog?.findViewById<TextView>(R.id.tv_filter_clear)?.setPadding(
            wordpressContentItemModel.filterButtonPaddingLeft,
            wordpressContentItemModel.filterButtonPaddingTop,
            wordpressContentItemModel.filterButtonPaddingRight,
            wordpressContentItemModel.filterButtonPaddingBottom
        )

        // The dialog body colour comes from the "filter-option-background" param.
        dialog?.findViewById<LinearLayout>(R.id.relative_dialog_main)
            ?.setBackgroundColor(
                ColorUtils.getARGBColorFromRGBA(
                    wordpressContentItemModel.filterOptionBackgroundColor
                )
            )

        // Button font, size in sp and colour come from "filter-option-button-text", whose size
        // defaults to 14 when the object has none.
        FontUtils.requestDownload(
            wordpressContentItemModel.filterOptionButtonTextFamily,
            dialog?.findViewById(R.id.tv_filter_apply),
            context
        )

        FontUtils.requestDownload(
            wordpressContentItemModel.filterOptionButtonTextFamily,
            dialog?.findViewById(R.id.tv_filter_clear),
            context
        )

        dialog?.findViewById<TextView>(R.id.tv_filter_apply)
            ?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                wordpressContentItemModel.filterOptionButtonTextSize.toFloat()
            )

        dialog?.findViewById<TextView>(R.id.tv_filter_clear)
            ?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                wordpressContentItemModel.filterOptionButtonTextSize.toFloat()
            )

        dialog?.findViewById<TextView>(R.id.tv_filter_apply)
            ?.setTextColor(
                ColorUtils.getARGBColorFromRGBA(
                    wordpressContentItemModel.filterOptionButtonTextColor
                )
            )

        dialog?.findViewById<TextView>(R.id.tv_filter_clear)
            ?.setTextColor(
                ColorUtils.getARGBColorFromRGBA(
                    wordpressContentItemModel.filterOptionButtonTextColor
                )
            )

        dialog?.findViewById<TextView>(R.id.tv_filter_apply)
            ?.background = shape

        dialog?.findViewById<TextView>(R.id.tv_filter_clear)
            ?.background = shape
    }

    /**
     * This function created for setting optional filter recyclerview
     */
    private fun setFilterOptionalFieldAdapter(
        filterOptions: String?,
        firterMultipleOption: Boolean,
        hashMapKey: String,
        view: EditText
    ) {
        // Opens the shared dialog for one filter. Options come from the comma-separated
        // filterOptions string. An option starts ticked when, after trimming, it matches an entry
        // of the value already stored under hashMapKey: with options "News,Sports,Tech" and a
        // stored "News, Tech", News and Tech start checked. Apply and Clear are rebound on each
        // call so they act on this key and this EditText.
        val optionList = filterOptions?.split(",")
        val wordpressTagList = mutableListOf<WordpressTagOptionModel>()

        // A stored "" splits into a single empty entry, which ticks only an option that trims to
        // empty. A missing key leaves every option unticked.
        var selectedListTemp = optionalFilterHashMap[hashMapKey]?.split(",")

        optionList?.forEach {
            val tagOptionModel = WordpressTagOptionModel()
            tagOptionModel.optionName = it
            selectedListTemp?.forEach {
                if (tagOptionModel.optionName?.trim() == it.trim()) {
                    tagOptionModel.isChecked = true
                }
            }
            wordpressTagList.add(tagOptionModel)
        }

        // A new adapter is built on every opening, so ticks that were dismissed without Apply are
        // not carried over; the next opening rebuilds them from the map.
        val optionalFilterAdapter =
            WordpressOptionalFilterAdapter(
                wordpressTagList, firterMultipleOption, context,
                wordpressContentItemModel
            )
        val layoutManager = LinearLayoutManager(context)

        dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = layoutManager
        dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = optionalFilterAdapter

        dialog?.findViewById<TextView>(R.id.tv_filter_clear)
            ?.setOnClickListener {
                // Clears the ticks, resets the counters, and empties this filter's map entry and
                // field. searchDataWithFilters then runs the optional stage only if another filter
                // still has a value, so clearing the last one leaves just the text and date
                // results.
                optionalFilterAdapter.onClearClick()
                isOptionalFilterFound = true
                optionalFilterCount = 0
                optionalFilterRecursiveCount = 0
                Log.d("OptionalFilter", " Filter count  $optionalFilterCount")
                optionalFilterHashMap.put(hashMapKey, "")
                view.text.clear()
                dialog?.dismiss()
                searchDataWithFilters()

            }

        dialog?.findViewById<TextView>(R.id.tv_filter_apply)
            ?.setOnClickListener {
                // The selection is turned into text with any square brackets removed. A list-style
                // string "[News, Sports]" becomes "News, Sports", which splits into two parts and
                // shows "Multiple items"; one pick shows its own name. A string "[]" becomes "",
                // which shows an empty field and stores "", the same as no selection.
                val selectedOption = optionalFilterAdapter.onApplyClick().toString()
                val cleanedss = selectedOption.replace(Regex("[\\[\\]]"), "")
                var cleanedToString = cleanedss.split(",")
                if (cleanedToString.size == 1) {
                    view.setText(cleanedToString.get(0))
                } else {
                    view.setText("Multiple items")
                }

                // Stored before searching, because searchDataWithFilters and
                // searchWithOptionalFilter read the map, not the field text.
                optionalFilterHashMap.put(hashMapKey, cleanedss)
                searchDataWithFilters()
                Log.d("OptionalFilter", " selectedOption in string  - $cleanedss")
                dialog?.dismiss()
            }

        // Shown last, after the list and both buttons are bound for this key.
        dialog?.show() // Show dialog

    }


    /**
     * From this method all parameters for Tac are initialised
     */

    private fun getTACParams() {
        // Copies every tacParams entry into a field or a model property, then fills defaults and
        // parses the JSON texts. Values that are empty or print as "null" (which includes
        // JSONObject.NULL) are skipped, so the defaults below still apply. Unknown keys are
        // ignored.
        tacParams?.let {

            for ((key, value) in it) {

                if (value.toString() == "null" || value.toString().isEmpty()) {
                    continue
                }

                when (key) {
                    "display-type" -> {
                        contentDisplayType = value.toString()
                    }

                    //  Filters data param for tac
                    "category-filter" -> {
                        categoryFilter = value.toString()
                    }

                    "category-filter-match" -> {
                        categoryFilterType = value.toString()
                    }

                    "tag-filter" -> {
                        tagFilter = value.toString()
                    }

                    "tag-filter-match" -> {
                        tagFilterType = value.toString()
                    }

                    "date-filter" -> {
                        dateFilter = value.toString()
                    }

                    "date-filter-options" -> {
                        dateFilterOption = value.toString()
                    }

                    "content-order" -> {
                        contentOrder = value.toString()
                    }

                    "optional-start-date" -> {
                        startDate = value.toString()
                    }

                    "optional-end-date" -> {
                        endDate = value.toString()
                    }

                    // Styles Data param for tac
                    "separator-line" -> {
                        separatorLine = value.toString()
                    }

                    "date-format" -> {
                        dateFormat = value.toString()
                    }

                    "background" -> {
                        backgroundColor = value.toString()
                    }

                    "item-spacing" -> {
                        // Expects an Int value here, as the cast shows; the same holds for
                        // "image-border-radius".
                        wordpressContentItemModel.filterHeaderItemSpacing =
                            StringUtils.getDPfromPX(value as Int)
                    }

                    "item-padding" -> {
                        itemPadding = value.toString()
                    }

                    "content-type" -> {
                        wordpressContentType = value.toString()
                    }

                    "general-search-show" -> {
                        isGeneralSearchShow = value.toString()
                    }

                    "search-fields" -> {
                        generalSearchFields = value.toString()
                    }

                    "search-form-label" -> {
                        generalSearchLabel = value.toString()
                    }

                    "optional-filters" -> {
                        optionalFilter = value.toString()
                    }

                    "title-style" -> {
                        titleStyle = value.toString()
                    }

                    "excerpt-style" -> {
                        excerptStyle = value.toString()
                    }

                    "date-style" -> {
                        dateStyle = value.toString()
                    }

                    "tags-style" -> {
                        tagsStyle = value.toString()
                    }

                    "tags-show" -> {
                        isTagShow = value.toString()
                    }

                    "date-show" -> {
                        isDateShow = value.toString()
                    }

                    "excerpt-show" -> {
                        isExcerptShow = value.toString()
                    }

                    "image-padding" -> {
                        imagePadding = value.toString()
                    }

                    "image-border-radius" -> {
                        wordpressContentItemModel.imageBorderRadius = value as Int
                    }

                    "featured-image-show" -> {
                        isFeaturedImageShow = value.toString()
                    }

                    "featured-image-align" -> {
                        wordpressContentItemModel.imageAlignment = value.toString()
                    }

                    "featured-image-overlay-bg" -> {
                        wordpressContentItemModel.imageOverlayBackground = value.toString()
                    }

                    "filter-header-text" -> {
                        filterHeaderText = value.toString()
                    }

                    "filter-header-background" -> {
                        wordpressContentItemModel.filterHeaderBackgroundColor = value.toString()
                    }

                    "filter-option-button-color" -> {
                        wordpressContentItemModel.filterButtonColor = value.toString()
                    }

                    "filter-option-button-border" -> {
                        filterButtonBorder = value.toString()
                    }

                    "filter-option-button-padding" -> {
                        filterButtonPadding = value.toString()
                    }

                    "filter-option-text" -> {
                        filterOptionText = value.toString()
                    }

                    "filter-option-button-text" -> {
                        filterOptionButtonText = value.toString()
                    }

                    "filter-option-background" -> {
                        wordpressContentItemModel.filterOptionBackgroundColor = value.toString()
                    }

                    "tag-padding" -> {
                        tagPadding = value.toString()
                    }

                    "tags-button-border" -> {
                        tagsButtonBorder = value.toString()
                    }

                    "tags-button-color" -> {
                        wordpressContentItemModel.tagsButtonBackgroundColor = value.toString()
                    }

                    "always-show-filters" -> {
                        isAlwaysShowFilter = value.toString()
                    }
                }
            }

            /**
             *  Initializing default value  when the parameter is  not send
             */

            if (contentOrder.isNullOrEmpty()) {
                // These defaults feed getFormattedUrl. "Date ASC" is sent as order_by, and "none"
                // matches neither date branch, so no date bounds are sent. "any" makes category
                // and tag ids go out as cats_any[] and tags_any[].
                contentOrder = "Date ASC"
            }

            if (dateFilterOption.isNullOrEmpty()) {
                dateFilterOption = "none"
            }

            // Tag match Any/All
            if (tagFilterType.isNullOrEmpty()) {
                tagFilterType = "any"
            }

            // Category match any/All
            if (categoryFilterType.isNullOrEmpty()) {
                categoryFilterType = "any"
            }

            if (wordpressContentType.isNullOrEmpty()) {
                // The content type is substituted into AppConstants.APP_WORDPRESS_URL. The "url"
                // display type makes items open their url rather than their content.
                wordpressContentType = "posts" // default posts
            }

            // Display type
            if (contentDisplayType.isNullOrEmpty()) {
                contentDisplayType = "url" // default url
            }

            /**
             *  Filter data initialization:
             *  1) Filter Order
             *  2) Date Option
             *  3) Tag Option
             *  4) Category Option
             *  5) Start and end date
             */

            // Filter for Order  and date, tag, category filter match any/All
            wordpressFilterModel.contentOrder = contentOrder
            wordpressFilterModel.dateFilterType = dateFilterOption
            wordpressFilterModel.tagFilterType = tagFilterType
            wordpressFilterModel.categoryFilterType = categoryFilterType

            // Filter for start Date and end Date
            wordpressFilterModel.startDate = startDate
            wordpressFilterModel.endDate = endDate


            // Filter for category Match Any/All

            categoryFilter?.let {
                // The param is a JSON object whose "values" array holds integer ids.
                // {"values":[3,7]} adds 3 and 7, and each is later sent as its own cats_any[] or
                // cats_all[] parameter. The local parse helper is repeated for tags below.
                val jsonObject = JSONObject(categoryFilter)
                val filterCategoryList = jsonObject.getJSONArray("values")

                fun parse(jsonArr: JSONArray): List<Int> {
                    return (0 until jsonArr.length()).map { jsonArr.getInt(it) }
                }

                val list = parse(filterCategoryList)
                wordpressFilterModel.categoryMatchFilterList.addAll(list)
            }

            // Filter for Tags match any/All

            tagFilter?.let {
                // Same shape as the category param; these ids become tags_any[] or tags_all[]
                // parameters.
                val jsonObject = JSONObject(tagFilter)
                val filterTagList = jsonObject.getJSONArray("values")

                fun parse(jsonArr: JSONArray): List<Int> {
                    return (0 until jsonArr.length()).map { jsonArr.getInt(it) }
                }

                val list = parse(filterTagList)
                wordpressFilterModel.tagMatchFilterList.addAll(list)
            }

            /**
             *  Style and visibility data: paddings, separator line, text styles,
             *  show flags, search fields, filter buttons, optional filters and filter header
             */

            //  Item Padding Json
            itemPadding?.let {
                // Missing sides default to 0. Every side goes through StringUtils.getDPfromPX
                // before reaching the model, unlike the filter button and tag paddings further
                // down, which are stored as given.
                val paddingJson = JSONObject(it)

                wordpressContentItemModel.itemPaddingTop =
                    StringUtils.getDPfromPX(paddingJson.optInt("top", 0))
                wordpressContentItemModel.itemPaddingRight =
                    StringUtils.getDPfromPX(paddingJson.optInt("right", 0))
                wordpressContentItemModel.itemPaddingBottom =
                    StringUtils.getDPfromPX(paddingJson.optInt("bottom", 0))
                wordpressContentItemModel.itemPaddingLeft =
                    StringUtils.getDPfromPX(paddingJson.optInt("left", 0))
            }

            //  Separator Line Json Data

            separatorLine?.let {
                val lineJson = JSONObject(it)
                wordpressContentItemModel.lineSeparatorColor = lineJson.optString("color")
                wordpressContentItemModel.lineSeparatorWidth =
                    StringUtils.getDPfromPX(lineJson.optInt("width", 0))
            }

            // Title Style Json Data
            titleStyle?.let {
                val titleStyleJson = JSONObject(it)
                wordpressContentItemModel.titleStyleFamily = titleStyleJson.optString("family")
                wordpressContentItemModel.titleStyleColor = titleStyleJson.optString("color")
                wordpressContentItemModel.titleStyleSize = titleStyleJson.optInt("size", 14)
            }

            //  Excerpt Style Json Data
            excerptStyle?.let {
                val excerptStyleJson = JSONObject(it)
                wordpressContentItemModel.excerptStyleFont =
                    excerptStyleJson.optString("family")
                wordpressContentItemModel.excerptStyleColor = excerptStyleJson.optString("color")
                wordpressContentItemModel.excerptStyleSize =
                    excerptStyleJson.optInt("size", 14)
            }

            //  Date Style Json Data
            dateStyle?.let {
                val dateStyleJson = JSONObject(it)
                wordpressContentItemModel.dateStyleFamily =
                    dateStyleJson.optString("family")
                wordpressContentItemModel.dateStyleColor =
                    dateStyleJson.optString("color")
                // The date size defaults to 0 when absent, unlike the 14 used for title, excerpt
                // and tags.
                wordpressContentItemModel.dateStyleSize = dateStyleJson.optInt("size", 0)
            }

            //  Tag Style Json Data
            tagsStyle?.let {
                val tagStyleJson = JSONObject(it)
                wordpressContentItemModel.tagsStyleFamily = tagStyleJson.optString("family")
                wordpressContentItemModel.tagsStyleSize = tagStyleJson.optInt("size", 14)
                wordpressContentItemModel.tagsStyleColor = tagStyleJson.optString("color")
            }

            //  Tag Buton Border
            tagsButtonBorder?.let {
                val tagButtonBorderJSon = JSONObject(it)
                // The border size defaults to 14 and the radius to 0 before conversion; both go
                // through StringUtils.getDPfromPX.
                wordpressContentItemModel.tagsButtonBorderSize =
                    StringUtils.getDPfromPX(tagButtonBorderJSon.optInt("size", 14))
                wordpressContentItemModel.tagsButtonBorderColor =
                    tagButtonBorderJSon.optString("color")
                wordpressContentItemModel.tagsButtonBorderRadius =
                    StringUtils.getDPfromPX(tagButtonBorderJSon.optInt("radius", 0))
            }

            //  image Padding
            imagePadding?.let {
                val imagePaddingJson = JSONObject(it)
                wordpressContentItemModel.imagePaddingBottom =
                    StringUtils.getDPfromPX(imagePaddingJson.optInt("bottom", 0))
                wordpressContentItemModel.imagePaddingLeft =
                    StringUtils.getDPfromPX(imagePaddingJson.optInt("left", 0))
                wordpressContentItemModel.imagePaddingRight =
                    StringUtils.getDPfromPX(imagePaddingJson.optInt("right", 0))
                wordpressContentItemModel.imagePaddingTop =
                    StringUtils.getDPfromPX(imagePaddingJson.optInt("top", 0))
            }


            // Excerpt Show
            isExcerptShow?.let {
                // Only the array length is read, not its contents, so any non-empty array turns
                // the excerpt on. The date, tag, featured image and always-show flags below follow
                // the same rule.
                val array = JSONArray(it)
                if (array.length() == 0) {
                    wordpressContentItemModel.isExcerptShow = false
                } else {
                    wordpressContentItemModel.isExcerptShow = true
                }
            }

            // Date Show
            isDateShow?.let {
                val array = JSONArray(it)
                if (array.length() == 0) {
                    wordpressContentItemModel.isDateShow = false
                } else {
                    wordpressContentItemModel.isDateShow = true
                }
            }

            // Tag Show
            isTagShow?.let {
                val array = JSONArray(it)
                if (array.length() == 0) {
                    wordpressContentItemModel.isTagShow = false
                } else {
                    wordpressContentItemModel.isTagShow = true
                }
            }

            // Featured Image Show
            isFeaturedImageShow?.let {
                val array = JSONArray(it)
                if (array.length() == 0) {
                    wordpressContentItemModel.isFeaturedImageShow = false
                } else {
                    wordpressContentItemModel.isFeaturedImageShow = true
                }
            }

            // Always show Filter
            isAlwaysShowFilter?.let {
                val array = JSONArray(it)
                if (array.length() == 0) {
                    wordpressContentItemModel.isAlwaysShowFilter = false
                } else {
                    wordpressContentItemModel.isAlwaysShowFilter = true
                }
            }

            // General Search Field to Search
            generalSearchFields?.let {
                // An empty array searches titles only. Each known name switches its field on, and
                // any other name switches titles on: ["excerpt","tags"] searches excerpt and tags,
                // while ["foo"] searches titles. Flags are only ever set to true here, so a field
                // missing from the list keeps the model's default.
                val array = JSONArray(it)
                if (array.length() == 0) {
                    wordpressSearchFilterModel.isTitleSearch = true
                } else {
                    for (i in 0 until array.length()) {
                        when (array.get(i)) {
                            "title" -> {
                                wordpressSearchFilterModel.isTitleSearch = true
                            }

                            "excerpt" -> {
                                wordpressSearchFilterModel.isExcerptSearch = true
                            }

                            "tags" -> {
                                wordpressSearchFilterModel.isTagsSearch = true
                            }

                            else -> {
                                wordpressSearchFilterModel.isTitleSearch = true
                            }
                        }
                    }
                }
            }

            // Filter Button Border
            filterButtonBorder?.let {
                val filterButtonBorderJson = JSONObject(it)
                wordpressContentItemModel.filterButtonBorderColor =
                    filterButtonBorderJson.optString("color")
                // Border size and radius are stored as given. setDialogDesignProperties converts
                // only the size, when it draws the stroke.
                wordpressContentItemModel.filterButtonBorderSize =
                    filterButtonBorderJson.optInt("size", 0)
                wordpressContentItemModel.filterButtonBorderRadius =
                    filterButtonBorderJson.optInt("radius", 0)
            }

            // Filter Button Padding
            filterButtonPadding?.let {
                val filterButtonPaddingJson = JSONObject(it)
                wordpressContentItemModel.filterButtonPaddingLeft =
                    filterButtonPaddingJson.optInt("left", 0)
                wordpressContentItemModel.filterButtonPaddingRight =
                    filterButtonPaddingJson.optInt("right", 0)
                wordpressContentItemModel.filterButtonPaddingTop =
                    filterButtonPaddingJson.optInt("top", 0)
                wordpressContentItemModel.filterButtonPaddingBottom =
                    filterButtonPaddingJson.optInt("bottom", 0)
            }

            // Tag Padding
            tagPadding?.let {
                val tagPaddingJson = JSONObject(it)
                wordpressContentItemModel.tagPaddingLeft = tagPaddingJson.optInt("left", 0)
                wordpressContentItemModel.tagPaddingRight = tagPaddingJson.optInt("right", 0)
                wordpressContentItemModel.tagPaddingTop = tagPaddingJson.optInt("top", 0)
                wordpressContentItemModel.tagPaddingBottom = tagPaddingJson.optInt("bottom", 0)
            }

            // Optional Filter Text
            filterOptionText?.let {
                val filterOptionTextJson = JSONObject(it)
                wordpressContentItemModel.filterOptionTextFont =
                    filterOptionTextJson.optString("family")
                wordpressContentItemModel.filterOptionTextSize =
                    filterOptionTextJson.optInt("size", 0)
                wordpressContentItemModel.filterOptionTextColor =
                    filterOptionTextJson.optString("color")
            }

            //  Optional Filter
            optionalFilter?.let {
                val array = JSONArray(it)
                if (array.length() > 0) {
                    wordpressContentItemModel.isOptionalFilterVisible = true
                    for (i in 0 until array.length()) {

                        val wordpressOptionalFilterModel = WordpressOptionalFilterModel()
                        val json = JSONObject(array.get(i).toString())
                        wordpressOptionalFilterModel.optionalFilterLable = json.optString("optional-filter-lable")
                        // Each element is an object, and "filter-multiple-options" must be an
                        // array; a non-empty one lets the dialog tick several options.
                        // "filter-fields" names the field that searchWithOptionalFilter matches,
                        // and "filter-options" is the comma-separated option list shown in the
                        // dialog.
                        wordpressOptionalFilterModel.filterMultipleOption = json.getJSONArray("filter-multiple-options").length() != 0

                        wordpressOptionalFilterModel.filterField = json.optString("filter-fields")
                        wordpressOptionalFilterModel.filterOptions = json.optString("filter-options")

                        wordpressOptionalFilterList.add(wordpressOptionalFilterModel)
                    }
                }
            }

            // Searching Filed Visibility
            isGeneralSearchShow?.let {
                // These two flags, together with the optional filter list, decide how many filter
                // controls ManageSearchVisibility counts.
                val array = JSONArray(it)
                if (array.length() == 0) {
                    wordpressContentItemModel.isGeneralSearchVisible = false
                } else {
                    wordpressContentItemModel.isGeneralSearchVisible = true
                }
            }

            // Date Filter Visibility
            dateFilter?.let {
                val array = JSONArray(it)
                if (array.length() == 0) {
                    wordpressContentItemModel.isDateFilterVisible = false
                } else {
                    wordpressContentItemModel.isDateFilterVisible = true
                }
            }

            filterHeaderText?.let {
                val filterHeaderJson = JSONObject(it)
                wordpressContentItemModel.filterHeaderTextColor =
                    filterHeaderJson.optString("color")
                wordpressContentItemModel.filterHeaderTextFamily =
                    filterHeaderJson.optString("family")
                // Header text size defaults to 14 when the object has no size.
                wordpressContentItemModel.filterHeaderTextSize = filterHeaderJson.optInt("size", 14)
            }

            filterOptionButtonText?.let {
                val filterOptionButtonTextJson = JSONObject(it)
                wordpressContentItemModel.filterOptionButtonTextColor =
                    filterOptionButtonTextJson.optString("color")
                wordpressContentItemModel.filterOptionButtonTextFamily =
                    filterOptionButtonTextJson.optString("family")
                wordpressContentItemModel.filterOptionButtonTextSize =
                    filterOptionButtonTextJson.optInt("size", 14)
            }
        }
    }


    /**
     * Manage Search Button and  visibility of different filter icon
     */

    private fun ManageSearchVisibility() {

        // Counts the filter controls that will be shown: one for the search box, one for the date
        // pair and one per optional filter field. With always-show, the panel is visible whenever
        // the count is above 0. Otherwise exactly one control is shown inline, none hides the
        // panel and the toolbar icon, and two or more fold the panel behind the toolbar icon. For
        // example, search box, dates and two optional filters give 4, which folds.
        var OptionalFilterCound = 0

        if (wordpressContentItemModel.isGeneralSearchVisible) {
            requireView().findViewById<EditText>(R.id.tv_search_view).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.general_search_clear).visibility = View.GONE
            OptionalFilterCound += 1
        } else {
            requireView().findViewById<EditText>(R.id.tv_search_view).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.general_search_clear).visibility = View.GONE
        }

        if (wordpressContentItemModel.isDateFilterVisible) {
            requireView().findViewById<EditText>(R.id.et_content_date_from).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(R.id.et_content_date_to).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).visibility =
                View.VISIBLE
            // The later assignment wins, so the clear label starts hidden and appears only after a
            // pick runs manageClearDateFilter.
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).visibility =
                View.GONE
            OptionalFilterCound += 1
        } else {
            requireView().findViewById<EditText>(R.id.et_content_date_from).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.et_content_date_to).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).visibility =
                View.GONE
        }

        if (wordpressContentItemModel.isOptionalFilterVisible) {
            OptionalFilterCound += requireView().findViewById<LinearLayout>(R.id.linear_optional_filter).childCount
            requireView().findViewById<LinearLayout>(R.id.linear_optional_filter).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.linear_optional_filter).visibility =
                View.GONE
        }

        Log.d("OptionalFilterCound", "isSingleSearch $OptionalFilterCound ")

        // In always-show mode, isSearchVisible stays false and the toolbar icon is left as it is.
        if (wordpressContentItemModel.isAlwaysShowFilter) {
            if (OptionalFilterCound == 0) {
                requireView().findViewById<ConstraintLayout>(R.id.constraint_search).visibility =
                    View.GONE
            } else
                requireView().findViewById<ConstraintLayout>(R.id.constraint_search).visibility =
                    View.VISIBLE
        } else {
            if (OptionalFilterCound > 1 || OptionalFilterCound == 0) {
                requireView().findViewById<ConstraintLayout>(R.id.constraint_search).visibility =
                    View.GONE
                if (OptionalFilterCound > 0) {
                    // Folded: marks the panel as reachable from the toolbar and shows the icon. It
                    // tells the activity through searchToggleManage(true), the same value
                    // onSearchClicked sends when it folds the panel.
                    isSearchVisible = true
                    parentActivity.findViewById<ImageView>(R.id.img_search).visibility = View.VISIBLE
                    parentActivity.searchToggleManage(true)
                } else {
                    parentActivity.findViewById<ImageView>(R.id.img_search).visibility = View.GONE
                    parentActivity.searchToggleManage(false)
                }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.constraint_search).visibility =
                    View.VISIBLE
            }
        }

    }


    /**
     * Vertical list using the image left/right adapter, which serves every imageAlignment except
     * the two full-image ones.
     */
    private fun setContentListLeftRightAdapter() {
        val linearLayoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_content_list).layoutManager =
            linearLayoutManager

        contentListLeftRightAdapter =
            object : WordpressPluginContentListImageLeftRightAdapter(
                contentList, wordpressContentItemModel, context
            ) {
                // The anonymous subclass handles taps. Only a display type of exactly "html"
                // (case-sensitive) opens the item's content with the html flag set; any other
                // value opens its url. position indexes contentList, the filtered list on screen.
                override fun onItemClick(position: Int) {
                    super.onItemClick(position)

                    // Passes isSearchVisible on, so the search icon state matches whether
                    // ManageSearchVisibility folded the filters.
                    if (isSearchVisible) {
                        parentActivity.setSearchVisibility(true)
                    } else {
                        parentActivity.setSearchVisibility(false)
                    }

                    val flag = (contentDisplayType.equals("html", ignoreCase = false))
                    val content_data: String =
                        if (contentDisplayType.equals("html", ignoreCase = false))
                            contentList[position].content
                        else
                            contentList[position].url

                    // Opens the detail page under the tag "CONTENT_EDITOR_Frm" with the item
                    // title. The fourth argument to newInstance is false from both adapters of
                    // this screen.
                    addFragment(
                        WordpressWebviewFragment.newInstance(
                            content_data,
                            contentList[position].id,
                            contentList[position].title, false,
                            flag,
                            wordpressContentType
                        ), "CONTENT_EDITOR_Frm",
                        contentList[position].title
                    )
                }
            }

        requireView().findViewById<RecyclerView>(R.id.recycler_view_content_list).adapter =
            contentListLeftRightAdapter
    }


    /**
     * Same list set-up and tap handling as setContentListLeftRightAdapter, using the full-image
     * adapter for the "full text overlay" and "full text under" alignments.
     */
    private fun setContentListFullImageAdapter() {
        val linearLayoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_content_list).layoutManager =
            linearLayoutManager

        contentListFullImageAdapter =
            object : WordpressPluginContentListFullImageAdapter(
                contentList, wordpressContentItemModel, context
            ) {
                override fun onItemClick(position: Int) {
                    super.onItemClick(position)
                    if (isSearchVisible) {
                        parentActivity.setSearchVisibility(true)
                    } else {
                        parentActivity.setSearchVisibility(false)
                    }

                    val flag = (contentDisplayType.equals("html", ignoreCase = false))
                    val content_data: String =
                        if (contentDisplayType.equals("html", ignoreCase = false))
                            contentList[position].content
                        else
                            contentList[position].url

                    val wordpressWebviewFragment = WordpressWebviewFragment.newInstance(
                        content_data,
                        contentList[position].id, contentList[position].title,
                        false, flag, wordpressContentType
                    )
                    addFragment(
                        wordpressWebviewFragment,
                        "CONTENT_EDITOR_Frm", contentList[position].title
                    )
                }
            }

        requireView().findViewById<RecyclerView>(R.id.recycler_view_content_list).adapter =
            contentListFullImageAdapter
    }


    /**
     * Loads the WordPress content list, fills the list adapter and sets up the search filters
     */
    private fun callCustomAppContentAPI() {

        // Sends the one content request of this screen. The URL is AppConstants.APP_WORDPRESS_URL
        // filled with the app's site url and wordpressContentType, plus the filters from
        // getFormattedUrl. A non-empty array fills both lists, picks the adapter and wires the
        // filters. An empty array or a JSON error only shows a message, so in those cases no
        // filter controls are set up.
        val queue = RequestQueueSingleton.getInstance(context).requestQueue
        val url: String =String.format(AppConstants.APP_WORDPRESS_URL, AppCore.getInstance().appSettings.wordPressUrl, wordpressContentType )


        var urlTemp = getFormattedUrl(url)
        Log.d("AppContentPhaseOne", urlTemp)

        val jsonArrayRequest: JsonArrayRequest?
        jsonArrayRequest = JsonArrayRequest(Request.Method.GET, urlTemp, JSONArray(),
            com.android.volley.Response.Listener { response ->
                // A screen left before its answer arrived has no list to fill.
                if (view == null) {
                    parentActivity.showProgress(false)
                    return@Listener
                }
                try {
                    if (response.length() > 0) {

                        requireView().findViewById<TextView>(R.id.tv_no_result_api).visibility =
                            View.GONE

                        Log.d("PluginPhaseOne", response.toString())

                        for (i in 0 until response.length()) {

                            // Each element is re-read from its text as a JSONObject. Missing name,
                            // content, url and excerpt become "", and id defaults to 0.
                            val jsonObject = JSONObject(response.get(i).toString())

                            /**
                             * All the post data
                             *
                             */

                            val id = jsonObject.optInt("id", 0)
                            val title: String? =
                                if (jsonObject.has("name")) jsonObject.optString("name") else ""
                            val content: String? =
                                if (jsonObject.has("content")) jsonObject.optString("content") else ""
                            val url: String? =
                                if (jsonObject.has("url")) jsonObject.optString("url") else ""
                            val excerpt: String? =
                                if (jsonObject.has("excerpt")) jsonObject.optString("excerpt") else ""
                            val imageUrl: String? = jsonObject.optString("featured_image")
                            val date = jsonObject.optString("date")

                            /**
                             * All the tag data
                             *
                             */
                            val jsonArray: JSONArray =
                                if (jsonObject.has("tags")) jsonObject.getJSONArray("tags") else JSONArray()
                            val tagJsonArray: JSONArray =
                                if (jsonObject.has("categories")) jsonObject.getJSONArray("categories") else JSONArray()

                            // Only the "name" of each object in the tags array is kept. The
                            // categories array, read into tagJsonArray, is treated the same way
                            // and fills categoryList.
                            val tagList = mutableListOf<String>()
                            for (j in 0 until jsonArray.length()) {
                                val tag = jsonArray.getJSONObject(j).optString("name")
                                tagList.add(tag)
                            }

                            val categoryList = mutableListOf<String>()
                            for (j in 0 until tagJsonArray.length()) {
                                val tag = tagJsonArray.getJSONObject(j).optString("name")
                                categoryList.add(tag)
                            }

                            /**
                             * All the Date data
                             *
                             */
                            var formatedDate: String = ""
                            // Dates are expected as yyyy-MM-dd HH:mm:ss and reformatted with
                            // dateFormat. A pattern that SimpleDateFormat rejects falls back to
                            // d-M-yyyy, and any other failure keeps the server text as it is.
                            if (date.isNotEmpty()) {
                                try {
                                    var dateTemp: Date?
                                    dateTemp = SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss",
                                        Locale.getDefault()
                                    ).parse(date)
                                    formatedDate = if (dateTemp != null) {
                                        try {
                                            SimpleDateFormat(
                                                dateFormat,
                                                Locale.getDefault()
                                            ).format(
                                                dateTemp
                                            )
                                        } catch (e: IllegalArgumentException) {
                                            e.printStackTrace()
                                            // Parsing error - Set Default Format
                                            SimpleDateFormat(
                                                "d-M-yyyy",
                                                Locale.getDefault()
                                            ).format(dateTemp)
                                        }
                                    } else {
                                        // Parse Error : Setting Default date
                                        date
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    formatedDate = date
                                }
                            }

                            contentList.add(
                                WordpressContentListModel(
                                    id, imageUrl ?: "", title ?: "", excerpt ?: "",
                                    content ?: "", url ?: "", formatedDate, tagList, categoryList
                                )
                            )
                        }

                        // Both lists now hold the same item objects. contentCopyList keeps the
                        // full set for the text stage.
                        contentCopyList.addAll(contentList)

                        // Exact, case-sensitive match on the two full-image alignments; every
                        // other value, including none, uses the left/right adapter.
                        if (wordpressContentItemModel.imageAlignment.equals("full text overlay", ignoreCase = false) || wordpressContentItemModel.imageAlignment.equals(
                                "full text under", ignoreCase = false
                            )
                        ) {
                            setContentListFullImageAdapter()
                        } else {
                            setContentListLeftRightAdapter()
                        }

                        // Working on search
                        generalSearch()
                        // Filter controls are wired only once data is present. optionalFilter adds
                        // the optional fields and then runs ManageSearchVisibility, which sets the
                        // visibility of all three kinds of control.
                        dateFilter()
                        optionalFilter()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_no_result_api).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_no_result_api).text =
                            context?.getString(R.string.no_data_found)
                        Log.d("PluginPhaseOne", " error message")
                    }

                } catch (e: JSONException) {
                    // A JSONException leaves any items parsed so far in contentList, but no
                    // adapter is attached, so nothing is listed.
                    requireView().findViewById<TextView>(R.id.tv_no_result_api).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_no_result_api).text =
                        context?.getString(R.string.no_data_error)
                    e.printStackTrace()
                }
                // Runs for both the filled and the empty response, and after a JSONException.
                parentActivity.showProgress(false)
            },
            Response.ErrorListener { error ->
                view?.findViewById<TextView>(R.id.tv_no_result_api)?.visibility =
                    View.VISIBLE
                // Like the success path's view check, the view?. lookups here let the error path
                // run after the screen's view is gone. The path then shows the error text and
                // hides the progress indicator.
                Log.e("PluginPhaseOne", "$error")
                view?.findViewById<TextView>(R.id.tv_no_result_api)?.text =
                    context?.getString(R.string.no_data_error)
                parentActivity.showProgress(false)
            })

        // Adding the request to the queue starts it; onViewCreated carries on without waiting for
        // the answer.
        queue.add(jsonArrayRequest)
    }

    /**
     * Setting filter url on the basis of all the input parameter passed
     *
     */
    private fun getFormattedUrl(apiUrl: String): String {
        // Every parameter is appended with "&", so the base URL must already carry a query part.
        // Example: display type url, order "Date ASC", category ids 3 and 7 with "any", and no
        // tags give the base followed by &display_type=url&order_by=Date
        // ASC&cats_any[]=3&cats_any[]=7.
        var urlString = apiUrl

        // display type for wordpress content

        if (contentDisplayType.equals("url", ignoreCase = false)) {
            // Only the exact value "url" asks for url; any other value, including "html", sends
            // display_type=content.
            urlString += "&display_type=url"
        } else {
            urlString += "&display_type=content"
        }

        // Order filter
        wordpressFilterModel.contentOrder?.let {
            urlString += "&order_by=${wordpressFilterModel.contentOrder}"
        }

        // initializing match type and match value for any possible value it contain Any or All in category List
        for (index in wordpressFilterModel.categoryMatchFilterList) {
            // Match types are compared exactly, so only "all" selects the _all[] form; "All" or
            // any other value sends _any[].
            if (wordpressFilterModel.categoryFilterType.equals("all", ignoreCase = false)) {
                urlString += "&cats_all[]=$index"
            } else {
                urlString += "&cats_any[]=$index"
            }
        }

        // initializing match type and match value for any possible value it contain Any or All in tag List
        for (index in wordpressFilterModel.tagMatchFilterList) {
            if (wordpressFilterModel.tagFilterType.equals("all", ignoreCase = false)) {
                urlString += "&tags_all[]=$index"
            } else {
                urlString += "&tags_any[]=$index"
            }
        }

        // The option strings are compared exactly. "date range" sends the configured dates, here
        // "null" when they are missing. Any other value except "today-and-future" adds no date
        // bounds.
        if (wordpressFilterModel.dateFilterType.equals(
                "date range",
                ignoreCase = false
            )
        ) {
            urlString += "&start_date=${wordpressFilterModel.startDate}"
            urlString += "&end_date=${wordpressFilterModel.endDate}"
        } else if (wordpressFilterModel.dateFilterType.equals(
                "today-and-future",
                ignoreCase = false
            )
        ) {
            // Start is today and end is 365 days later, both formatted as yyyy-MM-dd in the
            // device's default zone and locale.
            val instance = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val currentDate = sdf.format(instance.time)
            instance.add(Calendar.DATE, 365)
            val futureDate = sdf.format(instance.time)
            urlString += "&start_date=${currentDate}"
            urlString += "&end_date=${futureDate}"
        }

        return urlString
    }


    /**
     * Sets up the start date and end date pickers; with the "date range" option both pickers
     * are limited to the configured start and end dates
     */
    private fun dateFilter() {
        // Builds the from and to pickers on startDateCalendar and endDateCalendar and wires both
        // date fields. A pick stores the date in wordpressSearchFilterModel and runs the search
        // only once both dates are set. With "date range", the configured startDate and endDate
        // bound both pickers. In every other mode, each click re-seeds the pickers from the
        // calendars, and the chosen dates bound each other. Without a context, neither picker
        // exists and the fields do nothing.
        var mDatePickerDialogFrom: DatePickerDialog? = null
        var mDatePickerDialogTo: DatePickerDialog? = null

        context?.let {

            val mDateFromSetListener =
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                    // do something with year, month, dayOfMonth
                    startDateCalendar.set(Calendar.YEAR, year)
                    startDateCalendar.set(Calendar.MONTH, monthOfYear)
                    startDateCalendar.set(Calendar.DATE, dayOfMonth)

                    // The date is formatted and then parsed back with the same pattern, so fields
                    // outside the pattern are dropped; with dd/MM/yyyy, the stored start date is
                    // midnight of the picked day.
                    val dateFormat = SimpleDateFormat(dateFormat ?: "dd/MM/yyyy", Locale.getDefault())
                    val strDate = dateFormat.format(startDateCalendar.time)
                    requireView().findViewById<EditText>(R.id.et_content_date_from).setText(strDate)

                    wordpressSearchFilterModel.startDate = dateFormat.parse(strDate)

                    // Outside "date range" mode, the from picker may not go past the chosen end
                    // date.
                    wordpressSearchFilterModel.endDate?.let { endDate ->
                        val maxDate: Long = endDate.time
                        if (dateFilterOption == "date range") {
                            //We have no max date in this case
                        } else {
                            mDatePickerDialogFrom?.datePicker?.maxDate = maxDate
                        }
                    }

                    // The search waits for both ends, because the date stage in
                    // searchDataWithFilters needs both dates.
                    if (wordpressSearchFilterModel.endDate != null) {
                        searchDataWithFilters()
                    }


                    manageClearDateFilter()
                }

            // Created with the calendar's date at the moment dateFilter runs; the click handlers
            // below move it later.
            mDatePickerDialogFrom = DatePickerDialog(
                it,
                mDateFromSetListener,
                startDateCalendar.get(Calendar.YEAR),
                startDateCalendar.get(Calendar.MONTH),
                startDateCalendar.get(Calendar.DATE)
            )

            requireView().findViewById<EditText>(R.id.et_content_date_from).setOnClickListener {
                // Outside "date range", the pickers are re-seeded from the calendars on each open,
                // so they reopen on the last pick, or on today after a clear. In "date range" mode
                // they keep their own position.
                if (dateFilterOption != "date range") {
                    mDatePickerDialogFrom?.updateDate(
                        startDateCalendar.get(Calendar.YEAR),
                        startDateCalendar.get(Calendar.MONTH),
                        startDateCalendar.get(Calendar.DATE)
                    )
                    mDatePickerDialogTo?.updateDate(
                        endDateCalendar.get(Calendar.YEAR),
                        endDateCalendar.get(Calendar.MONTH),
                        endDateCalendar.get(Calendar.DATE)
                    )
                }

                wordpressSearchFilterModel.endDate?.let { endDate ->
                    val maxDate: Long = endDate.time
                    if (dateFilterOption == "date range") {
                        //We have no max date in this case
                    } else {
                        mDatePickerDialogFrom?.datePicker?.maxDate = maxDate
                    }
                }
                mDatePickerDialogFrom?.show()
            }

            val mDateToSetListener =
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->

                    // do something with year, month, dayOfMonth
                    endDateCalendar.set(Calendar.YEAR, year)
                    endDateCalendar.set(Calendar.MONTH, monthOfYear)
                    endDateCalendar.set(Calendar.DATE, dayOfMonth)

                    val dateFormat = SimpleDateFormat(dateFormat ?: "dd/MM/yyyy", Locale.getDefault())
                    val strDate = dateFormat.format(endDateCalendar.time)
                    requireView().findViewById<EditText>(R.id.et_content_date_to)
                        .setText(strDate)

                    // Same round trip as the start date: with dd/MM/yyyy the end is midnight of
                    // the picked day. The date stage compares inclusively, so an item dated that
                    // same day still matches.
                    wordpressSearchFilterModel.endDate = dateFormat.parse(strDate)

                    wordpressSearchFilterModel.startDate?.let { startDate ->
                        val minDate: Long = startDate.time
                        if (dateFilterOption == "date range") {
                            //We dont have a min date in this case
                        } else {
                            // Outside "date range", the to picker may not go before the chosen
                            // start date.
                            mDatePickerDialogTo?.datePicker?.minDate = minDate
                        }
                    }

                    if (wordpressSearchFilterModel.startDate != null) {
                        searchDataWithFilters()
                    }

                    manageClearDateFilter()
                }

            mDatePickerDialogTo = DatePickerDialog(
                it, mDateToSetListener, endDateCalendar.get(Calendar.YEAR),
                endDateCalendar.get(Calendar.MONTH),
                endDateCalendar.get(Calendar.DATE)
            )

            requireView().findViewById<EditText>(R.id.et_content_date_to).setOnClickListener {

                if (dateFilterOption != "date range") {
                    mDatePickerDialogFrom?.updateDate(
                        startDateCalendar.get(Calendar.YEAR),
                        startDateCalendar.get(Calendar.MONTH),
                        startDateCalendar.get(Calendar.DATE)
                    )
                    mDatePickerDialogTo?.updateDate(
                        endDateCalendar.get(Calendar.YEAR),
                        endDateCalendar.get(Calendar.MONTH),
                        endDateCalendar.get(Calendar.DATE)
                    )
                }

                wordpressSearchFilterModel.startDate?.let { startDate ->
                    val minDate: Long = startDate.time
                    if (dateFilterOption == "date range") {
                        //We dont have a min date in this case
                    } else {
                        mDatePickerDialogTo?.datePicker?.minDate = minDate
                    }
                }

                mDatePickerDialogTo?.show()
            }
        }

        // The configured dates are read as yyyy-MM-dd and applied as minDate and maxDate on both
        // pickers. If the start date fails to parse, the exception is printed and the end bound is
        // skipped as well.
        if (dateFilterOption == "date range") {

            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            try {
                startDate?.let {
                    val minDate: Date = simpleDateFormat.parse(startDate) ?: Date()
                    mDatePickerDialogFrom?.datePicker?.minDate = minDate.time
                    mDatePickerDialogTo?.datePicker?.minDate = minDate.time
                }

                endDate?.let {
                    val maxDate: Date = simpleDateFormat.parse(endDate) ?: Date()
                    mDatePickerDialogFrom?.datePicker?.maxDate = maxDate.time
                    mDatePickerDialogTo?.datePicker?.maxDate = maxDate.time
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // In every other mode, both pickers start on the calendars' current date, which is now
            // when the screen opens.
            mDatePickerDialogFrom?.updateDate(
                startDateCalendar.get(Calendar.YEAR),
                startDateCalendar.get(Calendar.MONTH),
                startDateCalendar.get(Calendar.DATE)
            )
            mDatePickerDialogTo?.updateDate(
                endDateCalendar.get(Calendar.YEAR),
                endDateCalendar.get(Calendar.MONTH),
                endDateCalendar.get(Calendar.DATE)
            )
        }


    }

    /**
     * This Method Manage visibility of Clear Date Filter Based on Selected Date Value
     */
    private fun manageClearDateFilter() {
        // Shown after every pick: "Clear" when both fields hold a date, "Cancel" when only one
        // does. Either label runs the same reset, set up in onViewCreated.
        if (requireView().findViewById<EditText>(R.id.et_content_date_from).text.toString().isNotEmpty() &&
            requireView().findViewById<EditText>(R.id.et_content_date_to).text.isNotEmpty()
        ) {
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).text = "Clear"
        } else {
            requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).text = "Cancel"
        }
        requireView().findViewById<TextView>(R.id.tv_content_date_filter_clear).visibility =
            View.VISIBLE
    }

    // OnClick of Search Text

    private fun generalSearch() {

        // The hint comes from "search-form-label". Pressing the clear label empties the field, and
        // that text change reruns the search with an empty query.
        requireView().findViewById<EditText>(R.id.tv_search_view).hint = generalSearchLabel

        requireView().findViewById<TextView>(R.id.general_search_clear).setOnClickListener {
            requireView().findViewById<TextView>(R.id.general_search_clear).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.tv_search_view).text.clear()
        }

        requireView().findViewById<EditText>(R.id.tv_search_view).addTextChangedListener(

            object : TextWatcher {
                // Only toggles the clear label; the search itself runs in onTextChanged.
                override fun afterTextChanged(s: Editable?) {
                    if (requireView().findViewById<EditText>(R.id.tv_search_view).text.toString()
                            .isEmpty()
                    ) {
                        requireView().findViewById<TextView>(R.id.general_search_clear).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.general_search_clear).visibility =
                            View.VISIBLE
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs the whole filter chain on every keystroke with the new query.
                    wordpressSearchFilterModel.queryText = s.toString()
                    searchDataWithFilters()
                }

            }
        )

    }


    /**
     *  Below Function Starts Searching when one the filter is set  on the basic value below are added to global filter
     *  1) Text
     *  2) Start Date and End date
     *  3) Optional Filter
     */

    private fun searchDataWithFilters() {
        // Runs the stages in a fixed order, each ending in displaySearchResult. Text search always
        // runs, from the full list. The date stage runs only when both dates are set, narrowing
        // the text result. The optional stage runs once if any map entry has a value, narrowing
        // what is left. An empty query still passes every item through the text stage, because
        // contains("") is true for whichever field is enabled.
        searchWithText()
        if (wordpressSearchFilterModel.startDate != null && wordpressSearchFilterModel.endDate != null) {
            searchWithDate()
        }

        // Check for any optional filter
        for (value in optionalFilterHashMap.toSortedMap()) {
            // Only checks whether any entry has a value; searchWithOptionalFilters recounts them,
            // and searchWithOptionalFilter applies them all.
            if (value.value.isNotEmpty()) {
                searchWithOptionalFilters() // call for search with optional Filter Fields
                break
            }
        }
    }

    // Search with Edit text value for filter
    private fun searchWithText() {
        // Marks the text stage. Clearing the list on an empty query does not change the result,
        // because in this stage searchWithFilter rebuilds it from contentCopyList.
        wordpressSearchFilterModel.isGeneralSearched = true
        wordpressSearchFilterModel.isDateFilterSearched = false
        wordpressSearchFilterModel.isOptionalSearched = false

        // Clearing the search result  if query text is empty and search is done with text
        if (wordpressSearchFilterModel.queryText.isEmpty()) {
            searchResultList.clear()
        }

        searchWithFilter()
    }

    // Search with Date filter
    private fun searchWithDate() {
        wordpressSearchFilterModel.isGeneralSearched = false
        wordpressSearchFilterModel.isDateFilterSearched = true
        wordpressSearchFilterModel.isOptionalSearched = false

        searchWithFilter()
    }

    // Search with Optional filter
    private fun searchWithOptionalFilters() {
        wordpressSearchFilterModel.isGeneralSearched = false
        wordpressSearchFilterModel.isDateFilterSearched = false
        wordpressSearchFilterModel.isOptionalSearched = true

        // Counts the filters that have a selection, starting from zero on each run.
        optionalFilterCount = 0
        for (value in optionalFilterHashMap.toSortedMap()) {
            if (value.value.isNotEmpty()) {
                optionalFilterCount++
            }
        }

        searchWithFilter()
    }

    /**
     * Searches the content and keeps the items matching the current filter.
     *
     * 1) General search uses the whole content list as source
     * 2) Date filter uses the previous search result as source and keeps items between start date and end date
     * 3) Optional filter uses the previous search result as source and matches the optional filter values
     */

    private fun searchWithFilter() {
        // Runs one stage, chosen by the flag its caller set. The previous result is copied before
        // searchResultList is cleared, because the date and optional stages use that copy as their
        // source; the text stage uses contentCopyList instead. The text stage tests title, then
        // excerpt, then the printed tag list, adding each item at most once. The date stage keeps
        // items dated between the picked dates, inclusive, and the optional stage hands the whole
        // source to searchWithOptionalFilter.
        Log.d("Search", "searchFilterModel.queryText " + wordpressSearchFilterModel.queryText)
        Log.d("Search", "searchFilterModel.startDate " + wordpressSearchFilterModel.startDate)
        Log.d("Search", "searchFilterModel.endDate " + wordpressSearchFilterModel.endDate)

        val sourceSearchResultList = mutableListOf<WordpressContentListModel>()

        val copySearchResultList = mutableListOf<WordpressContentListModel>()
        copySearchResultList.addAll(searchResultList)

        Log.d("Search", "searchResultList.size " + searchResultList.size)

        searchResultList.clear()

        if (!wordpressSearchFilterModel.isGeneralSearched) {    // If General search is not performe then it will use search result list as source
            sourceSearchResultList.addAll(copySearchResultList)
        } else {
            sourceSearchResultList.addAll(contentCopyList)
        }

        Log.d("Search", "searchResultList.size " + searchResultList.size)
        Log.d("Search", "copySearchResultList.size " + copySearchResultList.size)

        // Setting Search List for filter searching
        for (jsonObject in sourceSearchResultList) {

            // Tags are matched against the list's printed form: ["news","sports"] is searched as
            // "[news, sports]", so a query such as "ws, sp" matches across two tags.
            if (wordpressSearchFilterModel.isGeneralSearched) {

                if (wordpressSearchFilterModel.isTitleSearch &&
                    jsonObject.title.contains(
                        wordpressSearchFilterModel.queryText,
                        ignoreCase = true
                    )
                ) {
                    searchResultList.add(jsonObject)
                } else if (wordpressSearchFilterModel.isExcerptSearch &&
                    jsonObject.excerpt.contains(
                        wordpressSearchFilterModel.queryText,
                        ignoreCase = true
                    )
                ) {
                    searchResultList.add(jsonObject)
                } else if (wordpressSearchFilterModel.isTagsSearch &&
                    jsonObject.listTag.toString()
                        .contains(wordpressSearchFilterModel.queryText, ignoreCase = true)
                ) {
                    searchResultList.add(jsonObject)
                }
            } else if (wordpressSearchFilterModel.isDateFilterSearched) {
                // Item dates are parsed with the same pattern used to format them in the response
                // handler. An item whose date text throws ParseException is printed and left out.
                val simpleDateFormat = SimpleDateFormat(dateFormat ?: "dd/MM/yyyy", Locale.getDefault())
                try {
                    val compareDate = simpleDateFormat.parse(jsonObject.date)
                    if (compareDate != null) {
                        Log.d("DateFilter", " start Date " + wordpressSearchFilterModel.startDate?.time + "  " + wordpressSearchFilterModel.startDate.toString())
                        Log.d("DateFilter", " end   Date " + wordpressSearchFilterModel.endDate?.time + "  " + wordpressSearchFilterModel.endDate.toString())
                        Log.d("DateFilter", " compa date " + compareDate.time + "  " + compareDate.toString())

                        // Both picked dates are non-null here, because searchDataWithFilters
                        // checks them before this stage. The bounds are inclusive at both ends.
                        if (compareDate.time >= (wordpressSearchFilterModel.startDate?.time ?: 0L) && compareDate.time <= (wordpressSearchFilterModel.endDate?.time ?: 0L)) {
                            Log.d("DateFilter", "--------------Matched---------------")
                            searchResultList.add(jsonObject)
                        }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else if (wordpressSearchFilterModel.isOptionalSearched) {
                // The optional stage works on the whole source at once, so it runs on the first
                // item and the loop stops. An empty source never reaches it and leaves the result
                // empty.
                optionalFilterResultList.clear()
                optionalFilterResultList.addAll(sourceSearchResultList)
                searchWithOptionalFilter()
                break
            }

        }

        displaySearchResult()

    }

    /**
     * Function to search data with optional filter
     */
    private fun searchWithOptionalFilter() {
        // Applies every optional filter that has a value, in sorted key order, each one narrowing
        // optionalFilterResultList. An item stays if it matches any of that filter's
        // comma-separated values, so filters combine as AND and values within one filter as OR.
        // Title and excerpt match by case-insensitive substring, tags by exact name after trimming
        // and lowercasing. Each step is a plain intersection, so the key order does not change the
        // final set.
        optionalFilterRecursiveCount += 1
        searchResultList.clear()
        for ((key, value) in optionalFilterHashMap.toSortedMap()) {

            val keyWords = value.toLowerCase().split(",")

            var keyArray = key.split("_")
            // Example: {"tags_0":"News, Sports","title_1":"cup"} first keeps items tagged news or
            // sports, then those whose title contains "cup". A field other than title, excerpt or
            // tags matches nothing, which empties the result.
            if (keyArray.isNotEmpty() && value.isNotEmpty()) {
                searchResultList.clear()
                for (contentJson in optionalFilterResultList) {
                    when (keyArray[0]) {
                        "title" -> {
                            for (i in keyWords.indices) {
                                if (contentJson.title.toLowerCase().trim().contains(
                                        keyWords[i].toLowerCase().trim(),
                                        ignoreCase = true
                                    )
                                ) {
                                    // The contains check keeps an item from being added twice when
                                    // several keywords match it.
                                    if (!searchResultList.contains(contentJson)) {
                                        searchResultList.add(contentJson)
                                    }
                                }
                            }
                        }

                        "excerpt" -> {
                            for (i in keyWords.indices) {
                                if (contentJson.excerpt.toLowerCase().trim().contains(
                                        keyWords[i].toLowerCase().trim(),
                                        ignoreCase = true
                                    )
                                ) {
                                    if (!searchResultList.contains(contentJson)) {
                                        searchResultList.add(contentJson)
                                    }
                                }
                            }
                        }

                        "tags" -> {
                            if (contentJson.listTag.isNotEmpty()) {

                                Log.d("TagFilter", " TagList " + contentJson.listTag.toString())
                                Log.d("TagFilter", " optionalFilterList " + keyWords.toString())

                                for (tag in contentJson.listTag) {
                                    for (i in keyWords.indices) {
                                        Log.d(
                                            "TagFilter",
                                            " CurrentTag " + keyWords[i].trim() + " Searched tag " + tag.trim()
                                        )
                                        if (keyWords[i].toLowerCase()
                                                .trim() == tag.toLowerCase().trim()
                                        ) {
                                            if (!searchResultList.contains(contentJson)) {
                                                Log.d(
                                                    "TagFilter",
                                                    " --------------Tag Matched---------------"
                                                )
                                                searchResultList.add(contentJson)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The items that pass this filter become the input of the next one; after the last
                // filter, they are what searchResultList holds for display.
                optionalFilterResultList.clear()
                optionalFilterResultList.addAll(searchResultList)
            }
        }

        Log.d("OptionalFilter", " Result List size " + searchResultList.size)
        Log.d("OptionalFilter", " optionalFilterResult List size " + optionalFilterResultList.size)

    }

    /**
     * Function to display searched data
     */
    private fun displaySearchResult() {
        // Refills contentList in place from searchResultList, since both adapters read that list,
        // then notifies them. An empty result writes a message into tv_no_result, a different view
        // from tv_no_result_api, which shows request failures.
        contentList.clear()
        Log.d("Search", "searchResultList.size " + searchResultList.size)
        if (wordpressSearchFilterModel.isGeneralSearched ||
            wordpressSearchFilterModel.isDateFilterSearched ||
            wordpressSearchFilterModel.isOptionalSearched
        ) {
            contentList.addAll(searchResultList)
        } else {
            contentList.clear()
            contentList.addAll(contentCopyList)
        }

        if (contentList.size == 0) {
            requireView().findViewById<TextView>(R.id.tv_no_result).text =
                "No matching item founds"
        } else {
            requireView().findViewById<TextView>(R.id.tv_no_result).text =
                ""
        }

        contentListLeftRightAdapter?.notifyDataSetChanged()

        contentListFullImageAdapter?.notifyDataSetChanged()
    }

    /**
     * Called by the activity when its toolbar search icon is tapped. Hiding the panel sends
     * searchToggleManage(true) and showing it sends false, matching the value
     * ManageSearchVisibility sends when it folds the panel.
     */
    override fun onSearchClicked() {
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
