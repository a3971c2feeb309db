/*
 * Binds the item_scheme_order_goods_info layout: a ConstraintLayout root with one ImageView and
 * three TextViews. Both inflate methods feed bind, which looks up iv_pic, tv_desc, tv_goods_name
 * and tv_state in that order. It constructs the binding only when all four exist; the first absent
 * one is reported by resource name in a NullPointerException.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemSchemeOrderGoodsInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvState;

  private ItemSchemeOrderGoodsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPic, @NonNull TextView tvDesc, @NonNull TextView tvGoodsName,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.tvDesc = tvDesc;
    this.tvGoodsName = tvGoodsName;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchemeOrderGoodsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchemeOrderGoodsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only shapes the root's LayoutParams here; attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.item_scheme_order_goods_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchemeOrderGoodsInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so the error after the block can name the one that failed.
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = (ImageView) rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = (TextView) rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = (TextView) rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemSchemeOrderGoodsInfoBinding((ConstraintLayout) rootView, ivPic, tvDesc,
          tvGoodsName, tvState);
    }
    // Example: a layout lacking tv_desc leaves id equal to R.id.tv_desc, and the message becomes
    // the fixed prefix followed by that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
