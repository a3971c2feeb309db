/*
 * View binding for activity_hand_write_demo. bind looks up two Buttons and a HandWriteView under a
 * LinearLayout root, in the order clear, save, then view_hand. It either returns a binding holding
 * all three or throws an exception naming the first missing id, and inflate always routes through
 * bind.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.hand.HandWriteView;

public final class ActivityHandWriteDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final HandWriteView viewHand;

  private ActivityHandWriteDemoBinding(@NonNull LinearLayout rootView, @NonNull Button btnClear,
      @NonNull Button btnSave, @NonNull HandWriteView viewHand) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnSave = btnSave;
    this.viewHand = viewHand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHandWriteDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHandWriteDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then calling addView only when asked, means the tree is added
    // to the parent at most once.
    View root = inflater.inflate(R.layout.activity_hand_write_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHandWriteDemoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as an early exit: any failed lookup jumps past the return to the
    // error throw below.
    missingId: {
      id = R.id.btn_clear;
      Button btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.view_hand;
      // HandWriteView is a custom class, so the view_hand element must be that type or a subclass
      // for this assignment to succeed.
      HandWriteView viewHand = rootView.findViewById(id);
      if (viewHand == null) {
        break missingId;
      }

      return new ActivityHandWriteDemoBinding((LinearLayout) rootView, btnClear, btnSave, viewHand);
    }
    // For example, if btn_save is absent, id still equals R.id.btn_save here and the message ends
    // with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
