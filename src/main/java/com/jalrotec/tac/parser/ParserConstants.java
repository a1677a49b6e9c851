/*
 * Holds the key strings as interface constants, which are implicitly public, static and final;
 * JsonParserCommon implements the interface so its subclasses can name keys unqualified. org.json
 * matches each value literally and case-sensitively, and the keys mix camelCase and snake_case
 * exactly as the configuration writes them. A value must not be reformatted to match its
 * constant's name.
 */
package com.jalrotec.tac.parser;

/**
 * Key names used when parsing the application's JSON configuration.
 */

public interface ParserConstants {

    String YOUTUBE_API_KEY = "youtube_api_key";
    String YOUTUBE_DEFAULT_API_KEY = "YOUR_YOUTUBE_API_KEY";

    String UPDATE_APP = "updateApp";
    String APP_INFO = "appInfo";
    String USES_UNTIL_PROMPT = "uses_until_prompt";
    String RATE_APP = "rateApp";
    String APP_NAME = "appName";
    String FROM = "from";
    String TO = "to";
    String CANCEL_BUTTON = "cancelButton";
    String REMIND_LATER_BUTTON = "remindLaterButton";
    String RATE_THIS_BUTTON = "rateThisButton";
    String POPUPS = "popups";

    String GOOGLE_PHOTOS_ACCESS_TOKEN = "google_access_token";
    String IS_APP_LOGIN = "is_app_login";
    String IS_LOGIN_WITH_GOOGLE = "is_login_with_google";
    String IS_LOGIN_WITH_FACEBOOK = "is_login_with_facebook";
    String MEMBER_ACCESS_TYPE = "member_access_type";
    String SELECTED_AREA = "selected_area";
    String SELECTED_COMPLETED_ALBUM_URL = "selected_complete_album_url";
    String CRASHLYTICS_ID = "crashlytics_id";
    String ANALYTICS_ID = "analytics_id";
    String FIREBASE_ID = "firebase_id";
    String APP_BUNDLED_ID = "appBundleId";
    String CAPTION_CHECK = "caption_check";
    String REWARD_USER_ID = "user_id";
    String REWORD_TOKEN = "token";
    String ADD_IPAD_SCREENSHOOT = "add_ipad_screenshot";

    String APP_SPECIFIC = "appSpecific";
    String GOOGLE_ANALYTICS_ID = "googleAnalyticId";
    String ANDROID_APP_ID = "andr_app_id";

    String IMAGE_URL = "imageUrl";
    String APP_DESCRIPTION = "appDescription";
    String APP_ID = "appID";
    String KEYS_ARRAY = "keys_array";
    String APPLICATION = "application";
    String BACK_ARROW = "backArrow";
    String HEADER_ICON = "headerIcon";
    String MENU_ICON_CSS = "menuIconCss";
    String ARROW_COLOR = "arrowColor";
    String TOGGLE_ICON = "toggleIcon";
    String ARROW = "arrow";
    String ARROW_CSS = "arrowCss";
    String ARROW_HIDE = "hideArrow";
    String ARROW_SIZE = "arrowSize";
    String ARROW_STYLE = "arrowStyle";

    String ALIGNMENT = "alignment";
    String POSITION = "position";
    /**
     * These four keys are distinct from PADDING_LEFT and its siblings below; leftPadding and
     * paddingLeft are different fields.
     */
    String BOTTOM_PADDING = "bottomPadding";
    String TOP_PADDING = "topPadding";
    String LEFT_PADDING = "leftPadding";
    String RIGHT_PADDING = "rightPadding";
    String TOP = "top";
    String LEFT = "left";
    String RIGHT = "right";
    String BOTTOM = "bottom";
    String WIDTH = "width";
    String RADIUS = "radius";
    String BUTTON_VERTICAL_ALIGNEMENT = "buttonVerticalAlignment";
    String BUTTON_FONT_COLOR = "buttonFontColor";
    String BUTTON_FONT_STYLE = "buttonFontStyle";
    String BUTTON_FONT_SIZE = "buttonFontSize";
    String BUTTON_COLOR = "buttonColor";
    String BUTTON_BACKGROUND_COLOR = "buttonBackgroundColor";
    String BUTTON_BORDER_COLOR = "buttonBorderColor";
    String BUTTON_BORDER_WIDTH = "buttonBorderWidth";
    String BUTTON_CORNER_RADIUS = "buttonCornerRadius";
    String BUTTON_FONT_NAME = "buttonFontName";
    String BUTTON_SPACING_TOP_OR_BOTTOM = "buttonSpacingTopOrBottom";

