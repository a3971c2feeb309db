/*
 * Holds direct references to the views of the fragment_tab_mine layout, so callers can work with
 * them without repeating lookups. A caller reaches bind either through the inflate overloads,
 * which inflate the layout first, or by calling it directly with a view it already has. bind
 * resolves 29 child IDs one after another and returns a binding only when all of them resolve. It
 * stops at the first ID that is absent and throws a NullPointerException carrying that ID's
 * resource name. The root view must be a ConstraintLayout, since bind casts it to that type.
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
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout2;
import com.taobao.uikit.immersive.TBInsetToolbar;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.ObservableScrollView;
import com.tmall.mmaster2.widget.SuperSwipeRefreshLayout;

/**
 * The constructor is private, so every instance is built by bind after all of its lookups have
 * succeeded.
 */
public final class FragmentTabMineBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so that getRoot can return the specific layout class instead of a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clWorkerInfo;

  @NonNull
  public final FrameLayout flMes;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBacTop;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivVerifyState;

  @NonNull
  public final LinearLayout llEquity;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llGrade;

  @NonNull
  public final LinearLayout llGradeInfo;

  @NonNull
  public final RecyclerView rvEquity;

  @NonNull
  public final RecyclerView rvOption;

  @NonNull
  public final RecyclerView rvOptionTwo;

  @NonNull
  public final SuperSwipeRefreshLayout srlMain;

  @NonNull
  public final SlidingTabLayout2 stlGrade;

  /**
   * All public view fields are final and set only in the constructor, so they keep pointing at the
   * views found at bind time.
   */
  @NonNull
  public final ObservableScrollView svMain;

  @NonNull
  public final TBInsetToolbar toolbar;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvMessageCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoEquity;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvWorkerId;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView tvWorkerType;

  @NonNull
  public final ViewPager2 vpGrade;

  /**
   * The argument order must line up with the call at the end of bind. Many adjacent parameters
   * share a type (six ImageViews, four LinearLayouts, nine TextViews), so a mix-up would compile
   * without an error.
   */
  private FragmentTabMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clWorkerInfo, @NonNull FrameLayout flMes,
      @NonNull ImageView ivArrow, @NonNull ImageView ivBacTop, @NonNull ImageView ivHead,
      @NonNull ImageView ivLogo, @NonNull ImageView ivSettings, @NonNull ImageView ivVerifyState,
      @NonNull LinearLayout llEquity, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llGrade, @NonNull LinearLayout llGradeInfo,
      @NonNull RecyclerView rvEquity, @NonNull RecyclerView rvOption,
      @NonNull RecyclerView rvOptionTwo, @NonNull SuperSwipeRefreshLayout srlMain,
      @NonNull SlidingTabLayout2 stlGrade, @NonNull ObservableScrollView svMain,
      @NonNull TBInsetToolbar toolbar, @NonNull TextView tvFeedback,
      @NonNull TextView tvMessageCount, @NonNull TextView tvName, @NonNull TextView tvNoEquity,
      @NonNull TextView tvOrderNum, @NonNull TextView tvScore, @NonNull TextView tvWorkerId,
      @NonNull TextView tvWorkerName, @NonNull TextView tvWorkerType,
      @NonNull ViewPager2 vpGrade) {
    this.rootView = rootView;
    this.clWorkerInfo = clWorkerInfo;
    this.flMes = flMes;
    this.ivArrow = ivArrow;
    this.ivBacTop = ivBacTop;
    this.ivHead = ivHead;
    this.ivLogo = ivLogo;
    this.ivSettings = ivSettings;
    this.ivVerifyState = ivVerifyState;
    this.llEquity = llEquity;
    this.llFeedback = llFeedback;
    this.llGrade = llGrade;
    this.llGradeInfo = llGradeInfo;
    this.rvEquity = rvEquity;
    this.rvOption = rvOption;
    this.rvOptionTwo = rvOptionTwo;
    this.srlMain = srlMain;
    this.stlGrade = stlGrade;
    this.svMain = svMain;
    this.toolbar = toolbar;
    this.tvFeedback = tvFeedback;
    this.tvMessageCount = tvMessageCount;
    this.tvName = tvName;
    this.tvNoEquity = tvNoEquity;
    this.tvOrderNum = tvOrderNum;
    this.tvScore = tvScore;
    this.tvWorkerId = tvWorkerId;
    this.tvWorkerName = tvWorkerName;
    this.tvWorkerType = tvWorkerType;
    this.vpGrade = vpGrade;
  }

  /**
   * Returns the exact view that bind received, which on the inflate path is the outermost element
   * of fragment_tab_mine.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the inflater cannot create layout params for the root, and the view is
   * returned unattached for the caller to place.
   */
  @NonNull
  public static FragmentTabMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent set to true and a null parent, the addView call below throws before any
   * binding happens.
   */
  @NonNull
  public static FragmentTabMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is always done manually below.
    // This way the inflater returns the layout root, which bind requires, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_tab_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a view is missing, the root has already been added to the parent when bind throws.
    return bind(root);
  }

  /**
   * findViewById checks rootView and all of its descendants. Any view other than a
   * fragment_tab_mine root fails at the first child ID that its subtree does not contain.
   */
  @NonNull
  public static FragmentTabMineBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out with its ID, reported below.
    int id;
    // A break out of this block skips the return and lands on the error code. The only other way
    // out is the return inside the block.
    missingId: {
      // Setting id before every lookup means that, at a break, it names the lookup that just
      // failed.
      id = R.id.cl_worker_info;
      ConstraintLayout clWorkerInfo = rootView.findViewById(id);
      if (clWorkerInfo == null) {
        break missingId;
      }

      id = R.id.fl_mes;
      FrameLayout flMes = rootView.findViewById(id);
      if (flMes == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_bac_top;
      ImageView ivBacTop = rootView.findViewById(id);
      if (ivBacTop == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = rootView.findViewById(id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.iv_verify_state;
      ImageView ivVerifyState = rootView.findViewById(id);
      if (ivVerifyState == null) {
        break missingId;
      }

      id = R.id.ll_equity;
      LinearLayout llEquity = rootView.findViewById(id);
      if (llEquity == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = rootView.findViewById(id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_grade;
      LinearLayout llGrade = rootView.findViewById(id);
      if (llGrade == null) {
        break missingId;
      }

      id = R.id.ll_grade_info;
      LinearLayout llGradeInfo = rootView.findViewById(id);
      if (llGradeInfo == null) {
        break missingId;
      }

      id = R.id.rv_equity;
      RecyclerView rvEquity = rootView.findViewById(id);
      if (rvEquity == null) {
        break missingId;
      }

      id = R.id.rv_option;
      RecyclerView rvOption = rootView.findViewById(id);
      if (rvOption == null) {
        break missingId;
      }

      id = R.id.rv_option_two;
      RecyclerView rvOptionTwo = rootView.findViewById(id);
      if (rvOptionTwo == null) {
        break missingId;
      }

      id = R.id.srl_main;
      SuperSwipeRefreshLayout srlMain = rootView.findViewById(id);
      if (srlMain == null) {
        break missingId;
      }

      id = R.id.stl_grade;
      SlidingTabLayout2 stlGrade = rootView.findViewById(id);
      if (stlGrade == null) {
        break missingId;
      }

      // This lookup is typed as ObservableScrollView, so the view found under sv_main is assigned
      // to that type.
      id = R.id.sv_main;
      ObservableScrollView svMain = rootView.findViewById(id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TBInsetToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_message_count;
      TextView tvMessageCount = rootView.findViewById(id);
      if (tvMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no_equity;
      TextView tvNoEquity = rootView.findViewById(id);
      if (tvNoEquity == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_worker_id;
      TextView tvWorkerId = rootView.findViewById(id);
      if (tvWorkerId == null) {
        break missingId;
      }

      id = R.id.tv_worker_name;
      TextView tvWorkerName = rootView.findViewById(id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.tv_worker_type;
      TextView tvWorkerType = rootView.findViewById(id);
      if (tvWorkerType == null) {
        break missingId;
      }

      id = R.id.vp_grade;
      ViewPager2 vpGrade = rootView.findViewById(id);
      if (vpGrade == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root of the wrong type raises
      // ClassCastException here instead of the missing-view error.
      return new FragmentTabMineBinding((ConstraintLayout) rootView, clWorkerInfo, flMes, ivArrow,
          ivBacTop, ivHead, ivLogo, ivSettings, ivVerifyState, llEquity, llFeedback, llGrade,
          llGradeInfo, rvEquity, rvOption, rvOptionTwo, srlMain, stlGrade, svMain, toolbar,
          tvFeedback, tvMessageCount, tvName, tvNoEquity, tvOrderNum, tvScore, tvWorkerId,
          tvWorkerName, tvWorkerType, vpGrade);
    }
    // Converts the numeric ID into its package:type/entry name. For example, if tv_score failed,
    // the message ends with ":id/tv_score" after the app package.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null upholds the @NonNull return of bind, so callers never see
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
