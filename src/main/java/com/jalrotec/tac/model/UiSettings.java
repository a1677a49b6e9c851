/*
 * Holds one theme's display settings as a flat, mutable bean: colors, sizes, paddings, font names
 * and border types for the header, the side menu's main and sub levels, its arrows and the tab
 * menu, plus navigation-title options, splash-screen values, login switches, CSS text and an API
 * key string. Each field has its own getter and setter, and they store and return values
 * unchanged, with no validation, conversion or copying. Field and accessor names join a screen
 * area and a property with underscores, such as area_part_property. The fields are the only state,
 * and no call order is required, since any accessor may be used as soon as the object exists.
 */
package com.jalrotec.tac.model;

/**
 * Reflect UI settings for Theme.
 *
 */

public class UiSettings implements Cloneable {
	/**
	 * Color values here and in the other color fields are plain ints. Nothing in this class checks
	 * their range or format, so any int, including a negative one, is kept as given and is 0 until
	 * set.
	 */
	private int toggleIcon_iconBackgroundColor;
	private int toggleIcon_innerBackgroundColor;
	private int statusBar_color;
	private int header_color;
	private int header_height;
	private int header_borderBottom_color;
	private int header_borderBottom_height;
	/**
	 * Border types are free-form strings, not an enum, so no set of allowed values is enforced
	 * here. Like every String field without an initializer, this starts as null.
	 */
	private String header_borderBottom_type;
	/**
	 * Holds the header icon only as a string. This class never loads or resolves it.
	 */
	private String header_icon;
	private int menuIcon_color;
	/**
	 * The sideMenu_main fields style the top level of the side menu, and the sideMenu_sub fields
	 * below mirror most of them for the nested level. Changing one group never updates the other.
	 */
	private int sideMenu_main_fontSize;
	private String sideMenu_main_fontName;
	private int sideMenu_main_paddingLeft;
	private int sideMenu_main_paddingTop;
	private int sideMenu_main_paddingRight;
	private int sideMenu_main_paddingBottom;
	private int sideMenu_main_lineDividerHeight;
	private int sideMenu_main_borderBottom_height;
	private int sideMenu_main_borderBottom_color;
	private String sideMenu_main_borderBottom_type;
	private int sideMenu_main_lineDividerColor;
	private int sideMenu_main_selectedColor;
	private int sideMenu_main_selectedFontColor;
	private int sideMenu_main_nonSelectedColor;
	private int sideMenu_main_nonSelectedFontColor;
	private int sideMenu_main_backgroundColor;
	/**
	 * Holds the side menu image only as a string. It is null until a caller sets it.
	 */
	private String sideMenu_main_sideMenuImg;
	private int sideMenu_sub_fontSize;
	private int sideMenu_sub_color;
	private String sideMenu_sub_fontName;
	private int sideMenu_sub_paddingLeft;
	private int sideMenu_sub_paddingTop;
	private int sideMenu_sub_paddingRight;
	private int sideMenu_sub_paddingBottom;
	private int sideMenu_sub_selectedColor;
	private int sideMenu_sub_selectedFontColor;
	private int sideMenu_sub_nonSelectedColor;
	private int sideMenu_sub_nonSelectedFontColor;
	private int sideMenu_sub_backgroundColor;
	private int sideMenu_sub_border_height;
	private int sideMenu_sub_border_color;
	private String sideMenu_sub_border_type;
	private int sideMenu_sub_marginTop;
	/**
	 * The arrow settings mix types: the right offset is an int, while the position is a String. A
	 * caller must set both if both matter, because neither is derived from the other.
	 */
	private int sideMenu_arrow_right;
	private String sideMenu_arrow_position;
	private int sideMenu_arrow_fontSize;
	private int sideMenu_arrow_arrowColor;
	private int sideMenu_arrow_backarrowColor;
	/**
	 * The tab menu fields are independent values. For example, setting the selected font color
	 * leaves the normal font color at whatever it was, 0 if it was never set.
	 */
	private int tabMenu_fontSize;
	private int tabMenu_fontColor;
	private int tabMenu_selectedFontColor;
	private String tabMenu_fontName;
	private int tabMenu_selectedTabColor;
	private int tabMenu_backgroundColor;
	private int tabMenu_height;
    private int tabMenu_iconSize;
    private int tabMenu_top_line_color;
    private int tabMenu_top_line_height;
    /**
     * Starts false, as Java defaults require, so a new instance reports that tabs are not
     * icon-only until a caller sets this to true.
     */
    private boolean tabMenu_icon_only;