    String STATUS_BAR_CSS = "statusBarCss";
    String SIDE_MENU_CSS = "sideMenuCss";
    String GLOBAL_CSS = "globalCSS";
    String GLOBAL_CONTENT_CSS = "globalContentCss";
    String DISPLAY_NAVIGATION_TITLE = "displayNavigationTitle";
    String NAVIGATION_TITLE_FONT_COLOR = "navigationTitleFontColor";
    String NAVIGATION_TITLE_FONT_NAME = "navigationTitleFontName";
    String NAVIGATION_TITLE_FONT_SIZE = "navigationTitleFontSize";
    String HEADER_FONT_COLOR = "headerFontColor";
    String HEADER_FONT_SIZE = "headerFontSize";
    String HEADER_FONT_STYLE = "headerFontStyle";
    /**
     * Shares the string subMenu with MENU_TYPE_SUBMENU, so which field is read depends on the
     * object the lookup runs on.
     */
    String SIDE_MENU_CSS_MAIN_MENU = "mainMenu";
    String SIDE_MENU_CSS_SUB_MENU = "subMenu";
    String LABEL_FONT_COLOR = "labelFontColor";
    String LABEL_FONT_SIZE = "labelFontSize";
    String LABEL_FONT_STYLE = "labelFontStyle";
    String INPUT_BACKGROUND_COLOR = "inputBackgrounColor";
    String INPUT_FONT_COLOR = "inputFontColor";
    String INPUT_FONT_STYLE = "inputFontStyle";
    String BUTTON1 = "button1";
    String BUTTON2 = "button2";
    String TEXT_ALIGNMENT = "textAlignment";
    String SPACE_BETWEEN_FORM_ELEMENTS = "spaceBetweenFormElements";
    String BUTTON_TOP_PADDING = "buttonTopPadding";
    String BUTTON_LEFT_PADDING = "buttonLeftPadding";
    String BUTTON_RIGHT_PADDING = "buttonRightPadding";
    String BUTTON_NAME = "buttonName";
    String BUTTON_PER_ROW = "buttonsPerRow";
    String SPACE_BETWEEN_BUTTONS = "space_between_buttons";
    String BUTTON_BOTTOM_PADDING = "buttonBottomPadding";
    String BORDER = "border";

    String BACKGROUND = "background";
    String ICON_BACKGROUND_COLOR = "iconBackgroundColor";
    String INNER_BACKGROUND_COLOR = "innerBackgroundColor";

    String RATE_TITLE = "rateTitle";
    String DISABLE_TITLE = "disableTitleText";
    /**
     * Differs from TAB_FONT_COLOR only by case, and org.json keys are case-sensitive, so the two
     * read separate fields.
     */
    String FONT_COLOR = "fontcolor";
    String FONT_SIZE = "fontSize";
    String FONT_SIZE_TAB = "fontsizetab";
    String TAB_FONT_COLOR = "fontColor";
    String TAB_SHOW = "tab_show";


    String MENU_TYPE_ID = "menuTypeId";
    String MENU_TYPE_SUBMENU = "subMenu";
    String VIDEO_LIST_CSS = "videoListCss";
    /**
     * NotificationListAdapter.setCssInfo reads this key as one padding string covering all four
     * sides, which JsonParser.getPadding splits by side index.
     */
    String PADDING_LEFT = "paddingLeft";
    String PADDING_TOP = "paddingTop";
    String PADDING_RIGHT = "paddingRight";
    String PADDING_BOTTOM = "paddingBottom";
    String ANDROID = "android";
    String FRAMEWORK_CONFIG = "frameworkConfig";
    String IOS = "ios";
    String APP_ICON = "app_icon";
    String SOURCE = "source";
    String VERSION = "version";
    String FRAME_WORK_DETAIL = "frame_work_details";
    String FRAME_WORK_NAME = "android_framework_name";
    String SPONSOR_SPLASH_SCREEN = "sponsorSplash_screen";
    /**
     * The capital S is part of the key.
     */
    String SPLASH_SCREEN = "splash_Screen";
    String DURATION = "duration";
    String IMAGE = "image";
    String LINE_DIVIDER_COLOR = "lineDividerColor";
    String LINE_DIVIDER_HEIGHT = "lineDividerHeight";
    String SLUG = "slug";
    /**
     * setCssInfo reads this from labelCss as the font name passed to FontUtils.requestDownload.
     */
    String FONTNAME = "fontName";
    /**
     * In labelCss this holds a px string, which StringUtils.getRealValueFromPX converts and the
     * rows apply as an sp text size.
     */
    String SIZE = "size";
    String NAME = "name";
    String SIDE_MENU_IMG = "sideMenuImg";
    String SIDE_MENU = "sidemenu";
    /**
     * SIDE_MENU and TAB_MENU are all lowercase, unlike the camelCase SIDE_MENU_CSS and
     * TAB_MENU_CSS keys.
     */
    String TAB_MENU = "tabmenu";
    String TAB_MENU_CSS = "tabMenuCss";
    String TAB_MENU_CSS_TAB_MENU = "tabMenu";
    /**
     * Distinct from TAB_HEIGHT, whose key is tabheight.
     */
    String TAB_MENU_HEIGHT = "menuHeight";
    String TAB_MENU_SPACING = "menuSpacing";
    String TAB_MENU_IS_EQUAL_SIZE = "equalSize";
    String TAB_MENU_ICON_SIZE = "iconSize";
    String TAB_ICON_ONLY = "iconOnly";
    String LABEL = "label";
    /**
     * homePageIndex and index are separate keys.
     */
    String HOMEPAGE_INDEX = "homePageIndex";
    String MENU = "menu";
    String INDEX = "index";
    String MENU_TYPE_ICON = "menu_type_icon";
    String MENU_ICON = "menu_icon";
    String MENU_IMAGE = "menu_image";
    /**
     * Same string as the fragment's ARG_MENU_ID, though that one keys a Bundle, not a JSON object.
     */
    String MENU_ID = "menu_id";
    /**
     * In labelCss this holds an RGBA color string that ColorUtils.getARGBColorFromRGBA converts
     * for both row texts.
     */
    String COLOR = "color";
    String NON_SELECTED_COLOR = "nonSelectedColor";
    String HEIGHT = "height";
    String FLAG = "flag";
    String TAB_HEIGHT = "tabheight";
    String TIME = "time";
    String SELECTED_COLOR = "selectedColor";
    /**
     * Three separate keys exist for a selected font color: this one, TAB_SELECTED_FONT_COLOR and
     * SELECTED_FONT_COLOR, and each reads a different field.
     */
    String FONT_SELECTED_COLOR = "fontSelectedColor";
    String NON_SELECTED_FONT_COLOR = "nonSelectedFontColor";
    String TAB_SLIDE_SHOW = "slide_show";
    String SUB_TYPE = "subtype";
    String ONE_LINE_BUTTON_TEXT = "one_line_button_text";
    String MESSAGE = "message";
    String TYPE = "type";
    /**
     * In a notification list item this value is the row title, the channel looked up in AppCore
     * and the key of the stored switch state.
     */
    String VALUE = "value";
    String IMAGES = "images";
    String IMAGE_ASPECT_RATIO = "imageAspectRatio";


