/*
 * Shows a grade card with the total score, a level badge and a progress bar that has markers for
 * the low, middle and average thresholds and for the current score. onViewCreated reads the grade
 * info and the introduction text from the fragment arguments and caches the views. It then applies
 * colors from the MsfThemeConfigStyle singleton, fills in the texts and posts a runnable that
 * places the markers and labels once the bar has a measured width. Two click handlers use the same
 * state: the detail row opens a web page for the grade group, and the score mark opens a dialog
 * with the introduction text.
 */
package com.tmall.mmaster2.home.mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.taobao.android.nav.Nav;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.FragmentMineGradeBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.bean.MineGradeInfo;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.utils.Arith;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.DrawableUtils;

import java.net.URLEncoder;

public class MineGradeFragment extends BaseFragment {

    private FragmentMineGradeBinding binding;

    /**
     * Read from the arguments under "MineGradeInfo". When it is null, initData fills nothing and
     * both click handlers skip their main action.
     */
    private MineGradeInfo mineGradeInfo;

    private ConstraintLayout clMain;
    private ImageView ivGradeScoreMark;
    private TextView tvGradeScore;
    private ImageView ivGrade;
    private TextView tvNoGrade;
    private LinearLayout llDetail;
    private ImageView ivTriangle;
    private LinearLayout llAvgScore;
    private LinearLayout llCurrentScore;
    private ProgressBar pbGrade;
    private TextView tvInitScore;
    private TextView tvMaxScore;
    private TextView tvAvgScore;
    private TextView tvMyScore;
    private TextView tvNewHint;
    private View viewAvg;
    private View viewLow;
    private View viewMiddle;
    /**
     * Text for the score explanation dialog, taken from the "introduction" argument. An empty or
     * missing value stops the dialog from opening.
     */
    private String introduction;

