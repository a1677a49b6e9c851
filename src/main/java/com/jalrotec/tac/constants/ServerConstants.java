/*
 * Lists the codes that identify each kind of menu screen, the app code parameters, and two
 * notification endpoints. AppConstants inherits all of them.
 */
package com.jalrotec.tac.constants;

public interface ServerConstants {
	public static final String APP_CODE_PARAM_LIBERTY = "YOUR_LIBERTY_APP_CODE";
	public static final String APP_LIST_CODE = "YOUR_APP_LIST_CODE";
	/**
	 * The codes are declared out of numeric order; menuTypeArray below is the ordered list.
	 */
	public static final int MENU_TYPE_SINGLE_VIDEO = 2;
	public static final int MENU_TYPE_LIST_MENU = 4;
	public static final int MENU_TYPE_ANIMATED_PANEL = 1;
	public static final int MENU_TYPE_VIDEO_LIST = 3;
	public static final int MENU_TYPE_BUTTON_MENU = 16;
	public static final int MENU_TYPE_RSS_FEED = 5;
	public static final int MENU_TYPE_NOTIFICATION = 6;
	public static final int MENU_TYPE_GOOGLE_PICASSA = 7;
	public static final int MENU_TYPE_PDF = 8;
	public static final int MENU_TYPE_Website = 9;
	public static final int MENU_TYPE_TUTORIAL = 10;
	public static final int MENU_TYPE_REWARD_PROGRAM = 13;
	public static final int MENU_TYPE_CONTACT_FORM = 11;
	public static final int MENU_TYPE_CUSTOM_PLUGIN = 19;
	public static final int MENU_TYPE_CONTENT_FORM = 12;
	public static final int MENU_TYPE_SUB_TAB_MENU = 14;
	public static final int MENU_TYPE_CONTENT_EDITOR = 17;
	public static final int MENU_TYPE_PLUGIN = 18;

	public static final int MENU_TYPE_IMAGE_MENU = 15;
	/**
	 * Holds all 19 menu codes in ascending order from 1 to 19, so index i holds code i + 1; each
	 * code appears once.
	 */
	public static final int[] menuTypeArray = new int[] {
			MENU_TYPE_ANIMATED_PANEL,
			MENU_TYPE_SINGLE_VIDEO,
			MENU_TYPE_VIDEO_LIST,
			MENU_TYPE_LIST_MENU,
			MENU_TYPE_RSS_FEED,
			MENU_TYPE_NOTIFICATION,
			MENU_TYPE_GOOGLE_PICASSA,
			MENU_TYPE_PDF,
			MENU_TYPE_Website,
			MENU_TYPE_TUTORIAL,
			MENU_TYPE_CONTACT_FORM,
			MENU_TYPE_CONTENT_FORM,
			MENU_TYPE_REWARD_PROGRAM,
			MENU_TYPE_SUB_TAB_MENU,
			MENU_TYPE_IMAGE_MENU,
			MENU_TYPE_BUTTON_MENU,
			MENU_TYPE_CONTENT_EDITOR,
			MENU_TYPE_PLUGIN,
			MENU_TYPE_CUSTOM_PLUGIN
	} ;

	public static final String APP_CODE_PARAM = "YOUR_APP_CODE";
	/**
	 * These two endpoints are written out in full because this interface cannot reach
	 * AppConstants.BASE_URL; AppConstants extends this interface, not the other way round.
	 */
	public static final String BASE_NOTIFICATION_URL = "https://api.platform.example/api/save_firebase_app_token";
	public static final String BASE_NOTIFICATION_CHANEEL_URL = "https://api.platform.example/api/save_selected_channel";
}
