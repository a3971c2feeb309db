/*
 * Holds direct references to the views of the activity_leave_apply layout, so callers skip
 * repeated lookups. Callers either use an inflate overload, which inflates the layout and passes
 * its root to bind, or call bind on a view tree that already exists. bind looks up twelve views by
 * id in a fixed order. It either builds the binding with all of them or throws, naming the first
 * id it could not find. Every field is final and set once in the private constructor.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarView;
import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;

public final class ActivityLeaveApplyBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached only through getRoot.
   */
  @NonNull
  private final TBInsetLinearLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ImageView ivArrowCalendar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llMoreCalendar;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RecyclerView rvChooseTime;

  @NonNull
  public final RecyclerView rvTime;

  @NonNull
  public final TextView tvCancelLeave;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * was found.
   */
  private ActivityLeaveApplyBinding(@NonNull TBInsetLinearLayout rootView,
      @NonNull CalendarView calendarView, @NonNull ImageView ivArrowCalendar,
      @NonNull ImageView ivBack, @NonNull LinearLayout llMoreCalendar,
      @NonNull RelativeLayout rlTop, @NonNull RecyclerView rvChooseTime,
      @NonNull RecyclerView rvTime, @NonNull TextView tvCancelLeave, @NonNull TextView tvClear,
      @NonNull TextView tvRecord, @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.ivArrowCalendar = ivArrowCalendar;
    this.ivBack = ivBack;
    this.llMoreCalendar = llMoreCalendar;
    this.rlTop = rlTop;
    this.rvChooseTime = rvChooseTime;
    this.rvTime = rvTime;
    this.tvCancelLeave = tvCancelLeave;
    this.tvClear = tvClear;
    this.tvRecord = tvRecord;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TBInsetLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeaveApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root is left unattached and gets no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeaveApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the inflater returns the layout root
    // itself rather than the parent. The parent, when given, still supplies LayoutParams for the
    // root, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_leave_apply, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeaveApplyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of lookups matters only for the error message: if tv_clear and tv_record were
      // both absent, the block stops at tv_clear and reports only that id.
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

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_more_calendar;
      LinearLayout llMoreCalendar = rootView.findViewById(id);
      if (llMoreCalendar == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rv_choose_time;
      RecyclerView rvChooseTime = rootView.findViewById(id);
      if (rvChooseTime == null) {
        break missingId;
      }

      id = R.id.rv_time;
      RecyclerView rvTime = rootView.findViewById(id);
      if (rvTime == null) {
        break missingId;
      }

      id = R.id.tv_cancel_leave;
      TextView tvCancelLeave = rootView.findViewById(id);
      if (tvCancelLeave == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = rootView.findViewById(id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all twelve lookups have succeeded. The cast requires the root view
      // itself to be a TBInsetLinearLayout and throws ClassCastException otherwise.
      return new ActivityLeaveApplyBinding((TBInsetLinearLayout) rootView, calendarView,
          ivArrowCalendar, ivBack, llMoreCalendar, rlTop, rvChooseTime, rvTime, tvCancelLeave,
          tvClear, tvRecord, tvSubmit, tvTitle);
    }
    // Runs only after a break. getResourceName turns the int id into its full resource name, so
    // the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
