/*
 * Holds application-wide settings as plain get/set properties, together with the top-level menu
 * tree in menuArrayList. The only logic is the menu lookup: findMenuWithID passes the top-level
 * list to findMenuFromList, which walks the tree depth-first and descends only into menus of
 * certain types. No setter validates or copies its argument, so callers share the stored list and
 * strings.
 */
package com.jalrotec.tac.common.entities;

import com.jalrotec.tac.constants.AppConstants;
import com.jalrotec.tac.constants.ServerConstants;

import java.util.ArrayList;

/**
 * Class used to contain general properties for the whole application.
 *
 */

public class AppSettings implements AppConstants {

    private String appID;
    private String firebase_id;
    private String appName;
    public static final int HOME_LAYOUT_SLIDE = 1;
    private String appBundleId;
    private String appJSONVersion;

    private String appDescription;
    private String appIconUrl;
    private String homePageIndex;
    private String googleAnalyticId;
    private String rewardSettingJson;
    private String analytics_id;
    private String crashlytics_id;
    private String googlePhotosAccessToken;
    /**
     * Boxed Boolean, so it stays null until set and unboxing the getter's result before then
     * throws.
     */
    private Boolean tutorial_first_view;
    private String add_ipad_screenshot;
    private int menu_location_type;
    /**
     * Root of the menu tree searched by findMenuWithID; null makes every lookup return null.
     */
    private ArrayList<Menu> menuArrayList;
    private String wordPressUrl;


    public ArrayList<Menu> getMenuArrayList() {
        return menuArrayList;
    }

    public void setMenuArrayList(ArrayList<Menu> menuArrayList) {
        this.menuArrayList = menuArrayList;
    }


    public int getMenu_location_type() {
        return menu_location_type;
    }

    public void setMenu_location_type(int menu_location_type) {
        this.menu_location_type = menu_location_type;
    }


    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppBundleId() {
        return appBundleId;
    }

    public void setAppBundleId(String appBundleId) {
        this.appBundleId = appBundleId;
    }

    public String getAppJSONVersion() {
        return appJSONVersion;
    }

    public void setAppJSONVersion(String appJSONVersion) {
        this.appJSONVersion = appJSONVersion;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getHomePageIndex() {
        return homePageIndex;
    }

    public void setHomePageIndex(String homePageIndex) {
        this.homePageIndex = homePageIndex;
    }

    public String getGoogleAnalyticId() {
        return googleAnalyticId;
    }

    public void setGoogleAnalyticId(String googleAnalyticId) {
        this.googleAnalyticId = googleAnalyticId;
    }

    public String getGooglePhotosAccessToken() {
        return googlePhotosAccessToken;
    }

    public void setGooglePhotosAccessToken(String googlePhotosAccessToken) {
        this.googlePhotosAccessToken = googlePhotosAccessToken;
    }

    public String getFirebase_id() {
        return firebase_id;
    }

    public void setFirebase_id(String firebase_id) {
        this.firebase_id = firebase_id;
    }

    public String getAnalytics_id() {
        return analytics_id;
    }

    public void setAnalytics_id(String analytics_id) {
        this.analytics_id = analytics_id;
    }

    public String getCrashlytics_id() {
        return crashlytics_id;
    }

    public void setCrashlytics_id(String crashlytics_id) {
        this.crashlytics_id = crashlytics_id;
    }

    public String getAdd_ipad_screenshot() {
        return add_ipad_screenshot;
    }

    public void setAdd_ipad_screenshot(String add_ipad_screenshot) {
        this.add_ipad_screenshot = add_ipad_screenshot;
    }

    public Boolean getTutorial_first_view() {
        return tutorial_first_view;
    }

    public void setTutorial_first_view(Boolean tutorial_first_view) {
        this.tutorial_first_view = tutorial_first_view;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getRewardSettingJson() {
        return rewardSettingJson;
    }

    public void setRewardSettingJson(String rewardSettingJson) {
        this.rewardSettingJson = rewardSettingJson;
    }

    /**
     * Searches the whole tree from the top-level list and returns the first menu whose id matches,
     * or null if none does or the list is unset.
     */
    public Menu findMenuWithID(int menuId) {
        return findMenuFromList(menuId, menuArrayList);
    }

    public String getWordPressUrl() {
        return wordPressUrl;
    }

    public void setWordPressUrl(String wordPressUrl) {
        this.wordPressUrl = wordPressUrl;
    }

    /**
     * Depth-first, pre-order search: each menu's own id is checked before its sub menus, and a
     * whole subtree is searched before the next sibling. With [A(id 1, list menu, subs [B id 5]),
     * C(id 5)] and menuId 5, A fails, B is found inside A, and C is never checked, so with
     * duplicate ids the first in this order wins.
     */
    private Menu findMenuFromList(int menuId, ArrayList<Menu> menuArray) {
        Menu returnMenu = null;
        int i = 0;

        if (menuArray != null) {
            while (i < menuArray.size()) {
                Menu parentMenu = menuArray.get(i);

                if (parentMenu.id == menuId) {
                    return parentMenu;
                }

                // Only these menu types carry nested sub menus worth searching
                if (parentMenu.menuTypeId == ServerConstants.MENU_TYPE_LIST_MENU || parentMenu.menuTypeId == ServerConstants.MENU_TYPE_ANIMATED_PANEL ||
                        parentMenu.menuTypeId == ServerConstants.MENU_TYPE_SUB_TAB_MENU || parentMenu.menuTypeId == ServerConstants.MENU_TYPE_IMAGE_MENU ||
                        parentMenu.menuTypeId == ServerConstants.MENU_TYPE_BUTTON_MENU) {

                    // A null subMenuList skips the recursion; returnMenu is still null here,
                    // because a non-null result returns at once.
                    if (parentMenu.subMenuList != null) {
                        returnMenu = findMenuFromList(menuId, parentMenu.subMenuList);
                    }
                    // A miss in this subtree leaves returnMenu null, so the loop goes on to the
                    // next sibling.
                    if (returnMenu != null) {
                        return returnMenu;
                    }

                }

                i++;
            }

            // Reached only when nothing in this list or its searched subtrees matched, so the
            // value is null.
            return returnMenu;

        }
        return returnMenu;
    }


}
