/*
 * Gives typed access to a login-style layout: a LinearLayout root with a button, a logo, two text
 * fields, a check box and a text view. inflate builds the tree from R.layout.activity_loging and
 * passes it to bind. bind collects each child by id in declaration order and reuses the root as
 * container. It throws naming the first id whose view is absent.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class ActivityLogingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btOkId;

  /**
   * This is the same object as rootView. bind assigns the cast root here rather than looking up a
   * separate child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView etLogo;

  @NonNull
  public final EditText etNameId;

  @NonNull
  public final EditText etPsdId;

  @NonNull
  public final CheckBox read;

  @NonNull
  public final TextView yszc;

  private ActivityLogingBinding(@NonNull LinearLayout rootView, @NonNull Button btOkId,
      @NonNull LinearLayout container, @NonNull ImageView etLogo, @NonNull EditText etNameId,
      @NonNull EditText etPsdId, @NonNull CheckBox read, @NonNull TextView yszc) {
    this.rootView = rootView;
    this.btOkId = btOkId;
    this.container = container;
    this.etLogo = etLogo;
    this.etNameId = etNameId;
    this.etPsdId = etPsdId;
    this.read = read;
    this.yszc = yszc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation and only on request, so a true attachToParent with
    // a null parent cannot succeed.
    View root = inflater.inflate(R.layout.activity_loging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is recorded before its lookup, so the label's exit leaves id naming the failed view.
    // For example, with et_name_id absent, the message names it and et_psd_id, read and yszc are
    // never searched.
    missingId: {
      id = R.id.bt_ok_id;
      Button btOkId = ViewBindings.findChildViewById(rootView, id);
      if (btOkId == null) {
        break missingId;
      }

      // Taking the root as container needs no lookup, and id still holds R.id.bt_ok_id, which no
      // break can report because the next step reassigns it. A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.et_logo;
      ImageView etLogo = ViewBindings.findChildViewById(rootView, id);
      if (etLogo == null) {
        break missingId;
      }

      id = R.id.et_name_id;
      EditText etNameId = ViewBindings.findChildViewById(rootView, id);
      if (etNameId == null) {
        break missingId;
      }

      id = R.id.et_psd_id;
      EditText etPsdId = ViewBindings.findChildViewById(rootView, id);
      if (etPsdId == null) {
        break missingId;
      }

      id = R.id.read;
      CheckBox read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.yszc;
      TextView yszc = ViewBindings.findChildViewById(rootView, id);
      if (yszc == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container, so both fields refer to
      // one view.
      return new ActivityLogingBinding((LinearLayout) rootView, btOkId, container, etLogo,
          etNameId, etPsdId, read, yszc);
    }
    // This runs only after a break, and turns the stored id into its resource name for the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
