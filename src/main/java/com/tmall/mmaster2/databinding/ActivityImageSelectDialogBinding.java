/*
 * View binding for activity_image_select_dialog, rooted in a RelativeLayout. bind resolves a
 * divider view, a LinearLayout, a Loading widget and three TextViews by id. It fails on the first
 * absent view with a NullPointerException naming it, and it also records the root itself under the
 * root field. inflate creates the layout and defers to bind.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.Loading;

public final class ActivityImageSelectDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final Loading loading;

  /**
   * Same object as rootView, because bind assigns it from the root, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvGallery;

  private ActivityImageSelectDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomLine, @NonNull LinearLayout llMain, @NonNull Loading loading,
      @NonNull RelativeLayout root, @NonNull TextView tvCamera, @NonNull TextView tvCancel,
      @NonNull TextView tvGallery) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.llMain = llMain;
    this.loading = loading;
    this.root = root;
    this.tvCamera = tvCamera;
    this.tvCancel = tvCancel;
    this.tvGallery = tvGallery;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The local name root here is unrelated to the root field; it is just the freshly inflated
    // tree passed to bind.
    View root = inflater.inflate(R.layout.activity_image_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageSelectDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_line;
      // Declared as a plain View, so a widget of any type with the bottom_line id satisfies this
      // lookup.
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.loading;
      Loading loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // Taken from the root directly, so it has no null check and cannot reach the missing-id
      // path.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_camera;
      TextView tvCamera = rootView.findViewById(id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_gallery;
      TextView tvGallery = rootView.findViewById(id);
      if (tvGallery == null) {
        break missingId;
      }

      // rootView and root both receive the identical cast reference.
      return new ActivityImageSelectDialogBinding((RelativeLayout) rootView, bottomLine, llMain,
          loading, root, tvCamera, tvCancel, tvGallery);
    }
    // id still holds the last assigned lookup id, for example R.id.tv_cancel if tv_cancel alone is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
