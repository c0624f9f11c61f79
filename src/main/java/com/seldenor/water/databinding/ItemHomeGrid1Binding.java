/*
 * Binds the item_home_grid1 layout, a ConstraintLayout root holding an image view, a FrameLayout
 * tip container, a tip text view and a label. bind checks the four child IDs in order and throws
 * on the first missing one. The constraint field is the root itself, so it and getRoot return the
 * same object.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class ItemHomeGrid1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken by cast rather than by search, so no ID check covers it.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView liveIv;

  @NonNull
  public final FrameLayout liveTipLl;

  @NonNull
  public final TextView liveTipTv;

  @NonNull
  public final TextView liveTv;

  private ItemHomeGrid1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull ImageView liveIv,
      @NonNull FrameLayout liveTipLl, @NonNull TextView liveTipTv, @NonNull TextView liveTv) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.liveIv = liveIv;
    this.liveTipLl = liveTipLl;
    this.liveTipTv = liveTipTv;
    this.liveTv = liveTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGrid1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGrid1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind sees the layout root rather than the parent; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_home_grid1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGrid1Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its ID can be reported.
    int id;
    missingId: {
      // Cast first, before any child search, so a root of another type throws ClassCastException
      // at once.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      // IDs are checked in order; with live_iv present but live_tip_tv and live_tv missing, the
      // message names live_tip_tv.
      id = R.id.live_iv;
      ImageView liveIv = ViewBindings.findChildViewById(rootView, id);
      if (liveIv == null) {
        break missingId;
      }

      id = R.id.live_tip_ll;
      FrameLayout liveTipLl = ViewBindings.findChildViewById(rootView, id);
      if (liveTipLl == null) {
        break missingId;
      }

      id = R.id.live_tip_tv;
      TextView liveTipTv = ViewBindings.findChildViewById(rootView, id);
      if (liveTipTv == null) {
        break missingId;
      }

      id = R.id.live_tv;
      TextView liveTv = ViewBindings.findChildViewById(rootView, id);
      if (liveTv == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and again as constraint.
      return new ItemHomeGrid1Binding((ConstraintLayout) rootView, constraint, liveIv, liveTipLl,
          liveTipTv, liveTv);
    }
    // id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
