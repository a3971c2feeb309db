/*
 * Binds layout_chang_reserve_timer, whose root is a CountdownView. cvTimer and the value returned
 * by getRoot are the same view, and bind performs only a null check and a cast, with no child
 * lookups.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.countdownview.CountdownView;

public final class LayoutChangReserveTimerBinding implements ViewBinding {
  @NonNull
  private final CountdownView rootView;

  @NonNull
  public final CountdownView cvTimer;

  private LayoutChangReserveTimerBinding(@NonNull CountdownView rootView,
      @NonNull CountdownView cvTimer) {
    this.rootView = rootView;
    this.cvTimer = cvTimer;
  }

  @Override
  @NonNull
  public CountdownView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangReserveTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangReserveTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_chang_reserve_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangReserveTimerBinding bind(@NonNull View rootView) {
    // Guards against a null root, which the @NonNull annotation alone does not prevent at run
    // time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a CountdownView, so the
    // layout's root element must stay of that type.
    CountdownView cvTimer = (CountdownView) rootView;

    return new LayoutChangReserveTimerBinding((CountdownView) rootView, cvTimer);
  }
}
