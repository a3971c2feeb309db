/*
 * View binding for activity_dialog_show, a layout with no id-bound children. It only wraps the
 * inflated RelativeLayout root and returns it from getRoot, so no missing-id error can occur.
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

public final class ActivityDialogShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityDialogShowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dialog_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogShowBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check: it throws NullPointerException with the
    // message rootView when null is passed.
    Objects.requireNonNull(rootView, "rootView");

    // Throws ClassCastException if the layout root is anything other than a RelativeLayout.
    return new ActivityDialogShowBinding((RelativeLayout) rootView);
  }
}
