/*
 * Binds a layout with a ConstraintLayout root, a bottom navigation view and a title bar, reading
 * R.layout.activity_main_master. Its fields and lookup order match ActivityMainBinding; only the
 * layout resource differs. inflate builds the tree and passes it to bind. bind reuses the root as
 * container and finds the remaining views by id. A missing view makes bind throw with that view's
 * resource name.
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

public final class ActivityMainMasterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the cast root instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final TitleBarBinding titleBar;

  private ActivityMainMasterBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityMainMasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand below and only when attachToParent is true. A null parent in
    // that case fails at addView.
    View root = inflater.inflate(R.layout.activity_main_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainMasterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Casting the root comes before any lookup, so a root of the wrong type throws
      // ClassCastException with no child searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // This lookup is reached only after the navigation view was found, so a break from here
      // always reports R.id.title_bar.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The titleBar field keeps the binding TitleBarBinding.bind returns for this view rather
      // than the view itself.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      return new ActivityMainMasterBinding((ConstraintLayout) rootView, container, navView,
          binding_titleBar);
    }
    // The stored id is turned into its resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
