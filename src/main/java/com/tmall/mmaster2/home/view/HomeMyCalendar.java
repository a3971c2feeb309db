/*
 * Shows a collapsible calendar with seven columns beneath it, one for each day of the displayed
 * week, each listing that day's schedule entries. It starts in week mode on the current date and
 * loads schedule data for the visible week. Swiping to another week, collapsing the month view or
 * clicking a date in month mode triggers a fresh load through MHomeData.loadScheduleInfo. The
 * shared callback then fills all seven columns from the returned list by position. Tapping a
 * column opens CalendarSelectActivity for that day, which requires the host context to be an
 * Activity.
 */
package com.tmall.mmaster2.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.CalendarView;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.bean.RequestCode;
import com.tmall.mmaster2.home.bean.ScheduleInfoBean;
import com.tmall.mmaster2.home.calendar.CalendarSelectActivity;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;

import java.util.Iterator;
import java.util.List;

public class HomeMyCalendar extends FrameLayout {
    private static final String TAG = "HomeMyCalendar";
    /**
     * Used for inflation, for building intents and for the Activity cast in showCalendarDialog.
     */
    private final Context context;
    private CalendarView calendarView;
    private LinearLayout llMoreCalendar;
    private ImageView ivArrowCalendar;
    /**
     * The day columns in week order. They are filled by position 0 to 6 from the schedule list and
     * open the matching date when clicked.
     */
    private LinearLayout llScheduleOne;
    private LinearLayout llScheduleTwo;
    private LinearLayout llScheduleThree;
    private LinearLayout llScheduleFour;
    private LinearLayout llScheduleFive;
    private LinearLayout llScheduleSix;
    private LinearLayout llScheduleSeven;
    private ActivityResultLauncher<Intent> calendarSelectLauncher;

    public HomeMyCalendar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HomeMyCalendar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The layout is inflated without a parent and then added. Listeners are registered after
     * refreshCalendar, so the first schedule load comes from refreshCalendar's own call.
     */
    private void init() {
        View view = View.inflate(context, R.layout.layout_home_my_calendar, null);
        calendarView = view.findViewById(R.id.calendar_view);
        llMoreCalendar = view.findViewById(R.id.ll_more_calendar);
        ivArrowCalendar = view.findViewById(R.id.iv_arrow_calendar);
        llScheduleOne = view.findViewById(R.id.ll_schedule_one);
        llScheduleTwo = view.findViewById(R.id.ll_schedule_two);
        llScheduleThree = view.findViewById(R.id.ll_schedule_three);
        llScheduleFour = view.findViewById(R.id.ll_schedule_four);
        llScheduleFive = view.findViewById(R.id.ll_schedule_five);
        llScheduleSix = view.findViewById(R.id.ll_schedule_six);
        llScheduleSeven = view.findViewById(R.id.ll_schedule_seven);
        addView(view);
        refreshCalendar();
        initListener();
    }

