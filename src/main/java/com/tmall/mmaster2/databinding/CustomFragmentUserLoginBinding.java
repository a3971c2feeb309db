/*
 * Holds typed, non-null references to every required view of the custom_fragment_user_login
 * layout, in an immutable object built only after all of them are found. Control flows from either
 * inflate method, which inflates the layout, optionally attaches it, then delegates to bind;
 * alternatively, bind can be called directly on an existing view. bind performs each lookup in a
 * fixed sequence, aborts on the first absent id with a NullPointerException naming it, and
 * otherwise hands every view to the private constructor. Instances share nothing and hold no state
 * other than those references.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ali.user.mobile.ui.widget.CircleImageView;
import com.tmall.mmaster2.R;

/**
 * Implements ViewBinding so getRoot exposes the top-level view; all fields are final and set once
 * by the constructor.
 */
public final class CustomFragmentUserLoginBinding implements ViewBinding {
  /**
   * The inflated top-level view; bind casts it to ScrollView, so a root of any other class ends in
   * a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed only as View, so anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final View aliuserCheckRl;

  /**
   * Not a child lookup: bind stores the root itself here, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final ScrollView aliuserContainersSv;

  @NonNull
  public final ImageView aliuserLoginAccountClearIv;

  @NonNull
  public final EditText aliuserLoginAccountEt;

  /**
   * The view under this id must be a RelativeLayout or a subclass; a different layout class here
   * makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout aliuserLoginAccountRl;

  @NonNull
  public final TextView aliuserLoginAccountTitle;

  @NonNull
  public final TextView aliuserLoginAccountTv;

  @NonNull
  public final CircleImageView aliuserLoginAvatar;

  @NonNull
  public final TextView aliuserLoginForgotPasswordTv;

  @NonNull
  public final LinearLayout aliuserLoginHistoryLl;

  @NonNull
  public final Button aliuserLoginLoginBtn;

  @NonNull
  public final LinearLayout aliuserLoginLoginBtnLl;

  @NonNull
  public final LinearLayout aliuserLoginNormalLl;

  @NonNull
  public final ImageView aliuserLoginPasswordClearIv;

  @NonNull
  public final EditText aliuserLoginPasswordEt;

  @NonNull
  public final TextView aliuserLoginPasswordTitle;

  @NonNull
  public final ImageView aliuserLoginShowPasswordBtn;

  @NonNull
  public final TextView aliuserLoginSwitchFaceLogin;

  @NonNull
  public final TextView aliuserLoginSwitchMoreLogin;

  @NonNull
  public final TextView aliuserLoginSwitchSmslogin;

  @NonNull
  public final TextView aliuserRegTv;

  @NonNull
  public final LinearLayout aliuserUserLoginLl;

  @NonNull
  public final TextView tvLoginFast;

  /**
   * Only bind calls this, and only once every view is known to exist, so there are no checks here;
   * the positional order must match bind's call exactly, since a swap between two TextView or
   * EditText arguments would compile and misbind.
   */
  private CustomFragmentUserLoginBinding(@NonNull ScrollView rootView,
      @NonNull View aliuserCheckRl, @NonNull ScrollView aliuserContainersSv,
      @NonNull ImageView aliuserLoginAccountClearIv, @NonNull EditText aliuserLoginAccountEt,
      @NonNull RelativeLayout aliuserLoginAccountRl, @NonNull TextView aliuserLoginAccountTitle,
      @NonNull TextView aliuserLoginAccountTv, @NonNull CircleImageView aliuserLoginAvatar,
      @NonNull TextView aliuserLoginForgotPasswordTv,
      @NonNull LinearLayout aliuserLoginHistoryLl, @NonNull Button aliuserLoginLoginBtn,
      @NonNull LinearLayout aliuserLoginLoginBtnLl, @NonNull LinearLayout aliuserLoginNormalLl,
      @NonNull ImageView aliuserLoginPasswordClearIv, @NonNull EditText aliuserLoginPasswordEt,
      @NonNull TextView aliuserLoginPasswordTitle, @NonNull ImageView aliuserLoginShowPasswordBtn,
      @NonNull TextView aliuserLoginSwitchFaceLogin, @NonNull TextView aliuserLoginSwitchMoreLogin,
      @NonNull TextView aliuserLoginSwitchSmslogin, @NonNull TextView aliuserRegTv,
      @NonNull LinearLayout aliuserUserLoginLl, @NonNull TextView tvLoginFast) {
    this.rootView = rootView;
    this.aliuserCheckRl = aliuserCheckRl;
    this.aliuserContainersSv = aliuserContainersSv;
    this.aliuserLoginAccountClearIv = aliuserLoginAccountClearIv;
    this.aliuserLoginAccountEt = aliuserLoginAccountEt;
    this.aliuserLoginAccountRl = aliuserLoginAccountRl;
    this.aliuserLoginAccountTitle = aliuserLoginAccountTitle;
    this.aliuserLoginAccountTv = aliuserLoginAccountTv;
    this.aliuserLoginAvatar = aliuserLoginAvatar;
    this.aliuserLoginForgotPasswordTv = aliuserLoginForgotPasswordTv;
    this.aliuserLoginHistoryLl = aliuserLoginHistoryLl;
    this.aliuserLoginLoginBtn = aliuserLoginLoginBtn;
    this.aliuserLoginLoginBtnLl = aliuserLoginLoginBtnLl;
    this.aliuserLoginNormalLl = aliuserLoginNormalLl;
    this.aliuserLoginPasswordClearIv = aliuserLoginPasswordClearIv;
    this.aliuserLoginPasswordEt = aliuserLoginPasswordEt;
    this.aliuserLoginPasswordTitle = aliuserLoginPasswordTitle;
    this.aliuserLoginShowPasswordBtn = aliuserLoginShowPasswordBtn;
    this.aliuserLoginSwitchFaceLogin = aliuserLoginSwitchFaceLogin;
    this.aliuserLoginSwitchMoreLogin = aliuserLoginSwitchMoreLogin;
    this.aliuserLoginSwitchSmslogin = aliuserLoginSwitchSmslogin;
    this.aliuserRegTv = aliuserRegTv;
    this.aliuserUserLoginLl = aliuserUserLoginLl;
    this.tvLoginFast = tvLoginFast;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root, identical to aliuserContainersSv.
    return rootView;
  }

