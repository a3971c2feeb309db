/*
 * Binds layout_work_head_check_box, a RelativeLayout root that is also exposed as rlOrderSelect.
 * bind finds its one child ImageView, iv_order_select.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;

public final class LayoutWorkHeadCheckBoxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivOrderSelect;

  /**
   * This is the same object as the private rootView field and as getRoot's result.
   */
  @NonNull
  public final RelativeLayout rlOrderSelect;

  private LayoutWorkHeadCheckBoxBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivOrderSelect, @NonNull RelativeLayout rlOrderSelect) {
    this.rootView = rootView;
    this.ivOrderSelect = ivOrderSelect;
    this.rlOrderSelect = rlOrderSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorkHeadCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkHeadCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own root, which bind
    // needs for its cast. addView then attaches it when requested.
    View root = inflater.inflate(R.layout.layout_work_head_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkHeadCheckBoxBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Only iv_order_select is searched for; if it is missing, the exception names it.
      id = R.id.iv_order_select;
      ImageView ivOrderSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderSelect == null) {
        break missingId;
      }

      // No lookup is needed because the root itself fills this field. A root that is not a
      // RelativeLayout throws ClassCastException here, after the child check has passed.
      RelativeLayout rlOrderSelect = (RelativeLayout) rootView;

      return new LayoutWorkHeadCheckBoxBinding((RelativeLayout) rootView, ivOrderSelect,
          rlOrderSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
