/*
 * Gives typed access to the map_manage_info layout: a LinearLayout root holding two text views and
 * two buttons. inflate builds the view tree and bind finds each child by ID, so a holder exists
 * only when all four are found.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

@SuppressWarnings("unused")
public final class MapManageInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView context;

    @NonNull
    public final TextView name;

    @NonNull
    public final Button noBtn;

    @NonNull
    public final Button yesBtn;

    private MapManageInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView context,
            @NonNull TextView name, @NonNull Button noBtn, @NonNull Button yesBtn) {
        this.rootView = rootView;
        this.context = context;
        this.name = name;
        this.noBtn = noBtn;
        this.yesBtn = yesBtn;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapManageInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapManageInfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching happens separately below instead of through the inflater, so the returned view
        // is always the layout root, and parent only lends layout parameters during inflation.
        View root = inflater.inflate(R.layout.map_manage_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapManageInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, then breaks out of this labeled block on a miss,
        // so the code after the block knows which ID failed; checks run in order, so only the
        // first missing view is reported.
        missingId: {
            id = R.id.context;
            TextView context = ViewBindings.findChildViewById(rootView, id);
            // ViewBindings.findChildViewById searches the root's child views, not the root itself,
            // and returns null when nothing matches.
            if (context == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.noBtn;
            Button noBtn = ViewBindings.findChildViewById(rootView, id);
            if (noBtn == null) {
                break missingId;
            }

            id = R.id.yesBtn;
            Button yesBtn = ViewBindings.findChildViewById(rootView, id);
            if (yesBtn == null) {
                break missingId;
            }

            return new MapManageInfoBinding((LinearLayout) rootView, context, name, noBtn, yesBtn);
        }
        // For example, if yesBtn is absent, id still holds R.id.yesBtn here and the message names
        // that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
