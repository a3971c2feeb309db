/*
 * Binds the scan_title_bar layout to typed references for its album text, back image and title
 * text. inflate builds the tree and hands its root to bind. bind resolves the three children by
 * id, stops at the first missing one with a NullPointerException naming it, and otherwise returns
 * a fully populated binding.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

/**
 * A view binding implementation for the R.layout.scan_title_bar layout.
 */
public final class ScanTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnAlbum;

  @NonNull
  public final ImageView imageAppbarBack;

  @NonNull
  public final TextView title;

  private ScanTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnAlbum,
      @NonNull ImageView imageAppbarBack, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAlbum = btnAlbum;
    this.imageAppbarBack = imageAppbarBack;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because otherwise addView is called on
   * it.
   */
  @NonNull
  public static ScanTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the title bar's own root. With true, the
    // inflater would return the parent.
    View root = inflater.inflate(R.layout.scan_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanTitleBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Example: with image_appbar_back absent, btn_album resolves and the break fires with id set
    // to R.id.image_appbar_back. title is never looked up.
    missingId: {
      id = R.id.btn_album;
      TextView btnAlbum = rootView.findViewById(id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.image_appbar_back;
      ImageView imageAppbarBack = rootView.findViewById(id);
      if (imageAppbarBack == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ScanTitleBarBinding((RelativeLayout) rootView, btnAlbum, imageAppbarBack, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
