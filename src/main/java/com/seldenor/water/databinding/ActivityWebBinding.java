/*
 * Binds the activity_web layout, a ConstraintLayout root that holds a MyWebView and has no title
 * bar. bind finds the web view and reuses the root as layoutWeb, so only the web view can be
 * reported missing.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;
import com.seldenor.water.ui.web.MyWebView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyWebView idWeb;

  @NonNull
  public final ConstraintLayout layoutWeb;

  /**
   * Private; bind passes the root twice, as rootView and as layoutWeb.
   */
  private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull MyWebView idWeb,
      @NonNull ConstraintLayout layoutWeb) {
    this.rootView = rootView;
    this.idWeb = idWeb;
    this.layoutWeb = layoutWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand, so a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id_web is the only lookup, so it is the only id the exception below can name.
      id = R.id.id_web;
      MyWebView idWeb = ViewBindings.findChildViewById(rootView, id);
      if (idWeb == null) {
        break missingId;
      }

      // Reuses the root and does not search for it, so getRoot() and layoutWeb return the same
      // object.
      ConstraintLayout layoutWeb = (ConstraintLayout) rootView;

      // The root must be a ConstraintLayout, or the cast above throws ClassCastException.
      return new ActivityWebBinding((ConstraintLayout) rootView, idWeb, layoutWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
