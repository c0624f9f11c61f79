/*
 * Binds the fragment_set layout, a LinearLayout root with a list, a logoff button, an info row,
 * two text views and one child kept only as a plain View. bind resolves the six children by ID in
 * order and throws on the first absent one. inflate just produces the root and defers to bind.
 * getRoot returns the LinearLayout the binding was built from.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class FragmentSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so callers must cast it before using any widget-specific method.
   */
  @NonNull
  public final View imageView;

  @NonNull
  public final ListView list;

  @NonNull
  public final Button logoff;

  @NonNull
  public final LinearLayout myInfo;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView userName;

  /**
   * Private, so instances come only out of bind after every lookup has succeeded.
   */
  private FragmentSetBinding(@NonNull LinearLayout rootView, @NonNull View imageView,
      @NonNull ListView list, @NonNull Button logoff, @NonNull LinearLayout myInfo,
      @NonNull TextView name, @NonNull TextView userName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.list = list;
    this.logoff = logoff;
    this.myInfo = myInfo;
    this.name = name;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout root. When attachToParent is true, addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its ID can be reported.
    int id;
    missingId: {
      id = R.id.imageView;
      // Searched as a plain View, so any view type with this ID satisfies the check.
      View imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.logoff;
      Button logoff = ViewBindings.findChildViewById(rootView, id);
      if (logoff == null) {
        break missingId;
      }

      id = R.id.myInfo;
      LinearLayout myInfo = ViewBindings.findChildViewById(rootView, id);
      if (myInfo == null) {
        break missingId;
      }

      // name is checked before userName, so with both gone only name is reported.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentSetBinding((LinearLayout) rootView, imageView, list, logoff, myInfo, name,
          userName);
    }
    // The resource name of the ID from the failed step goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
