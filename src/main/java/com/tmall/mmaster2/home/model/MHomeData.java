/*
 * Wraps each home-screen backend call as a static method that builds an MMtop request, sends it
 * and hands the unwrapped payload to an IMtopCallback. Most responses arrive in a MtopResultPojo
 * whose result field is passed on, or null on failure; requestResult holds that shared pattern and
 * adds the encoded, session-bound flags. The banner, notice and person calls take raw strings
 * instead, and the banner and notice strings are turned into HomeBanner or HomeNotice by their
 * constructors. The two loadBanner overloads share static fields that stop an identical banner
 * from being delivered twice. Every callback receives the success flag and error as MMtop gave
 * them and null for the MMtop argument, and a null callback means the response is dropped.
 */
package com.tmall.mmaster2.home.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.assistant.bean.AssistantlStat;
import com.tmall.mmaster2.bean.AiInspectUserBean;
import com.tmall.mmaster2.bean.RoleInfoBean;
import com.tmall.mmaster2.home.bean.MineGradeInfoTotalBean;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.bean.ScheduleInfoBean;
import com.tmall.mmaster2.home.bean.WalletInfoBean;
import com.tmall.mmaster2.home.bean.WalletSummaryBean;
import com.tmall.mmaster2.home.bean.WeatherBean;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopDataPojo;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.model.HomeBanner;
import com.tmall.mmaster2.model.HomeNotice;
import com.tmall.mmaster2.model.HomeRewardBean;
import com.tmall.mmaster2.model.WorkerTotalStat;
import com.tmall.mmaster2.model.message.MessageCommonBean;

import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;

public class MHomeData {

    private static final String TAG = "MHomeData";

    /**
     * Fetches the worker's totals with useCache(true), encoding and session, and delivers the
     * wrapper's result field, which is null when the call fails or the body is empty.
     */
    public static void loadStatistics(final IMtopCallback<WorkerTotalStat> callback) {
        new MMtop<MtopResultPojo<WorkerTotalStat>>()
            .api("mtop.supplychain.msf.worker.getWorkerTotalStatistics")
            .useCache(true)
            .needEcode(true)
            .needSession(true)
            .setResultType(new TypeReference<MtopResultPojo<WorkerTotalStat>>() {
            }.getType())
            .request(new BaseMtopCallback<MtopResultPojo<WorkerTotalStat>>() {

                @Override
                public void onFinish(boolean success, MtopResultPojo<WorkerTotalStat> data, MMtop<MtopResultPojo<WorkerTotalStat>> mtop, MtopException error) {
                    WorkerTotalStat workerTotalStat = null;
                    // Both checks are needed: a successful call with a null body still yields null
                    // instead of throwing a NullPointerException on getResult.
                    if (success && data != null) {
                        workerTotalStat = data.getResult();
                    }

                    if (callback != null) {
                        // The success flag is passed through unchanged, so a caller can see
                        // success true together with a null stat when the wrapper carried no
                        // result.
                        callback.onFinish(success, workerTotalStat, null, error);
                    }
                }
            });
    }

    /**
     * Set once a banner has been handed to a callback and cleared at the start of each loadBanner
     * call of either overload, so the first response after a request is always delivered.
     */
    private static boolean hasBannerReturn = false;

    /**
     * JSON text of the last banner seen by either loadBanner overload, compared with each new
     * response to detect an unchanged banner.
     */
    private static String homeBannerData = null;

    public static void loadBanner(final IMtopCallback<HomeBanner> callback) {
        // Resetting here lets the first response pass the duplicate check below even when it
        // matches the banner stored by an earlier call.
        hasBannerReturn = false;

        new MMtop<String>()
            .api("mtop.tmall.kangaroo.core.service.route.pagerecommendservice")
            .useCache(true)
            .data("url", "//pages.tmall.com/wow/z/fuwu/service-tianma/mmaster-banner")
            .request(new BaseMtopCallback<String>() {

                @Override
                public void onFinish(boolean success, String data, MMtop<String> mtop, MtopException error) {
                    HomeBanner banner = null;

                    if (success) {
                        // The raw response string is parsed by the HomeBanner constructor; on
                        // failure banner stays null and that null is still delivered.
                        banner = new HomeBanner(data);
                    }

                    // A response is dropped only if its JSON equals the stored text and a banner
                    // was already delivered: a first response with JSON A is delivered and stored,
                    // a second A is skipped, then B is delivered and replaces A.
                    if (TextUtils.equals(JSON.toJSONString(banner), homeBannerData) && hasBannerReturn) {
                        return;
                    }
                    // Stored even when no callback is present, but then hasBannerReturn stays
                    // false, so the next identical response is not skipped.
                    homeBannerData = JSON.toJSONString(banner);

                    if (callback != null) {
                        hasBannerReturn = true;
                        callback.onFinish(success, banner, null, error);
                    }
                }
            });
    }

