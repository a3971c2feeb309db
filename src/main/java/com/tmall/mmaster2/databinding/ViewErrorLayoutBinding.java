/*
 * Binds the view_error_layout layout to typed references for its back row, progress bar, text
 * views, refresh image and nested LinearLayouts. inflate builds the tree and passes the root to
 * bind. bind resolves ten children by id in field order and throws a NullPointerException naming
 * the first missing one. The eleventh field, viewErrorLayoutLlMain, is not looked up: it is the
 * root itself, so it and getRoot refer to the same LinearLayout.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

/**
 * A view binding implementation for the R.layout.view_error_layout layout.
 */
public final class ViewErrorLayoutBinding implements ViewBinding {
  /**
   * Set from the same cast object as viewErrorLayoutLlMain, so code may use either name for the
   * outer container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBac;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView viewErrorLayoutErrorId;

  @NonNull
  public final ImageView viewErrorLayoutIvRefresh;

  @NonNull
  public final LinearLayout viewErrorLayoutLlCode;

  @NonNull
  public final LinearLayout viewErrorLayoutLlLoading;

  /**
   * Alias of the root, not a separate child. Changes made through it, such as visibility, apply to
   * the whole layout.
   */
  @NonNull
  public final LinearLayout viewErrorLayoutLlMain;

  @NonNull
  public final TextView viewErrorLayoutTvCode;

  @NonNull
  public final TextView viewErrorLayoutTvContent;

  private ViewErrorLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBac,
      @NonNull ProgressBar progressBar, @NonNull TextView tvBack, @NonNull TextView tvRetry,
      @NonNull TextView viewErrorLayoutErrorId, @NonNull ImageView viewErrorLayoutIvRefresh,
      @NonNull LinearLayout viewErrorLayoutLlCode, @NonNull LinearLayout viewErrorLayoutLlLoading,
      @NonNull LinearLayout viewErrorLayoutLlMain, @NonNull TextView viewErrorLayoutTvCode,
      @NonNull TextView viewErrorLayoutTvContent) {
    this.rootView = rootView;
    this.llBac = llBac;
    this.progressBar = progressBar;
    this.tvBack = tvBack;
    this.tvRetry = tvRetry;
    this.viewErrorLayoutErrorId = viewErrorLayoutErrorId;
    this.viewErrorLayoutIvRefresh = viewErrorLayoutIvRefresh;
    this.viewErrorLayoutLlCode = viewErrorLayoutLlCode;
    this.viewErrorLayoutLlLoading = viewErrorLayoutLlLoading;
    this.viewErrorLayoutLlMain = viewErrorLayoutLlMain;
    this.viewErrorLayoutTvCode = viewErrorLayoutTvCode;
    this.viewErrorLayoutTvContent = viewErrorLayoutTvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added to parent afterwards when attachToParent is true. That
   * path needs a non-null parent.
   */
  @NonNull
  public static ViewErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the returned view the layout's own root. With true it
    // would be the parent, and the cast and lookups in bind would then apply to the parent.
    View root = inflater.inflate(R.layout.view_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Example: if view_error_layout_ll_code is missing, the six lookups before it succeed and id
    // is R.id.view_error_layout_ll_code at the break. The three views after it are never searched.
    missingId: {
      id = R.id.ll_bac;
      LinearLayout llBac = rootView.findViewById(id);
      if (llBac == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.view_error_layout_error_id;
      TextView viewErrorLayoutErrorId = rootView.findViewById(id);
      if (viewErrorLayoutErrorId == null) {
        break missingId;
      }

      id = R.id.view_error_layout_iv_refresh;
      ImageView viewErrorLayoutIvRefresh = rootView.findViewById(id);
      if (viewErrorLayoutIvRefresh == null) {
        break missingId;
      }

      id = R.id.view_error_layout_ll_code;
      LinearLayout viewErrorLayoutLlCode = rootView.findViewById(id);
      if (viewErrorLayoutLlCode == null) {
        break missingId;
      }

      id = R.id.view_error_layout_ll_loading;
      LinearLayout viewErrorLayoutLlLoading = rootView.findViewById(id);
      if (viewErrorLayoutLlLoading == null) {
        break missingId;
      }

      // No id and no null check are needed: the main container is the view passed to bind. id
      // still holds R.id.view_error_layout_ll_loading here, but the next assignment replaces it
      // before any break can read it.
      LinearLayout viewErrorLayoutLlMain = (LinearLayout) rootView;

      id = R.id.view_error_layout_tv_code;
      TextView viewErrorLayoutTvCode = rootView.findViewById(id);
      if (viewErrorLayoutTvCode == null) {
        break missingId;
      }

      id = R.id.view_error_layout_tv_content;
      TextView viewErrorLayoutTvContent = rootView.findViewById(id);
      if (viewErrorLayoutTvContent == null) {
        break missingId;
      }

      return new ViewErrorLayoutBinding((LinearLayout) rootView, llBac, progressBar, tvBack, tvRetry,
          viewErrorLayoutErrorId, viewErrorLayoutIvRefresh, viewErrorLayoutLlCode,
          viewErrorLayoutLlLoading, viewErrorLayoutLlMain, viewErrorLayoutTvCode,
          viewErrorLayoutTvContent);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
