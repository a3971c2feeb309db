/*
 * Wraps the LinearLayout tree of the fragment_tab_home layout and holds direct references to its
 * twenty-two required child views, plus one nested binding for the included schedule layout.
 * Instances come only from bind, which both inflate overloads call after inflating. bind looks up
 * every view by id, stops at the first absent one and throws, so a constructed binding never holds
 * a null reference. Callers read the public final fields instead of repeating findViewById, and
 * getRoot hands back the root view to place on screen.
 */
package com.tmall.mmaster2.databinding;

import android.taobao.windvane.extra.uc.WVUCWebView;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.view.HomeMyCalendar;
import com.tmall.mmaster2.widget.SuperSwipeRefreshLayout;
import com.youth.banner.Banner;

public final class FragmentTabHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; every findViewById lookup in bind starts from
   * this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner bannerNote;

  @NonNull
  public final CardView cvBanner;

  @NonNull
  public final FrameLayout flGrade;

  @NonNull
  public final FrameLayout flMes;

  @NonNull
  public final Banner homeBanner;

  @NonNull
  public final HomeMyCalendar homeMyCalendar;

  /**
   * Not a view but the binding of the included schedule layout, built by
   * LayoutHomeTodayScheduleBinding.bind on the view found under include_toady_schedule; that
   * layout's own views are reached through this object.
   */
  @NonNull
  public final LayoutHomeTodayScheduleBinding includeToadySchedule;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final LinearLayout llReward;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvOrderType;

  @NonNull
  public final SuperSwipeRefreshLayout srlMain;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvMessageCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoNote;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWeatherTemperature;

  @NonNull
  public final WVUCWebView wvReward;

  /**
   * Private so that bind is the only way to build an instance; every argument has already been
   * checked for null there, and each is stored once in a final field.
   */
  private FragmentTabHomeBinding(@NonNull LinearLayout rootView, @NonNull Banner bannerNote,
      @NonNull CardView cvBanner, @NonNull FrameLayout flGrade, @NonNull FrameLayout flMes,
      @NonNull Banner homeBanner, @NonNull HomeMyCalendar homeMyCalendar,
      @NonNull LayoutHomeTodayScheduleBinding includeToadySchedule, @NonNull ImageView ivHead,
      @NonNull ImageView ivMsg, @NonNull LinearLayout llNotice, @NonNull LinearLayout llReward,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView rvOrderType,
      @NonNull SuperSwipeRefreshLayout srlMain, @NonNull TextView tvGrade,
      @NonNull TextView tvMessageCount, @NonNull TextView tvName, @NonNull TextView tvNoNote,
      @NonNull TextView tvSearch, @NonNull TextView tvWeather,
      @NonNull TextView tvWeatherTemperature, @NonNull WVUCWebView wvReward) {
    this.rootView = rootView;
    this.bannerNote = bannerNote;
    this.cvBanner = cvBanner;
    this.flGrade = flGrade;
    this.flMes = flMes;
    this.homeBanner = homeBanner;
    this.homeMyCalendar = homeMyCalendar;
    this.includeToadySchedule = includeToadySchedule;
    this.ivHead = ivHead;
    this.ivMsg = ivMsg;
    this.llNotice = llNotice;
    this.llReward = llReward;
    this.llSearch = llSearch;
    this.rvOrderType = rvOrderType;
    this.srlMain = srlMain;
    this.tvGrade = tvGrade;
    this.tvMessageCount = tvMessageCount;
    this.tvName = tvName;
    this.tvNoNote = tvNoNote;
    this.tvSearch = tvSearch;
    this.tvWeather = tvWeather;
    this.tvWeatherTemperature = tvWeatherTemperature;
    this.wvReward = wvReward;
  }

  /**
   * Returns the same object on every call: the view bind received, cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to produce
   * LayoutParams, and the caller must supply them when adding the view.
   */
  @NonNull
  public static FragmentTabHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and, when attachToParent is true, adds the root itself
   * before binding; passing parent still lets LayoutInflater build LayoutParams of the parent's
   * type. A true attachToParent with a null parent fails with a NullPointerException at addView.
   */
  @NonNull
  public static FragmentTabHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The success path casts rootView, so it must be a LinearLayout; any other type throws
   * ClassCastException after all lookups pass. findViewById searches rootView and all its
   * descendants, so the views may sit at any depth.
   */
  @NonNull
  public static FragmentTabHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in alphabetical order of the id names, and each step sets id before its lookup,
    // so a break leaves id naming exactly the view not found. If several views are missing, only
    // the first in this order is reported: with fl_mes and tv_name both absent, the error names
    // fl_mes.
    missingId: {
      id = R.id.banner_note;
      Banner bannerNote = rootView.findViewById(id);
      if (bannerNote == null) {
        break missingId;
      }

      id = R.id.cv_banner;
      CardView cvBanner = rootView.findViewById(id);
      if (cvBanner == null) {
        break missingId;
      }

      id = R.id.fl_grade;
      FrameLayout flGrade = rootView.findViewById(id);
      if (flGrade == null) {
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

      id = R.id.home_my_calendar;
      HomeMyCalendar homeMyCalendar = rootView.findViewById(id);
      if (homeMyCalendar == null) {
        break missingId;
      }

      id = R.id.include_toady_schedule;
      View includeToadySchedule = rootView.findViewById(id);
      if (includeToadySchedule == null) {
        break missingId;
      }
      // Runs only after the include view was found; an exception from the nested bind propagates
      // out of this method before the remaining views are looked up.
      LayoutHomeTodayScheduleBinding binding_includeToadySchedule = LayoutHomeTodayScheduleBinding.bind(includeToadySchedule);

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      ImageView ivMsg = rootView.findViewById(id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = rootView.findViewById(id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.ll_reward;
      LinearLayout llReward = rootView.findViewById(id);
      if (llReward == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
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

      id = R.id.tv_grade;
      TextView tvGrade = rootView.findViewById(id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_message_count;
      TextView tvMessageCount = rootView.findViewById(id);
      if (tvMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no_note;
      TextView tvNoNote = rootView.findViewById(id);
      if (tvNoNote == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_weather_temperature;
      TextView tvWeatherTemperature = rootView.findViewById(id);
      if (tvWeatherTemperature == null) {
        break missingId;
      }

      id = R.id.wv_reward;
      WVUCWebView wvReward = rootView.findViewById(id);
      if (wvReward == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what lets the @NonNull fields
      // hold.
      return new FragmentTabHomeBinding((LinearLayout) rootView, bannerNote, cvBanner, flGrade,
          flMes, homeBanner, homeMyCalendar, binding_includeToadySchedule, ivHead, ivMsg,
          llNotice, llReward, llSearch, rvOrderType, srlMain, tvGrade, tvMessageCount, tvName,
          tvNoNote, tvSearch, tvWeather, tvWeatherTemperature, wvReward);
    }
    // Turns the int id into its full resource name of the form package:id/entry, so a missing
    // tv_name gives a message ending in :id/tv_name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