    public static void loadBanner(final IMtopCallback<HomeBanner> callback, String url) {
        hasBannerReturn = false;
        // A null or empty url falls back to the same page the one-argument overload uses, so both
        // overloads query one banner page unless a url is given.
        url = TextUtils.isEmpty(url) ? "//pages.tmall.com/wow/z/fuwu/service-tianma/mmaster-banner" : url;
        new MMtop<String>()
            .api("mtop.tmall.kangaroo.core.service.route.pagerecommendservice")
            .useCache(true)
            .data("url", url)
            .request(new BaseMtopCallback<String>() {

                @Override
                public void onFinish(boolean success, String data, MMtop<String> mtop, MtopException error) {
                    HomeBanner banner = null;

                    if (success) {
                        banner = new HomeBanner(data);
                    }

                    if (TextUtils.equals(JSON.toJSONString(banner), homeBannerData) && hasBannerReturn) {
                        return;
                    }
                    homeBannerData = JSON.toJSONString(banner);

                    if (callback != null) {
                        hasBannerReturn = true;
                        callback.onFinish(success, banner, null, error);
                    }
                }
            });
    }

    /**
     * forceOnline turns caching off for this GET request; the body is delivered as a raw string,
     * and a failed call delivers null even if a body arrived.
     */
    public static void loadPersonInfo(final IMtopCallback<String> callback, boolean forceOnline) {
        new MMtop<String>()
            .api("mtop.supplychain.msf.my")
            .useCache(!forceOnline)
            .needEcode(true)
            .needSession(true)
            .requestMethod(MethodEnum.GET)
            .request(new BaseMtopCallback<String>() {

                @Override
                public void onFinish(boolean success, String data, MMtop<String> mtop, MtopException error) {
                    if (!success || data == null) {
                        data = null;
                    }
                    if (callback != null) {
                        callback.onFinish(success, data, null, error);
                    }
                }
            });
    }

    /**
     * Coordinates are sent as doubles and the payload is read from the wrapper's child data, not a
     * result field; unlike most calls here, needEcode and needSession are not set.
     */
    public static void loadWeatherInfo(double lng, double lat, final IMtopCallback<WeatherBean> callback) {
        new MMtop<MtopDataPojo<WeatherBean>>()
            .api("mtop.hasee.WeatherService.getWeatherByLoc")
            .data("lng", lng)
            .data("lat", lat)
            .setResultType(new TypeReference<MtopDataPojo<WeatherBean>>() {
            }.getType())
            .request(new BaseMtopCallback<MtopDataPojo<WeatherBean>>() {

                @Override
                public void onFinish(boolean success, MtopDataPojo<WeatherBean> data, MMtop<MtopDataPojo<WeatherBean>> mtop, MtopException error) {
                    WeatherBean result = null;
                    if (success && data != null) {
                        result = data.getChildData();
                    }
                    if (callback != null) {
                        callback.onFinish(success, result, null, error);
                    }
                }
            });
    }

    /**
     * startDay and endDay are sent exactly as given with no format check here; the list of day
     * summaries is delivered, or null on failure.
     */
    public static void loadScheduleInfo(String startDay, String endDay, final IMtopCallback<List<ScheduleInfoBean>> callback) {
        new MMtop<MtopResultPojo<List<ScheduleInfoBean>>>()
            .api("mtop.supplychain.msf.worker.schedule.querySummary")
            .data("startDay", startDay)
            .data("endDay", endDay)
            .useCache(true)
            .needEcode(true)
            .needSession(true)
            .setResultType(new TypeReference<MtopResultPojo<List<ScheduleInfoBean>>>() {
            }.getType())
            .request(new BaseMtopCallback<MtopResultPojo<List<ScheduleInfoBean>>>() {

                @Override
                public void onFinish(boolean success, MtopResultPojo<List<ScheduleInfoBean>> data, MMtop<MtopResultPojo<List<ScheduleInfoBean>>> mtop,
                    MtopException error) {
                    List<ScheduleInfoBean> list = null;
                    if (success && data != null) {
                        list = data.getResult();
                    }

                    if (callback != null) {
                        callback.onFinish(success, list, null, error);
                    }
                }
            });
    }

