/*
 * Gives typed access to the views of the dialog_message_detail layout, whose root is a
 * FrameLayout. inflate creates the tree and delegates to bind. bind casts the root, then requires
 * four children (ll_update, tv_confirm, tv_content, tv_title) in that order. It either returns a
 * complete instance or throws, naming the first ID it could not find.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

@SuppressWarnings("NullableProblems")
public final class DialogMessageDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same FrameLayout as rootView; bind uses the root for both fields.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogMessageDetailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull LinearLayout llUpdate, @NonNull TextView tvConfirm, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.llUpdate = llUpdate;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. Attaching happens afterwards and
    // only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException ahead of any missing-view error.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.ll_update;
      // findViewById infers its return type from the variable, so a view with this ID but of
      // another type fails with ClassCastException, not with the missing-view message.
      LinearLayout llUpdate = rootView.findViewById(id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogMessageDetailBinding((FrameLayout) rootView, layout, llUpdate, tvConfirm,
          tvContent, tvTitle);
    }
    // Reached only by a break, when id holds the ID of the missing view; getResourceName turns it
    // into the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
