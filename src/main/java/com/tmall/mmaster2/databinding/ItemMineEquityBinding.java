/*
 * Binds the item_mine_equity layout, whose only view is an ImageView root that serves both as
 * getRoot's value and as ivPic. With no children to find, bind checks only that the root is
 * non-null and of the right type.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

import java.util.Objects;

public final class ItemMineEquityBinding implements ViewBinding {
  private final ImageView rootView;

  public final ImageView ivPic;

  private ItemMineEquityBinding(ImageView rootView, ImageView ivPic) {
    this.rootView = rootView;
    this.ivPic = ivPic;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static ItemMineEquityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMineEquityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mine_equity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMineEquityBinding bind(View rootView) {
    // A null root throws NullPointerException with the message "rootView" before the cast.
    Objects.requireNonNull(rootView, "rootView");

    // Throws ClassCastException if the layout root is not an ImageView.
    ImageView ivPic = (ImageView) rootView;

    return new ItemMineEquityBinding((ImageView) rootView, ivPic);
  }
}
