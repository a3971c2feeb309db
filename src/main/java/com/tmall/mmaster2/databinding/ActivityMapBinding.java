/*
 * Gives typed access to the six views of the activity_map layout, including a MapView, under a
 * RelativeLayout root. Either inflate overload builds the tree and passes it to bind, and bind may
 * also be called directly on a tree built elsewhere. bind finds each view by id in turn. It
 * returns a binding only when all six exist; otherwise it throws a NullPointerException naming the
 * first absent id.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.tmall.mmaster2.R;

public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivOpenNavigate;

  /**
   * The binding only stores this reference; it makes no calls on the MapView.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAppbarTitle;

  private ActivityMapBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivOpenNavigate, @NonNull MapView mapView,
      @NonNull RelativeLayout rlTitleBar, @NonNull TextView tvAddress,
      @NonNull TextView tvAppbarTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivOpenNavigate = ivOpenNavigate;
    this.mapView = mapView;
    this.rlTitleBar = rlTitleBar;
    this.tvAddress = tvAddress;
    this.tvAppbarTitle = tvAppbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and gets no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout root rather than the parent.
    // Attaching happens through addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_open_navigate;
      ImageView ivOpenNavigate = rootView.findViewById(id);
      if (ivOpenNavigate == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = rootView.findViewById(id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_appbar_title;
      TextView tvAppbarTitle = rootView.findViewById(id);
      if (tvAppbarTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the root view itself to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new ActivityMapBinding((RelativeLayout) rootView, ivBack, ivOpenNavigate, mapView,
          rlTitleBar, tvAddress, tvAppbarTitle);
    }
    // Reached only by a break. id still holds the value set just before the failed lookup, and
    // getResourceName turns it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
