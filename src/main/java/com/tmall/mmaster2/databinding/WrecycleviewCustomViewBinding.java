/*
 * Gives typed access to a FrameLayout-rooted layout that holds a RecyclerView and a
 * SwipeRefreshLayout. The inflate overloads delegate to bind. bind looks up the RecyclerView first
 * and the refresh layout second, and throws naming the first missing id.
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

public final class WrecycleviewCustomViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final SwipeRefreshLayout swipyRefreshlayout;

  private WrecycleviewCustomViewBinding(@NonNull FrameLayout rootView,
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
  public static WrecycleviewCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrecycleviewCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind gets the layout root. When attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.wrecycleview_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrecycleviewCustomViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recycleview;
      // The search covers the root and all its descendants, so the RecyclerView may be nested, for
      // example inside the refresh layout.
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.swipy_refreshlayout;
      // The view with this id must be a SwipeRefreshLayout or a subclass of it, or the implicit
      // cast throws ClassCastException.
      SwipeRefreshLayout swipyRefreshlayout = rootView.findViewById(id);
      if (swipyRefreshlayout == null) {
        break missingId;
      }

      return new WrecycleviewCustomViewBinding((FrameLayout) rootView, recycleview,
          swipyRefreshlayout);
    }
    // When both views are missing, the recycleview name is reported, because that lookup runs
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
