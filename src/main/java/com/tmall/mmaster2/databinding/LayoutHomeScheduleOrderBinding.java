/*
 * Wraps the layout_home_schedule_order layout, whose root is a FlexboxLayout, in a binding. No
 * child is looked up, so bind cannot fail on a missing ID. It casts the root once and stores it as
 * both rootView and flHomeScheduleOrderId, so both fields name the same view.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.tmall.mmaster2.R;

public final class LayoutHomeScheduleOrderBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final FlexboxLayout flHomeScheduleOrderId;

  private LayoutHomeScheduleOrderBinding(@NonNull FlexboxLayout rootView,
      @NonNull FlexboxLayout flHomeScheduleOrderId) {
    this.rootView = rootView;
    this.flHomeScheduleOrderId = flHomeScheduleOrderId;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeScheduleOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeScheduleOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root, not the parent, is returned and bound;
    // addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.layout_home_schedule_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeScheduleOrderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FlexboxLayout fails here with ClassCastException.
    FlexboxLayout flHomeScheduleOrderId = (FlexboxLayout) rootView;

    return new LayoutHomeScheduleOrderBinding((FlexboxLayout) rootView, flHomeScheduleOrderId);
  }
}
