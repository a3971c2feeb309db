/*
 * Binds the activity_test layout: a title bar with a back icon and title text, an EditText, and a
 * Button and TextView tied to the btn_open_mini and open_mini ids, all under a LinearLayout root.
 * Callers get the binding from inflate or by passing an existing tree to bind. bind resolves the
 * six children in order and throws on the first absent one, so a returned binding always has every
 * field set.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOpenMini;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView openMini;

  @NonNull
  public final TextView textAppbarTitle;

  /**
   * Found by id as a descendant, so it is distinct from the LinearLayout root.
   */
  @NonNull
  public final RelativeLayout titleBar;

  private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnOpenMini,
      @NonNull EditText etContent, @NonNull ImageView ivBack, @NonNull TextView openMini,
      @NonNull TextView textAppbarTitle, @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.btnOpenMini = btnOpenMini;
    this.etContent = etContent;
    this.ivBack = ivBack;
    this.openMini = openMini;
    this.textAppbarTitle = textAppbarTitle;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout's own root for bind; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the first child not found. For example, if btn_open_mini and et_content
    // exist but iv_back does not, iv_back is reported and the last three ids are never searched.
    missingId: {
      id = R.id.btn_open_mini;
      Button btnOpenMini = rootView.findViewById(id);
      if (btnOpenMini == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.open_mini;
      TextView openMini = rootView.findViewById(id);
      if (openMini == null) {
        break missingId;
      }

      id = R.id.text_appbar_title;
      TextView textAppbarTitle = rootView.findViewById(id);
      if (textAppbarTitle == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every lookup succeeds, so a wrong root type shows
      // up as a ClassCastException.
      return new ActivityTestBinding((LinearLayout) rootView, btnOpenMini, etContent, ivBack,
          openMini, textAppbarTitle, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName converts the failing id into its resource name for the exception text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