    /**
     * Set in initData only when mineGradeInfo exists, and read again by the score-mark dialog for
     * its OK button color.
     */
    private MsfConfigInfoBean msfThemeConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMineGradeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the arguments must be read before initData uses them, and iniView must
        // cache the views before initData and initListener touch them.
        initBundleData();
        iniView();
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("MineGradeInfo")) {
                mineGradeInfo = (MineGradeInfo) bundle.getSerializable("MineGradeInfo");
            }
            if (bundle.containsKey("introduction")) {
                introduction = bundle.getString("introduction");
            }
        }
    }

    private void iniView() {
        clMain = binding.clMain;
        ivGradeScoreMark = binding.ivGradeScoreMark;
        tvGradeScore = binding.tvGradeScore;
        Typeface typeface = Typeface.createFromAsset(AppInfo.getApplication().getAssets(), "fonts/AlibabaSans102-Md.ttf");
        tvGradeScore.setTypeface(typeface);
        ivGrade = binding.ivGrade;
        tvNoGrade = binding.tvNoGrade;
        llDetail = binding.llDetail;
        llAvgScore = binding.llAvgScore;
        llCurrentScore = binding.llMyScore;
        ivTriangle = binding.ivTriangle;
        pbGrade = binding.pbGrade;
        tvInitScore = binding.tvInitScore;
        tvAvgScore = binding.tvAvgScore;
        tvMaxScore = binding.tvMaxScore;
        tvMyScore = binding.tvMyScore;
        tvNewHint = binding.tvNewHint;
        viewAvg = binding.viewAvg;
        viewLow = binding.viewLow;
        viewMiddle = binding.viewMiddle;
    }

    private void initData() {
        if (mineGradeInfo != null) {
            msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
            // Theme colors apply only when the config has a non-empty themeColor; Color.parseColor
            // throws IllegalArgumentException if that string is not a valid color.
            if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor)) {
                tvMyScore.setTextColor(Color.parseColor(msfThemeConfig.themeColor));
                tvGradeScore.setTextColor(Color.parseColor(msfThemeConfig.themeColor));

                // workerType "1" selects one background gradient, triangle shape and progress
                // drawable, and any other value selects the other set. Both backgrounds are
                // three-color top-to-bottom gradients with all four corner arguments at 6dp.
                if ("1".equalsIgnoreCase(msfThemeConfig.workerType)) {
                    //蚂蚁级配色新增背景图
                    GradientDrawable drawable = DrawableUtils.createOvalDrawable(new int[] {Color.parseColor("#FDF3E8"), Color.parseColor("#FFF4F3"), Color.parseColor("#FFF7F2")}, GradientDrawable.Orientation.TOP_BOTTOM, DensityUtils.dip2px(6), DensityUtils.dip2px(6), DensityUtils.dip2px(6), DensityUtils.dip2px(6));
                    clMain.setBackground(drawable);
                    ivTriangle.setBackgroundResource(R.drawable.shape_grade_triangle_ant);
                    pbGrade.setProgressDrawable(getResources().getDrawable(R.drawable.pb_ant));
                } else {
                    GradientDrawable drawable = DrawableUtils.createOvalDrawable(new int[] {Color.parseColor("#E5F6FF"), Color.parseColor("#F3F5FE"), Color.parseColor("#F5FBFF")}, GradientDrawable.Orientation.TOP_BOTTOM, DensityUtils.dip2px(6), DensityUtils.dip2px(6), DensityUtils.dip2px(6), DensityUtils.dip2px(6));
                    clMain.setBackground(drawable);
                    ivTriangle.setBackgroundResource(R.drawable.shape_grade_triangle);
                    pbGrade.setProgressDrawable(getResources().getDrawable(R.drawable.pb_msf));
                }
            }
            tvGradeScore.setText(mineGradeInfo.totalScore + "");
            // Each of the three ranked levels shows its badge image, while "新人" hides the badge
            // and shows tvNoGrade. Any other value matches no case and leaves both views as the
            // layout set them. A null level throws NullPointerException, because a switch on a
            // String calls hashCode.
            switch (mineGradeInfo.level) {
                case "高级":
                    ivGrade.setImageResource(R.mipmap.ic_grade_high);
                    ivGrade.setVisibility(View.VISIBLE);
                    tvNoGrade.setVisibility(View.GONE);
                    break;
                case "中级":
                    ivGrade.setImageResource(R.mipmap.ic_grade_middle);
                    ivGrade.setVisibility(View.VISIBLE);
                    tvNoGrade.setVisibility(View.GONE);
                    break;
                case "初级":
                    ivGrade.setImageResource(R.mipmap.ic_grade_low);
                    ivGrade.setVisibility(View.VISIBLE);
                    tvNoGrade.setVisibility(View.GONE);
                    break;
                case "新人":
                    ivGrade.setVisibility(View.GONE);
                    tvNoGrade.setVisibility(View.VISIBLE);
                    break;
            }
            // Newcomers see the text "最大" in place of a numeric maximum.
            tvMaxScore.setText("新人".equalsIgnoreCase(mineGradeInfo.level) ? "最大" : mineGradeInfo.maxScore + "");
            tvAvgScore.setText("平均:" + mineGradeInfo.avgScore);
            tvMyScore.setText("当前:" + mineGradeInfo.totalScore);
            // Posted so that it runs after layout, when pbGrade.getWidth() returns the measured
            // width rather than 0. Every marker margin below is a fraction of that width.
            pbGrade.post(new Runnable() {
                @Override
                public void run() {
                    int pbWidth = pbGrade.getWidth();
                    if ("新人".equalsIgnoreCase(mineGradeInfo.level)) {
                        pbGrade.setProgress(0);
                        viewAvg.setVisibility(View.GONE);
                        tvNewHint.setText("新人在完成" + mineGradeInfo.periodVaildOrdCnt + "单后显示评级及积分进度");
                        tvNewHint.setVisibility(View.VISIBLE);
                        llAvgScore.setVisibility(View.INVISIBLE);
                        llCurrentScore.setVisibility(View.GONE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewLow.getLayoutParams();
                        // For newcomers the low and middle markers sit at one third and two thirds
                        // of the width, using integer division: a 301px bar gives margins of 100
                        // and 200.
                        int divWidth1 = pbWidth / 3;
                        layoutParams.leftMargin = divWidth1;
                        viewLow.setLayoutParams(layoutParams);
                        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) viewMiddle.getLayoutParams();
                        layoutParams2.leftMargin = divWidth1 * 2;
                        viewMiddle.setLayoutParams(layoutParams2);
                    } else {
                        viewAvg.setVisibility(View.VISIBLE);
                        tvNewHint.setVisibility(View.GONE);
                        llAvgScore.setVisibility(View.VISIBLE);
                        llCurrentScore.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(mineGradeInfo.lowScore)) {
                            // Each threshold is placed at its share of maxScore times the bar
                            // width: lowScore 60 with maxScore 100 on a 500px bar gives a ratio of
                            // 0.6 and a margin of 300. Double.valueOf throws NumberFormatException
                            // for a non-numeric string, and an empty threshold leaves its marker
                            // where the layout put it.
                            double div1 = Arith.div(Double.valueOf(mineGradeInfo.lowScore), Double.valueOf(mineGradeInfo.maxScore), 2);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewLow.getLayoutParams();
                            layoutParams.leftMargin = (int) (div1 * pbWidth);
                            viewLow.setLayoutParams(layoutParams);
                        }
                        if (!TextUtils.isEmpty(mineGradeInfo.middleScore)) {
                            double div2 = Arith.div(Double.valueOf(mineGradeInfo.middleScore), Double.valueOf(mineGradeInfo.maxScore), 2);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewMiddle.getLayoutParams();
                            layoutParams.leftMargin = (int) (div2 * pbWidth);
                            viewMiddle.setLayoutParams(layoutParams);
                        }

                        //传的是积分值，需转化为进度值
                        double div3 = Arith.div(Double.valueOf(mineGradeInfo.avgScore), Double.valueOf(mineGradeInfo.maxScore), 2);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewAvg.getLayoutParams();
                        int leftMarginAvg = (int) (div3 * pbWidth);
                        layoutParams.leftMargin = leftMarginAvg;
                        viewAvg.setLayoutParams(layoutParams);
                        //平均
                        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) llAvgScore.getLayoutParams();
                        // Centers the label over the average marker: the marker's margin plus the
                        // width of tvInitScore, minus half the label's own width. A 200px marker
                        // margin, a 40px tvInitScore and an 80px label give 200 + 40 - 40 = 200.
                        layoutParams2.leftMargin = leftMarginAvg + tvInitScore.getWidth() - llAvgScore.getWidth() / 2;
                        llAvgScore.setLayoutParams(layoutParams2);

                        //传的是积分值，需转化为进度值
                        double div4 = Arith.div(Double.valueOf(mineGradeInfo.totalScore), Double.valueOf(mineGradeInfo.maxScore), 2);
                        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) llCurrentScore.getLayoutParams();
                        int leftMargin = (int) (div4 * pbWidth);
                        // The current-score label is centered the same way as the average label.
                        layoutParams3.leftMargin = leftMargin + tvInitScore.getWidth() - llCurrentScore.getWidth() / 2;
                        llCurrentScore.setLayoutParams(layoutParams3);
                        // Progress is the score ratio times 100, truncated: totalScore 75 over
                        // maxScore 100 gives 0.75 and a progress of 75.
                        pbGrade.setProgress((int) (div4 * 100));
                    }
                }
            });
        }
    }

    private void initListener() {
        // Opens the detail web page through Nav, with the URL in the "url" extra. The %s in the
        // path is filled with mineGradeInfo.group, encoded with URLEncoder.
        llDetail.setOnClickListener(v -> {
            if (mineGradeInfo != null) {
                // URLEncoder.encode with a charset name declares the checked
                // UnsupportedEncodingException, which the catch below also covers.
                try {
                    String url = MBusinessConfig.geUrlHead() + "/app/aser/msf-worker-grade/serviceScoreDeductionDetailPage.html?hideNavbar=1&activeTab=%s";
                    String newUrl = String.format(url, URLEncoder.encode(mineGradeInfo.group, "utf-8"));
                    Bundle bundle = new Bundle();
                    bundle.putString("url", newUrl);
                    // A failure in building or opening the page is logged, and the click is still
                    // tracked.
                    Nav.from(getActivity()).withExtras(bundle).toUri("alimsf://webview");
                } catch (Exception e) {
                    Log.e("MineGradeFragment", "Failed to open grade detail page", e);
                }
            }
            AESAutoLogHelper.trackViewOnClick(v);
        });
        ivGradeScoreMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when grade info exists and the introduction text is
                // non-empty; the click is tracked either way.
                if (mineGradeInfo != null && !TextUtils.isEmpty(introduction)) {
                    // The OK text uses the theme color when a theme config was loaded and a fixed
                    // fallback color otherwise. Both button callbacks are empty, so the buttons
                    // add no action of their own.
                    DialogBuilder.build(getActivity())
                            .setTitle("等级分计算器")
                            .setOkTextColor(msfThemeConfig != null ? msfThemeConfig.themeColor : "#00AAFF")
                            .setMessage(introduction)
                            .setOnOkClick(new Runnable() {
                                @Override
                                public void run() {

                                }
                            })
                            .setOnCancelClick(new Runnable() {
                                @Override
                                public void run() {

                                }
                            })
                            .setOkText(getString(R.string.got_it))
                            .alert();
                }
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }
}
