/*
 * Holds typed references to the views of the item_today_order_info_xin layout so callers can reach
 * them without their own lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or hand an already inflated view to bind directly. bind finds
 * thirteen child views by ID in a fixed order and passes them, with the root, to the private
 * constructor, so each final field is set once. If any child is absent, no binding is created and
 * a NullPointerException names the first missing ID.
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

public final class ItemTodayOrderInfoXinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final CardView cvPic;

  @NonNull
  public final TextView dottedLine;

  /**
   * Same object as rootView: bind fills it by casting the root itself, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout flMain;

  @NonNull
  public final ImageView ivDeadline;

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
  public final TextView tvState;

  /**
   * Only reachable through bind, which passes views it has already found in the same tree.
   */
  private ItemTodayOrderInfoXinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull CardView cvPic, @NonNull TextView dottedLine,
      @NonNull ConstraintLayout flMain, @NonNull ImageView ivDeadline, @NonNull ImageView ivNavi,
      @NonNull ImageView ivPhone, @NonNull ImageView ivPic, @NonNull TextView tvAddress,
      @NonNull TextView tvCustomerName, @NonNull TextView tvDeadline, @NonNull TextView tvGoodsName,
      @NonNull TextView tvOperate, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.cvPic = cvPic;
    this.dottedLine = dottedLine;
    this.flMain = flMain;
    this.ivDeadline = ivDeadline;
    this.ivNavi = ivNavi;
    this.ivPhone = ivPhone;
    this.ivPic = ivPic;
    this.tvAddress = tvAddress;
    this.tvCustomerName = tvCustomerName;
    this.tvDeadline = tvDeadline;
    this.tvGoodsName = tvGoodsName;
    this.tvOperate = tvOperate;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodayOrderInfoXinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodayOrderInfoXinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so inflate returns the layout's own root
    // rather than the parent. The parent only supplies layout parameters here, and addView below
    // attaches the root when that is asked for.
    View root = inflater.inflate(R.layout.item_today_order_info_xin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodayOrderInfoXinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // holding the first missing view's ID. For example, if only tv_state is absent, the twelve
    // earlier lookups pass and the message names tv_state.
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.cv_pic;
      CardView cvPic = rootView.findViewById(id);
      if (cvPic == null) {
        break missingId;
      }

      id = R.id.dotted_line;
      TextView dottedLine = rootView.findViewById(id);
      if (dottedLine == null) {
        break missingId;
      }

      // The root itself is flMain, so this cast needs no lookup and cannot take the missing-ID
      // path. A root of another type fails here with ClassCastException instead.
      ConstraintLayout flMain = (ConstraintLayout) rootView;

      id = R.id.iv_deadline;
      ImageView ivDeadline = rootView.findViewById(id);
      if (ivDeadline == null) {
        break missingId;
      }

      id = R.id.iv_navi;
      ImageView ivNavi = rootView.findViewById(id);
      if (ivNavi == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = rootView.findViewById(id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_deadline;
      TextView tvDeadline = rootView.findViewById(id);
      if (tvDeadline == null) {
        break missingId;
      }

      id = R.id.tv_goods_name;
      TextView tvGoodsName = rootView.findViewById(id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_operate;
      TextView tvOperate = rootView.findViewById(id);
      if (tvOperate == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      return new ItemTodayOrderInfoXinBinding((ConstraintLayout) rootView, clTop, cvPic, dottedLine,
          flMain, ivDeadline, ivNavi, ivPhone, ivPic, tvAddress, tvCustomerName, tvDeadline,
          tvGoodsName, tvOperate, tvState);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
