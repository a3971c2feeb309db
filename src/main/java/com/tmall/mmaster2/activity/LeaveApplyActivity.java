/*
 * Shows a week strip, expandable to a month view, for picking a day, and lists that day's time
 * slots so a worker can mark idle slots as leave or cancel existing leave. Week and month changes
 * go through handleScheduleInfo, and its list result marks the days that contain a workcardOccupy
 * affair. Picking a day calls loadDateScheduleInfo, and updateScheduleView turns the result into
 * ScheduleTimeInfo rows. Row taps and the all-day, morning and afternoon tabs fill occupyTimeList
 * or cancelOccupyTimeList, and handleAddAndCancelTime restyles the submit button from those lists.
 * A submit sets occupyTimeType, and the success callbacks pass through handleOccupyTimeResult,
 * which resets state with initSettingState and reloads the selected day.
 */
package com.tmall.mmaster2.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.AES;
import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.CalendarView;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.ActivityLeaveApplyBinding;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.home.adapter.HomeScheduleTimeAdapter;
import com.tmall.mmaster2.home.adapter.HomeScheduleTimeSlotAdapter;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.ScheduleInfoBean;
import com.tmall.mmaster2.home.bean.ScheduleTimeInfo;
import com.tmall.mmaster2.home.bean.ScheduleTimeSlotInfo;
import com.tmall.mmaster2.home.bean.ScheduleTimeSlotStatus;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.DrawableUtils;
import com.tmall.mmaster2.utils.MyTimeZoneUtil;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.widget.EmptyLayout;
import com.tmall.mmaster2.widget.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * checkLogin, showWaitDialog and hideWaitDialog are called unqualified and are not declared here,
 * so they are inherited. The IAESPageTrack methods at the end give the page name used for AES
 * tracking.
 */
public class LeaveApplyActivity extends BaseActivity implements IAESPageTrack {

    private static final String TAG = "LeaveApplyActivity";

    private ActivityLeaveApplyBinding binding;

    /**
     * Holds the last single-day result. After scheduleInfoCallback has run once it is never null,
     * because a null response is replaced by an empty bean with an empty workerAffairs list.
     */
    private ScheduleInfoBean scheduleInfoBean;

    private SystemBarDecorator mSystemBarDecorator; // 设置透明状态栏

    private ImageView ivBack;
    private TextView tvSelectMonth;
    private TextView tvRecord;
    private CalendarView calendarView;

    /**
     * Set as the empty view of homeScheduleTimeAdapter. Its error type is switched to 2 when a new
     * day is requested and to 3 or 4 by updateScheduleView, depending on whether any rows were
     * built.
     */
    protected EmptyLayout emptyView;

    private LinearLayout llCalendar;
    private LinearLayout llMoreCalendar;
    private View ivArrowCalendar;

    private RecyclerView rvChooseTime;
    private TextView tvClear;
    private RecyclerView rvTime;
    private TextView tvSubmit;
    private TextView tvCancelLeave;

    /**
     * 时间段选项：全天、上午、下午
     */
    public static final ScheduleTimeSlotStatus[] TIME_SLOT_TABS = {ScheduleTimeSlotStatus.DAY, ScheduleTimeSlotStatus.Morning, ScheduleTimeSlotStatus.Afternoon};

    /**
     * May be null. Each color lookup falls back to "#00AAFF" when the config is null or its
     * themeColor is empty. The dialog OK color only checks for a null config.
     */
    private MsfConfigInfoBean msfThemeConfig; // 主题配置

    // 当前选中的日期属性
    private int curYear;
    private int curMonth;
    private int curDay;

    /**
     * 选择的日期：主要对于当前某日进行操作
     */
    private Calendar mySelectCalendar;

    private HomeScheduleTimeSlotAdapter homeScheduleTimeSlotAdapter; // 全天/上午/下午时间段
    private HomeScheduleTimeAdapter homeScheduleTimeAdapter; // 具体工作时间段

    /**
     * Set true only by a successful occupyTimeListCallback and cleared by initSettingState.
     * handleOccupyTimeResult checks it for types 1 and 3.
     */
    private boolean isOccupyTimeFinish = false; // 是否占用请假时间接口结束
    /**
     * Set true only by a successful cancelOccupyTimeCallback and cleared by initSettingState.
     * handleOccupyTimeResult checks it for types 2 and 3.
     */
    private boolean isCancelOccupyTimeFinish = false; // 是否取消请假时间接口结束
    /**
     * Each entry is day + " " + startTime + "-" + endTime, for example "<day> 09:00-10:00".
     * Removals in the row click handler rebuild this exact string and compare it with
     * equalsIgnoreCase, so every writer must use the same format.
     */
    private List<String> occupyTimeList = new ArrayList<>(); // 占用请假时间
    /**
     * Uses the same key format as occupyTimeList. The single-slot dialog replaces the whole list
     * with one entry, and the cancel-all button rebuilds it from the future leave rows.
     */
    private List<String> cancelOccupyTimeList = new ArrayList<>(); // 取消请假时间

    /**
     * Receives the tapped tab's state value, which the tab click handler passes to chooseLeave and
     * also compares with list indexes to decide which tab stays checked.
     */
    private int checkId = -1; // 勾选状态

    /**
     * Adapter position of the idle row just checked. When an anchor exists, handleLinkState uses
     * it as one end of the range to fill.
     */
    private int mIntChildPosition; // 具体工作时间段当前点击的

    /**
     * Position of the anchor row from the first idle tap. A value of -1 means there is no anchor,
     * and handleLinkState then fills nothing.
     */
    private int pressChildPosition = -1; // 上次点击的

    /**
     * True while an anchor row is checked and the next idle tap should fill the range through
     * handleLinkState. It is cleared after that fill, when any handled row is unchecked, and by
     * initSettingState.
     */
    private boolean pressIsLeave = false; // 上次点击的是否是空闲状态

