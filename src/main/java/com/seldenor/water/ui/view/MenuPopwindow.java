/*
 * Dropdown popup that lists strings, each shown in R.id.name of the item layout. It closes itself
 * before passing a tapped item to the caller's listener.
 */
package com.seldenor.water.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seldenor.water.R;
import com.seldenor.water.databinding.MenuPopupWindowBinding;

import java.util.List;

/**
 * 标题栏右上角的下拉菜单
 */
public class MenuPopwindow extends PopupWindow {
    private final ListView listView;

    public MenuPopwindow(Activity context, List<String> list) {
        MenuPopupWindowBinding binding = MenuPopupWindowBinding.inflate(context.getLayoutInflater());
        listView = binding.lvToptitleMenu;
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_menu_popup, R.id.name, list));
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable, so a touch outside the popup
        // dismisses it; older Android versions need the background for that.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClick(final AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first means the menu closes even if the listener throws or opens
                // another window.
                dismiss();
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
    }

    public void showPopupWindow(View parent) {
        // Anchors the popup below parent, aligned with its left edge.
        showAsDropDown(parent);
    }
}
