/*
 * Gives typed access to the layout_home_today_schedule layout: a LinearLayout root holding a View,
 * a SlidingTabLayout2 and a ViewPager2. inflate builds the view tree and passes its root to bind.
 * bind finds the three children by ID and hands them to the private constructor, so a binding
 * exists only when all three were found.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout2;
import com.tmall.mmaster2.R;

public final class LayoutHomeTodayScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any view type with the line_today ID satisfies the lookup.
   */
  @NonNull
  public final View lineToday;

  @NonNull
  public final SlidingTabLayout2 stlToday;

  @NonNull
  public final ViewPager2 vpToday;

  private LayoutHomeTodayScheduleBinding(@NonNull LinearLayout rootView, @NonNull View lineToday,
      @NonNull SlidingTabLayout2 stlToday, @NonNull ViewPager2 vpToday) {
    this.rootView = rootView;
    this.lineToday = lineToday;
    this.stlToday = stlToday;
    this.vpToday = vpToday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeTodayScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeTodayScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_today_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeTodayScheduleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order line_today, stl_today, vp_today, and id is updated before each one.
    // If both stl_today and vp_today were missing, the message would name stl_today, because the
    // block is left at the first failure.
    missingId: {
      id = R.id.line_today;
      View lineToday = rootView.findViewById(id);
      if (lineToday == null) {
        break missingId;
      }

      id = R.id.stl_today;
      SlidingTabLayout2 stlToday = rootView.findViewById(id);
      if (stlToday == null) {
        break missingId;
      }

      id = R.id.vp_today;
      ViewPager2 vpToday = rootView.findViewById(id);
      if (vpToday == null) {
        break missingId;
      }

      // The root cast happens only after all children are found, so a wrong root type shows up as
      // ClassCastException only when the tree is otherwise complete.
      return new LayoutHomeTodayScheduleBinding((LinearLayout) rootView, lineToday, stlToday,
          vpToday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
