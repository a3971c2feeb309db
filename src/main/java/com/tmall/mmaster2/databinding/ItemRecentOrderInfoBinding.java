/*
 * Binds the item_recent_order_info layout: a ConstraintLayout root with two ImageViews, a divider
 * View, two LinearLayout rows, two RecyclerViews and nine TextViews, including tvStateTime. Each
 * inflate overload builds the tree and calls bind. bind resolves sixteen children in a fixed order
 * and either returns a populated instance or throws a NullPointerException naming the first child
 * not found. The root appears both through getRoot and as clMain. Fields are final, so reflecting
 * a different tree needs a new bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemRecentOrderInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned from the cast root, not found by id, so it can never be the missing view reported by
   * bind.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llAward;

  @NonNull
  public final RecyclerView rvGoods;

  @NonNull
  public final RecyclerView rvOperate;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAwardAmount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameInfo;

  @NonNull
  public final TextView tvOrderSource;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvStateTime;

  @NonNull
  public final TextView tvTime;

  private ItemRecentOrderInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMain, @NonNull ImageView ivPhone, @NonNull ImageView ivVip,
      @NonNull View line, @NonNull LinearLayout llAddress, @NonNull LinearLayout llAward,
      @NonNull RecyclerView rvGoods, @NonNull RecyclerView rvOperate, @NonNull TextView tvAddress,
      @NonNull TextView tvAwardAmount, @NonNull TextView tvName, @NonNull TextView tvNameInfo,
      @NonNull TextView tvOrderSource, @NonNull TextView tvPhone, @NonNull TextView tvState,
      @NonNull TextView tvStateTime, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.ivPhone = ivPhone;
    this.ivVip = ivVip;
    this.line = line;
    this.llAddress = llAddress;
    this.llAward = llAward;
    this.rvGoods = rvGoods;
    this.rvOperate = rvOperate;
    this.tvAddress = tvAddress;
    this.tvAwardAmount = tvAwardAmount;
    this.tvName = tvName;
    this.tvNameInfo = tvNameInfo;
    this.tvOrderSource = tvOrderSource;
    this.tvPhone = tvPhone;
    this.tvState = tvState;
    this.tvStateTime = tvStateTime;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated root; with true the inflater would return parent,
    // and bind would cast and search that instead. A true attachToParent with a null parent fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_recent_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentOrderInfoBinding bind(@NonNull View rootView) {
    // id tracks the current lookup; each failed lookup breaks out with id still set to it.
    int id;
    missingId: {
      // The cast precedes every lookup, so a non-ConstraintLayout root throws ClassCastException
      // before any child is checked.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.iv_phone;
      ImageView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_address;
      LinearLayout llAddress = rootView.findViewById(id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_award;
      LinearLayout llAward = rootView.findViewById(id);
      if (llAward == null) {
        break missingId;
      }

      id = R.id.rv_goods;
      RecyclerView rvGoods = rootView.findViewById(id);
      if (rvGoods == null) {
        break missingId;
      }

      id = R.id.rv_operate;
      RecyclerView rvOperate = rootView.findViewById(id);
      if (rvOperate == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_award_amount;
      TextView tvAwardAmount = rootView.findViewById(id);
      if (tvAwardAmount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_info;
      TextView tvNameInfo = rootView.findViewById(id);
      if (tvNameInfo == null) {
        break missingId;
      }

      id = R.id.tv_order_source;
      TextView tvOrderSource = rootView.findViewById(id);
      if (tvOrderSource == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // tv_state_time is checked after tv_state and before tv_time, so its absence is reported
      // only if the thirteen earlier ids were all found.
      id = R.id.tv_state_time;
      TextView tvStateTime = rootView.findViewById(id);
      if (tvStateTime == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemRecentOrderInfoBinding((ConstraintLayout) rootView, clMain, ivPhone, ivVip,
          line, llAddress, llAward, rvGoods, rvOperate, tvAddress, tvAwardAmount, tvName,
          tvNameInfo, tvOrderSource, tvPhone, tvState, tvStateTime, tvTime);
    }
    // Builds a message such as "Missing required view with ID: " followed by the full name ending
    // in :id/tv_state_time. The NullPointerException matches the non-null promise each field
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
