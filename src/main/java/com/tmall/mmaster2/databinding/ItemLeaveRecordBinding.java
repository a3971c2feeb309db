/*
 * Holds references to the item_leave_record views: the ConstraintLayout root, exposed also as
 * clMain, two ImageViews and two TextViews. Both inflate overloads end in bind. bind casts the
 * root, then finds the four children in a fixed order, and any absent ID aborts construction with
 * a NullPointerException carrying that ID's resource name. A returned binding therefore has no
 * null field.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemLeaveRecordBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView, not a child found by ID.
   */
  public final ConstraintLayout clMain;

  public final ImageView ivDeadline;

  public final ImageView ivLogo;

  public final TextView tvDeadline;

  public final TextView tvState;

  private ItemLeaveRecordBinding(ConstraintLayout rootView, ConstraintLayout clMain,
      ImageView ivDeadline, ImageView ivLogo, TextView tvDeadline, TextView tvState) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.ivDeadline = ivDeadline;
    this.ivLogo = ivLogo;
    this.tvDeadline = tvDeadline;
    this.tvState = tvState;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemLeaveRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLeaveRecordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_leave_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLeaveRecordBinding bind(View rootView) {
    // The cast precedes all lookups, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any ID check. A null rootView passes the cast but fails at the
    // first findViewById call.
    ConstraintLayout clMain = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.iv_deadline;
      ImageView ivDeadline = rootView.findViewById(id);
      if (ivDeadline == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_deadline;
      TextView tvDeadline = rootView.findViewById(id);
      if (tvDeadline == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null.
      return new ItemLeaveRecordBinding((ConstraintLayout) rootView, clMain, ivDeadline, ivLogo,
          tvDeadline, tvState);
    }
    // id still holds the failing ID here, because each step assigns it before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
