/*
 * Binds the LinearLayout root of layout_home_my_calendar to a CalendarView, an arrow image, a
 * more-calendar LinearLayout and seven schedule LinearLayouts named one through seven. bind checks
 * every id in alphabetical order of the names and throws a NullPointerException naming the first
 * absent view. Otherwise it passes all of them to the private constructor, so a built binding
 * never holds null. The inflate overloads only inflate the layout, optionally add it to a parent,
 * and delegate to bind.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarView;
import com.tmall.mmaster2.R;

public final class LayoutHomeMyCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ImageView ivArrowCalendar;

  @NonNull
  public final LinearLayout llMoreCalendar;

  /**
   * The seven schedule fields are declared and checked in alphabetical order of their names (five,
   * four, one, seven, six, three, two), not in numeric order; the constructor arguments follow
   * that same order.
   */
  @NonNull
  public final LinearLayout llScheduleFive;

  @NonNull
  public final LinearLayout llScheduleFour;

  @NonNull
  public final LinearLayout llScheduleOne;

  @NonNull
  public final LinearLayout llScheduleSeven;

  @NonNull
  public final LinearLayout llScheduleSix;

  @NonNull
  public final LinearLayout llScheduleThree;

  @NonNull
  public final LinearLayout llScheduleTwo;

  /**
   * Arguments are positional and seven share the LinearLayout type, so swapping two schedule
   * arguments would still compile but bind the wrong rows; the call in bind is the only caller.
   */
  private LayoutHomeMyCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView calendarView, @NonNull ImageView ivArrowCalendar,
      @NonNull LinearLayout llMoreCalendar, @NonNull LinearLayout llScheduleFive,
      @NonNull LinearLayout llScheduleFour, @NonNull LinearLayout llScheduleOne,
      @NonNull LinearLayout llScheduleSeven, @NonNull LinearLayout llScheduleSix,
      @NonNull LinearLayout llScheduleThree, @NonNull LinearLayout llScheduleTwo) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.ivArrowCalendar = ivArrowCalendar;
    this.llMoreCalendar = llMoreCalendar;
    this.llScheduleFive = llScheduleFive;
    this.llScheduleFour = llScheduleFour;
    this.llScheduleOne = llScheduleOne;
    this.llScheduleSeven = llScheduleSeven;
    this.llScheduleSix = llScheduleSix;
    this.llScheduleThree = llScheduleThree;
    this.llScheduleTwo = llScheduleTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeMyCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root itself only when attachToParent is true,
   * which then needs a non-null parent.
   */
  @NonNull
  public static LayoutHomeMyCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_my_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeMyCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because checks run alphabetically, with ll_schedule_one and ll_schedule_two both missing the
    // exception names ll_schedule_one. With ll_schedule_two and ll_schedule_five missing, it names
    // ll_schedule_five.
    missingId: {
      id = R.id.calendar_view;
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.iv_arrow_calendar;
      ImageView ivArrowCalendar = rootView.findViewById(id);
      if (ivArrowCalendar == null) {
        break missingId;
      }

      id = R.id.ll_more_calendar;
      LinearLayout llMoreCalendar = rootView.findViewById(id);
      if (llMoreCalendar == null) {
        break missingId;
      }

      id = R.id.ll_schedule_five;
      LinearLayout llScheduleFive = rootView.findViewById(id);
      if (llScheduleFive == null) {
        break missingId;
      }

      id = R.id.ll_schedule_four;
      LinearLayout llScheduleFour = rootView.findViewById(id);
      if (llScheduleFour == null) {
        break missingId;
      }

      id = R.id.ll_schedule_one;
      LinearLayout llScheduleOne = rootView.findViewById(id);
      if (llScheduleOne == null) {
        break missingId;
      }

      id = R.id.ll_schedule_seven;
      LinearLayout llScheduleSeven = rootView.findViewById(id);
      if (llScheduleSeven == null) {
        break missingId;
      }

      id = R.id.ll_schedule_six;
      LinearLayout llScheduleSix = rootView.findViewById(id);
      if (llScheduleSix == null) {
        break missingId;
      }

      id = R.id.ll_schedule_three;
      LinearLayout llScheduleThree = rootView.findViewById(id);
      if (llScheduleThree == null) {
        break missingId;
      }

      id = R.id.ll_schedule_two;
      LinearLayout llScheduleTwo = rootView.findViewById(id);
      if (llScheduleTwo == null) {
        break missingId;
      }

      // Only this path casts rootView to LinearLayout, so a root of another type fails here with
      // ClassCastException after every lookup has succeeded.
      return new LayoutHomeMyCalendarBinding((LinearLayout) rootView, calendarView, ivArrowCalendar,
          llMoreCalendar, llScheduleFive, llScheduleFour, llScheduleOne, llScheduleSeven,
          llScheduleSix, llScheduleThree, llScheduleTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
