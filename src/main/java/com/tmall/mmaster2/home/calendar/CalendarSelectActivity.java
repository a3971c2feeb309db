/*
 * Shows a month calendar with the time-slot schedule of one chosen day, lets the user mark idle
 * slots as leave or withdraw existing leave, and saves those changes. A day chosen from the intent
 * extra or by a calendar click goes to MHomeData.loadDateScheduleInfo; scheduleInfoCallback passes
 * the reply to updateScheduleView, which prunes and normalizes the slots and hands them to the
 * grouped adapter. Header and child clicks change changeType/type on the adapter's beans and queue
 * slot strings in occupyTimeList (new leave) or cancelOccupyTimeList (leave to withdraw). A second
 * idle tap while a range start is pending fills the whole span through handleLinkState. Save sends
 * one or both lists, and once every sent request succeeds the pending state is cleared and the day
 * reloads.
 */
package com.tmall.mmaster2.home.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.AES;
import com.alibaba.aes.IAESPageTrack;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.CalendarView;
import com.taobao.tao.util.SystemBarDecorator;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.databinding.ActivityCalendarSelectBinding;
import com.tmall.mmaster2.home.adapter.CalendarScheduleAdapter;
import com.tmall.mmaster2.home.bean.ScheduleInfoBean;
import com.tmall.mmaster2.home.bean.WorkerAffairsChild;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.order.WorkActionRouter;
import com.tmall.mmaster2.utils.MyTimeZoneUtil;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.tmall.mmaster2.widget.groupedadapter.holder.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("RedundantThrows")
public class CalendarSelectActivity extends BaseActivity implements View.OnClickListener, IAESPageTrack {

    private final String TAG = CalendarSelectActivity.class.getSimpleName();

    /**
     * View binding inflated in onCreate; initView copies every view field below from it, so those
     * fields are null until initView runs.
     */
    private ActivityCalendarSelectBinding binding;

    private LinearLayout llEmpty;
    private ImageView ivClose;
    private ImageView ivPreMonth, ivNextMonth;
    private TextView tvSelectMonth;
    private CalendarView calendarView;
    private RecyclerView rvTime;
    private CalendarScheduleAdapter mAdapter;
    /**
     * Set from the adapter passed into each header or child click. handleLinkState reads groups
     * through it, which works because handleLinkState is only reached from those click handlers.
     */
    private CalendarScheduleAdapter expandableAdapter;
    /**
     * Group of the latest click. handleLinkState treats it as the end of a range.
     */
    private int mIntGroupPosition;
    /**
     * Child of the latest click, or -1 when a group header was clicked.
     */
    private int mIntChildPosition;

    // 底部设置
    private LinearLayout llSettingInfo;
    private TextView tvAddInfo;
    private TextView tvCancelInfo;
    private TextView tvSave;

    /**
     * Stays null when the intent carries no "calendar" extra; it is still passed to CalendarUtil
     * in that case.
     */
    private Calendar mySelectCalendar;// 选择的日期
    /**
     * Last loaded schedule, assigned only in scheduleInfoCallback. Its day field prefixes every
     * string queued in the two lists below.
     */
    private ScheduleInfoBean scheduleInfoBean;

    /**
     * Set by the save click and read by handleOccupyTimeResult to decide which completion flags
     * must be true; initSettingState resets it to 0.
     */
    private int occupyTimeType;// 1->保存添加 2->保存取消 3->添加和取消都有
    /**
     * Pending new leave, each entry "day time" for a child slot or "day start-end" for a whole
     * group, e.g. day D and a group 08:00 to 10:00 give "D 08:00-10:00".
     */
    private List<String> occupyTimeList = new ArrayList<>();
    /**
     * Pending withdrawals of leave that the server already holds, in the same string format as
     * occupyTimeList.
     */
    private List<String> cancelOccupyTimeList = new ArrayList<>();
    /**
     * Set only by the success callbacks of the two save requests; cleared by initSettingState.
     */
    private boolean isOccupyTimeFinish = false;
    private boolean isCancelOccupyTimeFinish = false;

    /**
     * Anchor of a range selection, i.e. the first idle slot tapped; -1 means no anchor.
     */
    private int pressGroupPosition = -1;    // 选择范围的 组/ 起始
    /**
     * -1 here with a valid group means the anchor is a group header rather than a child.
     */
    private int pressChildPosition = -1;    // 选择范围的 子/
    /**
     * True while a range start is pending, so the next idle tap closes the range through
     * handleLinkState instead of starting a new one.
     */
    private boolean pressIsLeave = false;   // 选择范围的 是否是请假状态

