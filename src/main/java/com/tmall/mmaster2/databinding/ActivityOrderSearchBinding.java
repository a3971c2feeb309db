/*
 * Keeps typed references to the twelve views of the activity_order_search layout, including a
 * ClearEditText, two RecyclerViews and four LinearLayouts, under a TBInsetLinearLayout root.
 * Callers use an inflate overload to build and bind the layout, or call bind to wrap a tree that
 * already exists. bind looks the views up by id in the order the fields are declared. It stops at
 * the first absent view and throws with that view's resource name, so a binding is built only when
 * every lookup succeeds. All fields are final and set once in the private constructor, and the
 * root is reachable only through getRoot.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.ClearEditText;

public final class ActivityOrderSearchBinding implements ViewBinding {
  @NonNull
  private final TBInsetLinearLayout rootView;

  /**
   * Typed as ClearEditText, so the view with id et_search_name must be of that class, or the
   * assignment from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final ClearEditText etSearchName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final LinearLayout llHistorySearch;

  @NonNull
  public final LinearLayout llLinkSearch;

  @NonNull
  public final LinearLayout llRecentSearch;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvHistorySearch;

  @NonNull
  public final RecyclerView rvLinkSearch;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSearchName;

  @NonNull
  public final FrameLayout wrapSearch;

  private ActivityOrderSearchBinding(@NonNull TBInsetLinearLayout rootView,
      @NonNull ClearEditText etSearchName, @NonNull ImageView ivBack,
      @NonNull ImageView ivClearHistory, @NonNull LinearLayout llHistorySearch,
      @NonNull LinearLayout llLinkSearch, @NonNull LinearLayout llRecentSearch,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView rvHistorySearch,
      @NonNull RecyclerView rvLinkSearch, @NonNull TextView tvSearch,
      @NonNull TextView tvSearchName, @NonNull FrameLayout wrapSearch) {
    this.rootView = rootView;
    this.etSearchName = etSearchName;
    this.ivBack = ivBack;
    this.ivClearHistory = ivClearHistory;
    this.llHistorySearch = llHistorySearch;
    this.llLinkSearch = llLinkSearch;
    this.llRecentSearch = llRecentSearch;
    this.llSearch = llSearch;
    this.rvHistorySearch = rvHistorySearch;
    this.rvLinkSearch = rvLinkSearch;
    this.tvSearch = tvSearch;
    this.tvSearchName = tvSearchName;
    this.wrapSearch = wrapSearch;
  }

  @Override
  @NonNull
  public TBInsetLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root. Attaching, when requested, is done by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_order_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.et_search_name;
      ClearEditText etSearchName = rootView.findViewById(id);
      if (etSearchName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // If et_search_name and iv_back are found but iv_clear_history is not, the block breaks here
      // with id still set to iv_clear_history, so the nine later ids are never looked up.
      id = R.id.iv_clear_history;
      ImageView ivClearHistory = rootView.findViewById(id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.ll_history_search;
      LinearLayout llHistorySearch = rootView.findViewById(id);
      if (llHistorySearch == null) {
        break missingId;
      }

      id = R.id.ll_link_search;
      LinearLayout llLinkSearch = rootView.findViewById(id);
      if (llLinkSearch == null) {
        break missingId;
      }

      id = R.id.ll_recent_search;
      LinearLayout llRecentSearch = rootView.findViewById(id);
      if (llRecentSearch == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rv_history_search;
      RecyclerView rvHistorySearch = rootView.findViewById(id);
      if (rvHistorySearch == null) {
        break missingId;
      }

      id = R.id.rv_link_search;
      RecyclerView rvLinkSearch = rootView.findViewById(id);
      if (rvLinkSearch == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_name;
      TextView tvSearchName = rootView.findViewById(id);
      if (tvSearchName == null) {
        break missingId;
      }

      id = R.id.wrap_search;
      FrameLayout wrapSearch = rootView.findViewById(id);
      if (wrapSearch == null) {
        break missingId;
      }

      // Every lookup has passed. The root must itself be a TBInsetLinearLayout, or the cast throws
      // ClassCastException.
      return new ActivityOrderSearchBinding((TBInsetLinearLayout) rootView, etSearchName, ivBack,
          ivClearHistory, llHistorySearch, llLinkSearch, llRecentSearch, llSearch, rvHistorySearch,
          rvLinkSearch, tvSearch, tvSearchName, wrapSearch);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name,
    // so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
