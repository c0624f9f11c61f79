/*
 * Binds the fragment_home layout, whose LinearLayout root holds two grids, a list, an image and a
 * text view. inflate hands the layout root to bind, which checks each child ID in order and throws
 * on the first one missing. The frameLayout field is the root itself rather than a child, so it
 * and getRoot return the same object.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; no lookup backs it, so it can never be reported missing.
   */
  @NonNull
  public final LinearLayout frameLayout;

  @NonNull
  public final GridView gridView1;

  @NonNull
  public final GridView gridView2;

  @NonNull
  public final ListView list;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView time1;

  /**
   * Private, so bind is the only path, and bind passes the root twice, as rootView and as
   * frameLayout.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout frameLayout,
      @NonNull GridView gridView1, @NonNull GridView gridView2, @NonNull ListView list,
      @NonNull ImageView more, @NonNull TextView time1) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.gridView1 = gridView1;
    this.gridView2 = gridView2;
    this.list = list;
    this.more = more;
    this.time1 = time1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root. When attachToParent is true,
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its ID can be reported.
    int id;
    missingId: {
      // Cast from rootView itself before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException here before any child is checked.
      LinearLayout frameLayout = (LinearLayout) rootView;

      // Checks run in field order; if gridView2 and time1 were both absent, only gridView2 would
      // be named.
      id = R.id.gridView1;
      GridView gridView1 = ViewBindings.findChildViewById(rootView, id);
      if (gridView1 == null) {
        break missingId;
      }

      id = R.id.gridView2;
      GridView gridView2 = ViewBindings.findChildViewById(rootView, id);
      if (gridView2 == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.time1;
      TextView time1 = ViewBindings.findChildViewById(rootView, id);
      if (time1 == null) {
        break missingId;
      }

      return new FragmentHomeBinding((LinearLayout) rootView, frameLayout, gridView1, gridView2,
          list, more, time1);
    }
    // id holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
