/*
 * Gives typed access to the fourteen views of the dialog_update_software layout, under a
 * FrameLayout root. The layout includes a ProgressBar and a TextView for download progress, a
 * ConstraintLayout group, a LinearLayout group, and the buttons and text around them. inflate
 * builds the tree and calls bind. bind runs twelve lookups and one root cast in a fixed order and
 * stops at the first failure. An instance exists only when every view has been found, and its
 * fields are final.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

@SuppressWarnings("NullableProblems")
public final class DialogUpdateSoftwareBinding implements ViewBinding {
  /**
   * The same FrameLayout is also exposed as the public layout field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ProgressBar dialogDownloadPbDegree;

  @NonNull
  public final TextView dialogDownloadTvDegree;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final ConstraintLayout llDownload;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final View sperator;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHide;

  @NonNull
  public final TextView tvLoadingTitle;

  @NonNull
  public final TextView tvTitle;

  private DialogUpdateSoftwareBinding(@NonNull FrameLayout rootView, @NonNull TextView cancelBtn,
      @NonNull ProgressBar dialogDownloadPbDegree, @NonNull TextView dialogDownloadTvDegree,
      @NonNull ImageView ivClose, @NonNull FrameLayout layout, @NonNull ConstraintLayout llDownload,
      @NonNull LinearLayout llUpdate, @NonNull TextView okBtn, @NonNull View sperator,
      @NonNull TextView tvContent, @NonNull TextView tvHide, @NonNull TextView tvLoadingTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.dialogDownloadPbDegree = dialogDownloadPbDegree;
    this.dialogDownloadTvDegree = dialogDownloadTvDegree;
    this.ivClose = ivClose;
    this.layout = layout;
    this.llDownload = llDownload;
    this.llUpdate = llUpdate;
    this.okBtn = okBtn;
    this.sperator = sperator;
    this.tvContent = tvContent;
    this.tvHide = tvHide;
    this.tvLoadingTitle = tvLoadingTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateSoftwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateSoftwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false applies the parent's layout params and still returns
    // the inflated root. If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_update_software, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateSoftwareBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every search, so the error always names the first missing view. For
    // example, if only tv_hide is absent, the first nine lookups succeed and the exception names
    // tv_hide.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_download_pb_degree;
      ProgressBar dialogDownloadPbDegree = rootView.findViewById(id);
      if (dialogDownloadPbDegree == null) {
        break missingId;
      }

      id = R.id.dialog_download_tv_degree;
      TextView dialogDownloadTvDegree = rootView.findViewById(id);
      if (dialogDownloadTvDegree == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // The root cast sits after the first four lookups. If one of those fails, the missing-view
      // error wins. Otherwise a non-FrameLayout root throws ClassCastException here.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.ll_download;
      // The declared type drives findViewById's cast, so a view with this ID that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      ConstraintLayout llDownload = rootView.findViewById(id);
      if (llDownload == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = rootView.findViewById(id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.okBtn;
      TextView okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.sperator;
      // Declared as plain View, so a view of any type with this ID satisfies the lookup.
      View sperator = rootView.findViewById(id);
      if (sperator == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_hide;
      TextView tvHide = rootView.findViewById(id);
      if (tvHide == null) {
        break missingId;
      }

      id = R.id.tv_loading_title;
      TextView tvLoadingTitle = rootView.findViewById(id);
      if (tvLoadingTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView and once as layout.
      return new DialogUpdateSoftwareBinding((FrameLayout) rootView, cancelBtn,
          dialogDownloadPbDegree, dialogDownloadTvDegree, ivClose, layout, llDownload, llUpdate,
          okBtn, sperator, tvContent, tvHide, tvLoadingTitle, tvTitle);
    }
    // Only reached by a break. id holds the missing view's ID, which is resolved to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