  /**
   * Inflates without a container, so the root receives no layout params from a parent and stays
   * detached.
   */
  @NonNull
  public static CustomFragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the root is added to it with
   * addView after inflation.
   */
  @NonNull
  public static CustomFragmentUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so the returned view is the layout root; if the inflater attached
    // it, the return would be the parent and bind would look up and cast the wrong view.
    View root = inflater.inflate(R.layout.custom_fragment_user_login, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the root as the value given to bind, while parent still
      // supplied the layout params during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in the order below and either returns a complete holder or throws
   * for the first id it cannot find, so with several missing views only the earliest is reported.
   */
  @NonNull
  public static CustomFragmentUserLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves this labelled block early, carrying the id it just searched for;
    // falling through to the return means all lookups found a view.
    missingId: {
      // id is assigned before every search so that on break it holds the id that failed, not the
      // previous one.
      id = R.id.aliuser_check_rl;
      View aliuserCheckRl = ViewBindings.findChildViewById(rootView, id);
      if (aliuserCheckRl == null) {
        break missingId;
      }

      // Cast only after aliuser_check_rl is confirmed, so a missing check view is reported before
      // a wrong root type would cause a ClassCastException.
      ScrollView aliuserContainersSv = (ScrollView) rootView;

      id = R.id.aliuser_login_account_clear_iv;
      // findChildViewById is generic and the assignment casts to the declared type, so a wrong
      // widget class under this id throws ClassCastException instead of breaking out.
      ImageView aliuserLoginAccountClearIv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginAccountClearIv == null) {
        break missingId;
      }

      id = R.id.aliuser_login_account_et;
      EditText aliuserLoginAccountEt = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginAccountEt == null) {
        break missingId;
      }

