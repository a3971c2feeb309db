/*
 * Holds direct references to the views of the fragment_tab_home_xin layout so callers can use them
 * without doing their own lookups. A caller either inflates the layout with one of the two inflate
 * overloads, which both end in bind, or passes an already inflated view straight to bind. bind
 * finds 29 child views by ID in a fixed order and builds an instance only when every one of them
 * is present. The first one that is missing stops the process with a NullPointerException that
 * names its resource. The root view must be a LinearLayout, because bind casts it to one.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.taobao.uikit.immersive.TBInsetToolbar;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.SuperSwipeRefreshLayout;
import com.youth.banner.Banner;

/**
 * Instances can only come from bind, so any binding that exists has every field set to a view that
 * was found.
 */
public final class FragmentTabHomeXinBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding interface sees the concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarTopic;

  @NonNull
  public final ConstraintLayout clWorkerInfo;

  @NonNull
  public final CoordinatorLayout crlMain;

  @NonNull
  public final CardView cvBanner;

  @NonNull
  public final CardView cvGuide;

  @NonNull
  public final FrameLayout flMes;

  /**
   * Like every public field here, it is final and assigned once in the constructor, so it keeps
   * pointing at the same view object for the life of the binding.
   */
  @NonNull
  public final Banner homeBanner;

  @NonNull
  public final ImageView ivHomeGuide;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivVerifyState;

  @NonNull
  public final View lineToday;

  @NonNull
  public final View lineTop;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llToday;

  @NonNull
  public final RecyclerView rvBadge;

  @NonNull
  public final RecyclerView rvOrderType;

  @NonNull
  public final SuperSwipeRefreshLayout srlMain;

  @NonNull
  public final SlidingTabLayout2 stlToday;

  @NonNull
  public final TBInsetToolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayoutTopic;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvGoToSchool;

  @NonNull
  public final TextView tvGuideClose;

  @NonNull
  public final TextView tvHomeGuide;

  @NonNull
  public final TextView tvMessageCount;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView tvWorkerType;

  @NonNull
  public final ViewPager2 vpToday;

  /**
   * Private, so the lookups in bind are the only source of these arguments. The parameter order
   * must match the call at the end of bind, because several neighbouring parameters share a type
   * (two CardViews, two Views, eight TextViews) and a swap would still compile.
   */
  private FragmentTabHomeXinBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarTopic, @NonNull ConstraintLayout clWorkerInfo,
      @NonNull CoordinatorLayout crlMain, @NonNull CardView cvBanner, @NonNull CardView cvGuide,
      @NonNull FrameLayout flMes, @NonNull Banner homeBanner, @NonNull ImageView ivHomeGuide,
      @NonNull ImageView ivLogo, @NonNull ImageView ivVerifyState, @NonNull View lineToday,
      @NonNull View lineTop, @NonNull LinearLayout llSearch, @NonNull LinearLayout llToday,
      @NonNull RecyclerView rvBadge, @NonNull RecyclerView rvOrderType,
      @NonNull SuperSwipeRefreshLayout srlMain, @NonNull SlidingTabLayout2 stlToday,
      @NonNull TBInsetToolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayoutTopic,
      @NonNull TextView tvCity, @NonNull TextView tvGoToSchool, @NonNull TextView tvGuideClose,
      @NonNull TextView tvHomeGuide, @NonNull TextView tvMessageCount, @NonNull TextView tvWeather,
      @NonNull TextView tvWorkerName, @NonNull TextView tvWorkerType,
      @NonNull ViewPager2 vpToday) {
    this.rootView = rootView;
    this.appBarTopic = appBarTopic;
    this.clWorkerInfo = clWorkerInfo;
    this.crlMain = crlMain;
    this.cvBanner = cvBanner;
    this.cvGuide = cvGuide;
    this.flMes = flMes;
    this.homeBanner = homeBanner;
    this.ivHomeGuide = ivHomeGuide;
    this.ivLogo = ivLogo;
    this.ivVerifyState = ivVerifyState;
    this.lineToday = lineToday;
    this.lineTop = lineTop;
    this.llSearch = llSearch;
    this.llToday = llToday;
    this.rvBadge = rvBadge;
    this.rvOrderType = rvOrderType;
    this.srlMain = srlMain;
    this.stlToday = stlToday;
    this.toolbar = toolbar;
    this.toolbarLayoutTopic = toolbarLayoutTopic;
    this.tvCity = tvCity;
    this.tvGoToSchool = tvGoToSchool;
    this.tvGuideClose = tvGuideClose;
    this.tvHomeGuide = tvHomeGuide;
    this.tvMessageCount = tvMessageCount;
    this.tvWeather = tvWeather;
    this.tvWorkerName = tvWorkerName;
    this.tvWorkerType = tvWorkerType;
    this.vpToday = vpToday;
  }

  /**
   * Returns the view that was handed to bind, not one of its children. For the inflate path, that
   * is the top element of the layout file.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent from which to build layout params for the
   * root. The view comes back detached, and the caller must add it to a container.
   */
  @NonNull
  public static FragmentTabHomeXinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the addView call below would
   * fail on null.
   */
  @NonNull
  public static FragmentTabHomeXinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that the inflater can create matching layout params. The false
    // flag keeps the inflater from attaching the view itself, so attaching happens once, below,
    // and inflate always gets back the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_tab_home_xin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Lookups search the subtree of rootView, including rootView itself. Passing a view from a
   * different layout therefore fails at the first ID it lacks.
   */
  @NonNull
  public static FragmentTabHomeXinBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out with its ID, reported below.
    int id;
    // The labeled block lets each failed check jump past the constructor call straight to the
    // error code. Control reaches the code after the block only through a break.
    missingId: {
      // id is updated before each lookup. After a break, it therefore holds exactly the ID whose
      // lookup returned null.
      id = R.id.app_bar_topic;
      AppBarLayout appBarTopic = rootView.findViewById(id);
      if (appBarTopic == null) {
        break missingId;
      }

      id = R.id.cl_worker_info;
      ConstraintLayout clWorkerInfo = rootView.findViewById(id);
      if (clWorkerInfo == null) {
        break missingId;
      }

      id = R.id.crl_main;
      CoordinatorLayout crlMain = rootView.findViewById(id);
      if (crlMain == null) {
        break missingId;
      }

      id = R.id.cv_banner;
      CardView cvBanner = rootView.findViewById(id);
      if (cvBanner == null) {
        break missingId;
      }

      id = R.id.cv_guide;
      CardView cvGuide = rootView.findViewById(id);
      if (cvGuide == null) {
        break missingId;
      }

      id = R.id.fl_mes;
      FrameLayout flMes = rootView.findViewById(id);
      if (flMes == null) {
        break missingId;
      }

      id = R.id.home_banner;
      Banner homeBanner = rootView.findViewById(id);
      if (homeBanner == null) {
        break missingId;
      }

      id = R.id.iv_home_guide;
      ImageView ivHomeGuide = rootView.findViewById(id);
      if (ivHomeGuide == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_verify_state;
      ImageView ivVerifyState = rootView.findViewById(id);
      if (ivVerifyState == null) {
        break missingId;
      }

      id = R.id.line_today;
      View lineToday = rootView.findViewById(id);
      if (lineToday == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_today;
      LinearLayout llToday = rootView.findViewById(id);
      if (llToday == null) {
        break missingId;
      }

      id = R.id.rv_badge;
      RecyclerView rvBadge = rootView.findViewById(id);
      if (rvBadge == null) {
        break missingId;
      }

      id = R.id.rv_order_type;
      RecyclerView rvOrderType = rootView.findViewById(id);
      if (rvOrderType == null) {
        break missingId;
      }

      id = R.id.srl_main;
      SuperSwipeRefreshLayout srlMain = rootView.findViewById(id);
      if (srlMain == null) {
        break missingId;
      }

      id = R.id.stl_today;
      SlidingTabLayout2 stlToday = rootView.findViewById(id);
      if (stlToday == null) {
        break missingId;
      }

      // The same ID name appears in the other tab binding, but each binding searches only its own
      // root, so the two lookups do not interfere.
      id = R.id.toolbar;
      TBInsetToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout_topic;
      CollapsingToolbarLayout toolbarLayoutTopic = rootView.findViewById(id);
      if (toolbarLayoutTopic == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_go_to_school;
      TextView tvGoToSchool = rootView.findViewById(id);
      if (tvGoToSchool == null) {
        break missingId;
      }

      id = R.id.tv_guide_close;
      TextView tvGuideClose = rootView.findViewById(id);
      if (tvGuideClose == null) {
        break missingId;
      }

      id = R.id.tv_home_guide;
      TextView tvHomeGuide = rootView.findViewById(id);
      if (tvHomeGuide == null) {
        break missingId;
      }

      id = R.id.tv_message_count;
      TextView tvMessageCount = rootView.findViewById(id);
      if (tvMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_worker_name;
      TextView tvWorkerName = rootView.findViewById(id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.tv_worker_type;
      TextView tvWorkerType = rootView.findViewById(id);
      if (tvWorkerType == null) {
        break missingId;
      }

      id = R.id.vp_today;
      ViewPager2 vpToday = rootView.findViewById(id);
      if (vpToday == null) {
        break missingId;
      }

      // The cast comes last, so missing children are reported before a wrong root type. A root
      // that is not a LinearLayout throws ClassCastException here, not the NullPointerException
      // below.
      return new FragmentTabHomeXinBinding((LinearLayout) rootView, appBarTopic, clWorkerInfo,
          crlMain, cvBanner, cvGuide, flMes, homeBanner, ivHomeGuide, ivLogo, ivVerifyState,
          lineToday, lineTop, llSearch, llToday, rvBadge, rvOrderType, srlMain, stlToday, toolbar,
          toolbarLayoutTopic, tvCity, tvGoToSchool, tvGuideClose, tvHomeGuide, tvMessageCount,
          tvWeather, tvWorkerName, tvWorkerType, vpToday);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry form. For example,
    // if tv_city was the missing lookup, the message ends with the app package followed by
    // ":id/tv_city".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull contract of bind. Callers never receive a partly filled binding
    // or a null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
