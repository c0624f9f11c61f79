/*
 * Binds the footerview_refresh layout, a LinearLayout root holding a single ProgressBar under
 * R.id.pbRefresh. Both inflate overloads end in bind, which finds that one child or throws naming
 * its ID.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class FooterviewRefreshBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbRefresh;

  private FooterviewRefreshBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbRefresh) {
    this.rootView = rootView;
    this.pbRefresh = pbRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterviewRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterviewRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand afterwards, so the returned binding always wraps the
    // layout root, not the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.footerview_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterviewRefreshBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its ID can be reported.
    int id;
    missingId: {
      id = R.id.pbRefresh;
      // There is only one lookup, so a failure here always reports pbRefresh.
      ProgressBar pbRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pbRefresh == null) {
        break missingId;
      }

      // The cast requires the root view passed to bind to be a LinearLayout.
      return new FooterviewRefreshBinding((LinearLayout) rootView, pbRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
