/*
 * Binds item_assistant_order_type: its root LinearLayout, also exposed as llMain, plus the
 * tv_order_num and tv_order_type TextViews. Either inflate overload builds the row and calls bind.
 * bind looks up both TextViews in order and throws naming the first one that is absent.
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

public final class ItemAssistantOrderTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so llMain and getRoot() operate on one view.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOrderType;

  private ItemAssistantOrderTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMain, @NonNull TextView tvOrderNum, @NonNull TextView tvOrderType) {
    this.rootView = rootView;
    this.llMain = llMain;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderType = tvOrderType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssistantOrderTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssistantOrderTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so that LayoutParams come from the row's layout attributes. Attaching
    // is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_assistant_order_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssistantOrderTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Placed inside the block but still before both lookups, so a non-LinearLayout root throws
      // ClassCastException before any missing-ID check.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.tv_order_num;
      TextView tvOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TextView tvOrderType = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderType == null) {
        break missingId;
      }

      return new ItemAssistantOrderTypeBinding((LinearLayout) rootView, llMain, tvOrderNum,
          tvOrderType);
    }
    // id holds tv_order_num or tv_order_type, whichever lookup failed first; when both are
    // missing, only tv_order_num is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
