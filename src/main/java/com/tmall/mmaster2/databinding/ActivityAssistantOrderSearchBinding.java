/*
 * Holds typed references to the views of the activity_assistant_order_search layout, so callers
 * reach them without repeated lookups. Callers get an instance either from inflate, which builds
 * the layout and then calls bind, or from bind on a view that is already inflated. bind resolves
 * twelve child views by id in a fixed order and stops at the first one that is absent, throwing
 * with that view's resource name. It calls the private constructor only when all twelve are
 * present. Every field is final and non-null, so a binding that has been built never holds a
 * missing view.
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
import androidx.viewbinding.ViewBindings;

import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.ClearEditText;

public final class ActivityAssistantOrderSearchBinding implements ViewBinding {
  @NonNull
  private final TBInsetLinearLayout rootView;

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

  /**
   * Private, so instances come only from bind after every view has been found; it just stores the
   * references.
   */
  private ActivityAssistantOrderSearchBinding(@NonNull TBInsetLinearLayout rootView,
      @NonNull ClearEditText etSearchName, @NonNull ImageView ivBack,
      @NonNull ImageView ivClearHistory, @NonNull LinearLayout llHistorySearch,
      @NonNull LinearLayout llLinkSearch, @NonNull LinearLayout llRecentSearch,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView rvHistorySearch,
      @NonNull RecyclerView rvLinkSearch, @NonNull TextView tvSearch, @NonNull TextView tvSearchName,
      @NonNull FrameLayout wrapSearch) {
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
  public static ActivityAssistantOrderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistantOrderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. Attaching is done by hand below, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_assistant_order_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root is checked exactly like a view supplied by a caller.
    return bind(root);
  }

  @NonNull
  public static ActivityAssistantOrderSearchBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.et_search_name;
      ClearEditText etSearchName = ViewBindings.findChildViewById(rootView, id);
      if (etSearchName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear_history;
      ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.ll_history_search;
      LinearLayout llHistorySearch = ViewBindings.findChildViewById(rootView, id);
      if (llHistorySearch == null) {
        break missingId;
      }

      id = R.id.ll_link_search;
      LinearLayout llLinkSearch = ViewBindings.findChildViewById(rootView, id);
      if (llLinkSearch == null) {
        break missingId;
      }

      id = R.id.ll_recent_search;
      LinearLayout llRecentSearch = ViewBindings.findChildViewById(rootView, id);
      if (llRecentSearch == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rv_history_search;
      RecyclerView rvHistorySearch = ViewBindings.findChildViewById(rootView, id);
      if (rvHistorySearch == null) {
        break missingId;
      }

      id = R.id.rv_link_search;
      RecyclerView rvLinkSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvLinkSearch == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_name;
      TextView tvSearchName = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchName == null) {
        break missingId;
      }

      id = R.id.wrap_search;
      FrameLayout wrapSearch = ViewBindings.findChildViewById(rootView, id);
      if (wrapSearch == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a TBInsetLinearLayout,
      // even after every child was found.
      return new ActivityAssistantOrderSearchBinding((TBInsetLinearLayout) rootView, etSearchName,
          ivBack, ivClearHistory, llHistorySearch, llLinkSearch, llRecentSearch, llSearch,
          rvHistorySearch, rvLinkSearch, tvSearch, tvSearchName, wrapSearch);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
