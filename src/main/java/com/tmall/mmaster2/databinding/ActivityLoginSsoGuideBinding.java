/*
 * Binds the back image and two text views of the activity_login_sso_guide layout into one object.
 * inflate builds the layout and passes its root to bind. bind looks up iv_back, tv_login and
 * tv_login_fast in that order and throws, naming the first one that is missing.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taobao.uikit.immersive.TBInsetLinearLayout;
import com.tmall.mmaster2.R;

public final class ActivityLoginSsoGuideBinding implements ViewBinding {
  /**
   * Layout root, which must be a TBInsetLinearLayout.
   */
  @NonNull
  private final TBInsetLinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginFast;

  private ActivityLoginSsoGuideBinding(@NonNull TBInsetLinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull TextView tvLogin, @NonNull TextView tvLoginFast) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvLogin = tvLogin;
    this.tvLoginFast = tvLoginFast;
  }

  @Override
  @NonNull
  public TBInsetLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSsoGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSsoGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the layout itself; when attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_login_sso_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSsoGuideBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_fast;
      TextView tvLoginFast = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginFast == null) {
        break missingId;
      }

      return new ActivityLoginSsoGuideBinding((TBInsetLinearLayout) rootView, ivBack, tvLogin,
          tvLoginFast);
    }
    // Reached only through a break; resolves the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
