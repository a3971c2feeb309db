/*
 * Holds the four child views of the video-select screen, found once by id so callers get typed
 * fields instead of calling findViewById. inflate builds the layout and hands its root to bind.
 * bind looks up each required view in turn and returns a binding only when all four exist.
 * Otherwise it throws, naming the first id that was not found.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;

/**
 * Binding for activity_video_select (RelativeLayout root): back button, folder spinner, video grid
 * and the text shown when the folder has no video.
 */
public final class ActivityVideoSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final Spinner spinner;

  private ActivityVideoSelectBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyView,
      @NonNull ImageView ivBack, @NonNull RecyclerView rvMain, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.rvMain = rvMain;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added by hand below. This keeps root as
    // the layout's own RelativeLayout rather than the parent, which matters because bind casts it.
    View root = inflater.inflate(R.layout.activity_video_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoSelectBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the id that
    // failed, for use in the exception message.
    int id;
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast holds because the layout root is a RelativeLayout; passing any other kind of view
      // to bind would throw ClassCastException here.
      return new ActivityVideoSelectBinding((RelativeLayout) rootView, emptyView, ivBack, rvMain,
          spinner);
    }
    // getResourceName turns the numeric id into its resource name, so a missing spinner is
    // reported by a name ending in id/spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
