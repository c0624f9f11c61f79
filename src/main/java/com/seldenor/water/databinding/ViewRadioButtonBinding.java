/*
 * Wraps the view_radio_button layout, whose root is a single CheckBox with no child views to look
 * up.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldenor.water.R;

@SuppressWarnings("unused")
public final class ViewRadioButtonBinding implements ViewBinding {
    @NonNull
    private final CheckBox rootView;

    private ViewRadioButtonBinding(@NonNull CheckBox rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public CheckBox getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRadioButtonBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to the line below, so the CheckBox itself, not parent, is passed to
        // bind.
        View root = inflater.inflate(R.layout.view_radio_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRadioButtonBinding bind(@NonNull View rootView) {
        // With no child lookups this is the only check; a null root is reported by name instead of
        // failing later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given view is not a CheckBox.
        return new ViewRadioButtonBinding((CheckBox) rootView);
    }
}
