/*
 * Binds item_assistent_mine_option_info, a ConstraintLayout row holding one ImageView and two
 * TextViews. inflate creates the row from the layout, optionally adds it to a parent, and passes
 * it to bind. bind finds iv_arrow, tv_option_name and tv_state in that order and hands them to the
 * private constructor. A missing view stops binding with an exception that names it.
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

/**
 * Unlike the LinearLayout rows, the root is not also held in a named public field; it is reached
 * only through getRoot.
 */
public final class ItemAssistentMineOptionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvOptionName;

  @NonNull
  public final TextView tvState;

  /**
   * tvOptionName and tvState share a type, so the argument order in bind must match this list or
   * the two fields get swapped without a compile error.
   */
  private ItemAssistentMineOptionInfoBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemAssistentMineOptionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssistentMineOptionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the optional attach below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_assistent_mine_option_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssistentMineOptionInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which ID is reported: with iv_arrow and tv_state both absent, the
    // message names iv_arrow.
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

      // The root is cast last, so a root of another type throws ClassCastException only after all
      // three children are found.
      return new ItemAssistentMineOptionInfoBinding((ConstraintLayout) rootView, ivArrow,
          tvOptionName, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
