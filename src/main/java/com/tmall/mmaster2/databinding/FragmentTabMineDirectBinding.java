/*
 * Binds the fragment_tab_mine_direct layout to one object that holds typed references to its root
 * ConstraintLayout and thirty-one descendant views, so callers reach them without repeated
 * lookups. Control flows from either inflate overload into bind. inflate builds the view tree from
 * the layout resource and optionally adds it to a parent. bind then finds every required child by
 * ID and hands them all to the private constructor. The views are found once and kept in final
 * fields, so a binding stays tied to the one tree it was built from, and a missing ID makes bind
 * throw instead of returning a partly filled binding.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taobao.uikit.immersive.TBInsetToolbar;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.ObservableScrollView;
import com.tmall.mmaster2.widget.SuperSwipeRefreshLayout;

/**
 * Instances come only from bind, since the constructor is private; every public field is a view
 * inside the tree returned by getRoot.
 */
public final class FragmentTabMineDirectBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract returns the root with
   * its concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is non-null because bind constructs the binding only after
   * every lookup has succeeded.
   */
  @NonNull
  public final ConstraintLayout clCanDraw;

  @NonNull
  public final ConstraintLayout clRevenue;

  @NonNull
  public final ConstraintLayout clToBeSettled;

  @NonNull
  public final ConstraintLayout clWorkerInfo;

  @NonNull
  public final FrameLayout flMes;

  @NonNull
  public final ImageView ivArrowRevenue;

  @NonNull
  public final ImageView ivBacTop;

  @NonNull
  public final ImageView ivCanDraTips;

  @NonNull
  public final ImageView ivCanDrawMoney;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivToBeSettledMoney;

  @NonNull
  public final LinearLayout llDrawCash;

  @NonNull
  public final LinearLayout llFeedback;

  /**
   * rvOption and rvOptionTwo are two separate RecyclerViews; nothing here gives them an adapter or
   * layout manager, so callers must attach their own before items show.
   */
  @NonNull
  public final RecyclerView rvOption;

  @NonNull
  public final RecyclerView rvOptionTwo;

  @NonNull
  public final SuperSwipeRefreshLayout srlMain;

  @NonNull
  public final ObservableScrollView svMain;

  @NonNull
  public final TBInsetToolbar toolbar;

  @NonNull
  public final TextView tvCanDrawMoney;

  @NonNull
  public final TextView tvCanDrawTitle;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvMessageCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRevenue;

  @NonNull
  public final TextView tvRevenueTitle;

  @NonNull
  public final TextView tvToBeSettledMoney;

  @NonNull
  public final TextView tvToBeSettledTitle;

  @NonNull
  public final TextView tvWorkerId;

  @NonNull
  public final TextView tvWorkerName;

  /**
   * Argument order in bind's constructor call must match this parameter list. Many parameters
   * share a type (eleven TextViews, eight ImageViews), so swapping two would still compile and
   * would wire the wrong view to a field.
   */
  private FragmentTabMineDirectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCanDraw, @NonNull ConstraintLayout clRevenue,
      @NonNull ConstraintLayout clToBeSettled, @NonNull ConstraintLayout clWorkerInfo,
      @NonNull FrameLayout flMes, @NonNull ImageView ivArrowRevenue, @NonNull ImageView ivBacTop,
      @NonNull ImageView ivCanDraTips, @NonNull ImageView ivCanDrawMoney,
      @NonNull ImageView ivContact, @NonNull ImageView ivHead, @NonNull ImageView ivSettings,
      @NonNull ImageView ivToBeSettledMoney, @NonNull LinearLayout llDrawCash,
      @NonNull LinearLayout llFeedback, @NonNull RecyclerView rvOption,
      @NonNull RecyclerView rvOptionTwo, @NonNull SuperSwipeRefreshLayout srlMain,
      @NonNull ObservableScrollView svMain, @NonNull TBInsetToolbar toolbar,
      @NonNull TextView tvCanDrawMoney, @NonNull TextView tvCanDrawTitle,
      @NonNull TextView tvFeedback, @NonNull TextView tvMessageCount, @NonNull TextView tvName,
      @NonNull TextView tvRevenue, @NonNull TextView tvRevenueTitle,
      @NonNull TextView tvToBeSettledMoney, @NonNull TextView tvToBeSettledTitle,
      @NonNull TextView tvWorkerId, @NonNull TextView tvWorkerName) {
    this.rootView = rootView;
    this.clCanDraw = clCanDraw;
    this.clRevenue = clRevenue;
    this.clToBeSettled = clToBeSettled;
    this.clWorkerInfo = clWorkerInfo;
    this.flMes = flMes;
    this.ivArrowRevenue = ivArrowRevenue;
    this.ivBacTop = ivBacTop;
    this.ivCanDraTips = ivCanDraTips;
    this.ivCanDrawMoney = ivCanDrawMoney;
    this.ivContact = ivContact;
    this.ivHead = ivHead;
    this.ivSettings = ivSettings;
    this.ivToBeSettledMoney = ivToBeSettledMoney;
    this.llDrawCash = llDrawCash;
    this.llFeedback = llFeedback;
    this.rvOption = rvOption;
    this.rvOptionTwo = rvOptionTwo;
    this.srlMain = srlMain;
    this.svMain = svMain;
    this.toolbar = toolbar;
    this.tvCanDrawMoney = tvCanDrawMoney;
    this.tvCanDrawTitle = tvCanDrawTitle;
    this.tvFeedback = tvFeedback;
    this.tvMessageCount = tvMessageCount;
    this.tvName = tvName;
    this.tvRevenue = tvRevenue;
    this.tvRevenueTitle = tvRevenueTitle;
    this.tvToBeSettledMoney = tvToBeSettledMoney;
    this.tvToBeSettledTitle = tvToBeSettledTitle;
    this.tvWorkerId = tvWorkerId;
    this.tvWorkerName = tvWorkerName;
  }

  /**
   * Returns the same root object that was passed to bind, the parent of every view held in the
   * fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams; a
   * container the root is added to later supplies its own defaults.
   */
  @NonNull
  public static FragmentTabMineDirectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater, so the parent is used only to build LayoutParams from the
   * root's layout attributes. When attachToParent is true, the root is added separately with
   * addView, and parent must then be non-null.
   */
  @NonNull
  public static FragmentTabMineDirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab_mine_direct, parent, false);
    // Adding happens before bind, so if a required view is missing the root is already in parent
    // when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order inside the labelled block missingId. The first
   * null result breaks out of the block with id still holding the failed ID. Success returns from
   * inside the block, so the lines after it run only on failure.
   */
  @NonNull
  public static FragmentTabMineDirectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so a break leaves exactly that view's ID behind.
    // Only the first missing view is reported, even when several are absent.
    missingId: {
      id = R.id.cl_can_draw;
      // findChildViewById searches below rootView, and its generic result is cast to the declared
      // type on assignment. A view with this ID but another class therefore throws
      // ClassCastException here rather than reaching the null check.
      ConstraintLayout clCanDraw = ViewBindings.findChildViewById(rootView, id);
      if (clCanDraw == null) {
        break missingId;
      }

      id = R.id.cl_revenue;
      ConstraintLayout clRevenue = ViewBindings.findChildViewById(rootView, id);
      if (clRevenue == null) {
        break missingId;
      }

      id = R.id.cl_to_be_settled;
      ConstraintLayout clToBeSettled = ViewBindings.findChildViewById(rootView, id);
      if (clToBeSettled == null) {
        break missingId;
      }

      id = R.id.cl_worker_info;
      ConstraintLayout clWorkerInfo = ViewBindings.findChildViewById(rootView, id);
      if (clWorkerInfo == null) {
        break missingId;
      }

      id = R.id.fl_mes;
      FrameLayout flMes = ViewBindings.findChildViewById(rootView, id);
      if (flMes == null) {
        break missingId;
      }

      id = R.id.iv_arrow_revenue;
      ImageView ivArrowRevenue = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRevenue == null) {
        break missingId;
      }

      id = R.id.iv_bac_top;
      ImageView ivBacTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBacTop == null) {
        break missingId;
      }

      id = R.id.iv_can_dra_tips;
      ImageView ivCanDraTips = ViewBindings.findChildViewById(rootView, id);
      if (ivCanDraTips == null) {
        break missingId;
      }

      id = R.id.iv_can_draw_money;
      ImageView ivCanDrawMoney = ViewBindings.findChildViewById(rootView, id);
      if (ivCanDrawMoney == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.iv_to_be_settled_money;
      ImageView ivToBeSettledMoney = ViewBindings.findChildViewById(rootView, id);
      if (ivToBeSettledMoney == null) {
        break missingId;
      }

      id = R.id.ll_draw_cash;
      LinearLayout llDrawCash = ViewBindings.findChildViewById(rootView, id);
      if (llDrawCash == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.rv_option;
      RecyclerView rvOption = ViewBindings.findChildViewById(rootView, id);
      if (rvOption == null) {
        break missingId;
      }

      id = R.id.rv_option_two;
      RecyclerView rvOptionTwo = ViewBindings.findChildViewById(rootView, id);
      if (rvOptionTwo == null) {
        break missingId;
      }

      id = R.id.srl_main;
      SuperSwipeRefreshLayout srlMain = ViewBindings.findChildViewById(rootView, id);
      if (srlMain == null) {
        break missingId;
      }

      id = R.id.sv_main;
      ObservableScrollView svMain = ViewBindings.findChildViewById(rootView, id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TBInsetToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_can_draw_money;
      TextView tvCanDrawMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvCanDrawMoney == null) {
        break missingId;
      }

      id = R.id.tv_can_draw_title;
      TextView tvCanDrawTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCanDrawTitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_message_count;
      TextView tvMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_revenue;
      TextView tvRevenue = ViewBindings.findChildViewById(rootView, id);
      if (tvRevenue == null) {
        break missingId;
      }

      id = R.id.tv_revenue_title;
      TextView tvRevenueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRevenueTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_be_settled_money;
      TextView tvToBeSettledMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvToBeSettledMoney == null) {
        break missingId;
      }

      id = R.id.tv_to_be_settled_title;
      TextView tvToBeSettledTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToBeSettledTitle == null) {
        break missingId;
      }

      id = R.id.tv_worker_id;
      TextView tvWorkerId = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerId == null) {
        break missingId;
      }

      id = R.id.tv_worker_name;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of another type fails here
      // with ClassCastException and not with the missing-ID message.
      return new FragmentTabMineDirectBinding((ConstraintLayout) rootView, clCanDraw, clRevenue,
          clToBeSettled, clWorkerInfo, flMes, ivArrowRevenue, ivBacTop, ivCanDraTips,
          ivCanDrawMoney, ivContact, ivHead, ivSettings, ivToBeSettledMoney, llDrawCash,
          llFeedback, rvOption, rvOptionTwo, srlMain, svMain, toolbar, tvCanDrawMoney,
          tvCanDrawTitle, tvFeedback, tvMessageCount, tvName, tvRevenue, tvRevenueTitle,
          tvToBeSettledMoney, tvToBeSettledTitle, tvWorkerId, tvWorkerName);
    }
    // Reached only through a break. getResourceName gives the package-qualified name: if
    // tv_revenue is missing, the message becomes "Missing required view with ID: " followed by
    // package:id/tv_revenue. The String can share its name with the label because Java keeps
    // labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the only place that names the missing view; the exception type is the same
    // for every ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
