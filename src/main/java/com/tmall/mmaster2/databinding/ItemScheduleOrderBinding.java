/*
 * Binds the item_schedule_order layout, a FrameLayout root wrapping a single HomeMyScheduleOrder
 * view. inflate creates the tree and calls bind. bind casts the root, finds that one child by id,
 * and throws a NullPointerException naming the id if it is absent.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.schedule.HomeMyScheduleOrder;

public final class ItemScheduleOrderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root.
   */
  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final HomeMyScheduleOrder homeMyScheduleOrder;

  private ItemScheduleOrderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMain,
      @NonNull HomeMyScheduleOrder homeMyScheduleOrder) {
    this.rootView = rootView;
    this.flMain = flMain;
    this.homeMyScheduleOrder = homeMyScheduleOrder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view the FrameLayout root; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_schedule_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleOrderBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of another type throws ClassCastException before the child
    // is searched.
    FrameLayout flMain = (FrameLayout) rootView;

    // With only one required child, no labeled block is needed and the error is raised in place.
    int id = R.id.home_my_schedule_order;
    HomeMyScheduleOrder homeMyScheduleOrder = rootView.findViewById(id);
    if (homeMyScheduleOrder == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemScheduleOrderBinding((FrameLayout) rootView, flMain, homeMyScheduleOrder);
  }
}
