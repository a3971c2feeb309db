/*
 * Wraps the fragment_tab_home_new layout, whose root is a ConstraintLayout, exposing seventeen
 * child views as typed fields plus one nested binding for an included layout. Both inflate
 * overloads funnel into bind, which looks up each id in a fixed order. It builds
 * LayoutHomeTodayScheduleBinding from the include's view as soon as that view is found. The
 * private constructor runs only after every lookup succeeds, and any missing id aborts with an
 * exception naming it.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taobao.uikit.immersive.TBInsetToolbar;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.SuperSwipeRefreshLayout;
import com.youth.banner.Banner;

/**
 * Fields are assigned once in the private constructor and never reassigned; no method here touches
 * view state.
 */
public final class FragmentTabHomeNewBinding implements ViewBinding {
    /**
     * Typed ConstraintLayout because bind casts the root to it; getRoot returns this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clWorkerInfo;

    @NonNull
    public final CardView cvBanner;

    @NonNull
    public final FrameLayout flMes;

    @NonNull
    public final Banner homeBanner;

    /**
     * Holds a binding object rather than a View. The include's views are reached through its
     * fields, and its input is the view that carries the include_toady_schedule id.
     */
    @NonNull
    public final LayoutHomeTodayScheduleBinding includeToadySchedule;

    @NonNull
    public final LinearLayout llHealthCode;

    @NonNull
    public final LinearLayout llSearch;

