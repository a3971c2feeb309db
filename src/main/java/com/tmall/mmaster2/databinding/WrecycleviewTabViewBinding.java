/*
 * Binds a FrameLayout-rooted layout whose RecyclerView and refresh container use the same ids as
 * the custom-view layout, but whose refresh container is typed as SuperSwipeRefreshLayout. inflate
 * creates the view and passes it to bind. bind resolves both children or throws naming the first
 * id not found.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.SuperSwipeRefreshLayout;

public final class WrecycleviewTabViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycleview;

  /**
   * Typed as SuperSwipeRefreshLayout, so callers get that class's API without casting.
   */
  @NonNull
  public final SuperSwipeRefreshLayout swipyRefreshlayout;

  private WrecycleviewTabViewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycleview,
      @NonNull SuperSwipeRefreshLayout swipyRefreshlayout) {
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
  public static WrecycleviewTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrecycleviewTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root. parent only supplies layout
    // params unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.wrecycleview_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrecycleviewTabViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A null from either lookup leaves this block with id set to the missing view's id.
    missingId: {
      id = R.id.recycleview;
      RecyclerView recycleview = rootView.findViewById(id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.swipy_refreshlayout;
      // The view with this id must be a SuperSwipeRefreshLayout or a subclass, otherwise the
      // implicit cast throws ClassCastException.
      SuperSwipeRefreshLayout swipyRefreshlayout = rootView.findViewById(id);
      if (swipyRefreshlayout == null) {
        break missingId;
      }

      return new WrecycleviewTabViewBinding((FrameLayout) rootView, recycleview, swipyRefreshlayout);
    }
    // If the RecyclerView is found but the refresh container is not, the swipy_refreshlayout name
    // is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
