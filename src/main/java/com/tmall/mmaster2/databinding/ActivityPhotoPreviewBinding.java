/*
 * Wraps the activity_photo_preview layout so callers reach its close icon, counter text, bottom
 * container and pager as typed fields instead of repeated lookups. Either inflate overload builds
 * the view tree and hands its root to bind, which resolves each child once and stores it. bind can
 * also be called directly on a view tree inflated elsewhere. The fields are final, so one binding
 * always reflects the single view tree it was built from.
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
import androidx.viewbinding.ViewBinding;

import com.taobao.uikit.immersive.TBFragmentFrameLayout;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.photo.CompatViewPager;

public final class ActivityPhotoPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the layout's top-level container
   * rather than as a plain View.
   */
  @NonNull
  private final TBFragmentFrameLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final CompatViewPager viewpager;

  private ActivityPhotoPreviewBinding(@NonNull TBFragmentFrameLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull ImageView ivClose, @NonNull TextView tvNum,
      @NonNull CompatViewPager viewpager) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.ivClose = ivClose;
    this.tvNum = tvNum;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public TBFragmentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated root itself; letting the inflater attach
    // would return the parent instead, which bind cannot use. Attaching by hand afterwards means
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first child not
    // found. For example, if bottom_container resolves but iv_close does not, the message names
    // iv_close and tv_num and viewpager are never searched.
    missingId: {
      id = R.id.bottom_container;
      LinearLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CompatViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast runs only after all four children are found, so a root of another type fails here
      // with a ClassCastException rather than the missing-view exception.
      return new ActivityPhotoPreviewBinding((TBFragmentFrameLayout) rootView, bottomContainer,
          ivClose, tvNum, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
