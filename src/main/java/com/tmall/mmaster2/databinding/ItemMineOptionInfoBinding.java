/*
 * Binds the item_mine_option_info layout, exposing its ConstraintLayout root through getRoot and
 * two ImageViews and two TextViews as fields. Unlike the other ConstraintLayout item bindings
 * here, the root has no field of its own. inflate creates the tree and delegates to bind. bind
 * looks up iv_arrow, iv_pic, tv_option_name and tv_state in that order and throws a
 * NullPointerException naming the first one missing.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemMineOptionInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot and set from the cast in bind, so its type must match the layout root.
   */
  private final ConstraintLayout rootView;

  public final ImageView ivArrow;

  public final ImageView ivPic;

  public final TextView tvOptionName;

  public final TextView tvState;

  private ItemMineOptionInfoBinding(ConstraintLayout rootView, ImageView ivArrow, ImageView ivPic,
      TextView tvOptionName, TextView tvState) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivPic = ivPic;
    this.tvOptionName = tvOptionName;
    this.tvState = tvState;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemMineOptionInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMineOptionInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mine_option_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMineOptionInfoBinding bind(View rootView) {
    // Declared outside the labeled block so the error path after it can still read the last ID
    // tried.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_option_name;
      TextView tvOptionName = rootView.findViewById(id);
      if (tvOptionName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // All four children were found; the cast is the remaining way this can fail.
      return new ItemMineOptionInfoBinding((ConstraintLayout) rootView, ivArrow, ivPic,
          tvOptionName, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