    /**
     * Unlike loadScheduleInfo this call does not set useCache, so MMtop applies its default for
     * the single day passed as day.
     */
    public static void loadDateScheduleInfo(String date, final IMtopCallback<ScheduleInfoBean> callback) {
        new MMtop<MtopResultPojo<ScheduleInfoBean>>()
            .api("mtop.supplychain.msf.worker.schedule.query")
            .data("day", date)
            .needEcode(true)
            .needSession(true)
            .setResultType(new TypeReference<MtopResultPojo<ScheduleInfoBean>>() {
            }.getType())
            .request(new BaseMtopCallback<MtopResultPojo<ScheduleInfoBean>>() {

                @Override
                public void onFinish(boolean success, MtopResultPojo<ScheduleInfoBean> data, MMtop<MtopResultPojo<ScheduleInfoBean>> mtop, MtopException error) {
                    ScheduleInfoBean scheduleInfoBean = null;
                    if (success && data != null) {
                        scheduleInfoBean = data.getResult();
                    }
                    if (callback != null) {
                        callback.onFinish(success, scheduleInfoBean, null, error);
                    }
                }
            });
    }

    /**
     * The slots are sent as one JSON array string, so a list of two strings becomes a two-element
     * array text under occupyTimeList; the raw response string is delivered, or null on failure.
     */
    public static void occupyTime(List<String> list, final IMtopCallback<String> callback) {
        new MMtop<String>()
            .api("mtop.supplychain.msf.worker.schedule.occupytime")
            .needEcode(true)
            .needSession(true)
            .data("occupyTimeList", JSON.toJSONString(list))
            .setResultType(new TypeReference<String>() {
            }.getType())
            .request(new BaseMtopCallback<String>() {

                @Override
                public void onFinish(boolean success, String data, MMtop<String> mtop, MtopException error) {
                    if (!success || data == null) {
                        data = null;
                    }
                    if (callback != null) {
                        callback.onFinish(success, data, null, error);
                    }
                }
            });
    }

    /**
     * Same flow as occupyTime but under a separate API, with the slot list serialized as JSON
     * under cancelOccupyTimeList.
     */
    public static void cancelOccupyTime(List<String> list, final IMtopCallback<String> callback) {
        new MMtop<String>()
            .api("mtop.supplychain.msf.worker.schedule.cancelOccupyTime")
            .needEcode(true)
            .needSession(true)
            .data("cancelOccupyTimeList", JSON.toJSONString(list))
            .setResultType(new TypeReference<String>() {
            }.getType())
            .request(new BaseMtopCallback<String>() {

                @Override
                public void onFinish(boolean success, String data, MMtop<String> mtop, MtopException error) {
                    if (!success || data == null) {
                        data = null;
                    }
                    if (callback != null) {
                        callback.onFinish(success, data, null, error);
                    }
                }
            });
    }

    /**
     * The unread-notification payload is a string inside the result field and is passed on without
     * parsing.
     */
    public static void loadMessageInfo(final IMtopCallback<String> callback) {
        new MMtop<MtopResultPojo<String>>()
            .api("mtop.supplychain.msf.service.query.notification.unread")
            .needEcode(true)
            .needSession(true)
            .setResultType(new TypeReference<MtopResultPojo<String>>() {
            }.getType())
            .request(new BaseMtopCallback<MtopResultPojo<String>>() {

                @Override
                public void onFinish(boolean success, MtopResultPojo<String> data, MMtop<MtopResultPojo<String>> mtop, MtopException error) {
                    String message = null;
                    if (success && data != null) {
                        message = data.getResult();
                    }

                    if (callback != null) {
                        callback.onFinish(success, message, null, error);
                    }
                }
            });
    }

    /**
     * Requests the first page of up to 10 announcements; the raw body is parsed by the HomeNotice
     * constructor only on success, otherwise null is delivered.
     */
    public static void loadNoticeInfo(final IMtopCallback<HomeNotice> callback) {
        new MMtop<String>()
            .api("mtop.supplychain.msf.service.query.announcement.message")
            .needEcode(true)
            .needSession(true)
            .data("page", true)
            .data("pageSize", 10)
            .data("pageNum", 1)
            .request(new BaseMtopCallback<String>() {

                @Override
                public void onFinish(boolean success, String data, MMtop<String> mtop, MtopException error) {
                    HomeNotice notice = null;

                    if (success) {
                        notice = new HomeNotice(data);
                    }

                    if (callback != null) {
                        callback.onFinish(success, notice, null, error);
                    }
                }
            });
    }

