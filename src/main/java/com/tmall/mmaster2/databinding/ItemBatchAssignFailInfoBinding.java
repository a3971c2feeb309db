/*
 * Binds item_batch_assign_fail_info, whose whole layout is a single TextView. No child lookups
 * occur, so tvContent and the root are one object.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemBatchAssignFailInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private ItemBatchAssignFailInfoBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBatchAssignFailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBatchAssignFailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_batch_assign_fail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBatchAssignFailInfoBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException with the message rootView. There is no
    // missing-ID path because nothing is searched.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here; the same view is then stored
    // as both root and tvContent.
    TextView tvContent = (TextView) rootView;

    return new ItemBatchAssignFailInfoBinding((TextView) rootView, tvContent);
  }
}
