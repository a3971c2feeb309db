/*
 * Binds the activity_main_tab layout: a LinearLayout root holding a FrameLayout and a
 * CommonTabLayout. inflate creates the view tree and hands it to bind. bind finds both children by
 * id and throws, naming the first one that is absent. bind can also be called on a tree that
 * already exists.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flyco.tablayout.CommonTabLayout;
import com.tmall.mmaster2.R;

public final class ActivityMainTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final CommonTabLayout tlMain;

  private ActivityMainTabBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMain,
      @NonNull CommonTabLayout tlMain) {
    this.rootView = rootView;
    this.flMain = flMain;
    this.tlMain = tlMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false, so the returned view is the layout root. The parent, if any, only
    // supplies LayoutParams, and addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fl_main;
      FrameLayout flMain = rootView.findViewById(id);
      if (flMain == null) {
        break missingId;
      }

      id = R.id.tl_main;
      CommonTabLayout tlMain = rootView.findViewById(id);
      if (tlMain == null) {
        break missingId;
      }

      // Both lookups have succeeded here. The root must itself be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ActivityMainTabBinding((LinearLayout) rootView, flMain, tlMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
