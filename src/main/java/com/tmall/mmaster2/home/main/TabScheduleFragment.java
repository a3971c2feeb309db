/*
 * Shows a work schedule: a calendar strip that starts as a single week and can expand to a month,
 * with a list below it for the selected day. Two kinds of request feed it. A day request
 * (loadDateScheduleInfo → scheduleInfoCallback → updateScheduleView) fills the list, with leave
 * entries merged by getMergeTimeList. A date-range request (handleScheduleInfo →
 * scheduleListInfoCallback → updateScheduleListView) marks each day that has affairs with coloured
 * half-hour bars. The selected Calendar, curYear/curMonth and the theme config are shared between
 * the listeners, and views must be bound before initData and initListener read them.
 */
package com.tmall.mmaster2.home.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.aes.AES;
import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.bean.ScheduleDayColorBean;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.LeaveApplyActivity;
import com.tmall.mmaster2.databinding.FragmentTabScheduleBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.ScheduleInfoBean;
import com.tmall.mmaster2.home.bean.ScheduleLeaveInfo;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.home.schedule.LeaveProviderMultiAdapter;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.widget.EmptyLayout;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabScheduleFragment extends BaseFragment implements IAESPageTrack {
    private static final String TAG = "TabScheduleFragment";
    private TextView tvSelectMonth;
    private TextView tvLeaveApply;
    private CalendarView calendarView;

    /**
     * curYear and curMonth are set at start-up and on every selection; expanding the calendar uses
     * them to compute the month grid range.
     */
    private int curYear, curMonth, curDay;
    private Calendar mySelectCalendar; // 选择的时间
    /**
     * Adapter for the day list; updateScheduleView replaces its whole list on every day response.
     */
    private LeaveProviderMultiAdapter leaveProviderMultiAdapter;
    private LinearLayout llMoreCalendar;
    private View ivArrowCalendar;
    private SwipeRefreshLayout mSrlMain;
    /**
     * Holds the last day response, or null when the response carried no data.
     */
    private ScheduleInfoBean scheduleInfoBean;
    /**
     * May be null; every themed colour falls back to #00AAFF when it is null or its themeColor is
     * empty.
     */
    private MsfConfigInfoBean msfThemeConfig;
    protected EmptyLayout emptyView;
    private SystemBarDecorator mSystemBarDecorator;
    private RecyclerView rvOrder;
    private FragmentTabScheduleBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned root view
        // itself.
        binding = FragmentTabScheduleBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView copies the bound views into the fields that initData reads, and
        // initListener runs last because its listeners read mySelectCalendar, emptyView and the
        // adapter set in initData.
        setStatusBar();
        initView();
        initData();
        initListener();
    }

    /**
     * The decorator is created once and reused; this also runs each time the tab is shown again,
     * so the white immersive status bar is re-applied then.
     */
    private void setStatusBar(){
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(getActivity());
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white), false);
    }

    private void initView() {
        tvSelectMonth = binding.tvSelectMonth;
        tvLeaveApply = binding.tvLeaveApply;
        calendarView = binding.calendarView;
        llMoreCalendar = binding.llMoreCalendar;
        ivArrowCalendar = binding.ivArrowCalendar;
        mSrlMain = binding.swipeRefresh;
        rvOrder = binding.rvOrder;
        rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are separated by a 9dp divider, converted to pixels for the current density, in the
        // mui_c10 colour.
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 9f), ContextCompat.getColor(getActivity(), R.color.mui_c10));
        rvOrder.addItemDecoration(divider);
    }

    private void initData() {
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        tvLeaveApply.setTextColor(Color.parseColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#00AAFF"));
        calendarView.setTextColor(Color.parseColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#00AAFF"), Color.parseColor("#111111"), Color.parseColor("#e1e1e1"), Color.parseColor("#111111"), Color.parseColor("#e1e1e1"));
        // The fourth colour depends on the worker type: orange (#F49E60) when workerType is "1",
        // light blue (#63C6F7) otherwise or when there is no config.
        calendarView.setSelectedColor(Color.parseColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#00AAFF"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor(msfThemeConfig != null && "1".equalsIgnoreCase(msfThemeConfig.workerType) ? "#F49E60": "#63C6F7"), Color.parseColor("#B5C6D7"));
        // The calendar starts collapsed: only the week pager is visible until llMoreCalendar is
        // tapped.
        calendarView.getMonthViewPager().setVisibility(View.GONE);
        calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
        calendarView.updateCurrentDate();
        calendarView.scrollToCurrent();

        curYear = calendarView.getCurYear();
        curMonth = calendarView.getCurMonth();
        // The title is built as year + "年" + month + "月" from the current date; onMonthChange
        // rewrites it when the month pager moves.
        tvSelectMonth.setText(curYear + "年" + curMonth + "月");
        // After scrollToCurrent the selected calendar must be non-null, since getDay is called on
        // it without a check.
        mySelectCalendar = calendarView.getSelectedCalendar();
        curDay = mySelectCalendar.getDay();
        leaveProviderMultiAdapter = new LeaveProviderMultiAdapter();
        emptyView = new EmptyLayout(getContext());
        leaveProviderMultiAdapter.setEmptyView(emptyView);
        // Error type 2 is set right before every day request; the response later switches it to 1,
        // 3 or 4 in updateScheduleView.
        this.emptyView.setErrorType(2);
        this.emptyView.setOnLayoutClickListener(emptyViewClickListener);
        rvOrder.setAdapter(leaveProviderMultiAdapter);
        // With null dates, handleScheduleInfo requests the Monday-to-Sunday range of the shown
        // week so its days get marks. The next line fetches the list for the selected day.
        handleScheduleInfo(null, null);
        MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);
    }

    private void initListener() {
        // Pull-to-refresh reloads only the selected day, not the week marks; scheduleInfoCallback
        // stops the spinner in onFinish or onCancel.
        mSrlMain.setOnRefreshListener(() -> {
            this.emptyView.setErrorType(2);
            MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);
        });

        tvLeaveApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking sends the selected date as c1, in the same format used for
                // requests.
                Map<String, String> eventParams = new HashMap<>();
                if (mySelectCalendar != null) {
                    eventParams.put("c1", CalendarUtil.getQuestData(mySelectCalendar));
                }
                sendClickEvent("action_leave", eventParams);
                Intent intent = new Intent(getActivity(), LeaveApplyActivity.class);
                Bundle bundle = new Bundle();
                // The selected Calendar travels as a Serializable extra, so LeaveApplyActivity
                // gets the date the user is looking at.
                bundle.putSerializable("calendar", mySelectCalendar);
                intent.putExtras(bundle);
                // Started through the host activity, so the result for request code 333 goes to
                // that activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent,333);
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
        llMoreCalendar.setOnClickListener((v) -> {
            List<Calendar> list;
            // The month pager's visibility alone decides the toggle direction. Expanding hides the
            // week pager and the week schedule line, turns the arrow 180°, and loads marks for the
            // whole month grid.
            if (calendarView.getMonthViewPager().getVisibility() != View.VISIBLE) {// 打开
                AES.sendClickEvent("schedule_expand");
                calendarView.getMonthViewPager().setVisibility(View.VISIBLE);
                calendarView.getWeekViewPager().setVisibility(View.GONE);
                calendarView.getWeekScheduleLineView().setVisibility(View.GONE);
                ivArrowCalendar.setRotation(180);
                list = CalendarUtil.initCalendarForMonthView(curYear, curMonth, calendarView.getCurrentDate(), calendarView.getWeekStart());
                // The range is taken from the first and last cells of the grid computed for
                // curYear/curMonth. An empty grid sends no request.
                if (list.size() > 0) {
                    handleScheduleInfo(CalendarUtil.getQuestData(list.get(0)), CalendarUtil.getQuestData(list.get(list.size() - 1)));
                }

            } else {
                AES.sendClickEvent("schedule_collapse");
                calendarView.getMonthViewPager().setVisibility(View.GONE);
                calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
                calendarView.getWeekScheduleLineView().setVisibility(View.VISIBLE);
                ivArrowCalendar.setRotation(0);
                // Collapsing scrolls the week pager back to the selected day only when it is
                // available. Then marks are reloaded for the shown week.
                if (calendarView.getSelectedCalendar() != null && calendarView.getSelectedCalendar().isAvailable()) {
                    calendarView.scrollToCalendar(calendarView.getSelectedCalendar().getYear(), calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());
                }
                handleScheduleInfo(null, null);
            }
            AESAutoLogHelper.trackViewOnClick(v);
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Logs every selection at error level, including whether it came from a click.
                Log.e("onDateSelected", "  -- " + calendar.getYear() + "  --  " + calendar.getMonth() + "  -- " + calendar.getDay() + "  --  " + isClick + "  --   " + calendar.getScheme());
                // Selection updates the shared state that refresh, empty-view retry, leave apply
                // and onHiddenChanged all read.
                mySelectCalendar = calendar;
                curYear = mySelectCalendar.getYear();
                curMonth = mySelectCalendar.getMonth();
                curDay = mySelectCalendar.getDay();
                emptyView.setErrorType(2);
                // A selection loads only that day's list; the range marks are reloaded by the
                // week, month and toggle handlers instead.
                MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(calendar), scheduleInfoCallback);
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("c1", CalendarUtil.getQuestData(calendar));
                AES.sendClickEvent("schedule_data", eventParams);
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
        });
        // 周切换时加载这一周（周一到周日）的日程
        calendarView.setOnWeekChangeListener(weekCalendars -> handleScheduleInfo(CalendarUtil.getQuestData(weekCalendars.get(0)), CalendarUtil.getQuestData(weekCalendars.get(6))));
        // A month page change rewrites the title and reloads marks from the first to the last cell
        // of the new month grid.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tvSelectMonth.setText(year + "年" + month + "月");
                List<Calendar> list = CalendarUtil.initCalendarForMonthView(year, month, calendarView.getCurrentDate(), calendarView.getWeekStart());
                if (list.size() > 0) {
                    handleScheduleInfo(CalendarUtil.getQuestData(list.get(0)), CalendarUtil.getQuestData(list.get(list.size() - 1)));
                }
            }
        });
    }

    /**
     * The day callback returns the data unchanged on the background thread; only onFinish touches
     * views.
     */
    private final IMtopCallback<ScheduleInfoBean> scheduleInfoCallback = new IMtopCallback<ScheduleInfoBean>() {
        @Override
        public ScheduleInfoBean processResultOnBackground(MMtop<ScheduleInfoBean> mMtop, ScheduleInfoBean data) throws MtopException {
            return data;
        }

        @Override
        public void onFinish(boolean success, ScheduleInfoBean data, MMtop<ScheduleInfoBean> mMtop,
                             MtopException error) {
            // The success flag and error are not consulted; any null data counts as a failed load.
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            if (data != null) {
                scheduleInfoBean = data;
            } else {
                scheduleInfoBean = null;
            }
            updateScheduleView(scheduleInfoBean);
        }

        @Override
        public void onCancel(MMtop<ScheduleInfoBean> mMtop) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
        }
    };

    /**
     * Empty-view states: 1 when the response was null, 4 when merged entries exist, 3 when the
     * response had no leave or occupy entries.
     */
    private void updateScheduleView(ScheduleInfoBean scheduleInfoBean) {
        List<ScheduleLeaveInfo> mergeTimeList = getMergeTimeList(scheduleInfoBean);
        if (scheduleInfoBean == null) {
            emptyView.setErrorType(1);
        } else {
            if (mergeTimeList.size() > 0) {
                emptyView.setErrorType(4);
            } else {
                emptyView.setErrorType(3);
            }
        }

        leaveProviderMultiAdapter.setNewInstance(mergeTimeList);
    }

    /**
     * Builds the list rows from workerAffairs in order. Only "leave" and "workcardOccupy" affairs
     * become rows, and only leave rows merge with each other.
     */
    private List<ScheduleLeaveInfo> getMergeTimeList(ScheduleInfoBean scheduleInfoBean) {

        List<ScheduleLeaveInfo> leaveInfos = new ArrayList<>();
        if (scheduleInfoBean != null && scheduleInfoBean.workerAffairs != null && scheduleInfoBean.workerAffairs.size() > 0) {
            for (int i = 0; i < scheduleInfoBean.workerAffairs.size(); i++) {
                // For a leave affair, each existing leave row is checked. A row whose endTime
                // equals the affair's startTime is chosen first for extending forward. Otherwise a
                // row whose startTime equals the affair's endTime is chosen for extending
                // backward. If several rows match, the last one checked wins.
                if (scheduleInfoBean.workerAffairs.get(i).type.equalsIgnoreCase("leave")) {
                    if (leaveInfos.size() > 0) {
                        ScheduleLeaveInfo leaveInfo = null;
                        ScheduleLeaveInfo preleaveInfo = null;
                        for (int j = 0; j < leaveInfos.size(); j++) {
                            ScheduleLeaveInfo item = leaveInfos.get(j);
                            if (item.type.equalsIgnoreCase("leave")) {
                                if (scheduleInfoBean.workerAffairs.get(i).startTime.equalsIgnoreCase(item.endTime)) {
                                    leaveInfo = item;
                                } else if (scheduleInfoBean.workerAffairs.get(i).endTime.equals(item.startTime)) {
                                    preleaveInfo = item;
                                }
                            }
                        }
                        if (leaveInfo != null) {
                            // Example: rows 09:00-10:00, affair 10:00-11:30 → the row becomes
                            // 09:00-11:30. A merged row keeps the day, bizCode, detail and task
                            // detail of the row it started as.
                            leaveInfo.endTime = scheduleInfoBean.workerAffairs.get(i).endTime;
                        } else if (preleaveInfo != null) {
                            // Example: row 09:00-11:30, affair 08:00-09:00 → the start moves back
                            // and the row becomes 08:00-11:30. Only one side is ever extended, so
                            // with rows 09:00-10:00 and 11:00-12:00, an affair 10:00-11:00 gives
                            // 09:00-11:00 and 11:00-12:00 as two rows.
                            preleaveInfo.startTime = scheduleInfoBean.workerAffairs.get(i).startTime;
                        } else {
                            ScheduleLeaveInfo scheduleLeaveInfo = new ScheduleLeaveInfo();
                            scheduleLeaveInfo.day = scheduleInfoBean.day;
                            scheduleLeaveInfo.startTime = scheduleInfoBean.workerAffairs.get(i).startTime;
                            scheduleLeaveInfo.endTime = scheduleInfoBean.workerAffairs.get(i).endTime;
                            scheduleLeaveInfo.type = scheduleInfoBean.workerAffairs.get(i).type;
                            scheduleLeaveInfo.bizCode = scheduleInfoBean.workerAffairs.get(i).bizCode;
                            if (scheduleInfoBean.workerAffairs.get(i).detail != null && scheduleInfoBean.workerAffairs.get(i).detail.size() > 0) {
                                // Only the first element of detail is kept, as its toString text;
                                // a null or empty detail leaves the field unset.
                                scheduleLeaveInfo.detail = scheduleInfoBean.workerAffairs.get(i).detail.get(0).toString();
                            }
                            scheduleLeaveInfo.identifyTaskDetail = scheduleInfoBean.workerAffairs.get(i).identifyTaskDetail;
                            leaveInfos.add(scheduleLeaveInfo);
                        }
                    } else {
                        // The first leave row cannot merge with anything, so it is added directly.
                        ScheduleLeaveInfo scheduleLeaveInfo = new ScheduleLeaveInfo();
                        scheduleLeaveInfo.day = scheduleInfoBean.day;
                        scheduleLeaveInfo.startTime = scheduleInfoBean.workerAffairs.get(i).startTime;
                        scheduleLeaveInfo.endTime = scheduleInfoBean.workerAffairs.get(i).endTime;
                        scheduleLeaveInfo.type = scheduleInfoBean.workerAffairs.get(i).type;
                        scheduleLeaveInfo.bizCode = scheduleInfoBean.workerAffairs.get(i).bizCode;
                        if (scheduleInfoBean.workerAffairs.get(i).detail != null && scheduleInfoBean.workerAffairs.get(i).detail.size() > 0) {
                            scheduleLeaveInfo.detail = scheduleInfoBean.workerAffairs.get(i).detail.get(0).toString();
                        }
                        scheduleLeaveInfo.identifyTaskDetail = scheduleInfoBean.workerAffairs.get(i).identifyTaskDetail;
                        leaveInfos.add(scheduleLeaveInfo);
                    }

                }
                // Occupy affairs each become their own row with no merging, even when their times
                // touch.
                if (scheduleInfoBean.workerAffairs.get(i).type.equalsIgnoreCase("workcardOccupy")) {
                    ScheduleLeaveInfo scheduleLeaveInfo = new ScheduleLeaveInfo();
                    scheduleLeaveInfo.day = scheduleInfoBean.day;
                    scheduleLeaveInfo.startTime = scheduleInfoBean.workerAffairs.get(i).startTime;
                    scheduleLeaveInfo.endTime = scheduleInfoBean.workerAffairs.get(i).endTime;
                    scheduleLeaveInfo.type = scheduleInfoBean.workerAffairs.get(i).type;
                    scheduleLeaveInfo.bizCode = scheduleInfoBean.workerAffairs.get(i).bizCode;
                    if (scheduleInfoBean.workerAffairs.get(i).detail != null && scheduleInfoBean.workerAffairs.get(i).detail.size() > 0) {
                        scheduleLeaveInfo.detail = scheduleInfoBean.workerAffairs.get(i).detail.get(0).toString();
                    }
                    scheduleLeaveInfo.identifyTaskDetail = scheduleInfoBean.workerAffairs.get(i).identifyTaskDetail;
                    leaveInfos.add(scheduleLeaveInfo);
                }
            }
        }
        return leaveInfos;
    }

    /**
     * If either bound is empty, the range falls back to the Monday and Sunday of the calendar's
     * index day, worked out by the calendar's delegate. The response only affects the day marks,
     * not the list.
     */
    private void handleScheduleInfo(String beginDate, String endDate) {
        if (TextUtils.isEmpty(beginDate) || TextUtils.isEmpty(endDate)) {
            Calendar calendar = calendarView.getIndexCalendar();
            beginDate = CalendarUtil.getMondayFromCalendar(calendar, calendarView.getDelegate());
            endDate = CalendarUtil.getSundayFromCalendar(calendar, calendarView.getDelegate());
        }

        MHomeData.loadScheduleInfo(beginDate, endDate, scheduleListInfoCallback);
    }

    /**
     * The range callback also returns data unchanged off the UI thread.
     */
    private final IMtopCallback<List<ScheduleInfoBean>> scheduleListInfoCallback = new IMtopCallback<List<ScheduleInfoBean>>() {
        @Override
        public List<ScheduleInfoBean> processResultOnBackground(MMtop<List<ScheduleInfoBean>> mMtop, List<ScheduleInfoBean> data) throws MtopException {
            return data;
        }

        @Override
        public void onFinish(boolean success, List<ScheduleInfoBean> data, MMtop<List<ScheduleInfoBean>> mMtop, MtopException error) {
            // A null list leaves the existing marks as they are. Unlike the day callback, this one
            // neither hides the wait dialog nor stops the refresh spinner.
            if (data != null) {
                updateScheduleListView(data);
            }
        }

        @Override
        public void onCancel(MMtop<List<ScheduleInfoBean>> mMtop) {
        }
    };

    /**
     * Days with no affairs get no entry. The map is keyed by the Calendar's toString and handed to
     * setScheduleDate; an empty response passes an empty map.
     */
    private void updateScheduleListView(List<ScheduleInfoBean> data) {
        Map<String, Calendar> map = new HashMap<>();
        if (data != null && data.size() > 0) {
            for (ScheduleInfoBean scheduleInfo : data) {
                if (scheduleInfo.workerAffairs != null && scheduleInfo.workerAffairs.size() > 0) {
                    // Every marked day uses the theme colour, with the same #00AAFF fallback, and
                    // an empty scheme text.
                    Calendar calendar = getSchemeCalendar(scheduleInfo.day, Color.parseColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#00AAFF"), "");
                    calendar.setScheduleDayColorBeanList(getScheduleDayColorBeanList(scheduleInfo));
                    map.put(calendar.toString(), calendar);
                }
            }
        }
        calendarView.setScheduleDate(map);
    }

    /**
     * Expects day in "yyyy-MM-dd" form. A month part "09" becomes 9 and a day part "05" becomes 5.
     * A string with fewer than two dashes throws ArrayIndexOutOfBoundsException, and non-digit
     * parts throw NumberFormatException.
     */
    private Calendar getSchemeCalendar(String day, int color, String text) {
        String[] split = day.split("-"); // yyyy-MM-dd
        String yearStr = split[0];
        String monthStr = split[1];
        String dayStr = split[2];
        int year = Integer.parseInt(yearStr);
        if (monthStr.startsWith("0")) {
            monthStr = monthStr.substring(1);
        }
        int month = Integer.parseInt(monthStr);
        if (dayStr.startsWith("0")) {
            dayStr = dayStr.substring(1);
        }
        int d = Integer.parseInt(dayStr);
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(d);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Maps each affair to half-hour slots from 07:00, with no merging and no type filter.
     * startIndex is the slot that begins at startTime and endIndex is the slot that ends at
     * endTime. Example: 09:00-10:30 gives startIndex 4 and endIndex 6, covering slots 4, 5 and 6.
     */
    private List<ScheduleDayColorBean> getScheduleDayColorBeanList(ScheduleInfoBean scheduleInfoBean) {
        List<ScheduleDayColorBean> scheduleDayColorBeanList = new ArrayList<>();
        if (scheduleInfoBean.workerAffairs != null && scheduleInfoBean.workerAffairs.size() > 0) {
            for (ScheduleInfoBean.WorkerAffairs workerAffairs : scheduleInfoBean.workerAffairs) {
                ScheduleDayColorBean bean = new ScheduleDayColorBean();
                // Starts run from 07:00 (slot 0) to 21:30 (slot 29). Any other string, such as
                // 21:45 or 06:30, matches no case and leaves startIndex unset here; a null
                // startTime throws NullPointerException.
                switch (workerAffairs.startTime) {
                    case "07:00":
                        bean.startIndex = 0;
                        break;
                    case "07:30":
                        bean.startIndex = 1;
                        break;
                    case "08:00":
                        bean.startIndex = 2;
                        break;
                    case "08:30":
                        bean.startIndex = 3;
                        break;
                    case "09:00":
                        bean.startIndex = 4;
                        break;
                    case "09:30":
                        bean.startIndex = 5;
                        break;
                    case "10:00":
                        bean.startIndex = 6;
                        break;
                    case "10:30":
                        bean.startIndex = 7;
                        break;
                    case "11:00":
                        bean.startIndex = 8;
                        break;
                    case "11:30":
                        bean.startIndex = 9;
                        break;
                    case "12:00":
                        bean.startIndex = 10;
                        break;
                    case "12:30":
                        bean.startIndex = 11;
                        break;
                    case "13:00":
                        bean.startIndex = 12;
                        break;
                    case "13:30":
                        bean.startIndex = 13;
                        break;
                    case "14:00":
                        bean.startIndex = 14;
                        break;
                    case "14:30":
                        bean.startIndex = 15;
                        break;
                    case "15:00":
                        bean.startIndex = 16;
                        break;
                    case "15:30":
                        bean.startIndex = 17;
                        break;
                    case "16:00":
                        bean.startIndex = 18;
                        break;
                    case "16:30":
                        bean.startIndex = 19;
                        break;
                    case "17:00":
                        bean.startIndex = 20;
                        break;
                    case "17:30":
                        bean.startIndex = 21;
                        break;
                    case "18:00":
                        bean.startIndex = 22;
                        break;
                    case "18:30":
                        bean.startIndex = 23;
                        break;
                    case "19:00":
                        bean.startIndex = 24;
                        break;
                    case "19:30":
                        bean.startIndex = 25;
                        break;
                    case "20:00":
                        bean.startIndex = 26;
                        break;
                    case "20:30":
                        bean.startIndex = 27;
                        break;
                    case "21:00":
                        bean.startIndex = 28;
                        break;
                    case "21:30":
                        bean.startIndex = 29;
                        break;
                }

                // Ends are one slot behind starts: 07:30 is slot 0 and 22:00 is slot 29. So a
                // single half hour, 07:00-07:30, gives startIndex 0 and endIndex 0. Unlisted end
                // times leave endIndex unset.
                switch (workerAffairs.endTime) {
                    case "07:30":
                        bean.endIndex = 0;
                        break;
                    case "08:00":
                        bean.endIndex = 1;
                        break;
                    case "08:30":
                        bean.endIndex = 2;
                        break;
                    case "09:00":
                        bean.endIndex = 3;
                        break;
                    case "09:30":
                        bean.endIndex = 4;
                        break;
                    case "10:00":
                        bean.endIndex = 5;
                        break;
                    case "10:30":
                        bean.endIndex = 6;
                        break;
                    case "11:00":
                        bean.endIndex = 7;
                        break;
                    case "11:30":
                        bean.endIndex = 8;
                        break;
                    case "12:00":
                        bean.endIndex = 9;
                        break;
                    case "12:30":
                        bean.endIndex = 10;
                        break;
                    case "13:00":
                        bean.endIndex = 11;
                        break;
                    case "13:30":
                        bean.endIndex = 12;
                        break;
                    case "14:00":
                        bean.endIndex = 13;
                        break;
                    case "14:30":
                        bean.endIndex = 14;
                        break;
                    case "15:00":
                        bean.endIndex = 15;
                        break;
                    case "15:30":
                        bean.endIndex = 16;
                        break;
                    case "16:00":
                        bean.endIndex = 17;
                        break;
                    case "16:30":
                        bean.endIndex = 18;
                        break;
                    case "17:00":
                        bean.endIndex = 19;
                        break;
                    case "17:30":
                        bean.endIndex = 20;
                        break;
                    case "18:00":
                        bean.endIndex = 21;
                        break;
                    case "18:30":
                        bean.endIndex = 22;
                        break;
                    case "19:00":
                        bean.endIndex = 23;
                        break;
                    case "19:30":
                        bean.endIndex = 24;
                        break;
                    case "20:00":
                        bean.endIndex = 25;
                        break;
                    case "20:30":
                        bean.endIndex = 26;
                        break;
                    case "21:00":
                        bean.endIndex = 27;
                        break;
                    case "21:30":
                        bean.endIndex = 28;
                        break;
                    case "22:00":
                        bean.endIndex = 29;
                        break;
                }
                // Occupy affairs are drawn grey-blue (#bcc9da) and every other type light blue
                // (#7cc5f6); the type string is also copied onto the bean.
                if ("workcardOccupy".equalsIgnoreCase(workerAffairs.type)) {
                    bean.color = "#bcc9da";
                } else {
                    bean.color = "#7cc5f6";
                }
                bean.type = workerAffairs.type;
                scheduleDayColorBeanList.add(bean);
            }
        }
        return scheduleDayColorBeanList;
    }

    /**
     * Tapping the empty view retries the day request for the selected date.
     */
    private final View.OnClickListener emptyViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            emptyView.setErrorType(2);
            MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);
            AESAutoLogHelper.trackViewOnClick(v);
        }
    };

    /**
     * hidden records the last argument passed to onHiddenChanged.
     */
    private boolean hidden = true;
    /**
     * isFirstLoad makes the first onResume skip reloading, because onViewCreated has already sent
     * both requests.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes, for example after returning from LeaveApplyActivity, this replays the
        // tab-shown path to reload marks and the day list. It does so only when the host is
        // MainTabActivity with tab position 2.
        if (!isFirstLoad && getActivity() instanceof MainTabActivity && ((MainTabActivity) getActivity()).getTabPosition() == 2){
            onHiddenChanged(false);
        }
        if (isFirstLoad){
            isFirstLoad = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        // Showing the tab re-applies the status bar, reloads the shown week's marks, and reloads
        // the day list when a date is selected. Hiding it only records the flag.
        if (!hidden) {
            setStatusBar();
            handleScheduleInfo(null,null);
            if(mySelectCalendar != null) {
                MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);
            }
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public String getPageName() {
        return "TabSchedule";
    }

    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

    @Override
    public String getReferPage() {
        return null;
    }
}