    String REMEMBER_LAST_OPENED = "rememberLastOpened";
    String IOS_APP_ID = "ios_app_id";


    String APP_JSON_VERSION = "appJSONVersion";

    String TAB_SELECTED_FONT_COLOR = "selected_font_color";
    String TAB_SELECTED_BG_COLOR = "selected_bg_color";

    String TUTORIAL = "tutorial";

    String PDF_SHARE = "pdf_share";
    String FIRST_VIEW = "first_view";
    String WORDPRESS_URL = "wordpress_url";
    String VIDEO = "video";
    String TITLE = "title";
    /**
     * The key is url, while CONTENT_EDITOR_URL uses content_url.
     */
    String CONTENT_URL = "url";
    String CONTENT_EDITOR_URL = "content_url";
    String ID = "id";
    String PAGER_CSS = "pagerCss";
    String CSS = "css";
    String CSS_STRING_JSON = "css_string_json";
    String SRC = "src";
    /**
     * On the notification screen this object carries the padding, font name, color and size for
     * the rows.
     */
    String LABEL_CSS = "labelCss";
    String CONTENT_CSS = "contentCss";
    String TEXT_CSS = "textCss";
    String BUTTON_CSS = "buttonCss";

    /**
     * In the notification screen's css, this object's borderBottom string yields both the
     * separator height and its color.
     */
    String ITEM_INNER = "itemInner";
    String BORDER_BOTTOM = "borderBottom";

    String IMG_CSS = "imgCss";

    String BACKGROUND_COLOR = "backgroundColor";

    String TAB_TOP_LINE_HEIGHT = "topLineHeight";
    String TAB_TOP_LINE_COLOR = "topLineColor";
    String TAB_SELECTED_TAB_LINE_HEIGHT = "selectedTabLineHeight";
    String TAB_SELECTED_TAB_LINE_COLOR = "selectedTabLineColor";

    String SPACE_BETWEEN_ROWS = "space_between_rows";
    String VALUES = "values";

    String HEADER_CSS = "headerCss";
    /**
     * The bare padding key is separate from paddingLeft and the other side keys.
     */
    String PADDING = "padding";
    String MARGIN_TOP = "marginTop";

    String LINE_HEIGHT = "lineHeight";
    String VERTICAL_ALIGN = "verticalAlign";

    String COMPLETE_ALBUM_URL = "complete_album_url";
    String NOTIFICATION = "notification";

    String MENU_LOCATION_TYPE = "menu_location_type";

    String CLASS_NAME = "className";
    String KIND = "kind";
    String ALBUM_ID = "album_id";
    String ALBUM_TITLE = "album_title";
    String ALBUM_URL = "album_url";


    String SELECTED_FONT_COLOR = "selectedFontColor";
    String X_COORDINATE = "x";
    String Y_COORDINATE = "y";

    String KENBURN_ANIMATION = "kenburnAnimation";
    String KENBURN_HEADER = "kenburnHeader";
    String ANIM_SCREEN_BACKGROUND = "screenBackgroundColor";

    String KENBURN_ICON = "kenburnIcon";
    String ANIM_LIST_TITLE_BACKGROUND_COLOR = "listTitleBackgroundColor";
    String KENBURN_LIST_BANNER = "kenburnListBanner";
    String KENBURN_LIST_TITLE = "kenburnListTitle";

    String DISPLAY = "display";
    String IS_SHOW = "isShow";
    String LANGUAGE_JSON_NAME = "language-json-name";

    String MARGIN = "margin";

}
