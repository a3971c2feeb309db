/*
 * Holds the six views of the activity_message_center layout, among them a SwipeRefreshLayout, a
 * RecyclerView and a TBInsetRelativeLayout, under a LinearLayout root. inflate builds the view
 * tree and passes its root to bind. bind finds each view by id in a fixed order and either returns
 * a binding with all of them or throws, naming the first id it could not find. Fields are final
 * and assigned once in the private constructor, so a binding never changes which views it points
 * to.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.taobao.uikit.immersive.TBInsetRelativeLayout;
import com.tmall.mmaster2.R;

public final class ActivityMessageCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final SwipeRefreshLayout srlMain;

  @NonNull
  public final TextView textAppbarTitle;

  @NonNull
  public final TBInsetRelativeLayout titleBar;

  @NonNull
  public final TextView tvAllRead;

  /**
   * Private, so every instance comes from bind, after each view has been found.
   */
  private ActivityMessageCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvMain, @NonNull SwipeRefreshLayout srlMain,
      @NonNull TextView textAppbarTitle, @NonNull TBInsetRelativeLayout titleBar,
      @NonNull TextView tvAllRead) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvMain = rvMain;
    this.srlMain = srlMain;
    this.textAppbarTitle = textAppbarTitle;
    this.titleBar = titleBar;
    this.tvAllRead = tvAllRead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so the inflater always returns the layout root. The parent
    // only lends LayoutParams, and addView attaches when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCenterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = rootView.findViewById(id);
      if (rvMain == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so srl_main is found at any depth,
      // whichever view it sits inside.
      id = R.id.srl_main;
      SwipeRefreshLayout srlMain = rootView.findViewById(id);
      if (srlMain == null) {
        break missingId;
      }

      id = R.id.text_appbar_title;
      TextView textAppbarTitle = rootView.findViewById(id);
      if (textAppbarTitle == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TBInsetRelativeLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_all_read;
      TextView tvAllRead = rootView.findViewById(id);
      if (tvAllRead == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast throws ClassCastException even though
      // all lookups have passed.
      return new ActivityMessageCenterBinding((LinearLayout) rootView, ivBack, rvMain, srlMain,
          textAppbarTitle, titleBar, tvAllRead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
