/*
 * Binds the item_home_order_type layout, whose LinearLayout root is exposed twice: as getRoot's
 * value and as llMain. bind casts the root first, then requires the two TextViews by ID, throwing
 * a NullPointerException that names the first one not found.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemHomeOrderTypeBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind hands the root in for both parameters.
   */
  public final LinearLayout llMain;

  public final TextView tvOrderNum;

  public final TextView tvOrderType;

  private ItemHomeOrderTypeBinding(LinearLayout rootView, LinearLayout llMain, TextView tvOrderNum,
      TextView tvOrderType) {
    this.rootView = rootView;
    this.llMain = llMain;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderType = tvOrderType;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemHomeOrderTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemHomeOrderTypeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_order_type, parent, false);
    if (attachToParent) {
      // The tree was inflated with attachToParent false, so the value passed on is the item root.
      // A caller passing true must supply a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHomeOrderTypeBinding bind(View rootView) {
    LinearLayout llMain = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TextView tvOrderType = rootView.findViewById(id);
      if (tvOrderType == null) {
        break missingId;
      }

      return new ItemHomeOrderTypeBinding((LinearLayout) rootView, llMain, tvOrderNum, tvOrderType);
    }
    // For example, with tv_order_num present but tv_order_type absent, id holds R.id.tv_order_type
    // at the break, and that name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
