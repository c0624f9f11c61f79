/*
 * Binds a LinearLayout layout holding three text views (date, title, value) and a title bar.
 * inflate builds the tree from R.layout.activity_notice and passes it to bind. bind finds the
 * children by id in a fixed order and wraps the title bar in its own binding. It throws naming the
 * first id that is missing.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class ActivityNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each text view is only referenced here; filling in its text is up to the code that holds the
   * binding.
   */
  @NonNull
  public final TextView date;

  @NonNull
  public final TextView title;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView value;

  private ActivityNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView title, @NonNull TitleBarBinding titleBar, @NonNull TextView value) {
    this.rootView = rootView;
    this.date = date;
    this.title = title;
    this.titleBar = titleBar;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only in the explicit step below and only when attachToParent
    // is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups follow the order date, title, title_bar, value, and id is updated before each one.
    // With title and value both missing, only R.id.title is reported.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar view is replaced by the binding TitleBarBinding.bind returns, before value
      // is searched.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // If this lookup fails, the title bar binding has already been made, and the message names
      // R.id.value.
      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The LinearLayout cast checks the root only after every child was found. A root of the
      // wrong type throws ClassCastException here instead.
      return new ActivityNoticeBinding((LinearLayout) rootView, date, title, binding_titleBar,
          value);
    }
    // This runs only after a break, turning the stored id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
