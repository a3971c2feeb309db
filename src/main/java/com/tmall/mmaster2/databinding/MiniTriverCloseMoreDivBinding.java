/*
 * Binds the mini_triver_close_more_div layout: a FrameLayout root holding two ImageViews, a
 * divider View and a LinearLayout. Callers inflate through either inflate method or pass a ready
 * tree to bind. In each case bind finds the four children by ID in the order menu, menu_divider,
 * more_close_div, right_close, and builds the binding only when all are present. The fields are
 * final and set once in the private constructor.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class MiniTriverCloseMoreDivBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView menu;

  /**
   * Typed as plain View, so the lookup accepts any view carrying the menu_divider ID.
   */
  @NonNull
  public final View menuDivider;

  @NonNull
  public final LinearLayout moreCloseDiv;

  @NonNull
  public final ImageView rightClose;

  private MiniTriverCloseMoreDivBinding(@NonNull FrameLayout rootView, @NonNull ImageView menu,
      @NonNull View menuDivider, @NonNull LinearLayout moreCloseDiv,
      @NonNull ImageView rightClose) {
    this.rootView = rootView;
    this.menu = menu;
    this.menuDivider = menuDivider;
    this.moreCloseDiv = moreCloseDiv;
    this.rightClose = rightClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniTriverCloseMoreDivBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniTriverCloseMoreDivBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mini_triver_close_more_div, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniTriverCloseMoreDivBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first missing view the block is left with id still set to that view's ID. For
    // example, if right_close is absent, the three earlier lookups succeed and the exception names
    // right_close.
    missingId: {
      id = R.id.menu;
      ImageView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menu_divider;
      View menuDivider = rootView.findViewById(id);
      if (menuDivider == null) {
        break missingId;
      }

      id = R.id.more_close_div;
      LinearLayout moreCloseDiv = rootView.findViewById(id);
      if (moreCloseDiv == null) {
        break missingId;
      }

      id = R.id.right_close;
      ImageView rightClose = rootView.findViewById(id);
      if (rightClose == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, after all children are found.
      return new MiniTriverCloseMoreDivBinding((FrameLayout) rootView, menu, menuDivider,
          moreCloseDiv, rightClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
