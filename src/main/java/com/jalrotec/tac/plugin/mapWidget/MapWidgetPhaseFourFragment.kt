/*
 * Shows a Google map of markers configured through the fragment's tacParams, with a category
 * filter dialog and a detail popup for each marker. onViewCreated parses the parameters and styles
 * the filter button through getTACParams, builds the filter and marker dialogs, and requests the
 * map. onMapReady then styles the marker popup, sets the map type, and either fits the camera to
 * the markers or moves it to a configured center. onFilterApplyClick is the single drawing path:
 * it clears the map and re-adds each marker whose category is checked in listFilterData, the list
 * the filter dialog's adapter edits in place. The fields hold parsed styling shared between these
 * steps, so getTACParams has to run before the dialogs and the map are styled.
 */
package com.jalrotec.tac.plugin.mapWidget

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.squareup.picasso.Picasso
import com.jalrotec.tac.R
import com.jalrotec.tac.plugin.TACAppManager
import com.jalrotec.tac.plugin.TACPluginFragment
import com.jalrotec.tac.utils.ColorUtils
import com.jalrotec.tac.utils.StringUtils

import kotlinx.android.synthetic.main.fragment_map_widget_phase_four.*

import org.json.JSONArray
import org.json.JSONObject

import java.util.regex.Pattern

/**
 * Acts as its own click listener for the filter button and the apply button, and as the callback
 * passed to getMapAsync.
 */
class MapWidgetPhaseFourFragment : TACPluginFragment(), OnMapReadyCallback, View.OnClickListener {

    /**
     * Root view inflated in onCreateView and returned to the fragment framework.
     */
    private lateinit var mapWidgetPhaseFourFragment: View
    /**
     * Markers parsed from the "marker" parameter; onFilterApplyClick redraws from this list on
     * every call.
     */
    private var listMarkerData = mutableListOf<MarkerData>()
    /**
     * Categories parsed from "category_pin"; the filter adapter holds this same list and writes
     * checkbox states into its items.
     */
    private var listFilterData = mutableListOf<FilterCategory>()
    /**
     * The pair "0.0"/"0.0" is the default that makes onMapReady fit the camera to the markers
     * instead of centering on a point.
     */
    private var centerPointLatitude = "0.0"
    private var centerPointLongitude = "0.0"
    /**
     * Kept as a string and converted with toFloat() only when a center point is used.
     */
    private var mapZoomLevel = "13"
    /**
     * Only "satellite" and "hybrid" are recognised in onMapReady; any other value gives the normal
     * map.
     */
    private var mapType = "normal"
    private var markerPopupBorder: String? = null
    private var markerPopupBorderColor: String = "#000000"
    private var markerPopupBackgroundColor: String = "#ffffff"
    private var filterTitleFontStyle: String? = null
    private var filterButtonBorder: String? = null
    private var filterButtonPosition: String? = null
    var mGoogleMap: GoogleMap? = null
    private var dialogMapFilterAdapter: DialogMapFilterAdapter? = null
    private var markerTitleFontStyle: String? = null
    private var markerButtonFontStyle: String? = null
    private var markerBodyFontStyle: String? = null
    private var filterButtonPadding: String? = null
    private var filterTitleFontSize: Int = 0
    private var filterBorderRadius: Int = 0
    private var filterBorderSize: Int = 0
    private var filterBorderColor: String? = null
    private var filterTitleFontColor: String? = null
    private var filterTitleFont: String? = null
    private var markerButtonFontSize: Int = 0
    private var markerTitleFontSize: Int = 0
    private var markerBodyFontSize: Int = 0
    private var markerButtonFontColor: String? = null
    private var markerTitleFontColor: String? = null
    private var markerTitleFont: String? = null
    private var markerButtonFont: String? = null
    private var markerBodyFont: String? = null
    private var markerBodyFontColor: String? = null
    private var filterButtonPaddingTop: Int = 0
    private var filterButtonPaddingBottom: Int = 0
    private var filterButtonPaddingLeft: Int = 0
    private var filterButtonPaddingRight: Int = 0
    private var markerButtonColor: String = "#000000"
    private var markerButtonText: String = "DIRECTIONS"
    /**
     * Border size, radius and color are filled from the popup_border JSON; they stay 0 or black
     * when that key is absent.
     */
    private var markerPopupBorderSize: Int = 0
    private var markerPopUpBorderRadius: Int = 0
    private var filterButtonBackgroundColor: String? = null
    private var filterPositionBottomLeft: String = "botton-left"
    private var filterPositionTopLeft: String = "top-left"
    private var filterPositionBottomRight: String = "bottom-right"
    private var filterPositionTopRight: String = "top-right"
    /**
     * Popup shown after a marker tap; created in onViewCreated and styled once in
     * setUpMarkerDialogUI.
     */
    var markerDialog: Dialog? = null
    private var filterIconColor: String? = null
    private var filterIconImage: String? = null
    private var filterText: String? = null
    /**
     * One drawable shared by all markers; it is recolored before each marker's bitmap is taken.
     */
    private var circleDrawable: Drawable? = null
    /**
     * Filter dialog holding the category list and the apply button.
     */
    private var dialog: Dialog? = null

