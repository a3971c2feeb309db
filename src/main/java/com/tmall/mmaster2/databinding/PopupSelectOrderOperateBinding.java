/*
 * Binds popup_select_order_operate, a LinearLayout root that is exposed again as llRoot. bind
 * finds its one BubbleRelativeLayout child, ll_main.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.BubbleRelativeLayout;

public final class PopupSelectOrderOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id under the root. Because of the declared type, the view with id ll_main must be
   * a BubbleRelativeLayout, or bind throws ClassCastException.
   */
  @NonNull
  public final BubbleRelativeLayout llMain;

  @NonNull
  public final LinearLayout llRoot;

  private PopupSelectOrderOperateBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleRelativeLayout llMain, @NonNull LinearLayout llRoot) {
    this.rootView = rootView;
    this.llMain = llMain;
    this.llRoot = llRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSelectOrderOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSelectOrderOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent, if any, only supplies layout parameters. Attachment waits for the explicit
    // addView, so bind receives this layout's root and not the parent.
    View root = inflater.inflate(R.layout.popup_select_order_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSelectOrderOperateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // ll_main is the single required child; when it is absent, its id is kept for the message
      // below.
      id = R.id.ll_main;
      BubbleRelativeLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      // Taken from the root itself, so llRoot, rootView and getRoot all refer to one object.
      LinearLayout llRoot = (LinearLayout) rootView;

      return new PopupSelectOrderOperateBinding((LinearLayout) rootView, llMain, llRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
