/*
 * Gives typed access to a FrameLayout-rooted layout that contains a TUrlImageView, two FrameLayout
 * containers, a LinearLayout container and a TextView. inflate creates the view detached, adds it
 * to the parent only on request, and then passes it to bind. bind checks the five ids in order and
 * either constructs the holder or throws a NullPointerException naming the first id not found. The
 * class only resolves references: it sets no visibility, text or image on any of these views.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.mmaster2.R;

public final class WrecycleciewLoadMoreBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TUrlImageView loadMore;

  /**
   * bind treats this view and every other one as required, so a layout variant lacking any of them
   * cannot be bound at all.
   */
  @NonNull
  public final FrameLayout loadMoreLoadEndView;

  @NonNull
  public final FrameLayout loadMoreLoadFailView;

  @NonNull
  public final LinearLayout loadMoreLoadingView;

  @NonNull
  public final TextView loadingText;

  /**
   * Private, so the only way to get an instance is through bind after all five lookups have
   * succeeded.
   */
  private WrecycleciewLoadMoreBinding(@NonNull FrameLayout rootView,
      @NonNull TUrlImageView loadMore, @NonNull FrameLayout loadMoreLoadEndView,
      @NonNull FrameLayout loadMoreLoadFailView, @NonNull LinearLayout loadMoreLoadingView,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loadMore = loadMore;
    this.loadMoreLoadEndView = loadMoreLoadEndView;
    this.loadMoreLoadFailView = loadMoreLoadFailView;
    this.loadMoreLoadingView = loadMoreLoadingView;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrecycleciewLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a view with no parent, whose root layout attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrecycleciewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself, which is what bind
    // needs. Attaching, if asked for, happens through addView on the parent and needs it to be
    // non-null.
    View root = inflater.inflate(R.layout.wrecycleciew_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrecycleciewLoadMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The id recorded just before a null lookup survives the break, and the code after the block
    // reports it.
    missingId: {
      id = R.id.load_more;
      // The generic findViewById casts to TUrlImageView. A view with this id but another class
      // fails with ClassCastException, not the missing-view message.
      TUrlImageView loadMore = rootView.findViewById(id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.load_more_load_end_view;
      FrameLayout loadMoreLoadEndView = rootView.findViewById(id);
      if (loadMoreLoadEndView == null) {
        break missingId;
      }

      id = R.id.load_more_load_fail_view;
      FrameLayout loadMoreLoadFailView = rootView.findViewById(id);
      if (loadMoreLoadFailView == null) {
        break missingId;
      }

      id = R.id.load_more_loading_view;
      LinearLayout loadMoreLoadingView = rootView.findViewById(id);
      if (loadMoreLoadingView == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      // Casting the root to FrameLayout means a layout whose root is another class is rejected
      // here.
      return new WrecycleciewLoadMoreBinding((FrameLayout) rootView, loadMore, loadMoreLoadEndView,
          loadMoreLoadFailView, loadMoreLoadingView, loadingText);
    }
    // If only loading_text is absent, the four earlier lookups pass and this reports the
    // loading_text name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
