/*
 * Wraps the views of the activity_password layout so callers reach them as typed fields instead of
 * repeated findViewById calls. Both inflate overloads end in bind, which finds every required
 * child by id and throws a NullPointerException naming the first one that is absent. Only after
 * all of them are found does bind call the private constructor, so a returned instance holds
 * non-null references for its five children and the LinearLayout root.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button setXg;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final EditText value0;

  @NonNull
  public final EditText value1;

  @NonNull
  public final EditText value2;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked every
   * argument for null.
   */
  private ActivityPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button setXg,
      @NonNull TitleBarBinding titleBar, @NonNull EditText value0, @NonNull EditText value1,
      @NonNull EditText value2) {
    this.rootView = rootView;
    this.setXg = setXg;
    this.titleBar = titleBar;
    this.value0 = value0;
    this.value1 = value1;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no parent LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets its LayoutParams, but always passes false for attaching and
    // attaches below instead; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed; if
    // value0 and value2 were both absent, lookups stop at value0 and only that name is reported.
    missingId: {
      id = R.id.setXg;
      Button setXg = ViewBindings.findChildViewById(rootView, id);
      if (setXg == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.value0;
      EditText value0 = ViewBindings.findChildViewById(rootView, id);
      if (value0 == null) {
        break missingId;
      }

      id = R.id.value1;
      EditText value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.value2;
      EditText value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; binding a view of another type
      // throws ClassCastException.
      return new ActivityPasswordBinding((LinearLayout) rootView, setXg, binding_titleBar, value0,
          value1, value2);
    }
    // getResourceName returns the package:type/entry form, for example
    // com.seldenor.water:id/value1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
