/*
 * Binds the activity_role_change layout to typed fields. inflate builds the layout, adding it to
 * the parent only when asked, and hands the root to bind. bind looks up six required children by
 * id in a fixed order and fails on the first id it cannot find.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;

/**
 * Binding for activity_role_change (LinearLayout root): back button, the worker and assistant rows
 * with their radio buttons, and the confirm button.
 */
public final class ActivityRoleChangeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAssistant;

  @NonNull
  public final LinearLayout llWorker;

  @NonNull
  public final RadioButton rbAssistant;

  @NonNull
  public final RadioButton rbWorker;

  @NonNull
  public final TextView tvConfirm;

  private ActivityRoleChangeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAssistant, @NonNull LinearLayout llWorker,
      @NonNull RadioButton rbAssistant, @NonNull RadioButton rbWorker,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llAssistant = llAssistant;
    this.llWorker = llWorker;
    this.rbAssistant = rbAssistant;
    this.rbWorker = rbWorker;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoleChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes from the XML have no parent to
    // build its LayoutParams and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoleChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand afterwards, so root is the inflated view itself
    // and not the parent, which bind needs. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_role_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoleChangeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that is missing.
    int id;
    // A labelled block: any null lookup breaks out to the error below, and reaching the return
    // means all six views were found.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_assistant;
      LinearLayout llAssistant = ViewBindings.findChildViewById(rootView, id);
      if (llAssistant == null) {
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

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root must really be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityRoleChangeBinding((LinearLayout) rootView, ivBack, llAssistant, llWorker,
          rbAssistant, rbWorker, tvConfirm);
    }
    // getResourceName turns the id into a name such as package:id/tv_confirm for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
