/*
 * Binds dialog_role_change, whose root is a RelativeLayout, to typed fields: a close ImageView,
 * three LinearLayouts, two RadioButtons, a confirm TextView, and a field named root. The inflate
 * overloads create the tree and call bind, which resolves the children in a fixed order. Both root
 * and the private rootView end up holding the same RelativeLayout.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;

public final class DialogRoleChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llAssistant;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llWorker;

  @NonNull
  public final RadioButton rbAssistant;

  @NonNull
  public final RadioButton rbWorker;

  /**
   * The same object as rootView and getRoot; it is assigned from the root, not found by id.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvConfirm;

  private DialogRoleChangeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llAssistant, @NonNull LinearLayout llMain,
      @NonNull LinearLayout llWorker, @NonNull RadioButton rbAssistant,
      @NonNull RadioButton rbWorker, @NonNull RelativeLayout root, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llAssistant = llAssistant;
    this.llMain = llMain;
    this.llWorker = llWorker;
    this.rbAssistant = rbAssistant;
    this.rbWorker = rbWorker;
    this.root = root;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoleChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoleChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflation from attaching the view, and the parent only provides
    // layout params. A true attachToParent with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_role_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoleChangeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a null result leaves it holding the missing view. The
    // order of the lookups decides which id is reported when several are absent.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_assistant;
      LinearLayout llAssistant = ViewBindings.findChildViewById(rootView, id);
      if (llAssistant == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.ll_worker;
      LinearLayout llWorker = ViewBindings.findChildViewById(rootView, id);
      if (llWorker == null) {
        break missingId;
      }

      id = R.id.rb_assistant;
      RadioButton rbAssistant = ViewBindings.findChildViewById(rootView, id);
      if (rbAssistant == null) {
        break missingId;
      }

      id = R.id.rb_worker;
      RadioButton rbWorker = ViewBindings.findChildViewById(rootView, id);
      if (rbWorker == null) {
        break missingId;
      }

      // This cast sits between the lookups but does not change id. If the root is not a
      // RelativeLayout, the ClassCastException is thrown here instead of the missing-view error.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // rootView is cast a second time for the constructor, so rootView and root hold the same
      // reference.
      return new DialogRoleChangeBinding((RelativeLayout) rootView, ivClose, llAssistant, llMain,
          llWorker, rbAssistant, rbWorker, root, tvConfirm);
    }
    // Only reachable through a break, when id holds a child id. The name lookup makes the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
