/*
 * Wraps the views of the custom_fragment_mobile_login layout in one immutable holder whose public
 * fields give typed, non-null access to each required child. An instance comes either from one of
 * the two inflate methods, which create the layout and then call bind, or from calling bind
 * directly on a view that is already inflated. bind is the only caller of the private constructor
 * and checks every required id first, so a holder never exists with a missing view. Instances
 * share no state and keep nothing beyond the view references they are given.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ali.user.mobile.ui.widget.CircleImageView;
import com.ali.user.mobile.ui.widget.CountDownButton;
import com.tmall.mmaster2.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; every field is final
 * and assigned once, in the constructor.
 */
public final class CustomFragmentMobileLoginBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts it to ScrollView, so a layout
   * whose root is any other class fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View aliuserCheckRl;

  /**
   * Always the same object as rootView, because bind assigns the root itself here instead of
   * searching for a child.
   */
  @NonNull
  public final ScrollView aliuserContainersSv;

  @NonNull
  public final CircleImageView aliuserLoginAvatar;

  @NonNull
  public final LinearLayout aliuserLoginHistoryLl;

  @NonNull
  public final Button aliuserLoginLoginBtn;

  @NonNull
  public final LinearLayout aliuserLoginLoginBtnLl;

  @NonNull
  public final ImageView aliuserLoginMobileClearIv;

  @NonNull
  public final EditText aliuserLoginMobileEt;

  @NonNull
  public final TextView aliuserLoginMobileTv;

  @NonNull
  public final LinearLayout aliuserLoginNormalLl;

  /**
   * The view under this id must be a CountDownButton or a subclass, because the assignment in bind
   * casts to this type and throws ClassCastException otherwise.
   */
  @NonNull
  public final CountDownButton aliuserLoginSendSmscodeBtn;

  @NonNull
  public final TextView aliuserLoginSendVoicecodeTv;

  @NonNull
  public final TextView aliuserLoginSwitchFaceLogin;

  @NonNull
  public final TextView aliuserLoginSwitchMoreLogin;

  @NonNull
  public final TextView aliuserLoginSwitchPwdlogin;

  @NonNull
  public final TextView aliuserLoginVoiceCodeTv;

  @NonNull
  public final LinearLayout aliuserLoginVoiceRr;

  @NonNull
  public final TextView aliuserRegTv;

  @NonNull
  public final TextView aliuserRegionTv;

  @NonNull
  public final EditText aliuserRegisterSmsCodeEt;

  @NonNull
  public final LinearLayout aliuserRootLl;

  @NonNull
  public final TextView aliuserSendSmsSuccessTip;

  @NonNull
  public final TextView tvLoginFast;

  /**
   * Private and called only from bind after every lookup has succeeded, so it checks nothing
   * itself; many parameters share a type, so a swapped argument would still compile and silently
   * bind the wrong view.
   */
  private CustomFragmentMobileLoginBinding(@NonNull ScrollView rootView,
      @NonNull View aliuserCheckRl, @NonNull ScrollView aliuserContainersSv,
      @NonNull CircleImageView aliuserLoginAvatar, @NonNull LinearLayout aliuserLoginHistoryLl,
      @NonNull Button aliuserLoginLoginBtn, @NonNull LinearLayout aliuserLoginLoginBtnLl,
      @NonNull ImageView aliuserLoginMobileClearIv, @NonNull EditText aliuserLoginMobileEt,
      @NonNull TextView aliuserLoginMobileTv, @NonNull LinearLayout aliuserLoginNormalLl,
      @NonNull CountDownButton aliuserLoginSendSmscodeBtn,
      @NonNull TextView aliuserLoginSendVoicecodeTv, @NonNull TextView aliuserLoginSwitchFaceLogin,
      @NonNull TextView aliuserLoginSwitchMoreLogin, @NonNull TextView aliuserLoginSwitchPwdlogin,
      @NonNull TextView aliuserLoginVoiceCodeTv, @NonNull LinearLayout aliuserLoginVoiceRr,
      @NonNull TextView aliuserRegTv, @NonNull TextView aliuserRegionTv,
      @NonNull EditText aliuserRegisterSmsCodeEt, @NonNull LinearLayout aliuserRootLl,
      @NonNull TextView aliuserSendSmsSuccessTip, @NonNull TextView tvLoginFast) {
    this.rootView = rootView;
    this.aliuserCheckRl = aliuserCheckRl;
    this.aliuserContainersSv = aliuserContainersSv;
    this.aliuserLoginAvatar = aliuserLoginAvatar;
    this.aliuserLoginHistoryLl = aliuserLoginHistoryLl;
    this.aliuserLoginLoginBtn = aliuserLoginLoginBtn;
    this.aliuserLoginLoginBtnLl = aliuserLoginLoginBtnLl;
    this.aliuserLoginMobileClearIv = aliuserLoginMobileClearIv;
    this.aliuserLoginMobileEt = aliuserLoginMobileEt;
    this.aliuserLoginMobileTv = aliuserLoginMobileTv;
    this.aliuserLoginNormalLl = aliuserLoginNormalLl;
    this.aliuserLoginSendSmscodeBtn = aliuserLoginSendSmscodeBtn;
    this.aliuserLoginSendVoicecodeTv = aliuserLoginSendVoicecodeTv;
    this.aliuserLoginSwitchFaceLogin = aliuserLoginSwitchFaceLogin;
    this.aliuserLoginSwitchMoreLogin = aliuserLoginSwitchMoreLogin;
    this.aliuserLoginSwitchPwdlogin = aliuserLoginSwitchPwdlogin;
    this.aliuserLoginVoiceCodeTv = aliuserLoginVoiceCodeTv;
    this.aliuserLoginVoiceRr = aliuserLoginVoiceRr;
    this.aliuserRegTv = aliuserRegTv;
    this.aliuserRegionTv = aliuserRegionTv;
    this.aliuserRegisterSmsCodeEt = aliuserRegisterSmsCodeEt;
    this.aliuserRootLl = aliuserRootLl;
    this.aliuserSendSmsSuccessTip = aliuserSendSmsSuccessTip;
    this.tvLoginFast = tvLoginFast;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root, which is the same instance held in aliuserContainersSv.
    return rootView;
  }

  /**
   * Same as inflating with no parent: the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CustomFragmentMobileLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is used to build the root's layout params; attaching is done
   * separately so that bind always receives the layout's own root rather than the parent.
   */
  @NonNull
  public static CustomFragmentMobileLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflate returning the inflated root; with true, LayoutInflater
    // would return the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.custom_fragment_mobile_login, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this call throws a
      // NullPointerException before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the required children in a fixed order and returns a fully populated holder, or
   * throws at the first absent id; when several views are missing, only the earliest in this order
   * is named.
   */
  @NonNull
  public static CustomFragmentMobileLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labelled block with id still holding the id just
    // searched; reaching the return inside means all lookups succeeded.
    missingId: {
      // id is updated before each lookup, never after, so that after a break it names exactly the
      // view that was not found.
      id = R.id.aliuser_check_rl;
      View aliuserCheckRl = ViewBindings.findChildViewById(rootView, id);
      if (aliuserCheckRl == null) {
        break missingId;
      }

      // This cast runs only after aliuser_check_rl has been found, so a layout that lacks that id
      // and also has a non-ScrollView root reports the missing id rather than a
      // ClassCastException.
      ScrollView aliuserContainersSv = (ScrollView) rootView;

      id = R.id.aliuser_login_avatar;
      // findChildViewById is generic, so the declared type is enforced by a cast on assignment: a
      // view of another class under this id throws ClassCastException instead of breaking out.
      CircleImageView aliuserLoginAvatar = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginAvatar == null) {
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

      id = R.id.aliuser_login_mobile_clear_iv;
      ImageView aliuserLoginMobileClearIv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginMobileClearIv == null) {
        break missingId;
      }

      id = R.id.aliuser_login_mobile_et;
      EditText aliuserLoginMobileEt = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginMobileEt == null) {
        break missingId;
      }

      id = R.id.aliuser_login_mobile_tv;
      TextView aliuserLoginMobileTv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginMobileTv == null) {
        break missingId;
      }

      id = R.id.aliuser_login_normal_ll;
      LinearLayout aliuserLoginNormalLl = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginNormalLl == null) {
        break missingId;
      }

      id = R.id.aliuser_login_send_smscode_btn;
      CountDownButton aliuserLoginSendSmscodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginSendSmscodeBtn == null) {
        break missingId;
      }

      id = R.id.aliuser_login_send_voicecode_tv;
      TextView aliuserLoginSendVoicecodeTv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginSendVoicecodeTv == null) {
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

      id = R.id.aliuser_login_switch_pwdlogin;
      TextView aliuserLoginSwitchPwdlogin = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginSwitchPwdlogin == null) {
        break missingId;
      }

      id = R.id.aliuser_login_voice_code_tv;
      TextView aliuserLoginVoiceCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginVoiceCodeTv == null) {
        break missingId;
      }

      id = R.id.aliuser_login_voice_rr;
      LinearLayout aliuserLoginVoiceRr = ViewBindings.findChildViewById(rootView, id);
      if (aliuserLoginVoiceRr == null) {
        break missingId;
      }

      id = R.id.aliuser_reg_tv;
      TextView aliuserRegTv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserRegTv == null) {
        break missingId;
      }

      id = R.id.aliuser_region_tv;
      TextView aliuserRegionTv = ViewBindings.findChildViewById(rootView, id);
      if (aliuserRegionTv == null) {
        break missingId;
      }

      id = R.id.aliuser_register_sms_code_et;
      EditText aliuserRegisterSmsCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (aliuserRegisterSmsCodeEt == null) {
        break missingId;
      }

      id = R.id.aliuser_root_ll;
      LinearLayout aliuserRootLl = ViewBindings.findChildViewById(rootView, id);
      if (aliuserRootLl == null) {
        break missingId;
      }

      id = R.id.aliuser_send_sms_success_tip;
      TextView aliuserSendSmsSuccessTip = ViewBindings.findChildViewById(rootView, id);
      if (aliuserSendSmsSuccessTip == null) {
        break missingId;
      }

      id = R.id.tv_login_fast;
      TextView tvLoginFast = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginFast == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, and the same object is passed a second
      // time as aliuserContainersSv.
      return new CustomFragmentMobileLoginBinding((ScrollView) rootView, aliuserCheckRl,
          aliuserContainersSv, aliuserLoginAvatar, aliuserLoginHistoryLl, aliuserLoginLoginBtn,
          aliuserLoginLoginBtnLl, aliuserLoginMobileClearIv, aliuserLoginMobileEt,
          aliuserLoginMobileTv, aliuserLoginNormalLl, aliuserLoginSendSmscodeBtn,
          aliuserLoginSendVoicecodeTv, aliuserLoginSwitchFaceLogin, aliuserLoginSwitchMoreLogin,
          aliuserLoginSwitchPwdlogin, aliuserLoginVoiceCodeTv, aliuserLoginVoiceRr, aliuserRegTv,
          aliuserRegionTv, aliuserRegisterSmsCodeEt, aliuserRootLl, aliuserSendSmsSuccessTip,
          tvLoginFast);
    }
    // Reached only through a break; the label and this local can both be called missingId because
    // Java keeps labels and variables in separate namespaces, and getResourceName turns the
    // numeric id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if aliuser_login_mobile_et is absent, the lookups through
    // aliuser_login_mobile_clear_iv succeed, id equals R.id.aliuser_login_mobile_et at the break,
    // and the message names that entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
