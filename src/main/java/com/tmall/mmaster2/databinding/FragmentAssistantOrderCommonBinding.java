/*
 * Provides typed references into fragment_assistant_order_common: a LinearLayout root with a
 * checkbox, two LinearLayouts, an MVRecyclerView, a SwipeRefreshLayout and three TextViews. Both
 * inflate overloads inflate the layout and delegate to bind. bind checks the eight children in a
 * fixed order and creates the instance only when all of them are found. It throws a
 * NullPointerException naming the first absent id, so a returned binding never holds a null field.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.recyclerview.MVRecyclerView;

public final class FragmentAssistantOrderCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbOrder;

  @NonNull
  public final LinearLayout llAllSelect;

  @NonNull
  public final LinearLayout llSelect;

  /**
   * Declared as MVRecyclerView, so the view with this id must be that class. Otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MVRecyclerView rvOrder;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDispatch;

  private FragmentAssistantOrderCommonBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbOrder, @NonNull LinearLayout llAllSelect, @NonNull LinearLayout llSelect,
      @NonNull MVRecyclerView rvOrder, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvAllSelect, @NonNull TextView tvCancel, @NonNull TextView tvDispatch) {
    this.rootView = rootView;
    this.cbOrder = cbOrder;
    this.llAllSelect = llAllSelect;
    this.llSelect = llSelect;
    this.rvOrder = rvOrder;
    this.swipeRefresh = swipeRefresh;
    this.tvAllSelect = tvAllSelect;
    this.tvCancel = tvCancel;
    this.tvDispatch = tvDispatch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssistantOrderCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssistantOrderCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached, and the parent serves only to build layout params. addView
    // follows only when attachToParent is true. In that case a null parent causes a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_assistant_order_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssistantOrderCommonBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id and breaks out on null. The shared exit below can then
    // report which view was absent.
    missingId: {
      id = R.id.cb_order;
      CheckBox cbOrder = ViewBindings.findChildViewById(rootView, id);
      if (cbOrder == null) {
        break missingId;
      }

      id = R.id.ll_all_select;
      LinearLayout llAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (llAllSelect == null) {
        break missingId;
      }

      id = R.id.ll_select;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.rv_order;
      // The lookup method is generic, so the view it finds is cast to MVRecyclerView at this
      // assignment. A view of another type with this id throws ClassCastException here, not the
      // missing-view error.
      MVRecyclerView rvOrder = ViewBindings.findChildViewById(rootView, id);
      if (rvOrder == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_all_select;
      TextView tvAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAllSelect == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_dispatch;
      TextView tvDispatch = ViewBindings.findChildViewById(rootView, id);
      if (tvDispatch == null) {
        break missingId;
      }

      // The root is cast, not searched for, and the cast throws ClassCastException if the top
      // element is not a LinearLayout.
      return new FragmentAssistantOrderCommonBinding((LinearLayout) rootView, cbOrder, llAllSelect,
          llSelect, rvOrder, swipeRefresh, tvAllSelect, tvCancel, tvDispatch);
    }
    // Turns the id left by the failing lookup into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
