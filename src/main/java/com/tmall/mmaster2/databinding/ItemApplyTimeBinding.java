/*
 * Binds the views of the item_apply_time layout. The root view itself doubles as a field: bind
 * casts it to ConstraintLayout as flMain before checking the four children, so rootView and flMain
 * refer to the same object. Lookups run in a fixed order, and the first missing ID aborts with a
 * NullPointerException.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemApplyTimeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Always the same instance as rootView, because bind passes the root for both.
   */
  public final ConstraintLayout flMain;

  public final TextView tvEndTime;

  public final View tvLine;

  public final TextView tvStartTime;

  public final TextView tvState;

  private ItemApplyTimeBinding(ConstraintLayout rootView, ConstraintLayout flMain,
      TextView tvEndTime, View tvLine, TextView tvStartTime, TextView tvState) {
    this.rootView = rootView;
    this.flMain = flMain;
    this.tvEndTime = tvEndTime;
    this.tvLine = tvLine;
    this.tvStartTime = tvStartTime;
    this.tvState = tvState;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemApplyTimeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemApplyTimeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_apply_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemApplyTimeBinding bind(View rootView) {
    // The root needs no lookup because it is the view passed in. This cast runs before any null
    // check, so a root of another type throws ClassCastException before a missing child can be
    // reported.
    ConstraintLayout flMain = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_end_time;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_line;
      View tvLine = rootView.findViewById(id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      return new ItemApplyTimeBinding((ConstraintLayout) rootView, flMain, tvEndTime, tvLine,
          tvStartTime, tvState);
    }
    // getResourceName turns the int ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
