/*
 * Wraps a layout whose FrameLayout root holds a map view, three image buttons and a title bar.
 * inflate builds the tree from R.layout.activity_location and passes it to bind. bind finds every
 * required child by id and wraps the title bar view in its own binding. If any lookup returns
 * null, it throws with the missing resource name.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.seldenor.water.R;

public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The binding only stores this reference and calls nothing on the map view; whatever the map
   * needs beyond that is left to the code holding the binding.
   */
  @NonNull
  public final MapView bmapView;

  @NonNull
  public final ImageButton location;

  @NonNull
  public final ImageButton mapSatellite;

  @NonNull
  public final ImageButton patrol;

  @NonNull
  public final TitleBarBinding titleBar;

  private ActivityLocationBinding(@NonNull FrameLayout rootView, @NonNull MapView bmapView,
      @NonNull ImageButton location, @NonNull ImageButton mapSatellite, @NonNull ImageButton patrol,
      @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.bmapView = bmapView;
    this.location = location;
    this.mapSatellite = mapSatellite;
    this.patrol = patrol;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent but never attached by the inflater. The explicit
    // addView runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in this order: bmapView, location, mapSatellite, patrol, title_bar. The first
    // null result stops the rest, so if both location and patrol were missing, only R.id.location
    // would be reported.
    missingId: {
      id = R.id.bmapView;
      MapView bmapView = ViewBindings.findChildViewById(rootView, id);
      if (bmapView == null) {
        break missingId;
      }

      id = R.id.location;
      ImageButton location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.mapSatellite;
      ImageButton mapSatellite = ViewBindings.findChildViewById(rootView, id);
      if (mapSatellite == null) {
        break missingId;
      }

      id = R.id.patrol;
      ImageButton patrol = ViewBindings.findChildViewById(rootView, id);
      if (patrol == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar view is replaced by the binding TitleBarBinding.bind returns, and that
      // binding is what the titleBar field holds.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // The FrameLayout cast is the only type check on the root. Because it runs after every child
      // was found, a root of the wrong type throws ClassCastException only at this point.
      return new ActivityLocationBinding((FrameLayout) rootView, bmapView, location, mapSatellite,
          patrol, binding_titleBar);
    }
    // This is reached only by a break, with id still holding the identifier whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
