/*
 * Binds the FrameLayout root of fragment_today_schedule_common to its five required children: an
 * empty-state layout, an arrow image, two LinearLayouts and a RecyclerView. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each child by id in alphabetical
 * order and throws on the first missing one, so every field of a built instance is non-null.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.fragment.HomeOrderEmptyLayout;

public final class FragmentTodayScheduleCommonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as HomeOrderEmptyLayout, so the view under empty_view must be that class or a subclass;
   * otherwise the generic result of findViewById fails with ClassCastException at the assignment
   * in bind.
   */
  @NonNull
  public final HomeOrderEmptyLayout emptyView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llViewMore;

  @NonNull
  public final RecyclerView rvMain;

  private FragmentTodayScheduleCommonBinding(@NonNull FrameLayout rootView,
      @NonNull HomeOrderEmptyLayout emptyView, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llMore, @NonNull LinearLayout llViewMore,
      @NonNull RecyclerView rvMain) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivArrow = ivArrow;
    this.llMore = llMore;
    this.llViewMore = llViewMore;
    this.rvMain = rvMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodayScheduleCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root manually only when asked, so a true
   * attachToParent requires a non-null parent.
   */
  @NonNull
  public static FragmentTodayScheduleCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_today_schedule_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the success path casts rootView to FrameLayout, so a root of another type passes all
   * lookups and then throws ClassCastException. With ll_more and rv_main both missing, the chain
   * stops at ll_more, and the message names that id.
   */
  @NonNull
  public static FragmentTodayScheduleCommonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_view;
      HomeOrderEmptyLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = rootView.findViewById(id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_view_more;
      LinearLayout llViewMore = rootView.findViewById(id);
      if (llViewMore == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = rootView.findViewById(id);
      if (rvMain == null) {
        break missingId;
      }

      return new FragmentTodayScheduleCommonBinding((FrameLayout) rootView, emptyView, ivArrow,
          llMore, llViewMore, rvMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
