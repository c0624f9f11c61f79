/*
 * Holds typed references into the title_bar layout: a RelativeLayout root with a centre text and
 * two images. bind looks up the three children by ID and throws on the first one that is absent.
 * The layout can also be bound from inside a larger layout, as ViewPhotoBinding does for its
 * title_bar child.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

@SuppressWarnings("unused")
public final class TitleBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView headCenterText;

    @NonNull
    public final ImageView headMenu;

    @NonNull
    public final ImageView headTitleBackBtn;

    /**
     * Refers to the same RelativeLayout object that getRoot returns.
     */
    @NonNull
    public final RelativeLayout screen;

    private TitleBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView headCenterText,
            @NonNull ImageView headMenu, @NonNull ImageView headTitleBackBtn,
            @NonNull RelativeLayout screen) {
        this.rootView = rootView;
        this.headCenterText = headCenterText;
        this.headMenu = headMenu;
        this.headTitleBackBtn = headTitleBackBtn;
        this.screen = screen;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleBarBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the title bar's own root rather than parent,
        // which bind needs for its root cast.
        View root = inflater.inflate(R.layout.title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View rootView) {
        int id;
        // On a miss, the break leaves id set to the ID just tried; head_center_text is checked
        // first, then head_menu, then head_TitleBackBtn.
        missingId: {
            id = R.id.head_center_text;
            TextView headCenterText = ViewBindings.findChildViewById(rootView, id);
            if (headCenterText == null) {
                break missingId;
            }

            id = R.id.head_menu;
            ImageView headMenu = ViewBindings.findChildViewById(rootView, id);
            if (headMenu == null) {
                break missingId;
            }

            id = R.id.head_TitleBackBtn;
            ImageView headTitleBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (headTitleBackBtn == null) {
                break missingId;
            }

            // The root itself supplies screen, so no lookup is done and this step cannot fail for
            // a missing view.
            RelativeLayout screen = (RelativeLayout) rootView;

            return new TitleBarBinding((RelativeLayout) rootView, headCenterText, headMenu, headTitleBackBtn,
                    screen);
        }
        // getResourceName turns the numeric ID into its resource name for the message, so a
        // missing head_menu is reported by that name rather than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
