/*
 * Binds the layout_mini_progress layout, which is inflated straight into a required parent rather
 * than under a root of its own. inflate adds the layout's views to parent and then binds parent
 * itself. So getRoot returns the container passed in, and bind looks up tv_mini_progress below it.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class LayoutMiniProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvMiniProgress;

  private LayoutMiniProgressBinding(@NonNull View rootView, @NonNull TextView tvMiniProgress) {
    this.rootView = rootView;
    this.tvMiniProgress = tvMiniProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiniProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because the two-argument inflate attaches into it and
    // bind uses it as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_mini_progress, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMiniProgressBinding bind(@NonNull View rootView) {
    TextView tvMiniProgress = (TextView) rootView.findViewById(R.id.tv_mini_progress);
    if (tvMiniProgress == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_mini_progress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LayoutMiniProgressBinding(rootView, tvMiniProgress);
  }
}
