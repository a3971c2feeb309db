/*
 * Gives typed access to the single MVRecyclerView of the fragment_home_order_common layout, under
 * a LinearLayout root. inflate builds the tree and calls bind. bind finds rv_order, throws if it
 * is absent, and otherwise wraps the root and that view.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.recyclerview.MVRecyclerView;

@SuppressWarnings("NullableProblems")
public final class FragmentHomeOrderCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MVRecyclerView rvOrder;

  private FragmentHomeOrderCommonBinding(@NonNull LinearLayout rootView,
      @NonNull MVRecyclerView rvOrder) {
    this.rootView = rootView;
    this.rvOrder = rvOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeOrderCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeOrderCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching follows separately and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_order_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeOrderCommonBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only mean rv_order is missing.
    missingId: {
      id = R.id.rv_order;
      MVRecyclerView rvOrder = rootView.findViewById(id);
      if (rvOrder == null) {
        break missingId;
      }

      // The root cast runs after the lookup, so a non-LinearLayout root fails only once rv_order
      // has been found.
      return new FragmentHomeOrderCommonBinding((LinearLayout) rootView, rvOrder);
    }
    // The missing ID is turned into its resource name for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
