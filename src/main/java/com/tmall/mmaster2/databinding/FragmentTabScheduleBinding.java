/*
 * Binds the eight required child views of the fragment_tab_schedule layout, whose root is a
 * LinearLayout, to final public fields. inflate creates the tree without attaching it, optionally
 * adds it to the parent, then delegates to bind. bind can also be used on a view tree inflated
 * elsewhere. It looks up the children in alphabetical order of their field names and throws on the
 * first that is missing, so a layout change that drops or renames an ID shows up when the binding
 * is created rather than later as a null field.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarView;
import com.taobao.uikit.immersive.TBInsetRelativeLayout;
import com.tmall.mmaster2.R;

public final class FragmentTabScheduleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CalendarView calendarView;

  public final ImageView ivArrowCalendar;

  public final LinearLayout llMoreCalendar;

  public final RecyclerView rvOrder;

  public final SwipeRefreshLayout swipeRefresh;

  public final TBInsetRelativeLayout titleBar;

  public final TextView tvLeaveApply;

  public final TextView tvSelectMonth;

  private FragmentTabScheduleBinding(LinearLayout rootView, CalendarView calendarView,
      ImageView ivArrowCalendar, LinearLayout llMoreCalendar, RecyclerView rvOrder,
      SwipeRefreshLayout swipeRefresh, TBInsetRelativeLayout titleBar, TextView tvLeaveApply,
      TextView tvSelectMonth) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.ivArrowCalendar = ivArrowCalendar;
    this.llMoreCalendar = llMoreCalendar;
    this.rvOrder = rvOrder;
    this.swipeRefresh = swipeRefresh;
    this.titleBar = titleBar;
    this.tvLeaveApply = tvLeaveApply;
    this.tvSelectMonth = tvSelectMonth;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentTabScheduleBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout attributes are not turned into params, and the result is left unattached.
    return inflate(inflater, null, false);
  }

  public static FragmentTabScheduleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTabScheduleBinding bind(View rootView) {
    int id;
    // A labeled block: any break jumps past the final return to the error path, so reaching the
    // return means every lookup succeeded. The String declared after it can share the name because
    // labels and variables live in separate namespaces.
    missingId: {
      id = R.id.calendar_view;
      // findViewById searches rootView and all its descendants and returns null when no view has
      // this ID.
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

      id = R.id.rv_order;
      RecyclerView rvOrder = rootView.findViewById(id);
      if (rvOrder == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TBInsetRelativeLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_leave_apply;
      TextView tvLeaveApply = rootView.findViewById(id);
      if (tvLeaveApply == null) {
        break missingId;
      }

      id = R.id.tv_select_month;
      TextView tvSelectMonth = rootView.findViewById(id);
      if (tvSelectMonth == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; every child reference is non-null at
      // this point.
      return new FragmentTabScheduleBinding((LinearLayout) rootView, calendarView, ivArrowCalendar,
          llMoreCalendar, rvOrder, swipeRefresh, titleBar, tvLeaveApply, tvSelectMonth);
    }
    // Example: if swipe_refresh is absent, id still equals R.id.swipe_refresh, so the message is
    // the fixed prefix followed by the resource's full name ending in id/swipe_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
