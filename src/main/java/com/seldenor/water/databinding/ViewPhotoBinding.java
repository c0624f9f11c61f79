/*
 * Binds the view_photo layout, a LinearLayout root with an ImageWatcher and an embedded title bar.
 * bind finds the image view, then finds the title_bar child and binds it through TitleBarBinding,
 * so the result also gives access to the nested title bar's views.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import byc.imagewatcher.ImageWatcher;

import com.seldenor.water.R;

@SuppressWarnings("unused")
public final class ViewPhotoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageWatcher imageView;

    /**
     * Holds a nested binding rather than a view; its getRoot is the title_bar view found in this
     * layout.
     */
    @NonNull
    public final TitleBarBinding titleBar;

    private ViewPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageWatcher imageView,
            @NonNull TitleBarBinding titleBar) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleBar = titleBar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPhotoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPhotoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imageView;
            ImageWatcher imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            // Looked up as a plain View because it is handed to TitleBarBinding.bind rather than
            // used directly.
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // If the title bar lacks one of its own children, TitleBarBinding.bind throws with
            // that child's ID, not with title_bar.
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            return new ViewPhotoBinding((LinearLayout) rootView, imageView, binding_titleBar);
        }
        // Only imageView or title_bar can be named here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
