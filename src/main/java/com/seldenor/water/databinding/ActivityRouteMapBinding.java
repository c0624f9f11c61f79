/*
 * Binds the activity_route_map layout: a FrameLayout root holding the map SDK's MapView, a
 * SeekBar, four image buttons, several text views and the included title bar. inflate produces the
 * tree, and bind resolves all twelve children by id before constructing. Any absent child stops
 * binding with a NullPointerException naming it, so a returned instance has every field non-null.
 * The binding does no map setup; starting the MapView and managing its lifecycle fall to whoever
 * uses these fields.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.seldenor.water.R;

public final class ActivityRouteMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapView bmapView;

  @NonNull
  public final TextView curTime;

  @NonNull
  public final ImageButton mapSatellite;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageButton overscan;

  @NonNull
  public final ImageButton play;

  @NonNull
  public final ImageButton river;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView xhlc;

  @NonNull
  public final TextView xhsc;

  @NonNull
  public final TextView xhsj;

  /**
   * Private; bind is the only caller and passes only views it has already found.
   */
  private ActivityRouteMapBinding(@NonNull FrameLayout rootView, @NonNull MapView bmapView,
      @NonNull TextView curTime, @NonNull ImageButton mapSatellite, @NonNull TextView number,
      @NonNull ImageButton overscan, @NonNull ImageButton play, @NonNull ImageButton river,
      @NonNull SeekBar seekBar, @NonNull TitleBarBinding titleBar, @NonNull TextView xhlc,
      @NonNull TextView xhsc, @NonNull TextView xhsj) {
    this.rootView = rootView;
    this.bmapView = bmapView;
    this.curTime = curTime;
    this.mapSatellite = mapSatellite;
    this.number = number;
    this.overscan = overscan;
    this.play = play;
    this.river = river;
    this.seekBar = seekBar;
    this.titleBar = titleBar;
    this.xhlc = xhlc;
    this.xhsc = xhsc;
    this.xhsj = xhsj;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root; attaching is done below, and when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_route_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteMapBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the alphabetical order of the id names, bmapView first and xhsj last, and the
    // block is left at the first miss. With seekBar and xhlc both absent, the message names
    // seekBar.
    missingId: {
      id = R.id.bmapView;
      MapView bmapView = ViewBindings.findChildViewById(rootView, id);
      if (bmapView == null) {
        break missingId;
      }

      id = R.id.curTime;
      TextView curTime = ViewBindings.findChildViewById(rootView, id);
      if (curTime == null) {
        break missingId;
      }

      id = R.id.mapSatellite;
      ImageButton mapSatellite = ViewBindings.findChildViewById(rootView, id);
      if (mapSatellite == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.overscan;
      ImageButton overscan = ViewBindings.findChildViewById(rootView, id);
      if (overscan == null) {
        break missingId;
      }

      id = R.id.play;
      ImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.river;
      ImageButton river = ViewBindings.findChildViewById(rootView, id);
      if (river == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Only the title bar's outer view is required here; checking its children is left to
      // TitleBarBinding.bind.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.xhlc;
      TextView xhlc = ViewBindings.findChildViewById(rootView, id);
      if (xhlc == null) {
        break missingId;
      }

      id = R.id.xhsc;
      TextView xhsc = ViewBindings.findChildViewById(rootView, id);
      if (xhsc == null) {
        break missingId;
      }

      id = R.id.xhsj;
      TextView xhsj = ViewBindings.findChildViewById(rootView, id);
      if (xhsj == null) {
        break missingId;
      }

      // Casting to FrameLayout means the layout root must be that type, or this throws
      // ClassCastException.
      return new ActivityRouteMapBinding((FrameLayout) rootView, bmapView, curTime, mapSatellite,
          number, overscan, play, river, seekBar, binding_titleBar, xhlc, xhsc, xhsj);
    }
    // id is the lookup that failed, and getResourceName turns it into the package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
