/*
 * Gives typed access to the root LinearLayout and six child views of the dialog_assistant_register
 * layout. Both inflate overloads build the view tree and pass it to bind, which can also wrap a
 * tree inflated elsewhere. The private constructor is reached only through bind, and bind returns
 * only after every lookup has succeeded, so every field of a returned instance is non-null.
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

public final class DialogAssistantRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvLoginOut;

  @NonNull
  public final TextView tvPerfectInfo;

  @NonNull
  public final TextView tvScanRegister;

  private DialogAssistantRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView message, @NonNull TextView title,
      @NonNull TextView tvLoginOut, @NonNull TextView tvPerfectInfo,
      @NonNull TextView tvScanRegister) {
    this.rootView = rootView;
    this.layout = layout;
    this.message = message;
    this.title = title;
    this.tvLoginOut = tvLoginOut;
    this.tvPerfectInfo = tvPerfectInfo;
    this.tvScanRegister = tvScanRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssistantRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssistantRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attaching
    // happens in the next step, and only when the flag asks for it. A true flag with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_assistant_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssistantRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before it searches. When a lookup returns null and breaks out of
    // this block, id still holds the view that was absent. With several views absent, the one that
    // comes first in this order is reported.
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_login_out;
      TextView tvLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginOut == null) {
        break missingId;
      }

      id = R.id.tv_perfect_info;
      TextView tvPerfectInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPerfectInfo == null) {
        break missingId;
      }

      id = R.id.tv_scan_register;
      TextView tvScanRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvScanRegister == null) {
        break missingId;
      }

      // layout is a child found by its own id, separate from the root. The root cast throws
      // ClassCastException if the inflated root is not a LinearLayout.
      return new DialogAssistantRegisterBinding((LinearLayout) rootView, layout, message, title,
          tvLoginOut, tvPerfectInfo, tvScanRegister);
    }
    // The numeric id is turned into its resource name so that the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
