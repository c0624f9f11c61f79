/*
 * Binds the menu_popup_window layout, a LinearLayout root containing one ListView, to a typed
 * holder. inflate creates the tree and passes it to bind, which requires the list view to be
 * present.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

@SuppressWarnings("unused")
public final class MenuPopupWindowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView lvToptitleMenu;

    private MenuPopupWindowBinding(@NonNull LinearLayout rootView,
            @NonNull ListView lvToptitleMenu) {
        this.rootView = rootView;
        this.lvToptitleMenu = lvToptitleMenu;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuPopupWindowBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A parent given with attachToParent false only informs the root's layout parameters; the
        // view stays detached until the caller adds it.
        View root = inflater.inflate(R.layout.menu_popup_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuPopupWindowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Only one ID is checked, so a failure here always reports lv_toptitle_menu.
            id = R.id.lv_toptitle_menu;
            ListView lvToptitleMenu = ViewBindings.findChildViewById(rootView, id);
            if (lvToptitleMenu == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind receives a view that is not a
            // LinearLayout, even when the list view is found.
            return new MenuPopupWindowBinding((LinearLayout) rootView, lvToptitleMenu);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