      id = R.id.aliuser_login_account_rl;
      RelativeLayout aliuserLoginAccountRl = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginAccountRl == null) {
        break missingId;
      }

      id = R.id.aliuser_login_account_title;
      TextView aliuserLoginAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginAccountTitle == null) {
        break missingId;
      }

      id = R.id.aliuser_login_account_tv;
      TextView aliuserLoginAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginAccountTv == null) {
        break missingId;
      }

      id = R.id.aliuser_login_avatar;
      CircleImageView aliuserLoginAvatar = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginAvatar == null) {
        break missingId;
      }

      id = R.id.aliuser_login_forgot_password_tv;
      TextView aliuserLoginForgotPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginForgotPasswordTv == null) {
        break missingId;
      }

      id = R.id.aliuser_login_history_ll;
      LinearLayout aliuserLoginHistoryLl = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginHistoryLl == null) {
        break missingId;
      }

      id = R.id.aliuser_login_login_btn;
      Button aliuserLoginLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginLoginBtn == null) {
        break missingId;
      }

      id = R.id.aliuser_login_login_btn_ll;
      LinearLayout aliuserLoginLoginBtnLl = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginLoginBtnLl == null) {
        break missingId;
      }

      id = R.id.aliuser_login_normal_ll;
      LinearLayout aliuserLoginNormalLl = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginNormalLl == null) {
        break missingId;
      }

      id = R.id.aliuser_login_password_clear_iv;
      ImageView aliuserLoginPasswordClearIv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginPasswordClearIv == null) {
        break missingId;
      }

      id = R.id.aliuser_login_password_et;
      EditText aliuserLoginPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginPasswordEt == null) {
        break missingId;
      }

      id = R.id.aliuser_login_password_title;
      TextView aliuserLoginPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginPasswordTitle == null) {
        break missingId;
      }

      id = R.id.aliuser_login_show_password_btn;
      ImageView aliuserLoginShowPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginShowPasswordBtn == null) {
        break missingId;
      }

      id = R.id.aliuser_login_switch_face_login;
      TextView aliuserLoginSwitchFaceLogin = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginSwitchFaceLogin == null) {
        break missingId;
      }

      id = R.id.aliuser_login_switch_more_login;
      TextView aliuserLoginSwitchMoreLogin = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginSwitchMoreLogin == null) {
        break missingId;
      }

      id = R.id.aliuser_login_switch_smslogin;
      TextView aliuserLoginSwitchSmslogin = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginSwitchSmslogin == null) {
        break missingId;
      }

      id = R.id.aliuser_reg_tv;
      TextView aliuserRegTv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserRegTv == null) {
        break missingId;
      }

      id = R.id.aliuser_user_login_ll;
      LinearLayout aliuserUserLoginLl = ViewBindings.findChildViewById(rootView, id);
      if (aliuserUserLoginLl == null) {
        break missingId;
      }

      id = R.id.tv_login_fast;
      TextView tvLoginFast = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginFast == null) {
        break missingId;
      }

      // The root goes in twice, once as the private root and again as aliuserContainersSv, so both
      // refer to one ScrollView.
      return new CustomFragmentUserLoginBinding((ScrollView) rootView, aliuserCheckRl,
          aliuserContainersSv, aliuserLoginAccountClearIv, aliuserLoginAccountEt,
          aliuserLoginAccountRl, aliuserLoginAccountTitle, aliuserLoginAccountTv,
          aliuserLoginAvatar, aliuserLoginForgotPasswordTv, aliuserLoginHistoryLl,
          aliuserLoginLoginBtn, aliuserLoginLoginBtnLl, aliuserLoginNormalLl,
          aliuserLoginPasswordClearIv, aliuserLoginPasswordEt, aliuserLoginPasswordTitle,
          aliuserLoginShowPasswordBtn, aliuserLoginSwitchFaceLogin, aliuserLoginSwitchMoreLogin,
          aliuserLoginSwitchSmslogin, aliuserRegTv, aliuserUserLoginLl, tvLoginFast);
    }
    // Runs only after a break; this local shares the name missingId with the label without
    // conflict, because labels and variables are separate in Java, and getResourceName gives the
    // full resource name for the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with aliuser_login_password_et absent, every lookup up to
    // aliuser_login_password_clear_iv succeeds, id is R.id.aliuser_login_password_et at the break,
    // and the message names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
