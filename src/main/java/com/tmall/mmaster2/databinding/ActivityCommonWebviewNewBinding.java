/*
 * View binding for activity_common_webview_new with a LinearLayout root. bind finds six child
 * views by id, one after another, and either returns an instance holding them in final public
 * fields or throws a NullPointerException naming the first id it could not find. Both inflate
 * overloads end in bind, and getRoot exposes the root.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taobao.uikit.immersive.TBInsetToolbar;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.EmptyLayout;

public final class ActivityCommonWebviewNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyLayout emptyView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Typed as TBInsetToolbar, so the rl_top element in this layout must be that class or a
   * subclass.
   */
  @NonNull
  public final TBInsetToolbar rlTop;

  @NonNull
  public final TextView tvTitle;

  private ActivityCommonWebviewNewBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyLayout emptyView, @NonNull FrameLayout flContent, @NonNull ImageView ivBack,
      @NonNull ProgressBar pbLoading, @NonNull TBInsetToolbar rlTop, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.flContent = flContent;
    this.ivBack = ivBack;
    this.pbLoading = pbLoading;
    this.rlTop = rlTop;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebviewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching happens solely through addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_common_webview_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebviewNewBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break leaves id pointing at the view that
    // was missing.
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

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_top;
      // findViewById is generic, so an rl_top of another type fails here with ClassCastException
      // rather than through the missing-id throw.
      TBInsetToolbar rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityCommonWebviewNewBinding((LinearLayout) rootView, emptyView, flContent,
          ivBack, pbLoading, rlTop, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