    private SystemBarDecorator mSystemBarDecorator;

    private WorkActionRouter workActionRouter;

    /**
     * Creates the router on first use and returns the same instance afterwards.
     */
    public WorkActionRouter getWorkActionRouter(){
        if(workActionRouter == null){
            workActionRouter = new WorkActionRouter(this);
        }
        return workActionRouter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCalendarSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initBundleData();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        // Immersive status bar is applied again on every resume; the decorator itself is created
        // only once.
        super.onResume();
        setStatusBar();
    }

    private void setStatusBar() {
        if (mSystemBarDecorator == null) {
            mSystemBarDecorator = new SystemBarDecorator(this);
        }
        mSystemBarDecorator.enableImmersiveStatusBar();
    }

    private void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Reads the extra as Serializable and casts it; without the key mySelectCalendar keeps its
        // null default.
        if (bundle != null && bundle.containsKey("calendar")) {
            mySelectCalendar = (Calendar) bundle.getSerializable("calendar");
        }
    }

    private void initView() {

        llEmpty = binding.llEmpty;

        ivClose = binding.ivClose;
        ivPreMonth = binding.ivPreMonth;
        ivNextMonth = binding.ivNextMonth;
        tvSelectMonth = binding.tvSelectMonth;
        calendarView = binding.calendarView;
        rvTime = binding.rvTime;
        rvTime.setLayoutManager(new LinearLayoutManager(this));

        llSettingInfo = binding.llSettingInfo;
        tvAddInfo = binding.tvAddInfo;
        tvCancelInfo = binding.tvCancelInfo;
        tvSave = binding.tvSave;
    }

    private void initListener() {

        llEmpty.setOnClickListener(this);

        ivClose.setOnClickListener(this);
        ivPreMonth.setOnClickListener(this);
        ivNextMonth.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // 月份监听
        calendarView.setOnMonthChangeListener((year, month) -> tvSelectMonth.setText(year + "年" + month + "月"));
        // 日历拦截监听(不可点×) -> 只能选择范围日期
        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(Calendar calendar) {
                // Returning true blocks the day, so only days inside the calendar's configured
                // range can be selected.
                return !CalendarUtil.isSelectDataInRange(calendar, calendarView.getDelegate(), true);
            }

            @Override
            public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

            }
        });
        // 日期选择
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only selections made by a click change the day and reload; selection events with
                // isClick false are ignored.
                if (isClick) {
                    AES.sendClickEvent("date");
                    mySelectCalendar = calendar;
                    // The reply runs updateScheduleView, which calls initSettingState, so unsaved
                    // changes for the previous day are dropped.
                    MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);
                }
            }
        });

    }

    private void initData() {
        // Adapter starts with no data; updateScheduleView fills it when the first reply arrives.
        mAdapter = new CalendarScheduleAdapter(this, null);
        rvTime.setAdapter(mAdapter);

        // Scrolls only when a usable calendar came with the intent; otherwise the view keeps its
        // own initial month.
        if (mySelectCalendar != null && mySelectCalendar.isAvailable()) {
            calendarView.scrollToCalendar(mySelectCalendar.getYear(), mySelectCalendar.getMonth(), mySelectCalendar.getDay());
            tvSelectMonth.setText(mySelectCalendar.getYear() + "年" + mySelectCalendar.getMonth() + "月");
        }

        // The first load runs whether or not a calendar was passed in.
        MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);

        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Kept for handleLinkState, which needs the adapter outside this callback.
                expandableAdapter = (CalendarScheduleAdapter) adapter;

                ScheduleInfoBean.WorkerAffairs mBrandGroupEntity = expandableAdapter.getGroupData(groupPosition);
                // Groups of type "leave_init" ignore header clicks entirely.
                if(mBrandGroupEntity.type.equalsIgnoreCase("leave_init")){
                    // 禁用
                    return;
                } else {
                    // A "workcardOccupy" group opens the detail for its first detail entry with
                    // its bizCode and closes this screen; with no detail the click does nothing.
                    if(mBrandGroupEntity.type.equalsIgnoreCase("workcardOccupy")){
                        if(mBrandGroupEntity.detail != null && mBrandGroupEntity.detail.size() > 0){
                            getWorkActionRouter().detail(mBrandGroupEntity.detail.get(0), mBrandGroupEntity.bizCode);
                            CalendarSelectActivity.this.finish();
                        }
                        return;
                    }
                    //今天之后才能选择
                    if (CalendarUtil.compareTo(mySelectCalendar, calendarView.getDelegate()) < 0) {
                        ToastUtil.showToast(R.string.can_not_operate_not_totay);
                    } else {
                        // Collapsing an expanded group leaves both pending lists untouched.
                        if (expandableAdapter.isExpand(groupPosition)) {
                            expandableAdapter.collapseGroup(groupPosition);
                        } else {
                            mIntGroupPosition = groupPosition;
                            mIntChildPosition = -1;

                            // changeDetail exists only for groups whose detail was non-empty, so
                            // such groups expand to their child slots instead of toggling as a
                            // whole.
                            if (mBrandGroupEntity.getChangeDetail() != null && mBrandGroupEntity.getChangeDetail().size() > 0) {
                                expandableAdapter.expandGroup(mIntGroupPosition);
                            } else {
                                //点击闲时请假
                                if ("leave".equalsIgnoreCase(mBrandGroupEntity.changeType)) {
                                    // 点击变为忙时
                                    mBrandGroupEntity.setChangeType("idle");

                                    // The header becomes the new anchor position, but pressIsLeave
                                    // is false, so the next idle tap starts a fresh range instead
                                    // of closing one.
                                    pressGroupPosition = mIntGroupPosition;
                                    pressChildPosition = -1;
                                    pressIsLeave = false;

                                    // Undoes a pending addition for this group. For a group with
                                    // server type "idle" marked leave earlier in this session, the
                                    // entry "D start-end" is removed and nothing is queued, so the
                                    // net change is zero.
                                    if (occupyTimeList != null && occupyTimeList.size() > 0) {
                                        for (String day : occupyTimeList) {
                                            if (day.equalsIgnoreCase(scheduleInfoBean.day + " " + mBrandGroupEntity.startTime + "-" + mBrandGroupEntity.endTime)) {
                                                occupyTimeList.remove(day);
                                                // Breaking right after the remove keeps the for-each
                                                // iterator from advancing over the modified list,
                                                // which would throw ConcurrentModificationException.
                                                break;
                                            }
                                        }
                                    }

                                    // Only a group the server already reports as leave needs an
                                    // explicit withdrawal request.
                                    if ("leave".equalsIgnoreCase(mBrandGroupEntity.type)) {
                                        cancelOccupyTimeList.add(scheduleInfoBean.day + " " + mBrandGroupEntity.startTime + "-" + mBrandGroupEntity.endTime);
                                    }

                                } else if ("idle".equalsIgnoreCase(mBrandGroupEntity.changeType)) {

                                    //点击闲时请假 如果处于范围内 就处理范围内状态
                                    if (pressIsLeave) {
                                        // This header closes the pending range, and every idle
                                        // slot from the anchor up to here becomes leave.
                                        handleLinkState();
                                    } else {

                                        // 点击闲时请假
                                        pressGroupPosition = mIntGroupPosition;
                                        pressChildPosition = -1;
                                        pressIsLeave = true;
                                        handleLeaveGroupTime(mBrandGroupEntity);
                                    }
                                }

                                // Full refresh, because handleLinkState may have changed rows in
                                // several groups.
                                adapter.notifyDataSetChanged();

                                //请假的 添加到list中，点击闲时操作的 如果和刚刚请假的一样则取消
                                handleAddAndCancelTime();
                            }
                        }
                    }
                }
            }

        });

        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                //点击事件
                mIntGroupPosition = groupPosition;
                mIntChildPosition = childPosition;

                expandableAdapter = (CalendarScheduleAdapter) adapter;

                ScheduleInfoBean.WorkerAffairs mBrandGroupEntity = expandableAdapter.getGroupData(groupPosition);
                WorkerAffairsChild mSubChildEntity = expandableAdapter.getChildData(groupPosition, childPosition);
                if (mSubChildEntity != null) {
                    String mType = mSubChildEntity.type;
                    //点击闲时请假
                    if (TextUtils.isEmpty(mType)) {

                        if (pressIsLeave) {
                            //点击闲时请假 如果处于范围内 就处理范围内状态
                            handleLinkState();


                        } else {
                            //点击闲时请假
                            pressIsLeave = true;
                            pressGroupPosition = mIntGroupPosition;
                            pressChildPosition = mIntChildPosition;

                            handleLeaveChildTime(mSubChildEntity);

                        }

                    } else {
                        //点击忙时
                        mSubChildEntity.setType(null);

                        // The reverted child becomes the anchor position, but with pressIsLeave
                        // false no range is open.
                        pressIsLeave = false;
                        pressGroupPosition = mIntGroupPosition;
                        pressChildPosition = mIntChildPosition;

                        if (occupyTimeList != null && occupyTimeList.size() > 0) {
                            for (String day : occupyTimeList) {
                                if (day.equalsIgnoreCase(scheduleInfoBean.day + " " + mSubChildEntity.time)) {
                                    occupyTimeList.remove(day);
                                    // Break immediately after removing, for the same iterator
                                    // reason as in the header handler.
                                    break;
                                }
                            }
                        }
                    }

                    // Refreshes all rows, since handleLinkState may have changed more than the
                    // clicked one.
                    expandableAdapter.notifyDataSetChanged();

                    //请假的 添加到list中，点击闲时操作的 如果和刚刚请假的一样则取消
                    handleAddAndCancelTime();
                }
            }
        });

    }

    private IMtopCallback<ScheduleInfoBean> scheduleInfoCallback = new IMtopCallback<ScheduleInfoBean>() {
        @Override
        public void onFinish(boolean success, ScheduleInfoBean result, MMtop<ScheduleInfoBean> source, MtopException e) {
            // Every reply closes the wait dialog. A null result is replaced by an empty schedule,
            // so the list shows nothing rather than the previous day's slots.
            hideWaitDialog();
            if (result != null) {
                scheduleInfoBean = result;
            } else {
                scheduleInfoBean = new ScheduleInfoBean();
                scheduleInfoBean.workerAffairs = new ArrayList<>();
            }
            updateScheduleView(scheduleInfoBean);
        }

        @Override
        public void onCancel(MMtop<ScheduleInfoBean> source) {
            hideWaitDialog();
        }

        @Override
        public ScheduleInfoBean processResultOnBackground(MMtop<ScheduleInfoBean> mMtop, ScheduleInfoBean scheduleInfoBean) throws MtopException {
            return scheduleInfoBean;
        }
    };

    private IMtopCallback<String> occupyTimeListCallback = new IMtopCallback<String>() {
        @Override
        public void onFinish(boolean success, String result, MMtop<String> source, MtopException e) {
            hideWaitDialog();
            // On success the flag is set and handleOccupyTimeResult checks whether the whole save
            // is done. On failure an error event is sent, a toast appears only when an exception
            // is present, and the pending lists are kept.
            if(success){
                isOccupyTimeFinish = true;
                handleOccupyTimeResult();
            }else {
                AES.sendEvent("Actions_OccupyTime_Error", "EXP");
                if(e != null){
                    ToastUtil.showToast("保存失败："+e.getMessage());
                }
            }
        }

        @Override
        public void onCancel(MMtop<String> source) {
            hideWaitDialog();
        }

        @Override
        public String processResultOnBackground(MMtop<String> mMtop, String string) throws MtopException {
            return string;
        }
    };

    private IMtopCallback<String> cancelOccupyTimeCallback= new IMtopCallback<String>() {
        @Override
        public void onFinish(boolean success, String result, MMtop<String> source, MtopException e) {
            hideWaitDialog();
            // Same handling as occupyTimeListCallback, but for the withdrawal request and its own
            // completion flag.
            if(success){
                isCancelOccupyTimeFinish = true;
                handleOccupyTimeResult();
            }else {
                AES.sendEvent("Actions_CancelOccupyTime_Error", "EXP");
                if(e != null){
                    ToastUtil.showToast("保存失败："+e.getMessage());
                }
            }
        }

        @Override
        public void onCancel(MMtop<String> source) {
            hideWaitDialog();
        }

        @Override
        public String processResultOnBackground(MMtop<String> mMtop, String string) throws MtopException {
            return string;
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    private void updateScheduleView(ScheduleInfoBean scheduleInfoBean) {
        // Every load starts by clearing the pending lists, completion flags, footer and range
        // anchor.
        initSettingState();

        // For a past day, idle, idleGroup and workcardPreOccupy entries are dropped, leaving only
        // already recorded items. Later days lose only workcardPreOccupy entries.
        if (CalendarUtil.compareTo(mySelectCalendar, calendarView.getDelegate()) < 0) {
            if(scheduleInfoBean.workerAffairs != null && scheduleInfoBean.workerAffairs.size() >0){
                for(Iterator<ScheduleInfoBean.WorkerAffairs> it = scheduleInfoBean.workerAffairs.iterator(); it.hasNext(); ){
                    ScheduleInfoBean.WorkerAffairs workerAffairs = it.next();
                    if(workerAffairs.type.equalsIgnoreCase("idle") || workerAffairs.type.equalsIgnoreCase("idleGroup") || workerAffairs.type.equalsIgnoreCase("workcardPreOccupy")){
                        // Removal goes through the iterator so the list can shrink while it is
                        // being walked.
                        it.remove();
                    }
                }
            }
        }else {
            if(scheduleInfoBean.workerAffairs != null && scheduleInfoBean.workerAffairs.size() >0){
                for(Iterator<ScheduleInfoBean.WorkerAffairs> it = scheduleInfoBean.workerAffairs.iterator(); it.hasNext(); ){
                    ScheduleInfoBean.WorkerAffairs workerAffairs = it.next();
                    if(workerAffairs.type.equalsIgnoreCase("workcardPreOccupy")){
                        it.remove();
                    }
                }
            }
            // For the current day, idle entries whose end time has already passed are also
            // removed.
            if(CalendarUtil.compareTo(mySelectCalendar, calendarView.getDelegate()) == 0){
                if(scheduleInfoBean.workerAffairs != null && scheduleInfoBean.workerAffairs.size() >0){
                    for(Iterator<ScheduleInfoBean.WorkerAffairs> it = scheduleInfoBean.workerAffairs.iterator(); it.hasNext(); ){
                        ScheduleInfoBean.WorkerAffairs workerAffairs = it.next();
                        try {
                            // Combines today's date with the slot's end time, e.g. endTime "12:00"
                            // becomes "<today> 12:00" parsed as "yyyy-MM-dd HH:mm"; if the current
                            // time is later, the slot is over.
                            final DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            String curTime = df.format(new Date()) + " " + workerAffairs.endTime;
                            long times = MyTimeZoneUtil.getDataToTimestamp(curTime, "yyyy-MM-dd HH:mm");
                            if(System.currentTimeMillis() > times){
                                if(workerAffairs.type.equalsIgnoreCase("idle") || workerAffairs.type.equalsIgnoreCase("idleGroup") || workerAffairs.type.equalsIgnoreCase("workcardPreOccupy")){
                                    it.remove();
                                }
                            }
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }

        if (scheduleInfoBean.workerAffairs != null && scheduleInfoBean.workerAffairs.size() > 0) {
            for (int i = 0; i < scheduleInfoBean.workerAffairs.size(); i++) {
                // changeType starts equal to the server type. Clicks change only changeType, so
                // type keeps the server state for the later choice between adding leave and
                // withdrawing it.
                scheduleInfoBean.workerAffairs.get(i).setChangeType(scheduleInfoBean.workerAffairs.get(i).type);
                // Each detail string becomes a child holding only its time. Groups with empty
                // detail get no setChangeDetail call and so have no children to expand.
                List<WorkerAffairsChild> mChangeDetail = new ArrayList<>();
                if (scheduleInfoBean.workerAffairs.get(i).detail != null && scheduleInfoBean.workerAffairs.get(i).detail.size() > 0) {
                    for (String time : scheduleInfoBean.workerAffairs.get(i).detail) {
                        WorkerAffairsChild mSupChildEntity = new WorkerAffairsChild();
                        mSupChildEntity.setTime(time);
                        mChangeDetail.add(mSupChildEntity);
                    }
                    scheduleInfoBean.workerAffairs.get(i).setChangeDetail(mChangeDetail);
                }
            }
        }

        // The adapter receives the same list object, so the click handlers change exactly the
        // beans it renders.
        mAdapter.setData(scheduleInfoBean.workerAffairs);
        mAdapter.notifyDataSetChanged();

        // RESULT_OK is set after every load, not only after a save.
        setResult(Activity.RESULT_OK);
    }

    private void handleAddAndCancelTime() {
        // Footer counts, e.g. two additions and no withdrawals show "新增2个请假时间段", hide the
        // withdrawal text and show the bar.
        if (occupyTimeList != null && occupyTimeList.size() > 0) {
            tvAddInfo.setVisibility(View.VISIBLE);
            tvAddInfo.setText("新增" + occupyTimeList.size() + "个请假时间段");
        } else {
            tvAddInfo.setVisibility(View.GONE);
        }

        if (cancelOccupyTimeList != null && cancelOccupyTimeList.size() > 0) {
            tvCancelInfo.setVisibility(View.VISIBLE);
            tvCancelInfo.setText("取消" + cancelOccupyTimeList.size() + "个请假时间段");
        } else {
            tvCancelInfo.setVisibility(View.GONE);
        }

        // The whole bar is visible as long as either list has entries.
        if (occupyTimeList.size() > 0 || cancelOccupyTimeList.size() > 0) {
            llSettingInfo.setVisibility(View.VISIBLE);
        } else {
            llSettingInfo.setVisibility(View.GONE);
        }
    }

    // 处理保存(添加/取消)结果
    private void handleOccupyTimeResult(){
        // Runs after each successful save request and reloads only when every request of this save
        // has succeeded. With type 3 the first callback to arrive finds the other flag false and
        // waits, and the second one triggers the reload; if either request fails, no reload
        // happens.
        if (occupyTimeType == 1) {
            if (isOccupyTimeFinish) {
                showWaitDialog();
                // Clears flags and lists before reloading; updateScheduleView clears them again
                // when the reply arrives.
                initSettingState();
                MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);
            }
        } else if (occupyTimeType == 2) {
            if (isCancelOccupyTimeFinish) {
                showWaitDialog();
                initSettingState();
                MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);
            }
        } else if (occupyTimeType == 3) {
            if (isOccupyTimeFinish && isCancelOccupyTimeFinish) {
                showWaitDialog();
                initSettingState();
                MHomeData.loadDateScheduleInfo(CalendarUtil.getQuestData(mySelectCalendar), scheduleInfoCallback);
            }
        }
    }

    // 初始化设置状态
    private void initSettingState() {
        // Single reset point for pending edits; used on every load and after a completed save.
        occupyTimeType = 0;
        isOccupyTimeFinish = false;
        isCancelOccupyTimeFinish = false;
        occupyTimeList.clear();
        cancelOccupyTimeList.clear();
        llSettingInfo.setVisibility(View.GONE);

        pressGroupPosition = -1;
        pressChildPosition = -1;
        pressIsLeave = false;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void handleLinkState() {
        // Marks every idle slot between the anchor (press*) and the latest click (mInt*) as leave,
        // in whichever direction they lie. Slots already on leave are skipped by the type checks.
        // The anchor must be set, which the callers ensure through pressIsLeave.
        if (pressGroupPosition < mIntGroupPosition) {   //从上往下滑动

            //首先收尾处理 unpress的尾部
            List<WorkerAffairsChild> mSubList = expandableAdapter.getGroupData(pressGroupPosition).getChangeDetail();
            // Anchor-group tail: children after the anchor child. This is skipped when the anchor
            // was a header (-1) or the last child.
            if (mSubList != null && mSubList.size() > 0 && pressChildPosition != -1 && (pressChildPosition + 1) < mSubList.size()) {
                for (int i = pressChildPosition + 1; i < mSubList.size(); i++) {
                    WorkerAffairsChild mSupChildEntity = mSubList.get(i);
                    if (TextUtils.isEmpty(mSupChildEntity.getType())) {
                        //闲时改为请假
                        handleLeaveChildTime(mSupChildEntity);
                    }
                }
            }

            //其次处理 pressed的中间（分组）
            if (mIntGroupPosition - pressGroupPosition >= 2) {
                for (int i = pressGroupPosition + 1; i < mIntGroupPosition; i++) {
                    List<WorkerAffairsChild> mliSubList = expandableAdapter.getGroupData(i).getChangeDetail();
                    ScheduleInfoBean.WorkerAffairs mBrandGroupEntity = expandableAdapter.getGroupData(i);
                    if ("idle".equalsIgnoreCase(mBrandGroupEntity.getChangeType())) {
                        //闲时改为请假
                        handleLeaveGroupTime(mBrandGroupEntity);
                    } else if ("idleGroup".equalsIgnoreCase(mBrandGroupEntity.getChangeType())) {
                        //闲时改为请假
                        if (mliSubList != null && mliSubList.size() > 0) {
                            for (WorkerAffairsChild mSupChildEntity : mliSubList) {
                                if (TextUtils.isEmpty(mSupChildEntity.getType())) {
                                    //闲时改为请假
                                    handleLeaveChildTime(mSupChildEntity);
                                }
                            }

                        }

                    }
                }
            }

            //然后收尾处理 release的头尾
            List<WorkerAffairsChild> mReleaseSubList = expandableAdapter.getGroupData(mIntGroupPosition).getChangeDetail();
            ScheduleInfoBean.WorkerAffairs mBrandGroupEntity = expandableAdapter.getGroupData(mIntGroupPosition);
            // Clicked group: an idle header is marked as a whole; for an idleGroup, children 0
            // through the clicked child are marked, and none are marked when the header itself was
            // clicked.
            if ("idle".equalsIgnoreCase(mBrandGroupEntity.getChangeType())) {
                //闲时改为请假
                handleLeaveGroupTime(mBrandGroupEntity);
            } else if ("idleGroup".equalsIgnoreCase(mBrandGroupEntity.getChangeType())) {
                if (mReleaseSubList != null && mReleaseSubList.size() > 0 && mIntChildPosition != -1) {
                    for (int i = 0; i < mIntChildPosition + 1; i++) {
                        WorkerAffairsChild mSupChildEntity = mReleaseSubList.get(i);
                        if (TextUtils.isEmpty(mSupChildEntity.getType())) {
                            //闲时改为请假
                            handleLeaveChildTime(mSupChildEntity);
                        }
                    }

                }

            }


        } else if (pressGroupPosition > mIntGroupPosition) { //从下往上滑动


            //首先收尾处理 unpress的头部
            List<WorkerAffairsChild> mSubList = expandableAdapter.getGroupData(pressGroupPosition).getChangeDetail();
            // Upward range, anchor-group head: children 0 up to the one before the anchor child.
            // This is skipped when the anchor was a header or the first child.
            if (mSubList != null && mSubList.size() > 0 && pressChildPosition != -1 && pressChildPosition != 0) {
                for (int i = 0; i < pressChildPosition; i++) {
                    WorkerAffairsChild mSupChildEntity = mSubList.get(i);
                    if (TextUtils.isEmpty(mSupChildEntity.getType())) {
                        //闲时改为请假
                        handleLeaveChildTime(mSupChildEntity);
                    }
                }
            }


            //其次处理 pressed的中间（分组）
            if (pressGroupPosition - mIntGroupPosition >= 2) {
                // Visits groups after the clicked one up to, but not including, the anchor group.
                for (int i = mIntGroupPosition + 1; i < pressGroupPosition; i++) {
                    List<WorkerAffairsChild> mliSubList = expandableAdapter.getGroupData(i).getChangeDetail();
                    ScheduleInfoBean.WorkerAffairs mBrandGroupEntity = expandableAdapter.getGroupData(i);
                    if ("idle".equalsIgnoreCase(mBrandGroupEntity.getChangeType())) {
                        //闲时改为请假
                        handleLeaveGroupTime(mBrandGroupEntity);
                    } else if ("idleGroup".equalsIgnoreCase(mBrandGroupEntity.getChangeType())) {
                        //闲时改为请假
                        if (mliSubList != null && mliSubList.size() > 0) {
                            for (WorkerAffairsChild mSupChildEntity : mliSubList) {
                                if (TextUtils.isEmpty(mSupChildEntity.getType())) {
                                    //闲时改为请假
                                    handleLeaveChildTime(mSupChildEntity);
                                }
                            }

                        }

                    }

                }
            }

            //然后收尾处理 release的头尾
            List<WorkerAffairsChild> mReleaseSubList = expandableAdapter.getGroupData(mIntGroupPosition).getChangeDetail();
            ScheduleInfoBean.WorkerAffairs mBrandGroupEntity = expandableAdapter.getGroupData(mIntGroupPosition);
            if ("idle".equalsIgnoreCase(mBrandGroupEntity.getChangeType())) {
                //闲时改为请假
                handleLeaveGroupTime(mBrandGroupEntity);
            } else if ("idleGroup".equalsIgnoreCase(mBrandGroupEntity.getChangeType())) {
                // Clicked group in the upward case: children from the clicked child through the
                // last one.
                if (mReleaseSubList != null && mReleaseSubList.size() > 0 && mIntChildPosition != -1 && mIntChildPosition < mReleaseSubList.size()) {
                    for (int i = mIntChildPosition; i < mReleaseSubList.size(); i++) {
                        WorkerAffairsChild mSupChildEntity = mReleaseSubList.get(i);
                        if (TextUtils.isEmpty(mSupChildEntity.getType())) {
                            //闲时改为请假
                            handleLeaveChildTime(mSupChildEntity);
                        }
                    }

                }

            }

        } else {    //就是组内滑动


            // Same group: marks the inclusive span between the two child indexes in either order,
            // e.g. anchor 5 and click 2 visit children 2 to 5. Nothing is marked here when the
            // anchor was a header.
            List<WorkerAffairsChild> mSubList = expandableAdapter.getGroupData(mIntGroupPosition).getChangeDetail();
            if (mSubList != null && mSubList.size() > 0 && pressChildPosition != -1) {
                if(pressChildPosition > mIntChildPosition){
                    for (int i = mIntChildPosition; i < pressChildPosition + 1; i++) {
                        WorkerAffairsChild mSupChildEntity = mSubList.get(i);
                        if (TextUtils.isEmpty(mSupChildEntity.getType())) {
                            //闲时改为请假
                            handleLeaveChildTime(mSupChildEntity);
                        }
                    }
                }else {
                    for (int i = pressChildPosition; i < mIntChildPosition + 1; i++) {
                        WorkerAffairsChild mSupChildEntity = mSubList.get(i);
                        if (TextUtils.isEmpty(mSupChildEntity.getType())) {
                            //闲时改为请假
                            handleLeaveChildTime(mSupChildEntity);
                        }
                    }
                }

            }

        }

        // Closes the range, so the next idle tap starts a new anchor.
        pressIsLeave = false;
        pressGroupPosition = -1;
        pressChildPosition = -1;
    }

    private void handleLeaveChildTime(WorkerAffairsChild mSupChildEntity) {
        // Marks the child as leave. A matching queued withdrawal is removed, and the slot is
        // always appended to occupyTimeList.
        mSupChildEntity.setType("leave");


        if (cancelOccupyTimeList != null && cancelOccupyTimeList.size() > 0) {
            for (String day : cancelOccupyTimeList) {
                if (day.equalsIgnoreCase(scheduleInfoBean.day + " " + mSupChildEntity.time)) {
                    // Break right after the remove so the for-each iterator is not advanced over
                    // the changed list.
                    cancelOccupyTimeList.remove(day);
                    break;
                }
            }
        }
        occupyTimeList.add(scheduleInfoBean.day + " " + mSupChildEntity.time);
    }

    private void handleLeaveGroupTime(ScheduleInfoBean.WorkerAffairs mBrandGroupEntity) {
        // Marks the group as leave and removes a matching queued withdrawal.
        mBrandGroupEntity.setChangeType("leave");


        if (cancelOccupyTimeList != null && cancelOccupyTimeList.size() > 0) {
            for (String day : cancelOccupyTimeList) {
                if (day.equalsIgnoreCase(scheduleInfoBean.day + " " + mBrandGroupEntity.startTime + "-" + mBrandGroupEntity.endTime)) {
                    cancelOccupyTimeList.remove(day);
                    break;
                }
            }

        }

        // Only groups whose server type is "idle" become additions. A group that was already leave
        // on the server only gets its pending withdrawal removed, for a net change of zero.
        if ("idle".equalsIgnoreCase(mBrandGroupEntity.type)) {
            occupyTimeList.add(scheduleInfoBean.day + " " + mBrandGroupEntity.startTime + "-" + mBrandGroupEntity.endTime);

        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty area or the close icon dismisses the screen.
        if (v == ivClose || v == llEmpty) {
            finish();
        } else if (v == ivPreMonth) {
            calendarView.scrollToPre(false);
        } else if (v == ivNextMonth) {
            calendarView.scrollToNext(false);
        } else if (v == tvSave) {
            showWaitDialog(R.string.loading);
            // Picks the save mode from which lists have entries. The final else covers both lists
            // non-empty and also both empty, and sends both requests with mode 3.
            if (occupyTimeList.size() > 0 && cancelOccupyTimeList.size() == 0) {
                occupyTimeType = 1;
                MHomeData.occupyTime(occupyTimeList, occupyTimeListCallback);
                // Tracking event: c1 carries the additions and c2 the withdrawals, each as a JSON
                // array.
                Map<String,String> mapW =new HashMap<>();
                mapW.put("c1",JSON.toJSONString(occupyTimeList));
                AES.sendEvent("save_settings","CLK",mapW);
            } else if (occupyTimeList.size() == 0 && cancelOccupyTimeList.size() > 0) {
                occupyTimeType = 2;
                MHomeData.cancelOccupyTime(cancelOccupyTimeList, cancelOccupyTimeCallback);
                Map<String,String> mapW2 =new HashMap<>();
                mapW2.put("c2",JSON.toJSONString(cancelOccupyTimeList));
                AES.sendEvent("save_settings","CLK",mapW2);
            } else {
                occupyTimeType = 3;
                MHomeData.occupyTime(occupyTimeList, occupyTimeListCallback);
                MHomeData.cancelOccupyTime(cancelOccupyTimeList, cancelOccupyTimeCallback);
                Map<String,String> mapW3 =new HashMap<>();
                mapW3.put("c1",JSON.toJSONString(occupyTimeList));
                mapW3.put("c2",JSON.toJSONString(cancelOccupyTimeList));
                AES.sendEvent("save_settings","CLK",mapW3);
            }
        }
        // Every click, handled or not, is passed to the auto-log helper.
        AESAutoLogHelper.trackViewOnClick(v);
    }

    @Override
    public String getPageName() {
        // Page name reported for tracking; the refer page and page properties are null.
        return "Schedule";
    }

    @Override
    public String getReferPage() {
        return null;
    }

    @Override
    public Map<String, String> getPageProperties() {
        return null;
    }

}
