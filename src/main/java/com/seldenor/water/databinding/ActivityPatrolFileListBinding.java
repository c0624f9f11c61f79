/*
 * Binds the activity_patrol_file_list layout: inflate builds the view tree, and bind finds the two
 * buttons, the ListView and the included title bar by id. bind returns an instance only when all
 * four are present; otherwise it throws with the first missing id, so held references are never
 * null.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class ActivityPatrolFileListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bc;

  @NonNull
  public final ListView list;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final Button xz;

  private ActivityPatrolFileListBinding(@NonNull LinearLayout rootView, @NonNull Button bc,
      @NonNull ListView list, @NonNull TitleBarBinding titleBar, @NonNull Button xz) {
    this.rootView = rootView;
    this.bc = bc;
    this.list = list;
    this.titleBar = titleBar;
    this.xz = xz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatrolFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatrolFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so parent must be non-null whenever it is
    // true.
    View root = inflater.inflate(R.layout.activity_patrol_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatrolFileListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bc, list, title_bar, xz; if list and xz are both missing, the exception names
    // list because the block is left at the first miss.
    missingId: {
      id = R.id.bc;
      Button bc = ViewBindings.findChildViewById(rootView, id);
      if (bc == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Only the title bar's outer view is checked here; its own children are resolved by
      // TitleBarBinding.bind.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.xz;
      Button xz = ViewBindings.findChildViewById(rootView, id);
      if (xz == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPatrolFileListBinding((LinearLayout) rootView, bc, list,
          binding_titleBar, xz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
