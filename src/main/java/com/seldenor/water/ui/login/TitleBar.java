/*
 * Static helpers that fill a shared title bar inside an activity's current layout, finding its
 * views by fixed ids. The activity must therefore have set a layout containing head_center_text
 * and head_TitleBackBtn, and also head_menu when a menu is used. One variant wires the back icon
 * and an optional popup menu; the other hides the back icon.
 */
package com.seldenor.water.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenor.water.R;
import com.seldenor.water.ui.view.MenuPopwindow;

import java.util.List;

/**
 * 功能描述：标题栏
 */
public class TitleBar {

    /**
     * Title bar with a working back icon and no menu.
     */
    public static void getTitleBar(final Activity activity, String titleName) {
        getTitleBar(activity, titleName, null, null);
    }

    public static void getTitleBar(final Activity activity, String titleName, List<String> menuList, AdapterView.OnItemClickListener myOnItemClickListener) {
        TextView headTitleText = activity
                .findViewById(R.id.head_center_text);
        // A null title falls back to the app_name string; any other title has its leading and
        // trailing whitespace trimmed.
        if (titleName != null) {
            headTitleText.setText(titleName.trim());
        } else {
            headTitleText.setText(activity.getString(R.string.app_name));
        }

        ImageView head_backbtn = activity
                .findViewById(R.id.head_TitleBackBtn);
        head_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's own back handling, so overrides such as
                // MainActivity's two-press exit apply to this icon too.
                activity.onBackPressed();
            }
        });
        // The menu icon is shown only when a list is given. A new MenuPopwindow is built on each
        // click and anchored to the icon.
        if (menuList != null) {
            ImageView titleMenu = activity.findViewById(R.id.head_menu);
            titleMenu.setVisibility(View.VISIBLE);
            titleMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuPopwindow menuPopwindow = new MenuPopwindow(activity, menuList);
                    menuPopwindow.setOnItemClick(myOnItemClickListener);
                    menuPopwindow.showPopupWindow(titleMenu);
                }
            });
        }
    }


    public static void getTitleBarNoBack(final Activity activity, String titleName) {
        TextView headTitleText = activity
                .findViewById(R.id.head_center_text);
        if (titleName != null) {
            headTitleText.setText(titleName.trim());
        } else {
            headTitleText.setText(activity.getString(R.string.app_name));
        }

        ImageView head_backbtn = activity
                .findViewById(R.id.head_TitleBackBtn);
        // INVISIBLE rather than GONE keeps the icon's space, so the title stays in the same place
        // as in the other variant.
        head_backbtn.setVisibility(View.INVISIBLE);
    }


}
