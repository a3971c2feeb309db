/*
 * Gives typed, non-null access to the ten child views of the activity_login_guide layout plus its
 * root. Construction always goes through bind, either directly on an inflated view or via inflate,
 * which inflates the layout, optionally attaches it and then binds. bind walks the ids in a fixed
 * order and fails fast with a NullPointerException naming the first id it cannot find. A binding
 * that is returned therefore has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;

public final class ActivityLoginGuideBinding implements ViewBinding {
  /**
   * The layout root; bind casts the given view to TBInsetLinearLayout to fill it.
   */
  @NonNull
  private final TBInsetLinearLayout rootView;

  @NonNull
  public final ConstraintLayout clLogin;

  @NonNull
  public final ConstraintLayout clRegister;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLogin;

  @NonNull
  public final ImageView ivRegister;

  @NonNull
  public final LinearLayout llBindAssistant;

  @NonNull
  public final TextView tvLoginTips;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvRegisterTips;

  @NonNull
  public final TextView tvRegisterTitle;

  /**
   * Private constructor, reached only from bind after all ten lookups have succeeded.
   */
  private ActivityLoginGuideBinding(@NonNull TBInsetLinearLayout rootView,
      @NonNull ConstraintLayout clLogin, @NonNull ConstraintLayout clRegister,
      @NonNull ImageView ivHead, @NonNull ImageView ivLogin, @NonNull ImageView ivRegister,
      @NonNull LinearLayout llBindAssistant, @NonNull TextView tvLoginTips,
      @NonNull TextView tvLoginTitle, @NonNull TextView tvRegisterTips,
      @NonNull TextView tvRegisterTitle) {
    this.rootView = rootView;
    this.clLogin = clLogin;
    this.clRegister = clRegister;
    this.ivHead = ivHead;
    this.ivLogin = ivLogin;
    this.ivRegister = ivRegister;
    this.llBindAssistant = llBindAssistant;
    this.tvLoginTips = tvLoginTips;
    this.tvLoginTitle = tvLoginTitle;
    this.tvRegisterTips = tvRegisterTips;
    this.tvRegisterTitle = tvRegisterTitle;
  }

  @Override
  @NonNull
  public TBInsetLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with attachToRoot false so that the returned
    // view is the layout root; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_login_guide, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginGuideBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.cl_login;
      ConstraintLayout clLogin = ViewBindings.findChildViewById(rootView, id);
      if (clLogin == null) {
        break missingId;
      }

      id = R.id.cl_register;
      ConstraintLayout clRegister = ViewBindings.findChildViewById(rootView, id);
      if (clRegister == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_login;
      ImageView ivLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.iv_register;
      ImageView ivRegister = ViewBindings.findChildViewById(rootView, id);
      if (ivRegister == null) {
        break missingId;
      }

      id = R.id.ll_bind_assistant;
      LinearLayout llBindAssistant = ViewBindings.findChildViewById(rootView, id);
      if (llBindAssistant == null) {
        break missingId;
      }

      id = R.id.tv_login_tips;
      TextView tvLoginTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTips == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.id.tv_register_tips;
      TextView tvRegisterTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterTips == null) {
        break missingId;
      }

      id = R.id.tv_register_title;
      TextView tvRegisterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterTitle == null) {
        break missingId;
      }

      // All ten views were found; the cast throws ClassCastException if the root is not a
      // TBInsetLinearLayout.
      return new ActivityLoginGuideBinding((TBInsetLinearLayout) rootView, clLogin, clRegister,
          ivHead, ivLogin, ivRegister, llBindAssistant, tvLoginTips, tvLoginTitle, tvRegisterTips,
          tvRegisterTitle);
    }
    // For example, a layout lacking tv_login_tips passes the first six checks and breaks at the
    // seventh, so the message ends with tv_login_tips's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
