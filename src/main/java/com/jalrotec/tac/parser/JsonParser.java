/*
 * Turns the app's configuration JSON into the model objects the rest of the app reads.
 * updateInitStateWithData is the entry point: it parses the text once, builds AppSettings (app
 * info plus the side menu tree) and UiSettings (colors, sizes and fonts for the header, side menu
 * and tab bar), and hands both to the AppCore singleton. parseMenuList turns menu entries into
 * Menu objects and recurses into the value array of container types, so nested JSON menus become
 * subMenuList trees. It picks the type-specific CSS to read by menuTypeId. CSS strings such as
 * sizes in px and RGBA colors are converted through StringUtils and ColorUtils. The other public
 * parsers handle separate payloads (contact form CSS, app lists, RSS lists) and do not touch
 * AppCore.
 */
package com.jalrotec.tac.parser;

import com.jalrotec.tac.AppItem;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.buttonMenu.ButtonMenuCSS;
import com.jalrotec.tac.common.entities.AppSettings;
import com.jalrotec.tac.common.entities.ContentItem;
import com.jalrotec.tac.common.entities.KenburnSettings;
import com.jalrotec.tac.common.entities.Menu;
import com.jalrotec.tac.constants.AppConstants;
import com.jalrotec.tac.constants.ServerConstants;
import com.jalrotec.tac.contact.ContactCss;
import com.jalrotec.tac.imageMenu.SelectedArea;
import com.jalrotec.tac.model.SubTabMenuCSS;
import com.jalrotec.tac.model.UiSettings;
import com.jalrotec.tac.rss.RssItem;
import com.jalrotec.tac.subTabMenu.TabMenuTopImageModel;
import com.jalrotec.tac.utils.ColorUtils;
import com.jalrotec.tac.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without an instance. Leaf reads mostly go through
 * the getValue, getIntValue, getStringValue, getBooleanValue and getDoubleValue helpers of
 * JsonParserCommon. Direct getString, getInt, getJSONObject and getJSONArray calls on org.json
 * objects throw JSONException when a key is absent, which makes those keys required. menuTypeArray
 * is reached unqualified through the supertypes.
 */
public class JsonParser extends JsonParserCommon implements AppConstants {
    private static final String TAG = JsonParser.class.getSimpleName();

