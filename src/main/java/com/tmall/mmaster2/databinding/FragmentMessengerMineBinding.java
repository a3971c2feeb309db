/*
 * Binds the fragment_messenger_mine layout, whose root is a ConstraintLayout, to twenty-one typed
 * child views: layouts, images, two RecyclerViews, a SuperSwipeRefreshLayout, an
 * ObservableScrollView, a TBInsetToolbar and several TextViews. inflate creates the view tree and
 * hands its root to bind. bind then finds each child by ID in a fixed order and passes them all,
 * by position, to the private constructor. The fields are public and final, so callers reach the
 * views without further lookups, and every field is non-null once an instance exists.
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

public final class FragmentMessengerMineBinding implements ViewBinding {
  /**
   * The root is kept private; callers get it through getRoot, which returns it as a
   * ConstraintLayout so no cast is needed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clWorkerDetailInfo;

  @NonNull
  public final ConstraintLayout clWorkerInfo;

  @NonNull
  public final FrameLayout flMes;

  @NonNull
  public final ImageView ivBacTop;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivVerifyState;

  @NonNull
  public final LinearLayout llChangeRole;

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
  public final TextView tvAccountUnregister;

  @NonNull
  public final TextView tvChangeRole;

  @NonNull
  public final TextView tvLoginOut;

  @NonNull
  public final TextView tvMessageCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView tvWorkerType;

  /**
   * The parameters are positional and many share a type (seven TextViews, five ImageViews).
   * Swapping a pair in the call from bind would still compile but wire the wrong views, so the
   * order must match the field list.
   */
  private FragmentMessengerMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clWorkerDetailInfo, @NonNull ConstraintLayout clWorkerInfo,
      @NonNull FrameLayout flMes, @NonNull ImageView ivBacTop, @NonNull ImageView ivContact,
      @NonNull ImageView ivHead, @NonNull ImageView ivLogo, @NonNull ImageView ivVerifyState,
      @NonNull LinearLayout llChangeRole, @NonNull RecyclerView rvOption,
      @NonNull RecyclerView rvOptionTwo, @NonNull SuperSwipeRefreshLayout srlMain,
      @NonNull ObservableScrollView svMain, @NonNull TBInsetToolbar toolbar,
      @NonNull TextView tvAccountUnregister, @NonNull TextView tvChangeRole,
      @NonNull TextView tvLoginOut, @NonNull TextView tvMessageCount, @NonNull TextView tvName,
      @NonNull TextView tvWorkerName, @NonNull TextView tvWorkerType) {
    // Each field is assigned once and cannot be repointed, so a binding stays tied to the view
    // tree it was built from.
    this.rootView = rootView;
    this.clWorkerDetailInfo = clWorkerDetailInfo;
    this.clWorkerInfo = clWorkerInfo;
    this.flMes = flMes;
    this.ivBacTop = ivBacTop;
    this.ivContact = ivContact;
    this.ivHead = ivHead;
    this.ivLogo = ivLogo;
    this.ivVerifyState = ivVerifyState;
    this.llChangeRole = llChangeRole;
    this.rvOption = rvOption;
    this.rvOptionTwo = rvOptionTwo;
    this.srlMain = srlMain;
    this.svMain = svMain;
    this.toolbar = toolbar;
    this.tvAccountUnregister = tvAccountUnregister;
    this.tvChangeRole = tvChangeRole;
    this.tvLoginOut = tvLoginOut;
    this.tvMessageCount = tvMessageCount;
    this.tvName = tvName;
    this.tvWorkerName = tvWorkerName;
    this.tvWorkerType = tvWorkerType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessengerMineBinding inflate(@NonNull LayoutInflater inflater) {
    // This creates an unattached tree: the caller decides where the root goes, and its layout_
    // attributes take effect only once it has a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessengerMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root, which bind requires. The
    // attachToParent flag is then honoured by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_messenger_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessengerMineBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with id holding that view's ID.
    int id;
    // There are twenty-one lookups, each searching the root's descendants, and the first null ends
    // the block with id set. For example, if iv_head is absent, the views after it are never
    // looked up and the error names iv_head.
    missingId: {
      // IDs are checked in alphabetical order, matching the field order; this decides which name
      // the error reports when several views are missing.
      id = R.id.cl_worker_detail_info;
      ConstraintLayout clWorkerDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (clWorkerDetailInfo == null) {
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

      id = R.id.iv_bac_top;
      ImageView ivBacTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBacTop == null) {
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

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_verify_state;
      ImageView ivVerifyState = ViewBindings.findChildViewById(rootView, id);
      if (ivVerifyState == null) {
        break missingId;
      }

      id = R.id.ll_change_role;
      LinearLayout llChangeRole = ViewBindings.findChildViewById(rootView, id);
      if (llChangeRole == null) {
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
      // This is typed to a class from the widget package, so a plain view with this ID would throw
      // ClassCastException at this assignment, not the missing-view error.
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

      id = R.id.tv_account_unregister;
      TextView tvAccountUnregister = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountUnregister == null) {
        break missingId;
      }

      id = R.id.tv_change_role;
      TextView tvChangeRole = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeRole == null) {
        break missingId;
      }

      id = R.id.tv_login_out;
      TextView tvLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginOut == null) {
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

      id = R.id.tv_worker_name;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.tv_worker_type;
      TextView tvWorkerType = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerType == null) {
        break missingId;
      }

      // All twenty-one views are passed in the constructor's parameter order. The root cast comes
      // last: a root that is not a ConstraintLayout fails here with ClassCastException, even after
      // every child resolved.
      return new FragmentMessengerMineBinding((ConstraintLayout) rootView, clWorkerDetailInfo,
          clWorkerInfo, flMes, ivBacTop, ivContact, ivHead, ivLogo, ivVerifyState, llChangeRole,
          rvOption, rvOptionTwo, srlMain, svMain, toolbar, tvAccountUnregister, tvChangeRole,
          tvLoginOut, tvMessageCount, tvName, tvWorkerName, tvWorkerType);
    }
    // This runs only after a break. getResourceName gives the readable package:type/entry form of
    // the failing ID, so the message shows, for example, tv_worker_type's name rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
