/*
 * Wraps fragment_m_order_assign. It has the same three child ids and types as
 * FragmentMOrderAcceptedBinding and differs only in the layout resource it inflates. inflate
 * creates the tree and bind resolves rv_type, v_line and vp_main. An instance exists only when all
 * three are found.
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

public final class FragmentMOrderAssignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final View vLine;

  @NonNull
  public final ViewPager2 vpMain;

  private FragmentMOrderAssignBinding(@NonNull LinearLayout rootView,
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
  public static FragmentMOrderAssignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMOrderAssignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params, because attachToRoot is false. Attaching happens only
    // if attachToParent is true, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.fragment_m_order_assign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMOrderAssignBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each search lets the code after the block report exactly which child was
    // absent. The first missing child in lookup order wins.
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

      // The root is taken as-is and cast, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentMOrderAssignBinding((LinearLayout) rootView, rvType, vLine, vpMain);
    }
    // Converts the failing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