    /**
     * The assignment in bind converts the found view to FrameLayout, so the view with this id must
     * be a FrameLayout or bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout llVerifyState;

    @NonNull
    public final LinearLayout llWorkCard;

    @NonNull
    public final RecyclerView rvOrderType;

    @NonNull
    public final SuperSwipeRefreshLayout srlMain;

    @NonNull
    public final NestedScrollView svMain;

    @NonNull
    public final TBInsetToolbar toolbar;

    @NonNull
    public final TextView tvCity;

    @NonNull
    public final TextView tvMessageCount;

    @NonNull
    public final TextView tvWeather;

    @NonNull
    public final TextView tvWorkerName;

    @NonNull
    public final TextView tvWorkerType;

    /**
     * Private; only bind calls it, after confirming each argument is non-null.
     */
    private FragmentTabHomeNewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clWorkerInfo, @NonNull CardView cvBanner,
            @NonNull FrameLayout flMes, @NonNull Banner homeBanner,
            @NonNull LayoutHomeTodayScheduleBinding includeToadySchedule,
            @NonNull LinearLayout llHealthCode, @NonNull LinearLayout llSearch,
            @NonNull FrameLayout llVerifyState, @NonNull LinearLayout llWorkCard,
            @NonNull RecyclerView rvOrderType, @NonNull SuperSwipeRefreshLayout srlMain,
            @NonNull NestedScrollView svMain, @NonNull TBInsetToolbar toolbar,
            @NonNull TextView tvCity, @NonNull TextView tvMessageCount, @NonNull TextView tvWeather,
            @NonNull TextView tvWorkerName, @NonNull TextView tvWorkerType) {
        this.rootView = rootView;
        this.clWorkerInfo = clWorkerInfo;
        this.cvBanner = cvBanner;
        this.flMes = flMes;
        this.homeBanner = homeBanner;
        this.includeToadySchedule = includeToadySchedule;
        this.llHealthCode = llHealthCode;
        this.llSearch = llSearch;
        this.llVerifyState = llVerifyState;
        this.llWorkCard = llWorkCard;
        this.rvOrderType = rvOrderType;
        this.srlMain = srlMain;
        this.svMain = svMain;
        this.toolbar = toolbar;
        this.tvCity = tvCity;
        this.tvMessageCount = tvMessageCount;
        this.tvWeather = tvWeather;
        this.tvWorkerName = tvWorkerName;
        this.tvWorkerType = tvWorkerType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the caller attaches getRoot() wherever it is needed.
     */
    @NonNull
    public static FragmentTabHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabHomeNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout root instead of the parent, which the cast in
        // bind needs. When attachToParent is true the root is added afterwards, and a null parent
        // then fails with NullPointerException.
        View root = inflater.inflate(R.layout.fragment_tab_home_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabHomeNewBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this labeled block to the throw below, skipping the
        // constructor, with id left at the id that was not found.
        missingId: {
            id = R.id.cl_worker_info;
            ConstraintLayout clWorkerInfo = rootView.findViewById(R.id.cl_worker_info);
            if (clWorkerInfo == null) {
                break missingId;
            }

            id = R.id.cv_banner;
            CardView cvBanner = rootView.findViewById(R.id.cv_banner);
            if (cvBanner == null) {
                break missingId;
            }

            id = R.id.fl_mes;
            FrameLayout flMes = rootView.findViewById(R.id.fl_mes);
            if (flMes == null) {
                break missingId;
            }

            id = R.id.home_banner;
            Banner homeBanner = rootView.findViewById(R.id.home_banner);
            if (homeBanner == null) {
                break missingId;
            }

            id = R.id.include_toady_schedule;
            // Looked up as a plain View because only its presence is checked here; its children
            // are handled by the nested bind call.
            View includeToadySchedule = rootView.findViewById(R.id.include_toady_schedule);
            if (includeToadySchedule == null) {
                break missingId;
            }
            // Built right after the include is found, before ll_health_code and the later ids are
            // checked; whatever that bind throws propagates out of this method unchanged.
            LayoutHomeTodayScheduleBinding binding_includeToadySchedule = LayoutHomeTodayScheduleBinding.bind(includeToadySchedule);

            id = R.id.ll_health_code;
            LinearLayout llHealthCode = rootView.findViewById(R.id.ll_health_code);
            if (llHealthCode == null) {
                break missingId;
            }

            id = R.id.ll_search;
            LinearLayout llSearch = rootView.findViewById(R.id.ll_search);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.ll_verify_state;
            FrameLayout llVerifyState = rootView.findViewById(R.id.ll_verify_state);
            if (llVerifyState == null) {
                break missingId;
            }

            id = R.id.ll_work_card;
            LinearLayout llWorkCard = rootView.findViewById(R.id.ll_work_card);
            if (llWorkCard == null) {
                break missingId;
            }

            id = R.id.rv_order_type;
            RecyclerView rvOrderType = rootView.findViewById(R.id.rv_order_type);
            if (rvOrderType == null) {
                break missingId;
            }

            id = R.id.srl_main;
            SuperSwipeRefreshLayout srlMain = rootView.findViewById(R.id.srl_main);
            if (srlMain == null) {
                break missingId;
            }

            id = R.id.sv_main;
            NestedScrollView svMain = rootView.findViewById(R.id.sv_main);
            if (svMain == null) {
                break missingId;
            }

            id = R.id.toolbar;
            TBInsetToolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_city;
            TextView tvCity = rootView.findViewById(R.id.tv_city);
            if (tvCity == null) {
                break missingId;
            }

            id = R.id.tv_message_count;
            TextView tvMessageCount = rootView.findViewById(R.id.tv_message_count);
            if (tvMessageCount == null) {
                break missingId;
            }

            id = R.id.tv_weather;
            TextView tvWeather = rootView.findViewById(R.id.tv_weather);
            if (tvWeather == null) {
                break missingId;
            }

            id = R.id.tv_worker_name;
            TextView tvWorkerName = rootView.findViewById(R.id.tv_worker_name);
            if (tvWorkerName == null) {
                break missingId;
            }

            id = R.id.tv_worker_type;
            TextView tvWorkerType = rootView.findViewById(R.id.tv_worker_type);
            if (tvWorkerType == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout happens only after all lookups pass; a root of
            // another type throws ClassCastException here, not the missing-id error.
            return new FragmentTabHomeNewBinding((ConstraintLayout) rootView, clWorkerInfo, cvBanner,
                    flMes, homeBanner, binding_includeToadySchedule, llHealthCode, llSearch,
                    llVerifyState, llWorkCard, rvOrderType, srlMain, svMain, toolbar, tvCity,
                    tvMessageCount, tvWeather, tvWorkerName, tvWorkerType);
        }
        // Example: with every view present except tv_weather, id still holds the tv_weather id.
        // The message then becomes "Missing required view with ID: " followed by a full name of
        // the form package:id/tv_weather.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
