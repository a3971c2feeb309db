/*
 * Gives typed access to the item_home_badge layout: its LinearLayout root, an ImageView and a
 * TextView. inflate creates the view tree and passes it to bind, which resolves the two children
 * by ID and refuses to build a binding if either is absent.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ItemHomeBadgeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivLogo;

  public final TextView tvContent;

  private ItemHomeBadgeBinding(LinearLayout rootView, ImageView ivLogo, TextView tvContent) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvContent = tvContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemHomeBadgeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemHomeBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHomeBadgeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_logo;
      // If iv_logo is missing the search stops here and tv_content is never looked up, so only the
      // first missing ID is reported.
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Both children are non-null here; rootView is cast, not searched, because it is the layout
      // root.
      return new ItemHomeBadgeBinding((LinearLayout) rootView, ivLogo, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
