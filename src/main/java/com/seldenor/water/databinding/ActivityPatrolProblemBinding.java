/*
 * Binds the activity_patrol_problem layout, the largest form in this group, with fifteen required
 * children under a FrameLayout root: buttons, two spinners, a switch, text views, an edit field, a
 * GridView and the included title bar. inflate creates the tree and hands it to bind, and bind
 * looks each child up in turn. One missing child aborts the whole bind with a NullPointerException
 * that carries its resource name, so callers either get every field set or no instance at all.
 */
package com.seldenor.water.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldenor.water.R;

public final class ActivityPatrolProblemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bc;

  @NonNull
  public final Button cxcxz;

  @NonNull
  public final Spinner jcbw;

  @NonNull
  public final TextView jcbwTv;

  @NonNull
  public final Button jxtj;

  @NonNull
  public final Switch lxlg;

  @NonNull
  public final TextView lxlgTv;

  @NonNull
  public final GridView photo;

  @NonNull
  public final Button pszp;

  @NonNull
  public final EditText qtsm;

  @NonNull
  public final Button sc;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView wtlx;

  @NonNull
  public final Spinner wtxx;

  @NonNull
  public final TextView wtxxTv;

  /**
   * Private and only reached from bind after all fifteen lookups succeed, so every public field is
   * non-null for the life of the instance.
   */
  private ActivityPatrolProblemBinding(@NonNull FrameLayout rootView, @NonNull Button bc,
      @NonNull Button cxcxz, @NonNull Spinner jcbw, @NonNull TextView jcbwTv, @NonNull Button jxtj,
      @NonNull Switch lxlg, @NonNull TextView lxlgTv, @NonNull GridView photo, @NonNull Button pszp,
      @NonNull EditText qtsm, @NonNull Button sc, @NonNull TitleBarBinding titleBar,
      @NonNull TextView wtlx, @NonNull Spinner wtxx, @NonNull TextView wtxxTv) {
    this.rootView = rootView;
    this.bc = bc;
    this.cxcxz = cxcxz;
    this.jcbw = jcbw;
    this.jcbwTv = jcbwTv;
    this.jxtj = jxtj;
    this.lxlg = lxlg;
    this.lxlgTv = lxlgTv;
    this.photo = photo;
    this.pszp = pszp;
    this.qtsm = qtsm;
    this.sc = sc;
    this.titleBar = titleBar;
    this.wtlx = wtlx;
    this.wtxx = wtxx;
    this.wtxxTv = wtxxTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatrolProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatrolProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed for attaching so the root gets parent LayoutParams without being added
    // twice; the manual addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_patrol_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatrolProblemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the alphabetical order of the id names, from bc through wtxxTv, and stop at
    // the first null. So when both sc and wtlx are absent, the reported id is sc. Adding a view
    // means adding a lookup, a constructor parameter and a field together.
    missingId: {
      id = R.id.bc;
      Button bc = ViewBindings.findChildViewById(rootView, id);
      if (bc == null) {
        break missingId;
      }

      id = R.id.cxcxz;
      Button cxcxz = ViewBindings.findChildViewById(rootView, id);
      if (cxcxz == null) {
        break missingId;
      }

      id = R.id.jcbw;
      Spinner jcbw = ViewBindings.findChildViewById(rootView, id);
      if (jcbw == null) {
        break missingId;
      }

      id = R.id.jcbwTv;
      TextView jcbwTv = ViewBindings.findChildViewById(rootView, id);
      if (jcbwTv == null) {
        break missingId;
      }

      id = R.id.jxtj;
      Button jxtj = ViewBindings.findChildViewById(rootView, id);
      if (jxtj == null) {
        break missingId;
      }

      id = R.id.lxlg;
      Switch lxlg = ViewBindings.findChildViewById(rootView, id);
      if (lxlg == null) {
        break missingId;
      }

      id = R.id.lxlgTv;
      TextView lxlgTv = ViewBindings.findChildViewById(rootView, id);
      if (lxlgTv == null) {
        break missingId;
      }

      id = R.id.photo;
      GridView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.pszp;
      Button pszp = ViewBindings.findChildViewById(rootView, id);
      if (pszp == null) {
        break missingId;
      }

      id = R.id.qtsm;
      EditText qtsm = ViewBindings.findChildViewById(rootView, id);
      if (qtsm == null) {
        break missingId;
      }

      id = R.id.sc;
      Button sc = ViewBindings.findChildViewById(rootView, id);
      if (sc == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The included title bar is checked only as one outer view here; resolving its inner views
      // is left to TitleBarBinding.bind.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.wtlx;
      TextView wtlx = ViewBindings.findChildViewById(rootView, id);
      if (wtlx == null) {
        break missingId;
      }

      id = R.id.wtxx;
      Spinner wtxx = ViewBindings.findChildViewById(rootView, id);
      if (wtxx == null) {
        break missingId;
      }

      id = R.id.wtxxTv;
      TextView wtxxTv = ViewBindings.findChildViewById(rootView, id);
      if (wtxxTv == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; a layout with any other root type makes this throw
      // ClassCastException.
      return new ActivityPatrolProblemBinding((FrameLayout) rootView, bc, cxcxz, jcbw, jcbwTv, jxtj,
          lxlg, lxlgTv, photo, pszp, qtsm, sc, binding_titleBar, wtlx, wtxx, wtxxTv);
    }
    // id still holds the failed lookup, so the message reads like Missing required view with ID:
    // com.seldenor.water:id/photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
