/*
 * View binding for the activity_ali_user_sso_guide layout. inflate builds the view tree, and bind
 * looks up the two LinearLayouts, the Button and the ImageView by id and stores them in final
 * fields; getRoot returns the root LinearLayout. Both inflate overloads go through bind, so a
 * layout lacking any of those ids fails when the binding is built rather than later.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ActivityAliUserSsoGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout guideAccountLoginBtn;

  @NonNull
  public final Button guideRegister;

  @NonNull
  public final LinearLayout guideTbLoginBtn;

  @NonNull
  public final ImageView ivHead;

  private ActivityAliUserSsoGuideBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout guideAccountLoginBtn, @NonNull Button guideRegister,
      @NonNull LinearLayout guideTbLoginBtn, @NonNull ImageView ivHead) {
    this.rootView = rootView;
    this.guideAccountLoginBtn = guideAccountLoginBtn;
    this.guideRegister = guideRegister;
    this.guideTbLoginBtn = guideTbLoginBtn;
    this.ivHead = ivHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAliUserSsoGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree, so the caller must add getRoot() to a window or parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAliUserSsoGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view explicitly below keeps a single add path. The parent
    // only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ali_user_sso_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAliUserSsoGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so breaking out of this block leaves it holding the id
    // of the first view not found.
    missingId: {
      id = R.id.guide_account_login_btn;
      LinearLayout guideAccountLoginBtn = rootView.findViewById(id);
      if (guideAccountLoginBtn == null) {
        break missingId;
      }

      id = R.id.guide_register;
      Button guideRegister = rootView.findViewById(id);
      if (guideRegister == null) {
        break missingId;
      }

      id = R.id.guide_tb_login_btn;
      LinearLayout guideTbLoginBtn = rootView.findViewById(id);
      if (guideTbLoginBtn == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new ActivityAliUserSsoGuideBinding((LinearLayout) rootView, guideAccountLoginBtn,
          guideRegister, guideTbLoginBtn, ivHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
