/*
 * Holds typed references to the views of the fragment_tab_order layout so callers need not look
 * them up by ID. Either inflate overload builds the view tree and passes it to bind. bind finds
 * each required child in a fixed order and builds the binding only when all four are present. The
 * first child that cannot be found stops the search and ends in a NullPointerException naming its
 * resource ID.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout2;
import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;

public final class FragmentTabOrderBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. bind casts the passed root to this type, so a layout whose
   * root is another view class fails with a ClassCastException.
   */
  private final TBInsetLinearLayout rootView;

  public final ImageView ivSearch;

  public final SlidingTabLayout2 stlMain;

  public final View vLine;

  public final ViewPager2 vpMain;

  private FragmentTabOrderBinding(TBInsetLinearLayout rootView, ImageView ivSearch,
      SlidingTabLayout2 stlMain, View vLine, ViewPager2 vpMain) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.stlMain = stlMain;
    this.vLine = vLine;
    this.vpMain = vpMain;
  }

  @Override
  public TBInsetLinearLayout getRoot() {
    return rootView;
  }

  public static FragmentTabOrderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTabOrderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent while returning the inflated root itself rather than the parent. Attaching, when
    // asked, is done separately below, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_tab_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTabOrderBinding bind(View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so on a break it still holds the ID that was
      // missing.
      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.stl_main;
      SlidingTabLayout2 stlMain = rootView.findViewById(id);
      if (stlMain == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.vp_main;
      ViewPager2 vpMain = rootView.findViewById(id);
      if (vpMain == null) {
        break missingId;
      }

      return new FragmentTabOrderBinding((TBInsetLinearLayout) rootView, ivSearch, stlMain, vLine,
          vpMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