    /**
     * Encoded, session-bound call that delivers the wrapper's result field as a HomeRewardBean, or
     * null on failure, without setting useCache.
     */
    public static void loadRewardInfo(final IMtopCallback<HomeRewardBean> callback) {
        new MMtop<MtopResultPojo<HomeRewardBean>>()
            .api("mtop.supplychain.msf.stimulation.getShow")
            .needEcode(true)
            .needSession(true)
            .setResultType(new TypeReference<MtopResultPojo<HomeRewardBean>>() {
            }.getType())
            .request(new BaseMtopCallback<MtopResultPojo<HomeRewardBean>>() {
                @Override
                public void onFinish(boolean success, MtopResultPojo<HomeRewardBean> data, MMtop<MtopResultPojo<HomeRewardBean>> mtop, MtopException error) {
                    HomeRewardBean reward = null;
                    if (success && data != null) {
                        reward = data.getResult();
                    }

                    if (callback != null) {
                        callback.onFinish(success, reward, null, error);
                    }
                }
            });
    }

    /**
     * Written out in full but behaves like requestResult: encoded, session-bound, and the result
     * field or null is handed to the callback.
     */
    public static void loadConfigInfo(final IMtopCallback<MsfConfigInfoBean> callback) {
        new MMtop<MtopResultPojo<MsfConfigInfoBean>>()
            .api("mtop.supplychain.msf.config.type")
            .needEcode(true)
            .needSession(true)
            .setResultType(new TypeReference<MtopResultPojo<MsfConfigInfoBean>>() {
            }.getType())
            .request(new BaseMtopCallback<MtopResultPojo<MsfConfigInfoBean>>() {
                @Override
                public void onFinish(boolean success, MtopResultPojo<MsfConfigInfoBean> data, MMtop<MtopResultPojo<MsfConfigInfoBean>> mtop, MtopException error) {
                    MsfConfigInfoBean result = null;
                    if (success && data != null) {
                        result = data.getResult();
                    }
                    if (callback != null) {
                        callback.onFinish(success, result, null, error);
                    }
                }
            });
    }

    /**
     * Same unwrap as requestResult, yielding the user's MineGradeInfoTotalBean from the result
     * field, or null on failure.
     */
    public static void loadGradeInfo(final IMtopCallback<MineGradeInfoTotalBean> callback) {
        new MMtop<MtopResultPojo<MineGradeInfoTotalBean>>()
            .api("mtop.supplychain.msf.getUserStatisticsInfo")
            .needEcode(true)
            .needSession(true)
            .setResultType(new TypeReference<MtopResultPojo<MineGradeInfoTotalBean>>() {
            }.getType())
            .request(new BaseMtopCallback<MtopResultPojo<MineGradeInfoTotalBean>>() {
                @Override
                public void onFinish(boolean success, MtopResultPojo<MineGradeInfoTotalBean> data, MMtop<MtopResultPojo<MineGradeInfoTotalBean>> mtop, MtopException error) {
                    MineGradeInfoTotalBean result = null;
                    if (success && data != null) {
                        result = data.getResult();
                    }
                    if (callback != null) {
                        callback.onFinish(success, result, null, error);
                    }
                }
            });
    }

    /**
     * Whether the signed-in user is an AI quality inspector; delivers the result field.
     */
    public static void aiInspectUserCheck(final IMtopCallback<AiInspectUserBean> callback) {
        // The builder only sets api and result type; requestResult adds encoding, session and the
        // unwrap.
        requestResult(new MMtop<MtopResultPojo<AiInspectUserBean>>()
            .api("mtop.supplychain.msf.aiinspect.user.check")
            .setResultType(new TypeReference<MtopResultPojo<AiInspectUserBean>>() {
            }.getType()), callback);
    }

    /**
     * Roles of the signed-in user (worker, assistant...).
     */
    public static void loadRoleListInfo(final IMtopCallback<List<RoleInfoBean>> callback) {
        requestResult(new MMtop<MtopResultPojo<List<RoleInfoBean>>>()
            .api("mtop.supplychain.msf.role.list")
            .setResultType(new TypeReference<MtopResultPojo<List<RoleInfoBean>>>() {
            }.getType()), callback);
    }

