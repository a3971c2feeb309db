/*
 * Holds typed references to the views of the calendar-select layout so callers avoid repeated id
 * lookups. inflate builds the layout from R.layout.activity_calendar_select, adds it to the parent
 * only when asked, then hands the root to bind. bind finds each required child by id in a fixed
 * order and passes all of them to the private constructor. If a view is missing, bind throws a
 * NullPointerException that names the resource, so a built binding has every field set.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarView;
import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;

public final class ActivityCalendarSelectBinding implements ViewBinding {
  /**
   * Root of the layout returned by getRoot; it is typed as TBInsetLinearLayout because bind casts
   * the given root to that class.
   */
  @NonNull
  private final TBInsetLinearLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivNextMonth;

  @NonNull
  public final ImageView ivPreMonth;

  @NonNull
  public final View lineOne;

  @NonNull
  public final View lineTwo;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llSettingInfo;

  @NonNull
  public final RecyclerView rvTime;

  @NonNull
  public final TextView tvAddInfo;

  @NonNull
  public final TextView tvCancelInfo;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSchedulePlan;

  @NonNull
  public final TextView tvSelectMonth;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create a binding, and it calls this only after every
   * lookup succeeded.
   */
  private ActivityCalendarSelectBinding(@NonNull TBInsetLinearLayout rootView,
      @NonNull CalendarView calendarView, @NonNull ImageView ivClose, @NonNull ImageView ivNextMonth,
      @NonNull ImageView ivPreMonth, @NonNull View lineOne, @NonNull View lineTwo,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout llSettingInfo,
      @NonNull RecyclerView rvTime, @NonNull TextView tvAddInfo, @NonNull TextView tvCancelInfo,
      @NonNull TextView tvSave, @NonNull TextView tvSchedulePlan, @NonNull TextView tvSelectMonth,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.ivClose = ivClose;
    this.ivNextMonth = ivNextMonth;
    this.ivPreMonth = ivPreMonth;
    this.lineOne = lineOne;
    this.lineTwo = lineTwo;
    this.llEmpty = llEmpty;
    this.llSettingInfo = llSettingInfo;
    this.rvTime = rvTime;
    this.tvAddInfo = tvAddInfo;
    this.tvCancelInfo = tvCancelInfo;
    this.tvSave = tvSave;
    this.tvSchedulePlan = tvSchedulePlan;
    this.tvSelectMonth = tvSelectMonth;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TBInsetLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so a non-null parent can still supply layout params, and the
    // view is added explicitly below. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_calendar_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarSelectBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the first missing one breaks out with its id.
    int id;
    // The return inside the block is the success path; reaching the code after the block means a
    // lookup broke out, and id still holds the id that failed.
    missingId: {
      // The lookup order decides which id is reported when several views are missing: if both
      // iv_close and tv_title are absent, iv_close is reported.
      id = R.id.calendar_view;
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_next_month;
      ImageView ivNextMonth = rootView.findViewById(id);
      if (ivNextMonth == null) {
        break missingId;
      }

      id = R.id.iv_pre_month;
      ImageView ivPreMonth = rootView.findViewById(id);
      if (ivPreMonth == null) {
        break missingId;
      }

      id = R.id.line_one;
      View lineOne = rootView.findViewById(id);
      if (lineOne == null) {
        break missingId;
      }

      id = R.id.line_two;
      View lineTwo = rootView.findViewById(id);
      if (lineTwo == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_setting_info;
      LinearLayout llSettingInfo = rootView.findViewById(id);
      if (llSettingInfo == null) {
        break missingId;
      }

      id = R.id.rv_time;
      RecyclerView rvTime = rootView.findViewById(id);
      if (rvTime == null) {
        break missingId;
      }

      id = R.id.tv_add_info;
      TextView tvAddInfo = rootView.findViewById(id);
      if (tvAddInfo == null) {
        break missingId;
      }

      id = R.id.tv_cancel_info;
      TextView tvCancelInfo = rootView.findViewById(id);
      if (tvCancelInfo == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_schedule_plan;
      TextView tvSchedulePlan = rootView.findViewById(id);
      if (tvSchedulePlan == null) {
        break missingId;
      }

      id = R.id.tv_select_month;
      TextView tvSelectMonth = rootView.findViewById(id);
      if (tvSelectMonth == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be the root of this layout; any other root class throws
      // ClassCastException here.
      return new ActivityCalendarSelectBinding((TBInsetLinearLayout) rootView, calendarView,
          ivClose, ivNextMonth, ivPreMonth, lineOne, lineTwo, llEmpty, llSettingInfo, rvTime,
          tvAddInfo, tvCancelInfo, tvSave, tvSchedulePlan, tvSelectMonth, tvTitle);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the
    // missing view, not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time with NullPointerException instead of giving a binding with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
