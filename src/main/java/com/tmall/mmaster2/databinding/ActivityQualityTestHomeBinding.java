/*
 * Binds the views of the activity_quality_test_home layout to final fields, with the root serving
 * both as getRoot's value and as llWebRoot. inflate builds the layout and delegates to bind. bind
 * looks up six children by id in order and fills llWebRoot from the root without a lookup. It
 * throws, naming the first missing child, and only a complete set reaches the private constructor.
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
import androidx.viewbinding.ViewBindings;

import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.EmptyLayout;

public final class ActivityQualityTestHomeBinding implements ViewBinding {
  /**
   * The same object as llWebRoot.
   */
  @NonNull
  private final TBInsetLinearLayout rootView;

  @NonNull
  public final EmptyLayout emptyView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivBack;

  /**
   * Never looked up by id, so it can never cause the missing-view exception.
   */
  @NonNull
  public final TBInsetLinearLayout llWebRoot;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvTitle;

  private ActivityQualityTestHomeBinding(@NonNull TBInsetLinearLayout rootView,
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
  public static ActivityQualityTestHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQualityTestHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_quality_test_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQualityTestHomeBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root view itself is the ll_web_root layout.
      TBInsetLinearLayout llWebRoot = (TBInsetLinearLayout) rootView;

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and llWebRoot are the same cast object. A root that is not a TBInsetLinearLayout
      // has already thrown ClassCastException at the llWebRoot cast, but only once empty_view,
      // fl_content and iv_back were found.
      return new ActivityQualityTestHomeBinding((TBInsetLinearLayout) rootView, emptyView, flContent,
          ivBack, llWebRoot, pbLoading, rlTop, tvTitle);
    }
    // Reached only through a break; id still holds the first missing child's id, turned here into
    // a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