    /**
     * Keys looked up in tacParams, plus field names inside the nested JSON values; radius, size,
     * color and family serve both the border objects and the font objects.
     */
    companion object {
        const val marker: String = "marker"
        const val category: String = "category"
        const val pinColor: String = "pin_color"
        const val markerName: String = "marker_name"
        const val markerDescription: String = "marker_description"
        const val markerAddress: String = "marker_address"
        const val latitude: String = "latitude"
        const val longitude: String = "longitude"
        const val keyMarkerPopUpBorder: String = "popup_border"
        const val keyMarkerPopUpBackgroundColor: String = "marker_popup_background_color"
        const val keyMarkerPopUpTitleStyle: String = "popup_title_font_style"
        const val keyMarkerPopUpBodyStyle: String = "popup_body_font_style"
        const val keyMarkerPopUpButtonStyle: String = "popup_direction_button_font_style"
        const val keyMarkerPopUpButtonColor: String = "button_color"
        const val keyDirectButtonText: String = "direct_button_text"
        const val center_point_latitude: String = "center_point_latitude"
        const val center_point_longitude: String = "center_point_longitude"
        const val categoryPin: String = "category_pin"
        const val categoryName: String = "category_name"
        const val color: String = "color"
        const val keyMapZoomLevel: String = "map_zoom_level"
        const val keyMapType: String = "mapType"
        const val radius: String = "radius"
        const val size: String = "size"
        const val family: String = "family"
        const val keyFilterText: String = "filter_text"
        const val keyFilterIconColor: String = "filter_icon_color"
        const val keyFilterIconImage: String = "filter_icon_image"
        const val keyFilterButtonFontStyle: String = "filter_button_font_style"
        const val keyFilterButtonBorder: String = "filter_button_border"
        const val keyFilterButtonBackgroundColor: String = "filter_button_background_color"
        const val keyFilterPosition: String = "filter-position"
        const val keyFilterButtonPadding: String = "filter-padding"
        const val paddingTop: String = "top"
        const val paddingBottom: String = "bottom"
        const val paddingLeft: String = "left"
        const val paddingRight: String = "right"
        /**
         * Matches an optional run of "+", an optional parenthesised group of one to four digits,
         * then digits, whitespace, hyphens, dots and slashes up to the end; it is compiled with
         * MULTILINE so ^ and $ work per line of the snippet.
         */
        val PHONE_NUMBER_VALIDATE = "^[+]*[(]{0,1}[0-9]{1,4}[)]{0,1}[-\\s./0-9]*$"
    }

