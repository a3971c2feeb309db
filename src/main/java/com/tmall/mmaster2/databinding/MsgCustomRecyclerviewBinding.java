/*
 * Binds the msg_custom_recyclerview layout, a FrameLayout whose tree contains a RecyclerView and a
 * SwipeRefreshLayout, to typed references. inflate creates the tree, and bind resolves both
 * children by id, throwing with the missing id's name if either lookup fails.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

/**
 * A view binding implementation for the R.layout.msg_custom_recyclerview layout.
 */
public final class MsgCustomRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final SwipeRefreshLayout swipyRefreshlayout;

  private MsgCustomRecyclerviewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycleview, @NonNull SwipeRefreshLayout swipyRefreshlayout) {
    this.rootView = rootView;
    this.recycleview = recycleview;
    this.swipyRefreshlayout = swipyRefreshlayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgCustomRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given but attachToParent is false, the parent only shapes the root's layout
   * parameters, and the caller must add the root itself.
   */
  @NonNull
  public static MsgCustomRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_custom_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgCustomRecyclerviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The RecyclerView is looked up first, so if both views are missing the message names
    // recycleview, never swipy_refreshlayout.
    missingId: {
      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.swipy_refreshlayout;
      SwipeRefreshLayout swipyRefreshlayout = rootView.findViewById(id);
      if (swipyRefreshlayout == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout. Binding any other view that happens to contain
      // both ids throws ClassCastException here.
      return new MsgCustomRecyclerviewBinding((FrameLayout) rootView, recycleview,
          swipyRefreshlayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
