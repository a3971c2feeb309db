/*
 * Binds the activity_scan_wait layout, which has no child fields, so bind only checks and wraps
 * the root RelativeLayout.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

import java.util.Objects;

public final class ActivityScanWaitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityScanWaitBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanWaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout's own root; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_scan_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanWaitBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path. A null root fails here with a
    // NullPointerException whose message is "rootView", and a root of another type fails at the
    // cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new ActivityScanWaitBinding((RelativeLayout) rootView);
  }
}
