/*
 * Binds a layout made of a root ConstraintLayout, a logo image and a progress bar. inflate builds
 * the tree from R.layout.activity_init and hands it to bind. bind casts the root and then finds
 * the two children by id in a fixed order. If either child comes back null, it throws with that
 * child's resource name.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class ActivityInitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root for this field instead of
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView etLogo;

  @NonNull
  public final ProgressBar loading;

  private ActivityInitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView etLogo,
      @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.container = container;
    this.etLogo = etLogo;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root picks up the parent's layout parameters without being attached here. The manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root serves as container, so no lookup and no id update happen here. A root of any
      // other type throws ClassCastException before any child is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.et_logo;
      ImageView etLogo = ViewBindings.findChildViewById(rootView, id);
      if (etLogo == null) {
        break missingId;
      }

      // If the logo was found but the progress bar was not, id now holds R.id.loading and the
      // exception below names that resource.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new ActivityInitBinding((ConstraintLayout) rootView, container, etLogo, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
