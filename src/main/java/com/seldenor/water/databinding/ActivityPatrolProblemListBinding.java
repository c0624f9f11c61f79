/*
 * Binds the activity_patrol_problem_list layout, a ConstraintLayout root holding a ListView and
 * the included title bar. inflate creates the views and bind checks both by id, throwing with the
 * name of the first one absent. A returned instance therefore always has both fields set.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class ActivityPatrolProblemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final TitleBarBinding titleBar;

  private ActivityPatrolProblemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView list, @NonNull TitleBarBinding titleBar) {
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
  public static ActivityPatrolProblemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent LayoutParams until someone adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatrolProblemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added by hand and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_patrol_problem_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatrolProblemListBinding bind(@NonNull View rootView) {
    int id;
    // The list is checked before title_bar, so when both are missing the exception names list.
    missingId: {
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
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityPatrolProblemListBinding((ConstraintLayout) rootView, list,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
