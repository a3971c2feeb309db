/*
 * Binds the camera_imgsitem layout, a RelativeLayout holding a CheckBox and a SquareImageView.
 * Inflation creates the tree, optionally attaches it to a parent, and passes the root to bind.
 * bind checks imgCheckBox and then imgItemView, so a missing check box is reported even when the
 * image view is also missing.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg.SquareImageView;

public final class CameraImgsitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox imgCheckBox;

  /**
   * The lookup result is assigned to SquareImageView, so a plain ImageView under this id fails
   * with ClassCastException rather than being reported as missing.
   */
  @NonNull
  public final SquareImageView imgItemView;

  private CameraImgsitemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox imgCheckBox,
      @NonNull SquareImageView imgItemView) {
    this.rootView = rootView;
    this.imgCheckBox = imgCheckBox;
    this.imgItemView = imgItemView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraImgsitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraImgsitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout's own root; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.camera_imgsitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraImgsitemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so the break leaves the first missing one in id for the
    // message below.
    missingId: {
      id = R.id.imgCheckBox;
      CheckBox imgCheckBox = rootView.findViewById(id);
      if (imgCheckBox == null) {
        break missingId;
      }

      id = R.id.imgItemView;
      SquareImageView imgItemView = rootView.findViewById(id);
      if (imgItemView == null) {
        break missingId;
      }

      // The root cast runs only after both children resolve.
      return new CameraImgsitemBinding((RelativeLayout) rootView, imgCheckBox, imgItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text names the missing view through its resource name rather than its integer
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
