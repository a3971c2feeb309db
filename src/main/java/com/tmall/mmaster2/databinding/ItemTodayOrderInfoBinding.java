/*
 * Binds the item_today_order_info layout: a ConstraintLayout root holding a CardView, an
 * ImageView, a LinearLayout and four TextViews. Either inflate overload leads to bind, which looks
 * up eight children by ID in field order and treats the root itself as flMain. The first failed
 * lookup aborts the block and is reported by resource name, so any binding that is returned has
 * all fields non-null.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemTodayOrderInfoBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; flMain points to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvPic;

  /**
   * Set from the root in bind, not by an ID search.
   */
  @NonNull
  public final ConstraintLayout flMain;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final LinearLayout llLoc;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvOperate;

  @NonNull
  public final TextView tvState;

  private ItemTodayOrderInfoBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvPic,
      @NonNull ConstraintLayout flMain, @NonNull ImageView ivPic, @NonNull LinearLayout llLoc,
      @NonNull TextView tvAddress, @NonNull TextView tvGoodsName, @NonNull TextView tvNum,
      @NonNull TextView tvOperate, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.cvPic = cvPic;
    this.flMain = flMain;
    this.ivPic = ivPic;
    this.llLoc = llLoc;
    this.tvAddress = tvAddress;
    this.tvGoodsName = tvGoodsName;
    this.tvNum = tvNum;
    this.tvOperate = tvOperate;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodayOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are not turned into LayoutParams and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodayOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested. That way the inflater returns the
    // inflated root rather than parent, and addView below does the attaching.
    View root = inflater.inflate(R.layout.item_today_order_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodayOrderInfoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is updated before each search, so any break leaves it naming the view that
    // was missing.
    missingId: {
      id = R.id.cv_pic;
      CardView cvPic = (CardView) rootView.findViewById(id);
      if (cvPic == null) {
        break missingId;
      }

      // The root itself, so this step cannot fail and does not touch id.
      ConstraintLayout flMain = (ConstraintLayout) rootView;

      id = R.id.iv_pic;
      ImageView ivPic = (ImageView) rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.ll_loc;
      // Cast to LinearLayout: a view with this ID of another class throws ClassCastException
      // instead of the missing-view error.
      LinearLayout llLoc = (LinearLayout) rootView.findViewById(id);
      if (llLoc == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = (TextView) rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = (TextView) rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = (TextView) rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_operate;
      TextView tvOperate = (TextView) rootView.findViewById(id);
      if (tvOperate == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = (TextView) rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only after all eight lookups found a view.
      return new ItemTodayOrderInfoBinding((ConstraintLayout) rootView, cvPic, flMain, ivPic, llLoc,
          tvAddress, tvGoodsName, tvNum, tvOperate, tvState);
    }
    // Example: when ll_loc is absent but cv_pic and iv_pic exist, the third check breaks with id
    // equal to R.id.ll_loc, and the message names ll_loc. Later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