    private void initListener() {
        // Toggles between the month and week pagers. An arrow rotation of 180 marks the expanded
        // month view and 0 the week view.
        llMoreCalendar.setOnClickListener(v -> {
            if(calendarView.getMonthViewPager().getVisibility() != View.VISIBLE){
                AES.sendClickEvent("date_expand");
                calendarView.getMonthViewPager().setVisibility(View.VISIBLE);
                calendarView.getWeekViewPager().setVisibility(View.GONE);
                ivArrowCalendar.setRotation(180);
            }else{
                AES.sendClickEvent("date_collapse");
                calendarView.getMonthViewPager().setVisibility(View.GONE);
                calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
                ivArrowCalendar.setRotation(0);
                Log.d(TAG, "mSelectedCalendar=" + calendarView.getSelectedCalendar());
                // On collapse, the week pager is moved to the selected date when one is available,
                // and then the schedule for the index week is reloaded.
                if (calendarView.getSelectedCalendar() != null && calendarView.getSelectedCalendar().isAvailable()) {
                    calendarView.scrollToCalendar(calendarView.getSelectedCalendar().getYear(),
                            calendarView.getSelectedCalendar().getMonth(),
                            calendarView.getSelectedCalendar().getDay());
                }
                handleScheduleInfo(null,null);
            }
            AESAutoLogHelper.trackViewOnClick(v);
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only user clicks collapse the month view. A selection with isClick false leaves
                // the mode unchanged and sends no click event.
                if (isClick) {
                    if(calendarView.getMonthViewPager().getVisibility() == View.VISIBLE){
                        calendarView.getMonthViewPager().setVisibility(View.GONE);
                        calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
                        ivArrowCalendar.setRotation(0);
                        handleScheduleInfo(null,null);
                    }
                    AES.sendClickEvent("date");
                }
            }
        });
        calendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<Calendar> weekCalendars) {
                // The range runs from the first to the seventh date of the new week, so the list
                // passed in must hold seven entries.
                String startTime = CalendarUtil.getQuestData(weekCalendars.get(0));
                String endTime = CalendarUtil.getQuestData(weekCalendars.get(6));
                handleScheduleInfo(startTime,endTime);
            }

        });
        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {

            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // Dates outside the allowed range are intercepted, so they cannot be selected.
                return !CalendarUtil.isSelectDataInRange(calendar, calendarView.getDelegate(), true);
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
            }
        });
        // Each column passes its offset, 0 to 6, from the current index week to pick its own date.
        llScheduleOne.setOnClickListener(v -> {
            showCalendarDialog(CalendarUtil.getDateFromCalendar(calendarView.getIndexCalendar(), calendarView.getDelegate(), 0));
            AESAutoLogHelper.trackViewOnClick(v);
        });
        llScheduleTwo.setOnClickListener(v -> {
            showCalendarDialog(CalendarUtil.getDateFromCalendar(calendarView.getIndexCalendar(), calendarView.getDelegate(), 1));
            AESAutoLogHelper.trackViewOnClick(v);
        });
        llScheduleThree.setOnClickListener(v -> {
            showCalendarDialog(CalendarUtil.getDateFromCalendar(calendarView.getIndexCalendar(), calendarView.getDelegate(), 2));
            AESAutoLogHelper.trackViewOnClick(v);
        });
        llScheduleFour.setOnClickListener(v -> {
            showCalendarDialog(CalendarUtil.getDateFromCalendar(calendarView.getIndexCalendar(), calendarView.getDelegate(), 3));
            AESAutoLogHelper.trackViewOnClick(v);
        });
        llScheduleFive.setOnClickListener(v -> {
            showCalendarDialog(CalendarUtil.getDateFromCalendar(calendarView.getIndexCalendar(), calendarView.getDelegate(), 4));
            AESAutoLogHelper.trackViewOnClick(v);
        });
        llScheduleSix.setOnClickListener(v -> {
            showCalendarDialog(CalendarUtil.getDateFromCalendar(calendarView.getIndexCalendar(), calendarView.getDelegate(), 5));
            AESAutoLogHelper.trackViewOnClick(v);
        });
        llScheduleSeven.setOnClickListener(v -> {
            showCalendarDialog(CalendarUtil.getDateFromCalendar(calendarView.getIndexCalendar(), calendarView.getDelegate(), 6));
            AESAutoLogHelper.trackViewOnClick(v);
        });
    }

    private void showCalendarDialog(Calendar calendar) {
        // If the index week is out of range, the column's date is replaced by the currently
        // selected date.
        if (!CalendarUtil.isSelectDataInRange(calendarView.getIndexCalendar(), calendarView.getDelegate(), true)) {
            calendar = calendarView.getSelectedCalendar();
        }
        // Opens only for a non-null, available date. The launch casts context to Activity, so the
        // view must be hosted directly by an Activity.
        if (calendar != null && calendar.isAvailable()) {
            Intent intent = new Intent(context, CalendarSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("calendar", calendar);
            intent.putExtras(bundle);
            ((Activity)context).startActivityForResult(intent,RequestCode.CALENDAR_SAVE_CODE);
        }
    }

    /**
     * When either bound is missing, the range defaults to Monday through Sunday of the index
     * calendar's week, as formatted by CalendarUtil.
     */
    private void handleScheduleInfo(String startTime, String endTime) {
        if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
            Calendar indexCalendar = calendarView.getIndexCalendar();
            startTime = CalendarUtil.getMondayFromCalendar(indexCalendar, calendarView.getDelegate());
            endTime = CalendarUtil.getSundayFromCalendar(indexCalendar, calendarView.getDelegate());
        }
        MHomeData.loadScheduleInfo(startTime, endTime, scheduleInfoCallback);
    }
    /**
     * Shared by every load. A null list leaves the columns as they were, and the status flag
     * itself is not consulted.
     */
    private final IMtopCallback<List<ScheduleInfoBean>> scheduleInfoCallback = new IMtopCallback<List<ScheduleInfoBean>>() {
        @Override
        public void onFinish(boolean status, List<ScheduleInfoBean> resultList, MMtop<List<ScheduleInfoBean>> mmTop,
                             MtopException exception) {
            if(resultList !=null){
                updateScheduleView(resultList);
            }
        }

        @Override
        public List<ScheduleInfoBean> processResultOnBackground(MMtop<List<ScheduleInfoBean>> mmTop,
                                                                List<ScheduleInfoBean> resultPojo) throws MtopException {
            return null;
        }

        @Override
        public void onCancel(MMtop<List<ScheduleInfoBean>> mmTop) {

        }
    };

    /**
     * Fills the columns by position, so the list must hold at least seven entries, with index 0
     * for the first day shown.
     */
    private void updateScheduleView(List<ScheduleInfoBean> scheduleInfoList) {
        handleScheduleTime(scheduleInfoList, llScheduleOne,0);
        handleScheduleTime(scheduleInfoList, llScheduleTwo,1);
        handleScheduleTime(scheduleInfoList, llScheduleThree,2);
        handleScheduleTime(scheduleInfoList, llScheduleFour,3);
        handleScheduleTime(scheduleInfoList, llScheduleFive,4);
        handleScheduleTime(scheduleInfoList, llScheduleSix,5);
        handleScheduleTime(scheduleInfoList, llScheduleSeven,6);
    }

    private void handleScheduleTime(List<ScheduleInfoBean> scheduleInfoList, LinearLayout linearLayout,int index) {
        // Each column is rebuilt from scratch on every load, so entries from a previous week never
        // linger.
        linearLayout.removeAllViews();
        if(scheduleInfoList.get(index).workerAffairs==null || scheduleInfoList.get(index).workerAffairs.size()<=0) return;
        // Entries of type idle, idleGroup and workcardPreOccupy are removed from the bean's own
        // list through the iterator. The row loop and the overflow count below therefore ignore
        // them.
        Iterator<ScheduleInfoBean.WorkerAffairs> iterator = scheduleInfoList.get(index).workerAffairs.iterator();
        while (iterator.hasNext()){
            ScheduleInfoBean.WorkerAffairs workerAffairs = iterator.next();
            if(workerAffairs.type.equalsIgnoreCase("idle")
                    || workerAffairs.type.equalsIgnoreCase("idleGroup")
                    || workerAffairs.type.equalsIgnoreCase("workcardPreOccupy")){
                iterator.remove();
            }
        }
        for (int i = 0; i < scheduleInfoList.get(index).workerAffairs.size(); i++) {
            TextView textView = getWorkerAffairsTextView();
            textView.setTextColor(ContextCompat.getColor(AppInfo.getApplication(), R.color.mui_c1_a80));
            // Each row is a bullet followed by the start time. The span covers only the bullet
            // (range 0 to 1), tinting it light_blue for workcardOccupy entries and giving other
            // entries the text colour.
            String scheduleText = "•" + scheduleInfoList.get(index).workerAffairs.get(i).startTime;
            SpannableString spanText = new SpannableString(scheduleText);
            if("workcardOccupy".equalsIgnoreCase(scheduleInfoList.get(index).workerAffairs.get(i).type)){
                spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppInfo.getApplication(), R.color.light_blue)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }else{
                spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppInfo.getApplication(), R.color.mui_c1_a80)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(spanText);
            linearLayout.addView(textView);
            // Stops after the fifth row (i == 4), so at most five entries are shown per day.
            if(i==4) break;
        }
        // Example: 8 remaining entries show 5 rows plus a grey label counting the other 3.
        if(scheduleInfoList.get(index).workerAffairs.size()>5){
            TextView textView = getWorkerAffairsTextView();
            textView.setTextColor(Color.parseColor("#b6b6b6"));
            textView.setText("还有" + (scheduleInfoList.get(index).workerAffairs.size() - 5) + "项");
            linearLayout.addView(textView);
        }
    }

    private TextView getWorkerAffairsTextView(){
        TextView textView = new TextView(getContext());
        textView.setIncludeFontPadding(false);
        textView.setMaxLines(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(0,0,0,0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        return textView;
    }


    /**
     * Forces week mode, moves to today's date and reloads that week's schedule.
     */
    public void refreshCalendar() {
        calendarView.getMonthViewPager().setVisibility(View.GONE);
        calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
        ivArrowCalendar.setRotation(0);
        calendarView.updateCurrentDate();
        calendarView.scrollToCurrent();
        handleScheduleInfo(null,null);
    }
}
