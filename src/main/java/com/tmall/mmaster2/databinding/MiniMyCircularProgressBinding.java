/*
 * Binds the mini_my_circular_progress layout, whose views are inflated directly into a required
 * parent. inflate attaches the layout into parent and binds parent, so the binding's root is the
 * caller's container. bind then requires a TextView and an ImageView with the two progress IDs
 * somewhere below that root.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class MiniMyCircularProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView triverProgressText;

  @NonNull
  public final ImageView wmlCircularProgress;

  private MiniMyCircularProgressBinding(@NonNull View rootView,
      @NonNull TextView triverProgressText, @NonNull ImageView wmlCircularProgress) {
    this.rootView = rootView;
    this.triverProgressText = triverProgressText;
    this.wmlCircularProgress = wmlCircularProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniMyCircularProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, and parent is what gets bound and
    // returned by getRoot.
    inflater.inflate(R.layout.mini_my_circular_progress, parent);
    return bind(parent);
  }

  @NonNull
  public static MiniMyCircularProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.triver_progressText;
      TextView triverProgressText = rootView.findViewById(id);
      if (triverProgressText == null) {
        break missingId;
      }

      id = R.id.wml_circularProgress;
      ImageView wmlCircularProgress = rootView.findViewById(id);
      if (wmlCircularProgress == null) {
        break missingId;
      }

      // rootView is stored uncast, matching its declared View type, since the root is the caller's
      // container.
      return new MiniMyCircularProgressBinding(rootView, triverProgressText, wmlCircularProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