    /**
     * Held as text rather than a boolean, with the initial value "false". Code reading it receives
     * a String and must compare its content, and a caller may replace it with null or any other
     * text.
     */
    private String isRememberLastOpened = "false";
    /**
     * Also a String flag with the initial value "false". It is unrelated to the navigation title
     * font fields, which keep their own values whatever this holds.
     */
    private String isDisplayNavigationTitle = "false";
    /**
     * Starts as a non-null empty string, unlike the other font-name fields, which start as null.
     * Reading it on a fresh instance therefore returns a String object and not null.
     */
    private String navigationTitleFontName = "";

    /**
     * The navigation title size and color have no initializer, so both are 0 until set.
     */
    private int navigationTitleFontSize;
    private int navigationTitleFontColor;


    /**
     * The login switches are ints rather than booleans, and this class gives no meaning to any
     * particular value. Each starts at 0 and holds whatever int a caller stores.
     */
    private int isAppLogin;
	private int isFacebookLogin;
	private int isGoogleLogin;
	/**
	 * Splash screen addresses are kept as strings exactly as given. Nothing here parses or checks
	 * them.
	 */
	private String splash_Screen_url;
	private String sponsorSplash_screen_url;
	/**
	 * A plain int with no unit or range check in this class. It is 0 until set.
	 */
	private int sponsorSplash_screen_time;
    /**
     * Holds a reference to another object, not a copy. The getter and setter pass that same
     * instance through, so changes made to it through any reference show up here too.
     */
    private SubTabMenuCSS subTabMenuCSS;

	/**
	 * Whole CSS text is kept as a single string, null until set. The global and content strings
	 * are stored separately and never merged here.
	 */
	private String globalCSS;
    private String globalContentCSS;

    /**
     * Stored and returned as given. It is null until set, and nothing in this class reads or
     * checks it.
     */
    private String youTubeAPIKey;

	/**
	 * Field initializers run before this body, so the three text flags above already hold their
	 * initial values when reset() is called. All other fields hold Java defaults: 0, false or
	 * null.
	 */
	public UiSettings() {
		reset();
	}

    /**
     * Returns null on any instance whose setter has not been called.
     */
    public String getYouTubeAPIKey() {
        return youTubeAPIKey;
    }

    public void setYouTubeAPIKey(String youTubeAPIKey) {
        this.youTubeAPIKey = youTubeAPIKey;
    }

    /**
     * Returns the stored text, which is "false" on a new instance.
     */
    public String getIsDisplayNavigationTitle() {
        return isDisplayNavigationTitle;
    }

    public void setIsDisplayNavigationTitle(String isDisplayNavigationTitle) {
        this.isDisplayNavigationTitle = isDisplayNavigationTitle;
    }

    public String getNavigationTitleFontName() {
        return navigationTitleFontName;
    }

    public void setNavigationTitleFontName(String navigationTitleFontName) {
        this.navigationTitleFontName = navigationTitleFontName;
    }

    public int getNavigationTitleFontSize() {
        return navigationTitleFontSize;
    }

    public void setNavigationTitleFontSize(int navigationTitleFontSize) {
        this.navigationTitleFontSize = navigationTitleFontSize;
    }

    public int getNavigationTitleFontColor() {
        return navigationTitleFontColor;
    }

    public void setNavigationTitleFontColor(int navigationTitleFontColor) {
        this.navigationTitleFontColor = navigationTitleFontColor;
    }

