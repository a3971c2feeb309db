/*
 * A typed view holder for activity_select_worker. Both inflate overloads build the layout and pass
 * its root to bind. bind resolves eight required children by id and builds the binding only when
 * every one is present. Otherwise it throws NullPointerException naming the first missing id.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.ClearEditText;

/**
 * Binding for activity_select_worker (LinearLayout root): the transparent area above the
 * sheet, close button, search row (name field and search button), worker list and confirm button.
 */
public final class ActivitySelectWorkerBinding implements ViewBinding {
  /**
   * The root that getRoot returns; bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ClearEditText, not a plain EditText. Because findChildViewById is generic, the view is cast
   * only when it is assigned, and a view of another type under this id fails there.
   */
  @NonNull
  public final ClearEditText etSearchName;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llEmptyTransparent;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvWorker;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSearchName;

  private ActivitySelectWorkerBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText etSearchName, @NonNull ImageView ivClose,
      @NonNull LinearLayout llEmptyTransparent, @NonNull LinearLayout llSearch,
      @NonNull RecyclerView rvWorker, @NonNull TextView tvConfirm, @NonNull TextView tvSearch,
      @NonNull TextView tvSearchName) {
    this.rootView = rootView;
    this.etSearchName = etSearchName;
    this.ivClose = ivClose;
    this.llEmptyTransparent = llEmptyTransparent;
    this.llSearch = llSearch;
    this.rvWorker = rvWorker;
    this.tvConfirm = tvConfirm;
    this.tvSearch = tvSearch;
    this.tvSearchName = tvSearchName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes cannot be turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies the root's LayoutParams even though it is not attached yet;
    // attaching happens below so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_select_worker, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectWorkerBinding bind(@NonNull View rootView) {
    // Always holds the id being searched, so after a break it points at the missing view.
    int id;
    // Every null lookup breaks out to the throw after the block; only a full set of eight views
    // reaches the constructor.
    missingId: {
      id = R.id.et_search_name;
      ClearEditText etSearchName = ViewBindings.findChildViewById(rootView, id);
      if (etSearchName == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_empty_transparent;
      LinearLayout llEmptyTransparent = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyTransparent == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rv_worker;
      RecyclerView rvWorker = ViewBindings.findChildViewById(rootView, id);
      if (rvWorker == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_name;
      TextView tvSearchName = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchName == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout.
      return new ActivitySelectWorkerBinding((LinearLayout) rootView, etSearchName, ivClose,
          llEmptyTransparent, llSearch, rvWorker, tvConfirm, tvSearch, tvSearchName);
    }
    // The id is resolved to its full resource name, for example package:id/rv_worker, to make the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
