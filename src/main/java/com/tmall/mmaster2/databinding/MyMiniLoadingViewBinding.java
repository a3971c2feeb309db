/*
 * Binds the my_mini_loading_view layout to typed references for its two text views, tips and
 * tv_loading. inflate creates the tree, and bind finds both by id, throwing a NullPointerException
 * that names the first missing one. A returned instance therefore always has both fields set.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

/**
 * A view binding implementation for the R.layout.my_mini_loading_view layout.
 */
public final class MyMiniLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tvLoading;

  private MyMiniLoadingViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tips,
      @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.tips = tips;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMiniLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and added to parent only when attachToParent is true, which
   * needs a non-null parent.
   */
  @NonNull
  public static MyMiniLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_mini_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMiniLoadingViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // tips is checked before tv_loading, so when both are absent only tips is reported.
    missingId: {
      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type fails this cast after both lookups
      // have succeeded.
      return new MyMiniLoadingViewBinding((LinearLayout) rootView, tips, tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
