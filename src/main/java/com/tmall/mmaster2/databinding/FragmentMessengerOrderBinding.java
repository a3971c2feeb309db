/*
 * Binds the fragment_messenger_order layout, rooted in a TBInsetLinearLayout, to seven child
 * views: a FrameLayout, an ImageView, a LinearLayout, a SlidingTabLayout2, a TextView, a plain
 * View and a ViewPager2. inflate produces the tree, and bind resolves each child by ID before the
 * private constructor stores them in final public fields.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout2;
import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;

public final class FragmentMessengerOrderBinding implements ViewBinding {
  /**
   * getRoot exposes this with its exact type, so callers can use TBInsetLinearLayout methods
   * without casting.
   */
  @NonNull
  private final TBInsetLinearLayout rootView;

  @NonNull
  public final FrameLayout flMes;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final SlidingTabLayout2 stlMain;

  @NonNull
  public final TextView tvMessageCount;

  @NonNull
  public final View vLine;

  @NonNull
  public final ViewPager2 vpMain;

  private FragmentMessengerOrderBinding(@NonNull TBInsetLinearLayout rootView,
      @NonNull FrameLayout flMes, @NonNull ImageView ivScan, @NonNull LinearLayout llSearch,
      @NonNull SlidingTabLayout2 stlMain, @NonNull TextView tvMessageCount, @NonNull View vLine,
      @NonNull ViewPager2 vpMain) {
    this.rootView = rootView;
    this.flMes = flMes;
    this.ivScan = ivScan;
    this.llSearch = llSearch;
    this.stlMain = stlMain;
    this.tvMessageCount = tvMessageCount;
    this.vLine = vLine;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public TBInsetLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessengerOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with no parent and no attach, so the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessengerOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false is what makes the return value the layout root.
    // Attaching, if asked for, happens on the next lines and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_messenger_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessengerOrderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with id holding that view's ID.
    int id;
    // Children are checked in field order. If fl_mes, iv_scan and ll_search exist but stl_main
    // does not, id holds stl_main's ID at the break, and the last three children are never
    // searched.
    missingId: {
      id = R.id.fl_mes;
      FrameLayout flMes = ViewBindings.findChildViewById(rootView, id);
      if (flMes == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.stl_main;
      // A view of another class under stl_main fails here with ClassCastException rather than the
      // missing-view error.
      SlidingTabLayout2 stlMain = ViewBindings.findChildViewById(rootView, id);
      if (stlMain == null) {
        break missingId;
      }

      id = R.id.tv_message_count;
      TextView tvMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageCount == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.vp_main;
      ViewPager2 vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      // The root cast is separate from the child checks, so a layout with the right children but
      // another root type throws ClassCastException here.
      return new FragmentMessengerOrderBinding((TBInsetLinearLayout) rootView, flMes, ivScan,
          llSearch, stlMain, tvMessageCount, vLine, vpMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
