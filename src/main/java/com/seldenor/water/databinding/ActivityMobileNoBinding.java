/*
 * Gives typed access to a LinearLayout layout with a text view, a button, a title bar and an edit
 * field. inflate builds the tree from R.layout.activity_mobile_no and passes it to bind. bind
 * finds the children by id in the order mobileNo, setXg, title_bar, value, and wraps the title bar
 * in its own binding. It throws naming the first id that is missing.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class ActivityMobileNoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mobileNo;

  /**
   * This field holds the button found under R.id.setXg. The binding attaches no listener, so any
   * click handling must be set by the code that holds the binding.
   */
  @NonNull
  public final Button setXg;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final EditText value;

  private ActivityMobileNoBinding(@NonNull LinearLayout rootView, @NonNull TextView mobileNo,
      @NonNull Button setXg, @NonNull TitleBarBinding titleBar, @NonNull EditText value) {
    this.rootView = rootView;
    this.mobileNo = mobileNo;
    this.setXg = setXg;
    this.titleBar = titleBar;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's layout parameters apply during inflation, while attaching is done separately
    // below. A true attachToParent with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_mobile_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileNoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Setting id before each search keeps the label's exit tied to the view that was not found.
    // With setXg absent, the message names R.id.setXg and title_bar and value are skipped.
    missingId: {
      id = R.id.mobileNo;
      TextView mobileNo = ViewBindings.findChildViewById(rootView, id);
      if (mobileNo == null) {
        break missingId;
      }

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

      // The title bar has already been bound when this lookup runs. A missing value view therefore
      // still throws after TitleBarBinding.bind has run, and the message names R.id.value.
      id = R.id.value;
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four children were found. A root of another type
      // throws ClassCastException here.
      return new ActivityMobileNoBinding((LinearLayout) rootView, mobileNo, setXg, binding_titleBar,
          value);
    }
    // This is reached only by a break; getResourceName gives the readable name of the id stored
    // just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
