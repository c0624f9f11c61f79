/*
 * Binds the activity_title_web layout: a ConstraintLayout root holding a MyWebView and the
 * included title bar. The root view is exposed twice, through getRoot and as layoutWeb. bind
 * requires the web view and the title bar and throws with the id of the first one missing.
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

public final class ActivityTitleWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyWebView idWeb;

  @NonNull
  public final ConstraintLayout layoutWeb;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * layoutWeb and rootView receive the same object from bind.
   */
  private ActivityTitleWebBinding(@NonNull ConstraintLayout rootView, @NonNull MyWebView idWeb,
      @NonNull ConstraintLayout layoutWeb, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.idWeb = idWeb;
    this.layoutWeb = layoutWeb;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTitleWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTitleWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only, and attaching happens by hand; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_title_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTitleWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id_web is checked first, so a layout missing both the web view and the title bar reports
      // id_web.
      id = R.id.id_web;
      MyWebView idWeb = ViewBindings.findChildViewById(rootView, id);
      if (idWeb == null) {
        break missingId;
      }

      // layoutWeb is the root itself and is not searched for, so it adds no lookup and cannot be
      // the cause of a failure.
      ConstraintLayout layoutWeb = (ConstraintLayout) rootView;

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // Both the rootView and layoutWeb arguments are the same object, so a change through either
      // field affects the other.
      return new ActivityTitleWebBinding((ConstraintLayout) rootView, idWeb, layoutWeb,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