    /**
     * Config and theme of the assistant role, the counterpart of loadConfigInfo.
     */
    public static void loadAssistantConfigInfo(final IMtopCallback<MsfConfigInfoBean> callback) {
        requestResult(new MMtop<MtopResultPojo<MsfConfigInfoBean>>()
            .api("mtop.supplychain.msf.assistant.config")
            .setResultType(new TypeReference<MtopResultPojo<MsfConfigInfoBean>>() {
            }.getType()), callback);
    }

    /**
     * Messages of the assistant; callers look for one not yet read (status other than "1").
     */
    public static void loadAssistantMessageInfo(final IMtopCallback<List<MessageCommonBean>> callback) {
        requestResult(new MMtop<MtopResultPojo<List<MessageCommonBean>>>()
            .api("mtop.supplychain.msf.assistant.message.list")
            .setResultType(new TypeReference<MtopResultPojo<List<MessageCommonBean>>>() {
            }.getType()), callback);
    }

    /**
     * Counts of the assistant's work cards per scene (also shown by the home-screen widget).
     */
    public static void loadAssistantStatistics(final IMtopCallback<List<AssistantlStat>> callback) {
        requestResult(new MMtop<MtopResultPojo<List<AssistantlStat>>>()
            .api("mtop.supplychain.msf.assistant.statistics")
            .setResultType(new TypeReference<MtopResultPojo<List<AssistantlStat>>>() {
            }.getType()), callback);
    }

    /**
     * Goes through requestResult, so the wallet info is the wrapper's result field, or null on
     * failure.
     */
    public static void loadWalletInfo(final IMtopCallback<WalletInfoBean> callback) {
        requestResult(new MMtop<MtopResultPojo<WalletInfoBean>>()
            .api("mtop.supplychain.msf.wallet.info")
            .setResultType(new TypeReference<MtopResultPojo<WalletInfoBean>>() {
            }.getType()), callback);
    }

    /**
     * Goes through requestResult; the revenue summary arrives as the result field, or null on
     * failure.
     */
    public static void loadRevenueInfo(final IMtopCallback<WalletSummaryBean> callback) {
        requestResult(new MMtop<MtopResultPojo<WalletSummaryBean>>()
            .api("mtop.supplychain.msf.wallet.revenue")
            .setResultType(new TypeReference<MtopResultPojo<WalletSummaryBean>>() {
            }.getType()), callback);
    }

    /**
     * Unbinds the signed-in account from its assistant role.
     */
    public static void assistantUnregister(final IMtopCallback<String> callback) {
        requestResult(new MMtop<MtopResultPojo<String>>()
            .api("mtop.supplychain.msf.assistant.unregister")
            .setResultType(new TypeReference<MtopResultPojo<String>>() {
            }.getType()), callback);
    }

    /**
     * Reports the worker's position; source names what produced the fix.
     */
    public static void saveGeoLocation(String lng, String lat, String source, final IMtopCallback<String> callback) {
        // Longitude and latitude are sent as strings exactly as given; the result string is
        // delivered through requestResult.
        requestResult(new MMtop<MtopResultPojo<String>>()
            .api("mtop.tmall.fuwufront.msf.reportWorkerLocation")
            .data("longitude", lng)
            .data("latitude", lat)
            .data("source", source)
            .setResultType(new TypeReference<MtopResultPojo<String>>() {
            }.getType()), callback);
    }

    /**
     * Encoded, session-bound request that delivers the result field of the wrapper, or null on
     * failure.
     */
    private static <T> void requestResult(MMtop<MtopResultPojo<T>> mtop, final IMtopCallback<T> callback) {
        // Flags are added to the builder the caller prepared, so callers only set api, data and
        // result type; that result type must be MtopResultPojo of T for getResult to yield a T.
        mtop.needEcode(true)
            .needSession(true)
            .request(new BaseMtopCallback<MtopResultPojo<T>>() {
                @Override
                public void onFinish(boolean success, MtopResultPojo<T> data, MMtop<MtopResultPojo<T>> m, MtopException error) {
                    // Starts as null so a failed call or empty body reaches the callback as null
                    // rather than a partial value.
                    T result = null;
                    if (success && data != null) {
                        result = data.getResult();
                    }
                    if (callback != null) {
                        callback.onFinish(success, result, null, error);
                    }
                }
            });
    }

}
