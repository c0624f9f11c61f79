/*
 * Gives typed access to a ConstraintLayout layout with a pull-to-refresh list and a title bar,
 * read from R.layout.activity_my_water. inflate builds the tree and passes it to bind. bind finds
 * the list and then the title bar by id. If either is missing, it throws with that view's resource
 * name.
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
import com.seldenor.water.ui.control.PullToRefreshListView;

public final class ActivityMyWaterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The list lookup must return a PullToRefreshListView, because that is the type this field and
   * the local variable in bind expect.
   */
  @NonNull
  public final PullToRefreshListView list;

  @NonNull
  public final TitleBarBinding titleBar;

  private ActivityMyWaterBinding(@NonNull ConstraintLayout rootView,
      @NonNull PullToRefreshListView list, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.list = list;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyWaterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand and only when attachToParent is true. Inflating against a non-null
    // parent still lets that parent's layout parameters apply to the root.
    View root = inflater.inflate(R.layout.activity_my_water, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyWaterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its search, so after a break the exception names exactly the view
    // that was not found. With the list present and the title bar absent, it names R.id.title_bar.
    missingId: {
      id = R.id.list;
      PullToRefreshListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The binding wraps the found title bar view through TitleBarBinding.bind and keeps that
      // result, not the view.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The root is cast to ConstraintLayout only here, after both lookups succeeded. A root of
      // another type throws ClassCastException at this point.
      return new ActivityMyWaterBinding((ConstraintLayout) rootView, list, binding_titleBar);
    }
    // This point is reached only by a break, and its message is built from the last stored id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