    public String getGlobalContentCSS() {
        return globalContentCSS;
    }

    public void setGlobalContentCSS(String globalContentCSS) {
        this.globalContentCSS = globalContentCSS;
    }

    /**
     * Unlike the other getters, this one is named after the field and returns a String instead of
     * a boolean. Its setter drops the "is" prefix.
     */
    public String isRememberLastOpened() {
        return isRememberLastOpened;
    }

    /**
     * Overwrites the initial "false" with whatever is passed, null included.
     */
    public void setRememberLastOpened(String rememberLastOpened) {
        isRememberLastOpened = rememberLastOpened;
    }

    public int getTabMenu_iconSize() {
        return tabMenu_iconSize;
    }

    /**
     * Stores the size as given. Zero and negative values are accepted unchanged.
     */
    public void setTabMenu_iconSize(int tabMenu_iconSize) {
        this.tabMenu_iconSize = tabMenu_iconSize;
    }

    public int getTabMenu_top_line_color() {
        return tabMenu_top_line_color;
    }

    public void setTabMenu_top_line_color(int tabMenu_top_line_color) {
        this.tabMenu_top_line_color = tabMenu_top_line_color;
    }

    public int getTabMenu_top_line_height() {
        return tabMenu_top_line_height;
    }

    public void setTabMenu_top_line_height(int tabMenu_top_line_height) {
        this.tabMenu_top_line_height = tabMenu_top_line_height;
    }

    /**
     * Follows the boolean "is" getter naming, which differs from the String-valued flags above.
     */
    public boolean isTabMenu_icon_only() {
        return tabMenu_icon_only;
    }

    public void setTabMenu_icon_only(boolean tabMenu_icon_only) {
        this.tabMenu_icon_only = tabMenu_icon_only;
    }

    /**
     * Returns the stored reference itself, so a caller that modifies the result modifies the
     * object this instance holds.
     */
    public SubTabMenuCSS getSubTabMenuCSS() {
        return subTabMenuCSS;
    }

    /**
     * Keeps the passed reference, not a copy. Passing null clears the field.
     */
    public void setSubTabMenuCSS(SubTabMenuCSS subTabMenuCSS) {
        this.subTabMenuCSS = subTabMenuCSS;
    }

    public String getGlobalCSS() {
        return globalCSS;
    }

    public void setGlobalCSS(String globalCSS) {
        this.globalCSS = globalCSS;
    }

    public String getSponsorSplash_screen_url() {
        return sponsorSplash_screen_url;
    }

    public void setSponsorSplash_screen_url(String sponsorSplash_screen_url) {
        this.sponsorSplash_screen_url = sponsorSplash_screen_url;
    }

    public int getSponsorSplash_screen_time() {
        return sponsorSplash_screen_time;
    }

    /**
     * Accepts any int. For example, -1 is stored and later returned as -1.
     */
    public void setSponsorSplash_screen_time(int sponsorSplash_screen_time) {
        this.sponsorSplash_screen_time = sponsorSplash_screen_time;
    }

    public String getSplash_Screen_url() {
        return splash_Screen_url;
    }

    public void setSplash_Screen_url(String splash_Screen_url) {
        this.splash_Screen_url = splash_Screen_url;
    }

    /**
     * The accessors from here on follow one pattern: each getter returns its field and each setter
     * assigns its argument. Calling a setter twice keeps only the last value.
     */
    public int getToggleIcon_iconBackgroundColor() {
		return toggleIcon_iconBackgroundColor;
	}



	public void setToggleIcon_iconBackgroundColor(int toggleIcon_iconBackgroundColor) {
		this.toggleIcon_iconBackgroundColor = toggleIcon_iconBackgroundColor;
	}



	public int getToggleIcon_innerBackgroundColor() {
		return toggleIcon_innerBackgroundColor;
	}



	public void setToggleIcon_innerBackgroundColor(int toggleIcon_innerBackgroundColor) {
		this.toggleIcon_innerBackgroundColor = toggleIcon_innerBackgroundColor;
	}



