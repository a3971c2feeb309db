/*
 * Binds item_assistant_order_more, whose root LinearLayout is also exposed as llMain and whose
 * only looked-up child is tv_name. Both inflate overloads feed bind, which returns the binding or
 * throws if tv_name is absent.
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

public final class ItemAssistantOrderMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root instead of searching for it, because
   * findChildViewById looks only below the root.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView tvName;

  private ItemAssistantOrderMoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMain,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llMain = llMain;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssistantOrderMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssistantOrderMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_assistant_order_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssistantOrderMoreBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before tv_name is searched.
    LinearLayout llMain = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemAssistantOrderMoreBinding((LinearLayout) rootView, llMain, tvName);
    }
    // Reached only when tv_name is missing, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
