/*
 * Binds the loading_dialog layout, a LinearLayout holding a TUrlImageView and a TextView. The
 * inflate methods create the tree and pass its root to bind. bind looks up the image, then the
 * text, by ID and builds the binding only once both exist, so a caller holding a binding can use
 * both fields without null checks.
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

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.mmaster2.R;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TUrlImageView ivLoading;

  @NonNull
  public final TextView tvContent;

  private LoadingDialogBinding(@NonNull LinearLayout rootView, @NonNull TUrlImageView ivLoading,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here. Attaching is done
    // separately by addView, so the bound root stays the layout's own root.
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_loading;
      TUrlImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new LoadingDialogBinding((LinearLayout) rootView, ivLoading, tvContent);
    }
    // Only reached on a break, with id set to iv_loading or tv_content, whichever was found
    // missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
