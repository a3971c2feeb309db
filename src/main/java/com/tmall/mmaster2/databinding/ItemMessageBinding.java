/*
 * Binds the item_message layout: its ConstraintLayout root, also exposed as clMain, plus two
 * ImageViews and three TextViews. inflate builds the tree unattached, optionally adds it to the
 * parent, and passes it to bind. bind resolves the five children in the order iv_more, iv_pic,
 * tv_content, tv_see, tv_time. Creation either yields a binding with every field set or throws a
 * NullPointerException naming the first missing ID.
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

public final class ItemMessageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout clMain;

  public final ImageView ivMore;

  public final ImageView ivPic;

  public final TextView tvContent;

  public final TextView tvSee;

  public final TextView tvTime;

  private ItemMessageBinding(ConstraintLayout rootView, ConstraintLayout clMain, ImageView ivMore,
      ImageView ivPic, TextView tvContent, TextView tvSee, TextView tvTime) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.ivMore = ivMore;
    this.ivPic = ivPic;
    this.tvContent = tvContent;
    this.tvSee = tvSee;
    this.tvTime = tvTime;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemMessageBinding inflate(LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attachment, leaving the caller to add the
    // returned root somewhere.
    return inflate(inflater, null, false);
  }

  public static ItemMessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMessageBinding bind(View rootView) {
    ConstraintLayout clMain = (ConstraintLayout) rootView;

    int id;
    // Each break leaves this block and skips the return, landing on the error path below.
    missingId: {
      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_see;
      TextView tvSee = rootView.findViewById(id);
      if (tvSee == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemMessageBinding((ConstraintLayout) rootView, clMain, ivMore, ivPic, tvContent,
          tvSee, tvTime);
    }
    // The message joins a fixed prefix with the resource name via concat; a missing tv_see, for
    // example, gives a name ending in id/tv_see.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
