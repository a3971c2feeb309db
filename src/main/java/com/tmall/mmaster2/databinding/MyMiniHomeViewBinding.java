/*
 * Binds the my_mini_home_view layout, exposing its logo, two text views, a tag image and the title
 * bar as typed fields. inflate builds the tree, and bind resolves four children by id. The title
 * bar is not looked up because it is the root itself, so titlebar and getRoot return the same
 * RelativeLayout.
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
 * A view binding implementation for the R.layout.my_mini_home_view layout.
 */
public final class MyMiniHomeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView navigationBarSubText;

  @NonNull
  public final ImageView navigationBarTag;

  @NonNull
  public final TextView navigationBarTitleText;

  /**
   * Alias of rootView. Both are set from the same object in bind, so changes made through one show
   * through the other.
   */
  @NonNull
  public final RelativeLayout titlebar;

  private MyMiniHomeViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logo,
      @NonNull TextView navigationBarSubText, @NonNull ImageView navigationBarTag,
      @NonNull TextView navigationBarTitleText, @NonNull RelativeLayout titlebar) {
    this.rootView = rootView;
    this.logo = logo;
    this.navigationBarSubText = navigationBarSubText;
    this.navigationBarTag = navigationBarTag;
    this.navigationBarTitleText = navigationBarTitleText;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMiniHomeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since the root is added after inflation and
   * not by the inflater.
   */
  @NonNull
  public static MyMiniHomeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_mini_home_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMiniHomeViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The four lookups run in field order. Example: if navigationBarTag is missing, id equals
    // R.id.navigationBarTag when the break fires, and navigationBarTitleText is not searched.
    missingId: {
      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.navigationBarSubText;
      TextView navigationBarSubText = rootView.findViewById(id);
      if (navigationBarSubText == null) {
        break missingId;
      }

      id = R.id.navigationBarTag;
      ImageView navigationBarTag = rootView.findViewById(id);
      if (navigationBarTag == null) {
        break missingId;
      }

      id = R.id.navigationBarTitleText;
      TextView navigationBarTitleText = rootView.findViewById(id);
      if (navigationBarTitleText == null) {
        break missingId;
      }

      // No lookup or null check is needed, because the view passed in is the title bar. The only
      // way this step fails is a ClassCastException when rootView is not a RelativeLayout.
      RelativeLayout titlebar = (RelativeLayout) rootView;

      return new MyMiniHomeViewBinding((RelativeLayout) rootView, logo, navigationBarSubText,
          navigationBarTag, navigationBarTitleText, titlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
