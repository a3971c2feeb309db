/*
 * Wraps the layout_early_warning_timer layout, whose root is itself the CountdownView, in a
 * binding. Both inflate methods end in bind, and bind does no child lookup. It casts the root once
 * and uses it for both rootView and cvTimer, so the two fields always refer to the same view.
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

public final class LayoutEarlyWarningTimerBinding implements ViewBinding {
  @NonNull
  private final CountdownView rootView;

  @NonNull
  public final CountdownView cvTimer;

  private LayoutEarlyWarningTimerBinding(@NonNull CountdownView rootView,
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
  public static LayoutEarlyWarningTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEarlyWarningTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_early_warning_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEarlyWarningTimerBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would pass the cast and be stored.
    // Here it fails at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CountdownView cvTimer = (CountdownView) rootView;

    return new LayoutEarlyWarningTimerBinding((CountdownView) rootView, cvTimer);
  }
}