	public int getStatusBar_color() {
		return statusBar_color;
	}



	public void setStatusBar_color(int statusBar_color) {
		this.statusBar_color = statusBar_color;
	}



	public int getHeader_color() {
		return header_color;
	}



	public void setHeader_color(int header_color) {
		this.header_color = header_color;
	}



	public int getHeader_height() {
		return header_height;
	}



	/**
	 * No bound is enforced, so a height of 0 or below is stored unchanged.
	 */
	public void setHeader_height(int header_height) {
		this.header_height = header_height;
	}



	public int getHeader_borderBottom_color() {
		return header_borderBottom_color;
	}



	public void setHeader_borderBottom_color(int header_borderBottom_color) {
		this.header_borderBottom_color = header_borderBottom_color;
	}



	public int getHeader_borderBottom_height() {
		return header_borderBottom_height;
	}



	public void setHeader_borderBottom_height(int header_borderBottom_height) {
		this.header_borderBottom_height = header_borderBottom_height;
	}



	public String getHeader_borderBottom_type() {
		return header_borderBottom_type;
	}



	/**
	 * The string is stored as passed, and its case and spelling are not checked.
	 */
	public void setHeader_borderBottom_type(String header_borderBottom_type) {
		this.header_borderBottom_type = header_borderBottom_type;
	}



	public String getHeader_icon() {
		return header_icon;
	}



	public void setHeader_icon(String header_icon) {
		this.header_icon = header_icon;
	}



	public int getMenuIcon_color() {
		return menuIcon_color;
	}



	public void setMenuIcon_color(int menuIcon_color) {
		this.menuIcon_color = menuIcon_color;
	}



	public int getSideMenu_main_fontSize() {
		return sideMenu_main_fontSize;
	}



	public void setSideMenu_main_fontSize(int sideMenu_main_fontSize) {
		this.sideMenu_main_fontSize = sideMenu_main_fontSize;
	}



	public String getSideMenu_main_fontName() {
		return sideMenu_main_fontName;
	}



	public void setSideMenu_main_fontName(String sideMenu_main_fontName) {
		this.sideMenu_main_fontName = sideMenu_main_fontName;
	}



	public int getSideMenu_main_paddingLeft() {
		return sideMenu_main_paddingLeft;
	}



	public void setSideMenu_main_paddingLeft(int sideMenu_main_paddingLeft) {
		this.sideMenu_main_paddingLeft = sideMenu_main_paddingLeft;
	}



	public int getSideMenu_main_paddingTop() {
		return sideMenu_main_paddingTop;
	}



	public void setSideMenu_main_paddingTop(int sideMenu_main_paddingTop) {
		this.sideMenu_main_paddingTop = sideMenu_main_paddingTop;
	}



	public int getSideMenu_main_paddingRight() {
		return sideMenu_main_paddingRight;
	}



	public void setSideMenu_main_paddingRight(int sideMenu_main_paddingRight) {
		this.sideMenu_main_paddingRight = sideMenu_main_paddingRight;
	}



	public int getSideMenu_main_paddingBottom() {
		return sideMenu_main_paddingBottom;
	}



	public void setSideMenu_main_paddingBottom(int sideMenu_main_paddingBottom) {
		this.sideMenu_main_paddingBottom = sideMenu_main_paddingBottom;
	}



	public int getSideMenu_main_lineDividerHeight() {
		return sideMenu_main_lineDividerHeight;
	}



	public void setSideMenu_main_lineDividerHeight(int sideMenu_main_lineDividerHeight) {
		this.sideMenu_main_lineDividerHeight = sideMenu_main_lineDividerHeight;
	}



	public int getSideMenu_main_borderBottom_height() {
		return sideMenu_main_borderBottom_height;
	}



	public void setSideMenu_main_borderBottom_height(int sideMenu_main_borderBottom_height) {
		this.sideMenu_main_borderBottom_height = sideMenu_main_borderBottom_height;
	}



