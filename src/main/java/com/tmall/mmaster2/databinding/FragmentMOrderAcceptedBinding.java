/*
 * Wraps fragment_m_order_accepted: a LinearLayout root holding a RecyclerView, a plain View and a
 * ViewPager2. The inflate methods build the tree and pass it to bind. bind finds the three
 * children in order and throws if any is absent.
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

public final class FragmentMOrderAcceptedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final View vLine;

  @NonNull
  public final ViewPager2 vpMain;

  private FragmentMOrderAcceptedBinding(@NonNull LinearLayout rootView,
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
  public static FragmentMOrderAcceptedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMOrderAcceptedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, with the parent used only for layout params. The view is added
    // only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_m_order_accepted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMOrderAcceptedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so when a lookup fails and breaks out, id names the missing
    // view. rv_type is checked first, then v_line, then vp_main.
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

      // The root is cast without a lookup and throws ClassCastException if it is not a
      // LinearLayout.
      return new FragmentMOrderAcceptedBinding((LinearLayout) rootView, rvType, vLine, vpMain);
    }
    // Reports the missing view by its resource name, not its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
