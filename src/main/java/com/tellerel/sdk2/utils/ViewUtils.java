/*
 * Maps a boolean to VISIBLE or GONE, so a hidden view also gives up its layout space.
 */
package com.tellerel.sdk2.utils;

import android.view.View;

public class ViewUtils {
    public static void setVisibility(boolean visible, View view) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
