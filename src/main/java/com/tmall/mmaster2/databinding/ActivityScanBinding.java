/*
 * Binds the activity_scan layout, giving typed references to a cover view, a SurfaceView, an
 * APTextureView and a ToolScanTopView under a RelativeLayout root. Both inflate overloads funnel
 * into bind, which finds the four children in order and throws, naming the first one absent. Once
 * bind succeeds, every field is non-null and fixed for the life of the binding.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.scan.widget.APTextureView;
import com.tmall.mmaster2.scan.widget.ToolScanTopView;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so any view class placed under the cover id passes the lookup.
   */
  @NonNull
  public final View cover;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final APTextureView textureView;

  @NonNull
  public final ToolScanTopView topView;

  private ActivityScanBinding(@NonNull RelativeLayout rootView, @NonNull View cover,
      @NonNull SurfaceView surfaceView, @NonNull APTextureView textureView,
      @NonNull ToolScanTopView topView) {
    this.rootView = rootView;
    this.cover = cover;
    this.surfaceView = surfaceView;
    this.textureView = textureView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the inflated root itself for bind; a true attachToParent relies on a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    int id;
    // The order is cover, surface_view, texture_view, top_view, and a break keeps id at the first
    // miss. If surface_view is absent, the message names it even when texture_view and top_view
    // are also absent.
    missingId: {
      id = R.id.cover;
      View cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.texture_view;
      APTextureView textureView = rootView.findViewById(id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.top_view;
      ToolScanTopView topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a wrongly typed root yields ClassCastException
      // only once every child was found.
      return new ActivityScanBinding((RelativeLayout) rootView, cover, surfaceView, textureView,
          topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
