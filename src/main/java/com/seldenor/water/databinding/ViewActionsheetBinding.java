/*
 * Wraps the view_actionsheet layout: a LinearLayout root, a ScrollView, a LinearLayout for content
 * and a cancel text. inflate builds the tree and bind finds each required child by ID, returning a
 * holder only when all three are present.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

@SuppressWarnings("unused")
public final class ViewActionsheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout lLayoutContent;

    @NonNull
    public final ScrollView sLayoutContent;

    @NonNull
    public final TextView txtCancel;

    private ViewActionsheetBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout lLayoutContent, @NonNull ScrollView sLayoutContent,
            @NonNull TextView txtCancel) {
        this.rootView = rootView;
        this.lLayoutContent = lLayoutContent;
        this.sLayoutContent = sLayoutContent;
        this.txtCancel = txtCancel;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewActionsheetBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent, when supplied, only shapes the root's layout parameters; adding the root to
        // parent happens on the next line, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.view_actionsheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewActionsheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup searches the whole subtree below the root, so lLayout_content is found
            // at any depth.
            id = R.id.lLayout_content;
            LinearLayout lLayoutContent = ViewBindings.findChildViewById(rootView, id);
            if (lLayoutContent == null) {
                break missingId;
            }

            id = R.id.sLayout_content;
            ScrollView sLayoutContent = ViewBindings.findChildViewById(rootView, id);
            if (sLayoutContent == null) {
                break missingId;
            }

            // Order matters for the error message: if both the scroll view and the cancel text are
            // missing, only sLayout_content is reported.
            id = R.id.txt_cancel;
            TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
            if (txtCancel == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; the cast assumes the layout root is a
            // LinearLayout.
            return new ViewActionsheetBinding((LinearLayout) rootView, lLayoutContent, sLayoutContent,
                    txtCancel);
        }
        // id still holds the failing ID here because each lookup assigns it before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
