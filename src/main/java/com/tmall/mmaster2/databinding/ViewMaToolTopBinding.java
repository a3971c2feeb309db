/*
 * Binds a layout rooted in a RelativeLayout to typed references for its ScaleFinderView,
 * ScanRayView and that view's FrameLayout container, ScanTitleBar, TorchView and a tip TextView.
 * The inflate overloads create the view and hand it to bind. bind resolves the six children in
 * declaration order and either constructs the holder or throws naming the first absent id. All
 * fields are final and set once, so a holder stays tied to the single view tree it was bound
 * against.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.scan.widget.ScaleFinderView;
import com.tmall.mmaster2.scan.widget.ScanRayView;
import com.tmall.mmaster2.scan.widget.ScanTitleBar;
import com.tmall.mmaster2.scan.widget.TorchView;

public final class ViewMaToolTopBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type is narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScaleFinderView scaleFinderView;

  @NonNull
  public final FrameLayout scanRayContainer;

  @NonNull
  public final ScanRayView scanRayView;

  @NonNull
  public final ScanTitleBar scanTitleBar;

  @NonNull
  public final TorchView torchView;

  @NonNull
  public final TextView txtQrBarcodeTip;

  /**
   * Private, and bind is its only caller, so no argument here can be null.
   */
  private ViewMaToolTopBinding(@NonNull RelativeLayout rootView,
      @NonNull ScaleFinderView scaleFinderView, @NonNull FrameLayout scanRayContainer,
      @NonNull ScanRayView scanRayView, @NonNull ScanTitleBar scanTitleBar,
      @NonNull TorchView torchView, @NonNull TextView txtQrBarcodeTip) {
    this.rootView = rootView;
    this.scaleFinderView = scaleFinderView;
    this.scanRayContainer = scanRayContainer;
    this.scanRayView = scanRayView;
    this.scanTitleBar = scanTitleBar;
    this.torchView = torchView;
    this.txtQrBarcodeTip = txtQrBarcodeTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMaToolTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a standalone view: it has no parent to supply layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMaToolTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout attributes be resolved against
    // the parent without adding it. Attaching is left to the check below.
    View root = inflater.inflate(R.layout.view_ma_tool_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMaToolTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Every lookup that comes back null leaves this block early with id set to the view that was
    // not found.
    missingId: {
      id = R.id.scale_finder_view;
      // findViewById searches the root and all its descendants. The result is cast to the declared
      // type, so a view with this id but a different class throws ClassCastException instead of
      // the missing-view exception.
      ScaleFinderView scaleFinderView = rootView.findViewById(id);
      if (scaleFinderView == null) {
        break missingId;
      }

      id = R.id.scan_ray_container;
      FrameLayout scanRayContainer = rootView.findViewById(id);
      if (scanRayContainer == null) {
        break missingId;
      }

      id = R.id.scan_ray_view;
      ScanRayView scanRayView = rootView.findViewById(id);
      if (scanRayView == null) {
        break missingId;
      }

      id = R.id.scan_title_bar;
      ScanTitleBar scanTitleBar = rootView.findViewById(id);
      if (scanTitleBar == null) {
        break missingId;
      }

      id = R.id.torch_view;
      TorchView torchView = rootView.findViewById(id);
      if (torchView == null) {
        break missingId;
      }

      id = R.id.txt_qr_barcode_tip;
      TextView txtQrBarcodeTip = rootView.findViewById(id);
      if (txtQrBarcodeTip == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout, so a layout whose root has another class fails
      // at this point.
      return new ViewMaToolTopBinding((RelativeLayout) rootView, scaleFinderView, scanRayContainer,
          scanRayView, scanTitleBar, torchView, txtQrBarcodeTip);
    }
    // If the torch view and the tip text were both absent, the torch view's name is reported,
    // since lookups stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
