/*
 * Binds the msf_comm_topbar layout to typed references for its two buttons, the title background
 * and the title text. inflate builds the tree and passes its root to bind. bind resolves the four
 * children by id in field order and throws on the first missing one, so every field of a returned
 * instance is non-null.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

/**
 * A view binding implementation for the R.layout.msf_comm_topbar layout.
 */
public final class MsfCommTopbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button msfButtonBack;

  @NonNull
  public final Button msfButtonRight;

  @NonNull
  public final RelativeLayout msfTitleBg;

  @NonNull
  public final TextView msfTopTitle;

  private MsfCommTopbarBinding(@NonNull LinearLayout rootView, @NonNull Button msfButtonBack,
      @NonNull Button msfButtonRight, @NonNull RelativeLayout msfTitleBg,
      @NonNull TextView msfTopTitle) {
    this.rootView = rootView;
    this.msfButtonBack = msfButtonBack;
    this.msfButtonRight = msfButtonRight;
    this.msfTitleBg = msfTitleBg;
    this.msfTopTitle = msfTopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsfCommTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added with addView after
   * inflation rather than by the inflater.
   */
  @NonNull
  public static MsfCommTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Doing so would make it return the parent, which bind
    // would then treat as the top bar's root.
    View root = inflater.inflate(R.layout.msf_comm_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsfCommTopbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Example: if msf_button_right is absent, msf_button_back resolves and id becomes
    // R.id.msf_button_right. The break then skips the return, and the message names that id.
    missingId: {
      id = R.id.msf_button_back;
      Button msfButtonBack = rootView.findViewById(id);
      if (msfButtonBack == null) {
        break missingId;
      }

      id = R.id.msf_button_right;
      Button msfButtonRight = rootView.findViewById(id);
      if (msfButtonRight == null) {
        break missingId;
      }

      id = R.id.msf_title_bg;
      RelativeLayout msfTitleBg = rootView.findViewById(id);
      if (msfTitleBg == null) {
        break missingId;
      }

      id = R.id.msf_top_title;
      TextView msfTopTitle = rootView.findViewById(id);
      if (msfTopTitle == null) {
        break missingId;
      }

      return new MsfCommTopbarBinding((LinearLayout) rootView, msfButtonBack, msfButtonRight,
          msfTitleBg, msfTopTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
