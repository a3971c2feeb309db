/*
 * Binds the dialog_extension_num layout: a LinearLayout root, a plain View field named sperator,
 * and five TextViews. The inflate methods create the tree and pass it to bind. bind resolves each
 * child in a fixed order and builds the instance only if all of them exist, so callers never see a
 * partly filled binding.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;

public final class DialogExtensionNumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  /**
   * Typed as View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View sperator;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private DialogExtensionNumBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull View sperator, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvMessage, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.sperator = sperator;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExtensionNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExtensionNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. The parent, when given, is used only for layout params,
    // and attaching is decided by the flag below. A null parent with a true flag throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_extension_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExtensionNumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as layout, so layout, rootView and getRoot all refer to one object. A
      // root that is not a LinearLayout fails with ClassCastException here, before any lookup.
      LinearLayout layout = (LinearLayout) rootView;

      // id is assigned ahead of each search so that, after a break, it names the missing view. The
      // checks run as sperator, tv_cancel, tv_confirm, tv_message, tv_tips, tv_title, and the
      // first absent view in that order is the one reported.
      id = R.id.sperator;
      View sperator = ViewBindings.findChildViewById(rootView, id);
      if (sperator == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogExtensionNumBinding((LinearLayout) rootView, layout, sperator, tvCancel,
          tvConfirm, tvMessage, tvTips, tvTitle);
    }
    // The exception message shows the resource name, not the number, so a missing view can be
    // identified in the log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
