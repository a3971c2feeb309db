/*
 * Binds video_imgsitem, a RelativeLayout root holding a SquareImageView and a TextView for
 * duration. The inflate overloads hand the inflated root to bind, which looks up both children and
 * builds the binding through the private constructor.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg.SquareImageView;

public final class VideoImgsitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as SquareImageView, so the imgItemView view in the layout must be that class, or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final SquareImageView imgItemView;

  @NonNull
  public final TextView tvDuration;

  private VideoImgsitemBinding(@NonNull RelativeLayout rootView,
      @NonNull SquareImageView imgItemView, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.imgItemView = imgItemView;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoImgsitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root gets no layout parameters from a container
    // and the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoImgsitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_imgsitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoImgsitemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // imgItemView is checked first, so if both children are missing, the exception names
      // imgItemView and not tvDuration.
      id = R.id.imgItemView;
      SquareImageView imgItemView = ViewBindings.findChildViewById(rootView, id);
      if (imgItemView == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      return new VideoImgsitemBinding((RelativeLayout) rootView, imgItemView, tvDuration);
    }
    // id holds whichever of the two ids was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
