/*
 * Binds item_mine_direct_option_info, a ConstraintLayout row with iv_arrow, tv_option_name and
 * tv_state. It uses the same IDs and lookup order as ItemAssistentMineOptionInfoBinding but a
 * different layout resource. inflate builds the row, adds it to a parent only on request, and
 * calls bind. bind either returns a full binding or throws naming the first missing view.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;

public final class ItemMineDirectOptionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvOptionName;

  @NonNull
  public final TextView tvState;

  /**
   * Argument order from bind must match: tvOptionName and tvState share a type, so swapping them
   * would compile and mislabel the fields.
   */
  private ItemMineDirectOptionInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArrow, @NonNull TextView tvOptionName, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvOptionName = tvOptionName;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineDirectOptionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineDirectOptionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and using addView below means an attach request with a null parent throws
    // NullPointerException from addView, before bind runs.
    View root = inflater.inflate(R.layout.item_mine_direct_option_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineDirectOptionInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id assignment comes before its lookup, so after a break id names the failed view; a row
    // lacking only tv_state reports tv_state.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_option_name;
      TextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      return new ItemMineDirectOptionInfoBinding((ConstraintLayout) rootView, ivArrow, tvOptionName,
          tvState);
    }
    // getResourceName yields the package-qualified name, such as package:id/tv_state, which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
