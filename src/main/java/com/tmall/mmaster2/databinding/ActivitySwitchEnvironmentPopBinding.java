/*
 * Binds the activity_switch_environment_pop layout: seven TextView items (cache_switch, cancel,
 * daily, online, pretest, scan_mini, tv_test_main) inside a RelativeLayout root. The inflate
 * overloads create the tree and hand the root to bind, which checks each of the seven ids in turn.
 * The first one not found aborts the binding with an exception naming it. The object then holds
 * only final references to those views.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ActivitySwitchEnvironmentPopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each lookup result is assigned to a TextView local, so a view of another class under one of
   * these ids fails with ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final TextView cacheSwitch;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView daily;

  @NonNull
  public final TextView online;

  @NonNull
  public final TextView pretest;

  @NonNull
  public final TextView scanMini;

  @NonNull
  public final TextView tvTestMain;

  private ActivitySwitchEnvironmentPopBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cacheSwitch, @NonNull TextView cancel, @NonNull TextView daily,
      @NonNull TextView online, @NonNull TextView pretest, @NonNull TextView scanMini,
      @NonNull TextView tvTestMain) {
    this.rootView = rootView;
    this.cacheSwitch = cacheSwitch;
    this.cancel = cancel;
    this.daily = daily;
    this.online = online;
    this.pretest = pretest;
    this.scanMini = scanMini;
    this.tvTestMain = tvTestMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchEnvironmentPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving layout parameters to whoever adds
    // the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchEnvironmentPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching guarantees bind receives the layout's root, not the parent; a
    // true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_switch_environment_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchEnvironmentPopBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. If cache_switch, cancel and daily resolve but online does
    // not, id still holds online's value, and pretest, scan_mini and tv_test_main are not
    // searched.
    missingId: {
      id = R.id.cache_switch;
      TextView cacheSwitch = rootView.findViewById(id);
      if (cacheSwitch == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.daily;
      TextView daily = rootView.findViewById(id);
      if (daily == null) {
        break missingId;
      }

      id = R.id.online;
      TextView online = rootView.findViewById(id);
      if (online == null) {
        break missingId;
      }

      id = R.id.pretest;
      TextView pretest = rootView.findViewById(id);
      if (pretest == null) {
        break missingId;
      }

      id = R.id.scan_mini;
      TextView scanMini = rootView.findViewById(id);
      if (scanMini == null) {
        break missingId;
      }

      id = R.id.tv_test_main;
      TextView tvTestMain = rootView.findViewById(id);
      if (tvTestMain == null) {
        break missingId;
      }

      // The cast of the root is deferred until all seven children are found.
      return new ActivitySwitchEnvironmentPopBinding((RelativeLayout) rootView, cacheSwitch, cancel,
          daily, online, pretest, scanMini, tvTestMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first missing id, not the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
