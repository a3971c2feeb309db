/*
 * Holds the fl_main frame and the tl_main CommonTabLayout of the activity_messenger_tab layout,
 * under a LinearLayout root. inflate creates the layout and calls bind, which finds both views by
 * id and throws, naming the first one that is absent.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.tmall.mmaster2.R;

public final class ActivityMessengerTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final CommonTabLayout tlMain;

  private ActivityMessengerTabBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flMain, @NonNull CommonTabLayout tlMain) {
    this.rootView = rootView;
    this.flMain = flMain;
    this.tlMain = tlMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessengerTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessengerTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_messenger_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessengerTabBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.fl_main;
      FrameLayout flMain = ViewBindings.findChildViewById(rootView, id);
      if (flMain == null) {
        break missingId;
      }

      id = R.id.tl_main;
      CommonTabLayout tlMain = ViewBindings.findChildViewById(rootView, id);
      if (tlMain == null) {
        break missingId;
      }

      // The root passed in must be a LinearLayout, or the cast throws.
      return new ActivityMessengerTabBinding((LinearLayout) rootView, flMain, tlMain);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
