/*
 * Binds the fragment_messenger_school layout: a LinearLayout root holding an EmptyLayout and a
 * WVUCWebView. inflate builds the tree, including the web view, and bind finds both children by ID
 * before the constructor stores them.
 */
package com.tmall.mmaster2.databinding;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.EmptyLayout;

public final class FragmentMessengerSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyLayout emptyView;

  @NonNull
  public final WVUCWebView wvMain;

  private FragmentMessengerSchoolBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyLayout emptyView, @NonNull WVUCWebView wvMain) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.wvMain = wvMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessengerSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessengerSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation constructs every view in the layout, the web view included, before bind checks any
    // of them.
    View root = inflater.inflate(R.layout.fragment_messenger_school, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessengerSchoolBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with id holding that view's ID.
    int id;
    // There are only two lookups: if empty_view is present but wv_main is not, id holds wv_main's
    // ID when the block is left, and the message names it.
    missingId: {
      id = R.id.empty_view;
      EmptyLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.wv_main;
      WVUCWebView wvMain = ViewBindings.findChildViewById(rootView, id);
      if (wvMain == null) {
        break missingId;
      }

      return new FragmentMessengerSchoolBinding((LinearLayout) rootView, emptyView, wvMain);
    }
    // getResourceName converts the failing ID to its package:type/entry name; it runs only on the
    // missing-view path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