	public int getSideMenu_main_borderBottom_color() {
		return sideMenu_main_borderBottom_color;
	}



	public void setSideMenu_main_borderBottom_color(int sideMenu_main_borderBottom_color) {
		this.sideMenu_main_borderBottom_color = sideMenu_main_borderBottom_color;
	}



	public String getSideMenu_main_borderBottom_type() {
		return sideMenu_main_borderBottom_type;
	}



	public void setSideMenu_main_borderBottom_type(String sideMenu_main_borderBottom_type) {
		this.sideMenu_main_borderBottom_type = sideMenu_main_borderBottom_type;
	}



	public int getSideMenu_main_lineDividerColor() {
		return sideMenu_main_lineDividerColor;
	}



	public void setSideMenu_main_lineDividerColor(int sideMenu_main_lineDividerColor) {
		this.sideMenu_main_lineDividerColor = sideMenu_main_lineDividerColor;
	}



	public int getSideMenu_main_selectedColor() {
		return sideMenu_main_selectedColor;
	}



	public void setSideMenu_main_selectedColor(int sideMenu_main_selectedColor) {
		this.sideMenu_main_selectedColor = sideMenu_main_selectedColor;
	}



	public int getSideMenu_main_selectedFontColor() {
		return sideMenu_main_selectedFontColor;
	}



	public void setSideMenu_main_selectedFontColor(int sideMenu_main_selectedFontColor) {
		this.sideMenu_main_selectedFontColor = sideMenu_main_selectedFontColor;
	}



	public int getSideMenu_main_nonSelectedColor() {
		return sideMenu_main_nonSelectedColor;
	}



	public void setSideMenu_main_nonSelectedColor(int sideMenu_main_nonSelectedColor) {
		this.sideMenu_main_nonSelectedColor = sideMenu_main_nonSelectedColor;
	}



	public int getSideMenu_main_nonSelectedFontColor() {
		return sideMenu_main_nonSelectedFontColor;
	}



	public void setSideMenu_main_nonSelectedFontColor(int sideMenu_main_nonSelectedFontColor) {
		this.sideMenu_main_nonSelectedFontColor = sideMenu_main_nonSelectedFontColor;
	}



	public int getSideMenu_main_backgroundColor() {
		return sideMenu_main_backgroundColor;
	}



	public void setSideMenu_main_backgroundColor(int sideMenu_main_backgroundColor) {
		this.sideMenu_main_backgroundColor = sideMenu_main_backgroundColor;
	}



	public String getSideMenu_main_sideMenuImg() {
		return sideMenu_main_sideMenuImg;
	}



	/**
	 * Replaces the stored string outright. Passing null returns the field to its initial state.
	 */
	public void setSideMenu_main_sideMenuImg(String sideMenu_main_sideMenuImg) {
		this.sideMenu_main_sideMenuImg = sideMenu_main_sideMenuImg;
	}



	public int getSideMenu_sub_fontSize() {
		return sideMenu_sub_fontSize;
	}



	public void setSideMenu_sub_fontSize(int sideMenu_sub_fontSize) {
		this.sideMenu_sub_fontSize = sideMenu_sub_fontSize;
	}



	public int getSideMenu_sub_color() {
		return sideMenu_sub_color;
	}



	public void setSideMenu_sub_color(int sideMenu_sub_color) {
		this.sideMenu_sub_color = sideMenu_sub_color;
	}



	public String getSideMenu_sub_fontName() {
		return sideMenu_sub_fontName;
	}



	public void setSideMenu_sub_fontName(String sideMenu_sub_fontName) {
		this.sideMenu_sub_fontName = sideMenu_sub_fontName;
	}



	/**
	 * Sub-level paddings are separate from the main-level paddings. Setting this to 10 leaves the
	 * main-level left padding untouched.
	 */
	public int getSideMenu_sub_paddingLeft() {
		return sideMenu_sub_paddingLeft;
	}



