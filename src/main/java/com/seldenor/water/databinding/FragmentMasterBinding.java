/*
 * Binds the fragment_master layout, a FrameLayout root holding a Baidu map, three image buttons,
 * three numbered text views, a button and a Spinner. Callers get an instance from inflate or bind,
 * and inflate passes the layout root it produces to bind. bind resolves the nine children one by
 * one in a set order. The first lookup that returns null ends the search and raises an exception
 * naming that ID. Fields are final and set once in the private constructor, so the references
 * never change after binding.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.seldenor.water.R;

public final class FragmentMasterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapView bmapView;

  @NonNull
  public final ImageButton location;

  @NonNull
  public final ImageButton mapSatellite;

  /**
   * number1, number2 and number3 are separate TextViews with distinct IDs, each checked on its
   * own.
   */
  @NonNull
  public final TextView number1;

  @NonNull
  public final TextView number2;

  @NonNull
  public final TextView number3;

  @NonNull
  public final Button patrol;

  @NonNull
  public final ImageButton river;

  /**
   * Spinner found under R.id.selectRiver; it is the last child checked.
   */
  @NonNull
  public final Spinner selectRiver;

  /**
   * Reached only from bind, once all nine children have been found.
   */
  private FragmentMasterBinding(@NonNull FrameLayout rootView, @NonNull MapView bmapView,
      @NonNull ImageButton location, @NonNull ImageButton mapSatellite, @NonNull TextView number1,
      @NonNull TextView number2, @NonNull TextView number3, @NonNull Button patrol,
      @NonNull ImageButton river, @NonNull Spinner selectRiver) {
    this.rootView = rootView;
    this.bmapView = bmapView;
    this.location = location;
    this.mapSatellite = mapSatellite;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.patrol = patrol;
    this.river = river;
    this.selectRiver = selectRiver;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container is used to build the root's layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the return is the layout root itself; attaching
    // separately keeps that root for bind.
    View root = inflater.inflate(R.layout.fragment_master, parent, false);
    if (attachToParent) {
      // Needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its ID can be reported.
    int id;
    missingId: {
      // If number2 and selectRiver were both missing, the search stops at number2 and selectRiver
      // is never checked.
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

      id = R.id.number1;
      TextView number1 = ViewBindings.findChildViewById(rootView, id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number2;
      TextView number2 = ViewBindings.findChildViewById(rootView, id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.number3;
      TextView number3 = ViewBindings.findChildViewById(rootView, id);
      if (number3 == null) {
        break missingId;
      }

      id = R.id.patrol;
      Button patrol = ViewBindings.findChildViewById(rootView, id);
      if (patrol == null) {
        break missingId;
      }

      id = R.id.river;
      ImageButton river = ViewBindings.findChildViewById(rootView, id);
      if (river == null) {
        break missingId;
      }

      id = R.id.selectRiver;
      Spinner selectRiver = ViewBindings.findChildViewById(rootView, id);
      if (selectRiver == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; any other root type fails here, after all lookups
      // have succeeded.
      return new FragmentMasterBinding((FrameLayout) rootView, bmapView, location, mapSatellite,
          number1, number2, number3, patrol, river, selectRiver);
    }
    // id still holds the ID from the failing step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
