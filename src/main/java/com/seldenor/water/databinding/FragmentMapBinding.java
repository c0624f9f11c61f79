/*
 * Binds the fragment_map layout: a FrameLayout root holding a Baidu MapView, a satellite toggle
 * button, a RadioGroup and a LinearLayout. bind looks up the four children in a fixed order and
 * builds the binding only when all are present; otherwise it throws naming the first absent ID.
 * Both inflate overloads route the inflated root through bind.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.seldenor.water.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds only a reference to the map widget; the binding does not drive the map's lifecycle.
   */
  @NonNull
  public final MapView bmapView;

  @NonNull
  public final ImageButton mapSatellite;

  @NonNull
  public final RadioGroup myGroup;

  @NonNull
  public final LinearLayout myLayout;

  /**
   * Private so that bind, after its null checks, is the only way to build one.
   */
  private FragmentMapBinding(@NonNull FrameLayout rootView, @NonNull MapView bmapView,
      @NonNull ImageButton mapSatellite, @NonNull RadioGroup myGroup,
      @NonNull LinearLayout myLayout) {
    this.rootView = rootView;
    this.bmapView = bmapView;
    this.mapSatellite = mapSatellite;
    this.myGroup = myGroup;
    this.myLayout = myLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards so bind wraps the layout root; parent must not be
    // null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its ID can be reported.
    int id;
    missingId: {
      // The map is checked first, so a layout lacking both bmapView and myLayout reports bmapView.
      id = R.id.bmapView;
      MapView bmapView = ViewBindings.findChildViewById(rootView, id);
      if (bmapView == null) {
        break missingId;
      }

      id = R.id.mapSatellite;
      ImageButton mapSatellite = ViewBindings.findChildViewById(rootView, id);
      if (mapSatellite == null) {
        break missingId;
      }

      id = R.id.myGroup;
      RadioGroup myGroup = ViewBindings.findChildViewById(rootView, id);
      if (myGroup == null) {
        break missingId;
      }

      id = R.id.myLayout;
      LinearLayout myLayout = ViewBindings.findChildViewById(rootView, id);
      if (myLayout == null) {
        break missingId;
      }

      // rootView must be a FrameLayout or this cast throws.
      return new FragmentMapBinding((FrameLayout) rootView, bmapView, mapSatellite, myGroup,
          myLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