    /**
     * handleOccupyTimeResult uses this value to choose which finish flags must be true before it
     * reloads the day. The submit methods set it before sending, and initSettingState sets it back
     * to 0.
     */
    private int occupyTimeType = 0; // 占用或者取消占用时间标识：0 初始状态，1：占用操作、2：取消占用操作、3：切换进行占用或者取消操作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkLogin returns false, onCreate stops here. No layout is set, and none of the
        // view fields, adapters or listeners are created.
        if (!checkLogin()) {
            return;
        }
        binding = ActivityLeaveApplyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The order matters. initData reads mySelectCalendar from the bundle and uses the views
        // bound by initView, and initListener registers handlers on the adapters that initData
        // creates, so it would hit null adapters if run earlier.
        initBundleData();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置透明状态栏
        setStatusBar();
    }

    // 设置透明状态栏
    private void setStatusBar() {
        // The decorator is created once and reused, so each onResume only reapplies the immersive
        // white status bar.
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar(true);
        mSystemBarDecorator.setStatusBarColor(ContextCompat.getColor(this, R.color.white), false);
    }

    /**
     * 初始化数据
     */
    private void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "calendar" extra is optional. Without it mySelectCalendar stays null, and
            // initData selects the current date instead.
            if (bundle.containsKey("calendar")) {
                mySelectCalendar = (Calendar) bundle.getSerializable("calendar");
            }
        }
    }

    private void initView() {
        ivBack = binding.ivBack;
        tvSelectMonth = binding.tvTitle;
        tvRecord = binding.tvRecord;

        // 选择日期日历
        calendarView = binding.calendarView;
        llMoreCalendar = binding.llMoreCalendar;
        ivArrowCalendar = binding.ivArrowCalendar;

        rvChooseTime = binding.rvChooseTime;
        // The three tab chips are laid out left to right on one row, and setMaxLine(1) limits them
        // to a single line.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);

        //设置自动换行
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        //设置主轴排列方式
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        //设置交叉轴的对齐方式
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        //设置主轴对齐方式
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        //设置最多行数
        flexboxLayoutManager.setMaxLine(1);
        rvChooseTime.setLayoutManager(flexboxLayoutManager);

        tvClear = binding.tvClear;

        rvTime = binding.rvTime;
        // A four-column vertical grid for the time rows, with an item decoration built for the
        // same span count of 4 and 8dp spacing values.
        rvTime.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        rvTime.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(this, 8), DensityUtils.dip2px(this, 8), false));

        tvSubmit = binding.tvSubmit;
        // The submit button starts unclickable. Its state is reset the first time
        // handleAddAndCancelTime runs, which happens in updateScheduleView through
        // initSettingState.
        tvSubmit.setClickable(false);

        tvCancelLeave = binding.tvCancelLeave;
    }

    private void initData() {

        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();

        // Uses the theme color when it is set and "#00AAFF" otherwise. tvRecord on the next line
        // uses the same rule.
        tvClear.setTextColor(Color.parseColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#00AAFF"));
        tvRecord.setTextColor(Color.parseColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#00AAFF"));

        // A workerType of "1" selects the first palette literal for the calendar's accent and
        // selected colors, and every other value, or a null config, selects the second.
        if (msfThemeConfig != null && "1".equalsIgnoreCase(msfThemeConfig.workerType)) {
            // 设置主题
            calendarView.setTextColor(Color.parseColor("#FF6A00"), Color.parseColor("#111111"), Color.parseColor("#e1e1e1"), Color.parseColor("#111111"), Color.parseColor("#e1e1e1"));
            calendarView.setSelectedColor(Color.parseColor("#FF6A00"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
        } else {
            // 设置主题
            calendarView.setTextColor(Color.parseColor("#00AAFF"), Color.parseColor("#111111"), Color.parseColor("#e1e1e1"), Color.parseColor("#111111"), Color.parseColor("#e1e1e1"));
            calendarView.setSelectedColor(Color.parseColor("#00AAFF"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
        }

        // The calendar starts collapsed, with the week pager shown and the month pager hidden. The
        // llMoreCalendar click handler swaps the two.
        calendarView.getMonthViewPager().setVisibility(View.GONE);
        calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
        // 是否传入指定时间
        if (mySelectCalendar != null && mySelectCalendar.isAvailable() && CalendarUtil.compareTo(mySelectCalendar, calendarView.getDelegate()) >= 0) {
            // 传入时间的场景
            calendarView.scrollToCalendar(mySelectCalendar.getYear(), mySelectCalendar.getMonth(), mySelectCalendar.getDay());
        } else {
            // Reached when no calendar was passed, when it is not available, or when
            // CalendarUtil.compareTo ranks it below the calendar delegate, which is the same test
            // the intercept listener uses to block dates. The view moves to the current date, and
            // the selection is read back so that mySelectCalendar is set before it is dereferenced
            // below.
            calendarView.updateCurrentDate();
            // 更新成当前时间等属性
            calendarView.scrollToCurrent();
            mySelectCalendar = calendarView.getSelectedCalendar();
        }
        curYear = mySelectCalendar.getYear();
        curMonth = mySelectCalendar.getMonth();
        // The title and the month-view range use curYear and curMonth. All three come from the
        // selected calendar.
        curDay = mySelectCalendar.getDay();

        // The title is built as year + "年" + month + "月". For year 2030 and month 5 it reads
        // "2030年5月".
        tvSelectMonth.setText(curYear + "年" + curMonth + "月");

        homeScheduleTimeSlotAdapter = new HomeScheduleTimeSlotAdapter();
        homeScheduleTimeSlotAdapter.setHasStableIds(true);

        // The capacity of 3 matches the three entries of TIME_SLOT_TABS.
        List<ScheduleTimeSlotInfo> scheduleTimeSlotInfoList = new ArrayList<>(3);

        // One unchecked tab is built per TIME_SLOT_TABS entry, in array order, so adapter
        // positions 0, 1 and 2 follow that order for the analytics switch. Each entry's status()
        // becomes the item's state, which chooseLeave compares with 0, 1 and 2.
        for (int i = 0; i < TIME_SLOT_TABS.length; i++) {
            ScheduleTimeSlotInfo scheduleTimeSlotInfo = new ScheduleTimeSlotInfo(TIME_SLOT_TABS[i].status(), TIME_SLOT_TABS[i].desc(), false);
            scheduleTimeSlotInfoList.add(scheduleTimeSlotInfo);
        }
        homeScheduleTimeSlotAdapter.setNewInstance(scheduleTimeSlotInfoList);
        rvChooseTime.setAdapter(homeScheduleTimeSlotAdapter);

        homeScheduleTimeAdapter = new HomeScheduleTimeAdapter();
        // The same EmptyLayout instance is kept in emptyView so that later calls can switch its
        // error type while the adapter shows it.
        emptyView = new EmptyLayout(this);
        homeScheduleTimeAdapter.setEmptyView(emptyView);
        // Both adapters are attached before the two requests below are sent, because their
        // callbacks write into the calendar markers and into homeScheduleTimeAdapter.
        rvTime.setAdapter(homeScheduleTimeAdapter);
        // 加载悬空日历数据
        handleScheduleInfo(null, null);
        // 请求接口
        MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        // 展开日历
        llMoreCalendar.setOnClickListener(v -> {
            // The month pager's visibility serves as the expanded or collapsed state. There is no
            // separate flag.
            if (this.calendarView.getMonthViewPager().getVisibility() != View.VISIBLE) {
                // 展开日历
                AES.sendClickEvent("schedule_expand");
                this.calendarView.getMonthViewPager().setVisibility(View.VISIBLE);
                this.calendarView.getWeekViewPager().setVisibility(View.GONE);
                ivArrowCalendar.setRotation(180.0f);
                // The month grid is built for curYear and curMonth, which belong to the selected
                // day and not to a month paged to earlier. The first and last entries of that list
                // bound the marker request.
                List<Calendar> calendarList = CalendarUtil.initCalendarForMonthView(curYear, curMonth, calendarView.getCurrentDate(), calendarView.getWeekStart());
                // An empty grid sends no request, so the markers from the previous load stay in
                // place.
                if (calendarList.size() > 0) {
                    handleScheduleInfo(CalendarUtil.getQuestData(calendarList.get(0)), CalendarUtil.getQuestData(calendarList.get(calendarList.size() - 1)));
                }
            } else {
                // 收起日历
                AES.sendClickEvent("schedule_collapse");
                this.calendarView.getMonthViewPager().setVisibility(View.GONE);
                this.calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
                // When collapsing, the week pager is scrolled back to the selected day if that day
                // is available. The null arguments on the next call then make handleScheduleInfo
                // request the Monday–Sunday range of the index calendar.
                if (this.calendarView.getSelectedCalendar() != null && this.calendarView.getSelectedCalendar().isAvailable()) {
                    this.calendarView.scrollToCalendar(this.calendarView.getSelectedCalendar().getYear(), this.calendarView.getSelectedCalendar().getMonth(), this.calendarView.getSelectedCalendar().getDay());
                }
                ivArrowCalendar.setRotation(0);
                // 加载悬空日历数据
                handleScheduleInfo(null, null);
            }

            AESAutoLogHelper.trackViewOnClick(v);
        });

        // 日历切换监听
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Analytics property c1 carries the same date string that is sent to
                // loadDateScheduleInfo.
                Map<String, String> properties = new HashMap<>();
                properties.put("c1", CalendarUtil.getQuestData(calendar));
                AES.sendClickEvent("schedule_data", properties);
                // 清除选中时间段
                List<ScheduleTimeSlotInfo> scheduleTimeSlotInfoList = homeScheduleTimeSlotAdapter.getData();
                for (int i = 0; i < scheduleTimeSlotInfoList.size(); i++) {
                    scheduleTimeSlotInfoList.get(i).checked = false;
                }
                homeScheduleTimeSlotAdapter.notifyDataSetChanged();

                // The selection is updated before the request, so that handleOccupyTimeResult
                // reloads this day after a later submit.
                mySelectCalendar = calendar;
                curYear = mySelectCalendar.getYear();
                curMonth = mySelectCalendar.getMonth();
                curDay = mySelectCalendar.getDay();

                // 加载中
                emptyView.setErrorType(2);
                // 接口
                MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(calendar), scheduleInfoCallback);
            }
        });

        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // Returning true blocks a date. CalendarUtil.compareTo ranks dates against the
                // delegate, and any date below it cannot be selected, which matches the check
                // initData applies to the passed calendar.
                int compare = CalendarUtil.compareTo(calendar, calendarView.getDelegate());
                if (compare < 0) {
                    return true;
                }
                return false;
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
            }
        });

        // 7天数据范围更改监听
        calendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<Calendar> weekCalendars) {
                // Assumes weekCalendars holds seven days: index 0 and index 6 bound the marker
                // request for the visible week.
                handleScheduleInfo(CalendarUtil.getQuestData(weekCalendars.get(0)), CalendarUtil.getQuestData(weekCalendars.get(6)));
            }
        });

        // 月份切换监听
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Unlike the expand handler, this uses the year and month reported by the pager,
                // so after paging the title and markers follow the displayed month while curYear
                // and curMonth still hold the selected day.
                tvSelectMonth.setText(year + "年" + month + "月");
                List<Calendar> calendarList = CalendarUtil.initCalendarForMonthView(year, month, calendarView.getCurrentDate(), calendarView.getWeekStart());
                if (calendarList.size() > 0) {
                    String startDate = CalendarUtil.getQuestData(calendarList.get(0));
                    String endDate = CalendarUtil.getQuestData(calendarList.get(calendarList.size() - 1));
                    handleScheduleInfo(startDate, endDate);
                }
            }
        });

        // 时间段点击事件
        homeScheduleTimeSlotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped tab's state is stored in checkId, and chooseLeave uses it to decide
                // which rows are affected.
                if (homeScheduleTimeSlotAdapter != null) {
                    ScheduleTimeSlotInfo scheduleTimeSlotInfo = homeScheduleTimeSlotAdapter.getItem(position);
                    checkId = scheduleTimeSlotInfo.state;
                    // Tapping a checked tab unchecks it. chooseLeave(false) clears the pending
                    // lists and unchecks the rows its branch covers.
                    if (scheduleTimeSlotInfo.checked) {
                        scheduleTimeSlotInfo.checked = false;
                        chooseLeave(checkId, false);
                    } else {
                        // Tapping an unchecked tab first rebuilds the selection through
                        // chooseLeave(true), which resets any earlier pending selection.
                        scheduleTimeSlotInfo.checked = true;
                        chooseLeave(checkId, true);

                        // Only the entry whose index equals checkId stays checked, which makes the
                        // tabs single-select.
                        List<ScheduleTimeSlotInfo> scheduleTimeSlotInfoList = homeScheduleTimeSlotAdapter.getData();
                        for (int i = 0; i < scheduleTimeSlotInfoList.size(); i++) {
                            if (checkId == i) {
                                scheduleTimeSlotInfoList.get(i).checked = true;
                            } else {
                                scheduleTimeSlotInfoList.get(i).checked = false;
                            }
                        }

                    }
                    homeScheduleTimeSlotAdapter.notifyDataSetChanged();

                    // Positions follow the order of TIME_SLOT_TABS: 0 is all day, 1 is morning and
                    // 2 is afternoon.
                    switch (position) {
                        case 0:
                            AES.sendClickEvent("leave_check_all_day");
                            break;
                        case 1:
                            AES.sendClickEvent("leave_check_morning");
                            break;
                        case 2:
                            AES.sendClickEvent("leave_check_afternoon");
                            break;
                    }
                }
            }
        });

        // 时间段点击事件
        homeScheduleTimeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (homeScheduleTimeAdapter != null) {
                    // Rows that are not operable, because their end time has passed, ignore taps
                    // completely, including the analytics event below.
                    ScheduleTimeInfo scheduleTimeInfo = homeScheduleTimeAdapter.getItem(position);
                    if (scheduleTimeInfo.operable) {
                        // Only idle and leave rows change state. Other operable types, such as
                        // workcardOccupy or leave_init, only send the analytics event.
                        if ("idle".equalsIgnoreCase(scheduleTimeInfo.type) || "leave".equalsIgnoreCase(scheduleTimeInfo.type)) {
                            if (scheduleTimeInfo.checked) {

                                // Unchecking any handled row also drops the pending anchor, so the
                                // next idle tap starts a new range instead of filling one.
                                pressIsLeave = false;

                                scheduleTimeInfo.checked = false;
                                // An idle row's key is removed from occupyTimeList and a leave
                                // row's key from cancelOccupyTimeList. Only the first matching
                                // entry is removed.
                                if ("idle".equalsIgnoreCase(scheduleTimeInfo.type)) {
                                    if (occupyTimeList != null && occupyTimeList.size() > 0) {
                                        Iterator<String> iterator = occupyTimeList.iterator();
                                        while (iterator.hasNext()) {
                                            String occupyTime = iterator.next();
                                            if (occupyTime.equalsIgnoreCase(scheduleTimeInfo.day + " " + scheduleTimeInfo.startTime + "-" + scheduleTimeInfo.endTime)) {
                                                iterator.remove();
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    if (cancelOccupyTimeList != null && cancelOccupyTimeList.size() > 0) {
                                        Iterator<String> iterator = cancelOccupyTimeList.iterator();
                                        while (iterator.hasNext()) {
                                            String occupyTime = iterator.next();
                                            if (occupyTime.equalsIgnoreCase(scheduleTimeInfo.day + " " + scheduleTimeInfo.startTime + "-" + scheduleTimeInfo.endTime)) {
                                                iterator.remove();
                                                break;
                                            }
                                        }
                                    }
                                }
                                homeScheduleTimeAdapter.notifyDataSetChanged();

                                handleAddAndCancelTime();

                            } else {

                                // An unchecked idle row is checked. The first such tap becomes the
                                // anchor and adds its own key. A second tap calls handleLinkState,
                                // which adds the keys for the rows between the two taps, including
                                // the tapped row.
                                if ("idle".equalsIgnoreCase(scheduleTimeInfo.type)) {

                                    // 空闲状态才可以继续勾选操作：在同一天内联动
                                    mIntChildPosition = position;

                                    scheduleTimeInfo.checked = true;

                                    // Example: with the anchor at position 2, a tap on position 5
                                    // makes handleLinkState check the idle rows at 3, 4 and 5.
                                    // With the anchor at 5 and a tap at 2, it checks rows 2, 3 and
                                    // 4.
                                    if (pressIsLeave) {

                                        handleLinkState();

                                    } else {

                                        pressIsLeave = true;
                                        pressChildPosition = mIntChildPosition;

                                        // The anchor row's key is added here. handleLinkState
                                        // skips the anchor position itself and relies on this
                                        // entry.
                                        occupyTimeList.add(scheduleTimeInfo.day + " " + scheduleTimeInfo.startTime + "-" + scheduleTimeInfo.endTime);

                                    }

                                    homeScheduleTimeAdapter.notifyDataSetChanged();

                                    handleAddAndCancelTime();

                                } else {
                                    // 取消操作：只有请假才能取消
                                    DialogBuilder.build(LeaveApplyActivity.this).setMessage("是否取消当前请假 " + scheduleTimeInfo.day + " " + scheduleTimeInfo.startTime + "-" + scheduleTimeInfo.endTime).setOkTextColor(msfThemeConfig != null ? msfThemeConfig.themeColor : "#00AAFF").setOnOkClick(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Confirming replaces any pending cancel entries with
                                            // just this slot, so the request sent by
                                            // submitCancelLeave covers only the slot named in the
                                            // dialog.
                                            cancelOccupyTimeList.clear();
                                            cancelOccupyTimeList.add(scheduleTimeInfo.day + " " + scheduleTimeInfo.startTime + "-" + scheduleTimeInfo.endTime);
                                            submitCancelLeave();
                                        }
                                    }).setOnCancelClick(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }).confirm();
                                }
                            }
                        }

                        // Analytics are sent for every operable tap. c1 is the slot key and c2 is
                        // the raw row type.
                        Map<String, String> properties = new HashMap<>();
                        properties.put("c1", scheduleTimeInfo.day + " " + scheduleTimeInfo.startTime + "-" + scheduleTimeInfo.endTime);
                        properties.put("c2", scheduleTimeInfo.type);
                        AES.sendClickEvent("leave_time", properties);
                    }
                }
            }
        });

        // 清除选择
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets the pending lists, the anchor and the button style, then
                // unchecks every tab and row by hand, because initSettingState does not touch
                // checked flags. The day's data is not reloaded.
                initSettingState();
                // 更新选项
                List<ScheduleTimeSlotInfo> scheduleTimeSlotInfoList = homeScheduleTimeSlotAdapter.getData();
                for (int i = 0; i < scheduleTimeSlotInfoList.size(); i++) {
                    scheduleTimeSlotInfoList.get(i).checked = false;
                }
                homeScheduleTimeSlotAdapter.notifyDataSetChanged();

                // 清除时间段勾选
                List<ScheduleTimeInfo> scheduleTimeInfoList = homeScheduleTimeAdapter.getData();
                // An empty list skips the loop. notifyDataSetChanged still runs.
                if (scheduleTimeInfoList.size() > 0) {
                    for (ScheduleTimeInfo scheduleTimeInfo : scheduleTimeInfoList) {
                        scheduleTimeInfo.checked = false;
                    }
                }
                homeScheduleTimeAdapter.notifyDataSetChanged();

                AES.sendClickEvent("leave_check_clear");
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        // 取消本日所有请假
        tvCancelLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancellation only happens on OK. The OK text color uses themeColor whenever
                // a config exists.
                DialogBuilder.build(LeaveApplyActivity.this).setMessage("是否取消本日所有请假").setOkTextColor(msfThemeConfig != null ? msfThemeConfig.themeColor : "#00AAFF").setOnOkClick(new Runnable() {
                    @Override
                    public void run() {
                        // 取消请假
                        if (homeScheduleTimeAdapter != null) {
                            // The cancel list is rebuilt from scratch, so entries left from a
                            // single-slot cancel are not resent.
                            cancelOccupyTimeList.clear();
                            List<ScheduleTimeInfo> scheduleTimeInfoList = homeScheduleTimeAdapter.getData();
                            if (scheduleTimeInfoList.size() > 0) {
                                for (ScheduleTimeInfo scheduleTimeInfo : scheduleTimeInfoList) {
                                    try {
                                        if ("leave".equalsIgnoreCase(scheduleTimeInfo.type)) {
                                            // The slot's day and end time are parsed with the
                                            // pattern yyyy-MM-dd HH:mm, and only leave rows ending
                                            // after the current time are kept. A slot ending at
                                            // 10:00 on a day that has reached 10:30 is skipped.
                                            // Any parse error skips just that row.
                                            String beginDate = scheduleTimeInfo.day + " " + scheduleTimeInfo.endTime;
                                            Long timestamp = MyTimeZoneUtil.getDataToTimestamp(beginDate, "yyyy-MM-dd HH:mm");
                                            // 大于当前时间
                                            if (System.currentTimeMillis() < timestamp) {
                                                cancelOccupyTimeList.add(scheduleTimeInfo.day + " " + scheduleTimeInfo.startTime + "-" + scheduleTimeInfo.endTime);
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                // 取消占用
                                if (cancelOccupyTimeList.size() > 0) {
                                    // When no future leave rows exist, no request is sent and no
                                    // wait dialog is shown.
                                    showWaitDialog(R.string.loading);
                                    occupyTimeType = 2; // 取消占用操作标识
                                    // 取消操作
                                    MHomeData.cancelOccupyTime(cancelOccupyTimeList, cancelOccupyTimeCallback);
                                }
                            }
                        }
                    }
                }).setOnCancelClick(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).confirm();

                // This event is sent on the tap itself, before and regardless of the dialog
                // choice.
                AES.sendClickEvent("action_reserve");
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        // 确认
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitLeave sends nothing while occupyTimeList is empty, so a tap on the
                // half-transparent button has no effect.
                submitLeave();

                AES.sendClickEvent("action_identify");
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 加载7天数据信息
     */
    private void handleScheduleInfo(String startDate, String endDate) {
        // The range request's result goes to scheduleListInfoCallback, which only updates the
        // calendar markers and never the row list.
        String startTime;
        String endTime;
        // If either bound is empty, the range becomes the Monday to Sunday of the calendar's index
        // calendar, using the delegate's settings.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            Calendar calendar = calendarView.getIndexCalendar();
            startTime = CalendarUtil.getMondayFromCalendar(calendar, calendarView.getDelegate());
            endTime = CalendarUtil.getSundayFromCalendar(calendar, calendarView.getDelegate());
        } else {
            startTime = startDate;
            endTime = endDate;
        }
        MHomeData.loadScheduleInfo(startTime, endTime, scheduleListInfoCallback);
    }

    /**
     * 处理7天数据信息
     */
    private void updateScheduleListView(List<ScheduleInfoBean> scheduleInfoBeanList) {
        // Builds the scheme map that colors calendar days. A day gets an entry only if at least
        // one of its affairs has type workcardOccupy, compared without case. Days without one get
        // no entry.
        Map<String, Calendar> maps = new HashMap<>();
        if (scheduleInfoBeanList != null && scheduleInfoBeanList.size() > 0) {
            for (ScheduleInfoBean scheduleInfoBean : scheduleInfoBeanList) {
                // Days whose affair list is null or empty are skipped and stay unmarked.
                if (scheduleInfoBean.workerAffairs != null && scheduleInfoBean.workerAffairs.size() > 0) {
                    boolean isSchedule = false;
                    for (ScheduleInfoBean.WorkerAffairs workerAffairs : scheduleInfoBean.workerAffairs) {
                        if (workerAffairs.type.equalsIgnoreCase("workcardOccupy")) {
                            isSchedule = true;
                            break;
                        }
                    }
                    if (isSchedule) {
                        if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor)) {
                            // getSchemeCalendar is called twice with the same arguments, once for
                            // the map key from toString and once for the value. The map is
                            // therefore keyed by the Calendar's string form.
                            maps.put(getSchemeCalendar(scheduleInfoBean.day, Color.parseColor(msfThemeConfig.themeColor), "").toString(), getSchemeCalendar(scheduleInfoBean.day, Color.parseColor(msfThemeConfig.themeColor), ""));
                        } else {
                            maps.put(getSchemeCalendar(scheduleInfoBean.day, Color.parseColor("#00AAFF"), "").toString(), getSchemeCalendar(scheduleInfoBean.day, Color.parseColor("#00AAFF"), ""));
                        }
                    }
                }
            }
        }
        // The built map is passed even when it is empty, such as for an empty or null response
        // list.
        calendarView.setSchemeDate(maps);
    }

    /**
     * Expects day in the form yyyy-MM-dd and splits it on "-". A string with fewer than three
     * parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    private Calendar getSchemeCalendar(String day, int themeColor, String content) {
        String[] parts = day.split("-");
        String yearString = parts[0];
        String monthString = parts[1];
        String dayString = parts[2];
        int year = Integer.parseInt(yearString);
        int month;
        // A leading zero is stripped before parsing, so month "03" becomes 3 and "12" parses as
        // is. The day part is handled the same way.
        if (monthString.startsWith("0")) {
            String monthRealString = monthString.substring(1);
            month = Integer.parseInt(monthRealString);
        } else {
            month = Integer.parseInt(monthString);
        }
        int day2;
        if (dayString.startsWith("0")) {
            String dayRealString = dayString.substring(1);
            day2 = Integer.parseInt(dayRealString);
        } else {
            day2 = Integer.parseInt(dayString);
        }
        // The returned calendar carries only the year, month, day, scheme color and scheme text.
        // Here the text is always the empty string passed by updateScheduleListView.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day2);
        calendar.setSchemeColor(themeColor);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(content);
        return calendar;
    }


    /**
     * 拼接取消还是添加请假时间
     */
    private void handleAddAndCancelTime() {

        // Builds a summary of the pending counts. With two pending additions and one pending
        // cancellation it reads "新增2个请假时间段,取消1个请假时间段". With only two additions it reads
        // "新增2个请假时间段".
        StringBuilder stringBuilder = new StringBuilder();
        if (occupyTimeList != null && occupyTimeList.size() > 0 && cancelOccupyTimeList != null && cancelOccupyTimeList.size() > 0) {
            stringBuilder.append("新增").append(occupyTimeList.size()).append("个请假时间段").append(",").append("取消").append(cancelOccupyTimeList.size()).append("个请假时间段");
        } else {
            if (occupyTimeList != null && occupyTimeList.size() > 0) {
                stringBuilder.append("新增");
                stringBuilder.append(occupyTimeList.size());
                stringBuilder.append("个请假时间段");
            }
            if (cancelOccupyTimeList != null && cancelOccupyTimeList.size() > 0) {
                stringBuilder.append("取消").append(cancelOccupyTimeList.size()).append("个请假时间段");
            }
        }

        // The button style depends only on occupyTimeList. Pending cancellations alone leave it in
        // the dimmed style.
        if (occupyTimeList != null && occupyTimeList.size() > 0) {
            // 可点击
            GradientDrawable gradientDrawable = DrawableUtils.setSleekRectShape(AppInfo.getApplication(), Color.parseColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#00AAFF"), 24);
            tvSubmit.setBackground(gradientDrawable);
            tvSubmit.setClickable(true);
            tvSubmit.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // 置灰显示
            tvSubmit.setClickable(false);
            GradientDrawable gradientDrawable = DrawableUtils.setSleekRectShape(AppInfo.getApplication(), Color.parseColor(msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor) ? msfThemeConfig.themeColor : "#00AAFF"), 24);
            tvSubmit.setBackground(gradientDrawable);
            tvSubmit.setClickable(true);
            tvSubmit.setTextColor(Color.parseColor("#ffffff"));
            // setAlpha(128) makes the background about half opaque on the 0–255 scale. The text
            // stays white.
            tvSubmit.getBackground().setAlpha(128);
        }
    }

    private IMtopCallback<List<ScheduleInfoBean>> scheduleListInfoCallback = new IMtopCallback<List<ScheduleInfoBean>>() {

        @Override
        public List<ScheduleInfoBean> processResultOnBackground(MMtop<List<ScheduleInfoBean>> mtop, List<ScheduleInfoBean> rst) throws MtopException {
            return rst;
        }

        @Override
        public void onFinish(boolean success, List<ScheduleInfoBean> rst, MMtop<List<ScheduleInfoBean>> mtop, MtopException err) {
            // The success flag is ignored. Any non-null list redraws the markers, and a null
            // result leaves the current markers unchanged.
            if (rst != null) {
                updateScheduleListView(rst);
            }
        }

        @Override
        public void onCancel(MMtop<List<ScheduleInfoBean>> mtop) {
        }
    };

    private IMtopCallback<ScheduleInfoBean> scheduleInfoCallback = new IMtopCallback<ScheduleInfoBean>() {

        @Override
        public ScheduleInfoBean processResultOnBackground(MMtop<ScheduleInfoBean> mtop, ScheduleInfoBean rst) throws MtopException {
            return rst;
        }

        @Override
        public void onFinish(boolean success, ScheduleInfoBean rst, MMtop<ScheduleInfoBean> mtop, MtopException err) {
            // This also closes the dialog opened by showWaitDialog in handleOccupyTimeResult
            // before the reload.
            hideWaitDialog();
            if (rst != null) {
                scheduleInfoBean = rst;
            } else {
                // A null result, which includes a failed request, is replaced by an empty bean.
                // updateScheduleView then clears the rows and shows the empty state instead of
                // keeping the previous day's slots.
                scheduleInfoBean = new ScheduleInfoBean();
                scheduleInfoBean.workerAffairs = new ArrayList<>();
            }
            updateScheduleView(scheduleInfoBean);
        }

        @Override
        public void onCancel(MMtop<ScheduleInfoBean> mtop) {
            hideWaitDialog();
        }
    };

    private void updateScheduleView(ScheduleInfoBean scheduleInfoBean) {

        // Any pending selection from the previously shown day is dropped before the new rows are
        // built.
        initSettingState();

        // workcardPreOccupy affairs are removed from the bean's own list in place, so the stored
        // scheduleInfoBean loses them too.
        if (scheduleInfoBean.workerAffairs != null && scheduleInfoBean.workerAffairs.size() > 0) {
            Iterator<ScheduleInfoBean.WorkerAffairs> workerAffairsIterator = scheduleInfoBean.workerAffairs.iterator();
            while (workerAffairsIterator.hasNext()) {
                ScheduleInfoBean.WorkerAffairs workerAffairs = workerAffairsIterator.next();
                if (workerAffairs.type.equalsIgnoreCase("workcardPreOccupy")) {
                    workerAffairsIterator.remove();
                }
            }
        }

        // Each row takes its day from the bean. Rows are added in the order the affairs arrive,
        // and handleLinkState's range filling depends on that order.
        List<ScheduleTimeInfo> scheduleTimeInfoList = new ArrayList<>();
        if (scheduleInfoBean.workerAffairs != null && scheduleInfoBean.workerAffairs.size() > 0) {
            // 生成时间段列表，已过期的时间段标记为不可操作

            for (int i = 0; i < scheduleInfoBean.workerAffairs.size(); i++) {
                // These four types each become one row that keeps its original type. idleGroup is
                // expanded below, and every other type is dropped.
                if (scheduleInfoBean.workerAffairs.get(i).type.equalsIgnoreCase("idle") || scheduleInfoBean.workerAffairs.get(i).type.equalsIgnoreCase("workcardOccupy") || scheduleInfoBean.workerAffairs.get(i).type.equalsIgnoreCase("leave") || scheduleInfoBean.workerAffairs.get(i).type.equalsIgnoreCase("leave_init")) {
                    ScheduleTimeInfo scheduleTimeInfo = new ScheduleTimeInfo();
                    scheduleTimeInfo.day = scheduleInfoBean.day;
                    scheduleTimeInfo.startTime = scheduleInfoBean.workerAffairs.get(i).startTime;
                    scheduleTimeInfo.endTime = scheduleInfoBean.workerAffairs.get(i).endTime;
                    scheduleTimeInfo.type = scheduleInfoBean.workerAffairs.get(i).type;
                    scheduleTimeInfo.bizCode = scheduleInfoBean.workerAffairs.get(i).bizCode;
                    // The detail list is stored in its toString form.
                    if (scheduleInfoBean.workerAffairs.get(i).detail != null) {
                        scheduleTimeInfo.detail = scheduleInfoBean.workerAffairs.get(i).detail.toString();
                    }

                    // A row becomes non-operable once the current time passes its day plus end
                    // time. If parsing fails, the exception is swallowed and the row stays
                    // operable.
                    scheduleTimeInfo.operable = true;
                    try {
                        String beginDate = scheduleInfoBean.day + " " + scheduleTimeInfo.endTime;
                        Long timestamp = MyTimeZoneUtil.getDataToTimestamp(beginDate, "yyyy-MM-dd HH:mm");
                        // 是否可用标记
                        if (System.currentTimeMillis() > timestamp) {
                            scheduleTimeInfo.operable = false;
                        }
                    } catch (Exception e) {

                    }

                    scheduleTimeInfoList.add(scheduleTimeInfo);
                } else if (scheduleInfoBean.workerAffairs.get(i).type.equalsIgnoreCase("idleGroup")) {
                    // Each entry in an idleGroup's detail list becomes a separate idle row.
                    if (scheduleInfoBean.workerAffairs.get(i).detail != null && scheduleInfoBean.workerAffairs.get(i).detail.size() > 0) {
                        for (String timeStr : scheduleInfoBean.workerAffairs.get(i).detail) {
                            // An entry such as "09:00-10:00" splits into start "09:00" and end
                            // "10:00". An entry without "-" yields one part and is skipped.
                            String[] time_detail = timeStr.split("-");
                            if (time_detail.length > 1) {
                                ScheduleTimeInfo scheduleTimeInfo = new ScheduleTimeInfo();
                                scheduleTimeInfo.day = scheduleInfoBean.day;
                                scheduleTimeInfo.startTime = time_detail[0];
                                scheduleTimeInfo.endTime = time_detail[1];
                                scheduleTimeInfo.type = "idle";
                                scheduleTimeInfo.operable = true;
                                try {
                                    String beginDate = scheduleInfoBean.day + " " + scheduleTimeInfo.endTime;
                                    Long timestamp = MyTimeZoneUtil.getDataToTimestamp(beginDate, "yyyy-MM-dd HH:mm");
                                    // 是否可用标记

                                    if (System.currentTimeMillis() > timestamp) {
                                        scheduleTimeInfo.operable = false;
                                    }
                                } catch (Exception e) {

                                }

                                scheduleTimeInfoList.add(scheduleTimeInfo);
                            }
                        }
                    }
                }
            }
        }

        // 3 is used for an empty list and 4 for a loaded one, matching the existing notes.
        if (scheduleTimeInfoList.size() == 0) {
            // 空数据
            emptyView.setErrorType(3);
        } else {
            // 加载成功
            emptyView.setErrorType(4);
        }

        // setNewInstance replaces the adapter's data with freshly built rows, so checks from the
        // previous day do not carry over.
        homeScheduleTimeAdapter.setNewInstance(scheduleTimeInfoList);
    }

    /**
     * 提交取消请假
     */
    private void submitCancelLeave() {

        // The type is set to 2 before sending, so that a successful callback takes the cancel
        // branch of handleOccupyTimeResult. An empty list sends nothing.
        if (cancelOccupyTimeList.size() > 0) {
            showWaitDialog(R.string.loading);
            occupyTimeType = 2; // 取消占用操作标识
            // 取消操作
            MHomeData.cancelOccupyTime(cancelOccupyTimeList, cancelOccupyTimeCallback);
        }
    }

    /**
     * 提交请假
     */
    private void submitLeave() {

        // The type is set to 1 before sending, so that the success callback takes the occupy
        // branch. An empty list sends nothing and shows no dialog.
        if (occupyTimeList.size() > 0) {
            showWaitDialog(R.string.loading);
            occupyTimeType = 1; // 占用操作标识
            // 占用操作
            MHomeData.occupyTime(occupyTimeList, occupyTimeListCallback);
        }
    }

    /**
     * 初始化设置信息
     */
    private void initSettingState() {
        // Resets all pending selection state and restyles the button to match the now-empty lists.
        // Tab and row checked flags are left as they are. Callers reset those themselves or, as
        // updateScheduleView does, replace the row data.
        occupyTimeType = 0;
        isOccupyTimeFinish = false;
        isCancelOccupyTimeFinish = false;
        // These lists are cleared in place and never reassigned, so any reference held elsewhere
        // sees the emptied contents.
        occupyTimeList.clear();
        cancelOccupyTimeList.clear();
        pressChildPosition = -1;
        pressIsLeave = false;
        // Because both lists are now empty, the submit button takes the half-transparent style.
        handleAddAndCancelTime();
    }


    private IMtopCallback<String> occupyTimeListCallback = new IMtopCallback<String>() {

        @Override
        public String processResultOnBackground(MMtop<String> mtop, String rst) throws MtopException {
            return rst;
        }

        @Override
        public void onFinish(boolean success, String rst, MMtop<String> mtop, MtopException err) {
            // On failure the pending lists are kept, so the same selection can be submitted again.
            // The toast appears only when an exception object is present.
            hideWaitDialog();
            if (success) {
                isOccupyTimeFinish = true;
                handleOccupyTimeResult();
            } else {
                // The failure event is sent on every unsuccessful finish, even when err is null
                // and no toast is shown.
                AES.sendEvent("Actions_OccupyTime_Error", "EXP");
                if (err != null) {
                    ToastUtil.showToast("保存失败：" + err.getMessage());
                }
            }
        }

        @Override
        public void onCancel(MMtop<String> mtop) {
            hideWaitDialog();
        }
    };

    private IMtopCallback<String> cancelOccupyTimeCallback = new IMtopCallback<String>() {

        @Override
        public String processResultOnBackground(MMtop<String> mtop, String rst) throws MtopException {
            return rst;
        }

        @Override
        public void onFinish(boolean success, String rst, MMtop<String> mtop, MtopException err) {
            hideWaitDialog();
            if (success) {
                isCancelOccupyTimeFinish = true;
                handleOccupyTimeResult();
            } else {
                AES.sendEvent("Actions_CancelOccupyTime_Error", "EXP");
                if (err != null) {
                    ToastUtil.showToast("保存失败：" + err.getMessage());
                }
            }
        }

        @Override
        public void onCancel(MMtop<String> mtop) {
            hideWaitDialog();
        }
    };

    /**
     * Each type waits for the flags it needs, and type 3 needs both. After a success it shows the
     * wait dialog, resets state and reloads the selected day, and scheduleInfoCallback then hides
     * the dialog.
     */
    private void handleOccupyTimeResult() {
        switch (occupyTimeType) {
            case 0:
                break;
            case 1:
                // initSettingState sets occupyTimeType back to 0, so a second call that arrives
                // after the reload has started falls into case 0 and does nothing.
                if (isOccupyTimeFinish) {
                    showWaitDialog();
                    initSettingState();
                    MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);
                }
                break;
            case 2:
                if (isCancelOccupyTimeFinish) {
                    showWaitDialog();
                    initSettingState();
                    MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);

                }
                break;
            case 3:
                // Both requests must have succeeded before the reload. When only one has finished,
                // this call returns without effect and the other's callback completes it.
                if (isOccupyTimeFinish && isCancelOccupyTimeFinish) {
                    showWaitDialog();
                    initSettingState();
                    MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);

                }
                break;
        }
    }

    /**
     * 勾选请假
     *
     * @param state 0:全天、1上午、2下午
     */
    private void chooseLeave(int state, boolean checked) {

        // 取消上次勾选
        initSettingState();

        // For all day, every operable idle row is checked when checked is true and unchecked
        // otherwise. Rows of other types keep their checked flag. Expiry is recomputed first, so
        // rows that ended since loading are excluded.
        if (state == 0) {
            List<ScheduleTimeInfo> scheduleTimeInfoList = homeScheduleTimeAdapter.getData();
            if (scheduleTimeInfoList.size() > 0) {
                for (ScheduleTimeInfo scheduleTimeInfo : scheduleTimeInfoList) {
                    try {
                        String beginDate = scheduleTimeInfo.day + " " + scheduleTimeInfo.endTime;
                        Long timestamp = MyTimeZoneUtil.getDataToTimestamp(beginDate, "yyyy-MM-dd HH:mm");
                        // 是否可用标记
                        if (System.currentTimeMillis() > timestamp) {
                            // Expired rows are marked non-operable and unchecked here, so they
                            // drop out of this and any later selection, as well as later taps.
                            scheduleTimeInfo.operable = false;
                            scheduleTimeInfo.checked = false;
                        }
                    } catch (Exception e) {

                    }
                    // A parse error only skips the expiry check. The row can still be selected if
                    // it was operable before.
                    if (scheduleTimeInfo.operable) {
                        if ("idle".equalsIgnoreCase(scheduleTimeInfo.type)) {
                            if (checked) {
                                scheduleTimeInfo.checked = true;
                                occupyTimeList.add(scheduleTimeInfo.day + " " + scheduleTimeInfo.startTime + "-" + scheduleTimeInfo.endTime);
                            } else {
                                scheduleTimeInfo.checked = false;
                            }
                        }
                    }
                }
                homeScheduleTimeAdapter.notifyDataSetChanged();
            }
        } else if (state == 1) {
            // For morning, a row counts when its end falls at or before 12:00 of its own day. A
            // row from 11:00 to 12:00 is morning, and one from 12:00 to 13:00 is not.
            List<ScheduleTimeInfo> scheduleTimeInfoList = homeScheduleTimeAdapter.getData();
            if (scheduleTimeInfoList.size() > 0) {
                for (ScheduleTimeInfo scheduleTimeInfo : scheduleTimeInfoList) {
                    try {
                        String timeStr = scheduleTimeInfo.day + " " + scheduleTimeInfo.endTime;
                        Long endTimestamp = MyTimeZoneUtil.getDataToTimestamp(timeStr, "yyyy-MM-dd HH:mm");
                        // 是否可用标记
                        if (System.currentTimeMillis() > endTimestamp) {
                            scheduleTimeInfo.operable = false;
                            scheduleTimeInfo.checked = false;
                        }

                        // When checked is false, every row in the list is unchecked, whatever its
                        // type.
                        if (checked) {
                            // The noon boundary is built from the row's own day, so every row is
                            // compared with 12:00 of the date it belongs to.
                            String middleTime = scheduleTimeInfo.day + " " + "12:00";

                            Long middleTimestamp = MyTimeZoneUtil.getDataToTimestamp(middleTime, "yyyy-MM-dd HH:mm");
                            // 判断小于12点的
                            if (middleTimestamp >= endTimestamp) {
                                if (scheduleTimeInfo.operable) {
                                    if ("idle".equalsIgnoreCase(scheduleTimeInfo.type)) {
                                        scheduleTimeInfo.checked = true;
                                        occupyTimeList.add(scheduleTimeInfo.day + " " + scheduleTimeInfo.startTime + "-" + scheduleTimeInfo.endTime);
                                    }
                                }
                            } else {
                                scheduleTimeInfo.checked = false;
                            }
                        } else {
                            scheduleTimeInfo.checked = false;
                        }
                    } catch (Exception e) {

                    }
                }
                homeScheduleTimeAdapter.notifyDataSetChanged();
            }
        } else if (state == 2) {
            List<ScheduleTimeInfo> scheduleTimeInfoList = homeScheduleTimeAdapter.getData();
            if (scheduleTimeInfoList.size() > 0) {
                for (ScheduleTimeInfo scheduleTimeInfo : scheduleTimeInfoList) {
                    try {
                        String timeStr = scheduleTimeInfo.day + " " + scheduleTimeInfo.endTime;
                        Long endTimestamp = MyTimeZoneUtil.getDataToTimestamp(timeStr, "yyyy-MM-dd HH:mm");
                        // 是否可用标记
                        if (System.currentTimeMillis() > endTimestamp) {
                            scheduleTimeInfo.operable = false;
                            scheduleTimeInfo.checked = false;
                        }

                        if (checked) {
                            // For afternoon, the test is end strictly after 12:00, the exact
                            // complement of the morning test. A row ending at 12:00 is morning
                            // only, and one ending at 12:30 is afternoon only. A parse error skips
                            // the rest of that row, including unchecking it.
                            String middleTime = scheduleTimeInfo.day + " " + "12:00";
                            Long middleTimestamp = MyTimeZoneUtil.getDataToTimestamp(middleTime, "yyyy-MM-dd HH:mm");
                            // 判断大于12点的
                            if (endTimestamp > middleTimestamp) {
                                if (scheduleTimeInfo.operable) {
                                    if ("idle".equalsIgnoreCase(scheduleTimeInfo.type)) {
                                        scheduleTimeInfo.checked = true;
                                        occupyTimeList.add(scheduleTimeInfo.day + " " + scheduleTimeInfo.startTime + "-" + scheduleTimeInfo.endTime);
                                    }
                                }
                            } else {
                                scheduleTimeInfo.checked = false;
                            }
                        } else {
                            scheduleTimeInfo.checked = false;
                        }
                    } catch (Exception e) {

                    }
                }
                homeScheduleTimeAdapter.notifyDataSetChanged();
            }
        }

        // Runs after the list is rebuilt, so the button reflects the new occupyTimeList.
        handleAddAndCancelTime();

    }

    private void handleLinkState() {
        // Fills the range between the anchor pressChildPosition and the tapped mIntChildPosition.
        // Idle rows in the range are checked, other types are skipped, and contains keeps each key
        // in occupyTimeList only once.
        List<ScheduleTimeInfo> scheduleTimeInfoList = homeScheduleTimeAdapter.getData();
        if (scheduleTimeInfoList != null && scheduleTimeInfoList.size() > 0) {
            if (pressChildPosition != -1) {
                // When the anchor is after the tap, the loop runs from the tap up to just before
                // the anchor. Otherwise it runs from just after the anchor up to the tap,
                // inclusive. Either way the tapped row is covered and the anchor, already added on
                // the first tap, is not.
                if (pressChildPosition > mIntChildPosition) {
                    for (int i = mIntChildPosition; i < pressChildPosition; i++) {
                        ScheduleTimeInfo childScheduleTimeInfo = scheduleTimeInfoList.get(i);

                        if ("idle".equalsIgnoreCase(childScheduleTimeInfo.type)) {
                            childScheduleTimeInfo.checked = true;
                            String key = childScheduleTimeInfo.day + " " + childScheduleTimeInfo.startTime + "-" + childScheduleTimeInfo.endTime;
                            if (!occupyTimeList.contains(key)) {
                                occupyTimeList.add(key);
                            }
                        }
                    }
                } else {
                    int index = pressChildPosition + 1;
                    for (int i = index; i < mIntChildPosition + 1; i++) {
                        ScheduleTimeInfo childScheduleTimeInfo = scheduleTimeInfoList.get(i);

                        if ("idle".equalsIgnoreCase(childScheduleTimeInfo.type)) {
                            childScheduleTimeInfo.checked = true;
                            String key = childScheduleTimeInfo.day + " " + childScheduleTimeInfo.startTime + "-" + childScheduleTimeInfo.endTime;
                            if (!occupyTimeList.contains(key)) {
                                occupyTimeList.add(key);
                            }
                        }
                    }
                }
            }
        }

        // The anchor is cleared after every call, so a third idle tap starts a new anchor instead
        // of extending the range.
        pressIsLeave = false;
        pressChildPosition = -1;
    }

    @Override
    public String getPageName() {
        // The page name reported to AES tracking for this screen.
        return "Leave";
    }

    @Override
    public Map<String, String> getPageProperties() {
        // No extra page properties or referring page are reported.
        return null;
    }

    @Override
    public String getReferPage() {
        return null;
    }
}
