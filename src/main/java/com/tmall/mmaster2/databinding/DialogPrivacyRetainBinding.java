/*
 * Gives typed access to the three TextViews of the dialog_privacy_retain layout, which sits under
 * a LinearLayout root. inflate builds the tree and passes it to bind. bind looks up tv_cancel,
 * tv_confirm and tv_content in turn and fails on the first one that is absent. It returns an
 * instance only when all three are found.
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

import com.tmall.mmaster2.R;

@SuppressWarnings("NullableProblems")
public final class DialogPrivacyRetainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  private DialogPrivacyRetainBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyRetainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned rather than the parent, because attach is false in this call.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_privacy_retain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyRetainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so on a break it identifies the missing view. For
    // example, a tree lacking tv_confirm reports that ID even though tv_cancel was found.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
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

      // The root must be a LinearLayout; otherwise this cast throws after every lookup has
      // succeeded.
      return new DialogPrivacyRetainBinding((LinearLayout) rootView, tvCancel, tvConfirm, tvContent);
    }
    // A missing view is reported as a NullPointerException whose message ends with the resource
    // name of the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
