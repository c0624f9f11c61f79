/*
 * Binds a layout made of a ConstraintLayout root, a bottom navigation view and a title bar.
 * inflate builds the tree from R.layout.activity_main and passes it to bind. bind takes the root
 * as container, then finds the navigation view and the title bar by id. If either is absent, it
 * throws with that resource name.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seldenor.water.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This refers to the root view itself, the same object getRoot returns, because bind casts the
   * root for this field rather than finding a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final TitleBarBinding titleBar;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull BottomNavigationView navView,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.container = container;
    this.navView = navView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters during inflation, but the root joins the parent only
    // through the addView below. That step requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root needs no lookup, so id is first set on the next step. A root that is not a
      // ConstraintLayout throws ClassCastException before either child is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The titleBar field stores the TitleBarBinding that bind returns for the found view, not
      // the raw view.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      return new ActivityMainBinding((ConstraintLayout) rootView, container, navView,
          binding_titleBar);
    }
    // This is reached only through a break; with nav_view missing, id is R.id.nav_view and the
    // title bar is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
