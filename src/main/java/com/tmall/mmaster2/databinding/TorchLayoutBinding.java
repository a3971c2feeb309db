/*
 * Binds the torch_layout layout to typed references for the torch image and the tips text. Its
 * views are inflated straight into a caller-supplied parent. inflate requires that parent and
 * binds it, so getRoot returns the caller's ViewGroup rather than a view created here.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

/**
 * A view binding implementation for the R.layout.torch_layout layout.
 */
public final class TorchLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind receives. After inflate, it is the
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView torchImageView;

  @NonNull
  public final TextView torchTipsView;

  private TorchLayoutBinding(@NonNull View rootView, @NonNull ImageView torchImageView,
      @NonNull TextView torchTipsView) {
    this.rootView = rootView;
    this.torchImageView = torchImageView;
    this.torchTipsView = torchTipsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TorchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // This overload attaches the inflated views to parent, and bind then searches from parent. Any
    // views parent already had are searched along with the new ones.
    inflater.inflate(R.layout.torch_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static TorchLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.torch_image_view;
      ImageView torchImageView = rootView.findViewById(id);
      if (torchImageView == null) {
        break missingId;
      }

      id = R.id.torch_tips_view;
      TextView torchTipsView = rootView.findViewById(id);
      if (torchTipsView == null) {
        break missingId;
      }

      return new TorchLayoutBinding(rootView, torchImageView, torchTipsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
