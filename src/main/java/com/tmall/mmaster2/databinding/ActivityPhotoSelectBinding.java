/*
 * Gives typed access to the activity_photo_select layout: the top bar, back icon, confirm button,
 * spinner, recycler list and empty-state text. The inflate overloads create the tree without
 * attaching it and optionally add it to the parent. bind then resolves all six children in a fixed
 * order and fails on the first one absent. The resulting object only holds references and adds no
 * state of its own.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ActivityPhotoSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Found by id as a descendant, so it is a separate view from the root even though both are
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final Spinner spinner;

  private ActivityPhotoSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirm, @NonNull TextView emptyView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlTop, @NonNull RecyclerView rvMain, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.rlTop = rlTop;
    this.rvMain = rvMain;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs; a true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_photo_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order and stop at the first miss. If btn_confirm and empty_view exist
    // but iv_back does not, id is left at iv_back's value, and rl_top, rv_main and spinner are
    // never looked up.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = rootView.findViewById(id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // The root cast happens only after every child resolves, so a wrongly typed root surfaces as
      // a ClassCastException, not as a missing id.
      return new ActivityPhotoSelectBinding((RelativeLayout) rootView, btnConfirm, emptyView,
          ivBack, rlTop, rvMain, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the integer id into its package:type/entry form, so the message is
    // readable rather than a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
