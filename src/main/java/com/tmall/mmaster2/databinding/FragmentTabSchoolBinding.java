/*
 * Wraps the fragment_tab_school layout, exposing its root LinearLayout plus an EmptyLayout and a
 * WVUCWebView as final fields. A binding is built through inflate, which delegates to bind, or
 * through bind directly on an existing tree. bind succeeds only when both children are found.
 */
package com.tmall.mmaster2.databinding;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.EmptyLayout;

public final class FragmentTabSchoolBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EmptyLayout emptyView;

  public final WVUCWebView wvMain;

  private FragmentTabSchoolBinding(LinearLayout rootView, EmptyLayout emptyView,
      WVUCWebView wvMain) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.wvMain = wvMain;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentTabSchoolBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTabSchoolBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflated root is returned, not parent. A caller passing attachToParent true must supply
    // a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_tab_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTabSchoolBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.wv_main;
      WVUCWebView wvMain = rootView.findViewById(id);
      if (wvMain == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the cast fails if the layout root is not
      // a LinearLayout.
      return new FragmentTabSchoolBinding((LinearLayout) rootView, emptyView, wvMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
