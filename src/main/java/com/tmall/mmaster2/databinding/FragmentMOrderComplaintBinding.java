/*
 * Binds the fragment_m_order_complaint layout to typed fields: a LinearLayout root plus a
 * RecyclerView, a plain View and a ViewPager2 found under it by ID. inflate builds the layout and
 * passes its root to bind, which resolves every child before the constructor stores them.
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

public final class FragmentMOrderComplaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final View vLine;

  @NonNull
  public final ViewPager2 vpMain;

  private FragmentMOrderComplaintBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvType,
      @NonNull View vLine, @NonNull ViewPager2 vpMain) {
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
  public static FragmentMOrderComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMOrderComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than parent,
    // which is what bind needs. Attaching is then done by hand, so parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_m_order_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMOrderComplaintBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with id holding that view's ID.
    int id;
    // Example: if rv_type and v_line resolve but vp_main does not, id still holds vp_main's ID
    // when control leaves the block, so the error names vp_main.
    missingId: {
      id = R.id.rv_type;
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

      // If the root is not a LinearLayout, this throws ClassCastException instead of the
      // missing-view error.
      return new FragmentMOrderComplaintBinding((LinearLayout) rootView, rvType, vLine, vpMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
