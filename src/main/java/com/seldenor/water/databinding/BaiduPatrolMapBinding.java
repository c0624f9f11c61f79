/*
 * Inflates or wraps the baidu_patrol_map layout and exposes its sixteen named children as final
 * fields under a FrameLayout root. Both inflate overloads end in bind. bind looks up each child by
 * ID in a fixed order and either builds the binding through the private constructor or throws on
 * the first absent one. The title bar child is not stored as a raw view. It is wrapped in a nested
 * TitleBarBinding, so callers reach its contents through that object.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.seldenor.water.R;

public final class BaiduPatrolMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapView bmapView;

  @NonNull
  public final TextView curMileage;

  @NonNull
  public final TextView curTimeLength;

  @NonNull
  public final ImageButton location;

  @NonNull
  public final ImageButton mapSatellite;

  @NonNull
  public final TextView noDistance;

  @NonNull
  public final Button patrol;

  @NonNull
  public final ImageButton river;

  @NonNull
  public final ImageButton riverSize;

  @NonNull
  public final TextView riverType;

  @NonNull
  public final Button rule;

  @NonNull
  public final LinearLayout startLayout;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final Button wrq;

  @NonNull
  public final Button wtdj;

  @NonNull
  public final Button wtgl;

  /**
   * Private so that instances come only from bind, which has found every argument non-null before
   * it arrives here.
   */
  private BaiduPatrolMapBinding(@NonNull FrameLayout rootView, @NonNull MapView bmapView,
      @NonNull TextView curMileage, @NonNull TextView curTimeLength, @NonNull ImageButton location,
      @NonNull ImageButton mapSatellite, @NonNull TextView noDistance, @NonNull Button patrol,
      @NonNull ImageButton river, @NonNull ImageButton riverSize, @NonNull TextView riverType,
      @NonNull Button rule, @NonNull LinearLayout startLayout, @NonNull TitleBarBinding titleBar,
      @NonNull Button wrq, @NonNull Button wtdj, @NonNull Button wtgl) {
    this.rootView = rootView;
    this.bmapView = bmapView;
    this.curMileage = curMileage;
    this.curTimeLength = curTimeLength;
    this.location = location;
    this.mapSatellite = mapSatellite;
    this.noDistance = noDistance;
    this.patrol = patrol;
    this.river = river;
    this.riverSize = riverSize;
    this.riverType = riverType;
    this.rule = rule;
    this.startLayout = startLayout;
    this.titleBar = titleBar;
    this.wrq = wrq;
    this.wtdj = wtdj;
    this.wtgl = wtgl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaiduPatrolMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaiduPatrolMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and passes parent only so the root's layout params are built for
    // it. Attaching is done by hand below, so bind still receives the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.baidu_patrol_map, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaiduPatrolMapBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its ID can be reported.
    int id;
    // The block is left only by the return at its end or by a break, so reaching the code after it
    // means a lookup came back null. For example, if curMileage and river were both absent, the
    // curMileage check breaks out and river is never searched.
    missingId: {
      id = R.id.bmapView;
      MapView bmapView = ViewBindings.findChildViewById(rootView, id);
      if (bmapView == null) {
        break missingId;
      }

      id = R.id.curMileage;
      TextView curMileage = ViewBindings.findChildViewById(rootView, id);
      if (curMileage == null) {
        break missingId;
      }

      id = R.id.curTimeLength;
      TextView curTimeLength = ViewBindings.findChildViewById(rootView, id);
      if (curTimeLength == null) {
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

      id = R.id.noDistance;
      TextView noDistance = ViewBindings.findChildViewById(rootView, id);
      if (noDistance == null) {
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

      id = R.id.riverSize;
      ImageButton riverSize = ViewBindings.findChildViewById(rootView, id);
      if (riverSize == null) {
        break missingId;
      }

      id = R.id.riverType;
      TextView riverType = ViewBindings.findChildViewById(rootView, id);
      if (riverType == null) {
        break missingId;
      }

      id = R.id.rule;
      Button rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.startLayout;
      LinearLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Looked up as a plain View and handed to TitleBarBinding.bind, which runs before the wrq,
      // wtdj and wtgl lookups.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.wrq;
      Button wrq = ViewBindings.findChildViewById(rootView, id);
      if (wrq == null) {
        break missingId;
      }

      id = R.id.wtdj;
      Button wtdj = ViewBindings.findChildViewById(rootView, id);
      if (wtdj == null) {
        break missingId;
      }

      id = R.id.wtgl;
      Button wtgl = ViewBindings.findChildViewById(rootView, id);
      if (wtgl == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if bind was given a view of
      // another type, even after every child was found.
      return new BaiduPatrolMapBinding((FrameLayout) rootView, bmapView, curMileage, curTimeLength,
          location, mapSatellite, noDistance, patrol, river, riverSize, riverType, rule,
          startLayout, binding_titleBar, wrq, wtdj, wtgl);
    }
    // getResourceName gives the full package:type/entry form of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException naming the view, so a layout edit that drops or renames
    // an ID fails here at bind time rather than later at use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
