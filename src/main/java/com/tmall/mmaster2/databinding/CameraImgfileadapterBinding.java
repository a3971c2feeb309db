/*
 * Binds the camera_imgfileadapter layout, a LinearLayout holding a file-name TextView and a
 * file-photo ImageView. The three-argument inflate with attachToParent false lets the parent
 * supply layout parameters without adding the view, for callers that add it themselves. bind then
 * resolves both children, in that order, before wrapping the root.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class CameraImgfileadapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileNameTextview;

  @NonNull
  public final ImageView filePhotoImgview;

  private CameraImgfileadapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fileNameTextview, @NonNull ImageView filePhotoImgview) {
    this.rootView = rootView;
    this.fileNameTextview = fileNameTextview;
    this.filePhotoImgview = filePhotoImgview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraImgfileadapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraImgfileadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the inflated root rather than the parent; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.camera_imgfileadapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraImgfileadapterBinding bind(@NonNull View rootView) {
    int id;
    // If fileName_textview is missing, the block exits with id at that value and filePhoto_imgview
    // is never looked up; only when the first resolves is the second checked.
    missingId: {
      id = R.id.fileName_textview;
      TextView fileNameTextview = rootView.findViewById(id);
      if (fileNameTextview == null) {
        break missingId;
      }

      id = R.id.filePhoto_imgview;
      ImageView filePhotoImgview = rootView.findViewById(id);
      if (filePhotoImgview == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after both lookups, so a root of another type fails with
      // ClassCastException, not the missing-view exception.
      return new CameraImgfileadapterBinding((LinearLayout) rootView, fileNameTextview,
          filePhotoImgview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The reported name is the resource name of the id left by the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
