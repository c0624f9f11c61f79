/*
 * Sets an AlertDialog's message text to 18sp and its positive and neutral buttons to 19sp; the
 * warning variant also colours the positive button red.
 */
package com.seldenor.water.utils;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

public class DialogUtils {

    /***
     * 设置警示按钮样式
     * @param dialog
     */
    public static void setAlertWartStyle(AlertDialog dialog) {
        // Must be called after show(), because AlertDialog buttons are not created before then and
        // getButton returns null.
        TextView textView = dialog.getWindow().findViewById(android.R.id.message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
    }

    /***
     * 设置按钮样式
     * @param dialog
     */
    public static void setAlertNormalStyle(AlertDialog dialog) {
        TextView textView = dialog.getWindow().findViewById(android.R.id.message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
    }
}
