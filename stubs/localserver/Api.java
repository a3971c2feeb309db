/*
 * Part of the stand-in for the app's server: the request dispatcher. Each mtop API name the app
 * calls is answered by computing from the request's JSON data and the Store (filters, paging,
 * counts, state changes), in the field names the app's beans and parsers read. An unknown API or a
 * bad or missing parameter answers an mtop error (ret "CODE::message").
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Api {

    /** An mtop error answer: ret "code::message". */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final List<String> STATUSES = Arrays.asList("created", "in_service", "accepted", "reserved",
            "reserve_failed", "sign_in", "suspend", "finished", "abnormal_all", "abnormal_timing",
            "abnormal_reserve_failed", "abnormal_suspend", "abnormal_accessory", "in_review");
    private static final List<String> IN_SERVICE = Arrays.asList("accepted", "reserved", "reserve_failed", "sign_in", "suspend");
    private static final String[][] STATUS_DESC = {{"created", "待接单"}, {"accepted", "待预约"}, {"reserved", "待上门"},
            {"reserve_failed", "预约失败"}, {"sign_in", "待核销"}, {"suspend", "挂起中"}, {"finished", "已完成"}, {"in_review", "审核中"}};
    private static final String[] SCENES = {"wait_to_send_worker", "wait_to_reserve", "wait_to_complete", "complete", "cancel", "create"};
    private static final String[] SCENES_DESC = {"待派工", "待预约", "待完工", "已完工", "已取消", "已来单"};
    private static final List<String> NEED_REGISTERED = Arrays.asList("mtop.supplychain.msf.config.type",
            "mtop.supplychain.msf.worker.getWorkerTotalStatistics", "mtop.supplychain.msf.getUserStatisticsInfo",
            "mtop.supplychain.msf.service.query.notification.unread", "mtop.supplychain.msf.role.list",
            "mtop.supplychain.msf.assistant.config", "mtop.supplychain.msf.assistant.message.list",
            "mtop.supplychain.msf.assistant.statistics");

    private final Store store;
    private final JSONObject in;
    private final long now = System.currentTimeMillis();

    private Api(Store store, JSONObject in) {
        this.store = store;
        this.in = in;
    }

    /** The response data object for this API, or throws Fail. */
    static JSONObject call(Store store, String api, String dataJson) throws JSONException {
        JSONObject in;
        try {
            in = dataJson == null || dataJson.trim().isEmpty() ? new JSONObject() : new JSONObject(dataJson);
        } catch (JSONException e) {
            throw new Fail("FAIL_SYS_PARAMINVALID_ERROR", "请求参数不是JSON对象");
        }
        if (NEED_REGISTERED.contains(api) && !store.obj("worker").optBoolean("registered", true)) {
            throw new Fail("1008", "师傅信息不完善，请先完善信息");
        }
        return new Api(store, in).dispatch(api == null ? "" : api);
    }

    private JSONObject dispatch(String api) throws JSONException {
        JSONObject w = store.obj("worker");
        switch (api) {
            // ---- worker work orders
            case "mtop.supplychain.msf.identifyTask.queryList":
                return result(orderList(str("statusCode"), false).toString());
            case "mtop.supplychain.msf.identifytask.search":
            case "mtop.supplychain.msf.identifytask.queryIdentifyTaskList":
                return result(orderList(opt("statusCode"), true).toString());
            case "mtop.supplychain.msf.identifyTask.accept":
                return result(accept());
            case "mtop.supplychain.msf.identifyTask.queryTaskDetail":
                return result(detail().toString());
            case "mtop.supplychain.msf.worker.getWorkerTotalStatistics":
                return result(totalStat());
            case "mtop.taobao.sc.scc.identifytask.privatephone.fetch":
                return privatePhone();
            case "mtop.supplychain.msf.telephone.sendBuyerMessage":
                return result(buyerMessage());
            // ---- worker profile, config, content
            case "mtop.supplychain.msf.config.type":
                return result(workerConfig());
            case "mtop.supplychain.msf.config.init":
                return result(configInit());
            case "mtop.client.mudp.update":
                return upgrade();
            case "mtop.supplychain.msf.my":
                return result(profile());
            case "mtop.supplychain.msf.getUserStatisticsInfo":
                return result(grade());
            case "mtop.supplychain.msf.stimulation.getShow":
                return result(copy(store.obj("reward")));
            case "mtop.hasee.WeatherService.getWeatherByLoc":
                // The weather comes from the stored seed station nearest the given point, not from
                // a weather service.
                return new JSONObject().put("data", weather());
            case "mtop.tmall.kangaroo.core.service.route.pagerecommendservice":
                return banner();
            case "mtop.supplychain.msf.wallet.info":
                return result(copy(w.getJSONObject("wallet")));
            case "mtop.supplychain.msf.wallet.revenue":
                return result(revenue());
            case "mtop.supplychain.msf.role.list":
                return result(copy(w.getJSONArray("roles")));
            case "mtop.supplychain.msf.aiinspect.user.check":
                return result(w.optJSONObject("aiInspector") == null ? JSONObject.NULL : copy(w.getJSONObject("aiInspector")));
            case "mtop.supplychain.msf.worker.register.sendIdentifyCode":
                return result(registerCode());
            case "mtop.tmall.fuwufront.msf.reportWorkerLocation":
                return result(location());
            case "mtop.supplychain.msf.worker.generateAlipayCertifyUrlByTaobao":
                return result(certifyUrl().toString());
            case "mtop.supplychain.msf.worker.alipayCertifyResultCheck":
                return certifyCheck();
            case "mtop.supplychain.msf.oss.sts.token.get":
                return result(stsToken());
            case "mtop.supplychain.msf.common.upload":
                return result(upload());
            // ---- schedule and leave
            case "mtop.supplychain.msf.worker.schedule.querySummary":
                return result(scheduleRange());
            case "mtop.supplychain.msf.worker.schedule.query":
                return result(scheduleDay(day("day")));
            case "mtop.supplychain.msf.worker.schedule.occupytime":
                return result(leave(true));
            case "mtop.supplychain.msf.worker.schedule.cancelOccupyTime":
                return result(leave(false));
            // ---- notifications and announcements
            case "mtop.supplychain.msf.service.query.notification.message":
                return messagePage("notifications");
            case "mtop.supplychain.msf.service.query.announcement.message":
                return messagePage("announcements");
            case "mtop.supplychain.msf.service.query.notification.unread":
                return result(String.valueOf(unread(store.arr("notifications"))));
            case "mtop.supplychain.msf.service.update.singlenotification.status":
                return result(read(str("id"), "notifications", "announcements"));
            case "mtop.supplychain.msf.service.update.allnotification.status":
                return result(readAll("notifications"));
            // ---- assistant
            case "mtop.supplychain.msf.assistant.config":
                return result(assistantConfig());
            case "mtop.supplychain.msf.assistant.message.list":
                return result(copy(store.arr("assistantMessages")));
            case "mtop.supplychain.msf.assistant.message.read":
                return result(read(str("id"), "assistantMessages"));
            case "mtop.supplychain.msf.assistant.statistics":
                return result(assistantStat());
            case "mtop.supplychain.msf.assistant.unregister":
                return result(unregister());
            case "mtop.supplychain.msf.supply.workcard.schemaPageQueryWorkcards":
                return result(cardList(false).toString());
            case "mtop.supplychain.msf.supply.anomaly.pageQueryAnomaly":
                return result(cardList(true).toString());
            case "mtop.supplychain.msf.supply.workcard.pagequeryworkers":
                return result(workerList().toString());
            case "mtop.supplychain.msf.supply.workcard.batchAssignWorker":
                return result(batchAssign());
            default:
                throw new Fail("FAIL_SYS_API_NOT_FOUNDED", "API不存在");
        }
    }

    // ------------------------------------------------------------------ parameters

    private String opt(String key) {
        Object v = in.opt(key);
        return v == null || v == JSONObject.NULL || v.toString().trim().isEmpty() ? null : v.toString().trim();
    }

    private String str(String key) {
        String v = opt(key);
        if (v == null) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", "缺少参数:" + key);
        }
        return v;
    }

    private int num(String key, int def, int min, int max) {
        String v = opt(key);
        if (v == null) {
            return def;
        }
        try {
            int n = (int) Double.parseDouble(v);
            if (n >= min && n <= max) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("FAIL_BIZ_PARAM_ERROR", "参数错误:" + key + "=" + v);
    }

    private double coord(String key, double limit) {
        try {
            double d = Double.parseDouble(str(key));
            if (Math.abs(d) <= limit) {
                return d;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("FAIL_BIZ_PARAM_ERROR", "参数错误:" + key);
    }

    private String day(String key) {
        String v = str(key);
        if (v.length() != 10 || Store.parse(v) < 0) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", "日期格式错误:" + key + "=" + v);
        }
        return v;
    }

    /** A date bound given as yyyy-MM-dd[ HH:mm[:ss]] or epoch millis, as yyyy-MM-dd. */
    private String dateBound(String v) {
        if (v == null) {
            return null;
        }
        if (v.matches("\\d{10,13}")) {
            return Store.day(v.length() == 10 ? Long.parseLong(v) * 1000 : Long.parseLong(v));
        }
        if (Store.parse(v) < 0) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", "日期格式错误:" + v);
        }
        return v.substring(0, 10);
    }

    private JSONArray jsonArray(String key, boolean required) {
        String v = required ? str(key) : opt(key);
        try {
            return v == null ? new JSONArray() : new JSONArray(v);
        } catch (JSONException e) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", "参数不是JSON数组:" + key);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("result", value);
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    private static JSONArray copy(JSONArray a) throws JSONException {
        return new JSONArray(a.toString());
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            l.add(a.optJSONObject(i));
        }
        return l;
    }

    private static JSONObject find(JSONArray a, String key, String value) {
        for (JSONObject o : list(a)) {
            if (value != null && value.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    private static boolean contains(JSONObject o, String kw, String... keys) {
        for (String k : keys) {
            if (o.optString(k).contains(kw)) {
                return true;
            }
        }
        return o.optJSONArray("workcardVOList") != null && o.optJSONArray("workcardVOList").toString().contains(kw);
    }

    /** One page of items: totals plus the page's items, in the paging fields the list classes read. */
    private JSONObject page(List<JSONObject> items) throws JSONException {
        int size = num("pageSize", 10, 1, 200);
        int current = num("currentPage", 1, 1, 100000);
        JSONArray data = new JSONArray();
        for (int i = (current - 1) * size; i < items.size() && i < current * size; i++) {
            data.put(items.get(i));
        }
        return new JSONObject().put("currentPage", current).put("pageSize", size).put("totalCount", items.size())
                .put("totalPageCount", (items.size() + size - 1) / size).put("dataCount", data.length()).put("dataList", data);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ worker work orders

    private static String statusDesc(String code) {
        for (String[] s : STATUS_DESC) {
            if (s[0].equals(code)) {
                return s[1];
            }
        }
        return code;
    }

    private boolean alert(JSONObject o) {
        long deadline = Store.parse(o.optString("deadline", null));
        String s = o.optString("statusCode");
        return deadline > 0 && !"finished".equals(s) && !"in_review".equals(s) && deadline - now < 86400000L;
    }

    private boolean hasTag(JSONObject o, String tagCode) {
        return find(o.optJSONArray("tags"), "tagCode", tagCode) != null;
    }

    private boolean matches(JSONObject o, String code) {
        String s = o.optString("statusCode");
        switch (code) {
            case "in_service":
                return IN_SERVICE.contains(s);
            case "abnormal_all":
                return matches(o, "abnormal_reserve_failed") || matches(o, "abnormal_suspend")
                        || matches(o, "abnormal_timing") || matches(o, "abnormal_accessory");
            case "abnormal_reserve_failed":
                return "reserve_failed".equals(s);
            case "abnormal_suspend":
                return "suspend".equals(s);
            case "abnormal_timing":
                return alert(o);
            case "abnormal_accessory":
                return hasTag(o, "accessory") && !"finished".equals(s);
            default:
                return code.equals(s);
        }
    }

    /** The work card as the lists, the schema script and the schedule see it (stored fields plus computed ones). */
    private JSONObject card(JSONObject o) throws JSONException {
        JSONObject c = copy(o);
        c.put("status", statusDesc(o.optString("statusCode")));
        c.put("reservationTimeTitle", o.optString("reservationTime").isEmpty() ? "创建时间" : "预约时间");
        if (o.optString("reservationTime").isEmpty()) {
            c.put("reservationTime", o.optString("createTime"));
        }
        c.put("workcardCount", String.valueOf(o.optJSONArray("workcardVOList") == null ? 0 : o.getJSONArray("workcardVOList").length()));
        if (alert(o)) {
            c.put("alertRecordVOList", new JSONObject().put("ruleName", o.optString("alertRule", "超时预警"))
                    .put("deadline", o.getString("deadline")).put("currentTime", now));
        }
        return c;
    }

    private JSONObject orderList(String statusCodes, boolean multi) throws JSONException {
        List<String> codes = new ArrayList<>();
        if (statusCodes != null) {
            codes.addAll(Arrays.asList(statusCodes.split(",")));
            if (!multi && codes.size() > 1) {
                throw new Fail("FAIL_BIZ_PARAM_ERROR", "列表只能查询一种状态");
            }
            for (String c : codes) {
                if (!STATUSES.contains(c)) {
                    throw new Fail("FAIL_BIZ_PARAM_ERROR", "未知状态:" + c);
                }
            }
        }
        String keyword = opt("keyword");
        String dateEnd = dateBound(opt("deadLineDateEnd"));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject o : list(store.arr("orders"))) {
            boolean status = codes.isEmpty();
            for (String c : codes) {
                status |= matches(o, c);
            }
            String due = o.optString("reservationTime").isEmpty() ? o.optString("deadline") : o.optString("reservationTime");
            boolean date = dateEnd == null || (due.length() >= 10 && due.substring(0, 10).compareTo(dateEnd) <= 0);
            if (status && date && (keyword == null || contains(o, keyword, "id", "outerId", "buyerName", "buyerPhone", "buyerAddress"))) {
                items.add(card(o));
            }
        }
        return page(items);
    }

    private JSONObject order(String id) {
        JSONObject o = find(store.arr("orders"), "id", id);
        if (o == null) {
            throw new Fail("FAIL_BIZ_ORDER_NOT_FOUND", "工单不存在:" + id);
        }
        return o;
    }

    private String accept() throws JSONException {
        JSONObject o = order(str("identifyTaskId"));
        if (!"created".equals(o.optString("statusCode"))) {
            throw new Fail("FAIL_BIZ_STATUS_ERROR", "当前工单状态不能接单");
        }
        o.put("statusCode", "accepted").put("acceptTime", Store.time(now));
        store.save();
        return "true";
    }

    /** Action types a card offers in its state (the same buttons the schema script draws). */
    static List<String> actions(String status) {
        switch (status) {
            case "created": return Arrays.asList("acceptOrder", "giveupOrder");
            case "accepted":
            case "reserve_failed": return Arrays.asList("reserve", "suspend");
            case "reserved": return Arrays.asList("signin", "changeReservation", "suspend");
            case "sign_in": return Arrays.asList("identify", "suspend");
            case "suspend": return Arrays.asList("changeReservation");
            default: return new ArrayList<>();
        }
    }

    /** The detail in the component form the native WorkOrder reads: [{display, tag, data, subcomponents}]. */
    private JSONArray detail() throws JSONException {
        String id = opt("identifyTaskId");
        JSONObject o = id != null ? order(id) : find(store.arr("orders"), "outerId", str("outerId"));
        if (o == null) {
            throw new Fail("FAIL_BIZ_ORDER_NOT_FOUND", "工单不存在");
        }
        JSONObject header = new JSONObject().put("buyerAddress", o.optString("buyerAddress")).put("buyerPhone", o.optString("buyerPhone"))
                .put("name", o.optString("buyerName")).put("isEncryptPhone", o.optString("buyerPhone").isEmpty() ? "true" : "false")
                .put("status", new JSONObject().put("statusCode", o.optString("statusCode")).put("title", statusDesc(o.optString("statusCode"))));
        JSONArray items = new JSONArray();
        for (String type : actions(o.optString("statusCode"))) {
            items.put(new JSONObject().put("display", true).put("type", type).put("title", type));
        }
        JSONArray subs = new JSONArray()
                .put(new JSONObject().put("tag", "IdentifyTaskListHeader").put("display", true).put("data", header))
                .put(new JSONObject().put("tag", "Actions").put("display", true).put("data", new JSONObject().put("items", items)));
        JSONObject data = new JSONObject().put("bizCode", o.optString("bizCode")).put("identifyTaskId", o.optString("id"))
                .put("outerId", o.optString("outerId"));
        return new JSONArray().put(new JSONObject().put("display", true).put("tag", "IdentifyTask").put("data", data).put("subcomponents", subs));
    }

    private JSONObject totalStat() throws JSONException {
        String[][] fields = {{"waitAccept", "created"}, {"waitReserve", "accepted"}, {"reserveFailed", "reserve_failed"},
                {"waitSign", "reserved"}, {"signIn", "sign_in"}, {"suspend", "suspend"}, {"abnormal_all", "abnormal_all"},
                {"abnormal_reserve_failed", "abnormal_reserve_failed"}, {"abnormal_suspend", "abnormal_suspend"},
                {"abnormal_timing", "abnormal_timing"}, {"abnormal_accessory", "abnormal_accessory"}};
        JSONObject stat = new JSONObject();
        for (String[] f : fields) {
            int n = 0;
            for (JSONObject o : list(store.arr("orders"))) {
                n += matches(o, f[1]) ? 1 : 0;
            }
            stat.put(f[0], n);
        }
        return stat;
    }

    /** A virtual number bound to the card for 30 minutes (the same number while the binding holds). */
    private JSONObject privatePhone() throws JSONException {
        str("sourceType");
        num("sourceType", -1, 0, 100);
        String id = str("identifyTaskId");
        if (find(store.arr("orders"), "id", id) == null && find(store.arr("assistantCards"), "workcardId", id) == null) {
            throw new Fail("FAIL_BIZ_ORDER_NOT_FOUND", "工单不存在:" + id);
        }
        JSONObject bindings = store.obj("phoneBindings");
        JSONObject b = bindings.optJSONObject(id);
        if (b == null || Store.parse(b.optString("expireTime")) < now) {
            // The virtual number is made here from a hash of the card id and the current time,
            // rather than assigned by a number-privacy service. It stays the same for the 30
            // minutes the binding lasts.
            long n = Math.abs((id + now).hashCode()) % 100000000L;
            b = new JSONObject().put("value", String.format(Locale.US, "170%08d", n)).put("expireTime", Store.time(now + 1800000L));
            bindings.put(id, b);
            store.save();
        }
        return copy(b);
    }

    private String buyerMessage() throws JSONException {
        String id = str("workcardId");
        String tpId = str("tpId");
        if (find(store.arr("orders"), "id", id) == null && find(store.arr("assistantCards"), "workcardId", id) == null) {
            throw new Fail("FAIL_BIZ_ORDER_NOT_FOUND", "工单不存在:" + id);
        }
        store.arr("buyerMessages").put(new JSONObject().put("workcardId", id).put("tpId", tpId).put("time", Store.time(now)));
        store.save();
        return "true";
    }

    // ------------------------------------------------------------------ worker profile and config

    private JSONObject workerConfig() throws JSONException {
        JSONObject w = store.obj("worker");
        JSONObject c = copy(store.obj("theme"));
        c.put("workerId", w.optString("workerId")).put("userName", w.optString("realName")).put("avatar", w.optString("avatar"))
                .put("workerType", w.optString("workerType")).put("typeName", w.optString("typeName"))
                .put("registerTime", w.optString("registerTime")).put("certification", w.optBoolean("certified") ? "1" : "0");
        return c;
    }

    private JSONObject assistantConfig() throws JSONException {
        if (find(store.obj("worker").getJSONArray("roles"), "role", "assistant") == null) {
            throw new Fail("900003", "ASCP账号查询失败");
        }
        JSONObject c = workerConfig();
        JSONObject a = store.obj("assistant");
        for (Iterator<String> k = a.keys(); k.hasNext(); ) {
            String key = k.next();
            c.put(key, a.get(key));
        }
        return c;
    }

    static String scriptUrl() throws IOException {
        return Store.base() + "ssc/SscCoreSDK.js?v=" + md5(Store.resource("schema.js").getBytes(StandardCharsets.UTF_8)).substring(0, 8);
    }

    private JSONObject configInit() throws JSONException {
        JSONObject cfg = store.obj("config");
        JSONArray zips = new JSONArray();
        for (JSONObject z : list(cfg.getJSONArray("zips"))) {
            zips.put(copy(z).put("url", Store.base() + "zip/" + z.getString("name") + "-" + z.getString("version") + ".zip"));
        }
        try {
            return new JSONObject().put("privacyUrl", cfg.optString("privacyUrl")).put("privacyVersion", cfg.optInt("privacyVersion"))
                    .put("cacheMode", cfg.optString("cacheMode")).put("zips", zips)
                    .put("cdnAssets", new JSONObject().put("SscCoreSDK", scriptUrl()))
                    .put("app_config", cfg.optJSONObject("app_config"));
        } catch (IOException e) {
            throw new Fail("FAIL_SYS_SERVICE_INNER_FAULT", "资源缺失");
        }
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private JSONObject upgrade() throws JSONException {
        JSONObject u = store.obj("upgrade");
        if (!u.optString("identifier").equals(str("identifier"))) {
            throw new Fail("FAIL_BIZ_APP_NOT_FOUND", "未知应用:" + opt("identifier"));
        }
        String appVersion = str("appVersion");
        if (!appVersion.matches("[\\d.]+.*")) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", "参数错误:appVersion");
        }
        boolean has = compareVersion(u.getString("version"), appVersion.replaceAll("[^\\d.].*", "")) > 0;
        JSONObject data = new JSONObject().put("hasUpdate", has);
        if (has) {
            byte[] apk = upgradeFile(u.getString("version"));
            String url = Store.base() + "upgrade/mmaster-" + u.getString("version") + ".apk";
            data.put("main", new JSONObject().put("packageUrl", url).put("httpsUrl", url).put("info", u.optString("info"))
                    .put("version", u.getString("version")).put("size", apk.length).put("md5", md5(apk))
                    .put("channelNum", u.optString("channelNum")).put("remindStrategy", u.optString("remindStrategy"))
                    .put("remindCount", u.optInt("remindCount")).put("etag", md5(apk)));
        }
        return data;
    }

    /** The upgrade package served for a version: a small zip naming the version. */
    static byte[] upgradeFile(String version) {
        // The served package is a tiny zip holding only the version text, not an installable APK,
        // even though its URL ends in .apk.
        return zip(new String[][]{{"META-INF/VERSION", version}});
    }

    /** The offline package: index.html plus the meta.json the webview cache reads (name, version, url → file mapping). */
    static byte[] offlineZip(String name, String version) {
        String page = Store.base().replaceFirst("^https?:", "") + "app/" + name + "/index.html";
        String meta = "{\"name\":\"" + name + "\",\"version\":\"" + version + "\",\"mapping\":{\"" + page + "\":{\"path\":\"./index.html\"}}}";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + name + " " + version + "</body></html>";
        return zip(new String[][]{{"meta.json", meta}, {"index.html", html}});
    }

    private static byte[] zip(String[][] entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String[] e : entries) {
                ZipEntry entry = new ZipEntry(e[0]);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(e[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private JSONObject profile() throws JSONException {
        JSONObject p = copy(store.obj("worker"));
        p.remove("sid");
        p.remove("grade");
        p.remove("wallet");
        return p;
    }

    private JSONObject grade() throws JSONException {
        JSONObject g = copy(store.obj("worker").getJSONObject("grade"));
        int finished = 0, serving = 0;
        for (JSONObject o : list(store.arr("orders"))) {
            finished += "finished".equals(o.optString("statusCode")) ? 1 : 0;
            serving += IN_SERVICE.contains(o.optString("statusCode")) ? 1 : 0;
        }
        g.put("workerMainData", new JSONArray().put(new JSONObject().put("name", "已完成").put("value", String.valueOf(finished)))
                .put(new JSONObject().put("name", "服务中").put("value", String.valueOf(serving)))
                .put(new JSONObject().put("name", "好评率").put("value", g.optString("goodRate"))));
        g.remove("goodRate");
        return g;
    }

    private JSONObject revenue() throws JSONException {
        double sum = 0;
        for (JSONObject o : list(store.arr("orders"))) {
            sum += "finished".equals(o.optString("statusCode")) ? o.optDouble("fee", 0) : 0;
        }
        return new JSONObject().put("incomeTotalAmountYuan", sum);
    }

    /** The weather of the seed station nearest to the location. */
    private JSONObject weather() throws JSONException {
        double lng = coord("lng", 180), lat = coord("lat", 90);
        JSONObject best = null;
        double bestDist = Double.MAX_VALUE;
        for (JSONObject s : list(store.arr("weather"))) {
            double d = Math.pow(s.getDouble("lng") - lng, 2) + Math.pow(s.getDouble("lat") - lat, 2);
            if (d < bestDist) {
                bestDist = d;
                best = s;
            }
        }
        if (best == null) {
            throw new Fail("FAIL_BIZ_NO_WEATHER", "暂无天气数据");
        }
        return new JSONObject().put("weatherDesc", best.getString("weatherDesc")).put("weatherCode", best.getString("weatherCode"))
                .put("temperature", best.getString("temperature"));
    }

    private JSONObject banner() throws JSONException {
        String url = str("url");
        JSONObject modules = store.obj("banners").optJSONObject(url.replaceFirst("^https?:", ""));
        if (modules == null) {
            throw new Fail("FAIL_BIZ_PAGE_NOT_FOUND", "页面不存在:" + url);
        }
        return new JSONObject().put("resultValue", new JSONObject().put("data", copy(modules)));
    }

    private String registerCode() throws JSONException {
        String mobile = str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", "手机号格式错误");
        }
        // The code is derived from a hash of the mobile number and the time and only stored in
        // registerCodes for five minutes. No text message is sent.
        String code = String.format(Locale.US, "%06d", Math.abs((mobile + now).hashCode()) % 1000000);
        store.obj("registerCodes").put(mobile, new JSONObject().put("code", code).put("expireTime", Store.time(now + 300000L)));
        store.save();
        return "true";
    }

    private String location() throws JSONException {
        double lng = coord("longitude", 180), lat = coord("latitude", 90);
        JSONArray locations = store.arr("locations");
        locations.put(new JSONObject().put("longitude", lng).put("latitude", lat).put("source", opt("source") == null ? "" : opt("source"))
                .put("time", Store.time(now)));
        while (locations.length() > 20) {
            locations.remove(0);
        }
        store.save();
        return "true";
    }

    private JSONObject certifyUrl() throws JSONException {
        String callbackUrl = str("callbackUrl");
        String bizCode = str("bizCode");
        String id = "C" + Long.toString(now, 36) + store.obj("certifies").length();
        store.obj("certifies").put(id, new JSONObject().put("bizCode", bizCode).put("callbackUrl", callbackUrl)
                .put("callbackParameters", opt("callbackParameters") == null ? "" : opt("callbackParameters")).put("time", Store.time(now)));
        store.save();
        try {
            // Both certification URLs point at pages under Store.base(), not at an Alipay
            // certification page. A check passes only once the local verify page has marked the
            // record verified.
            String inner = Store.base() + "certify/face?certifyId=" + id + "&bizCode=" + URLEncoder.encode(bizCode, "UTF-8");
            return new JSONObject().put("certifyId", id).put("certifyUrl", Store.base() + "certify/start?url=" + URLEncoder.encode(inner, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject certifyCheck() throws JSONException {
        String id = str("certifyId");
        JSONObject c = store.obj("certifies").optJSONObject(id);
        if (c == null) {
            throw new Fail("FAIL_BIZ_CERTIFY_NOT_FOUND", "认证记录不存在");
        }
        c.put("checked", Store.time(now));
        store.save();
        // only a verification the verify service completed passes (the verify stand-in marks one on confirm)
        if (!c.optBoolean("verified")) {
            throw new Fail("FAIL_BIZ_CERTIFY_NOT_PASSED", "认证未通过");
        }
        store.obj("worker").put("certified", true);
        store.save();
        return new JSONObject().put("certifyId", id).put("passed", "true");
    }

    private JSONObject stsToken() throws JSONException {
        String scene = str("sceneCode");
        java.text.SimpleDateFormat iso = Store.format("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // The credentials are made up from a random UUID, not issued by a token service, so they
        // open no real object storage.
        String token = UUID.randomUUID().toString().replace("-", "");
        return new JSONObject().put("accessKeyId", "LOCAL" + token.substring(0, 12)).put("accessKeySecret", token.substring(12))
                .put("stsToken", md5((token + scene).getBytes(StandardCharsets.UTF_8))).put("expiration", iso.format(new java.util.Date(now + 3600000L)))
                .put("fileName", "msf/" + store.obj("worker").optString("userId") + "/" + token.substring(0, 16));
    }

    private String upload() {
        String b64 = str("base64ImgStr").replaceFirst("^data:[^,]*,", "");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", "图片不是base64");
        }
        if (bytes.length == 0) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", "图片为空");
        }
        String name = md5(bytes) + (bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
        // Uploaded images are written to the store's own uploads folder, named by their MD5, and
        // served from Store.base() rather than from object storage.
        File dir = new File(store.dir, "uploads");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(bytes);
        } catch (IOException e) {
            throw new Fail("FAIL_SYS_SERVICE_INNER_FAULT", "保存失败");
        }
        return Store.base() + "uploads/" + name;
    }

    // ------------------------------------------------------------------ schedule and leave

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private JSONObject scheduleDay(String day) throws JSONException {
        JSONObject schedule = store.obj("schedule");
        JSONArray leaves = schedule.getJSONArray("leaves");
        JSONArray affairs = new JSONArray();
        for (int i = 0; i < schedule.getJSONArray("slots").length(); i++) {
            String slot = schedule.getJSONArray("slots").getString(i);
            String[] t = slot.split("-");
            JSONObject a = new JSONObject().put("startTime", t[0]).put("endTime", t[1]);
            JSONObject busy = busyOrder(day, t[0], t[1]);
            if (leaves.toString().contains("\"" + day + " " + slot + "\"")) {
                a.put("type", "leave").put("changeType", "05").put("detail", new JSONArray().put("请假"));
            } else if (busy != null) {
                a.put("type", "workcardOccupy").put("changeType", "07").put("bizCode", busy.optString("bizCode"))
                        .put("detail", new JSONArray().put(busy.optString("buyerName") + " " + busy.optString("buyerAddress")))
                        .put("identifyTaskDetail", card(busy).toString());
            } else {
                a.put("type", "idle");
            }
            affairs.put(a);
        }
        return new JSONObject().put("day", day).put("workerAffairs", affairs);
    }

    /** The unfinished order whose reservation ("yyyy-MM-dd HH:mm-HH:mm") overlaps this slot of the day. */
    private JSONObject busyOrder(String day, String start, String end) {
        for (JSONObject o : list(store.arr("orders"))) {
            String r = o.optString("reservationTime");
            if (r.length() == 22 && r.startsWith(day) && !"finished".equals(o.optString("statusCode"))) {
                String[] t = r.substring(11).split("-");
                if (minutes(t[0]) < minutes(end) && minutes(t[1]) > minutes(start)) {
                    return o;
                }
            }
        }
        return null;
    }

    private JSONArray scheduleRange() throws JSONException {
        long start = Store.parse(day("startDay")), end = Store.parse(day("endDay"));
        if (end < start || end - start > 62 * 86400000L) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", "日期范围错误");
        }
        JSONArray days = new JSONArray();
        for (long d = start; d <= end; d += 86400000L) {
            days.put(scheduleDay(Store.day(d)));
        }
        return days;
    }

    /** Adds (or cancels) leave on whole slots given as "yyyy-MM-dd HH:mm-HH:mm". */
    private String leave(boolean occupy) throws JSONException {
        JSONArray times = jsonArray(occupy ? "occupyTimeList" : "cancelOccupyTimeList", true);
        if (times.length() == 0) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", "时间列表为空");
        }
        JSONObject schedule = store.obj("schedule");
        List<String> leaves = new ArrayList<>();
        for (int i = 0; i < schedule.getJSONArray("leaves").length(); i++) {
            leaves.add(schedule.getJSONArray("leaves").getString(i));
        }
        for (int i = 0; i < times.length(); i++) {
            String t = times.optString(i);
            if (t.length() != 22 || Store.parse(t.substring(0, 10)) < 0 || !schedule.getJSONArray("slots").toString().contains("\"" + t.substring(11) + "\"")) {
                throw new Fail("FAIL_BIZ_PARAM_ERROR", "时间段错误:" + t);
            }
            if (occupy) {
                String[] s = t.substring(11).split("-");
                if (busyOrder(t.substring(0, 10), s[0], s[1]) != null) {
                    throw new Fail("FAIL_BIZ_TIME_OCCUPIED", "该时间段已有工单:" + t);
                }
                if (!leaves.contains(t)) {
                    leaves.add(t);
                }
            } else if (!leaves.remove(t)) {
                throw new Fail("FAIL_BIZ_LEAVE_NOT_FOUND", "该时间段未请假:" + t);
            }
        }
        schedule.put("leaves", new JSONArray(leaves));
        store.save();
        return "true";
    }

    // ------------------------------------------------------------------ notifications

    private JSONObject messagePage(String key) throws JSONException {
        str("pageNum");
        int size = num("pageSize", 10, 1, 100), current = num("pageNum", 1, 1, 100000);
        List<JSONObject> all = list(store.arr(key));
        JSONArray page = new JSONArray();
        for (int i = (current - 1) * size; i < all.size() && i < current * size; i++) {
            page.put(all.get(i));
        }
        return new JSONObject().put("result", page).put("totalCount", all.size()).put("pageNum", current).put("pageSize", size);
    }

    private static int unread(JSONArray messages) {
        int n = 0;
        for (JSONObject m : list(messages)) {
            n += "1".equals(m.optString("status")) ? 0 : 1;
        }
        return n;
    }

    private String read(String id, String... keys) throws JSONException {
        for (String key : keys) {
            JSONObject m = find(store.arr(key), "id", id);
            if (m != null) {
                m.put("status", "1");
                store.save();
                return "true";
            }
        }
        throw new Fail("FAIL_BIZ_MESSAGE_NOT_FOUND", "消息不存在:" + id);
    }

    private String readAll(String key) throws JSONException {
        for (JSONObject m : list(store.arr(key))) {
            m.put("status", "1");
        }
        store.save();
        return "true";
    }

    // ------------------------------------------------------------------ assistant

    private String unregister() throws JSONException {
        JSONArray roles = store.obj("worker").getJSONArray("roles");
        for (int i = 0; i < roles.length(); i++) {
            if ("assistant".equals(roles.getJSONObject(i).optString("role"))) {
                roles.remove(i);
                store.save();
                return "true";
            }
        }
        throw new Fail("900003", "ASCP账号查询失败");
    }

    /** Scene codes a card is in now: its state, when its due time falls (today/next/future/timeout), its complaint. */
    private List<String> scenes(JSONObject c) {
        List<String> s = new ArrayList<>();
        int state = c.optInt("workcardScenesStatus", -1);
        if (state >= 0 && state < SCENES.length) {
            String base = SCENES[state];
            s.add(base);
            long due = Store.parse(c.optString("dueTime", null));
            if (state <= 2 && due > 0) {
                String dueDay = Store.day(due), today = Store.day(now), next = Store.day(now + 86400000L);
                if (due < now) {
                    s.add(base + "_timeout");
                }
                s.add(dueDay.equals(today) ? base + "_today" : dueDay.equals(next) ? base + "_next" : dueDay.compareTo(next) > 0 ? base + "_future" : base + "_past");
            }
        }
        JSONObject complaint = c.optJSONObject("complaint");
        if (complaint != null) {
            String st = complaint.optString("status");
            s.add("finished".equals(st) ? "complaint_finished" : "wait_to_handle_complaint");
            s.add("no_response".equals(st) ? "1_no_response" : "response".equals(st) ? "1_response" : "complaint_finished");
        }
        return s;
    }

    private JSONObject assistantCard(JSONObject c) throws JSONException {
        JSONObject o = copy(c);
        int state = c.optInt("workcardScenesStatus", -1);
        String desc = state >= 0 && state < SCENES_DESC.length ? SCENES_DESC[state] : "";
        o.put("workcardVO", new JSONObject().put("id", c.optString("workcardId")).put("bizCode", c.optString("workcardBizCode"))
                .put("statusCode", c.optString("statusCode")));
        o.put("supplyWorkcardInfoVO", new JSONObject().put("statusDesc", desc).put("serviceStoreId", c.optString("workcardServiceStoreId"))
                .put("workerName", c.optString("workcardWorkerName")).put("workerMobile", c.optString("workcardWorkerMobile")));
        o.put("reservationTimeTitle", c.optString("reservationTime").isEmpty() ? "截止时间" : "预约时间");
        if (c.optString("reservationTime").isEmpty()) {
            o.put("reservationTime", c.optString("dueTime"));
        }
        o.put("scenes", new JSONArray(scenes(c)));
        if (state >= 0 && state <= 2 && Store.parse(c.optString("dueTime", null)) > now) {
            o.put("alertRecordVOList", new JSONObject().put("ruleName", desc + "倒计时").put("deadline", c.getString("dueTime")).put("currentTime", now));
        }
        return o;
    }

    private JSONObject cardList(boolean anomaly) throws JSONException {
        String codes = opt("scenesQueryStatus") != null ? opt("scenesQueryStatus") : opt("scenesStatus");
        String tagCodes = opt("serviceTagAnalysis");
        String key = opt("searchKey");
        String recourse = opt("recourseStatus");
        String dateEnd = "true".equals(opt("msfTodoFlag"))
                ? dateBound(opt("reserveDate") != null ? opt("reserveDate") : opt("nextContactDate") != null ? opt("nextContactDate") : opt("signInDate")) : null;
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : list(store.arr("assistantCards"))) {
            boolean ok = !anomaly || c.optJSONObject("anomaly") != null;
            if (codes != null) {
                boolean any = false;
                for (String code : codes.split(",")) {
                    any |= scenes(c).contains(code);
                }
                ok &= any;
            }
            if (tagCodes != null) {
                boolean any = false;
                for (String code : tagCodes.split(",")) {
                    any |= find(c.optJSONArray("tags"), "code", code) != null || scenes(c).contains(code);
                }
                ok &= any;
            }
            ok &= recourse == null || recourse.equals(String.valueOf(c.optInt("recourseStatus", 0)));
            ok &= key == null || contains(c, key, "workcardId", "outerId", "buyerName", "buyerPhone", "buyerAddress", "workcardWorkerName");
            ok &= dateEnd == null || c.optString("dueTime").length() >= 10 && c.optString("dueTime").substring(0, 10).compareTo(dateEnd) <= 0;
            if (ok) {
                items.add(assistantCard(c));
            }
        }
        return page(items);
    }

    private JSONArray assistantStat() throws JSONException {
        List<String> codes = new ArrayList<>();
        for (String base : new String[]{"wait_to_send_worker", "wait_to_reserve", "wait_to_complete"}) {
            for (String suffix : new String[]{"", "_today", "_timeout", "_next", "_future"}) {
                codes.add(base + suffix);
            }
        }
        codes.addAll(Arrays.asList("wait_to_handle_complaint", "1_no_response", "1_response", "complaint_finished", "complete"));
        JSONArray stats = new JSONArray();
        for (String code : codes) {
            int n = 0;
            for (JSONObject c : list(store.arr("assistantCards"))) {
                n += scenes(c).contains(code) ? 1 : 0;
            }
            int i = Arrays.asList(SCENES).indexOf(code.replaceAll("_(today|timeout|next|future)$", ""));
            stats.put(new JSONObject().put("statusCode", code).put("count", n).put("type", code.startsWith("1_") || code.contains("complaint") ? "complaint" : "scenes")
                    .put("statusName", i >= 0 ? SCENES_DESC[i] : code.equals("1_no_response") ? "未响应" : code.equals("1_response") ? "已响应" : "求助"));
        }
        return stats;
    }

    private JSONObject workerList() throws JSONException {
        String storeId = str("serviceStoreId");
        String mobile = opt("workerMobile"), name = opt("workerName");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject w : list(store.arr("assistantWorkers"))) {
            if (storeId.equals(w.optString("serviceStoreId")) && (mobile == null || w.optString("phone").contains(mobile))
                    && (name == null || w.optString("realName").contains(name))) {
                items.add(copy(w));
            }
        }
        return page(items);
    }

    /** Assigns each card to the worker (plus companions); the answer maps each card that failed to why. */
    private String batchAssign() throws JSONException {
        JSONObject worker = find(store.arr("assistantWorkers"), "workerId", str("workerId"));
        if (worker == null) {
            throw new Fail("FAIL_BIZ_WORKER_NOT_FOUND", "工程师不存在:" + opt("workerId"));
        }
        JSONArray ids = jsonArray("workcardIds", true);
        JSONArray together = jsonArray("togetherWorkerInfos", false);
        if (ids.length() == 0 || together.length() > 2) {
            throw new Fail("FAIL_BIZ_PARAM_ERROR", ids.length() == 0 ? "未选择工单" : "同行工程师最多2人");
        }
        for (JSONObject t : list(together)) {
            if (t == null || find(store.arr("assistantWorkers"), "workerId", t.optString("workerId")) == null) {
                throw new Fail("FAIL_BIZ_WORKER_NOT_FOUND", "同行工程师不存在");
            }
        }
        JSONObject failed = new JSONObject();
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.optString(i);
            JSONObject c = find(store.arr("assistantCards"), "workcardId", id);
            if (c == null) {
                failed.put(id, "工单不存在");
            } else if (c.optInt("workcardScenesStatus", -1) != 0) {
                failed.put(id, "工单不是待派工状态");
            } else if (!c.optString("workcardServiceStoreId").equals(worker.optString("serviceStoreId"))) {
                failed.put(id, "工程师不属于该工单的服务网点");
            } else {
                c.put("workcardScenesStatus", 1).put("statusCode", "2").put("workcardWorkerName", worker.optString("realName"))
                        .put("workcardWorkerMobile", worker.optString("phone")).put("togetherWorkers", copy(together))
                        .put("dueTime", Store.time(now + 86400000L)).remove("anomaly");
            }
        }
        store.save();
        return failed.toString();
    }
}
