/*
 * Wraps the view tree of the fragment_mine_grade layout so callers reach nineteen child views
 * through typed fields instead of repeated lookups. Both inflate overloads funnel into bind, which
 * looks up every required id under the root in a fixed order. Only after every lookup succeeds
 * does bind call the private constructor, so a binding exists only when all views were found. The
 * root must be a LinearLayout, and getRoot hands that same object back.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;

/**
 * Holds only references: no method here changes a view's state, and each field is assigned exactly
 * once in the constructor.
 */
public final class FragmentMineGradeBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot, as the ViewBinding interface requires; typed as
     * LinearLayout because bind casts the root to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * This field and the other public ones below are final and never null in a built binding,
     * because the constructor is reached only after bind has checked each lookup for null.
     */
    @NonNull
    public final ConstraintLayout clMain;

    @NonNull
    public final ImageView ivGrade;

    @NonNull
    public final ImageView ivGradeScoreMark;

    @NonNull
    public final ImageView ivTriangle;

    @NonNull
    public final LinearLayout llAvgScore;

    @NonNull
    public final LinearLayout llDetail;

    @NonNull
    public final LinearLayout llMyScore;

    @NonNull
    public final ProgressBar pbGrade;

    @NonNull
    public final TextView tvAvgScore;

    @NonNull
    public final TextView tvGradeScore;

    @NonNull
    public final TextView tvGradeScoreTitle;

    @NonNull
    public final TextView tvInitScore;

    @NonNull
    public final TextView tvMaxScore;

    @NonNull
    public final TextView tvMyScore;

    @NonNull
    public final TextView tvNewHint;

    @NonNull
    public final TextView tvNoGrade;

    @NonNull
    public final View viewAvg;

    @NonNull
    public final View viewLow;

    @NonNull
    public final View viewMiddle;

    /**
     * Private so that bind is the only way in; it only stores its arguments and does no lookups or
     * checks of its own.
     */
    private FragmentMineGradeBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clMain, @NonNull ImageView ivGrade,
            @NonNull ImageView ivGradeScoreMark, @NonNull ImageView ivTriangle,
            @NonNull LinearLayout llAvgScore, @NonNull LinearLayout llDetail,
            @NonNull LinearLayout llMyScore, @NonNull ProgressBar pbGrade,
            @NonNull TextView tvAvgScore, @NonNull TextView tvGradeScore,
            @NonNull TextView tvGradeScoreTitle, @NonNull TextView tvInitScore,
            @NonNull TextView tvMaxScore, @NonNull TextView tvMyScore, @NonNull TextView tvNewHint,
            @NonNull TextView tvNoGrade, @NonNull View viewAvg, @NonNull View viewLow,
            @NonNull View viewMiddle) {
        this.rootView = rootView;
        this.clMain = clMain;
        this.ivGrade = ivGrade;
        this.ivGradeScoreMark = ivGradeScoreMark;
        this.ivTriangle = ivTriangle;
        this.llAvgScore = llAvgScore;
        this.llDetail = llDetail;
        this.llMyScore = llMyScore;
        this.pbGrade = pbGrade;
        this.tvAvgScore = tvAvgScore;
        this.tvGradeScore = tvGradeScore;
        this.tvGradeScoreTitle = tvGradeScoreTitle;
        this.tvInitScore = tvInitScore;
        this.tvMaxScore = tvMaxScore;
        this.tvMyScore = tvMyScore;
        this.tvNewHint = tvNewHint;
        this.tvNoGrade = tvNoGrade;
        this.viewAvg = viewAvg;
        this.viewLow = viewLow;
        this.viewMiddle = viewMiddle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a
     * container itself.
     */
    @NonNull
    public static FragmentMineGradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, it only supplies layout params during inflation. Attaching is done by
     * hand after inflating, so attachToParent true with a null parent throws NullPointerException
     * at addView.
     */
    @NonNull
    public static FragmentMineGradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout's own root rather than the parent,
        // which bind needs since it casts that root to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_mine_grade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated tree whose root is a LinearLayout holding these ids; the first
     * id not found stops the lookups and raises an exception.
     */
    @NonNull
    public static FragmentMineGradeBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this labeled block straight to the exception below,
        // skipping the constructor; reaching the return means all nineteen lookups succeeded.
        missingId: {
            // id is set before each lookup so that, after a break, it still names the view that
            // was missing.
            id = R.id.cl_main;
            ConstraintLayout clMain = rootView.findViewById(R.id.cl_main);
            if (clMain == null) {
                break missingId;
            }

            id = R.id.iv_grade;
            ImageView ivGrade = rootView.findViewById(R.id.iv_grade);
            if (ivGrade == null) {
                break missingId;
            }

            id = R.id.iv_grade_score_mark;
            ImageView ivGradeScoreMark = rootView.findViewById(R.id.iv_grade_score_mark);
            if (ivGradeScoreMark == null) {
                break missingId;
            }

            id = R.id.iv_triangle;
            ImageView ivTriangle = rootView.findViewById(R.id.iv_triangle);
            if (ivTriangle == null) {
                break missingId;
            }

            id = R.id.ll_avg_score;
            LinearLayout llAvgScore = rootView.findViewById(R.id.ll_avg_score);
            if (llAvgScore == null) {
                break missingId;
            }

            id = R.id.ll_detail;
            LinearLayout llDetail = rootView.findViewById(R.id.ll_detail);
            if (llDetail == null) {
                break missingId;
            }

            id = R.id.ll_my_score;
            LinearLayout llMyScore = rootView.findViewById(R.id.ll_my_score);
            if (llMyScore == null) {
                break missingId;
            }

            id = R.id.pb_grade;
            ProgressBar pbGrade = rootView.findViewById(R.id.pb_grade);
            if (pbGrade == null) {
                break missingId;
            }

            id = R.id.tv_avg_score;
            TextView tvAvgScore = rootView.findViewById(R.id.tv_avg_score);
            if (tvAvgScore == null) {
                break missingId;
            }

            id = R.id.tv_grade_score;
            TextView tvGradeScore = rootView.findViewById(R.id.tv_grade_score);
            if (tvGradeScore == null) {
                break missingId;
            }

            id = R.id.tv_grade_score_title;
            TextView tvGradeScoreTitle = rootView.findViewById(R.id.tv_grade_score_title);
            if (tvGradeScoreTitle == null) {
                break missingId;
            }

            id = R.id.tv_init_score;
            TextView tvInitScore = rootView.findViewById(R.id.tv_init_score);
            if (tvInitScore == null) {
                break missingId;
            }

            id = R.id.tv_max_score;
            TextView tvMaxScore = rootView.findViewById(R.id.tv_max_score);
            if (tvMaxScore == null) {
                break missingId;
            }

            id = R.id.tv_my_score;
            TextView tvMyScore = rootView.findViewById(R.id.tv_my_score);
            if (tvMyScore == null) {
                break missingId;
            }

            id = R.id.tv_new_hint;
            TextView tvNewHint = rootView.findViewById(R.id.tv_new_hint);
            if (tvNewHint == null) {
                break missingId;
            }

            id = R.id.tv_no_grade;
            TextView tvNoGrade = rootView.findViewById(R.id.tv_no_grade);
            if (tvNoGrade == null) {
                break missingId;
            }

            id = R.id.view_avg;
            View viewAvg = rootView.findViewById(R.id.view_avg);
            if (viewAvg == null) {
                break missingId;
            }

            id = R.id.view_low;
            View viewLow = rootView.findViewById(R.id.view_low);
            if (viewLow == null) {
                break missingId;
            }

            id = R.id.view_middle;
            View viewMiddle = rootView.findViewById(R.id.view_middle);
            if (viewMiddle == null) {
                break missingId;
            }

            // The cast runs only after every child was found; a root of another type fails here
            // with ClassCastException rather than with the missing-id message.
            return new FragmentMineGradeBinding((LinearLayout) rootView, clMain, ivGrade,
                    ivGradeScoreMark, ivTriangle, llAvgScore, llDetail, llMyScore, pbGrade,
                    tvAvgScore, tvGradeScore, tvGradeScoreTitle, tvInitScore, tvMaxScore, tvMyScore,
                    tvNewHint, tvNoGrade, viewAvg, viewLow, viewMiddle);
        }
        // Example: if iv_triangle is absent while cl_main, iv_grade and iv_grade_score_mark exist,
        // id still holds the iv_triangle id, and getResourceName turns it into a full name of the
        // form package:id/iv_triangle for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