	public void setSideMenu_sub_paddingLeft(int sideMenu_sub_paddingLeft) {
		this.sideMenu_sub_paddingLeft = sideMenu_sub_paddingLeft;
	}



	public int getSideMenu_sub_paddingTop() {
		return sideMenu_sub_paddingTop;
	}



	public void setSideMenu_sub_paddingTop(int sideMenu_sub_paddingTop) {
		this.sideMenu_sub_paddingTop = sideMenu_sub_paddingTop;
	}



	public int getSideMenu_sub_paddingRight() {
		return sideMenu_sub_paddingRight;
	}



	public void setSideMenu_sub_paddingRight(int sideMenu_sub_paddingRight) {
		this.sideMenu_sub_paddingRight = sideMenu_sub_paddingRight;
	}



	public int getSideMenu_sub_paddingBottom() {
		return sideMenu_sub_paddingBottom;
	}



	public void setSideMenu_sub_paddingBottom(int sideMenu_sub_paddingBottom) {
		this.sideMenu_sub_paddingBottom = sideMenu_sub_paddingBottom;
	}



	public int getSideMenu_sub_selectedColor() {
		return sideMenu_sub_selectedColor;
	}



	public void setSideMenu_sub_selectedColor(int sideMenu_sub_selectedColor) {
		this.sideMenu_sub_selectedColor = sideMenu_sub_selectedColor;
	}



	public int getSideMenu_sub_selectedFontColor() {
		return sideMenu_sub_selectedFontColor;
	}



	public void setSideMenu_sub_selectedFontColor(int sideMenu_sub_selectedFontColor) {
		this.sideMenu_sub_selectedFontColor = sideMenu_sub_selectedFontColor;
	}



	public int getSideMenu_sub_nonSelectedColor() {
		return sideMenu_sub_nonSelectedColor;
	}



	public void setSideMenu_sub_nonSelectedColor(int sideMenu_sub_nonSelectedColor) {
		this.sideMenu_sub_nonSelectedColor = sideMenu_sub_nonSelectedColor;
	}



	public int getSideMenu_sub_nonSelectedFontColor() {
		return sideMenu_sub_nonSelectedFontColor;
	}



	public void setSideMenu_sub_nonSelectedFontColor(int sideMenu_sub_nonSelectedFontColor) {
		this.sideMenu_sub_nonSelectedFontColor = sideMenu_sub_nonSelectedFontColor;
	}



	public int getSideMenu_sub_backgroundColor() {
		return sideMenu_sub_backgroundColor;
	}



	public void setSideMenu_sub_backgroundColor(int sideMenu_sub_backgroundColor) {
		this.sideMenu_sub_backgroundColor = sideMenu_sub_backgroundColor;
	}



	public int getSideMenu_sub_border_height() {
		return sideMenu_sub_border_height;
	}



	public void setSideMenu_sub_border_height(int sideMenu_sub_border_height) {
		this.sideMenu_sub_border_height = sideMenu_sub_border_height;
	}



	public int getSideMenu_sub_border_color() {
		return sideMenu_sub_border_color;
	}



	public void setSideMenu_sub_border_color(int sideMenu_sub_border_color) {
		this.sideMenu_sub_border_color = sideMenu_sub_border_color;
	}



	public String getSideMenu_sub_border_type() {
		return sideMenu_sub_border_type;
	}



	public void setSideMenu_sub_border_type(String sideMenu_sub_border_type) {
		this.sideMenu_sub_border_type = sideMenu_sub_border_type;
	}



	public int getSideMenu_sub_marginTop() {
		return sideMenu_sub_marginTop;
	}



	public void setSideMenu_sub_marginTop(int sideMenu_sub_marginTop) {
		this.sideMenu_sub_marginTop = sideMenu_sub_marginTop;
	}



	public int getSideMenu_arrow_right() {
		return sideMenu_arrow_right;
	}



	/**
	 * Stores the offset as given, without regard to the arrow position string.
	 */
	public void setSideMenu_arrow_right(int sideMenu_arrow_right) {
		this.sideMenu_arrow_right = sideMenu_arrow_right;
	}