    /**
     * Returns true only when the whole text parses and both settings objects are built. Any
     * exception is printed and turned into false instead of propagating. That covers a
     * JSONException from a required key at any depth, and also runtime errors such as a
     * NumberFormatException from a button count or an index error in getPadding.
     */
    public static boolean updateInitStateWithData(String jsonStr) {

        boolean result = true;
        JSONObject jsonObj;
        try
        {
            jsonObj = new JSONObject(jsonStr);

            // AppSettings is handed over before UiSettings is parsed. If UI parsing then throws,
            // setAppSettings has already been called with the new value and setUiSettings is
            // skipped, yet the method still returns false.
            AppCore.getInstance().setAppSettings(JsonParser.parseAppSettings(jsonObj));
            AppCore.getInstance().setUiSettings(JsonParser.parseUiSettings(jsonObj));


        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Passes the popup settings text to AppCore as it is; nothing here parses or validates it.
     */
    public static void updateVersionStateWithData(String popupSettings) {
        AppCore.getInstance().setPopupSettings(popupSettings);
    }

    /**
     * Builds AppSettings from the top-level object. Scalar fields come from the required appInfo
     * object, the icon URL and tutorial flag come from optional nested objects, and the side menu
     * tree comes from menu.sidemenu.
     */
    private static AppSettings parseAppSettings(JSONObject jsonObj) throws JSONException {
        AppSettings appSettings = new AppSettings();
        // A null root yields a default AppSettings rather than an exception. Every missing
        // required object below throws JSONException to the caller.
        if (jsonObj == null) return appSettings;

        appSettings.setMenu_location_type(getIntValue(jsonObj, "menu_location_type"));
        // getJSONObject makes appInfo mandatory; without it no appInfo field is read and the
        // exception reaches updateInitStateWithData.
        JSONObject appInfo = jsonObj.getJSONObject("appInfo");
        appSettings.setAppID(getValue(appInfo, "appID"));
        appSettings.setAppName(getValue(appInfo, "appName"));
        appSettings.setAppBundleId(getValue(appInfo, "appBundleId"));
        appSettings.setAppJSONVersion(getValue(appInfo, "appJSONVersion"));
        appSettings.setAppDescription(getValue(appInfo, "appDescription"));
        appSettings.setHomePageIndex(getValue(appInfo, "homePageIndex"));
        appSettings.setGoogleAnalyticId(getValue(appInfo, "googleAnalyticId"));
        appSettings.setGooglePhotosAccessToken(getValue(appInfo, "google_access_token"));
        appSettings.setFirebase_id(getValue(appInfo,"firebase_id"));
        appSettings.setCrashlytics_id(getValue(appInfo,"crashlytics_id"));
        appSettings.setAdd_ipad_screenshot(getValue(appInfo, "add_ipad_screenshot"));
        appSettings.setWordPressUrl(getValue(appInfo,"wordpress_url"));
        // optJSONObject returns null when app_icon is absent or not an object. That null is passed
        // straight to getStringValue, so that helper's handling of a null object decides the icon
        // URL.
        JSONObject app_icon = appInfo.optJSONObject("app_icon");
        appSettings.setAppIconUrl(getStringValue(app_icon, "app_icon"));
        // Same pattern as app_icon: tutorial may be null here, and getBooleanValue receives it as
        // it is.
        JSONObject tutorial = appInfo.optJSONObject("tutorial");
        appSettings.setTutorial_first_view(getBooleanValue(tutorial , "first_view"));

        // Both menu and its sidemenu array are required. The array goes to parseMenuList, which
        // produces the top level of the menu tree.
        JSONObject menu = jsonObj.getJSONObject("menu");
        JSONArray sideMenuList = menu.getJSONArray("sidemenu");
        appSettings.setMenuArrayList(parseMenuList(sideMenuList));

        return appSettings;
    }
    

    /**
     * Picks one part of a space-separated CSS shorthand and converts it with
     * StringUtils.getValueFromPX. For "8px 12px 8px 16px", index 1 selects "12px". The split is on
     * a single space, so doubled spaces produce empty parts that shift the indexes. An index past
     * the last part throws ArrayIndexOutOfBoundsException, and a null string throws
     * NullPointerException.
     */
    public static int getPadding(String paddingLeft,int index){

        String temp[] = paddingLeft.split(" ");
        return StringUtils.getValueFromPX(temp[index]);
    }

    /**
     * Converts a JSON array of menu entries into Menu objects in input order, recursing through
     * the value arrays of container types. The Menu tree therefore mirrors the JSON tree, minus
     * any skipped entries. A JSONException from a required key in any entry, at any depth, aborts
     * the whole list. The notification and plugin branches are the exception, because they catch
     * their own errors.
     */
    private static ArrayList<Menu> parseMenuList(JSONArray menuDataList) throws JSONException {
        ArrayList<Menu> menuArrayList = new ArrayList<Menu>();
        // Null or empty input returns an empty list. This is also what a container with an empty
        // value array gets as its subMenuList.
        if (menuDataList == null || menuDataList.length() <= 0) {
            return menuArrayList;
        }

        for (int i = 0; i < menuDataList.length(); i++) {
            JSONObject menuDataObject = null;
            // getJSONObject throws when an element is not an object, so a stray string or number
            // in the array fails the entire parse.
            menuDataObject = menuDataList.getJSONObject(i);

            Menu menu = new Menu();
            menu.id = getIntValue(menuDataObject, "id");
            // Each entry starts with its own KenburnSettings; animated panels later replace their
            // children's instances with their own.
            menu.kbSettings = new KenburnSettings();
            menu.menuTypeId = getIntValue(menuDataObject, "menuTypeId");

            // here we are just checking if menuType is valid
            boolean isValid = false;
            // Linear scan of menuTypeArray. An id that is not listed causes the entry and its
            // whole subtree to be dropped silently before any other field is read. A new menu type
            // therefore needs its id in that array as well as a branch below.
            for (int valid_id : menuTypeArray) {
                if (valid_id == menu.menuTypeId) {
                    isValid = true;
                    break;
                }

            }
            if (isValid == false)
                continue;

            menu.title = getValue(menuDataObject, "title");
            menu.type = getValue(menuDataObject, "type");
            menu.image = getValue(menuDataObject, "image");
            menu.menu_icon = getValue(menuDataObject, "menu_icon");
            menu.tab_show = getValue(menuDataObject, "tab_show");
            // Stored through getValue even when css is an object; the website branch later
            // replaces it with the nested css.css string.
            menu.css = getValue(menuDataObject, "css");
            // first_view defaults to false when the key is absent.
            menu.first_view = menuDataObject.optBoolean("first_view", false);

            // The branch is chosen by comparing menuTypeId with the ServerConstants values, and
            // each branch reads only the keys its type uses. Listed types without a branch fall
            // through to the final else, which keeps a plain string value.
            if (menu.menuTypeId == ServerConstants.MENU_TYPE_ANIMATED_PANEL) {
                // Ken Burns list
                if (menuDataObject.has("value")) {
                    JSONArray jSONArrayObject = menuDataObject.getJSONArray("value");
                    // Children are parsed recursively first, each with its own fresh
                    // KenburnSettings, which the loop below then replaces.
                    menu.subMenuList = parseMenuList(jSONArrayObject);
                    for (Menu submenu: menu.subMenuList) {
                        // Children receive a reference to the parent's KenburnSettings, not a
                        // copy. The CSS values written into menu.kbSettings further down are
                        // assigned after this loop, yet every child sees them.
                        submenu.kbSettings = menu.kbSettings;
                    }
                }
                if (menuDataObject.has("css")) {
                    JSONObject menuCssObj = menuDataObject.getJSONObject("css");
                    // Once css exists, kenburnListBanner, kenburnListTitle, kenburnAnimation and
                    // arrowCss are all required objects. A missing one throws and fails the whole
                    // parse.
                    JSONObject kenburnBannerCssObj = menuCssObj.getJSONObject("kenburnListBanner");
                    menu.kbSettings.kbBannerRadius = StringUtils.getValueFromPX(getStringValue(kenburnBannerCssObj, "radius"));
                    menu.kbSettings.kbBannerBgColor = getValue(kenburnBannerCssObj, "background");
                    menu.kbSettings.kbBannerBorder = getValue(kenburnBannerCssObj, "border");
                    // The single border string is split into width, color and style by three
                    // StringUtils parsers, each reading the same kbBannerBorder value.
                    menu.kbSettings.kbBorderWidth = StringUtils.getHeightFromBorderBottom(menu.kbSettings.kbBannerBorder);
                    menu.kbSettings.kbBorderColor = StringUtils.getColorFromBorderBottom(menu.kbSettings.kbBannerBorder);
                    menu.kbSettings.kbBorderType = StringUtils.getTypeFromBorderBottom(menu.kbSettings.kbBannerBorder);
                    menu.kbSettings.kbBannerMargin = getValue(kenburnBannerCssObj, "margin");
                    // Panel paddings are read as integers and converted to dp with
                    // StringUtils.getDPfromPX. Several title fields below instead go through the
                    // string PX parsers.
                    menu.kbSettings.panelPaddingLeft = StringUtils.getDPfromPX(getIntValue(kenburnBannerCssObj, "paddingLeft"));
                    menu.kbSettings.panelPaddingTop = StringUtils.getDPfromPX(getIntValue(kenburnBannerCssObj, "paddingTop"));
                    menu.kbSettings.panelPaddingRight = StringUtils.getDPfromPX(getIntValue(kenburnBannerCssObj, "paddingRight"));
                    menu.kbSettings.panelPaddingBottom = StringUtils.getDPfromPX(getIntValue(kenburnBannerCssObj, "paddingBottom"));
                    menu.kbSettings.panelCellPaddingBottom = StringUtils.getDPfromPX(getIntValue(kenburnBannerCssObj, "paddingBetweenPanels"));
                    JSONObject kenburnTitleCssObj = menuCssObj.getJSONObject("kenburnListTitle");
                    String colorScreenBgRGBA = getValue(kenburnTitleCssObj, "screenBackgroundColor");
                    // The screen background is converted from an RGBA string to an ARGB value
                    // here, while kbTitleBgColor and kbTitleColor below keep the raw strings.
                    menu.kbSettings.kbPanelScreenBgColor = ColorUtils.getARGBColorFromRGBA(colorScreenBgRGBA);
                    menu.kbSettings.kbTitleBottom =StringUtils.getValueFromPX(getValue(kenburnTitleCssObj, "bottom"));
                    menu.kbSettings.kbTitleAlign = getValue(kenburnTitleCssObj, "alignment");
                    menu.kbSettings.kbTitleBgColor = getValue(kenburnTitleCssObj, "listTitleBackgroundColor");
                    menu.kbSettings.kbTitleColor = getValue(kenburnTitleCssObj, "color");
                    menu.kbSettings.kbTitleDisp = getValue(kenburnTitleCssObj, "display");
                    menu.kbSettings.kbTitleHeight = StringUtils.getValueFromPX(getValue(kenburnTitleCssObj, "lineHeight"));
                    menu.kbSettings.kbTitleFontName = getValue(kenburnTitleCssObj, "fontName");
                    menu.kbSettings.kbTitleFontSize = StringUtils.getRealValueFromPX(getValue(kenburnTitleCssObj, "size"));
                    menu.kbSettings.kbTitleDisable = kenburnTitleCssObj.optBoolean("disableTitleText" , false);
                    // The aspect ratio arrives as a string and is parsed by
                    // StringUtils.getAspectRatioFromString.
                    menu.kbSettings.imageAspectRatio = StringUtils.getAspectRatioFromString(getValue(kenburnTitleCssObj, "imageAspectRatio"));

                    // paddingTop falls back to 4 when the key is missing or empty; otherwise its
                    // integer value is converted to dp.
                    int paddingTop = getValue(kenburnTitleCssObj, "paddingTop") != null && !getValue(kenburnTitleCssObj, "paddingTop").isEmpty()
                            ? StringUtils.getDPfromPX(getIntValue(kenburnTitleCssObj, "paddingTop")) : 4;
                    if (getValue(kenburnTitleCssObj, "paddingBottom") != null && !getValue(kenburnTitleCssObj, "paddingBottom").isEmpty()) {
                        menu.kbSettings.kbPaddingBottom = StringUtils.getDPfromPX(getIntValue(kenburnTitleCssObj, "paddingBottom"));
                    }

                    if (getValue(kenburnTitleCssObj, "paddingLeft") != null && !getValue(kenburnTitleCssObj, "paddingLeft").isEmpty()) {
                        menu.kbSettings.kbPaddingLeft = StringUtils.getDPfromPX(getIntValue(kenburnTitleCssObj, "paddingLeft"));
                    }
                    if (getValue(kenburnTitleCssObj, "paddingRight") != null && !getValue(kenburnTitleCssObj, "paddingRight").isEmpty()) {
                        menu.kbSettings.kbPaddingRight = StringUtils.getDPfromPX(getIntValue(kenburnTitleCssObj, "paddingRight"));
                    }
                    menu.kbSettings.kbPaddingTop = paddingTop;
                    menu.kbSettings.kbPaddingBottom = 4;
                    menu.kbSettings.kbPaddingLeft = 4;
                    menu.kbSettings.kbPaddingRight = 4;
                    // Animation duration and name stay strings, while the scale bounds from and to
                    // are read as doubles.
                    JSONObject kenburnAnimationCssObj = menuCssObj.getJSONObject("kenburnAnimation");
                    menu.kbSettings.kbAnim_Duration = getValue(kenburnAnimationCssObj, "duration");
                    menu.kbSettings.kbAnim_ScaleFrom = getDoubleValue(kenburnAnimationCssObj, "from");
                    menu.kbSettings.kbAnim_ScaleTo = getDoubleValue(kenburnAnimationCssObj, "to");
                    menu.kbSettings.kbAnimName = getValue(kenburnAnimationCssObj, "name");
                    JSONObject arrowCssObject = menuCssObj.getJSONObject("arrowCss");
                    // hideArrow defaults to false when absent.
                    menu.kbSettings.hideArrow = arrowCssObject.optBoolean("hideArrow", false);
                    String colorARROWRGBA = getValue(arrowCssObject, "arrowColor");
                    menu.kbSettings.arrowColor = ColorUtils.getARGBColorFromRGBA(colorARROWRGBA);
                    menu.kbSettings.arrowStyle = getValue(arrowCssObject, "arrowStyle");
                    String arrowSizeString = getValue(arrowCssObject, "arrowSize");
                    // arrowSize is parsed from its px string and then converted to dp, so it goes
                    // through two conversions in a row.
                    menu.kbSettings.arrowSize = StringUtils.getDPfromPX(StringUtils.getRealValueFromPX(arrowSizeString));

                }

            } else if (menu.menuTypeId == ServerConstants.MENU_TYPE_LIST_MENU) {
                if (menuDataObject.has("value")) {
                    JSONArray jSONArrayObject = menuDataObject.getJSONArray("value");
                    // List menus recurse into value for their items, producing the list rows as
                    // subMenuList.
                    menu.subMenuList = parseMenuList(jSONArrayObject);
                }
                if(menuDataObject.has("type")) {
                    // isFullScreen is set to true only for a type string exactly equal to
                    // textList, since contentEquals is case-sensitive. Without a type key, the
                    // Menu default stays.
                    menu.isFullScreen = menuDataObject.getString("type").contentEquals("textList");
                }
                if (menuDataObject.has("css")) {
                    JSONObject menuCssObj = menuDataObject.getJSONObject("css");
                    if (menuCssObj.has("labelCss")) {
                        // Inside labelCss, paddingLeft, borderBottom, size, fontName and color are
                        // required. Only backgroundColor is optional, and when it is absent
                        // menu_css.backgroundColor is left unchanged.
                        JSONObject labelCss = menuCssObj.getJSONObject("labelCss");
                        // This value is read as a four-part shorthand: indexes 0 to 3 feed
                        // paddingTop, paddingRight, paddingBottom and paddingLeft. For example,
                        // "8px 12px 8px 16px" sends "8px", "12px", "8px" and "16px" in that order.
                        // Fewer than four parts throws.
                        String paddingLeft = labelCss.getString("paddingLeft");
                        menu.menu_css.paddingTop = getPadding(paddingLeft,0);
                        menu.menu_css.paddingRight = getPadding(paddingLeft,1);
                        menu.menu_css.paddingBottom = getPadding(paddingLeft,2);
                        menu.menu_css.paddingLeft = getPadding(paddingLeft,3);
                        String borderBottom = labelCss.getString("borderBottom");
                        menu.menu_css.borderBottom_height = StringUtils.getHeightFromBorderBottom(borderBottom);
                        menu.menu_css.borderBottom_color = StringUtils.getColorFromBorderBottom(borderBottom);
                        menu.menu_css.borderBottom_type = StringUtils.getTypeFromBorderBottom(borderBottom);
                        String fontString = labelCss.getString("size");
                        menu.menu_css.fontSize = StringUtils.getRealValueFromPX(fontString);
                        menu.menu_css.fontName = labelCss.getString("fontName");
                        String fontcolorString = labelCss.getString("color");
                        // Font color arrives as an RGBA string and is stored as an ARGB value,
                        // like the optional background below.
                        menu.menu_css.fontColor = ColorUtils.getARGBColorFromRGBA(fontcolorString);
                        if ( labelCss.has("backgroundColor") ) {
                            String backgroundColor = labelCss.getString("backgroundColor");
                            menu.menu_css.backgroundColor = ColorUtils.getARGBColorFromRGBA(backgroundColor);
                        }
                    }
                }

            } else if (menu.menuTypeId == ServerConstants.MENU_TYPE_PDF) {

                if (menuDataObject.has("css")) {
                    JSONObject menuCssObj = menuDataObject.getJSONObject("css");
                    if (menuCssObj.has("pdf_share")) {
                        // pdf_share is read only when present. optBoolean gives false for a value
                        // it cannot read as a boolean.
                        menu.pdf_share = menuCssObj.optBoolean("pdf_share");
                    }
                }

                if ( menuDataObject.has("value") ) {
                    menu.value = getValue(menuDataObject, "value");
                }

            } else if ( menu.menuTypeId == ServerConstants.MENU_TYPE_Website ) {

                if (menuDataObject.has("css")) {
                    JSONObject cssObject = menuDataObject.getJSONObject("css");
                    // For websites css is an object, and its inner css string replaces the value
                    // stored earlier. The inner key is required once css exists.
                    menu.css = cssObject.getString("css");
                }
                if ( menuDataObject.has("value") ) {
                    menu.value = getValue(menuDataObject, "value");

                } else {
                    // A missing value becomes an empty string rather than staying unset.
                    menu.value = "";
                }


            } else if ( menu.menuTypeId == ServerConstants.MENU_TYPE_NOTIFICATION ) {
                if (menuDataObject.has("value")) {
                    try {
                        // Each notification object is kept whole as its JSON text rather than
                        // being split into fields.
                        JSONArray psJsoArray = menuDataObject.getJSONArray("value");
                        ArrayList<String> cmList = new ArrayList<String>();
                        if (psJsoArray != null) {
                            for (int k = 0; k < psJsoArray.length(); k++) {
                                JSONObject psJoOb = psJsoArray.getJSONObject(k);
                                getValue(psJoOb, "title");
                                cmList.add(psJoOb.toString());
                            }
                        }

                        menu.valueList = cmList;

                    } catch (JSONException e) {
                        // A JSONException here is printed and swallowed, so the menu is still
                        // added. In that case valueList is never assigned and keeps the Menu
                        // default.
                        e.printStackTrace();
                    }
                }
            } else if ( menu.menuTypeId == ServerConstants.MENU_TYPE_CONTENT_FORM ) {
                if (menuDataObject.has("value")) {
                    // Content forms take value as an object, not an array. Its css_string_json
                    // array yields one ContentItem per element in order, and background stays a
                    // raw string.
                    JSONObject valueObj = menuDataObject.getJSONObject("value");
                    if (valueObj.has("css_string_json")) {
                        JSONArray contentArray = valueObj.getJSONArray("css_string_json");
                        ArrayList<ContentItem> contentList = new ArrayList<ContentItem>();
                        if (contentArray != null) {
                            for (int k = 0; k < contentArray.length(); k++) {
                                contentList.add(parseContent(contentArray.getJSONObject(k)));
                            }
                        }
                        menu.contentList = contentList;
                    }
                    if (valueObj.has("background")) {
                        menu.background = valueObj.getString("background");
                    }
                }
            } else if ( menu.menuTypeId == ServerConstants.MENU_TYPE_IMAGE_MENU ) {
                // Image mapping menu
                if (menuDataObject.has("css")) {
                    JSONObject menuCssObj = menuDataObject.getJSONObject("css");
                    // Only backgroundColor is read from the image menu css, and it is required
                    // once css is present.
                    menu.menu_css.backgroundColor = ColorUtils.getARGBColorFromRGBA(menuCssObj.getString("backgroundColor"));
                }

                ArrayList<SelectedArea> selectedAreaList = new ArrayList<SelectedArea>();
                // selected_area is mandatory for image menus: a missing key throws and aborts the
                // whole parse. The value and type keys below, by contrast, are optional.
                JSONArray jSONArrayObject = menuDataObject.getJSONArray("selected_area");
                for (int i2 = 0; i2 < jSONArrayObject.length(); i2++) {
                    JSONObject selectedAreaObj = jSONArrayObject.getJSONObject(i2);
                    SelectedArea selectedArea = new SelectedArea();
                    // Each area holds a target menu_id plus x, y, width and height parsed from px
                    // strings; all five keys are required.
                    selectedArea.setMenu_id(selectedAreaObj.getInt("menu_id"));
                    selectedArea.setX(StringUtils.getRealValueFromPX(selectedAreaObj.getString("x")));
                    selectedArea.setY(StringUtils.getRealValueFromPX(selectedAreaObj.getString("y")));
                    selectedArea.setWidth(StringUtils.getRealValueFromPX(selectedAreaObj.getString("width")));
                    selectedArea.setHeight(StringUtils.getRealValueFromPX(selectedAreaObj.getString("height")));
                    selectedAreaList.add(selectedArea);
                }
                menu.selectedAreaList = selectedAreaList;
                // menu_image is required as well; the areas above are positioned on this image's
                // coordinates as given.
                menu.menu_image = menuDataObject.getString("menu_image");
                if (menuDataObject.has("value")) {
                    JSONArray jSONArrayObject1 = menuDataObject.getJSONArray("value");
                    menu.subMenuList = parseMenuList(jSONArrayObject1);
                }
                if(menuDataObject.has("type")) {
                    menu.isFullScreen = menuDataObject.getString("type").contentEquals("textList");
                }

            } else if (menu.menuTypeId == ServerConstants.MENU_TYPE_BUTTON_MENU) {
                // Button menu

                if (menuDataObject.has("css")) {
                    JSONObject menuCssObj = menuDataObject.getJSONObject("css");
                    ButtonMenuCSS buttonMenuCSS = new ButtonMenuCSS();

                    int buttonsPerRow;
                    // buttonsPerRow arrives as a string. An empty string or "0" becomes 1;
                    // otherwise the value is parsed, so "3" gives 3 per row. A non-numeric value
                    // throws NumberFormatException, which is caught only in
                    // updateInitStateWithData.
                    if (menuCssObj.getString("buttonsPerRow").equals("") ||
                            menuCssObj.getString("buttonsPerRow").equals("0")) {
                        buttonsPerRow = 1;

                    } else {
                        buttonsPerRow = Integer.parseInt(menuCssObj.getString("buttonsPerRow"));
                    }
                    buttonMenuCSS.setButtonsPerRow(buttonsPerRow);
                    buttonMenuCSS.setButtonTopPadding(StringUtils.getValueFromPX(menuCssObj
                            .getString("buttonTopPadding")));
                    buttonMenuCSS.setButtonBottomPadding(StringUtils.getValueFromPX(menuCssObj
                            .getString("buttonBottomPadding")));
                    buttonMenuCSS.setButtonBackgroundColor(ColorUtils.getARGBColorFromRGBA( menuCssObj
                            .getString("buttonBackgroundColor")));
                    buttonMenuCSS.setButtonFontName(menuCssObj.getString("buttonFontName"));
                    buttonMenuCSS.setButtonFontSize(StringUtils.getRealValueFromPX(
                            menuCssObj.getString("buttonFontSize")));
                    buttonMenuCSS.setButtonFontColor(ColorUtils.getARGBColorFromRGBA(menuCssObj
                            .getString("buttonFontColor")));
                    // Corner radius and border width go through getStringValue, while the other
                    // button keys use getString and are therefore required.
                    buttonMenuCSS.setButtonCornerRadius(StringUtils.getValueFromPX(
                            getStringValue(menuCssObj, "buttonCornerRadius")));
                    buttonMenuCSS.setButtonBorderWidth(StringUtils.getValueFromPX(
                            getStringValue(menuCssObj, "buttonBorderWidth")));
                    buttonMenuCSS.setButtonBorderColor(ColorUtils.getARGBColorFromRGBA(menuCssObj
                            .getString("buttonBorderColor")));

                    buttonMenuCSS.setButtonVerticalAlignment(menuCssObj
                            .getString("buttonVerticalAlignment"));
                    buttonMenuCSS.setButtonSpacingTopOrBottom(StringUtils.getValueFromPX(
                            menuCssObj.getString("buttonSpacingTopOrBottom")));
                    // space_between_buttons gates this block. When it is present,
                    // one_line_button_text must also be present as a boolean and
                    // space_between_rows as a string, or the parse fails. When it is absent, none
                    // of the three are set.
                    if (menuCssObj.has("space_between_buttons")) {
                        buttonMenuCSS.setSpaceBetweenButtons(StringUtils.getValueFromPX( menuCssObj
                                .getString("space_between_buttons")));

                        buttonMenuCSS.setTextLine(menuCssObj.getBoolean("one_line_button_text"));

                        buttonMenuCSS.setSpaceBetweenRows(StringUtils.getValueFromPX(
                                menuCssObj.getString("space_between_rows")));

                    }

                    menu.buttonMenuCSS = buttonMenuCSS;

                }

                // Top image settings
                ArrayList<TabMenuTopImageModel> topImageList = new ArrayList<>();
                // Unlike sub tab menus, button menus require the images array, and each image
                // needs an integer duration.
                JSONArray jSONArrayTopImageObject = menuDataObject.getJSONArray("images");
                for (int j = 0; j < jSONArrayTopImageObject.length(); j++) {
                    JSONObject imageObj = jSONArrayTopImageObject.getJSONObject(j);
                    TabMenuTopImageModel imageModel = new TabMenuTopImageModel();
                    imageModel.setUrl(imageObj.getString("url"));
                    imageModel.setDuration(imageObj.getInt("duration"));
                    topImageList.add(imageModel);
                }
                menu.tabMenuTopImagesList = topImageList;
                if (menuDataObject.has("value")) {
                    JSONArray jSONArrayObject = menuDataObject.getJSONArray("value");
                    menu.subMenuList = parseMenuList(jSONArrayObject);
                }

            }else if  ( menu.menuTypeId == ServerConstants.MENU_TYPE_CONTENT_EDITOR ) {
                // Content editors need content_url; apart from the fields shared by all types,
                // nothing else in the entry is read.
                menu.contentUrl = menuDataObject.getString("content_url");

            } else if ( menu.menuTypeId == ServerConstants.MENU_TYPE_PLUGIN || menu.menuTypeId == ServerConstants.MENU_TYPE_CUSTOM_PLUGIN ) {
                // Plugin menus: copy every entry of keys_array into the plugin data
                try {
                    // The framework name is read first. If frame_work_details or keys_array is
                    // missing, the exception skips the key copy, the catch logs it, and the menu
                    // is still added, possibly with androidFrameworkName already set.
                    menu.androidFrameworkName = menuDataObject.getJSONObject("frame_work_details").getString("android_framework_name");

                    JSONObject keysArray = menuDataObject.getJSONObject("keys_array");
                    Iterator<String> keys = keysArray.keys();
                    // Keys are gathered into a local map and merged with putAll only after all of
                    // them are read, so a failure mid-loop adds no plugin entries at all. Values
                    // keep their org.json types, such as nested JSONObject or JSONArray. Entries
                    // overwrite any pluginData keys of the same name.
                    HashMap<String, Object> pluginMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        pluginMap.put(key, keysArray.get(key));
                    }
                    menu.pluginData.putAll(pluginMap);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (menu.menuTypeId == ServerConstants.MENU_TYPE_SUB_TAB_MENU) {
                // Sub tab menu
                if (menuDataObject.has("css")) {
                    // Once css exists for a sub tab menu, backgroundColor, fontName, fontSize,
                    // fontColor, fontSelectedColor, selectedTabLineColor, selectedTabLineHeight
                    // and imageAspectRatio are required. menuHeight, menuSpacing and equalSize are
                    // optional and leave the SubTabMenuCSS defaults when absent.
                    JSONObject cssJsoOb1 = menuDataObject.getJSONObject("css");
                    SubTabMenuCSS tabCss = new SubTabMenuCSS();
                    tabCss.setBackgroundColor(ColorUtils.getARGBColorFromRGBA(cssJsoOb1.getString("backgroundColor")));
                    tabCss.setFontName(cssJsoOb1.getString("fontName"));
                    tabCss.setFontSize(StringUtils.getRealValueFromPX(cssJsoOb1.getString("fontSize")));
                    tabCss.setFontColor(ColorUtils.getARGBColorFromRGBA(cssJsoOb1.getString("fontColor")));
                    tabCss.setFontSelectedColor(ColorUtils.getARGBColorFromRGBA(cssJsoOb1.getString("fontSelectedColor")));
                    tabCss.setSelectedTabLineColor(ColorUtils.getARGBColorFromRGBA(cssJsoOb1.getString("selectedTabLineColor")));
                    tabCss.setSelectedTabLineHeight(StringUtils.getValueFromPX(
                            cssJsoOb1.getString("selectedTabLineHeight")));

                    if (cssJsoOb1.has("menuHeight")) {
                        tabCss.setMenuHeight(StringUtils.getValueFromPX(
                                cssJsoOb1.getString("menuHeight")));
                    }
                    if (cssJsoOb1.has("menuSpacing")) {
                        tabCss.setMenuSpacing(StringUtils.getValueFromPX(
                                cssJsoOb1.getString("menuSpacing")));
                    }
                    if (cssJsoOb1.has("equalSize")) {
                        tabCss.setEqualSize(cssJsoOb1.getBoolean("equalSize"));
                    }
                    tabCss.setImageAspectRatio(StringUtils.getAspectRatioFromString(
                            cssJsoOb1.getString("imageAspectRatio")));
                    menu.subTabMenuCSS = tabCss;
                }

                // Top image settings
                ArrayList<TabMenuTopImageModel> topImagesList = new ArrayList<>();
                // images is optional here and each duration defaults to 0. tabMenuTopImagesList is
                // assigned only when the key exists.
                if (menuDataObject.has("images")) {
                    JSONArray jSONArrayTopImageObject = menuDataObject.getJSONArray("images");
                    for (int j = 0; j < jSONArrayTopImageObject.length(); j++) {
                        JSONObject imageObj = jSONArrayTopImageObject.getJSONObject(j);
                        TabMenuTopImageModel imageModel = new TabMenuTopImageModel();
                        imageModel.setUrl(imageObj.getString("url"));
                        imageModel.setDuration(imageObj.optInt("duration", 0));
                        topImagesList.add(imageModel);
                    }
                    menu.tabMenuTopImagesList = topImagesList;
                }

                // Top video setting
                if (menuDataObject.has("video")) {
                    // Video URL and slide show setting are stored as raw strings, each only when
                    // its key is present.
                    menu.videoURL = menuDataObject.getString("video");
                }

                // Top slideshow setting
                if (menuDataObject.has("slide_show")) {
                    menu.tabSlideShow = menuDataObject.getString("slide_show");
                }

                if (menuDataObject.has("value")) {
                    JSONArray tabValuesArray = menuDataObject.getJSONArray("value");
                    // Tabs are child menus parsed recursively, so every tab is itself a Menu of
                    // some listed type.
                    menu.subMenuList = parseMenuList(tabValuesArray);
                }

                if(menuDataObject.has("type")) {
                    menu.isFullScreen = menuDataObject.getString("type").contentEquals("textList");
                }

            } else {

                // Every other listed type keeps value as a plain string, which is empty when the
                // key is absent.
                if ( menuDataObject.has("value") ) {
                    menu.value = getValue(menuDataObject, "value");

                } else {
                    menu.value = "";
                }

            }

            // Reached by every entry that passed the type check and did not throw; skipped entries
            // never get here.
            menuArrayList.add(menu);
        }

        return menuArrayList;
    }

    private static void menuTypeListMenu(JSONObject menuDataObject, Menu menu) throws JSONException {
    }

    /**
     * Copies one content form element into a ContentItem. Every key is optional: an absent key
     * leaves the ContentItem default, and a present string key is read with getString. The four
     * paddings are converted from px strings with StringUtils.getValueFromPX.
     */
    private static ContentItem parseContent(JSONObject menuDataObject) throws JSONException {

        ContentItem content = new ContentItem();

        if (menuDataObject.has("type")) {

            content.type = menuDataObject.getString("type");
        }
        if (menuDataObject.has("subtype")) {

            content.subtype = menuDataObject.getString("subtype");
        }
        if (menuDataObject.has("label")) {

            content.label = menuDataObject.getString("label");
        }
        if (menuDataObject.has("className")) {

            content.className = menuDataObject.getString("className");
        }
        if (menuDataObject.has("name")) {

            content.name = menuDataObject.getString("name");
        }
        if (menuDataObject.has("kind")) {

            content.kind = menuDataObject.getString("kind");

        }
        if (menuDataObject.has("src")) {

            content.src = menuDataObject.getString("src");

        }
        if (menuDataObject.has("value")) {

            content.value = menuDataObject.getString("value");

        }
        if ( menuDataObject.has("paddingTop") ) {
            content.paddingTop = StringUtils.getValueFromPX(menuDataObject.getString("paddingTop"));
        }
        if ( menuDataObject.has("paddingRight") ) {
            content.paddingRight = StringUtils.getValueFromPX(menuDataObject.getString("paddingRight"));
        }
        if ( menuDataObject.has("paddingBottom") ) {
            content.paddingBottom = StringUtils.getValueFromPX(menuDataObject.getString("paddingBottom"));
        }
        if ( menuDataObject.has("paddingLeft") ) {
            content.paddingLeft = StringUtils.getValueFromPX(menuDataObject.getString("paddingLeft"));
        }
        // values must be an array of objects, each carrying a source string. The collected sources
        // replace valueList only when the array is non-empty, so an empty array leaves the default
        // in place.
        if (menuDataObject.has("values")) {
            JSONArray psJsoArray1 = menuDataObject.getJSONArray("values");
            ArrayList<String> tempList = new ArrayList<String>();
            if (psJsoArray1 != null && psJsoArray1.length() > 0) {
                for (int k1 = 0; k1 < psJsoArray1.length(); k1++) {
                    JSONObject psJoOb2 = psJsoArray1.getJSONObject(k1);
                    String src = psJoOb2.getString("source");
                    tempList.add(src);
                }
                content.valueList = tempList;
            }

        }

        return content;
    }


    /**
     * Builds contact form styling with optString, so a missing key never throws. Each converter
     * receives optString's fallback and decides the result itself. labelFontColor is the only
     * field with its own explicit fallback colour string.
     */
    public static ContactCss parseContactCss(JSONObject cssJsoOb1) throws JSONException {
        ContactCss ccs = new ContactCss();

        // Colors arrive as RGBA strings and are stored as ARGB values; font sizes use
        // getRealValueFromPX, and style fields stay raw strings.
        ccs.headerFontColor = ColorUtils.getARGBColorFromRGBA(cssJsoOb1.optString("headerFontColor"));
        ccs.headerFontSize  = StringUtils.getRealValueFromPX(cssJsoOb1.optString("headerFontSize"));
        ccs.headerFontStyle = cssJsoOb1.optString("headerFontStyle");
        ccs.labelFontColor  = ColorUtils.getARGBColorFromRGBA(cssJsoOb1.optString("labelFontColor", "#00000000"));
        ccs.labelFontSize   = StringUtils.getRealValueFromPX(cssJsoOb1.optString("labelFontSize"));
        ccs.labelFontStyle  = cssJsoOb1.optString("labelFontStyle");
        ccs.buttonColor     = ColorUtils.getARGBColorFromRGBA(cssJsoOb1.optString("buttonColor"));

        ccs.buttonFontColor = ColorUtils.getARGBColorFromRGBA(cssJsoOb1.optString("buttonFontColor"));
        ccs.buttonFontSize  = StringUtils.getRealValueFromPX(cssJsoOb1.optString("buttonFontSize"));
        ccs.buttonFontStyle = cssJsoOb1.optString("buttonFontStyle");
        ccs.backgroundColor = ColorUtils.getARGBColorFromRGBA(cssJsoOb1.optString("backgroundColor"));
        // Paddings and the spacing between form elements are parsed from px strings and then
        // converted to dp.
        ccs.topPadding      = StringUtils.getDPfromPX(StringUtils.getRealValueFromPX(cssJsoOb1.optString("topPadding")));
        ccs.leftPadding     = StringUtils.getDPfromPX(StringUtils.getRealValueFromPX(cssJsoOb1.optString("leftPadding")));
        ccs.rightPadding    = StringUtils.getDPfromPX(StringUtils.getRealValueFromPX(cssJsoOb1.optString("rightPadding")));
        ccs.bottomPadding   = StringUtils.getDPfromPX(StringUtils.getRealValueFromPX(cssJsoOb1.optString("bottomPadding")));
        ccs.spaceBetweenFormElements    = StringUtils.getDPfromPX(StringUtils.getRealValueFromPX(cssJsoOb1.optString("spaceBetweenFormElements")));
        ccs.inputFontColor                  = ColorUtils.getARGBColorFromRGBA(cssJsoOb1.optString("inputFontColor"));
        ccs.inputFontStyle                  = cssJsoOb1.optString("inputFontStyle");
        ccs.inputBackgroundColor            = ColorUtils.getARGBColorFromRGBA(cssJsoOb1.optString("inputBackgrounColor"));

        return ccs;

    }

    /**
     * Reads the data array of an app list response into AppItem objects in order. id, app_name,
     * app_code and app_icon are required on every element, so one incomplete element throws and no
     * partial list is returned.
     */
    public static List<AppItem> parseAppList(JSONObject jsonObject) throws JSONException {
        List<AppItem> appItems = new ArrayList<>();

        JSONArray appDataList = jsonObject.getJSONArray("data");
        for (int i = 0; i < appDataList.length(); i++) {
            JSONObject object = appDataList.getJSONObject(i);

            int appId = object.getInt("id");
            String appName = object.getString("app_name");
            String appCode = object.getString("app_code");
            String appIconUrl = object.getString("app_icon");

            appItems.add(new AppItem(appId, appName, appCode, appIconUrl));
        }

        return appItems;
    }

    private static String parsePopupSettings(JSONObject jsonObject) throws JSONException {
        return jsonObject.getString("popups");
    }

    /**
     * Builds UiSettings from appSpecific and a few optional top-level keys. Every nested object
     * opened with getJSONObject is required, from toggleIcon through sideMenuCss and its parts to
     * tabMenuCss.tabMenu. Leaf values go through the JsonParserCommon helpers.
     */
    private static UiSettings parseUiSettings(JSONObject jsonObj) throws JSONException {

        UiSettings uiSettings = new UiSettings();
        // As with AppSettings, a null root gives default settings instead of an exception.
        if (jsonObj == null) return uiSettings;

        JSONObject appSpecific = jsonObj.getJSONObject("appSpecific");
        JSONObject toggleIcon = appSpecific.getJSONObject("toggleIcon");
        // Both toggle icon colors arrive as RGBA strings and are stored as ARGB values.
        uiSettings.setToggleIcon_iconBackgroundColor(ColorUtils.getARGBColorFromRGBA(getValue(toggleIcon, "iconBackgroundColor")));
        uiSettings.setToggleIcon_innerBackgroundColor(ColorUtils.getARGBColorFromRGBA(getValue(toggleIcon, "innerBackgroundColor")));

        JSONObject sponsorSplash_screen = appSpecific.getJSONObject("sponsorSplash_screen");
        uiSettings.setSponsorSplash_screen_url(getValue(sponsorSplash_screen, "url"));
        // The sponsor splash time is read as an int through getIntValue; the URLs stay strings.
        uiSettings.setSponsorSplash_screen_time(getIntValue(sponsorSplash_screen, "time"));

        JSONObject splash_Screen = appSpecific.getJSONObject("splash_Screen");
        uiSettings.setSplash_Screen_url(getValue(splash_Screen, "url"));

        // Status bar settings
        JSONObject statusBarCss = appSpecific.getJSONObject("statusBarCss");
        uiSettings.setStatusBar_color(ColorUtils.getARGBColorFromRGBA(getValue(statusBarCss, "color")));

        // Header settings
        JSONObject headerCss = appSpecific.getJSONObject("headerCss");
        uiSettings.setHeader_color(ColorUtils.getARGBColorFromRGBA(getValue(headerCss, "color")));

        int header_height = StringUtils.getValueFromPX(getValue(headerCss, "height"));
        // Header height has a floor of 100: a parsed 64 is stored as 100, while 120 stays 120.
        uiSettings.setHeader_height(header_height < 100 ? 100 : header_height);
        String borderBottomString = getValue(headerCss, "borderBottom");
        // One borderBottom string is split into height, color and type by three StringUtils
        // parsers.
        uiSettings.setHeader_borderBottom_height(StringUtils.getHeightFromBorderBottom(borderBottomString));
        uiSettings.setHeader_borderBottom_color(StringUtils.getColorFromBorderBottom(borderBottomString));
        uiSettings.setHeader_borderBottom_type(StringUtils.getTypeFromBorderBottom(borderBottomString));
        uiSettings.setHeader_icon(getValue(headerCss, "headerIcon"));
        // rememberLastOpened and displayNavigationTitle are stored as the strings getValue
        // returns, not as booleans.
        uiSettings.setRememberLastOpened(getValue(headerCss, "rememberLastOpened"));
        uiSettings.setIsDisplayNavigationTitle(getValue(headerCss, "displayNavigationTitle"));
        uiSettings.setNavigationTitleFontName(getValue(headerCss, "navigationTitleFontName"));
        // The navigation title font size is read as an int, unlike the side menu font sizes, which
        // go through getRealValueFromPX.
        uiSettings.setNavigationTitleFontSize(getIntValue(headerCss, "navigationTitleFontSize"));
        String str1 = getValue(headerCss, "navigationTitleFontColor");
        uiSettings.setNavigationTitleFontColor(ColorUtils.getARGBColorFromRGBA(str1));

        // Menu icon settings
        JSONObject menuIconCss = appSpecific.getJSONObject("menuIconCss");
        uiSettings.setMenuIcon_color(ColorUtils.getARGBColorFromRGBA(getValue(menuIconCss, "color")));

        // Side menu settings
        JSONObject sideMenuCss = appSpecific.getJSONObject("sideMenuCss");
        JSONObject mainMenu = sideMenuCss.getJSONObject("mainMenu");
        // Main side menu rows: the font size is a real value, paddings and divider height are px
        // values, and all colors are converted from RGBA.
        uiSettings.setSideMenu_main_fontSize(StringUtils.getRealValueFromPX(getValue(mainMenu, "fontSize")));
        uiSettings.setSideMenu_main_fontName(getValue(mainMenu, "fontName"));
        uiSettings.setSideMenu_main_paddingLeft(StringUtils.getValueFromPX(getValue(mainMenu, "paddingLeft")));
        uiSettings.setSideMenu_main_paddingTop(StringUtils.getValueFromPX(getValue(mainMenu, "paddingTop")));
        uiSettings.setSideMenu_main_paddingRight(StringUtils.getValueFromPX(getValue(mainMenu, "paddingRight")));
        uiSettings.setSideMenu_main_paddingBottom(StringUtils.getValueFromPX(getValue(mainMenu, "paddingBottom")));
        uiSettings.setSideMenu_main_lineDividerHeight(StringUtils.getValueFromPX(getValue(mainMenu, "lineDividerHeight")));
        String borderBottom_main = getValue(mainMenu, "borderBottom");
        uiSettings.setSideMenu_main_borderBottom_height(StringUtils.getHeightFromBorderBottom(borderBottom_main));
        uiSettings.setSideMenu_main_borderBottom_color(StringUtils.getColorFromBorderBottom(borderBottom_main));
        uiSettings.setSideMenu_main_borderBottom_type(StringUtils.getTypeFromBorderBottom(borderBottom_main));
        uiSettings.setSideMenu_main_lineDividerColor(ColorUtils.getARGBColorFromRGBA(getValue(mainMenu, "lineDividerColor")));
        uiSettings.setSideMenu_main_selectedColor(ColorUtils.getARGBColorFromRGBA(getValue(mainMenu, "selectedColor")));
        uiSettings.setSideMenu_main_selectedFontColor(ColorUtils.getARGBColorFromRGBA(getValue(mainMenu, "selectedFontColor")));
        uiSettings.setSideMenu_main_nonSelectedColor(ColorUtils.getARGBColorFromRGBA(getValue(mainMenu, "nonSelectedColor")));
        uiSettings.setSideMenu_main_nonSelectedFontColor(ColorUtils.getARGBColorFromRGBA(getValue(mainMenu, "nonSelectedFontColor")));
        uiSettings.setSideMenu_main_backgroundColor(ColorUtils.getARGBColorFromRGBA(getValue(mainMenu, "backgroundColor")));
        uiSettings.setSideMenu_main_sideMenuImg(getValue(mainMenu, "sideMenuImg"));

        JSONObject subMenu = sideMenuCss.getJSONObject("subMenu");
        // Sub menu rows mirror the main menu fields but add a top margin and have no divider.
        uiSettings.setSideMenu_sub_fontSize(StringUtils.getRealValueFromPX(getValue(subMenu, "fontSize")));
        uiSettings.setSideMenu_sub_color(ColorUtils.getARGBColorFromRGBA(getValue(subMenu, "color")));
        uiSettings.setSideMenu_sub_fontName(getValue(subMenu, "fontName"));
        uiSettings.setSideMenu_sub_paddingLeft(StringUtils.getValueFromPX(getValue(subMenu, "paddingLeft")));
        uiSettings.setSideMenu_sub_paddingTop(StringUtils.getValueFromPX(getValue(subMenu, "paddingTop")));
        uiSettings.setSideMenu_sub_paddingRight(StringUtils.getValueFromPX(getValue(subMenu, "paddingRight")));
        uiSettings.setSideMenu_sub_paddingBottom(StringUtils.getValueFromPX(getValue(subMenu, "paddingBottom")));
        uiSettings.setSideMenu_sub_selectedColor(ColorUtils.getARGBColorFromRGBA(getValue(subMenu, "selectedColor")));
        uiSettings.setSideMenu_sub_selectedFontColor(ColorUtils.getARGBColorFromRGBA(getValue(subMenu, "selectedFontColor")));
        uiSettings.setSideMenu_sub_nonSelectedColor(ColorUtils.getARGBColorFromRGBA(getValue(subMenu, "nonSelectedColor")));
        uiSettings.setSideMenu_sub_nonSelectedFontColor(ColorUtils.getARGBColorFromRGBA(getValue(subMenu, "nonSelectedFontColor")));
        uiSettings.setSideMenu_sub_backgroundColor(ColorUtils.getARGBColorFromRGBA(getValue(subMenu, "backgroundColor")));
        String borderbottom = getValue(subMenu, "borderBottom");
        uiSettings.setSideMenu_sub_border_height(StringUtils.getHeightFromBorderBottom(borderbottom));
        uiSettings.setSideMenu_sub_border_color(StringUtils.getColorFromBorderBottom(borderbottom));
        uiSettings.setSideMenu_sub_border_type(StringUtils.getTypeFromBorderBottom(borderbottom));
        uiSettings.setSideMenu_sub_marginTop(StringUtils.getValueFromPX(getValue(subMenu, "marginTop")));

        // Side menu arrow
        JSONObject arrow = sideMenuCss.getJSONObject("arrow");
        uiSettings.setSideMenu_arrow_right(StringUtils.getValueFromPX(getValue(arrow, "right")));
        uiSettings.setSideMenu_arrow_position(getValue(arrow, "position"));
        uiSettings.setSideMenu_arrow_fontSize(StringUtils.getValueFromPX(getValue(arrow, "fontSize")));
        uiSettings.setSideMenu_arrow_arrowColor(ColorUtils.getARGBColorFromRGBA(getValue(arrow, "arrowColor")));

        // Back arrow
        JSONObject backarrow = sideMenuCss.getJSONObject("backArrow");
        uiSettings.setSideMenu_arrow_backarrowColor(ColorUtils.getARGBColorFromRGBA(getValue(backarrow, "color")));

        // Tab menu
        JSONObject tabMenuCss = appSpecific.getJSONObject("tabMenuCss");
        JSONObject tabMenu = tabMenuCss.getJSONObject("tabMenu");
        // The tab font size and font color come from the keys fontsizetab and fontcolor as
        // spelled, and the selected colors from snake_case keys.
        uiSettings.setTabMenu_fontSize(StringUtils.getRealValueFromPX(getValue(tabMenu, "fontsizetab")));
        uiSettings.setTabMenu_fontColor(ColorUtils.getARGBColorFromRGBA(getValue(tabMenu, "fontcolor")));
        uiSettings.setTabMenu_fontName(getValue(tabMenu, "fontName"));
        uiSettings.setTabMenu_backgroundColor(ColorUtils.getARGBColorFromRGBA(getValue(tabMenu, "backgroundColor")));
        uiSettings.setTabMenu_selectedTabColor(ColorUtils.getARGBColorFromRGBA(getValue(tabMenu, "selected_bg_color")));
        uiSettings.setTabMenu_selectedFontColor(ColorUtils.getARGBColorFromRGBA(getValue(tabMenu, "selected_font_color")));
        uiSettings.setTabMenu_iconSize(StringUtils.getValueFromPX(getValue(tabMenu, "iconSize")));
        // iconOnly uses the three-argument getBooleanValue with an explicit false default.
        uiSettings.setTabMenu_icon_only(getBooleanValue(tabMenu, "iconOnly", false));
        uiSettings.setTabMenu_top_line_height(StringUtils.getValueFromPX(getValue(tabMenu, "topLineHeight")));
        uiSettings.setTabMenu_top_line_color(ColorUtils.getARGBColorFromRGBA(getValue(tabMenu, "topLineColor")));
        int height = StringUtils.getValueFromPX(getValue(tabMenu, "tabheight"));
        // Only negative tab heights are replaced with 60: -1 becomes 60, while 0 stays 0 and 48
        // stays 48. The header height above is clamped differently, raising anything below 100.
        uiSettings.setTabMenu_height(height < 0 ? 60 : height);

        // globalCSS and globalContentCss are optional top-level strings and leave the UiSettings
        // defaults when absent.
        if (jsonObj.has("globalCSS")) {
            uiSettings.setGlobalCSS(jsonObj.getString("globalCSS"));
        }

        if (jsonObj.has("globalContentCss")) {
            uiSettings.setGlobalContentCSS(jsonObj.getString("globalContentCss"));
        }

        // A missing key, an empty string or a single space all store the same placeholder key
        // string. Any other value is kept unchanged, including values with leading or trailing
        // spaces.
        if (jsonObj.has("youtube_api_key")) {
            String apiKey = jsonObj.getString("youtube_api_key");
            if (apiKey == null || apiKey.isEmpty() || apiKey.equals(" ")) {
                uiSettings.setYouTubeAPIKey("YOUR_YOUTUBE_API_KEY");
            }
            else {
                uiSettings.setYouTubeAPIKey(apiKey);
            }
        } else {
            uiSettings.setYouTubeAPIKey("YOUR_YOUTUBE_API_KEY");
        }

        // The login switches are optional top-level integers read with getInt; absent keys leave
        // the UiSettings defaults.
        if (jsonObj.has("is_app_login")) {
            uiSettings.setIsAppLogin(jsonObj.getInt("is_app_login"));
        }

        if (jsonObj.has("is_login_with_facebook")) {
            uiSettings.setIsFacebookLogin(jsonObj.getInt("is_login_with_facebook"));
        }

        if (jsonObj.has("is_login_with_google")) {
            uiSettings.setIsGoogleLogin(jsonObj.getInt("is_login_with_google"));
        }

        return uiSettings;
    }

    /**
     * Same pattern as parseAppList, for an RSS response: title, permalink and description are
     * required on each data element, and any missing field fails the whole call.
     */
    public static List<RssItem> parseRssList(JSONObject jsonObject) throws JSONException {
        List<RssItem> rssItems = new ArrayList<>();

        JSONArray rssDataList = jsonObject.getJSONArray("data");
        for (int i = 0; i < rssDataList.length(); i++) {
            JSONObject object = rssDataList.getJSONObject(i);

            String rssTitle = object.getString("title");
            String rssPermalink = object.getString("permalink");
            String rssDescription = object.getString("description");

            rssItems.add(new RssItem(rssTitle, rssPermalink, rssDescription));
        }

        return rssItems;
    }

}
