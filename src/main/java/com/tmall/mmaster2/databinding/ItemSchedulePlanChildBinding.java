/*
 * Binds the item_schedule_plan_child layout: a LinearLayout root holding two TextViews and a plain
 * View line. The inflate methods create the layout and pass it to bind, which finds tv_operate,
 * tv_time and view_line in that order. If one is missing it throws naming the first missing ID, so
 * a returned binding holds no null views.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemSchedulePlanChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOperate;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewLine;

  private ItemSchedulePlanChildBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOperate, @NonNull TextView tvTime, @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvOperate = tvOperate;
    this.tvTime = tvTime;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchedulePlanChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchedulePlanChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching. The parent still supplies LayoutParams, and
    // addView below attaches only when asked.
    View root = inflater.inflate(R.layout.item_schedule_plan_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchedulePlanChildBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so any break leaves it holding the ID that was not found.
    missingId: {
      id = R.id.tv_operate;
      TextView tvOperate = (TextView) rootView.findViewById(id);
      if (tvOperate == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Looked up as a plain View, so any view class with this ID is accepted, unlike the casts
      // above.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemSchedulePlanChildBinding((LinearLayout) rootView, tvOperate, tvTime,
          viewLine);
    }
    // id still holds the ID of the failed lookup. For example, it is R.id.tv_time when tv_operate
    // exists but the time view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
