/*
 * Wraps view inflation: the instance method uses the context given to the constructor, and the
 * static methods take it as an argument.
 */
package com.jalrotec.tac.common.locallization;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wrapper Inflater class for the application
 * 
 *
 */

public class TACLayoutInflater {
	
	private Context mContext;
	
	public TACLayoutInflater(Context context) {
		this.mContext = context;
	}
	
	public View inflate(int resource, ViewGroup rootViewGroup) {
		return inflate(mContext, resource, rootViewGroup);
	}
	
	/**
	 * Per View.inflate, a non-null root gets the inflated layout attached and is itself returned.
	 */
	public static View inflate(Context context, int resource, ViewGroup rootViewGroup) {
		return View.inflate(context, resource, rootViewGroup);
	}

    /**
     * Fills the given options menu from a menu resource using the activity's MenuInflater.
     */
    public static void inflate(Activity context, int menuRes, Menu menu) {
        context.getMenuInflater().inflate(menuRes, menu);
	}
}
