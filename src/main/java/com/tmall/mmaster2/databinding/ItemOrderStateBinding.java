/*
 * Binds the item_order_state layout, a LinearLayout root holding two TextViews. Either inflate
 * overload inflates the tree and passes it to bind. bind checks both children and returns an
 * instance with every field set, or throws a NullPointerException naming the first missing id.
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

public final class ItemOrderStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed LinearLayout and equal to the root; getRoot returns the same object.
   */
  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvStateCount;

  private ItemOrderStateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout flMain,
      @NonNull TextView tvState, @NonNull TextView tvStateCount) {
    this.rootView = rootView;
    this.flMain = flMain;
    this.tvState = tvState;
    this.tvStateCount = tvStateCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root rather than parent. The
    // optional attach follows with addView and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_order_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException and produces no missing-id message.
      LinearLayout flMain = (LinearLayout) rootView;

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_state_count;
      TextView tvStateCount = rootView.findViewById(id);
      if (tvStateCount == null) {
        break missingId;
      }

      return new ItemOrderStateBinding((LinearLayout) rootView, flMain, tvState, tvStateCount);
    }
    // id holds the tv_state or tv_state_count id, whichever was found absent first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
