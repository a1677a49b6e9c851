/*
 * Process-wide singleton that holds device metrics and cached settings objects, persists user
 * preferences and sync markers in a private SharedPreferences file, and builds project URLs.
 * init(Context) must run before any preference method, because rootPrefs and context stay null
 * until then. Most preference getters reread rootPrefs on every call, and setters write through
 * Editor.apply, so the matching fields act only as a last-read cache. An integer navigation stack
 * in appLocalStateList is mirrored as a comma-joined string in strAppState and persisted under
 * "CopyAppState", but only while isAppStateMaintain is true. The app code comes from the bundled
 * tac_settings.json asset, or from a fixed value in demo mode.
 */
package com.jalrotec.tac.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.jalrotec.tac.analytics.TACAnalytics;
import com.jalrotec.tac.common.entities.AppSettings;
import com.jalrotec.tac.model.UiSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCore {

    public static int RELOAD_COUNT = 0;
    //Flavor Code
    private static final String FLAVOR_MODE_DEV_QA = "dev_QA";
    private static final String FLAVOR_MODE_TAC_PREVIEW = "tac_preview";
    public static final String FLAVOR_MODE_JOES_ICE = "joes_ice";
    public static final String FLAVOR_MODE_NATIONAL_CONSUMER_VOICE = "nationalconsumervoice";
    public static final String FLAVOR_MODE_BINGOSWHERE = "bingoswhere";
    public static final String FLAVOR_MODE_LIBERTY = "liberty";
    private static final String FLAVOR_MODE_RATIONAL_TRAINING = "rationalTraining";
    private static final String FLAVOR_MODE_NYBB = "nybb";
    private static final String FLAVOR_MODE_USC_TROJANS_GAMEDAY = "uscTrojansGameday";
    public static final String FLAVOR_MODE_BKDS = "bkds";
    //Notification Setting Preferences Record
    private static final String NOTIFICATION_SOUND = "notification_sound";
    private static final String NOTIFICATION_MESSAGE = "notification_message";
    /**
     * Static map with one listener per database reference, shared for the process lifetime;
     * putting a listener for a reference already present replaces the earlier one.
     */
    public static HashMap<DatabaseReference, ValueEventListener> mListenerMap = new HashMap<>();
    /**
     * In-memory stack of state values, pushed and popped at its end; strAppState must always equal
     * its comma-joined form, because add appends to the string incrementally while the other stack
     * methods rebuild it.
     */
    public List<Integer> appLocalStateList = new ArrayList<>();
    /**
     * Filled from the "AppState" preference by getStoredAppState and consumed from the front by
     * removeStoredStackItem.
     */
    public List<Integer> appStoredStateList = new ArrayList<>();
    /**
     * Gate for every stack method and for setLocalAppState: while false they return at once
     * without touching the lists or preferences.
     */
    public boolean isAppStateMaintain = false;
    /**
     * When true, getAppCodeParam returns a fixed code, getAppBaseUrl picks the STAGING variant,
     * and getSettingsUrl fills its URL with the given projectId.
     */
    public static boolean isDemoMode = false;
    private int deviceWidth;
    private float deviceDensity;
    private DisplayMetrics displayMetrics;
    public SharedPreferences rootPrefs;
    private String rewardToken;
    private String rewardUserId;
    private String popupSettings;
    private int totalPoints;

    private AppSettings appSettings;
    private UiSettings uiSettings;
    private String strAppState = "";

    private Context context;
    private TACAnalytics tacAnalytics;

    public int getDeviceWidth() {
        return deviceWidth;
    }

    private static final String RW_USER_ID_KEY = "reward_user_id";
    private static final String RW_TOKEN_KEY = "reward_token";
    private static final String RW_TOTALPOINT_KEY = "reward_points";
    private static final String TUTORIAL_SHOWN = "TUTORIAL_SHOWN";
    private boolean tutorialShown;
    private static final String TAC_INSTALL = "tac_install";
    // Chat
    private static final String CHAT_CONTACT_SYNC_KEY = "chat_contact_sync_date";
    private String chatContactSyncDate;
    private static final String CHAT_MESSAGE_SYNC_KEY = "chat_message_sync_date";
    private String chatMessageSyncDate;
    private static final String CHAT_GROUP_SYNC_KEY = "chat_group_sync_date";
    private String chatGroupSyncDate;
    private static final String CHAT_GROUP_USERS_SYNC_KEY = "chat_group_users_sync_date";
    private String chatGroupUserSyncDate;

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public float getDeviceDensity() {
        return deviceDensity;
    }

    public void setDeviceHeight() {

    }

    public void setDeviceDensity(float deviceDensity) {
        this.deviceDensity = deviceDensity;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /**
     * Creates an empty AppSettings on first use, so this never returns null; after clear() the
     * next call starts a fresh object.
     */
    public AppSettings getAppSettings() {
        if (appSettings == null) {
            appSettings = new AppSettings();
        }
        return appSettings;
    }

    /**
     * A null argument is ignored, so the only way to drop the settings is clear().
     */
    public void setAppSettings(AppSettings appSettings) {
        if (appSettings != null) {
            this.appSettings = appSettings;
        }
    }

    public static boolean isDemoMode() {
        return isDemoMode;
    }

    /**
     * Must run before any preference method, because every one of them dereferences rootPrefs;
     * isAnyConnectionAvailable returns false until context is set.
     */
    void init(Context context) {
        this.context = context;
        tacAnalytics = new TACAnalytics(this.context);
        rootPrefs = this.context.getSharedPreferences("tac.application.settings", Context.MODE_PRIVATE);
    }

    /**
     * Resets only the two cached settings objects; preferences, metrics and the state stacks are
     * left as they are.
     */
    public void clear() {
        appSettings = null;
        uiSettings = null;
    }

    public UiSettings getUiSettings() {
        if (uiSettings == null) {
            uiSettings = new UiSettings();
        }
        return uiSettings;
    }

    public void setUiSettings(UiSettings uiSettings) {
        if (uiSettings != null) {
            this.uiSettings = uiSettings;
        }
    }

    /* ##############################################################################################
       #
       ###### Methods
       #
       ############################################################################################## */

    public TACAnalytics getTacAnalytics() {
        return tacAnalytics;
    }

    /**
     * The preference key is the caller's type string, and a missing key reads as true, so a
     * channel counts as enabled until something stores false for it.
     */
    public boolean getNotificationChannel(String type) {
        return rootPrefs.getBoolean(type, true);
    }

    public void setNotificationSound(boolean isEnable) {
        Editor mEditor = rootPrefs.edit();
        mEditor.putBoolean(NOTIFICATION_SOUND, isEnable);
        mEditor.apply();
    }

    /**
     * Defaults to true when the key was never written.
     */
    public boolean getNotificationMessage() {
        return rootPrefs.getBoolean(NOTIFICATION_MESSAGE, true);
    }

    public void setNotificationMessage(boolean isEnable) {
        Editor mEditor = rootPrefs.edit();
        mEditor.putBoolean(NOTIFICATION_MESSAGE, isEnable);
        mEditor.apply();
    }

    /**
     * Rereads the stored value on every call and overwrites the field; returns null if no token
     * was ever saved.
     */
    public String getRewardToken() {
        rewardToken = rootPrefs.getString(RW_TOKEN_KEY, null);
        return rewardToken;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getRewardToken already sees the new value.
     */
    public void setRewardToken(String token) {
        this.rewardToken = token;
        Editor mEditor = rootPrefs.edit();
        mEditor.putString(RW_TOKEN_KEY, this.rewardToken);
        mEditor.apply();
    }

    public String getRewardUserId() {
        rewardUserId = rootPrefs.getString(RW_USER_ID_KEY, null);
        return rewardUserId;
    }

    public void setRewardUserId(String uId) {
        this.rewardUserId = uId;
        Editor mEditor = rootPrefs.edit();
        mEditor.putString(RW_USER_ID_KEY, this.rewardUserId);
        mEditor.apply();
    }

    /**
     * Returns 0 when no points were ever stored.
     */
    public int getTotalRWPoints() {
        totalPoints = rootPrefs.getInt(RW_TOTALPOINT_KEY, 0);
        return totalPoints;

    }

    public void setTotalRWPoints(int points) {
        this.totalPoints = points;
        Editor mEditor = rootPrefs.edit();
        mEditor.putInt(RW_TOTALPOINT_KEY, this.totalPoints);
        mEditor.apply();
    }

    /**
     * Defaults to false, so on a fresh install the tutorial counts as not yet shown.
     */
    public boolean getTutorialShown() {

        tutorialShown = rootPrefs.getBoolean(TUTORIAL_SHOWN, false);
        return tutorialShown;
    }

    public void setTutorialShown(boolean isTutorialShown) {
        this.tutorialShown = isTutorialShown;
        Editor mEditor = rootPrefs.edit();
        mEditor.putBoolean(TUTORIAL_SHOWN, this.tutorialShown);
        mEditor.apply();
    }

    /**
     * Read and write are separate steps: a stored count of 4 is read, pre-incremented, and 5 is
     * written back.
     */
    public void increaseLaunchCount() {
        int launchCount = getLaunchCount();
        Editor editor = rootPrefs.edit();
        editor.putInt("launch_count", ++launchCount);
        editor.apply();
    }

    public int getLaunchCount() {
        return rootPrefs.getInt("launch_count", 0);
    }

    /**
     * Once set, no method in this class clears the flag, so getNotShowRateDlgFlag stays true from
     * then on.
     */
    public void setNoRateOption() {
        Editor editor = rootPrefs.edit();
        editor.putBoolean("dontshowagain_rate", true);
        editor.apply();
    }

    public boolean getNotShowRateDlgFlag() {
        return rootPrefs.getBoolean("dontshowagain_rate", false);
    }

    public String getPopupSettingJson() {
        return popupSettings;
    }

    public void setPopupSettings(String popupSettings) {
        this.popupSettings = popupSettings;
    }

    /**
     * Coordinates are narrowed to float before storing, so roughly seven significant digits
     * survive; the getters widen them back to double and return 0.0 when unset.
     */
    public void setLocationInfo(double latitude, double longitude) {
        Editor mEditor = rootPrefs.edit();
        mEditor.putFloat("latitude", (float) latitude);
        mEditor.putFloat("longitude", (float) longitude);
        mEditor.apply();
    }

    public double getLatitude() {
        return rootPrefs.getFloat("latitude", 0);
    }

    public double getLongitude() {
        return rootPrefs.getFloat("longitude", 0);
    }

    public void SaveCountryCode(String countryCode) {
        Editor mEditor = rootPrefs.edit();
        mEditor.putString("country_code", countryCode);
        mEditor.apply();
    }

    /**
     * Returns an empty string when no country code was saved.
     */
    public String getCountryCode() {
        return rootPrefs.getString("country_code", "");
    }

    public void setInstallFlag() {
        Editor mEditor = rootPrefs.edit();
        mEditor.putBoolean(TAC_INSTALL, true);
        mEditor.apply();
    }

    /**
     * Returns true until setInstallFlag has run once, and false from then on, because the stored
     * flag is negated.
     */
    public boolean getInstallFlag() {
        return !rootPrefs.getBoolean(TAC_INSTALL, false);
    }

    /**
     * Reports true whenever the system gives an active NetworkInfo, without checking whether that
     * network is actually connected.
     */
    public boolean isAnyConnectionAvailable() {
        if (context == null) {
            return false;
        }

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null;

        return networkInfo != null;
    }

    /**
     * Empties the list and the string together and persists the empty state, so the invariant
     * between them holds.
     */
    public void clearLocalStack() {
        if (!isAppStateMaintain) {
            return;
        }
        appLocalStateList.clear();
        strAppState = "";
        setLocalAppState(strAppState);
    }

    /**
     * Removes the oldest stored entry; on an empty list this throws IndexOutOfBoundsException.
     */
    public void removeStoredStackItem() {
        if (!isAppStateMaintain) {
            return;
        }
        appStoredStateList.remove(0);
    }

    /**
     * Pops the newest entry and rebuilds the string from the list; an empty list makes size()-1
     * equal -1 and throws IndexOutOfBoundsException.
     */
    public void removeLocalStackItem() {
        if (!isAppStateMaintain) {
            return;
        }
        appLocalStateList.remove(appLocalStateList.size() - 1);
        strAppState = generateLocalStateString();
        setLocalAppState(strAppState);
        Log.d("AppState", "removeLocalStackItem: " + strAppState);
    }

    /**
     * Appends to the string instead of rebuilding it: with "3,7" and val 5 the state becomes
     * "3,7,5", and the list gets 5 at its end to match.
     */
    public void addLocalStackItem(int val) {
        if (!isAppStateMaintain) {
            return;
        }
        if (strAppState.isEmpty()) {
            strAppState = String.valueOf(val);
        } else {
            strAppState = strAppState + "," + val;
        }
        appLocalStateList.add(val);
        setLocalAppState(strAppState);
        Log.d("AppState", "addLocalStackItem: " + strAppState);
    }

    /**
     * A position of -1 is treated as not found and ignored, while any other out-of-range position
     * throws; after the replacement the string is rebuilt from the list.
     */
    public void updateLocalStackItem(int position, int val) {
        if (!isAppStateMaintain || position == -1) {
            return;
        }
        appLocalStateList.set(position, val);
        strAppState = generateLocalStateString();
        setLocalAppState(strAppState);
        Log.d("AppState", "updateLocalStackItem: " + strAppState);
    }

    /**
     * Joins the list with commas, and also assigns strAppState as it goes: [3,7,5] gives "3,7,5",
     * and an empty list gives an empty string.
     */
    private String generateLocalStateString() {
        strAppState = "";
        for (int i = 0; i < appLocalStateList.size(); i++) {
            if (i == 0) {
                strAppState += String.valueOf(appLocalStateList.get(i));
            } else {
                strAppState = strAppState + "," + String.valueOf(appLocalStateList.get(i));
            }
        }
        return strAppState;
    }

    /**
     * Writes under "CopyAppState", a different key from "AppState", which getStoredAppState reads;
     * nothing in this class writes "AppState".
     */
    private void setLocalAppState(String state) {
        if (!isAppStateMaintain) {
            return;
        }
        Editor mEditor = rootPrefs.edit();
        mEditor.putString("CopyAppState", state);
        mEditor.apply();
    }

    /**
     * Appends to appStoredStateList without clearing it first, so a second call duplicates the
     * entries; a stored "2,9" adds 2 then 9, and a non-numeric piece throws NumberFormatException.
     */
    public void getStoredAppState() {
        if (!isAppStateMaintain) {
            return;
        }
        String state = rootPrefs.getString("AppState", "");
        if (!state.isEmpty()) {
            String[] spacialState = state.split(",");
            for (String s : spacialState) {
                appStoredStateList.add(Integer.valueOf(s));
            }
        }
    }

    /**
     * Get the app code.
     *
     * @return AppCode of the current project.
     */
    public String getAppCodeParam() {
        // Outside demo mode a JSONException is logged and null is returned; a missing asset
        // instead makes getAppCodeFromJson throw NullPointerException, which is not caught here.
        if (isDemoMode()) {
            return "7725968";
        } else {
            try {
                return getAppCodeFromJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Get the settings url.
     *
     * @param projectId The id of the project.
     * @return Settings URL of the current project.
     */
    public String getSettingsUrl(String projectId, boolean isFontEnable) {
        // Only the one listed project id gets template version 1.1, and every other id gets 1.0;
        // projectId must be non-null because equals is called on it.
        String version = "1.0";
        if (projectId.equals("1260671")) {
            version = "1.1";
        }
        if (isDemoMode()) {
            return String.format(getAppBaseUrl(version, isFontEnable), projectId, projectId);
        } else {
            // Both placeholders get the app code, and getAppCodeParam reads and parses the asset
            // once per call, so twice here.
            return String.format(getAppBaseUrl(version, isFontEnable), getAppCodeParam(), getAppCodeParam());
        }
    }

    /**
     * Get the version url.
     *
     * @param projectId The id of the project.
     * @return version url of the current project.
     */
    public static String getVersionUrl(String projectId) {

        // The project id fills the single %s placeholder.
        return String.format("https://platformapi.appmaker.example/projects/%s/version.json", projectId);
    }

    /**
     * Get the app base url.
     *
     * @return AppBase of the current project.
     */
    public static String getAppBaseUrl(final String version, boolean isFontEnable) {
        // Returns a format template, not a final URL, with two %s slots for the project and code:
        // version "1.0", not demo, fonts on gives a path ending in
        // projects/%s/json-1.0-%s-FONT_LIVE.json.
        String strUrl;
        if (isDemoMode()) {
            strUrl = "STAGING";
        } else {
            strUrl = "LIVE";
        }
        if (isFontEnable) {
            strUrl = "FONT_" + strUrl;
        }
        return "https://platformapi.appmaker.example/projects/%s/json-" + version + "-%s-" + strUrl + ".json";
    }

    /**
     * Sizes the buffer from available() and decodes the bytes as UTF-8; any IOException, such as a
     * missing asset, returns null.
     */
    private String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = null;
            is = context.getAssets().open("tac_settings.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;

    }

    /**
     * Throws NullPointerException when the asset could not be read, and JSONException when the
     * content is malformed or has no "application_id".
     */
    private String getAppCodeFromJson() throws JSONException {
        String json = loadJSONFromAsset();
        JSONObject object = new JSONObject(Objects.requireNonNull(json));
        return object.getString("application_id");
    }

    /**
     * Any exception while loading or parsing, including a missing "json_version" key, falls back
     * to "1.0".
     */
    public String getAppVersionFromJson() {

        try {
            JSONObject object = new JSONObject(loadJSONFromAsset());
            return object.getString("json_version");
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    public String getChatContactSyncDate() {
        // Each chat sync getter falls back to the same fixed timestamp string when nothing was
        // saved yet, so the first sync starts from that point.
        chatContactSyncDate = rootPrefs.getString(CHAT_CONTACT_SYNC_KEY, "2020-05-10 09:40:10");
        return chatContactSyncDate;
    }

    public void setChatContactSyncDate(String contactSyncDate) {
        this.chatContactSyncDate = contactSyncDate;
        Editor mEditor = rootPrefs.edit();
        mEditor.putString(CHAT_CONTACT_SYNC_KEY, this.chatContactSyncDate);
        mEditor.apply();
    }

    public String getChatMessageSyncDate() {
        chatMessageSyncDate = rootPrefs.getString(CHAT_MESSAGE_SYNC_KEY, "2020-05-10 09:40:10");
        return chatMessageSyncDate;
    }

    public void setChatMessageSyncDate(String messageSyncDate) {
        this.chatMessageSyncDate = messageSyncDate;
        Editor mEditor = rootPrefs.edit();
        mEditor.putString(CHAT_MESSAGE_SYNC_KEY, this.chatMessageSyncDate);
        mEditor.apply();
    }

    public String getChatGroupSyncDate() {
        chatGroupSyncDate = rootPrefs.getString(CHAT_GROUP_SYNC_KEY, "2020-05-10 09:40:10");
        return chatGroupSyncDate;
    }

    public void setChatGroupSyncDate(String groupSyncDate) {
        this.chatGroupSyncDate = groupSyncDate;
        Editor mEditor = rootPrefs.edit();
        mEditor.putString(CHAT_GROUP_SYNC_KEY, this.chatGroupSyncDate);
        mEditor.apply();
    }

    public String getChatGroupUserSyncDate() {
        chatGroupUserSyncDate = rootPrefs.getString(CHAT_GROUP_USERS_SYNC_KEY, "2020-05-10 09:40:10");
        return chatGroupUserSyncDate;
    }

    public void setChatGroupUserSyncDate(String userSyncDate) {
        this.chatGroupUserSyncDate = userSyncDate;
        Editor mEditor = rootPrefs.edit();
        mEditor.putString(CHAT_GROUP_USERS_SYNC_KEY, this.chatGroupUserSyncDate);
        mEditor.apply();
    }

    /**
     * Singleton Functions.
     */

    private static class AppCoreHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialization runs only once, so concurrent first callers receive the same object.
         */
        private static final AppCore instance = new AppCore();
    }

    public static AppCore getInstance() {
        return AppCoreHolder.instance;
    }

    /**
     * Private so getInstance is the only way to obtain the object; its state arrives later through
     * init and the setters.
     */
    private AppCore() {
        //Do nothing
    }

}
