/*
 * Gives typed access to the child views of a layout whose root is a LinearLayout: a ProgressBar,
 * two TextViews for an id and a code, a refresh ImageView, two inner LinearLayouts and a content
 * TextView. Both inflate overloads create the view tree and pass it to bind. bind resolves each
 * required child once, in a fixed order, and either builds the holder or throws naming the first
 * id it could not find. Callers keep the instance and read its final fields instead of repeating
 * lookups.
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

public final class ViewErrorLayoutTodayBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the type to LinearLayout so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView viewErrorLayoutErrorId;

  @NonNull
  public final ImageView viewErrorLayoutIvRefresh;

  @NonNull
  public final LinearLayout viewErrorLayoutLlCode;

  @NonNull
  public final LinearLayout viewErrorLayoutLlLoading;

  /**
   * Not found by id: bind stores the root view itself here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout viewErrorLayoutLlMain;

  @NonNull
  public final TextView viewErrorLayoutTvCode;

  @NonNull
  public final TextView viewErrorLayoutTvContent;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ViewErrorLayoutTodayBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView viewErrorLayoutErrorId,
      @NonNull ImageView viewErrorLayoutIvRefresh, @NonNull LinearLayout viewErrorLayoutLlCode,
      @NonNull LinearLayout viewErrorLayoutLlLoading, @NonNull LinearLayout viewErrorLayoutLlMain,
      @NonNull TextView viewErrorLayoutTvCode, @NonNull TextView viewErrorLayoutTvContent) {
    this.rootView = rootView;
    this.progressBar = progressBar;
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
  public static ViewErrorLayoutTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing supplies LayoutParams for the layout's root attributes, so the
    // caller must provide params when adding the view to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorLayoutTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the parent only supplies
    // layout params here. The explicit addView below does the attaching, and bind always receives
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.view_error_layout_today, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorLayoutTodayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id just tried.
    // The return inside the block is reached only when every lookup succeeds.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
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

      // The root is cast, not searched, so a root that is not a LinearLayout fails here with
      // ClassCastException rather than taking the missing-view path.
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

      return new ViewErrorLayoutTodayBinding((LinearLayout) rootView, progressBar,
          viewErrorLayoutErrorId, viewErrorLayoutIvRefresh, viewErrorLayoutLlCode,
          viewErrorLayoutLlLoading, viewErrorLayoutLlMain, viewErrorLayoutTvCode,
          viewErrorLayoutTvContent);
    }
    // Turns the numeric id into its resource name for the message. If the tv_code and tv_content
    // views were both absent, the tv_code name would be reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
