/*
 * Gathers the app's fixed strings and numbers: server endpoints, printf-style URL templates,
 * bundle and preference key names, layout defaults and orientation codes. Extending
 * ServerConstants and ParserConstants lets any implementing class use all three sets of names
 * without qualification. Most values are compile-time constants that the compiler copies into
 * callers. APP_VERSION, INIT_URL_DEV_QA and APP_URL are computed instead, so the first access to
 * one of them initializes the interface. That initialization calls AppCore.getInstance(), so
 * AppCore must be ready by then.
 */
package com.jalrotec.tac.constants;

import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.parser.ParserConstants;

public interface AppConstants extends ServerConstants, ParserConstants {
	public static final long SPLASH_DELAY_TIME = 3000;
	public static final String ANDROID_USER_AGENT = "Android";

	public String DEFAULT_VERSION = "1.0";
	public String LIBERTY_VERSION = "1.1";
	/**
	 * Interface fields are implicitly public static final. Because this initializer is a method
	 * call and not a constant expression, it runs once, at interface initialization, and every
	 * later read sees that same result.
	 */
	public String APP_VERSION =
		AppCore.getInstance().getAppVersionFromJson();

	public String BASE_URL = "https://api.platform.example";
	public String BASE_URL_STAGING = "http://203.0.113.12";
	/**
	 * Takes one argument; String.format(INIT_URL_FORMAT, "abc") gives BASE_URL followed by
	 * /projects/abc/setting.json.
	 */
	public String INIT_URL_FORMAT = BASE_URL+ "/projects/%s/setting.json";
	public String INIT_URL_STAGING = BASE_URL_STAGING+ "/projects/%s/setting28.json";
	public String INIT_URL_DEV_QA = AppCore.getAppBaseUrl(DEFAULT_VERSION, false);
	/**
	 * Java runs these initializers in declaration order, so APP_VERSION is already set when this
	 * line passes it to AppCore.getAppBaseUrl.
	 */
	public String APP_URL = AppCore.getAppBaseUrl(APP_VERSION, true);

	public String BASE_URL_CHAT_STAGING = "http://203.0.113.11:8088/";
	public String BASE_URL_CHAT_LIVE = "https://203.0.113.10:8088/";

	// rewardProgram
	public String REWARD_BASE_URL = BASE_URL + "/api/rewards/%s?app_id=%s";
	/**
	 * Joins app_id with & rather than ?, so it fits a first argument that already carries its own
	 * query part.
	 */
	public String REWARD_BASE_URL2 = BASE_URL + "/api/rewards/%s&app_id=%s";
	public String REWARD_BASE_URL3 = BASE_URL + "/api/rewards/%s";
	public String REWARD_HELP_API = BASE_URL + "/api/getConditionPageData?page=%s&app_id=%s";
	public String REWARD_SETTING_API = "settings";

	/**
	 * The first %s is the WordPress base URL of the loaded settings, given where the URL is used.
	 */
	public String APP_WORDPRESS_URL = "%s"
			+ "/wp-json/tac-app/api/v1/%s/?incs[]=image&incs[]=tags&incs[]=cats&incs[]=excerpt&incs[]=date";

	/**
	 * Needs three format arguments: the WordPress base URL, a string path segment, then an integer for %d.
	 */
	public String APP_WORDPRESS_CONTENT_DETAILS_URL = "%s"
			+ "/wp-json/tac-app/api/v1/%s/%d?display_type=content";

	public String BASE_URL_TAC_ANALYTICS = BASE_URL+ "/api/%s" ;
	public String RSS_FEED_URL = BASE_URL + "/api/read_rss_feed";
	public String GET_APP_LIST_URL = BASE_URL + "/api/get_app_list";
	public String VERSION_URL = BASE_URL + "/projects/%s/version.json";
	public String APP_CUSTOM_CONTENT_LIST_URL = BASE_URL + "/api/v1/getAppContentListByFilter";
	
	public static final String DEFAULT_FONT_NAME = "Alegreya";
	
	public static final String ARTICLE_TITLE = "ARTICLE_TITLE";
	public static final String ARTICLE_URL = "ARTICLE_URL";
	public static final String ARTICLE_DESCRIPTION = "ARTICLE_DESCRIPTION";
	public static final String ARTICLE_PUTDATE = "ARTICLE_PUTDATE";

	public static final String APP_STATE_LIST = "AppState";
	public static final String COPY_APP_STATE_LIST = "CopyAppState";
	public static final String SETTINGS_ROOT_NAME = "tac.application.settings";
	
	// Orientation values
	public static final int ORIENATION_TOP = 0;
	public static final int ORIENATION_RIGHT = 1;
	public static final int ORIENATION_BOTTOM = 2;
	public static final int ORIENATION_LEFT = 3;

	public static final int DEFAULT_HEADER_HEIGHT = 100;

	public static final String IS_APP_LIST_CODE = "IS_APP_LIST_CODE";
	public static final String VALID_APP_ID="VALID_APP_ID";
	public static final String IS_FIRST_TIME ="is_first_time";

	/**
	 * Ends in ?, so callers append their query parameters directly after it.
	 */
	public static final String GOOGLE_PHOTOS_URL = BASE_URL + "/api/getGooglePhotos?";
}
