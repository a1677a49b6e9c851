/*
 * Inflates a layout by id through TACLayoutInflater, with no parent view.
 */
package com.jalrotec.tac.utils;

import android.content.Context;
import android.view.View;

import com.jalrotec.tac.common.locallization.TACLayoutInflater;

public class ViewUtils {
    public static View loadLayout(Context context, int layoutId) {
        return TACLayoutInflater.inflate(context, layoutId, null);
    }
}
