/*
 * Binds the activity_set_normal layout, a LinearLayout root holding the included title bar and one
 * Switch. bind checks both by id and throws with the first missing name, so a returned instance
 * has both fields set.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class ActivitySetNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final Switch xjsy;

  /**
   * Private, so instances exist only after bind has found both children.
   */
  private ActivitySetNormalBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarBinding titleBar, @NonNull Switch xjsy) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.xjsy = xjsy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_set_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetNormalBinding bind(@NonNull View rootView) {
    int id;
    // title_bar is checked before xjsy, so if both are missing only title_bar is reported.
    missingId: {
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.xjsy;
      Switch xjsy = ViewBindings.findChildViewById(rootView, id);
      if (xjsy == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ActivitySetNormalBinding((LinearLayout) rootView, binding_titleBar, xjsy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
