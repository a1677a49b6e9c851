/*
 * Holds one entry of the parsed app list. All four fields are set once by the constructor and
 * never changed afterwards; name, code and icon can be read back, and id has no getter.
 */
package com.jalrotec.tac;

/**
 * One app of the app list.
 */
public class AppItem {
    private int id;
    private String app_name;
    private String app_code;
    private String app_icon;

    public AppItem(int id, String app_name, String app_code, String app_icon) {
        this.id = id;
        this.app_name = app_name;
        this.app_code = app_code;
        this.app_icon = app_icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_code() {
        return app_code;
    }

    public String getApp_icon() {
        return app_icon;
    }
}
