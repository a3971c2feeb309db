/*
 * Holds typed references to the views of the item_select_worker layout: a ConstraintLayout root
 * with a worker checkbox, name, phone and role texts, and a set-main row with its label. Callers
 * either use an inflate overload, which ends in bind, or pass an already inflated view to bind.
 * The private constructor is reached only from bind, so every returned instance has all fields
 * set.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;

public final class ItemSelectWorkerBinding implements ViewBinding {
  /**
   * This is the same view getRoot returns. Because bind casts it to ConstraintLayout, a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbWorker;

  @NonNull
  public final LinearLayout llSetMain;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvSetMain;

  private ItemSelectWorkerBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbWorker,
      @NonNull LinearLayout llSetMain, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvRole, @NonNull TextView tvSetMain) {
    this.rootView = rootView;
    this.cbWorker = cbWorker;
    this.llSetMain = llSetMain;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvRole = tvRole;
    this.tvSetMain = tvSetMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static ItemSelectWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it supplies layout parameters, but inflation itself never attaches the
   * root. Attaching happens only through addView when attachToParent is true, which then requires
   * a non-null parent.
   */
  @NonNull
  public static ItemSelectWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, from cb_worker to tv_set_main, so only the first missing view is
   * named. For example, a layout lacking both tv_phone and tv_role reports tv_phone.
   */
  @NonNull
  public static ItemSelectWorkerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.cb_worker;
      CheckBox cbWorker = ViewBindings.findChildViewById(rootView, id);
      if (cbWorker == null) {
        break missingId;
      }

      id = R.id.ll_set_main;
      LinearLayout llSetMain = ViewBindings.findChildViewById(rootView, id);
      if (llSetMain == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tv_set_main;
      TextView tvSetMain = ViewBindings.findChildViewById(rootView, id);
      if (tvSetMain == null) {
        break missingId;
      }

      return new ItemSelectWorkerBinding((ConstraintLayout) rootView, cbWorker, llSetMain, tvName,
          tvPhone, tvRole, tvSetMain);
    }
    // Turns the numeric id into its full resource name, so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
