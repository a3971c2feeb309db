/*
 * Resolves the views of the fragment_m_order_wait_finished layout into final fields: a
 * LinearLayout root, a RecyclerView, a View and a ViewPager2. Inflation always goes through bind,
 * which checks each child by ID and either builds the binding or throws an error naming the first
 * one missing.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tmall.mmaster2.R;

public final class FragmentMOrderWaitFinishedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final View vLine;

  @NonNull
  public final ViewPager2 vpMain;

  private FragmentMOrderWaitFinishedBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvType, @NonNull View vLine, @NonNull ViewPager2 vpMain) {
    this.rootView = rootView;
    this.rvType = rvType;
    this.vLine = vLine;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMOrderWaitFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMOrderWaitFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the return value the inflated root; with true the inflater would return
    // parent instead, and bind would then search the wrong view for the children.
    View root = inflater.inflate(R.layout.fragment_m_order_wait_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMOrderWaitFinishedBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.rv_type;
      // findChildViewById returns the view typed by the assignment, so a view with this ID but of
      // another class fails here with ClassCastException rather than reaching the null check.
      RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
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

      return new FragmentMOrderWaitFinishedBinding((LinearLayout) rootView, rvType, vLine, vpMain);
    }
    // This is reached only after a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
