/*
 * Binds the order_filter_item layout, whose root is itself a single TextView. The binding
 * therefore holds no child references, and bind performs no id lookups.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

/**
 * A view binding implementation for the R.layout.order_filter_item layout.
 */
public final class OrderFilterItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private OrderFilterItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderFilterItemBinding bind(@NonNull View rootView) {
    // Apart from the cast below, this is the only failure: a null view is rejected with an
    // exception whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TextView. A TextView with any id, or none, is
    // accepted.
    return new OrderFilterItemBinding((TextView) rootView);
  }
}
