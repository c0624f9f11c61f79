/*
 * Wraps the list_spinner_item layout, whose root is a single TextView, in a typed holder. The
 * inflate overloads create the view and hand it to bind, which wraps it without looking up any
 * child.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldenor.water.R;

@SuppressWarnings("unused")
public final class ListSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    /**
     * text1 and rootView receive the same TextView, because bind passes the root for both.
     */
    private ListSpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListSpinnerItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so parent only supplies layout
        // parameters; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.list_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListSpinnerItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the only view, so this cast throws ClassCastException if a different view
        // type is passed.
        TextView text1 = (TextView) rootView;

        return new ListSpinnerItemBinding((TextView) rootView, text1);
    }
}
