/*
 * Binds the layout_mine_grade layout: a LinearLayout root with a nested LinearLayout, a
 * SlidingTabLayout2, two TextViews and a ViewPager2. Either inflate method creates the tree and
 * ends in bind, and bind can also be called on a tree inflated elsewhere. bind searches the root's
 * subtree for five IDs and constructs the binding only if each one is present. Otherwise it throws
 * a NullPointerException naming the first absent ID.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout2;
import com.tmall.mmaster2.R;

public final class LayoutMineGradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGrade;

  @NonNull
  public final SlidingTabLayout2 stlGrade;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final ViewPager2 vpGrade;

  private LayoutMineGradeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llGrade,
      @NonNull SlidingTabLayout2 stlGrade, @NonNull TextView tvOrderNum, @NonNull TextView tvScore,
      @NonNull ViewPager2 vpGrade) {
    this.rootView = rootView;
    this.llGrade = llGrade;
    this.stlGrade = stlGrade;
    this.tvOrderNum = tvOrderNum;
    this.tvScore = tvScore;
    this.vpGrade = vpGrade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root. With true it would return
    // parent, and bind would then be given the parent instead of the layout's root.
    View root = inflater.inflate(R.layout.layout_mine_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineGradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being looked up, so on a break it names the failing view. For
    // example, if tv_score is missing, ll_grade, stl_grade and tv_order_num pass, the block is
    // left before vp_grade is tried, and the message names tv_score.
    missingId: {
      id = R.id.ll_grade;
      LinearLayout llGrade = rootView.findViewById(id);
      if (llGrade == null) {
        break missingId;
      }

      id = R.id.stl_grade;
      SlidingTabLayout2 stlGrade = rootView.findViewById(id);
      if (stlGrade == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = rootView.findViewById(id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.vp_grade;
      ViewPager2 vpGrade = rootView.findViewById(id);
      if (vpGrade == null) {
        break missingId;
      }

      return new LayoutMineGradeBinding((LinearLayout) rootView, llGrade, stlGrade, tvOrderNum,
          tvScore, vpGrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