    /**
     * The apply button redraws the markers with the checkbox states the adapter already stored and
     * refits the camera; the filter button only reopens the dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_filter_apply -> {
                dialogMapFilterAdapter?.notifyDataSetChanged()
                dialog?.dismiss()
                onFilterApplyClick(true)
            }
            R.id.relativeLayout_filter -> {
                dialog?.show()
            }
        }
    }

    /**
     * Returns the inflated root; the synthetic view references used later resolve against this
     * layout.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mapWidgetPhaseFourFragment = inflater.inflate(R.layout.fragment_map_widget_phase_four, container, false)
        return mapWidgetPhaseFourFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because it fills the fields that the dialogs, the filter button and the map
        // rely on; the synthetic views it touches already exist at this point.
        getTACParams()
        if (context != null) {
            // Without a context both dialogs stay null, and every later dialog?. call becomes a
            // no-op.
            dialog = Dialog(context!!, R.style.DialogThemeMarker)
            dialog?.setContentView(R.layout.dialog_map_filter)
            // The filter dialog ignores back presses and outside touches, so the apply button is
            // the only way to close it.
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)

            // The marker popup, unlike the filter dialog, can be dismissed by back or by an
            // outside touch.
            markerDialog = Dialog(context!!, R.style.DialogThemeMarker)
            markerDialog?.setContentView(R.layout.custommarker)
            markerDialog?.setCancelable(true)
            markerDialog?.setCanceledOnTouchOutside(true)
        }

        val window = dialog?.window
        // A transparent window background leaves only the layout's own background visible,
        // including the rounded shapes set later.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val markerWindow = markerDialog?.window
        markerWindow?.setBackgroundDrawable(null)
        // The popup is anchored to the top of the screen; the camera offset in the marker click
        // handler moves the tapped marker below the map's center.
        markerWindow?.setGravity(Gravity.TOP)
        markerWindow?.setBackgroundDrawableResource(android.R.color.transparent)
        markerWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        relativeLayout_filter.setOnClickListener(this)
        dialog?.findViewById<TextView>(R.id.tv_filter_apply)?.setOnClickListener(this)

        // Must follow the dialog creation, because it looks up recycler_view inside the filter
        // dialog.
        setMapFilterAdapter()

        val mSupportMapFragment = childFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment
        mSupportMapFragment.getMapAsync(this)
    }

    /**
     * Runs once the map is available, after onViewCreated has parsed every parameter.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mGoogleMap = googleMap

        // Relies on markerDialog having been created in onViewCreated.
        setUpMarkerDialogUI()

        // Turns off the map toolbar that Google Maps shows on a marker tap, leaving only this
        // fragment's popup.
        mGoogleMap?.getUiSettings()?.setMapToolbarEnabled(false)

        if (mapType.equals("satellite"))
            mGoogleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
        else if (mapType.equals("hybrid"))
            mGoogleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
        else
            mGoogleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL

        // Has to be loaded before onFilterApplyClick, which adds no markers at all while
        // circleDrawable is null.
        if (context != null)
            circleDrawable = ContextCompat.getDrawable(context!!, R.drawable.ic_marker)

        // A plain string comparison: "0.0"/"0.0" fits to the markers, but "0"/"0" is not equal and
        // centers the camera on latitude 0, longitude 0.
        if (centerPointLatitude.equals("0.0") && centerPointLongitude.equals("0.0")) {
            onFilterApplyClick(true)
        } else {
            // Markers are drawn without fitting, so the camera move below decides the initial
            // view.
            onFilterApplyClick(false)
            // Expects numeric strings; for example "48.2", "16.3" and zoom "13" give LatLng(48.2,
            // 16.3) at zoom 13.0.
            mGoogleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(java.lang.Double.parseDouble(centerPointLatitude), java.lang.Double.parseDouble(centerPointLongitude)), mapZoomLevel.toFloat()))
        }
    }

    /**
     * Applies the parsed popup styling to markerDialog once; later marker taps change only the
     * popup's text and the button's listener.
     */
    private fun setUpMarkerDialogUI() {
        val shape = GradientDrawable()
        shape.setColor(ColorUtils.getARGBColorFromRGBA(markerPopupBackgroundColor))
        // The radius is used as given, while the stroke width below is passed through
        // StringUtils.getDPfromPX.
        shape.cornerRadius = markerPopUpBorderRadius.toFloat()
        shape.setStroke(StringUtils.getDPfromPX(markerPopupBorderSize), ColorUtils.getARGBColorFromRGBA(markerPopupBorderColor))
        markerDialog?.findViewById<LinearLayout>(R.id.linear_layout)?.background = shape

        markerDialog?.findViewById<TextView>(R.id.btn_direction)?.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(markerButtonColor))
        markerDialog?.findViewById<TextView>(R.id.btn_direction)?.text = markerButtonText
        // Replaced by LinkMovementMethod each time a marker's text is shown, so tel links in the
        // description become clickable.
        markerDialog?.findViewById<TextView>(R.id.description)?.movementMethod = ScrollingMovementMethod()
        TACAppManager.setCustomFont(markerTitleFont, markerDialog?.findViewById<TextView>(R.id.title), context)
        TACAppManager.setCustomFont(markerBodyFont, markerDialog?.findViewById<TextView>(R.id.description), context)
        TACAppManager.setCustomFont(markerButtonFont, markerDialog?.findViewById<TextView>(R.id.btn_direction), context)
        markerDialog?.findViewById<TextView>(R.id.title)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, markerTitleFontSize.toFloat())
        markerDialog?.findViewById<TextView>(R.id.description)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, markerBodyFontSize.toFloat())
        markerDialog?.findViewById<TextView>(R.id.btn_direction)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, markerButtonFontSize.toFloat())
        markerDialog?.findViewById<TextView>(R.id.title)?.setTextColor(ColorUtils.getARGBColorFromRGBA(markerTitleFontColor))
        markerDialog?.findViewById<TextView>(R.id.description)?.setTextColor(ColorUtils.getARGBColorFromRGBA(markerBodyFontColor))
        markerDialog?.findViewById<TextView>(R.id.btn_direction)?.setTextColor(ColorUtils.getARGBColorFromRGBA(markerButtonFontColor))
    }

    /**
     * Copies tacParams into fields, then parses the nested JSON values, and finally styles the
     * filter button through filterButtonUIUpdate.
     */
    fun getTACParams() {

        val properties = tacParams
        var markerList: String? = null
        var categoryPinList: String? = null
        if (properties != null) {
            for (entry in properties.entries) {
                // Values whose string form is "null" or empty are skipped, so the field keeps its
                // default; for example mapType "" stays "normal".
                if (entry.value.toString() == "null")
                    continue
                if (entry.value.toString().length == 0)
                    continue
                // Keys not listed here are ignored.
                when (entry.key) {
                    marker -> markerList = entry.value.toString()
                    categoryPin -> categoryPinList = entry.value.toString()
                    keyMapZoomLevel -> mapZoomLevel = entry.value.toString()
                    keyMapType -> mapType = entry.value.toString()
                    keyMarkerPopUpBorder -> markerPopupBorder = entry.value.toString()
                    keyMarkerPopUpBackgroundColor -> markerPopupBackgroundColor = entry.value.toString()
                    keyMarkerPopUpTitleStyle -> markerTitleFontStyle = entry.value.toString()
                    keyMarkerPopUpBodyStyle -> markerBodyFontStyle = entry.value.toString()
                    keyMarkerPopUpButtonStyle -> markerButtonFontStyle = entry.value.toString()
                    keyMarkerPopUpButtonColor -> markerButtonColor = entry.value.toString()
                    keyDirectButtonText -> markerButtonText = entry.value.toString()
                    center_point_latitude -> centerPointLatitude = entry.value.toString()
                    center_point_longitude -> centerPointLongitude = entry.value.toString()
                    keyFilterText -> filterText = entry.value.toString()
                    keyFilterButtonFontStyle -> filterTitleFontStyle = entry.value.toString()
                    keyFilterButtonBackgroundColor -> filterButtonBackgroundColor = entry.value.toString()
                    keyFilterButtonBorder -> filterButtonBorder = entry.value.toString()
                    keyFilterPosition -> filterButtonPosition = entry.value.toString()
                    keyFilterButtonPadding -> filterButtonPadding = entry.value.toString()
                    keyFilterIconImage -> filterIconImage = entry.value.toString()
                    keyFilterIconColor -> filterIconColor = entry.value.toString()
                }
            }
        }

        // These style parses are not wrapped in try, so a malformed JSON value or a missing
        // radius, size, color or family field throws JSONException out of this method and out of
        // onViewCreated.
        if (markerPopupBorder != null) {
            val panelPopupBorder = JSONObject(markerPopupBorder)
            markerPopUpBorderRadius = panelPopupBorder.getInt(radius)
            markerPopupBorderSize = panelPopupBorder.getInt(size)
            markerPopupBorderColor = panelPopupBorder.getString(color)
        }
        if (markerTitleFontStyle != null) {
            val fontStyle = JSONObject(markerTitleFontStyle)
            markerTitleFont = fontStyle.getString(family)
            markerTitleFontColor = fontStyle.getString(color)
            markerTitleFontSize = fontStyle.getInt(size)
        }
        if (markerBodyFontStyle != null) {
            val bodyFontStyle = JSONObject(markerBodyFontStyle)
            markerBodyFont = bodyFontStyle.getString(family)
            markerBodyFontColor = bodyFontStyle.getString(color)
            markerBodyFontSize = bodyFontStyle.getInt(size)
        }
        if (markerButtonFontStyle != null) {
            val fontStyle = JSONObject(markerButtonFontStyle)
            markerButtonFont = fontStyle.getString(family)
            markerButtonFontColor = fontStyle.getString(color)
            markerButtonFontSize = fontStyle.getInt(size)
        }
        if (filterTitleFontStyle != null) {
            val fontStyle = JSONObject(filterTitleFontStyle)
            filterTitleFont = fontStyle.getString(family)
            filterTitleFontColor = fontStyle.getString(color)
            filterTitleFontSize = fontStyle.getInt(size)
        }
        if (filterButtonBorder != null) {
            val filterButtonBorder = JSONObject(filterButtonBorder)
            filterBorderRadius = filterButtonBorder.getInt(radius)
            filterBorderSize = filterButtonBorder.getInt(size)
            filterBorderColor = filterButtonBorder.getString(color)
        }
        // Padding is converted through getDPfromPX here at parse time, whereas border sizes are
        // converted when they are drawn.
        if (filterButtonPadding != null) {
            val filterButtonPadding = JSONObject(filterButtonPadding)
            filterButtonPaddingTop = StringUtils.getDPfromPX(filterButtonPadding.getInt(paddingTop))
            filterButtonPaddingBottom = StringUtils.getDPfromPX(filterButtonPadding.getInt(paddingBottom))
            filterButtonPaddingLeft = StringUtils.getDPfromPX(filterButtonPadding.getInt(paddingLeft))
            filterButtonPaddingRight = StringUtils.getDPfromPX(filterButtonPadding.getInt(paddingRight))
        }
        if (categoryPinList != null) {
            val categoryPinsJsonArray = JSONArray(categoryPinList)
            for (i in 0 until categoryPinsJsonArray.length()) {

                // Each element is turned back into a string and parsed again as its own
                // JSONObject.
                val mCategoryPinsObject = JSONObject(categoryPinsJsonArray.get(i).toString())

                // Every category starts checked, so the first draw shows all markers that match a
                // category.
                val filterCategory = FilterCategory(mCategoryPinsObject.getString(categoryName), mCategoryPinsObject.getString(pinColor), true)
                listFilterData.add(filterCategory)
            }
        }
        if (markerList != null) {
            // Only the marker parsing is guarded; the first bad entry ends the loop, and the
            // markers added before it are kept.
            try {
                val markerJsonArray = JSONArray(markerList)
                for (i in 0 until markerJsonArray.length()) {

                    val markerDetailsObj = JSONObject(markerJsonArray.get(i).toString())
                    // Throws when a marker has no category object, and that ends parsing at this
                    // entry.
                    val categoryDetailsObj = markerDetailsObj.getJSONObject(category)
                    // optString yields "" for a missing field; filtering later matches only on the
                    // category name, while the pin color comes from this marker's own category
                    // object and not from the category_pin list.
                    val category = FilterCategory(categoryDetailsObj.optString(categoryName), categoryDetailsObj.optString(pinColor), true)
                    val markerCatName = markerDetailsObj.getString(markerName)
                    val markerCatDesc = markerDetailsObj.getString(markerDescription)
                    val markerCatAddress = markerDetailsObj.getString(markerAddress)
                    // Coordinates are stored as strings in the JSON and parsed to Double here; a
                    // non-numeric value lands in the catch below.
                    val markerCatLat = java.lang.Double.parseDouble(markerDetailsObj.getString(latitude))
                    val markerCatLong = java.lang.Double.parseDouble(markerDetailsObj.getString(longitude))
                    val markerObj = MarkerData(markerCatName, markerCatDesc, markerCatAddress, markerCatLat, markerCatLong, category)
                    listMarkerData.add(markerObj)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Called here, inside onViewCreated, so the synthetic filter views already exist.
        filterButtonUIUpdate()
    }

    /**
     * Styles and positions the filter button from the parsed filter fields.
     */
    private fun filterButtonUIUpdate() {
        try {
            // Exceptions from Picasso are printed and the rest of the styling continues.
            Picasso.get().load(filterIconImage).into(img_filter_icon)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var shape = GradientDrawable()
        if (context != null) {
            // The icon is tinted only when a filter icon color was supplied.
            if (!filterIconColor.isNullOrEmpty())
                img_filter_icon.setColorFilter(ColorUtils.getARGBColorFromRGBA(filterIconColor))

            shape.setColor(ColorUtils.getARGBColorFromRGBA(filterButtonBackgroundColor))
            shape.cornerRadius = filterBorderRadius.toFloat()
            // The stroke width goes through getDPfromPX, while the corner radius above is used
            // unconverted.
            shape.setStroke(StringUtils.getDPfromPX(filterBorderSize), ColorUtils.getARGBColorFromRGBA(filterBorderColor))
            relativeLayout_filter?.background = shape

            // A new LayoutParams replaces the one from the layout, so only the rule and margins
            // chosen below apply.
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)

            // Margins are used only on the two edges the button is aligned to.
            if (filterButtonPosition == filterPositionTopLeft) {
                lp.topMargin = filterButtonPaddingTop
                lp.leftMargin = filterButtonPaddingLeft
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            } else if (filterButtonPosition == filterPositionTopRight) {
                lp.topMargin = filterButtonPaddingTop
                lp.rightMargin = filterButtonPaddingRight
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            } else if (filterButtonPosition == filterPositionBottomRight) {
                lp.bottomMargin = filterButtonPaddingBottom
                lp.rightMargin = filterButtonPaddingRight
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            } else {
                // Any position other than the three matched strings, null included, lands here as
                // bottom-left; with no padding JSON the left and bottom margins become
                // getDPfromPX(8) and getDPfromPX(32), and these are written back into the fields.
                if (filterButtonPaddingLeft == 0)
                    filterButtonPaddingLeft = StringUtils.getDPfromPX(8)

                if (filterButtonPaddingBottom == 0)
                    filterButtonPaddingBottom = StringUtils.getDPfromPX(32)

                lp.leftMargin = filterButtonPaddingLeft
                lp.bottomMargin = filterButtonPaddingBottom
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            relativeLayout_filter.layoutParams = lp
            relativeLayout_filter.requestLayout()
        }

        // Unlike the shape and position, the font, color and size are applied even when context is
        // null.
        TACAppManager.setCustomFont(filterTitleFont, tv_map_filter, context)
        tv_map_filter.setTextColor(ColorUtils.getARGBColorFromRGBA(filterTitleFontColor))
        tv_map_filter.setTextSize(TypedValue.COMPLEX_UNIT_SP, filterTitleFontSize.toFloat())
        // Only for the font family "Ubuntu-RI" is the text padded with one space on each side.
        if (filterTitleFont.equals("Ubuntu-RI")) {
            tv_map_filter.text = " " + filterText + " "
        } else
            tv_map_filter.text = filterText
    }

    /**
     * The adapter shares listFilterData, so each checkbox toggle is written into the list at once,
     * before apply; the map changes only when onFilterApplyClick runs again.
     */
    private fun setMapFilterAdapter() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = layoutManager
        dialogMapFilterAdapter = object : DialogMapFilterAdapter(listFilterData, context) {
            override fun onCheckChangedCall(position: Int, isChecked: Boolean) {

                super.onCheckChangedCall(position, isChecked)
                // Stores the new state on the shared category item, which onFilterApplyClick reads
                // through isCheckBoxChecked.
                listFilterData[position].isCheckBoxChecked = isChecked
                dialogMapFilterAdapter?.notifyDataSetChanged()
            }
        }
        dialog?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = dialogMapFilterAdapter
    }


    /**
     * Renders a drawable into a new ARGB_8888 bitmap the size of its intrinsic bounds, so the
     * current color filter is captured in the result.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        var bitmap: Bitmap?
        if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        } else {
            // Single color bitmap will be created of 1x1 pixel
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        // A BitmapDrawable that has a bitmap returns that bitmap directly, without being drawn
        // onto the new canvas.
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                return drawable.bitmap
            }
        }
        val canvas = Canvas(bitmap!!)
        // The drawable is stretched to fill the whole canvas, either its intrinsic size or the 1x1
        // fallback.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap!!
    }

    /**
     * Rebuilds every marker from listMarkerData and, when isFirstTime is true, fits the camera to
     * the markers it added.
     */
    private fun onFilterApplyClick(isFirstTime: Boolean) {
        // Removes the markers from the previous call so each call draws from scratch.
        mGoogleMap?.clear()
        var marker: Marker?
        val bounds = LatLngBounds.Builder()
        for (data in listMarkerData) {
            var isMarkerAdd = false
            // With no categories configured, every marker is shown and the filter button is
            // hidden.
            if (listFilterData.size == 0) {
                isMarkerAdd = true
                setFilterButtonVisibility(View.GONE)
            } else {
                // The last category whose name equals the marker's category name decides; a marker
                // whose category matches none of them is not added.
                for (category in listFilterData) {

                    if (category.category_name.equals(data.filterCategory?.category_name)) {
                        isMarkerAdd = category.isCheckBoxChecked
                    }
                }
            }
            if (isMarkerAdd) {
                // The color comes from the marker's own category pin_color.
                val color = ColorUtils.getARGBColorFromRGBA(data.filterCategory?.pin_color)
                if (circleDrawable != null) {
                    // Android Q and later use BlendModeColorFilter; older versions use the
                    // PorterDuff overload, both with SRC_ATOP so the pin shape keeps its alpha.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        circleDrawable!!.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
                    else
                        circleDrawable!!.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }

                val markerPostion = LatLng(data.latitude, data.longitude)
                if (circleDrawable != null) {
                    // The bitmap is taken right after recoloring, so each marker keeps its own
                    // color even though circleDrawable is shared.
                    marker = mGoogleMap?.addMarker(MarkerOptions().position(markerPostion)
                            .icon(BitmapDescriptorFactory.fromBitmap(drawableToBitmap(circleDrawable!!)))
                            .title(data.marker_name).snippet(data.marker_description + "\n" + "\n" + data.marker_address))
                    // Only added markers extend the bounds used for the first-time camera fit.
                    bounds.include(marker?.position)
                    // The map holds a single marker click listener, so each call replaces the last
                    // one; the listener reads everything from the tapped marker, so it serves all
                    // markers.
                    mGoogleMap?.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                        override fun onMarkerClick(marker: Marker): Boolean {
                            val zoomLevel: Float? = mGoogleMap?.cameraPosition?.zoom
                            // The target sits 2 / 2^zoom degrees north of the marker: at zoom 13
                            // that is 2 / 8192 ≈ 0.000244°, and with no camera position the zoom
                            // is 0 and the offset is 2°, which leaves the marker below the map's
                            // center.
                            val cu = CameraUpdateFactory.newLatLngZoom(LatLng(marker.position.latitude + 2.0 / Math.pow(2.0, zoomLevel?.toDouble()
                                    ?: 0.0), marker.position.longitude), zoomLevel
                                    ?: 0.0f)

                            if (mGoogleMap != null) {
                                // The popup is filled and shown only in onFinish; if the 400 ms
                                // animation is cancelled, onCancel does nothing and no popup
                                // appears.
                                mGoogleMap?.animateCamera(cu, 400, object : GoogleMap.CancelableCallback {
                                    override fun onFinish() {
                                        markerDialog?.findViewById<TextView>(R.id.title)?.setText(marker.title)
                                        // The snippet is the description, a blank line, then the
                                        // address, as built when the marker was added.
                                        val url = SpannableString(marker.snippet)
                                        markerDialog?.findViewById<TextView>(R.id.description)?.setLinkTextColor(ColorUtils.getColorStateList(Color.BLUE, Color.TRANSPARENT))
                                        val phonePattern: Pattern = Pattern.compile(PHONE_NUMBER_VALIDATE, Pattern.MULTILINE)
                                        markerDialog?.findViewById<TextView>(R.id.description)?.let { LinkifyCompat.addLinks(url, phonePattern, "tel://") }
                                        markerDialog?.findViewById<TextView>(R.id.description)?.setText(url)
                                        markerDialog?.findViewById<TextView>(R.id.description)?.movementMethod = LinkMovementMethod.getInstance()
                                        // The listener is set again on each tap, so the button
                                        // always uses the latest tapped marker's position.
                                        markerDialog?.findViewById<TextView>(R.id.btn_direction)?.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                markerDialog?.dismiss()
                                                // Builds a maps directions URL whose destination is
                                                // the marker's latitude and longitude, and opens it
                                                // with ACTION_VIEW.
                                                val uri = Uri.parse("http://maps.google.com/maps?daddr=" + marker.position?.latitude + "," + marker.position?.longitude)
                                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                                context?.startActivity(intent)
                                            }
                                        })
                                        // A popup that is already open is dismissed and shown
                                        // again, so it reappears with the new marker's content.
                                        if (markerDialog?.isShowing == true)
                                            markerDialog?.dismiss()
                                        markerDialog?.show()
                                    }

                                    override fun onCancel() {

                                    }

                                })
                            }
                            // Returning true consumes the tap, so the map does not open its own
                            // info window or move the camera on its own.
                            return true
                        }
                    })
                }

            }

        }
        // With no markers parsed at all, the filter button is hidden.
        if (listMarkerData.size == 0) {
            setFilterButtonVisibility(View.GONE)
        }

        if (isFirstTime) {
            try {
                // Uses 100 px of padding around the bounds; build() throws when no marker was
                // included, and the catch then leaves the camera where it is.
                val cu = CameraUpdateFactory.newLatLngBounds(bounds.build(), 100);
                mGoogleMap?.animateCamera(cu)
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In this file it is only ever called with View.GONE.
     */
    private fun setFilterButtonVisibility(visibility: Int) {
        relativeLayout_filter.visibility = visibility

    }
}
