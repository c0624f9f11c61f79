/*
 * Gives typed access to a layout made of a pull-to-refresh list and a title bar. inflate builds
 * the view tree from R.layout.activity_home_notice and passes it to bind. bind looks up each
 * required child by id and throws, naming the first id it could not find.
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

public final class ActivityHomeNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PullToRefreshListView list;

  @NonNull
  public final TitleBarBinding titleBar;

  private ActivityHomeNoticeBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityHomeNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in but the root is not attached here, so the parent's layout parameters
    // can apply to the root. The root is added only when attachToParent is true, and in that case
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_home_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching. After a break, id therefore names the view that
    // was missing: with list absent, the error names R.id.list and the title bar is never
    // searched.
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
      // The field keeps the binding that TitleBarBinding.bind returns for the title bar view, not
      // the view itself.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      return new ActivityHomeNoticeBinding((ConstraintLayout) rootView, list, binding_titleBar);
    }
    // This point is reached only through a break, and the resource name of the last stored id
    // becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
