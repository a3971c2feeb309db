/*
 * Gives typed access to the list and pull-to-refresh views of the fragment_common_message layout,
 * which has a LinearLayout root. inflate creates the tree and calls bind. bind finds the
 * RecyclerView and then the SwipeRefreshLayout, and builds the instance only when both are
 * present.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

@SuppressWarnings("NullableProblems")
public final class FragmentCommonMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final SwipeRefreshLayout srlMain;

  private FragmentCommonMessageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvMain, @NonNull SwipeRefreshLayout srlMain) {
    this.rootView = rootView;
    this.rvMain = rvMain;
    this.srlMain = srlMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the root itself with the parent's layout
    // params. It is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_common_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonMessageBinding bind(@NonNull View rootView) {
    int id;
    // rv_main is searched first, so when both views are missing the exception reports rv_main.
    missingId: {
      id = R.id.rv_main;
      // findViewById casts to the declared type, so a view with this ID of another class throws
      // ClassCastException instead of reaching the null check.
      RecyclerView rvMain = rootView.findViewById(id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.srl_main;
      SwipeRefreshLayout srlMain = rootView.findViewById(id);
      if (srlMain == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws once both lookups have succeeded.
      return new FragmentCommonMessageBinding((LinearLayout) rootView, rvMain, srlMain);
    }
    // id still holds the ID that was not found; its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