	public String getSideMenu_arrow_position() {
		return sideMenu_arrow_position;
	}



	/**
	 * Any string is accepted. The position has no effect on the right offset stored above.
	 */
	public void setSideMenu_arrow_position(String sideMenu_arrow_position) {
		this.sideMenu_arrow_position = sideMenu_arrow_position;
	}



	public int getSideMenu_arrow_fontSize() {
		return sideMenu_arrow_fontSize;
	}



	public void setSideMenu_arrow_fontSize(int sideMenu_arrow_fontSize) {
		this.sideMenu_arrow_fontSize = sideMenu_arrow_fontSize;
	}



	public int getSideMenu_arrow_arrowColor() {
		return sideMenu_arrow_arrowColor;
	}



	public void setSideMenu_arrow_arrowColor(int sideMenu_arrow_arrowColor) {
		this.sideMenu_arrow_arrowColor = sideMenu_arrow_arrowColor;
	}



	public int getSideMenu_arrow_backarrowColor() {
		return sideMenu_arrow_backarrowColor;
	}



	public void setSideMenu_arrow_backarrowColor(int sideMenu_arrow_backarrowColor) {
		this.sideMenu_arrow_backarrowColor = sideMenu_arrow_backarrowColor;
	}



	public int getTabMenu_fontSize() {
		return tabMenu_fontSize;
	}



	public void setTabMenu_fontSize(int tabMenu_fontSize) {
		this.tabMenu_fontSize = tabMenu_fontSize;
	}



	public int getTabMenu_fontColor() {
		return tabMenu_fontColor;
	}



	public void setTabMenu_fontColor(int tabMenu_fontColor) {
		this.tabMenu_fontColor = tabMenu_fontColor;
	}



	public int getTabMenu_selectedFontColor() {
		return tabMenu_selectedFontColor;
	}



	public void setTabMenu_selectedFontColor(int tabMenu_selectedFontColor) {
		this.tabMenu_selectedFontColor = tabMenu_selectedFontColor;
	}



	public String getTabMenu_fontName() {
		return tabMenu_fontName;
	}



	public void setTabMenu_fontName(String tabMenu_fontName) {
		this.tabMenu_fontName = tabMenu_fontName;
	}



	public int getTabMenu_selectedTabColor() {
		return tabMenu_selectedTabColor;
	}



	public void setTabMenu_selectedTabColor(int tabMenu_selectedTabColor) {
		this.tabMenu_selectedTabColor = tabMenu_selectedTabColor;
	}



	public int getTabMenu_backgroundColor() {
		return tabMenu_backgroundColor;
	}



	public void setTabMenu_backgroundColor(int tabMenu_backgroundColor) {
		this.tabMenu_backgroundColor = tabMenu_backgroundColor;
	}



	public int getTabMenu_height() {
		return tabMenu_height;
	}



	/**
	 * Accepts any int, and no other field is recalculated from it.
	 */
	public void setTabMenu_height(int tabMenu_height) {
		this.tabMenu_height = tabMenu_height;
	}



	public int getIsAppLogin() {
		return isAppLogin;
	}



	/**
	 * Accepts any int. For example, setting 2 makes getIsAppLogin return 2.
	 */
	public void setIsAppLogin(int isAppLogin) {
		this.isAppLogin = isAppLogin;
	}



	public int getIsFacebookLogin() {
		return isFacebookLogin;
	}



	public void setIsFacebookLogin(int isFacebookLogin) {
		this.isFacebookLogin = isFacebookLogin;
	}



	public int getIsGoogleLogin() {
		return isGoogleLogin;
	}



	public void setIsGoogleLogin(int isGoogleLogin) {
		this.isGoogleLogin = isGoogleLogin;
	}

	/**
	 * Private, so only this class can call it, and in this class it is called only from the
	 * constructor, after field initializers have run.
	 */
	private void reset() {
		

	}

}
