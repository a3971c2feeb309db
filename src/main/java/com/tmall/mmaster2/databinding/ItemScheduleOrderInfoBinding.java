/*
 * Wraps the item_schedule_order_info layout so callers reach its views through typed fields
 * instead of repeated ID lookups. A caller can inflate the layout with either inflate method, and
 * both end in bind, or it can hand an already inflated view to bind directly. bind looks up
 * fifteen child views by ID in a fixed order. It stops at the first one it cannot find and throws
 * with that view's resource name, so a binding that is built holds every field non-null. The root
 * view also serves as flMain, so those two references point to one object.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemScheduleOrderInfoBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. getRoot returns it, and it is the same object as flMain.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final CardView cvPic;

  @NonNull
  public final TextView dottedLine;

  /**
   * Not found by ID: bind assigns the root view itself here, so changes made through flMain apply
   * to the whole item.
   */
  @NonNull
  public final ConstraintLayout flMain;

  @NonNull
  public final ImageView ivDeadline;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivNavi;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvDeadline;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvOperate;

  @NonNull
  public final TextView tvOrderState;

  @NonNull
  public final TextView tvState;

  private ItemScheduleOrderInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull CardView cvPic, @NonNull TextView dottedLine,
      @NonNull ConstraintLayout flMain, @NonNull ImageView ivDeadline, @NonNull ImageView ivLogo,
      @NonNull ImageView ivNavi, @NonNull ImageView ivPhone, @NonNull ImageView ivPic,
      @NonNull TextView tvAddress, @NonNull TextView tvCustomerName, @NonNull TextView tvDeadline,
      @NonNull TextView tvGoodsName, @NonNull TextView tvOperate, @NonNull TextView tvOrderState,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.cvPic = cvPic;
    this.dottedLine = dottedLine;
    this.flMain = flMain;
    this.ivDeadline = ivDeadline;
    this.ivLogo = ivLogo;
    this.ivNavi = ivNavi;
    this.ivPhone = ivPhone;
    this.ivPic = ivPic;
    this.tvAddress = tvAddress;
    this.tvCustomerName = tvCustomerName;
    this.tvDeadline = tvDeadline;
    this.tvGoodsName = tvGoodsName;
    this.tvOperate = tvOperate;
    this.tvOrderState = tvOrderState;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not turned into LayoutParams
   * and nothing is attached.
   */
  @NonNull
  public static ItemScheduleOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested. The parent still supplies the
    // LayoutParams, and the inflater returns the inflated root instead of the parent; addView
    // below does any attaching.
    View root = inflater.inflate(R.layout.item_schedule_order_info, parent, false);
    // Attaching needs a non-null parent. With a null parent and attachToParent true, addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout inflated from this layout. A root of another type
   * fails the casts with ClassCastException, and a missing child ends in the NullPointerException
   * below.
   */
  @NonNull
  public static ItemScheduleOrderInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id naming exactly the
    // view that was missing. Checks run in field order, and only the first missing view is
    // reported.
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = (ConstraintLayout) rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.cv_pic;
      CardView cvPic = (CardView) rootView.findViewById(id);
      if (cvPic == null) {
        break missingId;
      }

      id = R.id.dotted_line;
      TextView dottedLine = (TextView) rootView.findViewById(id);
      if (dottedLine == null) {
        break missingId;
      }

      // No lookup: the root view is the flMain view, so this step cannot fail and leaves id
      // untouched.
      ConstraintLayout flMain = (ConstraintLayout) rootView;

      id = R.id.iv_deadline;
      ImageView ivDeadline = (ImageView) rootView.findViewById(id);
      if (ivDeadline == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_navi;
      ImageView ivNavi = (ImageView) rootView.findViewById(id);
      if (ivNavi == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = (ImageView) rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = (ImageView) rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = (TextView) rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = (TextView) rootView.findViewById(id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_deadline;
      TextView tvDeadline = (TextView) rootView.findViewById(id);
      if (tvDeadline == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = (TextView) rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_operate;
      TextView tvOperate = (TextView) rootView.findViewById(id);
      if (tvOperate == null) {
        break missingId;
      }

      id = R.id.tv_order_state;
      TextView tvOrderState = (TextView) rootView.findViewById(id);
      if (tvOrderState == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = (TextView) rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view.
      return new ItemScheduleOrderInfoBinding((ConstraintLayout) rootView, clTop, cvPic, dottedLine,
          flMain, ivDeadline, ivLogo, ivNavi, ivPhone, ivPic, tvAddress, tvCustomerName,
          tvDeadline, tvGoodsName, tvOperate, tvOrderState, tvState);
    }
    // Reached only through a break. For example, if tv_address is absent, id still holds
    // R.id.tv_address and the message ends with a name of the form package:id/tv_address.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
