/*
 * View binding for activity_common_webview, whose root is a TBInsetLinearLayout. bind resolves six
 * child views by id in a fixed order and stops at the first missing one, reporting its resource
 * name in a NullPointerException. When all are found it builds an instance whose public fields
 * give direct, typed access to the views, and getRoot returns the root.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.EmptyLayout;

public final class ActivityCommonWebviewBinding implements ViewBinding {
  @NonNull
  private final TBInsetLinearLayout rootView;

  @NonNull
  public final EmptyLayout emptyView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivBack;

  /**
   * Holds the same object as rootView, since bind fills it from the root rather than by lookup.
   */
  @NonNull
  public final TBInsetLinearLayout llWebRoot;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvTitle;

  private ActivityCommonWebviewBinding(@NonNull TBInsetLinearLayout rootView,
      @NonNull EmptyLayout emptyView, @NonNull FrameLayout flContent, @NonNull ImageView ivBack,
      @NonNull TBInsetLinearLayout llWebRoot, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlTop, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.flContent = flContent;
    this.ivBack = ivBack;
    this.llWebRoot = llWebRoot;
    this.pbLoading = pbLoading;
    this.rlTop = rlTop;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TBInsetLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here; the explicit addView below is the one
    // attach step.
    View root = inflater.inflate(R.layout.activity_common_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break exits with id naming the absent view.
    missingId: {
      id = R.id.empty_view;
      EmptyLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // No lookup or null check is done: the root itself is taken as llWebRoot, so this step can
      // never trigger the missing-id path.
      TBInsetLinearLayout llWebRoot = (TBInsetLinearLayout) rootView;

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both root fields receive the same cast reference; a root of another type has already
      // failed at the earlier cast.
      return new ActivityCommonWebviewBinding((TBInsetLinearLayout) rootView, emptyView, flContent,
          ivBack, llWebRoot, pbLoading, rlTop, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, for
    // example one ending in id/tv_title when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
